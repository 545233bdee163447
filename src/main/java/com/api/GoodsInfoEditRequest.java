/*
 * Sends only the detail blocks of one goods record. writeParams puts sid and c_s on <req>, then
 * writes <goods id> holding a <detail> with one <item type> per GoodsItem in list order. The path
 * is "yh_goods_info_edit" plus the base suffix, and replies use XmlRequest's default handling.
 */
package com.api;

import com.bean.Goods;
import com.bean.GoodsItem;
import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class GoodsInfoEditRequest extends XmlRequest {

    public GoodsInfoEditRequest(Goods goods) {
        this.goods = goods;
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {

        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.startTag(null, "goods");
        serializer.attribute(null, "id", goods.getId());
        serializer.startTag(null, "detail");
        for (GoodsItem item : goods.getItems()) {
            serializer.startTag(null, "item");
            // The type is written as decimal text. The content below also gets a trim() after the
            // replacements, which can then only remove tabs, carriage returns or other control
            // characters at the ends.
            serializer.attribute(null, "type", String.valueOf(item.getType()));

            // line breaks and spaces are sent as placeholder tokens
            serializer.text(item.getContent().replace("\n", "HuanHangABBA").replace(" ", "konggeABBA").trim());

            serializer.endTag(null, "item");
        }
        serializer.endTag(null, "detail");

        serializer.endTag(null, "goods");

    }


    @Override
    protected String getPath() {
        return "yh_goods_info_edit" + super.getPath();
    }

    Goods goods;


}
