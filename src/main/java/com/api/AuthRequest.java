/*
 * Builds an auth request from one OrderInfo. writeParams lets the base class write its attributes
 * first, then adds session and device values read from the AppConfig singleton. It then nests a
 * user element holding the account's phone and pay-config fields, four image text children and a
 * css element with the product's province, city and county. The path is the fixed prefix followed
 * by whatever the base getPath returns.
 */
package com.api;

import com.bean.OrderInfo;
import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class AuthRequest extends XmlRequest {

	/**
	 * Read on every writeParams call, so changes made to this object after construction appear in
	 * the request.
	 */
	OrderInfo account;
	public AuthRequest(OrderInfo account) {
		this.account = account;
	}
	@Override
	protected String getPath() {
		return "yh_auth" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer writer) throws Exception {
		super.writeParams(writer);
		writer.attribute(null, "sid", AppConfig.getInstance().getSid());
		writer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		writer.attribute(null, "c_v", AppConfig.getInstance().getClientVersion());
		writer.attribute(null, "ua", AppConfig.getInstance().getUserAgent());
		writer.attribute(null, "imei", AppConfig.getInstance().getImei());
		// Attributes for user must be written right after its startTag and before any child,
		// because the XmlSerializer accepts attributes only on a tag that is still open.
		writer.startTag(null, "user");
		writer.attribute(null, "name", account.getPhone());
		writer.attribute(null, "type", account.getPayConfig().getType());
		writer.attribute(null, "fzr", account.getPayConfig().getManager());
		writer.attribute(null, "fzr_id", account.getPayConfig().getManagerId());
		writer.attribute(null, "gs", account.getPayConfig().getCompany());
		writer.attribute(null, "yyzz", account.getPayConfig().getLicense());
		
		writer.startTag(null, "img1");
		writer.text(account.getPayConfig().getImage1());
		writer.endTag(null, "img1");
		
		writer.startTag(null, "img2");
		writer.text(account.getPayConfig().getImage2());
		writer.endTag(null, "img2");
		
		writer.startTag(null, "img3");
		writer.text(account.getPayConfig().getImage3());
		writer.endTag(null, "img3");
		
		writer.startTag(null, "img4");
		writer.text(account.getPayConfig().getImage4());
		writer.endTag(null, "img4");
		
		writer.startTag(null, "css");
		writer.attribute(null, "province", account.getProduct().getProvince());
		writer.attribute(null, "city", account.getProduct().getCity());
		writer.attribute(null, "county", account.getProduct().getCounty());
		writer.endTag(null, "css");
		// user is closed last, after css, so img1 to img4 and css all nest inside it.
		writer.endTag(null, "user");
	}
}
