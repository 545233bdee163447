/*
 * Builds the home tab from three parts: a banner slider, a goods list that refreshes by pulling in
 * both directions, and a red dot for new messages. A header refresh sends HomeIndexRequest, and
 * its response replaces the banners, the goods and the server message marker. A footer refresh
 * sends GoodsSearchRequest with the shared ConfigBean offset and appends to goods. Goods
 * operations other than "3" go out as GoodsOperateRequest and flip the row's status on success. A
 * "refreshData" broadcast, registered for the life of the view, sets a row's status from
 * elsewhere. The red dot compares a locally cached PointRecord with the server one, which is also
 * cached under "MESSAGE_POINT_NET" for MeFragment to read.
 */
package com.quarevex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import c.base.BaseFragment;

import f.CacheStore;

import com.adapter.GoodsAdapter;
import com.bean.Advert;
import com.bean.ConfigBean;
import com.bean.Goods;
import com.bean.PointRecord;
import com.c.AppConfig;
import com.api.GoodsOperateRequest;
import com.api.GoodsSearchRequest;
import com.api.HomeIndexRequest;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.Main;
import com.ui.activity.bascic.AYMessage;
import com.ui.activity.commodity.GoodSearchActivity;
import com.ui.activity.goods.GoodsDetail;
import com.ui.activity.qrcode.Scaner;
import com.utils.GoodsActions;
import com.view.BannerSliderView;
import com.view.MyListView;

import core.net.request.ApiRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.exception.SessionException;
import org.cj.layout.PullToRefreshLayout;

