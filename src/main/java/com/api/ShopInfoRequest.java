/*
 * Loads the shop profile. It sends only the session values. Each element that reaches
 * handleElement is first read by the base class's readElement, then copied into the one bean that
 * getShop returns.
 */
package com.api;

import com.bean.ShopBean;
import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Fills one ShopBean from several elements: the attributes of shop, plus the text of img and
 * adv_img.
 */
public class ShopInfoRequest extends XmlRequest {

	ShopBean shop =  new ShopBean();
	@Override
	public void handleElement(Object src) throws Exception {
		readElement((XmlPullParser)src);
	}
	
	@Override
	protected String getPath() {
		return "yh_user_shop_info" + super.getPath();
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
		// Only these three shop attributes are read; the bean's other fields keep whatever values
		// they already had.
		if (parser.getName().equals("shop")) {
			shop.setName(parser.getAttributeValue(null, "name"));
			shop.setSign(parser.getAttributeValue(null, "sign"));
			shop.setVillage(parser.getAttributeValue(null, "village"));
			
		} else if(parser.getName().equals("img")) {
			// The image texts are stored untrimmed, and nextText leaves the parser at the
			// element's end tag.
			shop.setImage(parser.nextText());
		} else if(parser.getName().equals("adv_img")) {
			shop.setAdImage(parser.nextText());
		}
	}
	
	public ShopBean getShop() {
		return shop;
	}
}
