/*
 * Fetches one page of system messages of a given type, starting from a row id and always asking
 * for ten. Each msg start tag creates a MessageItem stamped with the requested type, title and
 * content children fill it, and the msg end tag adds it to the list. The resp tag gives the total
 * count.
 */
package com.api;

import com.bean.MessageItem;
import com.c.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 系统消息请求接口
 *
 */
public class MsgListRequest extends XmlRequest {
	
	// 页面显示信息总条数
	int sum;
	MessageItem msg;
	/**
	 * Nothing here clears this list, so results build up across parses.
	 */
	List<MessageItem> msgs = new ArrayList<MessageItem>();
	
	// 消息列表查询原因（类型）
	int type;
	// 消息列表查询要显示页面开始Rowid
	int startId;
	public MsgListRequest(int type, int startId){
		this.type = type;
		this.startId = startId;
	}
	public int getSum(){
		return sum;
	}
	public List<MessageItem> getMsgs() {
		return msgs;
	}
	@Override
	protected String getPath() {
		return "yh_msg_list" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer xmlSerializer)
			throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "type", String.valueOf(type));
		xmlSerializer.attribute(null, "start_id", String.valueOf(startId));
		// The page size is fixed at 10, whatever the caller passes.
		xmlSerializer.attribute(null, "sum", String.valueOf(10));
	}

	@Override
	public void onStartTag(XmlPullParser xpp) throws IOException,
			XmlPullParserException {
		super.onStartTag(xpp);
		// 消息列表查询
		if(xpp.getName().equals("resp")){
			// 页面显示信息总条数
			sum = Integer.parseInt(xpp.getAttributeValue(null, "sum"));
		}else if(xpp.getName().equals("msg")){
			msg = new MessageItem();
			// The type is copied from the request, not read from the response.
			msg.setType(type);
			msg.setId(xpp.getAttributeValue(null, "id"));
			msg.setDate(xpp.getAttributeValue(null, "date"));
		}else if(xpp.getName().equals("title")){
			// nextText returns the title text and leaves the parser on the title's end tag.
			msg.setTitle(xpp.nextText());
		}else if(xpp.getName().equals("content")){
			msg.setContent(xpp.nextText());
		}
	}
	@Override
	public void onEndTag(XmlPullParser xpp) {
		super.onEndTag(xpp);
		if(xpp.getName().equals("msg")){
			// Adds the item filled since its start tag.
			msgs.add(msg);
		}
	}
}
