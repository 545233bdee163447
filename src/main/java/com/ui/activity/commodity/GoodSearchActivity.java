/*
 * Searches the shop's goods by keyword and shows them in a paged pull list with load-more after
 * the first page. A search stores the keyword in the shared query and runs a refresh. Each
 * response either replaces or extends goods, depending on whether the query is in its refresh
 * state. Row buttons open GoodsDetail for editing, send a GoodsOperateRequest that flips the
 * item's status, or hand sharing to GoodsActions. Tapping a row opens the item's detail.
 */
package com.ui.activity.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.adapter.GoodsAdapter;
import com.api.GoodsOperateRequest;
import com.api.GoodsSearchRequest;
import com.bean.ConfigBean;
import com.bean.Goods;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.goods.GoodsDetail;
import com.utils.GoodsActions;

import core.net.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.cj.exception.SessionException;

import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

/**
 * 商品搜索：按关键字搜索店铺商品，点击打开商品详情
 */
public class GoodSearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener, RefreshListView.IListViewListener {
    PullListView listView;
    GoodsAdapter adapter;
    EditText searchEdit;
    ConfigBean query = new ConfigBean();
    /**
     * The adapter is given this same list, and setData is called after every change so it redraws.
     */
    List<Goods> goods = new ArrayList<Goods>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_search;
    }

    @Override
    public int getTitleId() {
        return R.string.goods_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        listView = (PullListView) findViewById(R.id.listView);
        adapter = new GoodsAdapter(this, goods);
        // 行内按钮与首页列表（HomeFragment）相同：上架/下架发操作，编辑打开商品详情，分享交给 GoodsActions
        adapter.setOnOperateListener(new GoodsAdapter.OnOperateListener() {
            @Override
            public void onOperate(String operateType, String goodId, int count) {
                // Operation "3" means edit and opens the detail screen without a request. Any
                // other code goes to the server, with count carried as the row index that the
                // success handler reads back.
                if (operateType.equals("3")) {
                    startActivity(new Intent(GoodSearchActivity.this, GoodsDetail.class).putExtra("op", "3").putExtra(Goods.class.getName(), goods.get(count)));
                } else {
                    sendRequest(new GoodsOperateRequest(goodId, operateType, count), null, 0);
                }
            }
        });
        adapter.setOnGoodsActionListener(new GoodsAdapter.OnGoodsActionListener() {
            @Override
            public void onGoodsAction(Goods item) {
                try {
                    // Passes the logged-in user's getSku along. Without a session the action is
                    // skipped and only logged.
                    GoodsActions.handleGoods(GoodSearchActivity.this, item, getLoggedInUser().getSku());
                } catch (SessionException e) {
                    e.printStackTrace();
                }
            }
        });
        listView.setAdapter(adapter);
        searchEdit = (EditText) findViewById(R.id.editText1);
        findViewById(R.id.textView).setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        listView.setIListViewListener(this);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a search response shows more results than are held.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView:
                search();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int id, KeyEvent event) {
        // Returns true for every editor action, so all of them are consumed, but only the search
        // action starts a search.
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }
        return true;
    }

    /**
     * 关键字为空时提示，不搜索
     */
    void search() {
        hideKeyboard();
        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            showToast(R.string.SEARCH_KEY_IS_NULL);
        } else {
            // The keyword is stored through setSortOrder on the query, and onRefresh sends it from
            // there.
            query.setSortOrder(searchEdit.getText().toString().trim());
            onRefresh();
        }
    }

    /*刷新*/
    @Override
    public void onRefresh() {
        // Every refresh, including a new search, restarts from the first page.
        this.query.resetStatus();
        this.listView.setPullLoadEnable(false);
        sendRequest(new GoodsSearchRequest(query), null, -1);
    }

    /*加载更多*/
    @Override
    public void onLoadMore() {
        // Uses the same paging rule as the goods list: with 10 items held, the next request starts
        // at 11.
        this.query.setStatus(String.valueOf(this.goods.size() + 1));
        sendRequest(new GoodsSearchRequest(query), null, -1);
    }

    @Override
    public void onRequestError(ApiRequest request, Throwable error) {
        super.onRequestError(request, error);
        // Ends whichever animation is running for any failed request, whatever its type.
        if (this.query.isEnabled()) {
            this.listView.stopRefresh(false, error);
        } else {
            this.listView.stopLoadMore();
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof GoodsSearchRequest) {
            GoodsSearchRequest response = (GoodsSearchRequest) request;
            if (this.query.isEnabled()) {
                goods.clear();
                this.listView.stopRefresh(true, null);
            } else {
                this.listView.stopLoadMore();
            }
            // A null goods list counts as no results, so the empty view appears.
            if (response.getGoods() != null) {
                goods.addAll(response.getGoods());
            }
            adapter.setData(goods);
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
            // Load-more stays on while fewer items are held than getSum; 10 of 10 turns it off.
            this.listView.setPullLoadEnable(goods.size() < response.getSum());
        } else if (request instanceof GoodsOperateRequest) {
            // The row index comes back from the request. Status "0" becomes "1" with the listing
            // toast, "1" becomes "0" with the delisting toast, and any other status is left
            // unchanged.
            Goods g = goods.get(((GoodsOperateRequest) request).getCount());
            if (g.getStatus().equals("0")) {
                showToast(R.string.upload_success);
                g.setStatus("1");
            } else if (g.getStatus().equals("1")) {
                showToast(R.string.download_success);
                g.setStatus("0");
            }
            adapter.setData(goods);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第 0 行是列表头
        if (position != 0) {
            // So the row at position n shows goods.get(n - 1).
            startActivity(new Intent(this, GoodsDetail.class).putExtra(Goods.class.getName(), goods.get(position - 1)));
        }
    }
}
