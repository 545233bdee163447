/*
 * Serializable detail with two groups of fields. One group holds product attributes: model, style,
 * brand, size, origin, season, cost and price. The other holds a region chain from province down
 * to village, each level with a name and an id, plus a free address line. Order keeps one of these
 * as its address and OrderInfo as its product, and both carry it through Java serialization.
 */
package com.bean;

import java.io.Serializable;

public class ProductDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String model = "";
    private String style = "";
    private String brand = "";
    private String size = "";
    private String origin = "";
    private String season = "";
    /**
     * cost and price are doubles starting at 0.0, unlike the empty-string fields, so an unset
     * price reads as 0.0 rather than as empty text.
     */
    private double cost;
    private double price;
    /**
     * Each region level has a name and an id set by separate setters, and nothing here keeps the
     * pair in step.
     */
    private String province = "";
    private String provinceId = "";
    private String city = "";
    private String cityId = "";
    private String county = "";
    private String countyId = "";
    private String village = "";
    /**
     * villageId and address have setters only, so they are written here but never read back
     * through this class.
     */
    private String villageId = "";
    private String address = "";

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
