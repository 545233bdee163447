/*
 * Serializable option with id, label, code, value and hint strings, all starting empty. code has
 * only a setter here, while the other four can be both read and written.
 */
package com.bean;

import java.io.Serializable;

public class OptionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String label = "";
    private String code = "";
    private String value = "";
    private String hint = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

}
