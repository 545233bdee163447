/*
 * Holds list query state that callers pass with each request and move from page to page. status
 * carries the start position and goes back to FIRST_START through resetStatus. total, the sort
 * fields and the user fields travel alongside it. isEnabled tells a refresh from a load-more by
 * comparing status with FIRST_START.
 */
package com.bean;

import java.io.Serializable;

/**
 * 列表分页查询条件: status 为起始编号 (第一页为 "1"), total 为当前标签页.
 */
public class ConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String FIRST_START = "1";

    private String status = FIRST_START;
    private int total;
    /**
     * Fixed at 10 with no setter, so every query asks for the same page size.
     */
    private int pageSize = 10;
    private String sortField = "", sortOrder = "";
    /**
     * None of these three has a setter, so outside deserialization they keep their empty start
     * values.
     */
    private String userName = "", userPhone = "", userEmail = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** 回到第一页 */
    public void resetStatus() {
        status = FIRST_START;
    }

    /** 是否为第一页 (刷新), 否则为加载更多 */
    public boolean isEnabled() {
        // The constant is on the left, so a null status yields false instead of throwing.
        return FIRST_START.equals(status);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

}
