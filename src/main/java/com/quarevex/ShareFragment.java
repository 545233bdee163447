/*
 * Shows a tabbed list of share tags. onViewCreated sets up the top bar and sends a
 * UserGoodsListRequest. When it succeeds, onRequestSuccess stores the returned tags, and setupTabs
 * builds one CopywritingFragment per tag, gives each the tag id under the "index" argument, and
 * hands the fragments and tag names to a TabPagerAdapter linked to the TabLayout. The tabs
 * therefore exist only after that reply. The scan icon in the top bar opens the Scaner activity.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.base.BaseFragment;

import com.adapter.TabPagerAdapter;
import com.api.UserGoodsListRequest;
import com.bean.ConfigBean;
import com.bean.TagBean;
import com.selnovia.common.R;
import com.ui.activity.qrcode.Scaner;

import java.util.ArrayList;
import java.util.List;

import core.net.request.ApiRequest;

public class ShareFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titles;
    private TabPagerAdapter pagerAdapter;

    private TextView titleView;
    private ImageView scanButton;

    /**
     * Starts empty and is replaced by the tags from each successful UserGoodsListRequest;
     * setupTabs reads it.
     */
    private List<TagBean> shareList = new ArrayList<>();
    /**
     * Refers to the last tab fragment created in setupTabs; each loop pass overwrites it.
     */
    CopywritingFragment tabFragment;

    /**
     * Default ConfigBean handed to the tag request in onViewCreated.
     */
    ConfigBean request = new ConfigBean();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.topbar_center);
        titleView.setText("共享");
        scanButton = (ImageView) view.findViewById(R.id.topbar_right);
        scanButton.setImageDrawable(getResources().getDrawable(R.drawable.scanning));
        view.findViewById(R.id.topbar_right).setOnClickListener(this);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        sendRequest(new UserGoodsListRequest(request), null, 0);
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof UserGoodsListRequest) {
            UserGoodsListRequest goodsListRequest = (UserGoodsListRequest) request;
            shareList = goodsListRequest.getTags();

            setupTabs();
        }
    }

    /**
     * Rebuilds both lists from scratch, so a repeated reply gives a new adapter rather than extra
     * tabs. With no tags the adapter gets empty lists and no tabs appear.
     */
    private void setupTabs() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        for (int i = 0; i < shareList.size(); i++) {
            tabFragment = new CopywritingFragment();

            Bundle data = new Bundle();//数据
            data.putString("index", shareList.get(i).getId());//保存数据
            tabFragment.setArguments(data);//传入Bundle

            fragments.add(tabFragment);
            titles.add(shareList.get(i).getName());
        }

        if(shareList.size() > 0){
            viewPager.setCurrentItem(0);
        }

        // Tab fragments are managed by this fragment's child fragment manager. Titles and fragments
        // share list order, so tab i shows tag i.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        // Runs after setAdapter so the tabs are built from the adapter just set.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // Only the top-bar icon registers this listener.
        switch (v.getId()) {
            case R.id.topbar_right:
                startActivity(new Intent(getActivity(), Scaner.class));
                break;
        }
    }

}
