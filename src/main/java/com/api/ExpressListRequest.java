/*
 * Fetches the courier list. It sends only the session values and turns each item start tag into a
 * Post with an id and a name, appended to posts in document order. getPosts returns that live list
 * itself, not a copy.
 */
package com.api;

import com.bean.Post;
import com.c.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ExpressListRequest extends XmlRequest {
	
	ArrayList<Post> posts = new ArrayList<Post>();
	
	@Override
	protected String getPath() {
		return "yh_order_kdlist" + super.getPath();
	}
	
	@Override
	protected void writeParams(XmlSerializer writer) throws Exception {
		super.writeParams(writer);
		writer.attribute(null, "sid", AppConfig.getInstance().getSid());
		writer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
	}
	
	@Override
	public void onStartTag(XmlPullParser xpp) throws XmlPullParserException, IOException {
		// super.onStartTag is not called here. Each item is appended, so parsing twice into one
		// instance duplicates entries.
		if(xpp.getName().equals("item")) {
			Post post  = new Post();
			// If an attribute is missing from the item, the field is stored as null, because
			// getAttributeValue returns null for it.
			post.setId(xpp.getAttributeValue(null, "id"));
			post.setName(xpp.getAttributeValue(null, "name"));
			posts.add(post);
		}
	}

	public ArrayList<Post> getPosts() {
		return posts;
	}
}
