/*
 * Requests a page of bill orders and builds them from the pull-parser callbacks. writeParams sends
 * the session values, then the query's total as type, its status as start_id and its page size as
 * sum. onStartTag reads the overall count from the root tag, opens a new Order at each bill_order
 * and attaches goods to it. onEndTag adds the finished Order to billOrders, so currentOrder is the
 * state shared between the two callbacks.
 */
package com.api;

import com.bean.ConfigBean;
import com.bean.Goods;
import com.bean.Order;
import com.c.AppConfig;
import protocol.xml.XmlTags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class BillOrderListRequest extends XmlRequest {
	int total;
	ConfigBean query;
	/**
	 * This list only grows, so parsing again into the same instance appends to the earlier
	 * results.
	 */
	List<Order> billOrders = new ArrayList<Order>();
	Order currentOrder;

	public BillOrderListRequest(ConfigBean query) {
		this.query = query;
	}

	@Override
	protected void writeParams(XmlSerializer writer) throws Exception {
		super.writeParams(writer);
		writer.attribute(null, "sid", AppConfig.getInstance().getSid());
		writer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		writer.attribute(null, "type", String.valueOf(query.getTotal()));
		writer.attribute(null, "start_id", query.getStatus());
		writer.attribute(null, "sum", String.valueOf(query.getPageSize()));
	}

	@Override
	protected String getPath() {
		return "yh_sp_bill_order_list" + super.getPath();
	}

	@Override
	public void onStartTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
		super.onStartTag(xpp);
		String name = xpp.getName();
		
		if (name.equals(XmlTags.ROOT_TAG)) {
			// Throws NumberFormatException if sum is missing or not a whole number, because
			// getAttributeValue returns null for a missing attribute.
			total = Integer.parseInt(xpp.getAttributeValue(null, "sum"));
		}
		if(name.equals("bill_order")) {
			currentOrder = new Order();
			currentOrder.setId(xpp.getAttributeValue(null, "id"));
			currentOrder.setDate(xpp.getAttributeValue(null, "date"));
			currentOrder.setStatus(Integer.parseInt(xpp.getAttributeValue(null, "status")));
			currentOrder.setCourier(xpp.getAttributeValue(null, "courier"));
			currentOrder.setContactTel(xpp.getAttributeValue(null, "courier_tel"));
			currentOrder.setPlatformTel(xpp.getAttributeValue(null, "paltform_tel"));
		}
		// Relies on a bill_order start tag having set currentOrder first. Each goods element adds
		// one entry to that order's list, so an order with three goods ends with three entries.
		if(name.equals("goods")) {
			Goods goods = new Goods();
			goods.setId(xpp.getAttributeValue(null, "id"));
			goods.setName(xpp.getAttributeValue(null, "name"));
			goods.setCount(xpp.getAttributeValue(null, "count"));
			currentOrder.getGoodsList().add(goods);
		}
	}

	public int getTotal() {
		return total;
	}

	@Override
	public void onEndTag(XmlPullParser xpp) {
		super.onEndTag(xpp);
		// The order is stored at its end tag, after all of its goods have been attached.
		if (xpp.getName().equals("bill_order")) {
			billOrders.add(currentOrder);
		}
	}

	public List<Order> getBillOrders() {
		return billOrders;
	}
}
