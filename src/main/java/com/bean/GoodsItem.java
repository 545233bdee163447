/*
 * Serializable entry pairing an int type with a content string. type defaults to 0 and content to
 * empty. Goods keeps a list of these and sends them through its parcel.
 */
package com.bean;

import java.io.Serializable;

public class GoodsItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String content = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
