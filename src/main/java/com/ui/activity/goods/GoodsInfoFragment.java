/*
 * Shows the detail page of one goods item: a square, swipeable image pager with a page counter,
 * the item's text fields, its price list and a countdown. onViewCreated binds every view and
 * starts the countdown; showGoods must then be called with the loaded Goods to fill them, and
 * until then the fragment holds an empty Goods and an empty image list. A Timer thread decrements
 * remainingSeconds each second and posts a message that timerHandler turns into HH:MM:SS text.
 * Taps share the item, ask the host GoodsDetail activity to open the shop, or pass a
 * GoodsOperateRequest to sendRequest, and onRequestSuccess then flips the status, swaps the button
 * icon and broadcasts "refreshData".
 */
package com.ui.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.base.BaseFragment;
import com.adapter.GoodsListAdapter;
import com.api.GoodsOperateRequest;
import com.bean.Goods;
import com.c.AppConfig;
import com.selnovia.common.R;
import com.utils.GoodsActions;
import com.utils.html.HtmlTagHandler;
import com.view.HackyViewPager;
import com.view.MyListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import core.net.request.ApiRequest;
import org.cj.exception.SessionException;

public class GoodsInfoFragment extends BaseFragment implements View.OnClickListener {
    ImagePagerAdapter imageAdapter;
    TextView timeText;
    GoodsListAdapter goodsListAdapter;
    private TextView perPersonLimitText;
    private TextView communityLimitText;
    private ImageButton collectButton;
    private MyListView goodsList;
    private LinearLayout purchaseLimitLayout;

    HackyViewPager viewPager;
    FrameLayout imageLayout;
    LinearLayout indicatorLayout;
    ImageView imageView;
    TextView indicatorText, indicatorSumText;
    TextView titleText;// 标题
    TextView subtitleText;// 描述
    TextView priceText;
    TextView soldText;// 销量
    TextView stockText;// 库存
    TextView minOrderText;// 起订量
    TextView deliveryFeeText;// 运费
    TextView brandText;// 品牌

    TextView unitText;// 单位

    TextView tagText;
    TextView detailText;
    TextView quantityText;// 数量
    TextView textView10;
    TextView textView11;
    TextView textView12;

    LinearLayout limitLayout;// 限购
    RelativeLayout deliverTimeLayout;// 送货时间
    /**
     * Starts as an empty Goods so that onViewCreated can read its prices for the list adapter
     * before showGoods supplies the real item.
     */
    Goods goods = new Goods();

