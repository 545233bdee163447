/*
 * Requests commission info using the session id and c_s, then copies two attributes of the root
 * reply element into an Address bean.
 */
package com.api;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.bean.Address;
import com.c.AppConfig;
import protocol.xml.XmlTags;

public class CommissionInfoRequest extends XmlRequest {
	Address info = new Address();

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getCs()));
	}

	@Override
	protected String getPath() {
		return "yh_yj_info" + super.getPath();
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
		// The base onStartTag is not called here, so this root check is all that runs for each
		// start tag. yjye is stored in street and yjze in zip, so callers of getInfo must read
		// them under those field names.
		if (parser.getName().equals(XmlTags.ROOT_TAG)) {
			info.setStreet(parser.getAttributeValue(null, "yjye"));
			info.setZip(parser.getAttributeValue(null, "yjze"));
		}

	}

	public Address getInfo() {
		return info;
	}
}
