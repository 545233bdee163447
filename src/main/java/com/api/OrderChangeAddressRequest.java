/*
 * Changes an order's delivery address. writeParams puts the order id and session fields on the
 * request element as attributes. It then writes a nested addr element, whose attributes carry the
 * recipient, phone and region ids and whose text is the address itself.
 */
package com.api;

import com.bean.ProductDetail;
import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class OrderChangeAddressRequest extends XmlRequest {
	
	String orderId;
	ProductDetail address;
	public OrderChangeAddressRequest(String orderId, ProductDetail address){
		this.orderId = orderId;
		this.address = address;
	}
	@Override
	protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "order_id", orderId);
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		// 地址
		xmlSerializer.startTag(null, "addr");
		// The recipient comes from getModel and the phone from getStyle.
		xmlSerializer.attribute(null, "sjr", address.getModel());
		xmlSerializer.attribute(null, "tel", address.getStyle());
		// Province, city and county ids come from getProvinceId, getCityId and getCountyId.
		xmlSerializer.attribute(null, "province_id", address.getProvinceId());
		xmlSerializer.attribute(null, "city_id", address.getCityId());
		xmlSerializer.attribute(null, "county_id", address.getCountyId());
		// Writing text ends the attribute list of addr, so no attribute can follow it; getSeason
		// supplies the address text.
		xmlSerializer.text(address.getSeason());
		xmlSerializer.endTag(null, "addr");
	}
	@Override
	protected String getPath() {
		return "shop_order_change_address" + super.getPath();
	}
}
