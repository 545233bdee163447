/*
 * Submits identity data held in an OrderInfo. writeParams puts its material in the type attribute
 * and the product's location fields in an address element. handleElement passes the parser to
 * readElement, which only delegates to the base, so no reply data is kept here.
 */
package com.api;

import com.bean.OrderInfo;
import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 身份信息提交
 */
public class IdentitySubmitRequest extends XmlRequest {

    /**
     * Holds the reference only; the OrderInfo is read when writeParams runs, so changes made to it
     * before then are sent.
     */
    public IdentitySubmitRequest(OrderInfo realName) {
        this.realName = realName;
    }

    OrderInfo realName;

    @Override
    public void handleElement(Object response) throws Exception {
        readElement((XmlPullParser) response);
    }

    @Override
    protected String getPath() {
        return "yh_user_shenfen_submit" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        // Root attributes must be written before startTag opens the address child, so type comes
        // first.
        xmlSerializer.attribute(null,"type",realName.getMaterial());
        // Address fields come from getProduct(), which must be non-null.
        xmlSerializer.startTag(null, "address");
        xmlSerializer.attribute(null, "provice", realName.getProduct().getProvince());
        xmlSerializer.attribute(null, "city", realName.getProduct().getCity());
        xmlSerializer.attribute(null, "county", realName.getProduct().getCounty());
        xmlSerializer.attribute(null, "village", realName.getProduct().getVillage());
        xmlSerializer.endTag(null, "address");
    }


    @Override
    public void readElement(XmlPullParser xmlPullParser) throws  Exception {
        super.readElement(xmlPullParser);
    }
}