    /**
     * One shared list: the pager adapter and every GoodsImageFragment get this same object, and
     * showGoods refills it in place instead of replacing it.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goodsdetail_good,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (HackyViewPager) view.findViewById(R.id.pager);
        indicatorText = (TextView) view.findViewById(R.id.indicator);
        indicatorSumText = (TextView) view.findViewById(R.id.indicator_sum);
        imageAdapter = new ImagePagerAdapter(getChildFragmentManager(),
                imageUrls);
        viewPager.setAdapter(imageAdapter);
        indicatorLayout = (LinearLayout) view
                .findViewById(R.id.indicator_layout);
        imageView = (ImageView) view.findViewById(R.id.imageView1);
        imageLayout = (FrameLayout) view.findViewById(R.id.img_layout);
        titleText = (TextView) view.findViewById(org.cj.R.id.textView1);
        subtitleText = (TextView) view.findViewById(R.id.textView2);
        priceText = (TextView) view.findViewById(R.id.textView3);
        soldText = (TextView) view.findViewById(R.id.textView4);
        stockText = (TextView) view.findViewById(R.id.textView5);
        minOrderText = (TextView) view.findViewById(R.id.textView4_0);
        deliveryFeeText = (TextView) view.findViewById(R.id.textView3_0);
        brandText = (TextView) view.findViewById(R.id.textView6_0);

        goodsList = (MyListView) view.findViewById(R.id.listView);
        goodsListAdapter = new GoodsListAdapter(getActivity(), goods.getPrices());
        goodsList.setAdapter(goodsListAdapter);

        unitText = (TextView) view.findViewById(R.id.textView6);

        timeText = (TextView) view.findViewById(R.id.tv_time);
        // The first tick comes one second after the view is created and then one comes every
        // second. Before showGoods sets remainingSeconds, each tick shows 00:00:00.
        countdownTimer.schedule(countdownTask, 1000, 1000);
        collectButton = (ImageButton) view.findViewById(R.id.button1);
        collectButton.setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        view.findViewById(R.id.button3).setOnClickListener(this);
        tagText = (TextView) view.findViewById(R.id.textView7);
        detailText = (TextView) view.findViewById(R.id.textView8);
        quantityText = (TextView) view.findViewById(R.id.textView9);
        textView10 = (TextView) view.findViewById(R.id.textView10);
        textView11 = (TextView) view.findViewById(R.id.textView11);
        textView12 = (TextView) view.findViewById(R.id.textView12);
        purchaseLimitLayout = (LinearLayout) view.findViewById(R.id.xiangou_layout);
        perPersonLimitText = (TextView) view.findViewById(R.id.textView13);
        communityLimitText = (TextView) view.findViewById(R.id.textView14);

        limitLayout = (LinearLayout) view.findViewById(R.id.limit_layout);
        deliverTimeLayout = (RelativeLayout) view
                .findViewById(R.id.deliver_time_layout);

        // Makes the image area square at screen width, matching the size each GoodsImageFragment
        // gives its own image.
        ViewGroup.LayoutParams layout = imageLayout
                .getLayoutParams();
        layout.width = AppConfig.getInstance().getScreenWidth();
        layout.height = AppConfig.getInstance().getScreenWidth();
        imageLayout.setLayoutParams(layout);

        imageAdapter.setUrls(imageUrls);
        // The counter starts at page 1; the total is the list size, which is 0 until showGoods
        // fills the list.
        indicatorText.setText(1 + "");
        indicatorSumText.setText("/" + imageUrls.size());
        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Pages are zero-based, so with 4 images the third page shows "3" next to
                        // "/4".
                        indicatorText.setText(String.valueOf(position + 1));
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        view.findViewById(R.id.layout_2).setOnClickListener(this);
    }

    /**
     * Uses the views bound in onViewCreated, so it must not be called before that. Each call
     * clears and refills imageUrls and resets the countdown from the goods data.
     */
    public void showGoods(Goods goods) {
        this.goods = goods;
        imageUrls.clear();
        goodsListAdapter.setData(goods.getPrices());
        if (goods.getPrices().size() == 0)
            goodsList.setVisibility(View.GONE);
        // The countdown value comes from a string; text that is not a whole number makes
        // Integer.parseInt throw NumberFormatException out of this method.
        remainingSeconds = Integer.parseInt(goods.getXgTime());
        // Only status "0" and "1" pick an icon; any other value keeps the current one. onClick and
        // onRequestSuccess use the same two values.
        if (goods.getStatus().equals("0")) {
            collectButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.tinajia1));
        } else if (goods.getStatus().equals("1")) {
            collectButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.jianhao1));
        }
        // If the goods has no image list, its single img value is used instead, so the list holds
        // at least one entry from here on.
        imageUrls.addAll(goods.getImages());
        if (imageUrls.size() == 0) {
            imageUrls.add(goods.getImg());
        }
        // A new adapter over the refilled list is set on the pager, and the total count is updated
        // to match.
        imageAdapter = new ImagePagerAdapter(getChildFragmentManager(),
                imageUrls);
        viewPager.setAdapter(imageAdapter);
        imageAdapter.setUrls(imageUrls);
        viewPager.setVisibility(imageUrls.size() == 0 ? View.GONE
                : View.VISIBLE);
        indicatorSumText.setText("/" + imageUrls.size());
        indicatorLayout.setVisibility(imageUrls.size() == 0 ? View.GONE
                : View.VISIBLE);
        imageView.setVisibility(View.GONE);

        titleText.setText(goods.getName());
        subtitleText.setText(goods.getDescription());
        soldText.setText("已售：" + goods.getSalesSum());
        stockText.setText("库存：" + goods.getKcSum());
        // The first limit text shows the per-person limit when there is one. Otherwise it takes
        // the community limit. With XgSum "0" and VillageXg "5", the first text reads the
        // community label with 5 and the second stays unset.
        if (!TextUtils.isEmpty(goods.getXgSum()) && !goods.getXgSum().equals("0")) {
            perPersonLimitText.setText("每人限购：" + goods.getXgSum());
        }
        if (!TextUtils.isEmpty(goods.getVillageXg()) && !goods.getVillageXg().equals("0")) {
            if (!TextUtils.isEmpty(goods.getXgSum()) && !goods.getXgSum().equals("0")) {
                communityLimitText.setText("小区限购：" + goods.getVillageXg());
            } else {
                perPersonLimitText.setText("小区限购：" + goods.getVillageXg());
            }
        }
        // An empty string and "0" both count as no limit; when both limits are absent, the whole
        // limit row is hidden.
        if ((TextUtils.isEmpty(goods.getXgSum()) || goods.getXgSum().equals("0")) &&
                (TextUtils.isEmpty(goods.getVillageXg()) || goods.getVillageXg().equals("0"))) {
            purchaseLimitLayout.setVisibility(View.GONE);
        }
        unitText.setText("单位：" + goods.getUnit());
        // The brand row is made visible only when a brand name exists; otherwise it keeps the
        // visibility from the layout.
        if (!TextUtils.isEmpty(goods.getBrand().getName())) {
            brandText.setVisibility(View.VISIBLE);
            brandText.setText("品牌：" + goods.getBrand().getName());
        }
        minOrderText.setText("起订量：" + goods.getQidingNum());
        // The fee text is filled with "0.00" through HtmlTagHandler and then hidden on the next
        // line.
        deliveryFeeText.setText(Html.fromHtml(
                getString(R.string.good_kdf,
                        "0.00"), null,
                new HtmlTagHandler()));
        deliveryFeeText.setVisibility(View.GONE);
        tagText.setText(goods.getXsm());
        limitLayout.setVisibility(View.GONE);
        // The price and a default quantity of 1 go into one format argument; updateQuantity later
        // replaces it with the bare number.
        quantityText.setText(getString(R.string.choose_num_135, goods.getPrice() + " 1"));
    }

    /**
     * Rewrites the quantity line with only the given number, without the price that showGoods put
     * in front.
     */
    public void updateQuantity(int quantity) {
        quantityText
                .setText(getString(R.string.choose_num_135, String.valueOf(quantity)));
    }

    /**
     * Written by the timer thread and read by the handler. showGoods resets it, and it never goes
     * below 0.
     */
    private int remainingSeconds = 0;
    int hours = 0;
    int minutes = 0;
    int seconds = 0;
    Timer countdownTimer = new Timer();
    // Counts down once a second and lets the handler update the text on the main thread
    TimerTask countdownTask = new TimerTask() {

        @Override
        public void run() {
            // This runs off the main thread, so the text is not set here. The message hands the
            // update to the handler. The count stops at 0.
            if (remainingSeconds > 0) remainingSeconds--;
            Message msg = new Message();
            msg.what = 1;
            timerHandler.sendMessage(msg);
        }
    };

    public Handler timerHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Hours are not wrapped at 24: 3725 seconds gives 01:02:05 and 90000 seconds
                    // gives 25:00:00.
                    seconds = remainingSeconds % 60;
                    minutes = (remainingSeconds / 60) % 60;
                    hours = (remainingSeconds / 60) / 60;
                    // Fragment.getString throws IllegalStateException once the fragment is
                    // detached, so a tick that arrives late is dropped here instead of crashing.
                    try {
                        timeText.setText(getString(
                                R.string.goods_time_1_s,
                                String.format("%02d:%02d:%02d", hours, minutes,
                                        seconds)));
                    } catch (Exception e) {
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops all further ticks. A Timer cannot be scheduled again once cancelled.
        countdownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:
                try {
                    // The cast needs the host activity to be GoodsDetail. If getLoggedInUser
                    // throws SessionException, the stack trace is printed and nothing is shared.
                    GoodsActions.shareGoods(getActivity(), goods,
                            ((GoodsDetail) getActivity()).getLoggedInUser().getId());
                } catch (SessionException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.button1:
                // Status "0" sends operation "1" and status "1" sends operation "2"; any other
                // status sends nothing. The status is not changed here; onRequestSuccess flips it.
                if (goods.getStatus().equals("0")) {
                    sendRequest(new GoodsOperateRequest(goods.getId(), "1",
                            0), null, 0);
                } else if (goods.getStatus().equals("1")) {
                    sendRequest(new GoodsOperateRequest(goods.getId(), "2",
                            0), null, 0);
                }
                break;

            case R.id.button2:
                ((GoodsDetail) getActivity()).openShop();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        // Flips the status between "0" and "1", shows the matching toast and icon, then tells
        // listeners about the change.
        if (request instanceof GoodsOperateRequest) {
            if (goods.getStatus().equals("0")) {
                goods.setStatus("1");
                showToast(R.string.upload_success);
                collectButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.jianhao1));
            } else if (goods.getStatus().equals("1")) {
                goods.setStatus("0");
                showToast(R.string.download_success);
                collectButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.tinajia1));
            }
            // The broadcast carries the item's position from GoodsDetail and the new status, sent
            // as "1" only when the status is now "1" and as "0" in every other case.
            Intent intent = new Intent();
            intent.setAction("refreshData");
            intent.putExtra("position", ((GoodsDetail) getActivity()).getPosition());
            intent.putExtra("goodStatus", goods.getStatus().equals("1") ? "1" : "0");
            getActivity().sendBroadcast(intent);
        }
    }


    /**
     * Builds one GoodsImageFragment per URL. getCount reads this adapter's list, while each page
     * gets the fragment-wide imageUrls list.
     */
    private class ImagePagerAdapter extends FragmentPagerAdapter {
        public ArrayList<String> urls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }

        public void setUrls(ArrayList<String> urls) {
            this.urls = urls;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages rather than throwing.
            return this.urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = this.urls.get(position);
            // Each page gets the whole imageUrls list and the current goods, so page 0 can check
            // for a video and any page can open the zoom viewer over every image.
            return GoodsImageFragment.newInstance(url, imageUrls, position,
                    goods);
        }
    }
}
