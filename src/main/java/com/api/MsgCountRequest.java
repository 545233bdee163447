/*
 * Asks for the unread counts of order messages and system messages, reading both from attributes
 * of the root response tag. Both counts are kept as strings and start at "0" until a response sets
 * them.
 */
package com.api;

import com.c.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import protocol.xml.XmlTags;

/**
 * 未阅读消息数量请求接口
 *
 */
public class MsgCountRequest extends XmlRequest {
	// 订单未读消息数量
	String order = "0";
	// 系统消息未读消息数量
	String msg = "0";
	public MsgCountRequest(){	
	}
	@Override
	protected void writeParams(XmlSerializer xmlSerializer)
			throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
	}
	@Override
	protected String getPath() {
		return "yh_msgcount" + super.getPath();
	}
	@Override
	public void onStartTag(XmlPullParser xpp) throws IOException,
			XmlPullParserException {
		super.onStartTag(xpp);
		if(xpp.getName().equals(XmlTags.ROOT_TAG)){
			// getAttributeValue returns null for a missing attribute, so an absent order or msg
			// attribute replaces the "0" default with null.
			order = xpp.getAttributeValue(null, "order");
			msg = xpp.getAttributeValue(null, "msg");
		}
	}
	public String getOrder() {
		return order;
	}
	/**
	 * These setters let callers overwrite the parsed counts.
	 */
	public void setOrder(String order) {
		this.order = order;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
