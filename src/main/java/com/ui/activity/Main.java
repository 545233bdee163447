/*
 * Hosts the four tab fragments behind a bottom RadioGroup. Each fragment is created on the first
 * selection of its tab and added with its simple class name as tag; after that, fragments are only
 * hidden and shown, so their state is kept. init uploads the push id, loads the user and selects
 * the first tab. About 50 ms later it opens the screen named by the ErrorResponse extra that
 * Launcher forwards from a notification. onActivityResult compresses camera or picked images and
 * uploads the cropped avatar with ModifyHeadRequest. On success the cached user and the Me tab are
 * updated.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import c.MyApplication;

import com.bean.MessageItem;
import com.bean.Order;
import com.bean.OrderInfo;
import com.data.CXMessage;
import com.quarevex.HomeFragment;
import com.quarevex.MeFragment;
import com.quarevex.ShareFragment;
import com.quarevex.ShopFragment;
import com.selnovia.common.R;
import com.api.ModifyHeadRequest;
import com.ui.activity.bascic.NotifyMessage;

import f.FileUtil;
import f.ImageCompressor;

import m.common.push.ErrorResponse;
import core.net.request.ApiRequest;

import org.cj.exception.SessionException;

/**
 * 描述：主界面，使用RadioGroup与Fragment结合的主界面功能 功能：包含四个底部菜单按钮，切换对应的Fragment。
 */
