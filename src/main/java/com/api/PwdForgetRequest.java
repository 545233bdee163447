/*
 * Resets a forgotten password using a phone number and a verification code. The new password is
 * encoded with CodecUtil in the constructor, while tel and vccode are sent as given and the reply
 * body is ignored.
 */
package com.api;

import util.CodecUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import com.c.AppConfig;

public class PwdForgetRequest extends XmlRequest {
	String tel;
	String newPassword;
	String vccode;

	@Override
	public void handleElement(Object src) throws Exception {
		readElement((XmlPullParser) src);
	}

	public PwdForgetRequest(String pTel, String pNewPassword, String pVccode) {
		tel = pTel;
		newPassword =CodecUtil.encode(pNewPassword);
		vccode = pVccode;
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);
		// No sid attribute is written here, unlike most requests in this package.
		serializer.attribute(null, "c_s", AppConfig.getInstance().getCs()+"");
		serializer.attribute(null, "tel", tel);
		serializer.attribute(null, "new_pwd", newPassword);
		serializer.attribute(null, "vccode", vccode);
	}

	@Override
	protected String getPath() {
		return "yh_user_pwd_forget" + super.getPath();
	}

	@Override
	public void readElement(XmlPullParser parser) throws Exception {
	}
}
