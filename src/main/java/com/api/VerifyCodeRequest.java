/*
 * Requests a verification code for a phone number and type, sending the device IMEI rather than a
 * session id. handleElement casts the incoming object to an XmlPullParser, and readElement stores
 * the vccode attribute for getVcCode.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获取验证码请求接口
 *
 */
public class VerifyCodeRequest extends XmlRequest {
	String vcCode="";
	String tel;
	int type;
	public VerifyCodeRequest(String tel, int type){
		this.tel = tel;
		this.type = type;
	}

	@Override
	public void handleElement(Object obj) throws Exception {
		// The cast throws ClassCastException if the argument is anything other than an
		// XmlPullParser.
		readElement((XmlPullParser)obj);
	}

	@Override
	protected String getPath() {
		return "gg_user_getvc" + super.getPath();
	}
	@Override
	public void readElement(XmlPullParser xpp) throws Exception {
		// super.readElement is not called here, and a missing vccode makes getVcCode return null
		// in place of the empty default.
		vcCode = xpp.getAttributeValue(null, "vccode");
	}

	@Override
	protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "imei", AppConfig.getInstance().getImei());
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "tel", tel);
		xmlSerializer.attribute(null, "type", String.valueOf(type));
	}

	public String getVcCode(){
		return vcCode;
	}
}
