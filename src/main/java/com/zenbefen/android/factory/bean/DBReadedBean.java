package com.zenbefen.android.factory.bean;

public class DBReadedBean {

    private String dataId;

    public String getDataId() {
        return dataId;
    }
}
