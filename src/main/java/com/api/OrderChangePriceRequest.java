/*
 * Sets a new price on one order, sending the order id and price as given. The price is a string,
 * so no number formatting or checking happens here, and the response is not parsed.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class OrderChangePriceRequest extends XmlRequest {
	
	String orderId;
	String price;
	public OrderChangePriceRequest(String orderId, String price){
		this.orderId = orderId;
		this.price = price;
	}
	@Override
	protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "order_id", orderId);
		xmlSerializer.attribute(null, "price", price);
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
	}
	@Override
	protected String getPath() {
		return "shop_order_change_price" + super.getPath();
	}
}
