/*
 * Submits a new registration and reads the session it creates. The constructor stores the phone
 * and the encoded password in an OrderInfo, in its city and street fields. writeParams sends them
 * inside a user element, together with the verification code and device values. readElement,
 * reached through handleElement, stores the root tag's sid in the AppConfig singleton, where later
 * requests that read the sid pick it up.
 */
package com.api;

import com.bean.OrderInfo;
import com.c.AppConfig;
import util.CodecUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import protocol.xml.XmlTags;

public class RegisterSubmitRequest extends XmlRequest {

	OrderInfo account = new OrderInfo();
	String version = "";
	String vccode;

	@Override
	public void handleElement(Object src) throws Exception {
		readElement((XmlPullParser) src);
	}

	public RegisterSubmitRequest(String phone, String pwd, String vccode) {
		this.vccode = vccode;
		account.setCity(phone);
		// the password is stored and sent in encoded form
		account.setStreet(CodecUtil.encode(pwd));
	}

	@Override
	protected String getPath() {
		return "yh_reg_submit" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer writer) throws Exception {
		super.writeParams(writer);
		// ch_id is a fixed value, written on the request element itself, outside user.
		writer.attribute(null, "ch_id", "000000");
		writer.startTag(null, "user");
		writer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		writer.attribute(null, "vccode", vccode);
		writer.attribute(null, "user_tel", account.getCity());
		writer.attribute(null, "imei", AppConfig.getInstance().getImei());
		writer.attribute(null, "user_pwd", account.getStreet());
		writer.attribute(null, "ua", AppConfig.getInstance().getUserAgent());
		writer.endTag(null, "user");
	}

	@Override
	public void readElement(XmlPullParser parser) throws Exception {
		if (parser.getName().equals(XmlTags.ROOT_TAG)) {
			AppConfig.getInstance().setSid(parser.getAttributeValue(null, "sid"));
			// Only the id is taken from the response; the phone and password stay as they were
			// given.
			account.setId(parser.getAttributeValue(null, "user_id"));
			// Becomes null if the root tag has no dq_v, replacing the initial value.
			version = parser.getAttributeValue(null, "dq_v");
		}
	}

	public String getVersion() {
		return version;
	}

	public OrderInfo getAccount() {
		return account;
	}

}
