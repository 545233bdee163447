/*
 * Fetches a page of seller messages, using the status, start id and page size from a ConfigBean.
 * The root tag gives the total. Each msg tag starts a MessageItem, which the title and content
 * children fill with trimmed text. The msg end tag appends it to msgs.
 */
package com.api;

import com.bean.ConfigBean;
import com.bean.MessageItem;
import com.c.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import protocol.xml.XmlTags;

public class SellerMsgListRequest extends XmlRequest {
	public SellerMsgListRequest(ConfigBean query){
		this.query = query;
	}
	@Override
	protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		// getTotal goes out as status and getStatus as start_id.
		xmlSerializer.attribute(null, "status", String.valueOf(query.getTotal()));
		xmlSerializer.attribute(null, "start_id", query.getStatus());
		xmlSerializer.attribute(null, "sum", String.valueOf(query.getPageSize()));
	}
	@Override
	protected String getPath() {
		return "sj_msg_list" + super.getPath();
	}
	/**
	 * 页面显示信息总条数
	 */
	int sum;
	MessageItem msg;
	List<MessageItem> msgs = new ArrayList<MessageItem>();
	@Override
	public void onStartTag(XmlPullParser xpp) throws IOException,
			XmlPullParserException {
		super.onStartTag(xpp);
		String tagName = xpp.getName();
		// 页面显示信息总条数
		if (tagName.equals(XmlTags.ROOT_TAG)) {
			// parseInt throws NumberFormatException if the root tag has no numeric sum.
			sum = Integer.parseInt(xpp.getAttributeValue(null, "sum"));
		}
		// 消息列表查询
		else if (tagName.equals("msg")) {
			msg = new MessageItem();
			// The message id is taken from the orderId attribute.
			msg.setId(xpp.getAttributeValue(null, "orderId"));
			msg.setDate(xpp.getAttributeValue(null, "date"));
		}
		else if (tagName.equals("title")) {
			msg.setTitle(xpp.nextText().trim());
		}
		else if (tagName.equals("content")) {
			msg.setContent(xpp.nextText().trim());
		}
	}
	@Override
	public void onEndTag(XmlPullParser xpp) {
		super.onEndTag(xpp);
		if (xpp.getName().equals("msg")) {
			msgs.add(msg);
		}
	}
	public int getSum(){
		return sum;
	}
	public List<MessageItem> getMsgs() {
		return msgs;
	}
	/**
	 * This is set only by the constructor and read by writeParams, so it must be non-null before
	 * the request is written.
	 */
	ConfigBean query;
	
}
