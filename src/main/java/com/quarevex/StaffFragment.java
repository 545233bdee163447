/*
 * Shows one tab of the staff list inside WorkerManageActivity and carries out actions on its rows.
 * The "index" argument goes to the adapter and, through pager.setTotal, into each
 * StaffListRequest. A refresh starts the list over and load more appends the next page. Row
 * actions from the adapter are kept in action and selectedOrder: "1" sends a StaffOperateRequest
 * at once, "2" and "3" first pick an authority from a lazily loaded list, and "4" asks for a
 * reject reason. Each operation success shows a toast, reloads the list and has the activity
 * reload its apply count.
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
import android.widget.TextView;

import c.MyApplication;
import c.base.BaseFragment;

import com.adapter.WorkerManageAdapter;
import com.api.StaffListRequest;
import com.api.StaffOperateRequest;
import com.api.StaffPowerRequest;
import com.bean.ConfigBean;
import com.bean.NamePair;
import com.bean.Order;
import com.bean.OrderDetail2;
import com.bean.OrderInfo;
import com.selnovia.common.R;
import com.ui.activity.Login;
import com.ui.activity.bascic.ShopAuthActivity;
import com.ui.activity.bascic.WorkerManageActivity;

import java.util.ArrayList;
import java.util.List;

import core.net.request.ApiRequest;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;
import v.Widget.picker.OptionPicker;

public class StaffFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.IListViewListener {

    PullListView listView;

    /**
     * Rows backing the adapter; cleared on refresh replies and appended to on load-more replies.
     */
    List<Order> orders = new ArrayList<>();
    /**
     * Tab key from the arguments, passed to the adapter and set as the pager total on every list
     * request.
     */
    int index;

    WorkerManageAdapter adapter;

    /**
     * Paging state for StaffListRequest. The success and error handlers read isEnabled to tell a
     * refresh reply, which replaces rows, from a load-more reply, which appends.
     */
    ConfigBean pager = new ConfigBean();
    android.support.v7.app.AlertDialog dialog;
    OrderInfo loginUser;
    private EditText reasonInput;
    private String action = "";

    OptionPicker picker;
    Order selectedOrder;
    /**
     * Authority choices for the picker, filled by the first StaffPowerRequest and never cleared,
     * so later picks reuse them.
     */
    ArrayList<NamePair> authorities = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.myorder_fragment, container, false);
        loginUser = (OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName());

        // The fragment must be created with arguments; a missing "index" key reads as 0.
        index = getArguments().getInt("index");
        listView = (PullListView) contentView.findViewById(R.id.listView);

        picker = new OptionPicker<>(getActivity());
        adapter = new WorkerManageAdapter(getActivity(), orders, index, this);
        adapter.setListener(new WorkerManageAdapter.OnWorkerActionListener() {
            @Override
            public void onWorkerAction(String type, Order order, int position) {
                // Action and row are kept in fields because the picker callback and onRequestSuccess
                // read them later. A second action before the response overwrites both.
                action = type;
                selectedOrder = order;
                // Types "2" and "3" share the picker; its callback reads action again to build the
                // request.
                if (action.equals("1")) {
                    sendRequest(new StaffOperateRequest("1",selectedOrder.getId(),"",""), null, 0);
                } else if (action.equals("2")) {
                    showPicker();
                } else if (action.equals("3")) {
                    showPicker();
                } else if (action.equals("4")) {
                    showRejectDialog(selectedOrder, position);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setIListViewListener(this);
        listView.setOnItemClickListener(this);

        return contentView;
    }

    private void showRejectDialog(final Order order, final int position) {
        // A new dialog each time, kept in the field so a successful type "4" reply can dismiss it.
        dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog_layout, null);
        ((TextView) dialogView.findViewById(R.id.title)).setText("审核驳回");

        reasonInput = (EditText) dialogView.findViewById(R.id.editText);
        reasonInput.setHint("请输入驳回原因");
        dialogView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason shows a toast and keeps the dialog open. The dialog also stays
                // open while the request runs and after it fails.
                if (TextUtils.isEmpty(reasonInput.getText().toString())) {
                    showToast(R.string.input_reject_reason);
                } else {
                    sendRequest(new StaffOperateRequest("4", order.getId(),"",reasonInput.getText().toString()), null, 0);
                }
            }
        });

        dialog.setView(dialogView);

        dialog.setCancelable(true);
        dialog.show();
    }


    private void showPicker() {
        // authorities are loaded on first use, then the picker is shown again
        if (authorities.size() == 0) {
            sendRequest(new StaffPowerRequest(), null, 0);
        } else {
            // The listener is replaced on each show, and index1 is the position in authorities.
            // Example: with two authorities, choosing the second sends the id from
            // authorities.get(1) with the selected row's id.
            picker.setPicker(authorities);
            picker.setCyclic(false);
            picker.setLinkage(true);
            picker.setOnOptionSelectListener(new OptionPicker.OptionSelectListener() {
                @Override
                public void onOptionSelected(int index1, int index2, int index3) {
                    if (action.equals("2"))
                        sendRequest(new StaffOperateRequest("2", selectedOrder.getId(), authorities.get(index1).getId(), ""), null, 0);
                    if (action.equals("3"))
                        sendRequest(new StaffOperateRequest("3", selectedOrder.getId(), authorities.get(index1).getId(), ""), null, 0);
                }
            });

            picker.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The host activity must be WorkerManageActivity, as the cast shows; its login state picks
        // ShopAuthActivity or Login.
        boolean isLogin = ((WorkerManageActivity)getActivity()).isLoggedIn();
        // position 0 is the list header
        if (position != 0) {
            Order order = orders.get(position - 1);
            startActivity(new Intent(getActivity(), (isLogin ? ShopAuthActivity.class : Login.class))
                    .putExtra("staff_id", order.getId()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list through the pull view's refreshing state.
        listView.startRefresh(PullListView.STATE_REFRESHING, null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh() {
        // Resets paging and turns off load more until the reply decides whether more rows remain.
        pager.resetStatus();
        listView.setPullLoadEnable(false);
        pager.setTotal(index);
        sendRequest(new StaffListRequest(pager), null, -1);
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof StaffListRequest) {
            StaffListRequest listRequest = (StaffListRequest) request;
            if (pager.isEnabled()) {
                orders.clear();
            }
            orders.addAll(listRequest.getStaffList());
            if (pager.isEnabled()) {
                listView.stopRefresh(true, null);
            } else {
                listView.stopLoadMore();
            }
            adapter.setData(orders);
            // Example: a total of 25 with 20 rows loaded keeps load more on; at 25 rows it turns
            // off.
            listView.setPullLoadEnable(orders.size() < listRequest.getTotal());
        }

        if (request instanceof StaffOperateRequest) {
            if(action.equals("1")){
                showToast(R.string.unbind_success);
            }else if(action.equals("2")){
                showToast(R.string.authority_modified_success);
            }else if(action.equals("3")){
                ((WorkerManageActivity)getActivity()).refreshFragment(1);
                showToast(R.string.have_passed);
            }else if(action.equals("4")){
                showToast(R.string.have_reject);
                dialog.dismiss();
            }
            // Every successful operation reloads the list from the start, whatever the action.
            onRefresh();

            ((WorkerManageActivity) getActivity()).loadApplyCount();
        }

        if(request instanceof StaffPowerRequest){
            StaffPowerRequest powerRequest = (StaffPowerRequest) request;
            // An empty reply leaves authorities empty, so the next pick sends the request again. A
            // non-empty one reopens showPicker, which now shows the picker.
            authorities.addAll(powerRequest.getPowers());
            if(authorities.size() == 0){
                showToast(R.string.empty_now,false);
            }else{
                showPicker();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Status is the next row number as a string: with 20 rows loaded it is "21".
        pager.setStatus(String.valueOf(orders.size() + 1));
        pager.setTotal(index);
        sendRequest(new StaffListRequest(pager), null, -1);
    }

    @Override
    public void onRequestError(ApiRequest request, Throwable error) {
        super.onRequestError(request, error);
        // Stops whichever pull action is running, judged the same way as in onRequestSuccess.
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
