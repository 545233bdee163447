/*
 * Registers a cid with the server: the session values from AppConfig plus the cid given at
 * construction, all sent as attributes. No response fields are read.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class MobileRegRequest extends XmlRequest {

	String cid = "";

	public MobileRegRequest(String cid) {
		this.cid = cid;
	}

	@Override
	protected String getPath() {
		return "sj_mobile_reg" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer writer) throws Exception {
		super.writeParams(writer);
		writer.attribute(null, "sid", AppConfig.getInstance().getSid());
		writer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		writer.attribute(null, "cid", cid);
	}
}
