/*
 * Sends an operation on one order taken from an OrderDetail2. writeParams writes the order id and
 * type as root attributes, then a goods_list with one goods element per item, then des and three
 * image elements. readElement only delegates to the base, so no reply fields are kept.
 */
package com.api;

import com.bean.Goods;
import com.bean.OrderDetail2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单操作
 */
public class OrderOperateRequest extends XmlRequest {
    public OrderOperateRequest(OrderDetail2 order) {
        this.order = order;
    }

    private OrderDetail2 order;

    @Override
    public void handleElement(Object response) throws Exception {
        readElement((XmlPullParser) response);
    }

    @Override
    protected String getPath() {

        return "yh_sp_order_operat" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", com.c.AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(com.c.AppConfig.getInstance().getCs()));

        // Root attributes go first, because an XmlSerializer rejects attributes once a child tag
        // is open.
        xmlSerializer.attribute(null, "order_id", order.getOrderId());
        xmlSerializer.attribute(null, "type", order.getType());
        xmlSerializer.startTag(null, "goods_list");
        // An empty goods list still writes an empty goods_list element; a null list throws
        // NullPointerException in the for-each.
        for (Goods item : order.getGoodsList()) {
            xmlSerializer.startTag(null, "goods");
            xmlSerializer.attribute(null, "id", item.getId());
            xmlSerializer.attribute(null, "count", item.getCount());
            xmlSerializer.endTag(null, "goods");
        }
        xmlSerializer.endTag(null, "goods_list");
        xmlSerializer.startTag(null,"des");
        // Each of des, img1, img2 and img3 is written even when its text is empty.
        xmlSerializer.text(order.getDescription());
        xmlSerializer.endTag(null,"des");
        xmlSerializer.startTag(null,"img1");
        xmlSerializer.text(order.getImage1());
        xmlSerializer.endTag(null,"img1");
        xmlSerializer.startTag(null,"img2");
        xmlSerializer.text(order.getImage2());
        xmlSerializer.endTag(null,"img2");
        xmlSerializer.startTag(null,"img3");
        xmlSerializer.text(order.getImage3());
        xmlSerializer.endTag(null,"img3");

    }


    @Override
    public void readElement(XmlPullParser xmlPullParser) throws Exception {
        super.readElement(xmlPullParser);
    }
}
