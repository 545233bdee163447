/*
 * Builds a full edit of one goods record. XmlRequest.getBody calls writeParams inside the open
 * <req> element. writeParams adds sid and c_s to <req>, then writes a <good> element. The scalar
 * fields become attributes of <good>, and xsm, video, brand, the image list, gg and the detail
 * items become child elements. Replies pass through handleElement to an empty readElement, so
 * getGoods returns the object given to the constructor.
 */
package com.api;

import com.bean.Goods;
import com.bean.GoodsItem;
import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class GoodsEditRequest extends XmlRequest {

    public GoodsEditRequest(Goods goods) {
        this.goods = goods;
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {

        // The session attributes must go right after the base ones, because XmlSerializer accepts
        // attributes only before the first child tag of <req> is started.
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.startTag(null, "good");
        serializer.attribute(null, "id", goods.getId());
        serializer.attribute(null, "name", goods.getName());
        serializer.attribute(null, "price", goods.getPrice());
        serializer.attribute(null, "kc", goods.getStock());
        serializer.attribute(null, "qd", goods.getQidingNum());
        serializer.attribute(null, "unit", goods.getUnit());
        // getCategory() and getBrand() are dereferenced without checks, so both must be set. If
        // either is null, getBody catches the exception and returns the partial, unencrypted text.
        serializer.attribute(null, "class_id", goods.getCategory().getId());
        serializer.attribute(null, "is_tj", goods.getRecommend());
        serializer.startTag(null, "xsm");
        serializer.text(goods.getXsm());
        serializer.endTag(null, "xsm");
        serializer.startTag(null, "video");
        serializer.text(goods.getVideo());
        serializer.endTag(null, "video");
        serializer.startTag(null, "brand");
        serializer.attribute(null, "id", goods.getBrand().getId());
        serializer.attribute(null, "name", goods.getBrand().getName());
        serializer.endTag(null, "brand");
        serializer.startTag(null, "imglist");
        // Each image becomes its own <x_img> in list order. An empty list still writes an empty
        // <imglist>.
        for (String item : goods.getImages()) {
            serializer.startTag(null, "x_img");
            serializer.text(item);
            serializer.endTag(null, "x_img");
        }
        serializer.endTag(null, "imglist");
        serializer.startTag(null, "gg");
        serializer.text(goods.getGg());
        serializer.endTag(null, "gg");
        serializer.startTag(null, "detail");
        for (GoodsItem item : goods.getItems()) {
            serializer.startTag(null, "item");
            // Newlines are replaced before spaces. For example, "a b\nc" is sent as "akonggeABBAb"
            // followed by "HuanHangABBAc", and nothing is trimmed here.
            serializer.attribute(null, "type", String.valueOf(item.getType()));
            // line breaks and spaces are sent as placeholder tokens
            serializer.text(item.getContent().replace("\n", "HuanHangABBA").replace(" ", "konggeABBA"));
            serializer.endTag(null, "item");
        }
        serializer.endTag(null, "detail");

        serializer.endTag(null, "good");

    }


    @Override
    protected String getPath() {
        // With the base suffix this gives "yh_goods_edit_1_0.do", and getUrl prefixes the server
        // URL.
        return "yh_goods_edit" + super.getPath();
    }

    @Override
    public void handleElement(Object result) throws Exception {
        readElement((XmlPullParser) result);
    }


    Goods goods;

    public Goods getGoods() {
        return goods;
    }

    @Override
    public void readElement(XmlPullParser parser) throws Exception {

    }

}
