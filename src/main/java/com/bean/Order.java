/*
 * Moves an order through an Android Parcel, together with its contact, return, address, shipping
 * and goods data. The Parcel constructor and writeToParcel handle the same fields in the same
 * order, and CREATOR rebuilds instances for the platform. address and express go through Java
 * serialization, goods as a nested Parcelable, and goodsList through writeList. All nested objects
 * start non-null, and only address can be replaced by a setter.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单 (也用于配送单与员工列表的行). 以 Parcelable 放入 Intent/Bundle (getParcelableExtra).
 */
public class Order implements Parcelable {

    private String id = "";
    /**
     * The only primitive field. It defaults to 0 and is parceled with writeInt and readInt rather
     * than as a string.
     */
    private int status;
    private String orderId = "";
    private String date = "";
    private String price = "";
    private String platformTel = "";
    private String courier = "";
    private String contactTel = "";
    private String orderName = "";
    private String buyCount = "";
    private String allPrice = "";
    private String receiveDate = "";
    private String customerName = "";
    private String roomNumber = "";
    private String returnPrice = "";
    private String returnCount = "";
    private String returnStatus = "";
    private String name = "";
    private String tel = "";
    private String power = "";
    private String img = "";
    /**
     * A ProductDetail, the type that carries the province-to-village fields. setAddress accepts
     * null, which is written as null and read back as null.
     */
    private ProductDetail address = new ProductDetail();
    /**
     * Has no setter, so shipping data is changed through the Express returned by getExpress.
     */
    private Express express = new Express();
    /**
     * Built with the public no-argument constructor of Goods, so a new Order always has a non-null
     * goods.
     */
    private Goods goods = new Goods();
    /**
     * Filled in place by callers and by the Parcel constructor, which reads into this same list.
     */
    private List<Goods> goodsList = new ArrayList<Goods>();

    /**
     * Declared explicitly because defining the Parcel constructor removes the implicit no-argument
     * one.
     */
    public Order() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPlatformTel(String platformTel) {
        this.platformTel = platformTel;
    }

    public String getCourier() {
        return courier;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getReturnPrice() {
        return returnPrice;
    }

    public void setReturnPrice(String returnPrice) {
        this.returnPrice = returnPrice;
    }

    public String getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(String returnCount) {
        this.returnCount = returnCount;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public ProductDetail getAddress() {
        return address;
    }

    public void setAddress(ProductDetail address) {
        this.address = address;
    }

    public Express getExpress() {
        return express;
    }

    public Goods getGoods() {
        return goods;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    /**
     * Reads in exactly the order of writeToParcel. status sits second as an int, so reading it
     * with readString or moving it would misalign every later field.
     */
    protected Order(Parcel in) {
        id = in.readString();
        status = in.readInt();
        orderId = in.readString();
        date = in.readString();
        price = in.readString();
        platformTel = in.readString();
        courier = in.readString();
        contactTel = in.readString();
        orderName = in.readString();
        buyCount = in.readString();
        allPrice = in.readString();
        receiveDate = in.readString();
        customerName = in.readString();
        roomNumber = in.readString();
        returnPrice = in.readString();
        returnCount = in.readString();
        returnStatus = in.readString();
        name = in.readString();
        tel = in.readString();
        power = in.readString();
        img = in.readString();
        // These casts hold only while writeToParcel writes a ProductDetail and then an Express at
        // these two positions.
        address = (ProductDetail) in.readSerializable();
        express = (Express) in.readSerializable();
        // readParcelable uses the class loader to find Goods and its CREATOR. It returns null if
        // null was written.
        goods = in.readParcelable(Goods.class.getClassLoader());
        // Elements were written by writeList as Goods Parcelables, and the loader resolves their
        // class when they are read.
        in.readList(goodsList, Order.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are parceled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(status);
        dest.writeString(orderId);
        dest.writeString(date);
        dest.writeString(price);
        dest.writeString(platformTel);
        dest.writeString(courier);
        dest.writeString(contactTel);
        dest.writeString(orderName);
        dest.writeString(buyCount);
        dest.writeString(allPrice);
        dest.writeString(receiveDate);
        dest.writeString(customerName);
        dest.writeString(roomNumber);
        dest.writeString(returnPrice);
        dest.writeString(returnCount);
        dest.writeString(returnStatus);
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(power);
        dest.writeString(img);
        dest.writeSerializable(address);
        dest.writeSerializable(express);
        // flags is passed on to the nested Goods write, which ignores it.
        dest.writeParcelable(goods, flags);
        // Each Goods in the list is written with its class name and then through its own
        // writeToParcel.
        dest.writeList(goodsList);
    }

    /**
     * The platform looks this field up by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            // Returns an array of nulls for Order arrays held in a Parcel.
            return new Order[size];
        }
    };

    /** 发货信息: 快递公司与运单号 */
    public static class Express implements Serializable {

        /**
         * Java serialization does not run field initializers. If a stream lacks one of these
         * fields, that field comes back null rather than empty.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Travels inside Order through writeSerializable, so these three strings go through Java
         * serialization.
         */
        private String expressId = "", expressName = "", trackingNo = "";

        public String getExpressId() {
            return expressId;
        }

        public void setExpressId(String expressId) {
            this.expressId = expressId;
        }

        public String getExpressName() {
            return expressName;
        }

        public void setExpressName(String expressName) {
            this.expressName = expressName;
        }

        public String getTrackingNo() {
            return trackingNo;
        }

        public void setTrackingNo(String trackingNo) {
            this.trackingNo = trackingNo;
        }
    }

}
