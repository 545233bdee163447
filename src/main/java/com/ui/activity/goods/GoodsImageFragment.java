/*
 * Shows one goods image in a square view as wide as the screen, as one page of the goods image
 * pager. newInstance packs the arguments into a Bundle, onCreate reads them back, onCreateView
 * finds the image view, and onActivityCreated loads the picture and sets the tap action, so that
 * view must exist before onActivityCreated runs. When the goods has a video and this is page 0,
 * the page shows a placeholder and the R.id.iv overlay, and a tap hands the video URL to another
 * app. Otherwise a tap opens ImageZoom over the full URL list, starting at this image.
 */
package com.ui.activity.goods;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bean.Goods;
import com.c.AppConfig;
import com.selnovia.common.R;
import com.liji.imagezoom.util.ImageZoom;

import java.util.ArrayList;

public class GoodsImageFragment extends Fragment {
    private String imageUrl;
    ArrayList<String> urls = new ArrayList<String>();
    int position;

    private ImageView imageView;
    private Goods goods;

    /**
     * The Bundle keys "url", "urls", "position" and "goods" must match the ones read in onCreate.
     * Keeping the values in arguments rather than fields lets the framework rebuild the fragment
     * with the same data.
     */
    public static GoodsImageFragment newInstance(String imageUrl,
                                                 ArrayList<String> urls, int position, Goods goods) {
        final GoodsImageFragment f = new GoodsImageFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putStringArrayList("urls", urls);
        args.putInt("position", position);
        args.putParcelable("goods", goods);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, each field falls back to null, or to 0 for position, so this page is
        // then treated as the first one.
        imageUrl = getArguments() != null ? getArguments().getString("url")
                : null;
        urls = getArguments() != null ? getArguments().getStringArrayList(
                "urls") : null;
        position = getArguments() != null ? getArguments().getInt("position")
                : 0;
        goods = getArguments() != null ? getArguments().<Goods>getParcelable(
                "goods") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(
                R.layout.item_good_image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(org.cj.R.id.image);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Width and height both take the screen width, so the image is square; on a 1080 px wide
        // screen it is 1080 x 1080.
        ViewGroup.LayoutParams layout = imageView
                .getLayoutParams();
        layout.width = AppConfig.getInstance().getScreenWidth();
        layout.height = AppConfig.getInstance().getScreenWidth();
        imageView.setLayoutParams(layout);
        // The first image stands for the video when the goods has one
        if (!TextUtils.isEmpty(goods.getVideo()) && position == 0) {
            Glide.with(getActivity())
                    .load(imageUrl).placeholder(
                    R.drawable.net).into(imageView);
            getView().findViewById(R.id.iv).setVisibility(View.VISIBLE);
        } else {
            Glide.with(getActivity())
                    .load(imageUrl).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(goods.getVideo()) && position == 0) {
                    Uri uri = Uri.parse(goods.getVideo());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The type is fixed to "video/mp4". When no app can handle it, the tap does
                    // nothing.
                    intent.setDataAndType(uri, "video/mp4");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The tapped URL is looked up in the list by this page's position, and the
                    // whole list is passed so the zoom view can page through every image.
                    ImageZoom.show(getActivity(), urls.get(position), urls);
                }

            }
        });
    }

}
