/*
 * Runs the profile tab. Every onResume reloads the logged-in user from the Main activity and
 * recomputes the message red dot. The dot compares two PointRecords read from CacheStore:
 * "MESSAGE_POINT_NATIVE", and "MESSAGE_POINT_NET", which HomeFragment writes after each home load.
 * Clicks open other screens, and some of them open Login instead when Main reports no login.
 * loadAvatar lets callers outside the fragment reload the avatar from a URL.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.MyApplication;
import c.base.BaseFragment;

import f.CacheStore;

import com.bumptech.glide.Glide;
import com.bean.OrderInfo;
import com.bean.PointRecord;
import com.selnovia.common.R;
import com.ui.activity.Login;
import com.ui.activity.Main;
import com.ui.activity.bascic.AYMessage;
import com.ui.activity.bascic.ShopAuthActivity;
import com.ui.activity.income.Income;
import com.ui.activity.set.About;
import com.ui.activity.set.ChangePhone;
import com.ui.activity.set.SystemSet;
import com.utils.AvatarTransformation;
import com.utils.GoodsActions;

import org.cj.exception.SessionException;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatarView;
    private TextView realNameText;
    private TextView phoneText;
    private TextView incomeButton;
    private ImageView newsIcon;
    /**
     * Last user obtained from Main; the phone button reads it, so it must be loaded before that
     * button is used.
     */
    OrderInfo userInfo;

    private ImageView messagePointView;
    private PointRecord nativeMessage;
    private PointRecord netMessage = new PointRecord();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.topbar_center)).setText("我");
        newsIcon = (ImageView) view.findViewById(R.id.topbar_right);
        newsIcon.setImageDrawable(getResources().getDrawable(R.mipmap.news));
        view.findViewById(R.id.topbar_right).setOnClickListener(this);
        messagePointView = (ImageView) view.findViewById(R.id.message_point);
        avatarView = (ImageView) view.findViewById(R.id.imageView);
        avatarView.setOnClickListener(this);
        // This text view is looked up with an id from org.cj.R rather than the app's own R.
        realNameText = (TextView) view.findViewById(org.cj.R.id.textView1);
        phoneText = (TextView) view.findViewById(R.id.textView2);
        view.findViewById(R.id.auth_layout).setOnClickListener(this);
        view.findViewById(R.id.button_1).setOnClickListener(this);
        incomeButton = (TextView) view.findViewById(R.id.button_2);
        incomeButton.setOnClickListener(this);
        view.findViewById(R.id.button_3).setOnClickListener(this);
        view.findViewById(R.id.button_4).setOnClickListener(this);
        view.findViewById(R.id.button_5).setOnClickListener(this);
        view.findViewById(R.id.exit_bt).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on each resume, so returning from settings, login or messages shows current
        // data.
        loadUserInfo();

        updateMessagePoint();
    }

    private void updateMessagePoint() {

        try {
            // Unlike HomeFragment, nothing is seeded here. If either key is missing the value is
            // null and the dot keeps its visibility. If the second read throws, netMessage keeps
            // its previous value.
            nativeMessage = (PointRecord) CacheStore.getInstance().get("MESSAGE_POINT_NATIVE", null);
            netMessage = (PointRecord) CacheStore.getInstance().get("MESSAGE_POINT_NET", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both lastId and points must match for the dot to be hidden.
        if (nativeMessage != null && netMessage != null) {

            //本地标记等于网络消息标记
            if (nativeMessage.getLastId().equals(netMessage.getLastId()) && nativeMessage.getPoints().equals(netMessage.getPoints())) {
                messagePointView.setVisibility(View.GONE);//隐藏红点
            } else {//本地标记不等于网络消息标记
                messagePointView.setVisibility(View.VISIBLE);//显示红点
            }
        }


    }

    private void loadUserInfo() {
        try {
            // On SessionException, userInfo keeps its previous value; never logged in, nothing is shown.
            userInfo = ((Main) getActivity()).getLoggedInUser();
        } catch (SessionException e) {
            e.printStackTrace();
        }
        if (userInfo == null) return;

        // The getCity value is shown as the phone line. Eleven-character values become 3-4-4:
        // "12345678901" gets "-" at index 3, giving "123-45678901", then at index 8, giving
        // "123-4567-8901". Other lengths are shown unchanged.
        String phoneString = userInfo.getCity();
        StringBuffer format = new StringBuffer(phoneString);
        if (phoneString.length() == 11) {
            format.insert(3, "-");
            format.insert(8, "-");
            phoneString = format.toString();
        }

        // Loads the avatar from getZip. The placeholder differs from the one loadAvatar uses.
        Glide.with(this).load(userInfo.getZip()).placeholder(R.drawable.touxiang).transform(new AvatarTransformation(getActivity())).into(avatarView);

        // getPhone is shown in the name line, followed by four tab characters and a fixed label.
        realNameText.setText(userInfo.getPhone() + "\t\t\t\t实名认证");
        phoneText.setText(phoneString);

        // The income entry is hidden only when getMaterial equals "2". Any other value shows it,
        // so the call needs a non-null material.
        if (userInfo.getMaterial().equals("2")) {
            incomeButton.setVisibility(View.GONE);
        } else {
            incomeButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Login state is read on every click, so the auth and change-phone entries open Login
        // whenever Main reports no login.
        boolean isLogin = ((Main) getActivity()).isLoggedIn();

        switch (v.getId()) {
            case R.id.imageView:
                ((Main) getActivity()).showImageSourceDialog();
                break;
            case R.id.topbar_right://消息
                startActivity(new Intent(getActivity(), AYMessage.class));
                break;
            case R.id.auth_layout:

                startActivity(new Intent(getActivity(), isLogin ? ShopAuthActivity.class : Login.class));
                break;
            case R.id.button_1:
                startActivity(new Intent(getActivity(), isLogin ? ChangePhone.class : Login.class));
                break;
            case R.id.button_2:
                startActivity(new Intent(getActivity(), Income.class).putExtra("type", "1"));
                break;
            case R.id.button_3:
                // Passes the same getCity value shown as the phone line; nothing happens before a
                // user has been loaded.
                if (userInfo != null) GoodsActions.handlePhone(getActivity(),userInfo.getCity());
                break;
            case R.id.button_4:
                startActivity(new Intent(getActivity(), SystemSet.class));
                break;
            case R.id.button_5://关于
                startActivity(new Intent(getActivity(), About.class));
                break;
            case R.id.exit_bt:
                MyApplication.getInstance().exit();
                break;
        }
    }

    /**
     * Public so that code outside this fragment can refresh the avatar, for example after a new
     * image is chosen.
     */
    public void loadAvatar(String url) {
        Glide.with(this).load(url).transform(new AvatarTransformation(getActivity())).placeholder(R.drawable.zhanghu).into(avatarView);
    }
}
