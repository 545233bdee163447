/*
 * Sends an order id and an operation string to the order delete endpoint, together with the
 * session id and c_s. The reply only goes to the base readElement, so this class keeps no result
 * of its own.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单删除
 * 
 */
public class OrderDeleteRequest extends XmlRequest {
	private String orderId = "";
	private String operation = "";

	@Override
	public void handleElement(Object src) throws Exception {
		readElement((XmlPullParser) src);
	}

	public OrderDeleteRequest(String pOrderId, String pOperation) {
		orderId = pOrderId;
		operation = pOperation;
	}

	@Override
	protected String getPath() {
		return "yh_sp_order_delete" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		serializer.attribute(null, "order_id", orderId);
		// op is sent exactly as it was passed to the constructor, with no check on its value here.
		serializer.attribute(null, "op", operation);
	}

	@Override
	public void readElement(XmlPullParser parser) throws Exception {
		super.readElement(parser);
	}
}
