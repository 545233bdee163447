/*
 * Sends one operation on a bill order: the session values, then type and order_id as attributes
 * and the description as des text. Each element passed to handleElement goes through readElement,
 * which here only defers to the base class.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class BillOrderOperateRequest extends XmlRequest {

	private String type = "";
	private String orderId = "";
	private String description = "";

	@Override
	public void handleElement(Object src) throws Exception {
		// The cast requires src to be an XmlPullParser; any other object throws
		// ClassCastException.
		readElement((XmlPullParser) src);
	}

	public BillOrderOperateRequest(String type, String orderId, String description) {
		this.type = type;
		this.orderId = orderId;
		this.description = description;
	}

	@Override
	protected String getPath() {
		return "yh_sp_bill_order_operat" + super.getPath();
		
	}

	@Override
	protected void writeParams(XmlSerializer writer) throws Exception {
		super.writeParams(writer);
		writer.attribute(null, "sid", AppConfig.getInstance().getSid());
		writer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		writer.attribute(null, "type", type);
		writer.attribute(null, "order_id", orderId);
		// description is written as element text, so the serializer escapes any characters that
		// are special in XML.
		writer.startTag(null, "des");
		writer.text(description);
		writer.endTag(null, "des");
	}

	@Override
	public void readElement(XmlPullParser parser) throws Exception {
		super.readElement(parser);
	}

}
