/*
 * Staff management screen with two tabs, each a StaffFragment told its role by an "index"
 * argument: 1 for the staff list and 2 for new applications. Once the pager and tabs are built, it
 * requests a count of new applications and writes it into the second tab's title. refreshFragment
 * lets callers reload one tab by that same index.
 */
package com.ui.activity.bascic;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.adapter.TabPagerAdapter;
import com.quarevex.StaffFragment;
import com.api.StaffListSumRequest;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import core.net.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

public class WorkerManageActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private TabLayout tabLayout;
    List<String> tabTitles;
    int initialIndex;
    StaffFragment listFragment,applyFragment;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        // setElevation and setTranslationZ need API 21; zeroing them removes the toolbar shadow
        // above the tab strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0f);
            toolbar.setTranslationZ(0f);
        }
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.ContractQuery_vp);

        initialIndex = getIntent().getIntExtra("index", 5);
        setupPager();

        viewPager.setCurrentItem(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_worker_manage;
    }

    @Override
    public int getTitleId() {
        return R.string.worker_manage;
    }


    public void loadApplyCount(){
        // 新申请接口

        sendRequest(new StaffListSumRequest(),null,-1);
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if(request instanceof StaffListSumRequest){
            String newCount = ((StaffListSumRequest)request).getNewCount();
            // Position 1 is the applications tab, the second one added, e.g. a count of "3" gives
            // "新员工申请(3)".
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            tab.setText("新员工申请("+newCount+")");

        }
    }


    private void setupPager() {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        listFragment = new StaffFragment();

        // The fragment reads this "index" to choose its content, and refreshFragment uses the same
        // numbers.
        Bundle args = new Bundle();
        args.putInt("index", 1);
        listFragment.setArguments(args);

        applyFragment = new StaffFragment();
        Bundle args2 = new Bundle();
        args2.putInt("index", 2);
        applyFragment.setArguments(args2);

        fragments.add(listFragment);
        tabTitles.add(getString(R.string.worker_lsit));
        fragments.add(applyFragment);
        tabTitles.add(getString(R.string.worker_apply));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments,tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Requested after setupWithViewPager so that tab 1 exists when the response arrives.
        loadApplyCount();
    }

    /**
     * Only 1 and 2 do anything; the null checks cover calls made before setupPager has created the
     * fragments.
     */
    public void refreshFragment(int fragmentIndex){
        if (fragmentIndex == 1) {
            if (listFragment != null) {
                listFragment.onRefresh();
            }
        } else if (fragmentIndex == 2) {
            if (applyFragment != null) {
                applyFragment.onRefresh();
            }
        }
    }


}
