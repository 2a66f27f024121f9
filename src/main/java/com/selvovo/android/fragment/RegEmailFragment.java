/*
 * Drives email sign-up. The complete button checks the email and the two password fields, posts
 * the email and password through userReg, stores the returned partyid in DLApplication, and then
 * calls sendEmailCode. The send button asks for a code again for the stored partyid. While a code
 * is pending, mhandler runs a countdown on the send button, driven by the shared time field.
 * initWidget must assign the views before startInvoke attaches this fragment as their click
 * listener.
 */
package com.selvovo.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.RegBean;
import com.selvovo.android.bean.SendEmailRegCodeBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.ui.SlideJumpActivity;
import com.selvovo.android.util.LoginUtil;
import com.selvovo.android.util.MessageUtil;
import com.loopj.android.http.RequestParams;

/**
 * 邮箱注册Fragment
 */
public class RegEmailFragment extends BaseFragment implements View.OnClickListener {
	protected static final String TAG = "RegEmailFragment";
	private EditText reg_email_edit, reg_email_password_edit, reg_email_double_password_edit;// 第一次和第二次密码编辑框
	private CheckBox emailRegPasswordIsVisible,
			emailRegDoublePasswordIsVisible;// 密码是否可见
	private TextView reg_xieyi;// 注册协议
	/**
	 * Trimmed values captured by the complete button and read later by userReg when it builds its
	 * request; the send-code button also overwrites input_email.
	 */
	private String input_email, input_psd, input_psd_psd;
	private Button email_get_code;
	private Button reg_complect;// 完成按钮
	/**
	 * Seconds left on the resend countdown, shared with setButtonEnable for the button text; it is
	 * put back to 60 once it drops below zero.
	 */
	private int time = 60;
	/**
	 * Two messages form a loop: 1 shows the wait text and posts 2 one second later; 2 decrements
	 * time and either posts 1 again or ends the loop. Starting from 60 the button shows 60 down to
	 * 0, then time becomes -1, is reset to 60 and the button is enabled again, about 61 seconds in
	 * all.
	 */
	private Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setButtonEnable(false);
				mhandler.sendEmptyMessageDelayed(2, 1000);
				break;
			case 2:
				time--;
				if (time < 0) {
					time = 60;
					setButtonEnable(true);
				} else {
					mhandler.sendEmptyMessage(1);
				}
				break;

