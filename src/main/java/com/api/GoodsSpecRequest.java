/*
 * Fetches a two-level gg list. Each <gg1> start tag opens a new GgItem. Each <gg2> that follows is
 * added as a child of that current item. At </gg1> the finished item is appended to items. The
 * body carries only sid and c_s. items is created once per instance, so parsing again with the
 * same request keeps adding to it.
 */
package com.api;

import com.bean.GgChildItem;
import com.bean.GgItem;
import com.c.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GoodsSpecRequest extends XmlRequest {

    GgItem currentItem;

    public GoodsSpecRequest(){

    }

    @Override
    protected String getPath() {
        return "yh_goods_gg" + super.getPath();
    }



    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {

        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));

    }

    @Override
    public void onStartTag(XmlPullParser parser) throws XmlPullParserException, IOException {

        if (parser.getName().equals("gg1")) {
            currentItem = new GgItem();
            currentItem.setId(parser.getAttributeValue(null, "id"));
            currentItem.setName(parser.getAttributeValue(null, "name"));
        }
        // A <gg2> before any <gg1> finds currentItem null, and the add throws.
        if (parser.getName().equals("gg2")) {
            GgChildItem childItem = new GgChildItem();
            childItem.setId(parser.getAttributeValue(null, "id"));
            childItem.setName(parser.getAttributeValue(null, "name"));
            currentItem.getChildren().add(childItem);
        }
    }

    @Override
    public void onEndTag(XmlPullParser parser) {
        super.onEndTag(parser);
        if (parser.getName().equals("gg1")) {
            // The item is added at its end tag, so it is listed only after all its children are
            // attached.
            items.add(currentItem);
        }
    }

    ArrayList<GgItem> items = new ArrayList<GgItem>();


    public ArrayList<GgItem> getItems() {
        return items;
    }

}
