/*
 * Serializable row of four strings: price, title, earn and img. Price and earn are kept as text,
 * so any number parsing happens at the caller. Every field starts empty rather than null.
 */
package com.bean;

import java.io.Serializable;

public class ComparePriceBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String price = "";
    private String title = "";
    private String earn = "";
    private String img = "";

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEarn() {
        return earn;
    }

    public void setEarn(String earn) {
        this.earn = earn;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
