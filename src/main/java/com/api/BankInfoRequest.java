/*
 * Fetches bank account details for a given type and collects them into one SelectionInfo.
 * writeParams sends sid, c_s and the type. onStartTag maps the resp attributes to mode and title,
 * the bank element to the selected option, new_bank to the default option, and the bh text to the
 * hint. Callers read the result through getBankInfo after parsing.
 */
package com.api;

import java.io.IOException;

import com.bean.SelectionInfo;
import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 银行账户信息
 */
public class BankInfoRequest extends XmlRequest {

    public BankInfoRequest(String type) {
        // The constructor body runs after the field initializers, so this assignment replaces the
        // empty default type.
        this.type = type;
    }

    /**
     * Created once per request; a repeated tag overwrites its values rather than adding entries.
     */
    SelectionInfo bankInfo = new SelectionInfo();
    private String type = "";

    @Override
    protected String getPath() {
        return "yh_yinghang_xinxi" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "type", type);
    }

    /**
     * The base onStartTag is not called. Tags are checked in an else-if chain, so each start tag
     * fills at most one part.
     */
    @Override
    public void onStartTag(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {

        if (xmlPullParser.getName().equals("resp")) {
            bankInfo.setMode(xmlPullParser.getAttributeValue(null, "status"));
            bankInfo.setTitle(xmlPullParser.getAttributeValue(null, "type"));
        } else if (xmlPullParser.getName().equals("bank")) {
            // bank and new_bank share one attribute layout: id, khyh, zhmc and zhzh go to the id,
            // code, value and hint of different options.
            bankInfo.getSelectedOption().setId(xmlPullParser.getAttributeValue(null, "id"));
            bankInfo.getSelectedOption().setCode(xmlPullParser.getAttributeValue(null, "khyh"));
            bankInfo.getSelectedOption().setValue(xmlPullParser.getAttributeValue(null, "zhmc"));
            bankInfo.getSelectedOption().setHint(xmlPullParser.getAttributeValue(null, "zhzh"));
        }else if (xmlPullParser.getName().equals("new_bank")) {
            bankInfo.getDefaultOption().setId(xmlPullParser.getAttributeValue(null, "id"));
            bankInfo.getDefaultOption().setCode(xmlPullParser.getAttributeValue(null, "khyh"));
            bankInfo.getDefaultOption().setValue(xmlPullParser.getAttributeValue(null, "zhmc"));
            bankInfo.getDefaultOption().setHint(xmlPullParser.getAttributeValue(null, "zhzh"));
        }
        else if (xmlPullParser.getName().equals("bh")) {
            // nextText returns the text up to bh's end tag.
            bankInfo.setHint(xmlPullParser.nextText());
        }
    }

    public SelectionInfo getBankInfo() {
        return bankInfo;
    }
}
