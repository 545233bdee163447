/*
 * Posts sid and c_s to "yh_staff_getlistsum" plus the base suffix. It then reads the new_count
 * attribute of the <resp> element. getNewCount returns that text, and it stays "" until such an
 * element is parsed.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StaffListSumRequest extends XmlRequest {

    @Override
    protected String getPath() {
        return "yh_staff_getlistsum" + super.getPath();
    }

    @Override
    public void handleElement(Object result) throws Exception {
        readElement((XmlPullParser) result);
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }


    @Override
    public void readElement(XmlPullParser parser) throws Exception {
        super.readElement(parser);
        if (parser.getName().equals("resp")) {
            // XmlPullParser returns null for an absent attribute, so a <resp> without new_count
            // replaces "" with null.
            newCount = parser.getAttributeValue(null, "new_count");
        }
    }

    private String newCount = "";

    public String getNewCount() {
        return newCount;
    }
}
