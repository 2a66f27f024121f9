/*
 * Password recovery screen that swaps between a phone fragment and an email fragment using a radio
 * group. initFragment builds both fragments in list order, so FINDPSD_PHONE and FINDPSD_EMAIL work
 * as indices into mFragmentList. addFragmentStack hides the current fragment and adds or shows the
 * chosen one inside findpsd_bottom_content. mContent tracks the fragment on display between
 * switches.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.fragment.FindPsdEmailFragment;
import com.selvovo.android.fragment.FindPsdPhoneFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 忘记密码
 */
public class FindPsdActivity extends BaseTitleActivity implements
		RadioGroup.OnCheckedChangeListener {
	// 手机
	public static final int FINDPSD_PHONE = 0;
	// 邮箱
	public static final int FINDPSD_EMAIL = 1;
	private RadioGroup findpsd_radiogroup;
	private TextView rightViewText;

	/**
	 * fragmentManager
	 */
	private FragmentManager mFragmentManager;
	/**
	 * fragment集合
	 */
	private List<BaseFragment> mFragmentList;
	/**
	 * 当前fragment
	 */
	private Fragment mContent;

	private Intent intent;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_findpsd);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.findpwd);
		setRightText(getString(R.string.findpwd_submit));
		rightViewText = (TextView) findViewById(R.id.action_bar_right_text);
		// The fragments and manager must exist before startInvoke checks a radio button, because
		// that check calls addFragmentStack.
		initFragment();
		findpsd_radiogroup = (RadioGroup) findViewById(R.id.findpsd_radiogroup);
	}

	@Override
	public void startInvoke() {
		// Registered before the first child is checked, so that check fires onCheckedChanged and
		// shows its fragment on entry.
		rightViewText.setOnClickListener(this);
		findpsd_radiogroup.setOnCheckedChangeListener(this);
		((RadioButton) findpsd_radiogroup.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Other ids leave the displayed fragment unchanged.
		switch (checkedId) {
		case R.id.findpsd_phone_rb:
			addFragmentStack(FINDPSD_PHONE);
			break;
		case R.id.findpsd_email_rb:
			addFragmentStack(FINDPSD_EMAIL);
			break;
		default:
			break;
		}
	}

	/**
	 * 添加fragment
	 */
	private void initFragment() {
		if (mFragmentList == null) {
			mFragmentList = new ArrayList<>();
		}
		// A blank placeholder, so the first switch has something to hide and never equals a real
		// fragment.
		mContent = new Fragment();
		mFragmentList.add(restored(new FindPsdPhoneFragment()));
		mFragmentList.add(restored(new FindPsdEmailFragment()));
		mFragmentManager = getSupportFragmentManager();
	}

	/**
	 * 显示fragment
	 */
	private void addFragmentStack(int fragmentIndex) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment fragment = mFragmentList.get(fragmentIndex);
		// Choosing the fragment already shown makes no change, and an empty transaction is
		// committed.
		if (mContent != fragment) {
			// The first time a fragment is shown it is added, tagged with its class name. Later
			// selections only show it, so its state survives switching back and forth.
			if (!fragment.isAdded()) {
				ft.hide(mContent)
						.add(R.id.findpsd_bottom_content, fragment,
								fragment.getClass().getName());
			} else {
				ft.hide(mContent).show(fragment);
			}
			mContent = fragment;
		}
		ft.commit();
	}

}
