/*
 * Screen for setting a payment password: the user requests an SMS code for a phone number, then
 * submits the code, a password and its confirmation. The phone field is prefilled from the
 * application's vMobile. The code button sends the request. When the server reports true, the
 * button becomes unclickable and a 35-second countdown relabels it each second, then restores it.
 * The action bar's submit text runs a chain of checks. Only when all pass does it show a progress
 * dialog and post the password. Each network callback dismisses that dialog before handling its
 * result.
 */
package com.selvovo.android.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.GetCheckCodeBean;
import com.selvovo.android.bean.SetPayPwdCodeBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.LoginUtil;
import com.selvovo.android.util.MessageUtil;
import com.loopj.android.http.RequestParams;

/**
 * 设置支付密码页面
 **/
public class SetPayPasswordActivity extends BaseTitleActivity {

    private EditText setpaypsd_phone_edit, setpaypsd_code_edit,
            setpaypsd_password_edit, setpaypsd_double_password_edit;
    private Button setpaypsd_getcode;
    private CheckBox setpaypsd_phone_password_visible,
            setpaypsd_phone_double_password_visible;
    private String phone;
    private String code;
    private String pwd;
    private String double_pwd;
    private TextView rightText;
    private int time = 60;

    private VerifyCodeDownTimer mVerifycodeTimer;
    /**
     * Countdown length in milliseconds: 35000 is 35 s, and with a 1000 ms interval the label
     * counts down from about 35.
     */
    private final int TIMER_COUNT = 35000;

    @Override
    public void setContentView() {
        setContentView(R.layout.set_paypassword_activity);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("设置支付密码");
        setRightText("提交");
        rightText = (TextView) findViewById(R.id.action_bar_right_text);
        setpaypsd_phone_edit = (EditText) findViewById(R.id.setpaypsd_phone_edit);
        setpaypsd_code_edit = (EditText) findViewById(R.id.setpaypsd_code_edit);
        setpaypsd_password_edit = (EditText) findViewById(R.id.setpaypsd_password_edit);
        setpaypsd_double_password_edit = (EditText) findViewById(R.id.setpaypsd_double_password_edit);
        setpaypsd_getcode = (Button) findViewById(R.id.setpaypsd_getcode);
        setpaypsd_phone_password_visible = (CheckBox) findViewById(R.id.setpaypsd_phone_password_visible);
        setpaypsd_phone_double_password_visible = (CheckBox) findViewById(R.id.setpaypsd_phone_double_password_visible);
    }

