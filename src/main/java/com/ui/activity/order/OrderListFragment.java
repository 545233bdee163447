/*
 * Shows a paged order list for one tab, driven by a ConfigBean query that is passed to each
 * OrderListRequest. onViewCreated maps the tab index to a status and binds the adapter to the pull
 * list. A refresh replaces the orders and a load-more appends to them; onRequestSuccess tells the
 * two apart through orderQuery.isEnabled(). The unpaid, paid and shipped tabs also send an
 * OrderSumRequest, whose counts are broadcast locally to OrderPagerFragment. OrderSearch reuses
 * this fragment at index 0 and drives it through getQuery and showEmptyState.
 */
package com.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.adapter.OrderListAdapter;
import com.api.OrderListRequest;
import com.api.OrderSumRequest;
import com.bean.ConfigBean;
import com.bean.Order;
import com.selnovia.common.R;
import com.ui.activity.IBrower;

import java.util.ArrayList;
import java.util.List;

import c.base.BaseFragment;
import core.net.request.ApiRequest;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

public class OrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.IListViewListener {

	/**
	 * Values that position holds after the swap in onViewCreated.
	 */
	public final static int PAGE_ALL = 0, PAGE_UNPAID = 1, PAGE_PAID = 2, PAGE_SHIPPED = 3, PAGE_DONE = 4, PAGE_CLOSED = 5;
	PullListView listView;
	OrderListAdapter adapter;
	int position;
	List<Order> orders = new ArrayList<>();

	/**
	 * The tab index is stored under "INDEX". setArguments throws if the fragment is already
	 * active, and that exception is swallowed here.
	 */
	public static OrderListFragment newInstance(int position) {
		OrderListFragment fragment = new OrderListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("INDEX", position);
		try {
			fragment.setArguments(bundle);
		} catch (Exception e) {/*Fragment already active*/}
		return fragment;
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		outState.putInt("position", position);
		super.onSaveInstanceState(outState);
	}

	@Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
		}
	}

	@Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.view_list, container, false);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() != null) {
			position = getArguments().getInt("INDEX");
		}
		// Swaps tab indexes 1 and 2: newInstance(1) lists PAGE_PAID and newInstance(2) lists
		// PAGE_UNPAID; other indexes are unchanged.
		if(position ==1){
			position = 2;
		}else if(position ==2){
			position = 1;
		}
		adapter = new OrderListAdapter(getActivity(), orders,position);
		listView = (PullListView) getView().findViewById(R.id.pull);
		listView.setAdapter(adapter);
		listView.setIListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(this);
		// The query carries the tab's status through setTotal, so every list request for this tab
		// is filtered by it.
		orderQuery.setTotal(position);
	}

	@Override public void onResume() {
		super.onResume();
		// Every tab except the all-orders tab starts a load each time it resumes.
		if (position != PAGE_ALL) {
			showEmptyState();
		}
		// The all-orders tab of the order tabs (OrderPagerAdapter) loads too; OrderSearch's result page waits for its search.
		if (position == PAGE_ALL && getArguments() != null && getArguments().getBoolean("LOAD_ALL")) {
			showEmptyState();
		}
	}

	ConfigBean orderQuery = new ConfigBean();

	public ConfigBean getQuery() {
		return orderQuery;
	}

	/**
	 * Chooses the message shown while the list refreshes. Tabs 1 to 3 also reload the counts.
	 * PAGE_CLOSED falls through into PAGE_ALL's break, and PAGE_ALL keeps the empty message.
	 */
	public void showEmptyState() {
		String message = "";
		switch (position) {
			case PAGE_UNPAID:
				message = "暂无订单";
				loadOrderCount();
				break;
			case PAGE_PAID:
				message = "暂无订单";
				loadOrderCount();
				break;
			case PAGE_SHIPPED:
				message = "暂无订单";
				loadOrderCount();
				break;
			case PAGE_DONE:
				message = "暂无订单";
				break;
			case PAGE_CLOSED:
				message = "暂无订单";
			case PAGE_ALL:
				break;
		}
		listView.startRefresh(1, message);
	}

	@Override public void onRefresh() {
		orderQuery.resetStatus();
		sendRequest(new OrderListRequest(orderQuery), null, -1);
	}

	@Override public void onLoadMore() {
		// Sets status to the 1-based index of the next order: with 20 orders loaded it sends "21".
		orderQuery.setStatus(String.valueOf(orders.size() + 1));
		sendRequest(new OrderListRequest(orderQuery), null, -1);
	}

	@Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Row 0 is not an order, so rows map to position - 1: row 3 opens orders.get(2) in IBrower
		// page 7 with its id and the order itself.
		if (position!= 0){
			Order order  = orders.get(position - 1);
			startActivity(new Intent(getActivity(), IBrower.class).putExtra(
					IBrower.class.getSimpleName(), 7).putExtra("id", order.getOrderId())
					.putExtra(Order.class.getName(), order));
		}
	}

	@Override public void onRequestSuccess(ApiRequest request) {
		super.onRequestSuccess(request);
		if (request instanceof OrderListRequest) {
			OrderListRequest response = (OrderListRequest) request;
			// A refresh clears the list before adding the page; a load-more only appends.
			if (orderQuery.isEnabled()) {
				orders.clear();
			}
			orders.addAll(response.getOrders());
			adapter.setData(orders);
			if (orderQuery.isEnabled()) {
				// Both paths report whether everything is loaded by comparing the list size with
				// the total in the response.
				listView.finishRefresh(true, orders.size() == response.getTotal(), R.string.ORDER_LOADED, null);
			} else {
				listView.finishLoadMore(orders.size() == response.getTotal(), false);
			}
		}
		if (request instanceof OrderSumRequest) {
			OrderSumRequest countResponse = (OrderSumRequest) request;
			// The action is OrderPagerFragment's class name, and the keys "1", "2", "3" carry the
			// pay, ship and receive counts that its receiver reads.
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(OrderPagerFragment.class.getName()).putExtra("1", countResponse.getPendingPayCount())
					.putExtra("2", countResponse.getPendingShipCount()).putExtra("3", countResponse.getPendingReceiveCount()));
		}
	}

	@Override public void onRequestError(ApiRequest request, Throwable error) {
		// Errors from the count request are dropped, without the base handler; list errors end the
		// refresh or load-more first.
		if (!(request instanceof OrderSumRequest)) {
			if (request instanceof OrderListRequest) {
				if (orderQuery.isEnabled()) {
					listView.stopRefresh(false, error);
				} else {
					listView.finishLoadMore(false, true);
				}
			}
			super.onRequestError(request, error);
		}
	}

	void loadOrderCount() {
		sendRequest(new OrderSumRequest(), null, -1);
	}
}
