/*
 * Drives phone-number sign-up. The code button checks the number and calls checkMobile, which
 * starts a resend countdown on success. The complete button checks the number, both passwords and
 * a 6-character code, then calls validateAuthCode. If the code is accepted, that leads to userReg,
 * which closes RegActivity through AppManager when the server reports success. The input fields
 * are saved in instance fields when a button is tapped and read later by the request methods, and
 * mhandler and the time field run the countdown.
 */
package com.selvovo.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.Base;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.ui.RegActivity;
import com.selvovo.android.ui.SlideJumpActivity;
import com.selvovo.android.util.AppManager;
import com.selvovo.android.util.LoginUtil;
import com.selvovo.android.util.MessageUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话手机号注册
 */
public class RegPhoneFragment extends BaseFragment implements View.OnClickListener {

	protected static final String TAG = "RegPhoneFragment";
	private EditText reg_phone_edit, reg_password_edit, reg_double_password_edit, reg_code_edit;// 输入手机号,密码和密码确认密码
	private CheckBox phoneRegPasswordIsVisible, phoneRegDoublePasswordIsVisible;// 密码是否可见
	private Button reg_complect, reg_getcode;// 完成和 获取验证码按钮
	private String input_phone;
	/**
	 * Saved by the complete button and read afterwards by validateAuthCode and userReg, which run
	 * inside network callbacks.
	 */
	private String input_psd, input_psd_psd, input_code;
	private TextView reg_xieyi;// 注册协议
	/**
	 * Seconds left on the resend countdown; mhandler counts it down and setButtonEnable shows it.
	 */
	private int time = 60;
	/**
	 * Message 1 shows the wait text and posts 2 one second later; message 2 decrements time and
	 * posts 1 again until time goes below zero. Then it resets to 60 and re-enables the button, so
	 * from 60 the label counts 60 down to 0.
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
		return inflater.inflate(R.layout.fragment_reg_phone, null, false);
	}

	@Override
	public void initWidget(View view) {
		reg_phone_edit = (EditText) view.findViewById(R.id.reg_phone_edit);
		reg_password_edit = (EditText) view
				.findViewById(R.id.reg_password_edit);
		reg_double_password_edit = (EditText) view
				.findViewById(R.id.reg_double_password_edit);
		reg_code_edit = (EditText) view.findViewById(R.id.reg_code_edit);
		phoneRegPasswordIsVisible = (CheckBox) view
				.findViewById(R.id.reg_phone_password_visible);
		phoneRegDoublePasswordIsVisible = (CheckBox) view
				.findViewById(R.id.reg_phone_double_password_visible);
		reg_getcode = (Button) view.findViewById(R.id.reg_getcode);
		reg_complect = (Button) view.findViewById(R.id.reg_complect);
		reg_xieyi = (TextView) view.findViewById(R.id.reg_phone_xieyi);
		reg_xieyi.setText(Html.fromHtml("<u>示例商城注册协议</u>"));

	}

	@Override
	public void startInvoke(View view) {
		// Needs the fields that initWidget assigns, so it must run after initWidget.
		reg_getcode.setOnClickListener(this);
		reg_complect.setOnClickListener(this);
		reg_xieyi.setOnClickListener(this);
		phoneRegPasswordIsVisible.setOnClickListener(this);
		phoneRegDoublePasswordIsVisible.setOnClickListener(this);
	}

	/**
	 * 设置button可用性
	 * 
	 * @param isEnabled
	 */
	private void setButtonEnable(boolean isEnabled) {
		// true restores the "获取验证码" label; false disables the button and shows the seconds left.
		if (isEnabled) {
			reg_getcode.setText("获取验证码");
			reg_getcode.setEnabled(true);
		} else {
			reg_getcode.setEnabled(isEnabled);
			reg_getcode.setText("请等待(" + time + ")秒");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_getcode:
			input_phone = reg_phone_edit.getEditableText().toString().trim();
			// 检测手机号
			if (TextUtils.isEmpty(input_phone)) {
				MessageUtil.toastPrint(getActivity(), "请输入手机号");
				break;
			} else {
				if (!LoginUtil.isMobilePhone(input_phone)) {
					MessageUtil.toastPrint(getActivity(), "请输入正确的手机号码");
					break;
				}
			}
			// The dialog is dismissed in checkMobile's callback. The button stays disabled until
			// that callback either starts the countdown or re-enables it on failure.
			showProgressDialog();
			reg_getcode.setEnabled(false);
			checkMobile();
			break;
		case R.id.reg_phone_password_visible:
			// 密码框是否可见
			boolean isPhPsdVisible = Boolean.parseBoolean(v.getTag().toString());
			changePwdEdit(!isPhPsdVisible, reg_password_edit,
					phoneRegPasswordIsVisible);
			break;
		case R.id.reg_phone_double_password_visible:
			// 重复密码框是否可见
			boolean isPhDoublePsdVisible = Boolean.parseBoolean(v.getTag()
					.toString());
			changePwdEdit(!isPhDoublePsdVisible, reg_double_password_edit,
					phoneRegDoublePasswordIsVisible);
			break;

		case R.id.reg_phone_xieyi:
			// Same agreement page as email sign-up, but "way" is passed as "zhuce" rather than an
			// empty string.
			Intent intent = new Intent(getActivity(), SlideJumpActivity.class);
			intent.putExtra("param",
					"http://www.agreement.example/customerAgreement.html").putExtra(
					"way", "zhuce");
			startActivity(intent);
			break;
		case R.id.reg_complect:
			// All four fields are read first; the checks below then stop at the first failure,
			// showing a toast and breaking out of the switch.
			input_phone = reg_phone_edit.getEditableText().toString().trim();
			input_psd = reg_password_edit.getEditableText().toString().trim();
			input_psd_psd = reg_double_password_edit.getEditableText()
					.toString().trim();
			input_code = reg_code_edit.getEditableText().toString().trim();
			// Each character is compared with the first. "111111" keeps isAllSame true and is
			// refused, while "111112" clears it; empty input is refused before the loop.
			boolean isAllSame = true;
			char[] tempPass = input_psd.toCharArray();
			// 检测手机号
			if (TextUtils.isEmpty(input_phone)) {
				MessageUtil.toastPrint(getActivity(), "请输入手机号");
				break;
			}
			if (!LoginUtil.isMobilePhone(input_phone)) {
				MessageUtil.toastPrint(getActivity(), "请输入正确的手机号码");
				break;
			}

			// 请输入密码
			if (TextUtils.isEmpty(input_psd)) {
				MessageUtil.toastPrint(getActivity(), "请输入密码");
				break;
			}else{

				if (!LoginUtil.isVerifyPassword(input_psd)) {
					MessageUtil.toastPrint(getActivity(), "登录密码必须包含数字和字母且长度6-16位");
					break;
				} else {
					// 检测密码是否完全相同
					for (int i = 0; i < tempPass.length; i++) {

						if (tempPass[i] != tempPass[0]) {
							isAllSame = false;
						}
					}
					if (isAllSame) {
						toastPrintShort(getActivity(), "密码不支持完全相同的数字或字母");
						break;
					}
				}
			}
			
			// 请输入第二次密码
			if (input_psd_psd.length() == 0) {
				MessageUtil.toastPrint(getActivity(), "请再次输入密码");
				break;
			} else {
				if (!input_psd.equals(input_psd_psd)) {
					MessageUtil.toastPrint(getActivity(), "两次密码输入不匹配，请重新输入");
					break;
				}
			}

			if (TextUtils.isEmpty(input_code)) {
				MessageUtil.toastPrint(getActivity(), "请输入验证码");
				break;
			} else {
				// The code must be exactly 6 characters: "12345" is refused here, and "123456"
				// goes on to the server.
				if (input_code.length() != 6) {
					toastPrintShort(getActivity(), "请输入收到的验证码");
					break;
				}
			}
			// validateAuthCode's callback dismisses this dialog before it calls userReg.
			showProgressDialog();
			validateAuthCode();
			break;
		}
	}

