/*
 * Fetches order statistics using the session id and c_s, then copies the four attributes of the
 * resp element into a ProfileInfo that getSummary returns.
 */
package com.api;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import com.bean.ProfileInfo;
import com.c.AppConfig;

/**
 * 订单相关统计
 * 
 */
public class OrderSummaryRequest extends XmlRequest {
	ProfileInfo summary = new ProfileInfo();

	@Override
	public void handleElement(Object src) throws Exception {
		// Start tags go to readElement, which runs the base handling before reading resp.
		readElement((XmlPullParser) src);
	}

	public ProfileInfo getSummary() {
		return summary;
	}

	@Override
	protected String getPath() {
		return "yh_order_getlistsum" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
	}

	@Override
	public void readElement(XmlPullParser parser) throws Exception {
		super.readElement(parser);
		if (parser.getName().equals("resp")) {
			// The bean's fields are reused under unrelated names: dsh goes to name, dqh to phone,
			// finish to address and thsh to avatar. Callers must read the values back through this
			// mapping.
			this.summary.setName(parser.getAttributeValue(null, "dsh"));
			this.summary.setPhone(parser.getAttributeValue(null, "dqh"));
			this.summary.setAddress(parser.getAttributeValue(null, "finish"));
			this.summary.setAvatar(parser.getAttributeValue(null, "thsh"));
		}
	}
}
