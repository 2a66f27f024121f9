/*
 * Holds one hotName string. There is no no-argument constructor, so every instance is built with a
 * name.
 */
package com.selvovo.android.bean;

/**
 * 标签的实体类
 */

public class HotBean {
    private String hotName;

    public String getHotName() {
        return hotName;
    }

    public void setHotName(String hotName) {
        this.hotName = hotName;
    }

    public HotBean(String hotName) {

        this.hotName = hotName;
    }


}
