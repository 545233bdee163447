/*
 * Loads one return order's detail by its id. Start tags are routed through handleElement to
 * readElement. order attributes fill the order's own fields, goods attributes fill its goods
 * record, and an img element's trimmed text becomes the goods image. getOrder returns the single
 * Order, which is filled in place.
 */
package com.api;

import com.bean.Order;
import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 读取退货订单信息
 * 
 */
public class ReturnOrderInfoRequest extends XmlRequest {
	private String orderId = "";

	/**
	 * Created once per request and filled as elements arrive, so read it through getOrder only
	 * after the reply has been parsed.
	 */
	Order order = new Order();

	@Override
	public void handleElement(Object src) throws Exception {
		// Every start tag is routed to readElement, which calls the base handling first.
		readElement((XmlPullParser) src);
	}

	public ReturnOrderInfoRequest(String pOrderId) {
		orderId = pOrderId;
	}

	@Override
	protected String getPath() {
		return "yh_custom_return_orderinfo" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		// order_id is sent exactly as the constructor stored it, with no check on its value.
		serializer.attribute(null, "order_id", orderId);
	}

	@Override
	public void readElement(XmlPullParser parser) throws Exception {
		super.readElement(parser);
		if (parser.getName().equals("order")) {
			this.order.setId(parser.getAttributeValue(null, "id"));
			this.order.setPlatformTel(parser.getAttributeValue(null, "paltform_tel"));
			this.order.setOrderName(parser.getAttributeValue(null, "order_name"));
			this.order.setBuyCount(parser.getAttributeValue(null, "buy_count"));
			this.order.setAllPrice(parser.getAttributeValue(null, "all_price"));
			// status is parsed unconditionally. A missing or non-numeric value throws
			// NumberFormatException out of readElement, unlike OrderInfoRequest2, which skips an
			// empty status.
			this.order.setStatus(Integer.parseInt(parser.getAttributeValue(null,
					"status")));
			this.order.setReceiveDate(parser.getAttributeValue(null, "receive_date"));
		} else if (parser.getName().equals("goods")) {
			this.order.getGoods().setId(parser.getAttributeValue(null, "id"));
			this.order.getGoods().setName(parser.getAttributeValue(null, "name"));
			this.order.getGoods().setPrice(parser.getAttributeValue(null, "price"));
		} else if (parser.getName().equals("img")) {
			// nextText also moves the parser on to the img end tag, so the element's text is
			// consumed here.
			this.order.getGoods().setImage(parser.nextText().trim());
		}
	}

	public Order getOrder() {
		return this.order;
	}
}
