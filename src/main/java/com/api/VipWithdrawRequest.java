/*
 * Builds a withdraw request. The path prefixes "yh_vip_zh_tixian" to the parent's path, and
 * writeParams adds sid, c_s and money after the parent's parameters.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class VipWithdrawRequest extends XmlRequest {
	String money = "";

	public VipWithdrawRequest(String pMoney) {
		money = pMoney;
	}

	@Override
	protected String getPath() {
		return "yh_vip_zh_tixian" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);
		// sid and c_s are read from AppConfig when the request is written, not when it is built.
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		// The amount is sent exactly as the caller's string; no number formatting or check happens
		// here.
		serializer.attribute(null, "money", money);
	}
}