    @Override
    public void startInvoke() {
        setpaypsd_phone_edit.setText(DLApplication.getInstance().vMobile);
        rightText.setOnClickListener(this);
        setpaypsd_getcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_bar_right_text:
                // All four fields are read and trimmed first, so surrounding spaces never count
                // toward the length checks or the stored password.
                phone = setpaypsd_phone_edit.getEditableText().toString()
                        .trim();
                code = setpaypsd_code_edit.getEditableText().toString().trim();
                pwd = setpaypsd_password_edit.getEditableText().toString()
                        .trim();
                double_pwd = setpaypsd_double_password_edit.getEditableText()
                        .toString().trim();
                char[] tempPass = pwd.toCharArray();
                // Checks run in a fixed order, and the first failure shows its toast and stops.
                // The order is: phone empty, phone format, code empty, code length exactly 6,
                // password empty, LoginUtil's character check, length 6 to 16. For example,
                // "abc12" can pass the character check but fails on length 5.
                if (TextUtils.isEmpty(phone)) {
                    MessageUtil.toastPrint(this, "请输入手机号");
                } else if (!LoginUtil.isMobilePhone(phone)) {
                    MessageUtil.toastPrint(this, "请输入正确的手机号码");
                } else if (TextUtils.isEmpty(code)) {
                    MessageUtil.toastPrint(this, "请输入验证码");
                } else if (code.length() != 6) {
                    toastPrintShort(this, "请输入收到的验证码");
                } else if (TextUtils.isEmpty(pwd)) {
                    MessageUtil.toastPrint(this, "请设置支付密码");
                } else if (!LoginUtil.isAbcOrIsNum(new StringBuffer(pwd))) {
                    MessageUtil.toastPrint(this,
                            "支付密码必须只有数字或字母且长度6-16位");
                } else if (pwd.length() < 6 || pwd.length() > 16) {
                    MessageUtil.toastPrint(this,
                            "支付密码必须只有数字或字母且长度6-16位");
                } else {
                    for (int i = 0; i < tempPass.length; i++) {
                        if (tempPass[i] != tempPass[0]) {

                        }
                    }
                    // The confirmation is examined only after the password itself passes; an empty
                    // confirmation gets its own prompt before the mismatch check.
                    if (double_pwd.length() == 0) {
                        MessageUtil.toastPrint(this, "请再次确认支付密码");
                    } else if (!pwd.equals(double_pwd)) {
                        MessageUtil.toastPrint(this, "两次密码输入不匹配，请重新输入");
                    } else {
                        // setPayPwd's callback dismisses this dialog on every outcome.
                        showProgressDialog();
                        setPayPwd();
                    }
                }
                break;
            case R.id.setpaypsd_getcode:
                // Requesting a code needs only the phone; the value stored in the phone field is
                // what setPwdSms sends.
                phone = setpaypsd_phone_edit.getEditableText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    MessageUtil.toastPrint(this, "请输入手机号");
                } else if (!LoginUtil.isMobilePhone(phone)) {
                    MessageUtil.toastPrint(this, "请输入正确的手机号码");
                } else {
                    showProgressDialog();
                    setPwdSms();
                }
                break;
        }

    }

    // 设置获取验证码按钮是否可用
    private void setButtonEnable(boolean isEnabled) {
        // Enabled restores the default label; disabled shows a waiting label built from the time
        // field.
        if (isEnabled) {
            setpaypsd_getcode.setText("获取验证码");
            setpaypsd_getcode.setEnabled(true);
        } else {
            setpaypsd_getcode.setEnabled(isEnabled);
            setpaypsd_getcode.setText("请等待(" + time + ")秒");
        }
    }

    /**
     * Inner class so its callbacks can relabel setpaypsd_getcode; onFinish makes the button
     * clickable again after setPwdSms made it unclickable.
     */
    private class VerifyCodeDownTimer extends CountDownTimer {

        public VerifyCodeDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setpaypsd_getcode.setText("请等待(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            setpaypsd_getcode.setClickable(true);
            setpaypsd_getcode.setText("获取验证码");
        }
    }

    /**
     * 发送验证码
     */
    private void setPwdSms() {
        // Sends the phone and the member id; the button is locked only on a true status, while a
        // false status or an HTTP error leaves it enabled for another try.
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("memberId", DLApplication.getInstance().getmPartyId());
        HttpInvoke.getInstance().setPwdSms(params, new HttpCallBack() {
            @Override
            public void httpResult(int statusCode, String json) {
                dismissProgressDialog();
                if (statusCode == 200) {
                    GetCheckCodeBean bean = ParseJson.fromJson(json, GetCheckCodeBean.class);
                    if (bean.isStatus()) {
                        MessageUtil.toastPrint(SetPayPasswordActivity.this, "验证码已发送");
                        setpaypsd_getcode.setClickable(false);
                        // A new timer is created for each successful request, ticking once per
                        // second.
                        mVerifycodeTimer = new VerifyCodeDownTimer(TIMER_COUNT, 1000);
                        mVerifycodeTimer.start();
                    } else {
                        error(bean.getErrorMessage());
                        setpaypsd_getcode.setEnabled(true);
                    }
                } else {
                    httpError(statusCode, json);
                    setpaypsd_getcode.setEnabled(true);
                }
            }
        });
    }

    /**
     * 设置支付密码
     */
    private void setPayPwd() {
        // Posts the phone, code and password with the member id taken from the application's
        // partyid field.
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("passWord", pwd);
        params.put("passWord2", pwd);
        params.put("authCode", code);
        params.put("memberId", DLApplication.getInstance().partyid);
        HttpInvoke.getInstance().setPayPwd(params, new HttpCallBack() {
            @Override
            public void httpResult(int statusCode, String json) {
                dismissProgressDialog();
                if (statusCode == 200) {
                    SetPayPwdCodeBean bean = ParseJson.fromJson(json, SetPayPwdCodeBean.class);
                    // On success the server's message is shown and the screen closes; otherwise
                    // the same message goes through error() and the form stays open for another
                    // attempt.
                    if (bean.isSuccess()) {
                        toastPrintShort(SetPayPasswordActivity.this, bean.getMessage());
                        finish();
                    } else {
                        error(bean.getMessage());
                    }
                } else {
                    httpError(statusCode, json);
                }
            }
        });
    }
}
