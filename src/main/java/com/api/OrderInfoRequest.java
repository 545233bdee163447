/*
 * Fetches one order's details using the order id of the Order passed in, then replaces that field
 * with a new Order built from the response. onStartTag fills the new order from the order element
 * and then from its addr element. The order element must therefore come before addr, because addr
 * writes into the order created there.
 */
package com.api;

import com.bean.Order;
import com.c.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class OrderInfoRequest extends XmlRequest {
	Order order;

	public OrderInfoRequest(Order order) {
		this.order = order;
	}

	@Override
	protected String getPath() {
		return "shop_order_custom_orderinfo" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer writer) throws Exception {
		super.writeParams(writer);
		writer.attribute(null, "sid", AppConfig.getInstance().getSid());
		writer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		writer.attribute(null, "order_id", order.getOrderId());
	}

	@Override
	public void onStartTag(XmlPullParser xpp) throws XmlPullParserException, IOException {
		if (xpp.getName().equals("order")) {
			// From here on getOrder returns this new object; the caller's Order is not changed by
			// the parse.
			order = new Order();
			order.setId(xpp.getAttributeValue(null, "id"));
			order.setStatus(Integer.parseInt(xpp.getAttributeValue(null, "status")));
			order.setDate(xpp.getAttributeValue(null, "date"));
			order.setOrderId(xpp.getAttributeValue(null, "order_id"));
			order.setPrice(xpp.getAttributeValue(null, "price"));
		}
		if (xpp.getName().equals("addr")) {
			// The addr attributes go to setters with different names, for example tel into
			// setStyle and sjr into setModel, on whatever getAddress returns.
			order.getAddress().setStyle(xpp.getAttributeValue(null, "tel"));
			order.getAddress().setModel(xpp.getAttributeValue(null, "sjr"));
			order.getAddress().setProvinceId(xpp.getAttributeValue(null, "province_id"));
			order.getAddress().setCityId(xpp.getAttributeValue(null, "city_id"));
			order.getAddress().setCountyId(xpp.getAttributeValue(null, "county_id"));
			// nextText reads the addr element's text and moves the parser to its end tag; trim
			// removes the surrounding whitespace.
			order.getAddress().setSeason(xpp.nextText().trim());
		}
	}

	public Order getOrder() {
		return order;
	}

}
