/*
 * Searches orders for one tab of the order screen, chosen by the 1-based "index" extra: tab 4 uses
 * ReturnOrderListRequest and any other value uses SpOrderListRequest, both driven by the shared
 * ConfigBean query. Pressing the keyboard's search action stores the entered text in the query and
 * refreshes, and pulling the list refreshes or loads more. Each response either replaces or
 * extends the orders list, depending on query.isEnabled(). The adapter's action callback sends a
 * delete or operate request, and on success either one shows a toast and refreshes the list.
 */
package com.ui.activity.bascic;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import c.MyApplication;

import com.adapter.ExchangeOrderAdapter;
import com.bean.ConfigBean;
import com.bean.Order;
import com.bean.OrderDetail2;
import com.bean.OrderInfo;
import com.selnovia.common.R;
import com.api.OrderDeleteRequest;
import com.api.OrderOperateRequest;
import com.api.ReturnOrderListRequest;
import com.api.SpOrderListRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;

import core.net.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

public class OrderSearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener, RefreshListView.IListViewListener {
    PullListView listView;
    ExchangeOrderAdapter adapter;
    EditText searchEdit;
    OrderInfo account;
    /**
     * Query object reused by every request; its status, sort field and sort order carry the paging
     * position, the tab number and the search text.
     */
    ConfigBean query = new ConfigBean();
    List<Order> orders = new ArrayList<Order>();
    int index;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sets its own theme and content view without calling the base initView, so no toolbar is
        // set up here.
        setTheme(R.style.SearchTheme);
        setContentView(R.layout.activity_order_search2);
        account = (OrderInfo) MyApplication.getInstance().getData(
                OrderInfo.class.getName());
        index = getIntent().getIntExtra("index", 1);
        listView = (PullListView) findViewById(R.id.listView);
        adapter = new ExchangeOrderAdapter(this, orders, index);
        adapter.setListener(new ExchangeOrderAdapter.OnExchangeActionListener() {
            @Override
            public void onOrderAction(int action, Order order, int index) {
                // Action 1 deletes the order and action 2 sends an OrderOperateRequest of type "2"
                // for it; any other action value is ignored.
                if (action == 1) {
                    sendRequest(new OrderDeleteRequest(order.getId(), "1"), null, 0);
                } else if (action == 2) {
                    OrderDetail2 detail = new OrderDetail2();
                    detail.setOrderId(order.getId());
                    detail.setType("2");
                    sendRequest(new OrderOperateRequest(detail), null, 0);
                }
            }
        });
        listView.setAdapter(adapter);
        searchEdit = (EditText) findViewById(R.id.editText1);
        findViewById(R.id.textView).setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        listView.setIListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicking the textView only closes this screen.
            case R.id.textView:
                exitActivity();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int id,
                                  KeyEvent event) {
        // Only the search action starts a query, but the method returns true for every action, so
        // the editor treats each one as handled.
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            query.setSortOrder(searchEdit.getText().toString());
            onRefresh();
        }
        return true;
    }

    /*刷新*/
    @Override
    public void onRefresh() {
        this.query.resetStatus();
        // Load-more stays off until a response reports whether more orders exist.
        this.listView.setPullLoadEnable(false);
        // The tab number is sent as the sort field on every list request.
        this.query.setSortField(String.valueOf(index));
        if (index == 4) {
            sendRequest(new ReturnOrderListRequest(query), null, -1);
        } else {
            sendRequest(new SpOrderListRequest(query), null, -1);
        }
    }

    /*加载更多*/
    @Override
    public void onLoadMore() {
        // The status holds the 1-based position of the next order to fetch, so 20 loaded orders
        // give "21".
        this.query.setStatus(String.valueOf(this.orders.size() + 1));
        this.query.setSortField(String.valueOf(index));
        if (index == 4) {
            sendRequest(new ReturnOrderListRequest(query), null, -1);
        } else {
            sendRequest(new SpOrderListRequest(query), null, -1);
        }
    }

    @Override
    public void onRequestError(ApiRequest request, Throwable error) {
        super.onRequestError(request, error);
        // The same isEnabled check as in onRequestSuccess decides whether to end the refresh with
        // the error or to end the load-more.
        if (this.query.isEnabled()) {
            this.listView.stopRefresh(false, error);
        } else {
            this.listView.stopLoadMore();
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);

        if (request instanceof SpOrderListRequest) {
            SpOrderListRequest response = (SpOrderListRequest) request;
            // A refresh replaces the list and a load-more appends to it.
            if (this.query.isEnabled()) {
                orders.clear();
            }
            orders.addAll(response.getOrders());
            if (this.query.isEnabled()) {
                this.listView.stopRefresh(true, null);
            } else {
                this.listView.stopLoadMore();
            }
            adapter.setData(orders);
            // Load-more stays available only while fewer orders are loaded than the reported
            // total: 20 of 35 keeps it on, 35 of 35 turns it off.
            this.listView.setPullLoadEnable(orders.size() < response.getTotal());

        }

        // Same handling as the block above, for the return orders requested on tab 4.
        if (request instanceof ReturnOrderListRequest) {
            ReturnOrderListRequest response = (ReturnOrderListRequest) request;
            if (this.query.isEnabled()) {
                orders.clear();
            }
            orders.addAll(response.getOrders());
            if (this.query.isEnabled()) {
                this.listView.stopRefresh(true, null);
            } else {
                this.listView.stopLoadMore();
            }
            adapter.setData(orders);
            this.listView.setPullLoadEnable(orders.size() < response.getTotal());
        }
        if (request instanceof OrderDeleteRequest) {
            showToast(R.string.delete_success);
            // After a delete or operate request succeeds, a full refresh reloads the list from the
            // first position.
            onRefresh();
        }
        if (request instanceof OrderOperateRequest) {
            showToast(R.string.cancle_return_success);
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Position 0 is ignored and position p opens orders.get(p - 1) in the browser screen,
        // passing the tab number, the order id and the order itself.
        if (position != 0) {
            Order order = orders.get(position - 1);
            startActivity(new Intent(this, IBrower.class).putExtra("index", index)
                    .putExtra(IBrower.class.getSimpleName(), 7).putExtra("id", order.getId())
                    .putExtra(Order.class.getName(), order));
        }
    }
}
