/*
 * Requests one page of a list. The body carries tag_id, sum and start_id, taken from the
 * ConfigBean's sort order, page size and status. Parsing stores the total from <resp> and adds one
 * TagBean per <tag>. A <wenan> start tag opens an ArticleBean, which receives the following <img>
 * text and is appended at </wenan>. tags and articles are created once per instance and grow if it
 * parses again.
 */
package com.api;

import android.text.TextUtils;

import com.bean.ArticleBean;
import com.bean.ConfigBean;
import com.bean.TagBean;
import com.c.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class UserGoodsListRequest extends XmlRequest {
    private int sum;

    public UserGoodsListRequest(ConfigBean bean) {
        this.query = bean;
    }

    @Override
    protected String getPath() {
        return "yh_user_gx_list" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {

        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "tag_id", query.getSortOrder());
        // The page size is sent as decimal text, so 20 becomes "20".
        serializer.attribute(null, "sum", String.valueOf(query.getPageSize()));
        serializer.attribute(null, "start_id", query.getStatus());

    }

    @Override
    public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        super.onStartTag(parser);
        if (parser.getName().equals("resp")) {
            // An absent or empty sum attribute keeps the previous value, which starts at 0.
            // Non-numeric text throws NumberFormatException.
            if (!TextUtils.isEmpty(parser.getAttributeValue(null, "sum")))
                sum = Integer.parseInt(parser.getAttributeValue(null, "sum"));
        } else if (parser.getName().equals("tag")) {
            currentTag = new TagBean();
            currentTag.setId(parser.getAttributeValue(null, "id"));
            // nextText consumes the element's text, so the tag's name is its text body and its id
            // is the attribute.
            currentTag.setName(parser.nextText());
            tags.add(currentTag);
        } else if (parser.getName().equals("wenan")) {
            currentArticle = new ArticleBean();
            currentArticle.setId(parser.getAttributeValue(null, "id"));
            currentArticle.setTitle(parser.getAttributeValue(null, "title"));
            currentArticle.setDescription(parser.getAttributeValue(null, "des"));
        } else if (parser.getName().equals("img")) {
            // An <img> is expected inside a <wenan>. Before the first one, currentArticle is null
            // and this throws.
            currentArticle.setImage(parser.nextText());
        }
    }

    @Override
    public void onEndTag(XmlPullParser parser) {
        super.onEndTag(parser);
        if (parser.getName().equals("wenan")) {
            // The article is added only at its end tag, so its image is already set when it joins
            // the list.
            articles.add(currentArticle);
        }
    }


    TagBean currentTag;
    ArticleBean currentArticle;
    List<TagBean> tags = new ArrayList<TagBean>();
    List<ArticleBean> articles = new ArrayList<ArticleBean>();

    /**
     * This default is replaced by the constructor argument.
     */
    ConfigBean query = new ConfigBean();
    String startId = "";

    public List<TagBean> getTags() {
        return tags;
    }

    public List<ArticleBean> getArticles() {
        return articles;
    }

    public int getSum() {
        return sum;
    }
}
