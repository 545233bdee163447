/*
 * Searches for villages by keyword within a chosen area. writeParams sends the key along with the
 * province, city and county ids from the area bean. Each village start tag in the reply adds one
 * Credentials entry to the list that getVillages returns.
 */
package com.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.bean.Credentials;
import com.bean.OrderInfo;
import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class VillageSearchRequest extends XmlRequest {
	List<Credentials> villages = new ArrayList<Credentials>();
	private String searchKey = "";
	/**
	 * Must be non-null when writeParams runs, because its product part is read for the three area
	 * ids.
	 */
	OrderInfo area;

	public VillageSearchRequest(String pSearchKey, OrderInfo pArea) {
		searchKey = pSearchKey;
		area = pArea;
	}

	public List<Credentials> getVillages() {
		return villages;
	}

	@Override
	protected String getPath() {
		return "yh_user_village_search" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		serializer.attribute(null, "searchKey", searchKey);

		serializer.attribute(null, "provice_id", area.getProduct().getProvinceId());
		serializer.attribute(null, "city_id", area.getProduct().getCityId());
		serializer.attribute(null, "county_id", area.getProduct().getCountyId());
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
		super.onStartTag(parser);
		if (parser.getName().equals("village")) {
			Credentials item = new Credentials();
			item.setId(parser.getAttributeValue(null, "id"));
			// The village name is stored in the secret field. Entries are added at the start tag,
			// in reply order, and there is no end-tag handling.
			item.setSecret(parser.getAttributeValue(null, "name"));
			villages.add(item);
		}
	}
}
