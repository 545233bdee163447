/*
 * Fetches one order's detail by its id. writeParams sends the session id, c_s and the order id.
 * Each start tag of the reply passes through handleElement to readElement, which copies the
 * bill_order element's id, status and platform phone into the order field that getOrder returns.
 */
package com.api;

import com.bean.Order;
import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单详细信息
 * 
 */
public class BillOrderInfoRequest extends XmlRequest {
	private String orderId = "";

	/**
	 * Filled in place while the reply is parsed, so read it through getOrder only after the
	 * response has been handled.
	 */
	Order order = new Order();

	@Override
	public void handleElement(Object src) throws Exception {
		// Start tags go to readElement, which runs the base handling before the bill_order check.
		readElement((XmlPullParser) src);
	}

	public BillOrderInfoRequest(String pOrderId) {
		orderId = pOrderId;
	}

	public Order getOrder() {
		return this.order;
	}

	@Override
	protected String getPath() {
		return "yh_custom_bill_orderinfo" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		serializer.attribute(null, "order_id", orderId);
	}

	@Override
	public void readElement(XmlPullParser parser) throws Exception {
		super.readElement(parser);
		if (parser.getName().equals("bill_order")) {
			this.order.setId(parser.getAttributeValue(null, "id"));
			// Integer.parseInt throws NumberFormatException when the status attribute is absent or
			// not a number, and that ends the parse.
			this.order.setStatus(Integer.parseInt(parser.getAttributeValue(null,"status")));
			// The reply's attribute key is spelled paltform_tel, and this lookup has to match that
			// spelling exactly.
			this.order.setPlatformTel(parser.getAttributeValue(null, "paltform_tel"));
		}
	}
}
