/*
 * Serializable pair of min and max strings. Neither setter compares them, so any order or empty
 * value is kept as given.
 */
package com.bean;

import java.io.Serializable;

public class RangeLimit implements Serializable {

    private static final long serialVersionUID = 1L;

    private String min = "";
    private String max = "";

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

}
