/*
 * Fetches sales statistics and fills one SalesStats while the reply is parsed. onStartTag checks
 * each start tag against five names. resp gives the overall totals, order the three order counts,
 * goods two goods counts and customer three _fw counts. Each data element adds a RangeLimit point
 * to the stats' own data list. writeParams sends only sid and c_s, and getStats returns the filled
 * object.
 */
package com.api;

import com.bean.RangeLimit;
import com.bean.SalesStats;
import com.c.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 销售统计
 */
public class SalesStatRequest extends XmlRequest {

    SalesStats stats = new SalesStats();
    List<RangeLimit> dataList = new ArrayList<RangeLimit>();

    @Override
    protected String getPath() {

        return "yh_tj_info" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }

    /**
     * The base onStartTag is not called. The checks are separate ifs, but a tag has one name, so
     * at most one branch runs per tag.
     */
    @Override
    public void onStartTag(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        if (xmlPullParser.getName().equals("resp")) {
            stats.setAllSr(xmlPullParser.getAttributeValue(null, "all_sr"));
            stats.setAllXse(xmlPullParser.getAttributeValue(null, "all_xse"));
        }
        if (xmlPullParser.getName().equals("order")) {
            stats.setAllOrder(xmlPullParser.getAttributeValue(null, "all_order"));
            stats.setByOrder(xmlPullParser.getAttributeValue(null, "by_order"));
            stats.setZrOrder(xmlPullParser.getAttributeValue(null, "zr_order"));
        }
        if (xmlPullParser.getName().equals("goods")) {
            stats.setZsNum(xmlPullParser.getAttributeValue(null, "zs_num"));
            stats.setYsNum(xmlPullParser.getAttributeValue(null, "ys_num"));
        }
        if (xmlPullParser.getName().equals("customer")) {
            stats.setAllFw(xmlPullParser.getAttributeValue(null, "all_fw"));
            stats.setSevenFw(xmlPullParser.getAttributeValue(null, "seven_fw"));
            stats.setDayFw(xmlPullParser.getAttributeValue(null, "day_fw"));
        }
        if (xmlPullParser.getName().equals("data")) {
            RangeLimit dataItem = new RangeLimit();
            // Each data element becomes one point: its time goes to min and its value to max, both
            // kept as strings.
            dataItem.setMin(xmlPullParser.getAttributeValue(null, "time"));
            dataItem.setMax(xmlPullParser.getAttributeValue(null, "value"));
            stats.getDataList().add(dataItem);
        }
    }

    public SalesStats getStats() {
        return stats;
    }
}
