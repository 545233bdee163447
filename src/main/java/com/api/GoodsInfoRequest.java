/*
 * Fetches one goods record by goods_id and rebuilds it from pull-parse callbacks. A <goods> start
 * tag creates a fresh Goods, so it must come before any xsm, x_img, item or outer img tag, since
 * those write into it. The <new_price> start tag opens a ComparePriceBean and sets inNewPrice. Its
 * end tag appends the entry to goods.getPrices() and clears the flag, so a nested <img> goes to
 * the price entry. getGoods then returns the parsed record, not the constructor argument.
 */
package com.api;

import com.bean.ComparePriceBean;
import com.bean.GgItem;
import com.bean.Goods;
import com.bean.GoodsItem;
import com.c.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GoodsInfoRequest extends XmlRequest {
    public GoodsInfoRequest(Goods goods) {
        this.goods = goods;
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        // Only the id of the passed Goods is sent. That object is replaced as soon as a <goods>
        // tag is parsed.
        serializer.attribute(null, "goods_id", goods.getId());

    }


    @Override
    protected String getPath() {
        return "yh_user_goods_info" + super.getPath();
    }


    @Override
    public void onStartTag(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        super.onStartTag(parser);
        if (parser.getName().equals("goods")) {
            // A second <goods> element would start a new object and drop everything gathered into
            // the first.
            goods = new Goods();
            goods.setId(parser.getAttributeValue(null, "id"));
            goods.setStatus(parser.getAttributeValue(null, "status"));
            goods.setName(parser.getAttributeValue(null, "name"));
            goods.setPrice(parser.getAttributeValue(null, "price"));
            goods.setXgSum(parser.getAttributeValue(null, "xg_sum"));
            goods.setVillageXg(parser.getAttributeValue(null, "village_xg"));
            goods.setQidingNum(parser.getAttributeValue(null, "qiding_num"));
            goods.setKcSum(parser.getAttributeValue(null, "kc_sum"));
            goods.setSalesSum(parser.getAttributeValue(null, "sales_sum"));
            goods.setXgTime(parser.getAttributeValue(null, "xg_time"));

        } else if (parser.getName().equals("price_list")) {
            priceList = new ArrayList<ComparePriceBean>();
        } else if (parser.getName().equals("new_price")) {
            // The flag stays true until </new_price> and steers any <img> inside that element into
            // currentPrice.
            inNewPrice = true;
            currentPrice = new ComparePriceBean();
            currentPrice.setPrice(parser.getAttributeValue(null, "price"));
            currentPrice.setTitle(parser.getAttributeValue(null, "title"));
            currentPrice.setEarn(parser.getAttributeValue(null, "earn"));
        } else if (parser.getName().equals("img")) {
            // an <img> inside <new_price> belongs to the price entry
            if (inNewPrice)
                currentPrice.setImg(parser.nextText());
            else
                goods.setImg(parser.nextText());

        } else if (parser.getName().equals("xsm")) {
            goods.setXsm(parser.nextText());
        } else if (parser.getName().equals("x_img")) {

            goods.getImages().add(parser.nextText());
        } else if (parser.getName().equals("item")) {
            // 商品描述的一块（<detail> 里，type 1 文字、2 图片），GoodsDetailEdit 编辑它们
            GoodsItem item = new GoodsItem();
            // parseInt throws NumberFormatException when type is missing or not a number, and that
            // stops the parse.
            item.setType(Integer.parseInt(parser.getAttributeValue(null, "type")));
            item.setContent(parser.nextText());
            goods.getItems().add(item);
        }


    }

    @Override
    public void onEndTag(XmlPullParser parser) {
        super.onEndTag(parser);
        if (parser.getName().equals("new_price")) {
            // Adds the entry opened at the matching <new_price> start. goods must already exist at
            // this point.
            goods.getPrices().add(currentPrice);
            inNewPrice = false;
        }

    }

    /**
     * The price entry being filled between the start and end of <new_price>.
     */
    ComparePriceBean currentPrice;
    List<ComparePriceBean> priceList = null;
    boolean inNewPrice = false;

    List<GgItem> ggItems;

    List<GoodsItem> goodsItems;

    int priceIndex;

    Goods goods;

    public Goods getGoods() {
        return goods;
    }


}
