/*
 * Plain holder for two Strings, a data id and a module id, with a getter and setter for each; both
 * stay null until set.
 */
package com.zenbefen.android.factory.bean;

public class DBReadedBean {

    private String dataId;
    private String module_id;

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getDataId() {
        return dataId;
    }
}
