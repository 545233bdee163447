/*
 * Requests the bank list and turns each item element of the reply into an OptionItem appended to
 * bankList. writeParams sends only sid and c_s after the base attributes. getBankList returns the
 * live list once parsing is done.
 */
package com.api;

import java.io.IOException;
import java.util.ArrayList;

import com.bean.OptionItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.c.AppConfig;

/**
 * 银行列表
 */
public class BankListRequest extends XmlRequest {


    /**
     * Grows in document order; parsing a second reply with the same object appends after the
     * earlier items.
     */
    ArrayList<OptionItem> bankList = new ArrayList<OptionItem>();
    @Override
    protected String getPath() {
        return "gg_bank_list" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }

    /**
     * The base onStartTag is not called. Only item tags are read.
     */
    @Override
    public void onStartTag(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {

        if (xmlPullParser.getName().equals("item")) {
            OptionItem bankItem = new OptionItem();
            bankItem.setId(xmlPullParser.getAttributeValue(null, "id"));
            // The name attribute goes to label, not to value.
            bankItem.setLabel(xmlPullParser.getAttributeValue(null, "name"));
            bankList.add(bankItem);
        }


    }

    public ArrayList<OptionItem> getBankList() {
        return bankList;
    }
}
