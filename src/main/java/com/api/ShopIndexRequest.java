/*
 * Loads the shop's home data. It sends only the session values. Each response element passed to
 * handleElement goes to readElement, which lets the base class read it first and then copies
 * fields into the single shop bean. All values are stored as the returned text, and none are
 * parsed as numbers.
 */
package com.api;

import com.bean.ShopBean;
import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Fills one ShopBean from the shop element's id, names, earnings and counts, plus the img text.
 */
public class ShopIndexRequest extends XmlRequest {

	/**
	 * Created once for each request object, so parsing again overwrites fields on the same bean
	 * rather than creating a new one.
	 */
	ShopBean shop =  new ShopBean();
	@Override
	public void handleElement(Object src) throws Exception {
		// The cast requires src to be an XmlPullParser; any other object throws
		// ClassCastException.
		readElement((XmlPullParser)src);
	}
	
	@Override
	protected String getPath() {
		return "yh_user_sp_index" + super.getPath();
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
		if (parser.getName().equals("shop")) {
			shop.setId(parser.getAttributeValue(null, "id"));
			shop.setName(parser.getAttributeValue(null, "name"));
			shop.setSign(parser.getAttributeValue(null, "sign"));
			shop.setVillage(parser.getAttributeValue(null, "village"));
			shop.setWyName(parser.getAttributeValue(null, "wy_name"));
			shop.setDayFxe(parser.getAttributeValue(null, "day_fxe"));
			shop.setAllFxe(parser.getAttributeValue(null, "all_fxe"));
			shop.setDayIncome(parser.getAttributeValue(null, "day_income"));
			shop.setAllIncome(parser.getAttributeValue(null, "all_income"));
			shop.setDfhCount(parser.getAttributeValue(null, "dfh_count"));
			shop.setAllCount(parser.getAttributeValue(null, "all_count"));
			shop.setYgCount(parser.getAttributeValue(null, "yg_count"));
			shop.setPeiCount(parser.getAttributeValue(null, "pei_count"));
		} else if(parser.getName().equals("img")) {
			// The image text is not trimmed, so any whitespace around it is kept. nextText also
			// moves the parser to the img end tag.
			shop.setImage(parser.nextText());
		}
	}
	
	public ShopBean getShop() {
		return shop;
	}
}
