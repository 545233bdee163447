/*
 * Moves a product record through an Android Parcel. The Parcel constructor reads every field and
 * writeToParcel writes every field, both in one fixed order. CREATOR lets the platform rebuild an
 * instance from a Parcel. Strings travel as strings, category and brand as Java-serialized
 * DepartmentNode objects, images as a string list, and prices and items through writeList. List
 * fields have no setters, so callers fill the instances returned by the getters. A new field needs
 * one read and one write at the same position in both methods.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品. 以 Parcelable 放入 Intent/Bundle (getParcelableExtra).
 */
public class Goods implements Parcelable {

    /**
     * Every string field starts empty, so a freshly built Goods returns no null. A setter given
     * null, or a Parcel that carried a null, leaves null in place.
     */
    private String id = "";
    private String name = "";
    private String price = "";
    private String status = "";
    private String img = "";
    private String image = "";
    private String description = "";
    private String xsm = "";
    private String xgSum = "";
    private String villageXg = "";
    /**
     * Counts such as qidingNum, kcSum and salesSum are strings, so callers must parse them before
     * doing any arithmetic.
     */
    private String qidingNum = "";
    private String kcSum = "";
    private String salesSum = "";
    private String xgTime = "";
    private String cssId = "";
    private String sales = "";
    private String stock = "";
    private String turnover = "";
    private String date = "";
    private String recommend = "";
    private String remark = "";
    private String earnMoney = "";
    private String showImg = "";
    private String count = "";
    private String unit = "";
    private String video = "";
    private String gg = "";
    /**
     * Created with the object. The Parcel constructor replaces it with the object read back, which
     * is null if null was written.
     */
    private DepartmentNode category = new DepartmentNode();
    private DepartmentNode brand = new DepartmentNode();
    /**
     * Created with the object and filled in place by the Parcel constructor, because
     * readStringList and readList write into an existing list.
     */
    private List<String> images = new ArrayList<String>();
    private List<ComparePriceBean> prices = new ArrayList<ComparePriceBean>();
    private List<GoodsItem> items = new ArrayList<GoodsItem>();

    /**
     * Declared explicitly because defining the Parcel constructor removes the implicit no-argument
     * one. Order needs it for its default goods.
     */
    public Goods() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getXsm() {
        return xsm;
    }

    public void setXsm(String xsm) {
        this.xsm = xsm;
    }

    public String getXgSum() {
        return xgSum;
    }

    public void setXgSum(String xgSum) {
        this.xgSum = xgSum;
    }

    public String getVillageXg() {
        return villageXg;
    }

    public void setVillageXg(String villageXg) {
        this.villageXg = villageXg;
    }

    public String getQidingNum() {
        return qidingNum;
    }

    public void setQidingNum(String qidingNum) {
        this.qidingNum = qidingNum;
    }

    public String getKcSum() {
        return kcSum;
    }

    public void setKcSum(String kcSum) {
        this.kcSum = kcSum;
    }

    public String getSalesSum() {
        return salesSum;
    }

    public void setSalesSum(String salesSum) {
        this.salesSum = salesSum;
    }

    public String getXgTime() {
        return xgTime;
    }

    public void setXgTime(String xgTime) {
        this.xgTime = xgTime;
    }

    public void setCssId(String cssId) {
        this.cssId = cssId;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEarnMoney(String earnMoney) {
        this.earnMoney = earnMoney;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUnit() {
        return unit;
    }

    public String getVideo() {
        return video;
    }

    public String getGg() {
        return gg;
    }

    public DepartmentNode getCategory() {
        return category;
    }

    public DepartmentNode getBrand() {
        return brand;
    }

    public List<String> getImages() {
        return images;
    }

    public List<ComparePriceBean> getPrices() {
        return prices;
    }

    public List<GoodsItem> getItems() {
        return items;
    }

    /**
     * A Parcel has no field names, so reads must follow writeToParcel exactly. Dropping the read
     * of xsm, for example, would put xgSum's text into xsm and shift every later field by one.
     */
    protected Goods(Parcel in) {
        id = in.readString();
        name = in.readString();
        price = in.readString();
        status = in.readString();
        img = in.readString();
        image = in.readString();
        description = in.readString();
        xsm = in.readString();
        xgSum = in.readString();
        villageXg = in.readString();
        qidingNum = in.readString();
        kcSum = in.readString();
        salesSum = in.readString();
        xgTime = in.readString();
        cssId = in.readString();
        sales = in.readString();
        stock = in.readString();
        turnover = in.readString();
        date = in.readString();
        recommend = in.readString();
        remark = in.readString();
        earnMoney = in.readString();
        showImg = in.readString();
        count = in.readString();
        unit = in.readString();
        video = in.readString();
        gg = in.readString();
        // readSerializable returns whatever object was written at this position. The cast holds
        // only while writeToParcel writes DepartmentNode here.
        category = (DepartmentNode) in.readSerializable();
        brand = (DepartmentNode) in.readSerializable();
        // Field initializers run before this body, so images is already an empty ArrayList for
        // readStringList to fill.
        in.readStringList(images);
        // The class loader resolves element classes. ComparePriceBean and GoodsItem are
        // Serializable, so each element comes back as a newly deserialized object.
        in.readList(prices, Goods.class.getClassLoader());
        in.readList(items, Goods.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(status);
        dest.writeString(img);
        dest.writeString(image);
        dest.writeString(description);
        dest.writeString(xsm);
        dest.writeString(xgSum);
        dest.writeString(villageXg);
        dest.writeString(qidingNum);
        dest.writeString(kcSum);
        dest.writeString(salesSum);
        dest.writeString(xgTime);
        dest.writeString(cssId);
        dest.writeString(sales);
        dest.writeString(stock);
        dest.writeString(turnover);
        dest.writeString(date);
        dest.writeString(recommend);
        dest.writeString(remark);
        dest.writeString(earnMoney);
        dest.writeString(showImg);
        dest.writeString(count);
        dest.writeString(unit);
        dest.writeString(video);
        dest.writeString(gg);
        // writeSerializable needs category and brand to be Serializable at run time, which for
        // DepartmentNode depends on BaseBean.
        dest.writeSerializable(category);
        dest.writeSerializable(brand);
        dest.writeStringList(images);
        // writeList writes each element tagged with its type, so every element must be a type
        // Parcel can write; here that means Serializable beans.
        dest.writeList(prices);
        dest.writeList(items);
    }

    /**
     * The platform looks this field up by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            // Returns an array of nulls, used when a Parcel holds an array of Goods.
            return new Goods[size];
        }
    };

}
