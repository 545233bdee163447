/*
 * Collects a company name, licence number, manager name and manager ID card number, checks them in
 * order, and sends them in an AuthRequest built from the logged-in user. Only after the request
 * succeeds is the edited user stored in MyApplication under OrderInfo's class name and the host
 * activity closed.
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
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.utils.IdCardUtil;

import core.net.request.ApiRequest;

import org.cj.exception.SessionException;

/**
 * 企业身份认证：公司名称、营业执照号、负责人及其身份证号
 */
public class AuthCompanyFragment extends BaseFragment implements View.OnClickListener {
    EditText companyEdit, licenseEdit, managerEdit, managerIdEdit;
    /** 提交的认证资料，提交成功后存回登录用户 */
    OrderInfo account;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_auth_company, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyEdit = (EditText) view.findViewById(R.id.editText1);
        licenseEdit = (EditText) view.findViewById(R.id.editText2);
        managerEdit = (EditText) view.findViewById(R.id.editText3);
        managerIdEdit = (EditText) view.findViewById(R.id.editText4);
        view.findViewById(R.id.button1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fields are checked top to bottom and only the first failure is shown. The manager ID is
        // checked only through IdCardUtil.isValidIdCard.
        if (TextUtils.isEmpty(companyEdit.getText().toString())) {
            showToast(R.string.NEED_COMPANY);
        } else if (TextUtils.isEmpty(licenseEdit.getText().toString())) {
            showToast(R.string.NEED_LICENSE);
        } else if (TextUtils.isEmpty(managerEdit.getText().toString())) {
            showToast("请填写真实姓名！");
        } else if (!IdCardUtil.isValidIdCard(managerIdEdit.getText().toString())) {
            showToast(R.string.INPUT_CORRECT_IDCARD);
        } else {
            try {
                // The user object from the activity is edited in place and kept in account,
                // because onRequestSuccess stores that same object. The cast requires the host
                // activity to be a BaseActivity.
                account = ((BaseActivity) getActivity()).getLoggedInUser();
                // 类型 2：企业
                account.getPayConfig().setType("2");
                account.getPayConfig().setCompany(companyEdit.getText().toString());
                account.getPayConfig().setLicense(licenseEdit.getText().toString());
                account.getPayConfig().setManager(managerEdit.getText().toString());
                account.getPayConfig().setManagerId(managerIdEdit.getText().toString());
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
            // Stores the object that was sent, so the application-wide entry under OrderInfo's
            // class name holds the submitted company details.
            MyApplication.getInstance().put(OrderInfo.class.getName(), account);
            showToast(R.string.submit_success);
            // Closes the host activity, ending the authentication flow after one successful
            // submit.
            getActivity().finish();
        }
    }
}
