/*
 * Extends BaseBean with string fields, each with a plain getter and setter, except wyName, which
 * has only a setter. Counts and amounts are kept as text exactly as given, with no parsing or
 * checks, so a caller that needs numbers must convert them itself.
 */
package com.bean;

import org.cj.b.BaseBean;

public class ShopBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Every field defaults to an empty string, so an unset value reads as empty rather than null.
     */
    private String sign = "";
    private String village = "";
    /**
     * wyName has a setter but no getter in this class, so a value written here cannot be read back
     * through these methods.
     */
    private String wyName = "";
    /**
     * The day and all fields come in pairs, dayFxe with allFxe and dayIncome with allIncome.
     * Nothing here keeps one consistent with the other.
     */
    private String dayFxe = "";
    private String allFxe = "";
    private String dayIncome = "";
    private String allIncome = "";
    private String dfhCount = "";
    private String allCount = "";
    private String ygCount = "";
    private String peiCount = "";
    private String image = "";
    private String adImage = "";

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setWyName(String wyName) {
        this.wyName = wyName;
    }

    public String getDayFxe() {
        return dayFxe;
    }

    public void setDayFxe(String dayFxe) {
        this.dayFxe = dayFxe;
    }

    public String getAllFxe() {
        return allFxe;
    }

    public void setAllFxe(String allFxe) {
        this.allFxe = allFxe;
    }

    public String getDayIncome() {
        return dayIncome;
    }

    public void setDayIncome(String dayIncome) {
        this.dayIncome = dayIncome;
    }

    public String getAllIncome() {
        return allIncome;
    }

    public void setAllIncome(String allIncome) {
        this.allIncome = allIncome;
    }

    public String getDfhCount() {
        return dfhCount;
    }

    public void setDfhCount(String dfhCount) {
        this.dfhCount = dfhCount;
    }

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public String getYgCount() {
        return ygCount;
    }

    public void setYgCount(String ygCount) {
        this.ygCount = ygCount;
    }

    public String getPeiCount() {
        return peiCount;
    }

    public void setPeiCount(String peiCount) {
        this.peiCount = peiCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

}
