/*
 * Binds ArticleBean rows into item_copywriting. The base adapter inflates and recycles rows,
 * ArticleHolder caches the image and two text views, and bindViewHolder fills them from the
 * article at each position.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.ArticleBean;
import com.bumptech.glide.Glide;
import com.selnovia.common.R;
import com.utils.RoundCornerTransform;

import java.util.List;

/**
 * 文案列表：每行图片、标题和简介。
 */
public class CopywritingAdapter extends BaseListAdapter {

    public CopywritingAdapter(Context context, List<ArticleBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ArticleHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder baseHolder, int position) {
        ArticleHolder holder = (ArticleHolder) baseHolder;
        ArticleBean article = (ArticleBean) getItem(position);
        // Every bind resets both texts and starts a new Glide load, so a recycled row does not
        // keep the previous article's content. The placeholder shows until the image arrives.
        holder.titleText.setText(article.getTitle());
        holder.descriptionText.setText(article.getDescription());
        Glide.with(context).load(article.getImage()).placeholder(R.drawable.net)
                .transform(new RoundCornerTransform(context, 5)).into(holder.photoView);
    }

    @Override
    public View inflateItemView(int position) {
        // With a null parent the root element's layout attributes from the XML are not applied,
        // and the list gives the row default layout params.
        return inflater.inflate(R.layout.item_copywriting, null);
    }

    class ArticleHolder extends BaseViewHolder {
        ImageView photoView;
        TextView titleText;
        TextView descriptionText;

        ArticleHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.article_image);
            titleText = (TextView) view.findViewById(R.id.article_title);
            descriptionText = (TextView) view.findViewById(R.id.article_description);
        }
    }
}
