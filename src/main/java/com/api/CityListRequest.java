/*
 * Builds a three-level province, city and district tree, either from a fresh download or by
 * re-parsing a stored copy, and also records the list version taken from the root element. A fresh
 * reply is written to dq_v under FileUtil.dataDir before the base parser runs. parseCached sets
 * fromCache so that stored text is parsed without being written again. onStartTag creates a node
 * for each sf, cs or qx element, and onEndTag attaches it to its parent. Callers read the results
 * through getProvinces and getVersion.
 */
package com.api;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.bean.Attribute;
import com.bean.CategoryGroup;
import com.bean.ItemGroup;
import com.c.AppConfig;
import f.FileUtil;
import protocol.xml.XmlTags;
import core.net.request.ApiRequest;

public class CityListRequest extends XmlRequest {
	List<ItemGroup> provinces = new ArrayList<ItemGroup>();
	/**
	 * Starts as an empty string and is overwritten from the root element's dq_v attribute. It
	 * becomes null when the root lacks that attribute, because getAttributeValue returns null for
	 * a missing attribute.
	 */
	String version = "";
	ItemGroup currentProvince;
	CategoryGroup currentCity;
	Attribute currentDistrict;
	/**
	 * Once parseCached sets this flag it stays true, so later parseResponse calls on the same
	 * instance also skip the file write.
	 */
	boolean fromCache = false;

	@Override
	public ApiRequest createResponse(Object src) throws Exception {
		return parseResponse((String) src);
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);

		serializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getCs()));
	}

	@Override
	boolean isEncrypted() {
		return false;
	}

	@Override
	protected String getPath() {
		return "gg_city_alllist_new" + super.getPath();
	}

	public void parseCached(String src) throws Exception {
		fromCache = true;
		parseResponse(src);
	}

	@Override
	public ApiRequest parseResponse(String response) throws Exception {
		// keep a local copy of a freshly downloaded list
		if (!fromCache) {
			// FileWriter replaces any earlier copy. The finally block closes the file even if the
			// write fails, and a write failure propagates before any parsing starts.
			FileWriter writer = new FileWriter(new File(FileUtil.dataDir + "dq_v"));
			try {
				writer.write(response);
				writer.flush();
			} finally {
				writer.close();
			}
		}
		return super.parseResponse(response);
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
		super.onStartTag(parser);
		if (parser.getName().equals(XmlTags.ROOT_TAG)) {
			version = parser.getAttributeValue(null, "dq_v");
		}
		if (parser.getName().equals("sf")) {
			currentProvince = new ItemGroup();
			currentProvince.setId(parser.getAttributeValue(null, "id"));
			currentProvince.setCode(parser.getAttributeValue(null, "name"));
		}

		if (parser.getName().equals("cs")) {
			currentCity = new CategoryGroup();
			currentCity.setId(parser.getAttributeValue(null, "id"));
			currentCity.setDescription(parser.getAttributeValue(null, "name"));
		}
		if (parser.getName().equals("qx")) {
			currentDistrict = new Attribute();
			currentDistrict.setId(parser.getAttributeValue(null, "id"));
			currentDistrict.setValue(parser.getAttributeValue(null, "name"));
		}
	}

	@Override
	public void onEndTag(XmlPullParser parser) {
		super.onEndTag(parser);
		if (parser.getName().equals("qx")) {
			// Relies on qx being nested in cs and cs in sf. The enclosing level's current node
			// must already exist, or this line throws NullPointerException.
			currentCity.getItems().add(currentDistrict);
		}

		if (parser.getName().equals("cs")) {
			currentProvince.getItems().add(currentCity);
 
		}

		if (parser.getName().equals("sf")) {
			provinces.add(currentProvince);

		}
	}

	public String getVersion() {
		return version;
	}

	public List<ItemGroup> getProvinces() {
		return provinces;
	}
}
