/*
 * Cancels one order by id, sending it with the session id and c_s from AppConfig; nothing in the
 * response is parsed here.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class OrderCancelRequest extends XmlRequest {
	
	String orderId;
	public OrderCancelRequest(String orderId){
		this.orderId = orderId;
	}
	@Override
	protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "order_id", orderId);
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
	}
	@Override
	protected String getPath() {
		// The path prefix is used exactly as spelled, and changing it changes the endpoint
		// requested.
		return "shop_order_cancle" + super.getPath();
	}
}
