/*
 * Requests a page of shop orders for a query and collects them as the parser walks the response.
 * The request carries the query's total as status, its status as start_id, its page size as sum
 * and its sort order as search_key. onStartTag takes the overall count from the root tag, starts a
 * new Order at each order tag and fills its single Goods from goods and img. onEndTag appends the
 * order to orders when the order closes.
 */
package com.api;

import com.bean.ConfigBean;
import com.bean.Order;
import com.c.AppConfig;
import protocol.xml.XmlTags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class OrderListRequest extends XmlRequest {
	int total;
	ConfigBean query;
	List<Order> orders = new ArrayList<Order>();
	Order currentOrder;

	public OrderListRequest(ConfigBean query) {
		this.query = query;
	}

	@Override
	protected void writeParams(XmlSerializer writer) throws Exception {
		super.writeParams(writer);
		writer.attribute(null, "sid", AppConfig.getInstance().getSid());
		writer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		writer.attribute(null, "status", String.valueOf(query.getTotal()));
		writer.attribute(null, "start_id", query.getStatus());
		writer.attribute(null, "sum", String.valueOf(query.getPageSize()));
		writer.attribute(null, "search_key", query.getSortOrder());
	}

	@Override
	protected String getPath() {
		return "shop_order_list" + super.getPath();
	}

	@Override
	public void onStartTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
		super.onStartTag(xpp);
		String name = xpp.getName();
		
		if (name.equals(XmlTags.ROOT_TAG)) {
			total = Integer.parseInt(xpp.getAttributeValue(null, "sum"));
		}
		if(name.equals("order")) {
			currentOrder = new Order();
			currentOrder.setOrderId(xpp.getAttributeValue(null, "order_id"));
			currentOrder.setId(xpp.getAttributeValue(null, "id"));
			currentOrder.setDate(xpp.getAttributeValue(null, "date"));
			currentOrder.getAddress().setModel(xpp.getAttributeValue(null, "sjr"));
			currentOrder.setStatus(Integer.parseInt(xpp
					.getAttributeValue(null, "status")));
		}
		if(name.equals("goods")) {
			// Each order holds one Goods object, so when there are several goods elements the
			// later id overwrites the earlier one.
			currentOrder.getGoods().setId(xpp.getAttributeValue(null, "id"));
		}
		if(name.equals("img")) {
			// nextText consumes the img text and moves to its end tag. This step relies on an
			// order tag having already set currentOrder.
			currentOrder.getGoods().setImage(xpp.nextText().trim());
		}
	}

	public int getTotal() {
		return total;
	}

	@Override
	public void onEndTag(XmlPullParser xpp) {
		super.onEndTag(xpp);
		if (xpp.getName().equals("order")) {
			// Storing the order at its end tag means its goods and image are already set. The
			// orders list only grows across parses.
			orders.add(currentOrder);
		}
	}

	public List<Order> getOrders() {
		return orders;
	}
}
