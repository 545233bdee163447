/*
 * Serializable material record with a type, plain text, rich content and a list of image strings.
 * The strings start empty. The image list is created with the object and has no setter, so callers
 * fill it through getImages and never get null from it.
 */
package com.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsMaterial implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type = "";
    private String text = "";
    private String rich = "";
    private List<String> images = new ArrayList<String>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRich() {
        return rich;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public List<String> getImages() {
        return images;
    }

}
