/*
 * Serializable value holder for a set of statistics, each kept as a String rather than a number,
 * plus a list of RangeLimit entries. Fields are only read and written through plain accessors;
 * nothing here parses, checks or totals the values.
 */
package com.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesStats implements Serializable {

    /**
     * A fixed serialVersionUID keeps the stream id the same when fields are added or removed, so
     * such changes do not by themselves make deserialization fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every text field starts as an empty string, so a getter returns null only after a setter was
     * passed null.
     */
    private String allSr = "";
    private String allXse = "";
    private String allOrder = "";
    private String byOrder = "";
    private String zrOrder = "";
    private String zsNum = "";
    private String ysNum = "";
    private String allFw = "";
    private String sevenFw = "";
    private String dayFw = "";
    /**
     * There is no setter: getDataList returns this same list instance, so callers add RangeLimit
     * entries to it directly.
     */
    private List<RangeLimit> dataList = new ArrayList<RangeLimit>();

    public String getAllSr() {
        return allSr;
    }

    public void setAllSr(String allSr) {
        this.allSr = allSr;
    }

    public String getAllXse() {
        return allXse;
    }

    public void setAllXse(String allXse) {
        this.allXse = allXse;
    }

    public String getAllOrder() {
        return allOrder;
    }

    public void setAllOrder(String allOrder) {
        this.allOrder = allOrder;
    }

    public String getByOrder() {
        return byOrder;
    }

    public void setByOrder(String byOrder) {
        this.byOrder = byOrder;
    }

    public String getZrOrder() {
        return zrOrder;
    }

    public void setZrOrder(String zrOrder) {
        this.zrOrder = zrOrder;
    }

    public String getZsNum() {
        return zsNum;
    }

    public void setZsNum(String zsNum) {
        this.zsNum = zsNum;
    }

    public String getYsNum() {
        return ysNum;
    }

    public void setYsNum(String ysNum) {
        this.ysNum = ysNum;
    }

    public String getAllFw() {
        return allFw;
    }

    public void setAllFw(String allFw) {
        this.allFw = allFw;
    }

    public String getSevenFw() {
        return sevenFw;
    }

    public void setSevenFw(String sevenFw) {
        this.sevenFw = sevenFw;
    }

    public String getDayFw() {
        return dayFw;
    }

    public void setDayFw(String dayFw) {
        this.dayFw = dayFw;
    }

    public List<RangeLimit> getDataList() {
        return dataList;
    }

}
