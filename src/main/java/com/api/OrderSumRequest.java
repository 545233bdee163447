/*
 * Fetches the order counts by status. It sends the session values, then copies three attributes of
 * the response's root tag into string fields, which the getters return unchanged.
 */
package com.api;

import com.c.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import protocol.xml.XmlTags;

public class OrderSumRequest extends XmlRequest {
	/**
	 * The getters return these initial values until a root tag has been parsed.
	 */
	String pendingPayCount = "0", pendingShipCount = "0", pendingReceiveCount = "";

	@Override
	protected void writeParams(XmlSerializer writer) throws Exception {
		super.writeParams(writer);
		writer.attribute(null, "sid", AppConfig.getInstance().getSid());
		writer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
	}

	@Override
	protected String getPath() {
		return "shop_order_getlistsum" + super.getPath();
	}

	@Override
	public void onStartTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
		super.onStartTag(xpp);
		if (xpp.getName().equals(XmlTags.ROOT_TAG)) {
			// A missing attribute replaces the initial value with null, because getAttributeValue
			// returns null for it. The counts are kept as text and are never parsed as numbers.
			pendingPayCount = xpp.getAttributeValue(null, "dfk");
			pendingShipCount = xpp.getAttributeValue(null, "dfh");
			pendingReceiveCount = xpp.getAttributeValue(null, "dsh");
		}
	}

	public String getPendingPayCount() {
		return pendingPayCount;
	}

	public String getPendingShipCount() {
		return pendingShipCount;
	}

	public String getPendingReceiveCount() {
		return pendingReceiveCount;
	}
}
