/*
 * Serializable order amount summary that holds the subtotal, shipping, discount, payable amount,
 * point amount and remark as strings. No arithmetic happens here: the payable amount is stored as
 * given, not computed from the other amounts. Every field starts initialised, so the getters
 * return null only after a setter received null.
 */
package com.bean;

import java.io.Serializable;

public class AmountSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private String subtotal = "";
    private String shipping = "";
    private String discountAmount = "";
    private String payableAmount = "";
    private String remark = "";
    private String pointAmount = "";

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPointAmount(String pointAmount) {
        this.pointAmount = pointAmount;
    }

}
