/*
 * Shows identity verification in two tabs, person and company, switched by a radio group. The
 * intent extra keyed by this class's name picks the first tab: 0 or missing for person, 1 for
 * company. Checking a button runs onCheckedChanged, which hides each existing fragment and then
 * shows the chosen one or adds it on first use. A fragment is created once and after that is only
 * hidden and shown, so its state survives tab switches.
 */
package com.ui.activity.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bean.PaymentSettings;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.shop.a.AuthCompanyFragment;
import com.ui.activity.shop.a.AuthPersonFragment;

import framework.manager.CountdownManager;

import org.cj.exception.SessionException;

public class AuthInfoCenter extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	int tabIndex;

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_authinfo;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The CountdownManager singleton outlives this screen, so its countdown is cancelled here.
		CountdownManager.getInstance().cancel();
	}

	@Override
	public int getTitleId() {
		return R.string.renzheng_title;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initToolbar(R.drawable.back, -1);
		buildImageSourceDialog();
		// Any value other than 0 or 1 checks no button, so no fragment appears until a tab is
		// tapped.
		tabIndex = getIntent().getIntExtra(AuthInfoCenter.class.getName(), 0);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		findViewById(R.id.diver_Top).setVisibility(View.GONE);
		switch (tabIndex) {
		case 0:
			((RadioButton) findViewById(R.id.radioButton1)).setChecked(true);
			break;
		case 1:
			((RadioButton) findViewById(R.id.radioButton2)).setChecked(true);
			break;
		}
	}

	AuthPersonFragment personFragment;
	AuthCompanyFragment companyFragment;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		hideFragments(transaction);
		switch (checkedId) {
		case R.id.radioButton1:
			if (personFragment == null) {
				personFragment = new AuthPersonFragment();
				Bundle bundle = new Bundle();
				try {
					// The person tab gets the user's payment settings as its argument; on a
					// session failure it is added with an empty bundle.
					bundle.putSerializable(PaymentSettings.class.getName(),
							getLoggedInUser().getPayConfig());
					personFragment.setArguments(bundle);
				} catch (SessionException e) {
					e.printStackTrace();
				}
				// Each new fragment goes on the back stack, but onBackPressed below closes the
				// screen instead of popping it.
				transaction.addToBackStack(null);
				transaction.add(R.id.content, personFragment,
						AuthPersonFragment.class.getSimpleName()).commit();
			} else {
				transaction.show(personFragment).commit();
			}
			break;
		case R.id.radioButton2:
			if (companyFragment == null) {
				companyFragment = new AuthCompanyFragment();
				transaction.addToBackStack(null);
				transaction.add(
						R.id.content,
						companyFragment,
						AuthCompanyFragment.class
								.getSimpleName()).commit();
			} else {
				transaction.show(companyFragment).commit();
			}
			break;
		default:
			break;
		}
	}

	void hideFragments(FragmentTransaction transaction) {
		if (personFragment != null) {
			transaction.hide(personFragment);
		}
		if (companyFragment != null) {
			transaction.hide(companyFragment);
		}
	}

	@Override
	public void onBackPressed() {
		exitActivity();
	}

}
