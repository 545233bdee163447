/*
 * Shows a paged, pull-to-refresh list of messages fetched with MsgListRequest. Each response
 * either replaces the list or appends to it, depending on whether the last request was a refresh
 * or a load. After each response and on each resume, read messages are reloaded from MessageDao
 * and any listed message with a matching title gets url "1" before the adapter is updated. Tapping
 * a row saves that message as read and opens it in IBrower.
 */
package com.data;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.adapter.MessageAdapter;
import com.bean.MessageItem;
import com.bean.PointRecord;
import com.api.MsgListRequest;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.view.AutoListView;

import f.CacheStore;

import core.net.request.ApiRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CXMessage extends BaseActivity implements AdapterView.OnItemClickListener, AutoListView.OnLoadListener,
    AutoListView.OnRefreshListener {
  AutoListView listView;
  MessageAdapter adapter;
  private LinearLayout emptyLayout;

  /**
   * Cached point records; initView copies the net points onto the native record and stores it
   * back.
   */
  private PointRecord netPoint, nativePoint;
  /**
   * Shared with the adapter, which is handed this same list in initView.
   */
  List<MessageItem> messages = new ArrayList<MessageItem>();
  List<MessageItem> readMessages = new ArrayList<MessageItem>();

  /**
   * Only pageNumber and pageSize are used, and pageSize only to advance pageNumber in onLoad.
   */
  int startIndex = 0, pageNumber = 1, pageSize = 10;
  /**
   * Decides whether the next response replaces the list (true) or is appended (false).
   */
  boolean refreshing = true;

  @Override
  public int getLayoutId() {
    return R.layout.activity_home_message;
  }

  @Override
  public int getTitleId() {
    return R.string.tx_yj;
  }

  @SuppressLint("ResourceAsColor")
  @Override
  public void initView(Bundle bundle) {
    super.initView(bundle);
    initToolbar(R.drawable.back, -1);
    emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

    listView = (AutoListView) findViewById(R.id.listView);
    adapter = new MessageAdapter(this, messages);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(this);
    listView.setOnRefreshListener(this);
    listView.setOnLoadListener(this);
    // The first request is sent before the cached points are read.
    onRefresh();
    try {
      netPoint = (PointRecord) CacheStore.getInstance().get("MESSAGE_POINT_NET", null);
      nativePoint = (PointRecord) CacheStore.getInstance().get("MESSAGE_POINT_NATIVE", null);
      // If either cache entry is missing, the resulting exception is caught and printed, and the
      // store below still runs.
      nativePoint.setPoints(netPoint.getPoints());
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      CacheStore.getInstance().put("MESSAGE_POINT_NATIVE", nativePoint);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRequestSuccess(ApiRequest request) {
    super.onRequestSuccess(request);
    if ((request instanceof MsgListRequest)) {
      // Clears before adding so that a refresh replaces the old rows, and ends whichever list
      // animation is running.
      if (refreshing) {
        this.messages.clear();
        this.listView.onRefreshComplete();
      } else {
        listView.onLoadComplete();
      }

       this.messages .addAll(((MsgListRequest) request).getMsgs());
      // Tells the list how many rows this page returned.
      listView.setResultSize(((MsgListRequest) request).getMsgs().size());
      this.listView.setVisibility(this.messages.size() == 0 ? View.GONE : View.VISIBLE);
      this.emptyLayout.setVisibility(this.messages.size() == 0 ? View.VISIBLE : View.GONE);
      loadReadMessages();
      refreshReadStatus();
      return;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadReadMessages();
    refreshReadStatus();
  }

  /**
   * Compares every listed message with every read message by title, so the cost grows with the
   * product of both counts. A match sets url to "1", the same marker MessageDao.updateMessage
   * writes.
   */
  public void refreshReadStatus() {
    for (int i = 0; i < messages.size(); i++) {
      for (int j = 0; j < readMessages.size(); j++) {
        if (messages.get(i).getTitle().equals(readMessages.get(j).getTitle())) {
          messages.get(i).setUrl("1");
        }
      }
    }
    this.adapter.setData(this.messages);
    findViewById(R.id.empty_layout).setVisibility(messages.size() == 0?View.VISIBLE: View.GONE);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 is ignored; other positions map to messages at position - 1.
    if (position != 0)
      MessageDao.saveMessage(messages.get(position - 1));
    if (position != 0)
      startActivity(new Intent(this, IBrower.class).putExtra(
              IBrower.class.getSimpleName(), 21)
              .putExtra("title", messages.get(position - 1).getTitle()));
  }

  public void loadReadMessages() {
    readMessages.clear();
    // Only stored messages whose type is 2 count as read here.
    readMessages = MessageDao.loadMessages("2");
    
  }

  @Override
  public void onLoad() {
	refreshing = false;
	// Each load adds pageSize to pageNumber, so successive loads request 11, 21, 31 and so on.
	pageNumber += pageSize;
	sendRequest(new MsgListRequest(2, pageNumber), null, -1);
  }

  @Override
  public void onRefresh() {
	refreshing = true;
	// Resets paging so the next response replaces the list from page 1.
	pageNumber = 1;
	sendRequest(new MsgListRequest(2, pageNumber), null, -1);
  }

}
