/*
 * Shows one tab of the order list, where the "index" argument is a status code. The code is sent
 * as the ConfigBean sort field, and it picks ReturnOrderListRequest when 4 and SpOrderListRequest
 * otherwise. Each onResume starts a refresh, which resets the offset. onLoadMore sends the next
 * 1-based offset. Both list responses are handled the same way: replace on refresh, append
 * otherwise, and keep load-more on while fewer orders are held than the total. Adapter actions
 * send delete or operate requests. On success the fragment reloads, and the host OrderList reloads
 * its counts as well.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import c.MyApplication;
import c.base.BaseFragment;

import com.adapter.ExchangeOrderAdapter;
import com.bean.ConfigBean;
import com.bean.Order;
import com.bean.OrderDetail2;
import com.bean.OrderInfo;
import com.api.OrderDeleteRequest;
import com.api.OrderOperateRequest;
import com.api.ReturnOrderListRequest;
import com.api.SpOrderListRequest;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.bascic.OrderList;

import core.net.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

/**
 * 列表
 */
public class OrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.IListViewListener {

    int status;

    OrderInfo userInfo;

    ExchangeOrderAdapter orderAdapter;

    PullListView listView;

    List<Order> orders = new ArrayList<Order>();

    ConfigBean request = new ConfigBean();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.myorder_fragment, container, false);
        userInfo = (OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName());

        // The status code drives both the adapter's display and the endpoint and sort field used
        // for every page.
        status = getArguments().getInt("index");

        listView = (PullListView) rootView.findViewById(R.id.listView);
        orderAdapter = new ExchangeOrderAdapter(getActivity(), orders, status);
        orderAdapter.setListener(new ExchangeOrderAdapter.OnExchangeActionListener() {
            @Override
            public void onOrderAction(int action, Order order, int index) {
                // Action 1 sends a delete request and 2 sends an operate
                // request for the order. Both responses reload the list and the counts.
                if (action == 1) {
                    sendRequest(new OrderDeleteRequest(order.getId(), "1"), null, 0);
                } else if (action == 2) {
                    OrderDetail2 orderDetail = new OrderDetail2();
                    orderDetail.setOrderId(order.getId());
                    orderDetail.setType("2");
                    sendRequest(new OrderOperateRequest(orderDetail), null, 0);

                }
            }
        });

        listView.setAdapter(orderAdapter);
        // Only pull-to-refresh is enabled here; load-more is switched on by onRequestSuccess once
        // a page reports more orders than are held.
        listView.setPullRefreshEnable(true);
        listView.setIListViewListener(this);
        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the header, so position 1 maps to orders.get(0).
        if (position == 0) return;//header
        Order order = orders.get(position - 1);
        // Opens IBrower with page code 7, passing the status, the order id and the whole order.
        startActivity(new Intent(getActivity(), IBrower.class).putExtra("index", status).putExtra(IBrower.class.getSimpleName(), 7).putExtra("id", order.getId()).putExtra(Order.class.getName(), order));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in the detail screen appear on return.
        listView.startRefresh(PullListView.STATE_REFRESHING, null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh() {
        request.resetStatus();
        listView.setPullLoadEnable(false);
        // The sort field must be set again on each request, since resetStatus may clear the bean.
        request.setSortField(String.valueOf(status));
        // Status 4 uses the return-order endpoint; both endpoints read the same shared ConfigBean.
        if (status == 4) {
            sendRequest(new ReturnOrderListRequest(request), null, -1);
        } else {
            sendRequest(new SpOrderListRequest(request), null, -1);
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest result) {
        super.onRequestSuccess(result);
        if (result instanceof SpOrderListRequest) {
            SpOrderListRequest listRequest = (SpOrderListRequest) result;
            if (request.isEnabled()) orders.clear();
            this.orders.addAll(listRequest.getOrders());
            if (request.isEnabled()) listView.stopRefresh(true, null);
            else listView.stopLoadMore();

            orderAdapter.setData(orders);
            // With 20 orders held and a total of 35, load-more stays enabled; at 35 it is
            // disabled.
            listView.setPullLoadEnable(orders.size() < listRequest.getTotal());
        }
        if (result instanceof ReturnOrderListRequest) {
            ReturnOrderListRequest listRequest = (ReturnOrderListRequest) result;
            if (request.isEnabled()) orders.clear();
            this.orders.addAll(listRequest.getOrders());
            if (request.isEnabled()) listView.stopRefresh(true, null);
            else listView.stopLoadMore();

            orderAdapter.setData(orders);
            listView.setPullLoadEnable(orders.size() < listRequest.getTotal());
        }
        if (result instanceof OrderDeleteRequest) {
            showToast(R.string.delete_success);
            // The list reload and the host's count reload both follow a delete; the cast requires
            // the host activity to be OrderList.
            onRefresh();
            ((OrderList) getActivity()).loadCounts();
        }
        // After an operate request the host also refreshes its fragments, beyond reloading this
        // list and the counts.
        if (result instanceof OrderOperateRequest) {
            showToast(R.string.cancle_return_success);
            onRefresh();
            ((OrderList) getActivity()).loadCounts();
            ((OrderList) getActivity()).refreshFragment();
        }
    }

    @Override
    public void onLoadMore() {
        // Same 1-based offset rule as refresh: with 10 orders held it sends "11".
        request.setStatus(String.valueOf(orders.size() + 1));
        request.setSortField(String.valueOf(status));
        if (status == 4) {
            sendRequest(new ReturnOrderListRequest(request), null, -1);
        } else {
            sendRequest(new SpOrderListRequest(request), null, -1);
        }
    }

    @Override
    public void onRequestError(ApiRequest result, Throwable error) {
        super.onRequestError(result, error);
        // Whichever indicator was pending is closed, and only the refresh indicator receives the
        // error.
        if (request.isEnabled()) listView.stopRefresh(false, error);
        else listView.stopLoadMore();
    }

    public void showInputDialog(final OrderDetail2 orderDetail) {
        //加载输入框视图类
        EditText edittext = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.view_input, null);
    }
}