import v.Widget.library.Indicators.PagerIndicator;
import v.Widget.library.SliderLayout;
import v.Widget.library.SliderTypes.BaseSliderView;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshLayout.OnHeaderRefreshListener, PullToRefreshLayout.OnFooterRefreshListener {

    /**
     * Banner height is screen width divided by this value: a 1080-pixel-wide screen gives
     * 360-pixel banners.
     */
    public static final int SLIDER_HEIGHT_RATIO = 3;
    private SliderLayout slider;
    private MyListView goodsList;
    private RefreshDataReceiver refreshReceiver;
    private RelativeLayout hintLayout;
    /**
     * Marker cached under "MESSAGE_POINT_NATIVE"; the red dot is hidden only when it equals
     * netMessage.
     */
    private PointRecord nativeMessage;

    private PullToRefreshLayout refreshLayout;

    private ImageView messagePointView;

    /**
     * Replaced by the response's list on each home load, not refilled in place.
     */
    private List<Advert> banners = new ArrayList<Advert>();

    ConfigBean request = new ConfigBean();
    /**
     * Replaced by the list from each home response. Footer pages, operate results and broadcasts
     * then all index and modify that current list, so a row position is only meaningful against
     * it.
     */
    private List<Goods> goods = new ArrayList<Goods>();
    GoodsAdapter goodsAdapter;

    private PointRecord netMessage = new PointRecord();
    /**
     * Stays false until the first home response, so onResume does not compare against the empty
     * placeholder in netMessage.
     */
    private boolean hasNetData = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.layout_search).setOnClickListener(this);
        view.findViewById(R.id.bt_scan).setOnClickListener(this);
        view.findViewById(R.id.bt_msg).setOnClickListener(this);

        messagePointView = (ImageView) view.findViewById(R.id.message_point);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr);
        refreshLayout.setOnFooterRefreshListener(this);
        refreshLayout.setOnHeaderRefreshListener(this);
        refreshLayout.setPullToRefresh(true);
        refreshLayout.setPullLoadMore(true);//向上拉

        slider = (SliderLayout) getView().findViewById(R.id.slider);//轮播
        slider.setDuration(4000);
        hintLayout = (RelativeLayout) view.findViewById(R.id.all_hint_layout);
        goodsList = (MyListView) view.findViewById(R.id.listView);
        goodsList.setOnItemClickListener(this);
        goodsAdapter = new GoodsAdapter(getActivity(), goods);
        // For operate type "3", count is used as the row position in goods. Other types send it in
        // GoodsOperateRequest, and onRequestSuccess reads it back as the same row position.
        goodsAdapter.setOnOperateListener(new GoodsAdapter.OnOperateListener() {
            @Override
            public void onOperate(final String operateType, String goodId, int count) {
                if (operateType.equals("3")) {
                    startActivity(new Intent(getActivity(), GoodsDetail.class).putExtra("op", "3").putExtra("position", count).putExtra(Goods.class.getName(), goods.get(count)));//到商品详情
                } else {
                    sendRequest(new GoodsOperateRequest(goodId, operateType, count), null, 0);//上架下架等其他操作
                }
            }
        });

        goodsAdapter.setOnGoodsActionListener(new GoodsAdapter.OnGoodsActionListener() {
            @Override
            public void onGoodsAction(Goods goods) {
                try {
                    // The cast assumes the host activity is Main; if no user session exists,
                    // SessionException skips the action and only prints the trace.
                    GoodsActions.handleGoods(getActivity(), goods, ((Main) getActivity()).getLoggedInUser().getSku());
                } catch (SessionException e) {
                    e.printStackTrace();
                }
            }
        });

        goodsList.setAdapter(goodsAdapter);

        // The first load reuses the header-refresh path; onHeaderRefresh ignores its argument, so
        // null is accepted.
        onHeaderRefresh(null);

        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshData");
        refreshReceiver = new RefreshDataReceiver();
        // This is paired with unregisterReceiver in onDestroyView, so each view registers its own
        // receiver and releases it with the view.
        getActivity().registerReceiver(refreshReceiver, filter);//动态注册广播接收者
    }

    @Override
    public void onResume() {
        super.onResume();

        if (hasNetData) updateMessagePoint();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshLayout view) {
        // Resets the paging offset so the next footer load counts from the freshly loaded home
        // list.
        request.resetStatus();
        goods.clear();
        sendRequest(new HomeIndexRequest(), null, -1);
    }

    @Override
    public void onFooterRefresh(PullToRefreshLayout view) {//请求额外的商品数据
        // Next 1-based offset: with 10 goods shown the search asks from "11".
        request.setStatus(String.valueOf(goods.size() + 1));
        sendRequest(new GoodsSearchRequest(request), null, -1);
    }

    @Override
    public void onRequestSuccess(ApiRequest result) {
        super.onRequestSuccess(result);

        if (result instanceof HomeIndexRequest) {
            refreshLayout.onHeaderRefreshComplete();
            HomeIndexRequest homeIndexRequest = (HomeIndexRequest) result;
            // The old banner list is emptied before the field points at the response's list; goods
            // is likewise taken by reference, so later appends and status edits change the
            // response's own list.
            banners.clear();
            banners = homeIndexRequest.getAdvs();
            goods = homeIndexRequest.getGoods();

            // The hint layout and the list are shown or hidden together, depending only on whether
            // any goods came back.
            if (goods.size() == 0) {
                hintLayout.setVisibility(View.GONE);
                goodsList.setVisibility(View.GONE);
            } else {
                hintLayout.setVisibility(View.VISIBLE);
                goodsList.setVisibility(View.VISIBLE);
            }

            goodsAdapter.setData(goods);
            updateBanners();

            // The server marker is cached so MeFragment can read it. A failed cache write is only
            // logged, and the dot is still updated from the in-memory copy.
            netMessage = homeIndexRequest.getMsgDates();
            hasNetData = true;
            try {
                CacheStore.getInstance().put("MESSAGE_POINT_NET", netMessage);//缓存
            } catch (IOException e) {
                e.printStackTrace();
            }
            updateMessagePoint();

        } else if (result instanceof GoodsSearchRequest) {
            goods.addAll(((GoodsSearchRequest) result).getGoods());
            goodsAdapter.setData(goods);
            refreshLayout.onFooterRefreshComplete();
            // The toast depends on the size of this page only, not on any total.
            if (((GoodsSearchRequest) result).getGoods().size() == 0) showToast(R.string.NO_MORE_INFO);
        } else if (result instanceof GoodsOperateRequest) {//上下架等操作
            // getCount returns the row position given when onOperate built the request, and it is
            // used as an index into the current goods list.
            int position = ((GoodsOperateRequest) result).getCount();
            Goods g = goods.get(position);
            // Status "0" becomes "1" with the upload toast and "1" becomes "0" with the download
            // toast. Any other status is left as it is and shows no toast.
            if (g.getStatus().equals("0")) {
                showToast(R.string.upload_success);
                goods.get(position).setStatus("1");//保存为新状态
            } else if (g.getStatus().equals("1")) {
                showToast(R.string.download_success);
                goods.get(position).setStatus("0");//保存为新状态
            }
            goodsAdapter.setData(goods);
        }
    }

    private void updateMessagePoint() {
        try {
            // If no local marker is cached yet, one is seeded with lastId "1" and points "2" and
            // stored, so later runs compare against those values.
            nativeMessage = (PointRecord) CacheStore.getInstance().get("MESSAGE_POINT_NATIVE", null);
            if (nativeMessage == null) {
                nativeMessage = new PointRecord();
                nativeMessage.setLastId("1");
                nativeMessage.setPoints("2");
                CacheStore.getInstance().put("MESSAGE_POINT_NATIVE", nativeMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both lastId and points must match to hide the dot. If either marker is null, the dot
        // keeps its current visibility.
        if (nativeMessage != null && netMessage != null) {
            //本地标记等于网络消息标记
            if (nativeMessage.getLastId().equals(netMessage.getLastId()) && nativeMessage.getPoints().equals(netMessage.getPoints())) {
                messagePointView.setVisibility(View.GONE);//隐藏红点
            } else {//本地标记不等于网络消息标记，消息有更新
                messagePointView.setVisibility(View.VISIBLE);//显示红点
            }
        }
    }

    private void updateBanners() {
        // Old slides are removed and cycling is stopped before rebuilding, so slides from an
        // earlier load never remain.
        slider.removeAllSliders();
        slider.stopAutoCycle();

        if (banners.size() > 0) {
            ViewGroup.LayoutParams layoutParams = slider.getLayoutParams();
            // Height is only written when it differs: a 720-pixel-wide screen needs 240, and an
            // existing 240 is left untouched.
            if (layoutParams.height !=
                    AppConfig.getInstance().getScreenWidth() / SLIDER_HEIGHT_RATIO) {
                layoutParams.height =
                        AppConfig.getInstance().getScreenWidth() / SLIDER_HEIGHT_RATIO;
                slider.setLayoutParams(layoutParams);
            }
        }

        // Each slide captures its own banner and opens IBrower with page code 20, the banner title
        // and its id.
        for (final Advert banner : banners) {
            BannerSliderView sliderView = new BannerSliderView(getActivity());
            sliderView.image(banner.getImg());
            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    startActivity(new Intent(getActivity(), IBrower.class).putExtra(IBrower.class.getSimpleName(), 20).putExtra("title", banner.getTitle()).putExtra("id", banner.getId()));
                }
            });
            slider.addSlider(sliderView);
        }

        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);//指示器设置位置
        slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);//是否显示指示器
        slider.getSliderAdapter().notifyDataSetChanged();

        // Auto-cycling runs only with two or more slides; a single banner stays still.
        if (banners.size() > 1) {//轮播图个数
            slider.startAutoCycle();
        } else {
            slider.stopAutoCycle();
        }

        // With no banners the slider is hidden, and the height adjustment above was skipped.
        if (banners.size() > 0) slider.setVisibility(View.VISIBLE);
        else slider.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the goods index, with no header offset.
        startActivity(new Intent(getActivity(), GoodsDetail.class).putExtra("position", position).putExtra(Goods.class.getName(), goods.get(position)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads whenever search returns without setting a result, including on Back.
        if (resultCode == Activity.RESULT_CANCELED) {
            onHeaderRefresh(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                // Request code 0; only a cancelled result from search triggers a reload in
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), GoodSearchActivity.class), 0);
                break;
            case R.id.bt_scan:
                startActivity(new Intent(getActivity(), Scaner.class));
                break;
            case R.id.bt_msg:
                startActivity(new Intent(getActivity(), AYMessage.class));
                break;
        }
    }

    /**
     * 商品上下架，修改本地数据，时更新列表
     */
    class RefreshDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if ("refreshData".equals(action)) {
                // A missing "position" extra defaults to row 0, and positions outside the current
                // goods list are ignored. The status string is stored exactly as received.
                int postion = intent.getIntExtra("position", 0);
                if (postion < 0 || postion >= goods.size()) {
                    return;
                }
                String goodStatus = intent.getStringExtra("goodStatus");
                goods.get(postion).setStatus(goodStatus);
                goodsAdapter.setData(goods);
            }
        }
    }
}
