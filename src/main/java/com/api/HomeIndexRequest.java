/*
 * Loads the home page data in one call: adverts, a goods list and the latest message ids. The
 * start-tag hook builds an Advert for each adv tag and a Goods for each goods tag, and the end-tag
 * hook adds each one when its tag closes. An img tag goes to the current advert while goods is
 * still null and to the current goods once goods_list has been seen. The msgdate_list attributes
 * fill the PointRecord that getMsgDates returns.
 */
package com.api;

import com.bean.Advert;
import com.bean.Goods;
import com.bean.PointRecord;
import com.c.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 首页初始化请求接口
 *
 */
public class HomeIndexRequest extends XmlRequest {
	
	// 广告列表
	private List<Advert> advs = new ArrayList();
	
	public List<Advert> getAdvs() {
		return advs;
	}
	Advert adv;
	/**
	 * This record is created up front, so getMsgDates never returns null, even when msgdate_list
	 * is absent.
	 */
	PointRecord msgDates = new PointRecord();
	
	public PointRecord getMsgDates() {
		return msgDates;
	}


	@Override
	protected String getPath() {
		return "yh_user_index" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
	}

	@Override
	public void onStartTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
		super.onStartTag(xpp);
		// 广告
		if(xpp.getName().equals("adv")){
			adv = new Advert();
			adv.setId(xpp.getAttributeValue(null, "id"));
			adv.setType(xpp.getAttributeValue(null, "type"));
			adv.setTitle(xpp.getAttributeValue(null, "title"));
		}
		// 图片
		else if(xpp.getName().equals("img")){
			// goods stays null until goods_list arrives, so adverts must come before the goods
			// list for their images to land on the adverts.
			if(goods == null){
				adv.setImg(xpp.nextText());
			}else{
				good.setImg(xpp.nextText());
			}
		}
		else if(xpp.getName().equals("goods_list")){
			// 清空
			goods= new ArrayList();
		}
		// 商品
		else if(xpp.getName().equals("goods")){
			good = new Goods();
			good.setId(xpp.getAttributeValue(null, "id"));
			good.setName(xpp.getAttributeValue(null, "name"));
			good.setPrice(xpp.getAttributeValue(null, "price"));
			good.setEarnMoney(xpp.getAttributeValue(null, "earn_money"));
			good.setStock(xpp.getAttributeValue(null, "kc"));
			good.setStatus(xpp.getAttributeValue(null, "status"));
		} 
		// 内容
		else if (xpp.getName().equals("des")) {
			good.setDescription(xpp.nextText());
		}
		// 最新消息编号
		else if (xpp.getName().equals("msgdate_list")) {
			// The two ids are stored in the record's last-id and points fields as they stand.
			msgDates.setLastId(xpp.getAttributeValue(null, "msg1_id"));
			msgDates.setPoints(xpp.getAttributeValue(null, "msg2_id"));
		}
	}
	@Override
	public void onEndTag(XmlPullParser xpp) {
		super.onEndTag(xpp);
		// 广告
		if(xpp.getName().equals("adv")){
			advs.add(adv);
		}
		// 商品
		else if(xpp.getName().equals("goods")){
			// good is the object created at the matching goods start tag.
			goods.add(good);
		}
	}
	
	Goods good;
	/**
	 * This list stays null when the response has no goods_list, so getGoods can return null.
	 */
	private  List<Goods> goods=null;
	public List<Goods> getGoods()
	{
		
		return goods;
	}
}
