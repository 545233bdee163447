/*
 * Sends goods ids and a class id under its own path prefix, with sid and c_s from AppConfig. No
 * parse handler is overridden, so reply handling is inherited unchanged.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 商品分类
 */
public class GoodsCategoryRequest extends XmlRequest {

    public GoodsCategoryRequest(String goodsIds, String clsId) {

        this.goodsIds = goodsIds;
        this.clsId = clsId;
    }

    private String goodsIds;
    private String clsId;

    @Override
    protected String getPath() {

        return "yh_goods_fl" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        // Both values are written as given; the constructor does no checking.
        xmlSerializer.attribute(null, "goods_ids", goodsIds);
        xmlSerializer.attribute(null, "cls_id", clsId);
    }


}
