/*
 * Registration screen that switches between a phone form and an email form with a radio group.
 * initWidget builds both fragments and gets the fragment manager, then startInvoke checks the
 * first button, which fires onCheckedChanged and shows the phone form. addFragmentStack hides
 * whatever mContent holds, adds the target fragment the first time and only shows it later, then
 * records it in mContent. userReg posts a registration request and reports only non-200 statuses.
 */
package com.selvovo.android.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.fragment.RegEmailFragment;
import com.selvovo.android.fragment.RegPhoneFragment;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.util.AppManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class RegActivity extends BaseTitleActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These are indices into mFragmentList and must match the add order in initFragment.
     */
    public static final int REG_PHONE = 0;
    public static final int REG_EMAIL = 1;

    private RadioGroup reg_radiogroup;
    /**
     * Holds the phone and email fragments in the order REG_PHONE and REG_EMAIL index them.
     */
    private List<BaseFragment> mFragmentList;
    private FragmentManager mFragmentManager;
    /**
     * The fragment that is currently shown; it is hidden before the next one is shown.
     */
    private Fragment mContent;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_reg);
        // Registers the activity with AppManager when its layout is set.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle(R.string.reg);
        initFragment();
        reg_radiogroup = (RadioGroup) findViewById(R.id.reg_radiogroup);
    }

    @Override
    public void startInvoke() {
        // The listener is set before the first child is checked so that this check triggers the
        // first transaction; in the other order, no form would show until a tap.
        reg_radiogroup.setOnCheckedChangeListener(this);
        ((RadioButton) reg_radiogroup.getChildAt(0)).setChecked(true);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<BaseFragment>();
        }
        // This placeholder is never added. The first hide(mContent) therefore has nothing visible
        // to hide, and it makes the first comparison in addFragmentStack differ.
        mContent = new Fragment();
        mFragmentList.add(new RegPhoneFragment());
        mFragmentList.add(new RegEmailFragment());
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.reg_phone_rb:
                addFragmentStack(REG_PHONE);
                break;

            case R.id.reg_email_rb:
                addFragmentStack(REG_EMAIL);
                break;
        }
    }

    /**
     * 切换显示的Fragment
     * 
     * @param fragmentIndex 要显示的Fragment在列表中的位置
     */
    private void addFragmentStack(int fragmentIndex) {
        // For example, switching from phone to email the first time adds the email fragment and
        // hides the phone one; switching back only shows phone and hides email. Picking the shown
        // one commits an empty transaction.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Fragment fragment = mFragmentList.get(fragmentIndex);
        if (mContent != fragment) {
            if (!fragment.isAdded()) {
                ft.hide(mContent).add(R.id.reg_bottom_content, fragment,
                        fragment.getClass().getName());
            } else {
                ft.hide(mContent).show(fragment);
            }
            mContent = fragment;
        }
        ft.commit();
    }

    /**
     * 用户注册
     * <p>
     * mobile:手机
     * <p>
     * email:邮箱地址
     * <p>
     * passwd:密码
     * <p>
     * fromshop:来自某个门店
     */
    public void userReg() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", "");
        requestParams.put("email", "");
        requestParams.put("passwd", "");
        requestParams.put("fromshop", "");
        HttpInvoke.getInstance().userReg(requestParams, new HttpCallBack() {

            @Override
            public void httpResult(int statusCode, String json) {
                // Only non-200 statuses are reported through httpError; a 200 reply is not read
                // here.
                if (statusCode != 200) {
                    httpError(statusCode, json);
                }
            }
        });
    }
}
