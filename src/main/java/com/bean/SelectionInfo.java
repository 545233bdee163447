/*
 * Serializable holder for a mode, title and hint, which can only be set here, and for a selected
 * and a default OptionItem.
 */
package com.bean;

import java.io.Serializable;

public class SelectionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mode = "";
    private String title = "";
    private String hint = "";
    /**
     * Both options start as new instances and have no setters, so callers change the returned
     * objects in place.
     */
    private OptionItem selectedOption = new OptionItem();
    private OptionItem defaultOption = new OptionItem();

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public OptionItem getSelectedOption() {
        return selectedOption;
    }

    public OptionItem getDefaultOption() {
        return defaultOption;
    }

}
