/*
 * Lists one tab's orders and sends operate requests from its rows. onRefresh and onLoadMore both
 * build a BillOrderListRequest from the shared pager. onRequestSuccess reads pager.isEnabled() to
 * decide whether to replace or append orders and which indicator to stop. An operate success
 * closes the reason dialog, reloads this list and asks the host SendOrderList to refresh.
 * onCreateView must run before onResume, since it creates the list view that onResume starts
 * refreshing.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import c.MyApplication;
import c.base.BaseFragment;

import com.adapter.SendingOrderAdapter;
import com.api.BillOrderListRequest;
import com.api.BillOrderOperateRequest;
import com.bean.ConfigBean;
import com.bean.Order;
import com.bean.OrderDetail2;
import com.bean.OrderInfo;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.bascic.SendOrderList;

import java.util.ArrayList;
import java.util.List;

import core.net.request.ApiRequest;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

/**
 * Shows one tab of orders, chosen by the "index" argument, with pull-to-refresh and paged
 * load-more; each row can send an operate request of type "1" or "2".
 */
public class SendOrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.IListViewListener {

    PullListView listView;

    /**
     * The single list shared with the adapter and read by onItemClick. A refresh clears it, a
     * load-more appends to it, and its size sets the start of the next page.
     */
    List<Order> orders = new ArrayList<>();
    /**
     * Tab number from the arguments. It is passed to the adapter and written into the pager's
     * total field before every list request.
     */
    int index;

    SendingOrderAdapter adapter;

    /**
     * Paging state shared by every list request. onRefresh calls resetStatus and onLoadMore calls
     * setStatus, and the success and error handlers read isEnabled() to tell which of the two is
     * being answered.
     */
    ConfigBean pager = new ConfigBean();
    /**
     * Holds the latest reason dialog so an operate success can dismiss it; each showReasonDialog
     * call replaces it.
     */
    android.support.v7.app.AlertDialog dialog;
    OrderInfo loginUser;
    /**
     * Points at the input of the latest reason dialog; the confirm button reads it when clicked.
     */
    private EditText reasonInput;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.myorder_fragment, container, false);
        // The logged-in OrderInfo is read from the application's data store under its class name.
        loginUser = (OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName());

        // The fragment must be created with an arguments Bundle. A missing "index" key reads as 0.
        index = getArguments().getInt("index");
        listView = (PullListView) contentView.findViewById(R.id.listView);

        adapter = new SendingOrderAdapter(getActivity(), orders, index, this);
        adapter.setListener(new SendingOrderAdapter.OnSendingActionListener() {
            @Override
            public void onSendingAction(int type, final Order order, final int position) {
                // Type 1 is sent at once with an empty reason. Type 2 first collects a reason in a
                // dialog. Any other type is ignored.
                if (type == 1) {
                    sendRequest(new BillOrderOperateRequest("1", order.getId(), ""), null, 0);
                } else if (type == 2) {
                    showReasonDialog(order, position);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // This fragment receives both the refresh and the load-more callbacks, and the two share
        // the pager.
        listView.setIListViewListener(this);
        listView.setOnItemClickListener(this);

        return contentView;
    }

    /**
     * Builds a new dialog on every call and stores it and its input in fields, which the confirm
     * listener and onRequestSuccess use later. button2 only closes the dialog; button1 checks the
     * reason and sends type "2" for this order.
     */
    private void showReasonDialog(final Order order, final int position) {
        dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog_layout, null);
        reasonInput = (EditText) dialogView.findViewById(R.id.editText);
        dialogView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason only shows a toast and leaves the dialog open. The dialog is
                // closed in onRequestSuccess once the operate request succeeds.
                if (TextUtils.isEmpty(reasonInput.getText().toString())) {
                    showToast(R.string.input_error_reason);
                } else {
                    // The reason is sent as typed, so text made only of spaces passes the empty
                    // check.
                    sendRequest(new BillOrderOperateRequest("2", order.getId(), reasonInput.getText().toString()), null, 0);
                }
            }
        });

        dialog.setView(dialogView);

        // The back key can close the dialog without sending anything.
        dialog.setCancelable(true);
        dialog.show();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            // Row 0 is the header, so list position n maps to orders[n - 1].
            startActivity(new Intent(getActivity(), IBrower.class)
                    .putExtra(IBrower.class.getSimpleName(), 22)
                    .putExtra("id", orders.get(position - 1).getId()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads on every resume, so the list is fresh after returning from the detail
        // screen.
        listView.startRefresh(PullListView.STATE_REFRESHING, null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh() {
        // Resets paging and disables load-more until the response shows there are more items. The
        // tab index travels in the pager's total field.
        pager.resetStatus();
        listView.setPullLoadEnable(false);
        pager.setTotal(index);
        sendRequest(new BillOrderListRequest(pager), null, -1);
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof BillOrderListRequest) {
            BillOrderListRequest listRequest = (BillOrderListRequest) request;
            // isEnabled() separates a refresh, which replaces the list, from a load-more, which
            // appends to it. The same check picks which indicator to stop.
            if (pager.isEnabled()) {
                orders.clear();
            }
            orders.addAll(listRequest.getBillOrders());
            if (pager.isEnabled()) {
                listView.stopRefresh(true, null);
            } else {
                listView.stopLoadMore();
            }
            // The adapter is given the list again after each change so it redraws the new
            // contents.
            adapter.setData(orders);
            // Load-more stays on while fewer items are held than the server total. For example, 20
            // of 45 leaves it on, and 45 of 45 turns it off.
            listView.setPullLoadEnable(orders.size() < listRequest.getTotal());
        }

        if (request instanceof BillOrderOperateRequest) {
            showToast(R.string.operate_success);
            // dialog stays null until a reason dialog has been shown, so a type "1" success before
            // that skips the dismiss.
            if (dialog != null) {
                dialog.dismiss();
            }
            // After a successful operate, this list reloads and the host is asked to refresh. The
            // host must be a SendOrderList or the cast throws.
            onRefresh();

            ((SendOrderList)getActivity()).refreshFragment();
        }
    }

    @Override
    public void onLoadMore() {
        // The next page starts after the rows already held. With 20 loaded, the status sent is
        // "21".
        pager.setStatus(String.valueOf(orders.size() + 1));
        // total is set to the tab index again, as in onRefresh, so the next page is asked for the
        // same tab.
        pager.setTotal(index);
        sendRequest(new BillOrderListRequest(pager), null, -1);
    }

    @Override
    public void onRequestError(ApiRequest request, Throwable error) {
        super.onRequestError(request, error);
        // This runs for any failed request, including operate requests, and stops whichever
        // indicator matches the current paging mode.
        if (pager.isEnabled()) {
            listView.stopRefresh(false, error);
        } else {
            listView.stopLoadMore();
        }
    }

    public void showInputDialog(OrderDetail2 detail) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_input, null);
        EditText inputView = (EditText) view;
    }

}
