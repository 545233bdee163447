/*
 * Shows a paged list of notification messages fetched with MsgListRequest into an AutoListView,
 * and marks the ones already opened. A message is saved through MessageDao when clicked. Whenever
 * the list changes or the screen resumes, the read set is reloaded from MessageDao and matched by
 * id against the fetched messages. A refresh replaces the list and a load appends to it, and
 * isRefresh tells the response handler which case applies. At start the last id is also copied
 * from the "MESSAGE_POINT_NET" record into "MESSAGE_POINT_NATIVE" in CacheStore.
 */
package com.ui.activity.bascic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.adapter.NotifyMessageAdapter;
import com.bean.MessageItem;
import com.bean.PointRecord;
import com.data.MessageDao;
import com.selnovia.common.R;
import com.api.MsgListRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.view.AutoListView;

import f.CacheStore;

import core.net.request.ApiRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NotifyMessage extends BaseActivity implements AdapterView.OnItemClickListener,
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    AutoListView listView;
    NotifyMessageAdapter adapter;
    /**
     * Backing list shared with the adapter; onRequestSuccess clears or extends it and
     * markReadMessages tags its items.
     */
    List<MessageItem> messages = new ArrayList<MessageItem>();
    List<MessageItem> readMessages = new ArrayList<MessageItem>();
    int offset = 0;
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Set by onRefresh and onLoad before each request and read in onRequestSuccess to choose
     * between clearing with refresh-complete and appending with load-complete.
     */
    boolean isRefresh = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_message;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new NotifyMessageAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        onRefresh();

        try {
            // A failure while reading either record or copying the id is caught here, and the
            // native record is still written back in the next step.
            pointNet = (PointRecord) CacheStore.getInstance().get("MESSAGE_POINT_NET", null);
            pointNative = (PointRecord) CacheStore.getInstance().get("MESSAGE_POINT_NATIVE", null);
            pointNative.setLastId(pointNet.getLastId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CacheStore.getInstance().put( "MESSAGE_POINT_NATIVE", pointNative);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        loadReadMessages();
        markReadMessages();
    }

    @Override
    public int getTitleId() {
        return R.string.tx_tz;
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof MsgListRequest) {
            // A refresh empties the list before the new page is added; a load keeps earlier pages
            // and appends.
            if (isRefresh) {
                messages.clear();
                listView.onRefreshComplete();
            } else {
                listView.onLoadComplete();
            }
            messages.addAll(((MsgListRequest) request).getMsgs());
            // Passes the number of messages in this page to the list view.
            listView.setResultSize(((MsgListRequest) request).getMsgs().size());
            loadReadMessages();
            markReadMessages();
        }

    }

    /**
     * 标记已读
     */
    public void markReadMessages() {
        // Compares every loaded message with every read message by id and sets url "1" on each
        // match, so the cost grows with the product of the two list sizes.
        for (int i = 0; i < messages.size(); i++) {
            for (int j = 0; j < readMessages.size(); j++) {
                if (messages.get(i).getId().equals(readMessages.get(j).getId())) {
                    messages.get(i).setUrl("1");
                }
            }
        }
        adapter.setData(messages);
        // The empty layout is shown only while no messages are loaded.
        findViewById(R.id.empty_layout).setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private PointRecord pointNet;
    private PointRecord pointNative;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position != 0) {
            // List positions are shifted by one: position 0 is ignored and position p opens
            // messages.get(p - 1), which is saved before the browser screen starts.
            MessageDao.saveMessage(messages.get(position - 1));
            startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 21)
                    .putExtra("title", messages.get(position - 1).getTitle()));
        }

    }

    /**
     * 读取已读消息
     */
    public void loadReadMessages() {
        readMessages.clear();
        try {
            // If loading throws, readMessages stays the empty list cleared above.
            readMessages = MessageDao.loadMessages("1");
        } catch (Exception e) {
        }
    }


    @Override
    public void onLoad() {
        isRefresh = false;
        // Each load advances pageIndex by pageSize, so with pageSize 10 the values run 1, 11, 21.
        pageIndex += pageSize;
        sendRequest(new MsgListRequest(1, pageIndex), null, -1);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        pageIndex = 1;
        sendRequest(new MsgListRequest(1, pageIndex), null, -1);
    }

}
