/*
 * Shows a paged list of articles loaded with UserGoodsListRequest, which is built from one shared
 * ConfigBean whose sort order comes from the "index" argument. onRefresh resets that bean and
 * clears items. onLoadMore puts the next 1-based offset in its status. onRequestSuccess uses
 * request.isEnabled() to decide whether the page replaces or extends items and which indicator to
 * stop. Tapping a row opens IBrower with page code 19 and the article id.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import c.base.BaseFragment;

import com.adapter.CopywritingAdapter;
import com.bean.ConfigBean;
import com.bean.ArticleBean;
import com.api.UserGoodsListRequest;
import com.selnovia.common.R;
import com.ui.activity.IBrower;

import core.net.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

/**
 * Paged list of ArticleBean items. Pulling down reloads from the first page and pulling up appends the
 * next page.
 */
public class CopywritingFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.IListViewListener {

    PullListView listView;

    private String index="";

    List<ArticleBean> items = new ArrayList<ArticleBean>();

    CopywritingAdapter adapter;

    /**
     * Reused by every page request, so its reset or status state must still describe the pending
     * load when the response arrives.
     */
    ConfigBean request = new ConfigBean();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.copywriting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		listView = (PullListView) view.findViewById(R.id.listView);

        // Needs an arguments Bundle carrying an "index" string before the view is created.
        index = getArguments().getString("index");

        request.setSortOrder(index);

        adapter = new CopywritingAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setIListViewListener(this);
        listView.setOnItemClickListener(this);

        listView.startRefresh(PullListView.STATE_REFRESHING, null);
    }

    @Override
    public void onRefresh() {
        request.resetStatus();
        items.clear();
        // Load-more stays off during a refresh until onRequestSuccess re-enables it from the
        // reported total.
        listView.setPullLoadEnable(false);
        sendRequest(new UserGoodsListRequest(request),null,-1);
    }

    @Override
    public void onLoadMore() {
        // Offset of the next item, counted from 1: with 20 items held it sends "21".
        request.setStatus(String.valueOf(items.size() + 1));
        sendRequest(new UserGoodsListRequest(request),null,-1);
    }

    @Override
    public void onRequestSuccess(ApiRequest result) {
        super.onRequestSuccess(result);
        if(result instanceof UserGoodsListRequest){
            if(request.isEnabled())items.clear();
            items.addAll(((UserGoodsListRequest) result).getArticles());
            if(request.isEnabled())listView.stopRefresh(true,null);else listView.stopLoadMore();

            adapter.setData(items);
            // With 40 items held and a sum of 55, load-more stays on; once 55 are held it turns
            // off.
            listView.setPullLoadEnable(items.size()<((UserGoodsListRequest) result).getSum());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are shifted by one by the header, so position 3 maps to items.get(2).
        if (position == 0) return;//header
        startActivity(new Intent(getActivity(), IBrower.class).putExtra(IBrower.class.getSimpleName(), 19).putExtra("id",items.get(position-1).getId()));
    }
}
