/*
 * Searches goods by key, with paging taken from a ConfigBean, and parses the matching goods out of
 * the response. The list stays null until a goods_list tag arrives, so getGoods returns null when
 * the response has no goods_list. Each goods tag starts a new Goods, which its img and bk children
 * fill, and its end tag adds it to the list.
 */
package com.api;

import android.text.TextUtils;

import com.bean.ConfigBean;
import com.bean.Goods;
import com.c.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GoodsSearchRequest extends XmlRequest{
	
	/**
	 * This default is replaced by the constructor argument, because field initializers run before
	 * the constructor body.
	 */
	ConfigBean query = new ConfigBean();
	Goods good;
	private int sum;
	private  List<Goods> goods=null;
	
	public GoodsSearchRequest(ConfigBean query)
	{
		this.query = query;
	}
	@Override
	protected String getPath() {
		return "yh_user_goods_search" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		// Sort order goes out as search_key and status as start_id.
		xmlSerializer.attribute(null, "search_key", query.getSortOrder());
		xmlSerializer.attribute(null, "sum", String.valueOf(query.getPageSize()));
		xmlSerializer.attribute(null, "start_id", query.getStatus());
	}

	@Override
	public void onStartTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
		super.onStartTag(xpp);
		if(xpp.getName().equals("resp")){
			// A missing or empty sum attribute leaves sum at 0 instead of failing in parseInt.
			if(!TextUtils.isEmpty(xpp.getAttributeValue(null, "sum"))){
				sum = Integer.parseInt(xpp.getAttributeValue(null, "sum"));
			}
		}else if(xpp.getName().equals("goods_list")){
			// Each goods_list tag makes a new list, so a second goods_list would drop the goods
			// gathered before it.
			goods=new ArrayList<Goods>();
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
		// 图片
		else if(xpp.getName().equals("img")){
			good.setImg(xpp.nextText());
		}
		// 内容
		else if (xpp.getName().equals("bk")) {
			// Here the bk text is stored untrimmed as the description.
			good.setDescription(xpp.nextText());
		}	
	}
	@Override
	public void onEndTag(XmlPullParser xpp) {
		super.onEndTag(xpp);
		// 商品
		if(xpp.getName().equals("goods")){
			// This needs goods_list to have opened before any goods tag.
			goods.add(good);
		}
	}
	public List<Goods> getGoods()
	{
		return goods;
	}
	public int getSum() {
		return sum;
	}


}
