/*
 * Serializable holder for a street and a zip. Both fields start empty, so getStreet returns null
 * only after setStreet(null).
 */
package com.bean;

import java.io.Serializable;

public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    private String street = "";
    private String zip = "";

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

}
