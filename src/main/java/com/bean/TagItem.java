/*
 * Serializable triple of id, label and value strings that start empty. It has setters only, so
 * this class never reads them back.
 */
package com.bean;

import java.io.Serializable;

public class TagItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String label = "";
    private String value = "";

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
