package com.api;

import com.c.AppConfig;
import util.CodecUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PasswordModifyRequest extends XmlRequest {
	String newPassword;
	String oldPassword;

	@Override
	public void handleStartTag(Object src) throws Exception {
		XmlPullParser parser = (XmlPullParser) src;
		parseElement(parser);
	}

	public PasswordModifyRequest(String pNewPassword, String pOldPassword) {
		// Both passwords are stored already encoded, so writeParams sends the fields unchanged.
		newPassword = CodecUtil.encode(pNewPassword);
		oldPassword = CodecUtil.encode(pOldPassword);
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);

		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", AppConfig.getInstance().getClientSource()+"");
		serializer.attribute(null, "old_pwd", oldPassword);
		serializer.attribute(null, "new_pwd", newPassword);
	}

	@Override
	protected String getAction() {
		return "yh_user_pwd_modify" + super.getAction();
	}

	@Override
	public void parseElement(XmlPullParser parser) throws Exception {
	}
}