	/**
	 * 改变密码框类型
	 * 
	 * @param isDisablePwd
	 * @param edt
	 * @param cb
	 */
	private void changePwdEdit(boolean isDisablePwd, EditText edt, CheckBox cb) {

		// The cursor is moved back to the end after each type change, so the user can keep typing
		// where they left off.
		if (isDisablePwd) {// 密码可见
			edt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			edt.setSelection(edt.getEditableText().toString().length());
		} else {// 密码不可见
			edt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edt.setSelection(edt.getEditableText().toString().length());
		}
		// Stores the applied state as the checkbox tag for the next tap to read.
		cb.setTag(isDisablePwd);
	}

	/**
	 * 注册
	 */
	public void userReg() {
		// Runs only after validateAuthCode has accepted the code. The dialog is already closed by
		// then, so this callback does not dismiss one.
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", input_phone);
		requestParams.put("passwd", input_psd);
		requestParams.put("fromshop", "1PEtELiikIU%3d");

		HttpInvoke.getInstance().userReg(requestParams, new HttpCallBack() {
			@Override
			public void httpResult(int asyncHttpState, String resultValue) {
				if (asyncHttpState == 200) {
					try {
						JSONObject dataJson = null;
						dataJson = new JSONObject(resultValue);
						// getString throws if "success" is absent; the catch below only prints the
						// trace, so the user sees nothing.
						String success = dataJson.getString("success");
						// partyid 和 membername 可缺省，拒绝注册的响应不一定含有
						dataJson.optString("partyid");
						dataJson.optString("membername");
						if (success.equals("1")) {
							AppManager appManager = AppManager.getAppManager();
							// On success the whole registration screen is closed through
							// AppManager, along with this fragment.
							appManager.finishActivity(RegActivity.class);
						} else {
							toastPrintShort(getActivity(),
									dataJson.getString("error"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					httpError(asyncHttpState, resultValue);
				}
			}
		});
	}

	/**
	 * 检测手机号
	 */
	private void checkMobile() {
		// Asks the server about the number. A successful result starts the countdown; a failure
		// shows the error and re-enables the code button.
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", input_phone);
		HttpInvoke.getInstance().checkMobile(requestParams, new HttpCallBack() {
			@Override
			public void httpResult(int asyncHttpState, String resultValue) {
				dismissProgressDialog();
				if (asyncHttpState == 200) {
					Base bean = ParseJson
							.fromJson(resultValue, Base.class);
					if (bean.isSuccess()) {
						mhandler.sendEmptyMessage(1);
					} else {
						error(bean.getError());
						reg_getcode.setEnabled(true);
					}
				} else {
					httpError(asyncHttpState, resultValue);
					reg_getcode.setEnabled(true);
				}
			}
		});
	}

	/**
	 * 验证手机验证码
	 */
	private void validateAuthCode() {
		// Sends the number and code together, and only a successful check goes on to the actual
		// registration in userReg.
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", input_phone);
		requestParams.put("authcode", input_code);
		HttpInvoke.getInstance().validateAuthCode(requestParams,
				new HttpCallBack() {
					@Override
					public void httpResult(int asyncHttpState, String resultValue) {
						dismissProgressDialog();
						if (asyncHttpState == 200) {
							Base bean = ParseJson
									.fromJson(resultValue, Base.class);
							if (bean.isSuccess()) {
								userReg();
							} else {
								error(bean.getError());
							}
						} else {
							httpError(asyncHttpState, resultValue);
						}
					}
				});
	}

}