			default:
				break;
			}
		};
	};
	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout_* attributes of the layout's root view are not applied when
		// it is inflated.
		return inflater.inflate(R.layout.fragment_reg_email, null, false);
	}

	@Override
	public void initWidget(View view) {
		reg_email_edit = (EditText) view.findViewById(R.id.reg_email_edit);
		reg_email_password_edit = (EditText) view
				.findViewById(R.id.reg_email_password_edit);
		reg_email_double_password_edit = (EditText) view
				.findViewById(R.id.reg_email_double_password_edit);
		emailRegPasswordIsVisible = (CheckBox) view
				.findViewById(R.id.reg_email_password_visible);
		emailRegDoublePasswordIsVisible = (CheckBox) view
				.findViewById(R.id.reg_email_double_password_visible);
		reg_xieyi = (TextView) view.findViewById(R.id.reg_email_xieyi);
		// Html.fromHtml turns the <u> tag into an underline span, so the text looks like a link.
		reg_xieyi.setText(Html.fromHtml("<u>示例商城注册协议</u>"));
		email_get_code = (Button) view.findViewById(R.id.email_get_code);
		reg_complect = (Button) view.findViewById(R.id.reg_email_complect);
	}

	@Override
	public void startInvoke(View view) {
		// Uses the views found in initWidget, so it needs initWidget to have run first, or these
		// calls hit null fields.
		emailRegPasswordIsVisible.setOnClickListener(this);
		emailRegDoublePasswordIsVisible.setOnClickListener(this);
		reg_xieyi.setOnClickListener(this);
		reg_complect.setOnClickListener(this);
		email_get_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_email_password_visible: {
			// 密码框是否可见
			boolean isEmailPsdVisible = Boolean.parseBoolean(v.getTag()
					.toString());
			changePwdEdit(!isEmailPsdVisible, reg_email_password_edit,
					emailRegPasswordIsVisible);
			break;
		}
		case R.id.reg_email_double_password_visible: {
			// 重复密码框是否可见
			boolean isEmailDoublePsdVisible = Boolean.parseBoolean(v.getTag()
					.toString());
			changePwdEdit(!isEmailDoublePsdVisible,
					reg_email_double_password_edit,
					emailRegDoublePasswordIsVisible);
			break;
		}
		case R.id.reg_email_xieyi:
			// Opens the agreement page in SlideJumpActivity, passing its address as "param" and an
			// empty "way".
			Intent intent = new Intent(getActivity(), SlideJumpActivity.class);
			intent.putExtra("param",
					"http://www.agreement.example/customerAgreement.html").putExtra(
					"way", "");
			startActivity(intent);
			break;

		case R.id.reg_email_complect:
			// The checks run in order, and each one that fails shows a toast and breaks out of the
			// switch before any request is sent.
			input_email = reg_email_edit.getEditableText().toString().trim();
			input_psd = reg_email_password_edit.getEditableText().toString()
					.trim();
			input_psd_psd = reg_email_double_password_edit.getEditableText()
					.toString().trim();
			// Each character is compared with the first. For "aaaaaa" isAllSame stays true and the
			// password is refused; for "aaaaa1" it turns false. An empty password has already been
			// refused above.
			boolean isAllSame = true;
			char[] tempPass = input_psd.toCharArray();
			if (TextUtils.isEmpty(input_email)) {
				MessageUtil.toastPrint(getActivity(), "请输入邮箱地址");
				break;
			}
			// 检测邮箱是否合法
			if (!LoginUtil.isEmail(input_email)) {
				MessageUtil.toastPrint(getActivity(), "请输入正确邮箱地址");
				break;
			}
			// 检测密码合法性
			if (TextUtils.isEmpty(input_psd)) {
				MessageUtil.toastPrint(getActivity(), "请输入密码");
				break;
			} else {

				if (!LoginUtil.isVerifyPassword(input_psd)) {
					MessageUtil.toastPrint(getActivity(), "登录密码必须包含数字和字母且长度6-16位");
					break;
				} else {
					for (int i = 0; i < tempPass.length; i++) {

						if (tempPass[i] != tempPass[0]) {
							isAllSame = false;
						}
					}
					if (isAllSame) {
						toastPrintShort(getActivity(), "密码不支持完全相同的数字或字母");
						break;
					}
					// 请输入第二次密码
					if (TextUtils.isEmpty(input_psd_psd)) {
						MessageUtil.toastPrint(getActivity(), "请再次输入密码");
						break;
					}
					if (!input_psd.equals(input_psd_psd)) {
						MessageUtil.toastPrint(getActivity(), "两次密码输入不匹配，请重新输入");
						break;
					}
				}
			}

			// userReg's callback dismisses this dialog; on success sendEmailCode opens another one
			// for the code request.
			showProgressDialog();
			userReg();
			break;

		case R.id.email_get_code:
			input_email = reg_email_edit.getEditableText().toString().trim();
			if (TextUtils.isEmpty(input_email)) {
				MessageUtil.toastPrint(getActivity(), "请输入邮箱地址");
				break;
			}
			if (!LoginUtil.isEmail(input_email)) {
				MessageUtil.toastPrint(getActivity(), "请输入正确邮箱地址");
				break;
			}
			// Disabled before the request so repeated taps cannot send twice; the callback enables
			// it again on failure, or the countdown keeps it disabled.
			email_get_code.setEnabled(false);
			sendEmailCode(DLApplication.getInstance().partyid);
			break;

		default:
			break;
		}
	}

	/**
	 * 发送邮箱验证码
	 * 
	 * @param partyid
	 */
	private void sendEmailCode(String partyid) {
		// Posts the member id and waits for the result. On success it starts the countdown; on any
		// failure it re-enables the button and shows the error.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("memberId", partyid);
		Log.e(">>", params.toString());
		HttpInvoke.getInstance().sendEmailCode(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					SendEmailRegCodeBean bean = ParseJson.fromJson(json,
							SendEmailRegCodeBean.class);
					if (bean.getSuccess()) {
						mhandler.sendEmptyMessage(1);
					} else {
						email_get_code.setEnabled(true);
						error(bean.getErrorMessage());
					}
				} else {
					email_get_code.setEnabled(true);
					httpError(statusCode, json);
				}
			}
		});

	}

	/**
	 * 更改密码框类型
	 * 
	 * @param isDisablePwd
	 * @param edt
	 * @param cb
	 */
	private void changePwdEdit(boolean isDisablePwd, EditText edt, CheckBox cb) {

		// true switches to visible-password input and false to masked password input.
		if (isDisablePwd) {
			edt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// Puts the cursor back at the end of the text once the input type has changed.
			edt.setSelection(edt.getEditableText().toString().length());
		} else {
			edt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edt.setSelection(edt.getEditableText().toString().length());
		}
		cb.setTag(isDisablePwd);
	}

	/**
	 * 用户注册信息,默认邮箱注册
	 */
	public void userReg() {
		// The shop value goes out exactly as written, already percent-encoded.
		RequestParams requestParams = new RequestParams();
		requestParams.put("email", input_email);
		requestParams.put("passwd", input_psd);
		requestParams.put("fromshop", "1PEtELiikIU%3d");

		HttpInvoke.getInstance().userReg(requestParams, new HttpCallBack() {
			@Override
			public void httpResult(int asyncHttpState, String resultValue) {
				dismissProgressDialog();
				if (asyncHttpState == 200) {
					RegBean bean = ParseJson.fromJson(resultValue,
							RegBean.class);
					// For RegBean, success is a string compared with "1"; any other value is shown
					// as a registration error.
					if (bean.getSuccess().equals("1")) {
						// Stored on the application so that later taps of the send button reuse
						// this id.
						DLApplication.getInstance().partyid = bean.getPartyid();
						email_get_code.setVisibility(View.VISIBLE);
						email_get_code.setEnabled(false);
						sendEmailCode(DLApplication.getInstance().partyid);
					} else {
						email_get_code.setVisibility(View.VISIBLE);
						error(bean.getError());
					}
				} else {
					httpError(asyncHttpState, resultValue);
				}
			}
		});
	}

	/**
	 * 设置按钮状态   倒计时效果
	 * 
	 * @param isEnabled
	 */
	private void setButtonEnable(boolean isEnabled){
		// true restores the "发送" label; false shows the wait text with the current value of time.
		if(isEnabled){
			email_get_code.setText("发送");
			email_get_code.setEnabled(true);
		}else{
			email_get_code.setEnabled(isEnabled);
			email_get_code.setText("请等待(" + time + ")秒");
		}
	}

}
