/*
 * Fetches the list of staff permissions. It sends the session values. Each power element that
 * reaches readElement, after the base class has read it, becomes a NamePair of its id and power
 * attributes and is appended to powers.
 */
package com.api;

import com.bean.NamePair;
import com.c.AppConfig;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StaffPowerRequest extends XmlRequest {
	/**
	 * Parsing twice into one instance appends duplicate entries, and getPowers returns this list
	 * itself.
	 */
	ArrayList<NamePair> powers = new ArrayList<NamePair>();

	@Override
	public void handleElement(Object src) throws Exception {
		readElement((XmlPullParser) src);
	}

	public ArrayList<NamePair> getPowers() {
		return powers;
	}

	@Override
	protected String getPath() {
		return "yh_sp_staff_power" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer writer) throws Exception {
		super.writeParams(writer);
		writer.attribute(null, "sid", AppConfig.getInstance().getSid());
		writer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
	}

	@Override
	public void readElement(XmlPullParser parser) throws Exception {
		super.readElement(parser);
		if (parser.getName().equals("power")) {
			NamePair np = new NamePair();
			np.setId(parser.getAttributeValue(null, "id"));
			np.setName(parser.getAttributeValue(null, "power"));
			powers.add(np);
		}
	}
}
