/*
 * Collects a person's real name and ID card number and submits them in an AuthRequest built from
 * the logged-in user. The fields are pre-filled from any PaymentSettings passed in the arguments.
 * On success the edited user is stored in MyApplication under OrderInfo's class name and the host
 * activity is closed.
 */
package com.ui.activity.shop.a;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import c.MyApplication;
import c.base.BaseFragment;

import com.api.AuthRequest;
import com.bean.OrderInfo;
import com.bean.PaymentSettings;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.utils.IdCardUtil;

import core.net.request.ApiRequest;

import org.cj.exception.SessionException;

/**
 * 个人身份认证：姓名和身份证号
 */
public class AuthPersonFragment extends BaseFragment implements View.OnClickListener {
    EditText nameEdit, idCardEdit;
    /** 提交的认证资料，提交成功后存回登录用户 */
    OrderInfo account;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_auth_person, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameEdit = (EditText) view.findViewById(R.id.editText1);
        idCardEdit = (EditText) view.findViewById(R.id.editText2);
        view.findViewById(R.id.button1).setOnClickListener(this);
        // 已有的认证信息
        if (getArguments() != null) {
            PaymentSettings settings = (PaymentSettings) getArguments().getSerializable(PaymentSettings.class.getName());
            if (settings != null) {
                nameEdit.setText(settings.getManager());
                idCardEdit.setText(settings.getManagerId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Emptiness is checked before format, so an empty ID shows its own prompt instead of the
        // invalid-format toast.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            showToast("请填写真实姓名！");
        } else if (TextUtils.isEmpty(idCardEdit.getText().toString())) {
            showToast("请填写身份证号！");
        } else if (!IdCardUtil.isValidIdCard(idCardEdit.getText().toString())) {
            showToast(R.string.INPUT_CORRECT_IDCARD);
        } else {
            try {
                // Edited in place and kept in account, so the success handler stores the object
                // that was actually sent. Requires the host to be a BaseActivity.
                account = ((BaseActivity) getActivity()).getLoggedInUser();
                // 类型 1：个人
                account.getPayConfig().setType("1");
                // Only the name and ID are set for this type; other payment config fields keep
                // whatever the user already held.
                account.getPayConfig().setManager(nameEdit.getText().toString());
                account.getPayConfig().setManagerId(idCardEdit.getText().toString());
                sendRequest(new AuthRequest(account), null, 0);
            } catch (SessionException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof AuthRequest) {
            // Saves the submitted user so the application-wide entry under OrderInfo's class name
            // reflects the new details before the screen closes.
            MyApplication.getInstance().put(OrderInfo.class.getName(), account);
            showToast(R.string.submit_success);
            getActivity().finish();
        }
    }
}
