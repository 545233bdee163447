/*
 * Loads the material of one goods item into a GoodsMaterial. writeParams sends the goods_id.
 * handleElement casts each response to XmlPullParser and passes it to readElement, which runs the
 * base handling first. It then fills the type, text, rich text and image list from the matching
 * tags.
 */
package com.api;

import com.bean.GoodsMaterial;
import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 商品详情物料
 */
public class GoodsMaterialRequest extends XmlRequest {

    public GoodsMaterialRequest(String goodsId) {
        this.goodsId = goodsId;
    }
    String goodsId = "";


    @Override
    public void handleElement(Object response) throws Exception {
        // A response that is not an XmlPullParser throws ClassCastException here.
        readElement((XmlPullParser) response);
    }

    public GoodsMaterial getMaterial() {
        return material;
    }

    GoodsMaterial material = new GoodsMaterial();
    @Override
    protected String getPath() {

        return "yh_user_goods_mater" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "goods_id", goodsId);
    }


    @Override
    public void readElement(XmlPullParser xmlPullParser) throws  Exception {
        super.readElement(xmlPullParser);

        if (xmlPullParser.getName().equals("mater")) {
            // String.valueOf turns a missing type attribute into the text "null" rather than a
            // null reference.
            material.setType(String.valueOf(xmlPullParser.getAttributeValue(null, "type")));
        } else if (xmlPullParser.getName().equals("text")) {
            material.setText(xmlPullParser.nextText());
        } else if (xmlPullParser.getName().equals("rich")) {
            material.setRich(xmlPullParser.nextText());
        } else if (xmlPullParser.getName().equals("x_img")) {
            // Each x_img element adds one image, so three x_img tags give a list of three.
            material.getImages().add(xmlPullParser.nextText());
        }
    }

}
