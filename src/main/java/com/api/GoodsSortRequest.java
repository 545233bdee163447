/*
 * Asks the server to move the goods item from_id to position to_index. Both values are fixed in
 * the constructor and written on <req> after sid and c_s. The path is "yh_sp_goods_sort" plus the
 * base suffix, and readElement only defers to XmlRequest, so no reply data is kept.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class GoodsSortRequest extends XmlRequest {

    private String fromId;
    private int toIndex;

    @Override
    protected String getPath() {
        return "yh_sp_goods_sort" + super.getPath();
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
        serializer.attribute(null, "from_id", fromId);
        // toIndex is sent as decimal text, so 3 becomes "3". No range check is done here.
        serializer.attribute(null, "to_index", String.valueOf(toIndex));
    }


    public GoodsSortRequest(String fromId, int toIndex) {

        this.fromId = fromId;
        this.toIndex = toIndex;
    }

    @Override
    public void readElement(XmlPullParser parser) throws Exception {
        super.readElement(parser);

    }
}
