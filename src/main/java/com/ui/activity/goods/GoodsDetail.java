package com.ui.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.adapter.FragmentPageAdapter;
import com.bean.Goods;
import com.selnovia.common.R;
import com.api.GoodsInfoRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.ui.activity.Login;

import f.DialogHelper;
import org.cj.exception.SessionException;

import core.net.request.ApiRequest;

import java.util.ArrayList;

/**
 * Goods detail screen with three pages (info, content, share) in a ViewPager. The pager, adapter
 * and tab listeners exist only after the first successful GoodsInfoRequest.
 */
public class GoodsDetail extends BaseActivity implements View.OnClickListener {
    public static Handler mainHandler = new Handler();
    /**
     * 别忘了初始化
     */
    ViewPager viewPager;
    /**
     * 别忘了初始化
     */
    RadioGroup tabGroup;
    /** 别忘了初始化 */
    RadioButton radioInfo, radioContent;
    /** 别忘了初始化 */
    private RadioButton radioShare;
    /** 别忘了初始化 */
    GoodsInfoFragment infoFragment;
    /** 别忘了初始化 */
    ContentFragment contentFragment;
    /** 别忘了初始化 */
    ShareFragment shareFragment;
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /** 别忘了初始化 */
    FragmentPageAdapter pagerAdapter;
    public Goods goods = new Goods();
    /**
     * Tab number from the "op" extra, counted from 1: 2 selects the content tab, 3 the share tab,
     * anything else the info tab. Page indices in the pager are counted from 0.
     */
    int initialTab = 1;
    private int position;


    @Override
    public void init(Bundle savedInstanceState) {
        setTheme(R.style.SearchTheme);
        setContentView(R.layout.home_gooddetail);
        goods = getIntent().getParcelableExtra(Goods.class.getName());
        // 没有 "position" 的来源（搜索、编辑、商品管理）为 -1，首页不改任何一行
        position = getIntent().getIntExtra("position", -1);
        // parseInt throws if "op" is present but not a decimal integer.
        if (getIntent().hasExtra("op"))
            initialTab = Integer.parseInt(getIntent().getStringExtra("op"));
        // Views must be found before loadGoods, because the success callback reaches
        // initFragments, which uses viewPager and the radio buttons.
        findViews();
        loadGoods();
    }

    public int getPosition() {
        return position;
    }

    public void loadGoods() {
        sendRequest(new GoodsInfoRequest(goods),null,0);
    }

    @Override
    public void onRequestSuccess(ApiRequest mApiRequest) {
        super.onRequestSuccess(mApiRequest);
        if (mApiRequest instanceof GoodsInfoRequest) {
            goods = ((GoodsInfoRequest) mApiRequest).getGoods();
            // Runs on every successful load; only the first one builds the pager, later ones just
            // refresh the info page.
            initFragments();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 内容页打开的编辑（GoodsDetailEdit）保存后，留下编辑后的商品（下次编辑从它开始），重新加载内容页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.hasExtra(Goods.class.getName()))
            goods = data.getParcelableExtra(Goods.class.getName());
        if (resultCode == RESULT_OK && contentFragment != null)
            contentFragment.loadPage(initialTab);
    }

    @Override
    public void onRequestError(ApiRequest mApiRequest, Throwable error) {
        if (mApiRequest instanceof GoodsInfoRequest) {
            // Confirming closes the screen; cancelling keeps it open with no pages.
            DialogHelper.getInstance().showDialog(getString(R.string.tishi), getString(R.string.LOAD_GOOD_FAILED), this, new DialogHelper.DialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            }, false);
        } else
            super.onRequestError(mApiRequest, error);
    }

    public Goods getGoods() {
        return goods;
    }

    /**
     * 打开本店铺页面
     */
    public void openShop() {
        try {
            startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 17)
                    .putExtra("id", getLoggedInUser().getSku()));
        } catch (SessionException e) {
            startActivity(new Intent(this, Login.class));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case org.cj.R.id.left:
                finish();
                break;
            default:
                break;
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Maps page index to tab. Checking the radio fires its listener, which calls
         * setCurrentItem on the page already shown.
         */
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    radioInfo.setChecked(true);
                    break;
                case 1:
                    radioContent.setChecked(true);
                    break;
                case 2:
                    radioShare.setChecked(true);
                    break;

            }
        }
    }

    public void checkShareTab() {
        radioShare.setChecked(true);
    }


    void initFragments() {
        // Fragments are added only once; the list is empty only before the first successful load.
        if (fragments.size() == 0) {
            infoFragment = new GoodsInfoFragment();
            // Receives the raw 1-based initialTab value.
            contentFragment = new ContentFragment(initialTab);
            shareFragment = new ShareFragment();
            fragments.add(infoFragment);
            fragments.add(contentFragment);
            fragments.add(shareFragment);
            pagerAdapter = new FragmentPageAdapter(fragments, getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new PageChangeListener());
            // Bound last because its final setChecked call moves the pager, which needs the
            // adapter set.
            bindTabListeners();
        }
        infoFragment.showGoods(goods);
    }

    public void showShareTab(){
        // shareFragment is null until the first load succeeds, so the call is skipped before the
        // pager has an adapter.
        if (shareFragment!=null){
            viewPager.setCurrentItem(2);
        }
    }
    public void bindTabListeners() {

        // 用于把尺寸资源换算为 sp
        final float density = getResources().getDisplayMetrics().scaledDensity;
        radioInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking also fires this listener, with false, so only the newly checked tab
                // acts. It unchecks the other two, enlarges its own label to tv_4 and shows its
                // page.
                if (isChecked) {
                    radioContent.setChecked(false);
                    radioShare.setChecked(false);
                    radioInfo.setTextSize(getResources().getDimension(R.dimen.tv_4)/density);
                    radioContent.setTextSize(getResources().getDimension(R.dimen.tv_3)/density);
                    radioShare.setTextSize(getResources().getDimension(R.dimen.tv_3)/density);
                    viewPager.setCurrentItem(0);
                }
            }
        });

        radioContent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioInfo.setChecked(false);
                    radioShare.setChecked(false);
                    radioInfo.setTextSize(getResources().getDimension(R.dimen.tv_3)/density);
                    radioContent.setTextSize(getResources().getDimension(R.dimen.tv_4)/density);
                    radioShare.setTextSize(getResources().getDimension(R.dimen.tv_3)/density);
                    viewPager.setCurrentItem(1);
                }
            }
        });

        radioShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioInfo.setChecked(false);
                    radioContent.setChecked(false);
                    radioInfo.setTextSize(getResources().getDimension(R.dimen.tv_3)/density);
                    radioContent.setTextSize(getResources().getDimension(R.dimen.tv_3)/density);
                    radioShare.setTextSize(getResources().getDimension(R.dimen.tv_4)/density);
                    viewPager.setCurrentItem(2);
                }
            }
        });
        // Initial tab, set after all three listeners exist so the pager follows it.
        if (initialTab == 2)
            radioContent.setChecked(true);
        else if (initialTab == 3)
            radioShare.setChecked(true);
        else
            radioInfo.setChecked(true);
    }

    /**
     * findViews
     *
     */
    public void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_FindFragment_pager);
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        radioInfo = (RadioButton) findViewById(R.id.radio0);
        radioContent = (RadioButton) findViewById(R.id.radio1);
        radioShare = (RadioButton) findViewById(R.id.radio2);
        findViewById(org.cj.R.id.left).setOnClickListener(this);
    }
}
