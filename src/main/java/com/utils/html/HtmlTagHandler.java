/*
 * Html.fromHtml calls handleTag for each tag it does not know, and this handler reacts only to
 * num. It remembers the output length at the opening tag and spans from there to the length at the
 * closing tag.
 */
package com.utils.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 的自定义标签：&lt;num&gt;…&lt;/num&gt; 里的文字按给定倍数放大，给了颜色时再着色。
 */
public class HtmlTagHandler implements Html.TagHandler {

    static final String TAG = "num";

    final float sizeScale;
    /**
     * Boxed so that null can mean no color; only the two-argument constructor sets one.
     */
    final Integer color;
    int start;

    public HtmlTagHandler() {
        this(1.0F);
    }

    public HtmlTagHandler(float sizeScale) {
        this.sizeScale = sizeScale;
        this.color = null;
    }

    public HtmlTagHandler(float sizeScale, int color) {
        this.sizeScale = sizeScale;
        this.color = color;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!TAG.equalsIgnoreCase(tag)) return;
        if (opening) {
            start = output.length();
        } else {
            // For 共<num>12</num>件 the text before the tag has length 1, so start is 1, end is 3,
            // and the spans cover 12.
            int end = output.length();
            output.setSpan(new RelativeSizeSpan(sizeScale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (color != null) {
                output.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
