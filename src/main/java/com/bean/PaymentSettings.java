/*
 * Serializable payment setup holding a type, manager name and id, company, license, four image
 * strings and bk. Each value is text stored as given and starts empty. image4 has only a getter,
 * so outside deserialization it keeps its empty value.
 */
package com.bean;

import java.io.Serializable;

public class PaymentSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type = "";
    private String manager = "";
    private String managerId = "";
    private String company = "";
    private String license = "";
    /**
     * Four separate image fields rather than a list, so each slot has its own accessors and there
     * is no count to keep.
     */
    private String image1 = "";
    private String image2 = "";
    private String image3 = "";
    private String image4 = "";
    private String bk = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public String getBk() {
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }

}
