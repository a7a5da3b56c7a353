package com.zenbefen.android.factory.bean;

/** A vod column's header: its name, brief, picture and grade (0 to 10, may have decimals). */
public class VodDetailInfoBean {
    private String id;
    private String name;
    private String brief;
    private String indexpic;
    /**
     * Text such as "8.5"; parse it as a float, not an int, since it may have decimals.
     */
    private String grade;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getGrade() {
        return grade;
    }
}
