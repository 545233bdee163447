/*
 * Marks an order as shipped. After the session values and the order id, it writes a post element
 * whose attributes come from getExpress on the order. No response fields are read.
 */
package com.api;

import com.bean.Order;
import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class OrderShipRequest extends XmlRequest {
	Order order;

	public OrderShipRequest(Order order) {
		this.order = order;
	}

	@Override
	protected void writeParams(XmlSerializer writer) throws Exception {
		super.writeParams(writer);
		writer.attribute(null, "sid", AppConfig.getInstance().getSid());
		// order_id is written between sid and c_s; the order of attributes does not change how an
		// XML parser reads them.
		writer.attribute(null, "order_id",order.getOrderId());
		writer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		writer.startTag(null, "post");
		// post carries the order's courier id and tracking number.
		writer.attribute(null, "id", order.getExpress().getExpressId());
		writer.attribute(null, "code", order.getExpress().getTrackingNo());
		writer.endTag(null, "post");
	}
	

	@Override
	protected String getPath() {
		return "shop_order_fh" + super.getPath();
	}
}
