/*
 * Shows the shop's goods in two lists, type 1 and type 2, chosen by a radio group and loaded page
 * by page through GoodsListRequest with pull-to-refresh and load-more. Switching tabs rebuilds the
 * list and adapter and then triggers a refresh. The adapter's buttons either send a
 * GoodsOperateRequest that moves an item to the other list, or open GoodsDetail for editing. The
 * query object carries paging state between refresh, load-more and the response handlers, and its
 * isEnabled flag tells a list response whether to replace or append.
 */
package com.ui.activity.bascic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.adapter.GoodsAdapter;
import com.adapter.SoldOutGoodsAdapter;
import com.api.GoodsListRequest;
import com.api.GoodsOperateRequest;
import com.bean.ConfigBean;
import com.bean.Goods;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.goods.GoodsDetail;

import core.net.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

/**
 * 商品管理：出售中（1）和已下架（2）两个列表，上架、下架，查看详情
 */
public class GoodsManageActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, RefreshListView.IListViewListener {
    PullListView listView;
    SoldOutGoodsAdapter adapter;
    ConfigBean query = new ConfigBean();
    List<Goods> goods = new ArrayList<Goods>();
    /**
     * 1 selects the first tab and 2 the second. It decides which list is requested, which
     * operation code is sent, and which toast follows an operation.
     */
    int type = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_manage;
    }

    @Override
    public int getTitleId() {
        return R.string.goods_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Checking the first radio button at the end fires onCheckedChanged, which builds the
        // adapter and runs the first load; the list has no adapter before that.
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        listView = (PullListView) findViewById(R.id.listView);
        listView.setIListViewListener(this);
        listView.setPullRefreshEnable(true);
        ((RadioGroup) findViewById(R.id.radiogroup)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radioButton1)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the second button falls back to type 1.
        type = checkedId == R.id.radioButton2 ? 2 : 1;
        // Each tab switch gets a fresh list and adapter, so rows from the previous tab never show
        // while the new request is pending.
        goods = new ArrayList<Goods>();
        adapter = new SoldOutGoodsAdapter(this, goods, type);
        // 出售中的商品下架（"2"），已下架的商品上架（"1"）
        adapter.setListener(new GoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(String action, String goodsId) {
                // The row is found by id rather than by position, and its index is stored in the
                // request so the success handler can remove that row.
                for (int i = 0; i < goods.size(); i++) {
                    if (goods.get(i).getId().equals(goodsId)) {
                        sendRequest(new GoodsOperateRequest(goodsId, type == 1 ? "2" : "1", i), null, 0);
                        break;
                    }
                }
            }
        });
        // 编辑：与首页列表一样打开商品详情的编辑（op "3"）
        adapter.setActionListener(new SoldOutGoodsAdapter.OnGoodsActionListener() {
            @Override
            public void onGoodsAction(String index, String goodsId) {
                startActivity(new Intent(GoodsManageActivity.this, GoodsDetail.class).putExtra("op", "3")
                        .putExtra(Goods.class.getName(), goods.get(Integer.parseInt(index))));
            }
        });
        listView.setAdapter(adapter);
        onRefresh();
    }

    /*刷新*/
    @Override
    public void onRefresh() {
        // resetStatus clears the paging position that onLoadMore sets, and setTotal carries the
        // tab type. Load-more stays off until a response shows more items exist.
        this.query.resetStatus();
        this.query.setTotal(type);
        this.listView.setPullLoadEnable(false);
        sendRequest(new GoodsListRequest(query), null, -1);
    }

    /*加载更多*/
    @Override
    public void onLoadMore() {
        // The next page starts at the 1-based position after the last loaded item; with 20 items
        // held the request asks from 21.
        this.query.setStatus(String.valueOf(this.goods.size() + 1));
        sendRequest(new GoodsListRequest(query), null, -1);
    }

    @Override
    public void onRequestError(ApiRequest request, Throwable error) {
        super.onRequestError(request, error);
        // Only list requests end the pull or load-more animation; errors from operations are left
        // to the base class.
        if (request instanceof GoodsListRequest) {
            if (this.query.isEnabled()) {
                this.listView.stopRefresh(false, error);
            } else {
                this.listView.stopLoadMore();
            }
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof GoodsListRequest) {
            GoodsListRequest response = (GoodsListRequest) request;
            // A refresh replaces the list, while a load-more appends to it.
            if (this.query.isEnabled()) {
                goods.clear();
                this.listView.stopRefresh(true, null);
            } else {
                this.listView.stopLoadMore();
            }
            goods.addAll(response.getGoods());
            adapter.setData(goods);
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
            // More pages are offered while fewer items are held than the server's getSum total;
            // for example, 20 of 45 keeps load-more on and 45 of 45 turns it off.
            this.listView.setPullLoadEnable(goods.size() < response.getSum());
        }
        if (request instanceof GoodsOperateRequest) {
            // getCount returns the row index stored when the request was built. The bounds check
            // covers the list having shrunk, for example after a refresh, before the response
            // arrived.
            int position = ((GoodsOperateRequest) request).getCount();
            showToast(type == 1 ? R.string.download_success : R.string.upload_success);
            // 商品已移到另一个列表
            if (position < goods.size()) {
                goods.remove(position);
            }
            adapter.setData(goods);
        }
    }
}
