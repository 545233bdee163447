/*
 * Fetches one page of staff and builds a list of Order objects. writeParams sends the query's
 * total, status and page size as type, start_id and sum. onStartTag reads the reply total from the
 * root tag, starts a new Order on each staff tag and sets its image from an img tag. onEndTag adds
 * that Order to staffList when staff closes, so staff is state shared between the two callbacks.
 */
package com.api;

import com.bean.ConfigBean;
import com.bean.Order;
import com.c.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import protocol.xml.XmlTags;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 员工列表
 */
public class StaffListRequest extends XmlRequest {

    public StaffListRequest(ConfigBean query) {
        this.query = query;
    }

    int total;
    Order staff;
    ConfigBean query;
    List<Order> staffList = new ArrayList<Order>();
    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));

        // The names cross over: getTotal is sent as type and getStatus as start_id.
        xmlSerializer.attribute(null, "type", String.valueOf(query.getTotal()));
        xmlSerializer.attribute(null, "start_id", query.getStatus());
        xmlSerializer.attribute(null, "sum", String.valueOf(query.getPageSize()));
    }

    @Override
    protected String getPath() {
        return "yh_sp_staff_list" + super.getPath();
    }


    @Override
    public void onStartTag(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        super.onStartTag(xmlPullParser);

        String tagName = xmlPullParser.getName();
        if (tagName.equals(XmlTags.ROOT_TAG)) {
            // parseInt throws NumberFormatException if sum is absent or not a number.
            total = Integer.parseInt(xmlPullParser.getAttributeValue(null, "sum"));
        }
        if (tagName.equals("staff")) {
            staff = new Order();
            staff.setId(xmlPullParser.getAttributeValue(null, "id"));
            staff.setDate(xmlPullParser.getAttributeValue(null,"date"));
            staff.setPower(xmlPullParser.getAttributeValue(null,"power"));
            staff.setName(xmlPullParser.getAttributeValue(null,"name"));
            staff.setTel(xmlPullParser.getAttributeValue(null,"tel"));

        } else if (tagName.equals("img")) {
            // Sets the image of the Order opened by the latest staff tag, so img must come after a
            // staff start tag; trim drops surrounding whitespace.
            staff.setImg(xmlPullParser.nextText().trim());
        }

    }

    public int getTotal() {
        return total;
    }


    @Override
    public void onEndTag(XmlPullParser parser) {
        super.onEndTag(parser);
        if (parser.getName().equals("staff")) {
            // Adding at the end tag means the attributes and the img child are both set before the
            // Order joins the list.
            staffList.add(staff);
        }
    }

    public List<Order> getStaffList() {

        return staffList;
    }

}
