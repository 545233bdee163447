/*
 * Requests a page of return orders and builds one Order for each order element. After the session
 * values, it sends the query's sort field as type, its status as start_id, its page size as sum
 * and its sort order as key. onStartTag reads the overall count from the root tag, creates
 * currentOrder at each order tag and fills its single Goods from the good and img tags. onEndTag
 * appends the order to orders. An order tag must come before its good and img tags, because those
 * write into currentOrder.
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

public class ReturnOrderListRequest extends XmlRequest {
	int total;
	ConfigBean query;
	List<Order> orders = new ArrayList<Order>();
	Order currentOrder;

	public ReturnOrderListRequest(ConfigBean query) {
		this.query = query;
	}

	@Override
	protected void writeParams(XmlSerializer writer) throws Exception {
		super.writeParams(writer);
		writer.attribute(null, "sid", AppConfig.getInstance().getSid());
		writer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		writer.attribute(null, "type", String.valueOf(query.getSortField()));
		writer.attribute(null, "start_id", query.getStatus());
		writer.attribute(null, "sum", String.valueOf(query.getPageSize()));
		writer.attribute(null, "key", query.getSortOrder());
	}

	@Override
	protected String getPath() {
		return "yh_sp_return_order_list" + super.getPath();
	}

	@Override
	public void onStartTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
		super.onStartTag(xpp);
		String name = xpp.getName();
		
		if (name.equals(XmlTags.ROOT_TAG)) {
			// parseInt throws NumberFormatException if sum is missing or not a whole number, which
			// stops the parse.
			total = Integer.parseInt(xpp.getAttributeValue(null, "sum"));
		}
		if(name.equals("order")) {
			currentOrder = new Order();
			currentOrder.setId(xpp.getAttributeValue(null, "id"));
			currentOrder.setDate(xpp.getAttributeValue(null, "date"));
			currentOrder.setCustomerName(xpp.getAttributeValue(null, "customer_name"));
			currentOrder.setContactTel(xpp.getAttributeValue(null, "customer_tel"));
			currentOrder.setRoomNumber(xpp.getAttributeValue(null, "room_number"));
			currentOrder.setOrderName(xpp.getAttributeValue(null, "order_name"));
			currentOrder.setBuyCount(xpp.getAttributeValue(null, "buy_count"));
			currentOrder.setAllPrice(xpp.getAttributeValue(null, "all_price"));
			currentOrder.setReturnPrice(xpp.getAttributeValue(null, "return_price"));
			currentOrder.setReturnCount(xpp.getAttributeValue(null, "return_count"));
			currentOrder.setPlatformTel(xpp.getAttributeValue(null, "paltform_tel"));
			// Here the order's status comes from return_status and is parsed as an int; a missing
			// or non-numeric value throws.
			currentOrder.setStatus(Integer.parseInt(xpp.getAttributeValue(null, "return_status")));
		}
		// The tag name here is good, singular, while the other order lists match goods.
		if(name.equals("good")) {
			currentOrder.getGoods().setId(xpp.getAttributeValue(null, "id"));
			currentOrder.getGoods().setName(xpp.getAttributeValue(null, "name"));
			currentOrder.getGoods().setPrice(xpp.getAttributeValue(null, "price"));
		}
		if(name.equals("img")) {
			// nextText consumes the img text and leaves the parser at the img end tag, and trim
			// removes surrounding whitespace.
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
			// The orders list only grows, so parsing twice into one instance keeps the earlier
			// orders as well.
			orders.add(currentOrder);
		}
	}

	public List<Order> getOrders() {
		return orders;
	}
}
