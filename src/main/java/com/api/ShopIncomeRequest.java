/*
 * Fetches the shop income summary for one type and stores it in an AmountSummary. Five resp
 * attributes and the bk text fill the summary. super.onStartTag is not called here, so only these
 * two tags are handled.
 */
package com.api;

import com.bean.AmountSummary;
import com.c.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ShopIncomeRequest extends XmlRequest {

	public ShopIncomeRequest(String type) {
		this.type = type;
	}

	@Override
	protected String getPath() {
		return "yh_shop_sr_info"+super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "type", type);
		
	}
	AmountSummary shopInfo = new AmountSummary();
	/**
	 * Field initializers run before the constructor body, so the constructor's value replaces this
	 * empty default.
	 */
	private String type="";
	@Override
	public void onStartTag(XmlPullParser xpp) throws XmlPullParserException,
			IOException {
		if (xpp.getName().equals("resp")) {
			// ktx goes to subtotal, ytx to shipping, jyz to discount amount, total_sr to payable
			// amount and jssj to remark.
			shopInfo
					.setSubtotal(xpp.getAttributeValue(null, "ktx"));
			shopInfo.setShipping(xpp.getAttributeValue(null, "ytx"));
			shopInfo.setDiscountAmount(xpp
					.getAttributeValue(null, "jyz"));
			shopInfo.setPayableAmount(xpp
					.getAttributeValue(null, "total_sr"));
			shopInfo.setRemark(xpp
					.getAttributeValue(null, "jssj"));
		} else if (xpp.getName().equals("bk")) {
			// The bk text is stored untrimmed as the point amount.
			shopInfo.setPointAmount(xpp.nextText());
		}
		
	}
	public AmountSummary getShopInfo() {
		return shopInfo;
	}
}
