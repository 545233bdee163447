/*
 * Sends a shop change. After the base attributes, sid and c_s, writeParams opens a shop element
 * carrying only the sign of the given ShopBean. Reply parsing is inherited unchanged.
 */
package com.api;

import com.bean.ShopBean;

import org.xmlpull.v1.XmlSerializer;

/**
 * 店铺信息变更
 */
public class ShopChangeRequest extends XmlRequest {

    public ShopChangeRequest(ShopBean shop) {
        this.shop = shop;
    }

    ShopBean shop;

    @Override
    protected String getPath() {

        return "yh_user_shop_change" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", com.c.AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(com.c.AppConfig.getInstance().getCs()));


        xmlSerializer.startTag(null, "shop");
        // shop must be non-null when writeParams runs.
        xmlSerializer.attribute(null, "sign", shop.getSign());

        xmlSerializer.endTag(null, "shop");
    }

}
