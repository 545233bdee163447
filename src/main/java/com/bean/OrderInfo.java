/*
 * Serializable record that combines address and contact text, product attributes such as sku,
 * color, size, weight and dimensions, and two nested objects: a ProductDetail and a
 * PaymentSettings. Every string starts empty and both nested objects start non-null, so a fresh
 * instance needs no null checks. Because the class is Serializable, both nested types must be
 * Serializable too, and they are.
 */
package com.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    /**
     * Stays 1L across field changes. Fields missing from an older stream then read back as null,
     * because Java deserialization skips field initializers.
     */
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String city = "";
    private String street = "";
    private String phone = "";
    private String sku = "";
    private String color = "";
    private String size = "";
    private String material = "";
    private String weight = "";
    private String brand = "";
    private String serial = "";
    private String batch = "";
    private String zip = "";
    /**
     * The dimensions are kept as text, with no unit or number check here.
     */
    private String length = "";
    private String width = "";
    private String height = "";
    private String volume = "";
    private String model = "";
    /**
     * Replaceable through setProduct, which accepts null.
     */
    private ProductDetail product = new ProductDetail();
    /**
     * Has no setter, so payment data is edited in place on the object returned by getPayConfig.
     */
    private PaymentSettings payConfig = new PaymentSettings();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public ProductDetail getProduct() {
        return product;
    }

    public void setProduct(ProductDetail product) {
        this.product = product;
    }

    public PaymentSettings getPayConfig() {
        return payConfig;
    }

}
