/*
 * Carries a label, a value and a hint for display, each starting as an empty string.
 */
package com.bean;

import org.cj.b.BaseBean;

public class LabelValue extends BaseBean {

    private String label = "", value = "", hint = "";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The inherited name accessors read and write the value field rather than the label, so
     * getName returns the value.
     */
    @Override
    public String getName() {
        return value;
    }

    @Override
    public void setName(String value) {
        this.value = value;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

}
