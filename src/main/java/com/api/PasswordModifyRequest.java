/*
 * Changes the user's password. Both passwords are run through CodecUtil.encode once, in the
 * constructor, and are sent as old_pwd and new_pwd along with the session id and c_s.
 */
package com.api;

import com.c.AppConfig;
import util.CodecUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PasswordModifyRequest extends XmlRequest {
	String newPassword;
	String oldPassword;

	@Override
	public void handleElement(Object src) throws Exception {
		readElement((XmlPullParser) src);
	}

	public PasswordModifyRequest(String pNewPassword, String pOldPassword) {
		newPassword = CodecUtil.encode(pNewPassword);
		oldPassword = CodecUtil.encode(pOldPassword);
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);

		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", AppConfig.getInstance().getCs()+"");
		serializer.attribute(null, "old_pwd", oldPassword);
		serializer.attribute(null, "new_pwd", newPassword);
	}

	@Override
	protected String getPath() {
		return "yh_user_pwd_modify" + super.getPath();
	}

	@Override
	public void readElement(XmlPullParser parser) throws Exception {
	}
}
