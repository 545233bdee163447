/*
 * Changes the account's phone number. It sends the new number, the verification code and the
 * password along with the session id and c_s, and it ignores the reply body.
 */
package com.api;

import com.c.AppConfig;
import util.CodecUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class TelModifyRequest extends XmlRequest {
	String newTel;
	String vccode;
	String password;

	@Override
	public void handleElement(Object src) throws Exception {
		readElement((XmlPullParser) src);
	}

	public TelModifyRequest(String pNewTel, String pVccode, String pPassword) {
		newTel = pNewTel;
		vccode = pVccode;
		password = pPassword;
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);

		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		// The password is kept raw and encoded here on every write, whereas PasswordModifyRequest
		// encodes its passwords in the constructor.
		serializer.attribute(null, "pwd", CodecUtil.encode(password));
		serializer.attribute(null, "new_tel", newTel);
		serializer.attribute(null, "vccode", vccode);
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
	}

	@Override
	protected String getPath() {
		return "yh_user_tel_modify" + super.getPath();
	}

	@Override
	public void readElement(XmlPullParser parser) throws Exception {
	}
}
