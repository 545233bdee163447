package com.bean;

import org.cj.b.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one order's detail: its id, a type, the goods in it, a description and three fixed image
 * slots. Each string starts empty and goodsList starts as an empty list, so getters return
 * non-null values unless a setter is given null. Images are held in three separate fields, not a
 * list, so a fourth image has no place here.
 */
public class OrderDetail2 extends BaseBean {

    private String orderId = "";

    private String type = "";

    private List<Goods> goodsList = new ArrayList<Goods>();

    private String description = "";

    private String image1 = "";

    private String image2 = "";

    private String image3 = "";

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

}