public class Main extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    RadioGroup radioGroup; // 底部按钮
    FragmentManager fragmentManager; // 碎片管理器
    /**
     * Starts at 0, so the first back press always takes the toast branch.
     */
    long lastBackPressTime;
    OrderInfo user;
    private HomeFragment homeFragment;
    private ShareFragment shareFragment;
    private ShopFragment shopFragment;
    private MeFragment mineFragment;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_main);
        uploadPushCid();
        try {
            // If there is no session, an empty OrderInfo keeps user non-null for onRequestSuccess.
            user = getLoggedInUser();
        } catch (SessionException e) {
            e.printStackTrace();
            user = new OrderInfo();
        }

        fragmentManager = getSupportFragmentManager();
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radio0)).setChecked(true);
        buildImageSourceDialog();

        // Posted so intent handling runs after init returns, with a 50 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                handleIntent((ErrorResponse) intent.getSerializableExtra(ErrorResponse.class.getName()));
            }
        }, 50);
    }

    /**
     * 处理由推送启动的Intent
     */
    void handleIntent(ErrorResponse rsp) {
        // 处理由推送启动的Activity
        if (rsp != null) {
            // 1 opens NotifyMessage and 2 CXMessage. 3 and 4 open an order in IBrower mode 7 (4
            // adds index 4). 21 and 22 open IBrower mode 4 with type "1" or "2". Any other type is
            // ignored.
            switch (rsp.getType()) {
                case 1:

                    startActivity(new Intent(this, NotifyMessage.class));
                    break;
                case 2:
                    startActivity(new Intent(this, CXMessage.class));
                    break;
                case 3: {
                    Order order = new Order();
                    order.setOrderId(rsp.getId());
                    // Types 3 and 4 need rsp to be a MessageItem whose extra is an Integer;
                    // otherwise these casts throw ClassCastException.
                    order.setStatus(((Integer) ((MessageItem) rsp).getExtra()).intValue());
                    startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 7)
                            .putExtra("id", order.getOrderId())
                            .putExtra(Order.class.getName(), order));
                }
                break;
                case 4: {
                    Order order = new Order();
                    order.setOrderId(rsp.getId());
                    order.setStatus(((Integer) ((MessageItem) rsp).getExtra()).intValue());
                    startActivity(new Intent(this, IBrower.class).putExtra("index", 4).putExtra(IBrower.class.getSimpleName(), 7)
                            .putExtra("id", order.getOrderId())
                            .putExtra(Order.class.getName(), order));
                }
                break;
                case 21:
                    startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 4).putExtra("type", "1"));
                    break;
                case 22:
                    startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 4).putExtra("type", "2"));
                    break;
            }
        }
    }

    /**
     * 切换碎片
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out);

        // 先将所有的Fragment隐藏
        hideFragments(transaction);
        switch (checkedId) {
            case R.id.radio0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, homeFragment, HomeFragment.class.getSimpleName()); // 将homeFragment添加到activity中
                } else {
                    transaction.show(homeFragment); // 显示homeFragment
                }
                break;
            case R.id.radio1:
                if (shareFragment == null) {
                    shareFragment = new ShareFragment();
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, shareFragment, ShareFragment.class.getSimpleName()); // 将shareFragment添加到activity中
                } else {
                    transaction.show(shareFragment); // 显示shareFragment
                }
                break;
            case R.id.radio2:
                if (shopFragment == null) {
                    shopFragment = new ShopFragment();
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, shopFragment, ShopFragment.class.getSimpleName()); // 将shopFragment添加到activity中
                } else {
                    transaction.show(shopFragment); // 显示shopFragment
                }
                break;
            case R.id.radio3:
                if (mineFragment == null) {
                    mineFragment = new MeFragment();
                    transaction.addToBackStack(null);
                    transaction.add(R.id.content, mineFragment, MeFragment.class.getSimpleName()); // 将mineFragment添加到activity中
                } else {
                    transaction.show(mineFragment); // 显示mineFragment
                }
                break;
        }

        // Allows the commit even after the activity state has been saved, where a plain commit
        // would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     */
    void hideFragments(FragmentTransaction transaction) {
        // Fields are null after the activity is recreated while the fragment manager still holds
        // the fragments; finding them by tag stops a second copy from being added over the first.
        initFragments();
        if (homeFragment != null) {
            transaction.hide(homeFragment); // 隐藏homeFragment
        }
        if (shareFragment != null) {
            transaction.hide(shareFragment); // 隐藏shareFragment
        }
        if (shopFragment != null) {
            transaction.hide(shopFragment); // 隐藏shopFragment
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment); // 隐藏mineFragment
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        if (homeFragment == null) {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getSimpleName());
        }
        if (shareFragment == null) {
            shareFragment = (ShareFragment) fragmentManager.findFragmentByTag(ShareFragment.class.getSimpleName());
        }
        if (shopFragment == null) {
            shopFragment = (ShopFragment) fragmentManager.findFragmentByTag(ShopFragment.class.getSimpleName());
        }
        if (mineFragment == null) {
            mineFragment = (MeFragment) fragmentManager.findFragmentByTag(MeFragment.class.getSimpleName());
        }
    }

    /**
     * 点击两次退出程序
     */
    @Override
    public void onBackPressed() {
        // A press at t shows the toast; a second press before t + 2000 ms exits, and one after
        // that shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast(R.string.click_again_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Clears the session before closing and asking the application to exit.
            clearSession();
            finish();
            MyApplication.getInstance().exit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ImageCompressor.REQUEST_CAMERA:
                    // Replaces imagePath with the path that compress returns, sized by 500 x 500.
                    imagePath = ImageCompressor.compress(this, imagePath, 500, 500, 1);
                    break;
                case ImageCompressor.REQUEST_CROP:
                    if (!TextUtils.isEmpty(imagePath)) {
                        // A crop result uploads the current imagePath; an empty path sends
                        // nothing.
                        sendRequest(new ModifyHeadRequest("1", imagePath), null, 0);
                    }
                    break;
                case 4:
                    if (data != null) {
                        // The returned content URI is turned into a file path first, then
                        // compressed like a camera image.
                        imagePath = ImageCompressor.getPathFromUri(this, data.getData());
                        imagePath = ImageCompressor.compress(this, imagePath, 500, 500, 1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof ModifyHeadRequest) {
            // Stores the avatar value the server returned, then refreshes the Me tab only if it
            // has been created.
            user.setZip(((ModifyHeadRequest) request).getHeadImg());
            if (mineFragment != null) {
                mineFragment.loadAvatar(user.getZip());
            }
            showToast(R.string.MODIFY_SUCCESS, true);
            // The local upload file is deleted only after a successful upload.
            FileUtil.deleteFile(imagePath);
            MyApplication.getInstance().put(OrderInfo.class.getName(), user);
        }
    }
}
