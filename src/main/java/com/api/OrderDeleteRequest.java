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
	public void handleStartTag(Object src) throws Exception {
		XmlPullParser parser = (XmlPullParser) src;
		parseElement(parser);
	}

	public OrderDeleteRequest(String pOrderId, String pOperation) {
		orderId = pOrderId;
		operation = pOperation;
	}

	@Override
	protected String getAction() {
		return "yh_sp_order_delete" + super.getAction();
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "order_id", orderId);
		// The operation string is passed through as given.
		serializer.attribute(null, "op", operation);
	}

	@Override
	public void parseElement(XmlPullParser parser) throws Exception {
		super.parseElement(parser);
	}
}
