/*
 * Drives a password reset for an account that is identified by mobile phone number. On setup it
 * fetches a picture-code image into codeImg. The get-code click checks the phone number and the
 * typed picture code, then validateLoginId sends them to the server. An accepted reply starts a
 * countdown on mhandler, which keeps the get-code button disabled for about a minute. The submit
 * click checks the stored phone and picture code, then the new password and the received code,
 * before updatePassword sends them. The input fields are written in onClick and read by the
 * request methods. The time counter is shared by the handler and setButtonEnable. forgotPic is a
 * separate request whose reply is only logged.
 */
package com.selvovo.android.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.FindPsdPhBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.LoginUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class FindPsdPhoneFragment extends BaseFragment implements
		OnClickListener {
	protected static final String TAG = "FindPsdPhoneFragment";
	private EditText findpsd_phone_edit;
	private EditText findpsd_phone_code_edit_img;
	private EditText findpsd_code_edit;
	private EditText findpsd_password_edit;
	private CheckBox findpsd_phone_password_visible;
	private ImageView codeImg;
	private Button findpsd_getcode;
	private Button findpsd_ph;
	private String inputPhone, inputForgotPic, inputCode, inputNewPsd;// 用户输入的内容
	/**
	 * Countdown seconds; the handler lowers it once per second and sets it back to 60 when the
	 * countdown is over.
	 */
	private int time = 60;

	/**
	 * Messages 1 and 2 alternate: 1 refreshes the disabled label and queues 2 after 1000 ms, and 2
	 * lowers time and either queues 1 again or re-enables the button.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setButtonEnable(false);
				mhandler.sendEmptyMessageDelayed(2, 1000);
				break;
			case 2:
				time--;
				// Traced from 60: the labels run 60 down to 0; the next tick gives -1, which
				// restores 60 and enables the button, about 61 seconds in all.
				if (time < 0) {
					time = 60;
					setButtonEnable(true);
				} else {
					mhandler.sendEmptyMessage(1);
				}
				break;
			}
		}
	};

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_findpsd_phone, null, false);
	}

	@Override
	public void initWidget(View view) {
		codeImg = (ImageView) view.findViewById(R.id.findpsd_phone_getcode_img);
		findpsd_getcode = (Button) view.findViewById(R.id.findpsd_getcode);
		findpsd_ph = (Button) view.findViewById(R.id.findpsd_ph);
		findpsd_phone_edit = (EditText) view
				.findViewById(R.id.findpsd_phone_edit);
		findpsd_phone_code_edit_img = (EditText) view
				.findViewById(R.id.findpsd_phone_code_edit_img);
		findpsd_password_edit = (EditText) view
				.findViewById(R.id.findpsd_password_edit);
		findpsd_code_edit = (EditText) view
				.findViewById(R.id.findpsd_code_edit);
		findpsd_phone_password_visible = (CheckBox) view
				.findViewById(R.id.findpsd_phone_password_visible);
		// Requesting the picture code here means an image is ready as soon as the screen is shown.
		loadImage();
	}

	@Override
	public void startInvoke(View view) {
		// The image, both buttons and the checkbox all report to onClick, which switches on the
		// view id.
		codeImg.setOnClickListener(this);
		findpsd_getcode.setOnClickListener(this);
		findpsd_ph.setOnClickListener(this);
		findpsd_phone_password_visible.setOnClickListener(this);
	}

	// 显示和隐藏密码
	private void changePwdEdit(boolean isDisablePwd, EditText edt, CheckBox cb) {
		// A true argument switches to visible text and a false one switches back to masked input.
		if (isDisablePwd) {// 显示
			edt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// The cursor is moved to the end after the input type changes, so typing continues
			// after the existing text.
			edt.setSelection(edt.getEditableText().toString().length());
		} else {// 隐藏
			edt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edt.setSelection(edt.getEditableText().toString().length());
		}
		// The stored flag is what onClick reads on the next tap to decide the opposite state.
		cb.setTag(isDisablePwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpsd_phone_getcode_img:
			loadImage();
			break;
		case R.id.findpsd_phone_password_visible:
			// The tag's string is parsed back to the Boolean that changePwdEdit stored on the
			// previous toggle.
			boolean isPhonePsdVisible = Boolean.parseBoolean(v.getTag()
					.toString());
			changePwdEdit(!isPhonePsdVisible, findpsd_password_edit,
					findpsd_phone_password_visible);
			break;
		case R.id.findpsd_getcode:
			// The phone and picture code are saved in fields for validateLoginId and for the later
			// checks in the submit branch.
			inputPhone = findpsd_phone_edit.getEditableText().toString().trim();
			inputForgotPic = findpsd_phone_code_edit_img.getEditableText()
					.toString().trim();
			// Only the first failing check produces a toast; validateLoginId runs only after the
			// number passes LoginUtil.isMobilePhone and the picture code is non-empty.
			if (TextUtils.isEmpty(inputPhone)) {
				toastPrintShort(getActivity(), "请输入手机号");
			} else if (!LoginUtil.isMobilePhone(inputPhone)) {
				toastPrintShort(getActivity(), "请输入已验证手机号");
			} else if (TextUtils.isEmpty(inputForgotPic)) {
				toastPrintShort(getActivity(), "请输入防伪码");
			} else {
				// validateLoginId's callback closes this dialog once a reply arrives.
				showProgressDialog();
				validateLoginId();
			}
			break;
		case R.id.findpsd_ph:
			inputNewPsd = findpsd_password_edit.getEditableText().toString()
					.trim();
			inputCode = findpsd_code_edit.getEditableText().toString().trim();
			// The phone and picture code come from the last get-code click, not from the fields
			// now. With no earlier get-code click, inputPhone is still null and this check shows
			// its toast.
			if (TextUtils.isEmpty(inputPhone)) {
				toastPrintShort(getActivity(), "请输入手机号");
			} else if (!LoginUtil.isMobilePhone(inputPhone)) {
				toastPrintShort(getActivity(), "请输入已验证手机号");
			} else if (TextUtils.isEmpty(inputForgotPic)) {
				// In this branch the new password is checked before the received code.
				toastPrintShort(getActivity(), "请输入防伪码");
			} else if (TextUtils.isEmpty(inputNewPsd)) {
				toastPrintShort(getActivity(), "请输入新密码");
			} else if (TextUtils.isEmpty(inputCode)) {
				toastPrintShort(getActivity(), "请输入验证码");
			} else {
				// This request runs without a progress dialog.
				updatePassword();
			}
			break;
		}
	}

	private void setButtonEnable(boolean isEnabled) {
		if (isEnabled) {
			findpsd_getcode.setText("获取验证码");
			findpsd_getcode.setEnabled(true);// 设置可点击
		} else {
			findpsd_getcode.setEnabled(isEnabled);// 设置不可点击
			// The label uses the current time value, for example 30 while thirty seconds remain.
			findpsd_getcode.setText("请等待(" + time + ")秒");
		}
	}

	/**
	 * 加载图片(请求图片并解析)
	 */
	private void loadImage() {
		// The response bytes are decoded into a bitmap for codeImg; the failure handler is empty,
		// so the old image stays. Tapping the image repeats the request.
		HttpInvoke.getInstance()
				.getAsyncHttpClient()
				.post("http://www.shop.example/security/forgotPic.htm", new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						codeImg.setImageBitmap(BitmapFactory.decodeByteArray(
								responseBody, 0, responseBody.length));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});
	}

	/**
	 * 获取防伪码图片(只打印返回结果)
	 */
	private void forgotPic() {
		// The callback logs the reply on status 200 and passes any other status to httpError; it
		// shows no image.
		HttpInvoke.getInstance().forgotPic(new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String resultMessage) {
				if (statusCode == 200) {
					Log.d(TAG, "修改密码时获取图片验证码:" + resultMessage);

				} else {
					httpError(statusCode, resultMessage);
				}
			}
		});
	}

	/**
	 * 验证登录账号
	 */
	private void validateLoginId() {
		RequestParams params = new RequestParams();
		params.put("userLoginId", inputPhone);// 用户登录账号
		params.put("forgotPicVal", inputForgotPic);// 防伪码
		HttpInvoke.getInstance().validateLoginId(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String resultMessage) {
				// The screen was left before the reply came, so there is nothing to show it on.
				if (getActivity() == null) {
					return;
				}
				dismissProgressDialog();
				if (statusCode == 200) {
					Log.d(TAG, "验证登陆账号:" + resultMessage);
					FindPsdPhBean bean = ParseJson.fromJson(resultMessage,
							FindPsdPhBean.class);
					// When the check is accepted, message 1 disables the button and starts the
					// countdown loop.
					if (bean.isSuccess()) {
						findpsd_getcode.setEnabled(false);// 验证成功后按钮不可点击
						mhandler.sendEmptyMessage(1);
						Log.d(TAG, "发送信息：" + bean.getCode() + bean.getMessage());
					} else {
						// Both a refused check and a non-200 status re-enable the button at once
						// so another attempt can be made.
						error(bean.getMessage());
						findpsd_getcode.setEnabled(true);// 验证失败后按钮可点击
					}
				} else {
					httpError(statusCode, resultMessage);
					findpsd_getcode.setEnabled(true);// 获取失败后按钮可点击
				}
			}
		});
	}

	/**
	 * 修改密码
	 */
	private void updatePassword() {
		RequestParams params = new RequestParams();
		params.put("userLoginId", inputPhone);// 用户登录账号
		params.put("authCode", inputCode);// 验证码
		params.put("password", inputNewPsd);// 密码
		// There is only one password field, so its value is also sent as the confirmation.
		params.put("confirmPassword", inputNewPsd);// 再次输入密码
		HttpInvoke.getInstance().updatePassword(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String resultMessage) {
				// The screen was left before the reply came, so there is nothing to show it on.
				if (getActivity() == null) {
					return;
				}
				if (statusCode == 200) {
					Log.d(TAG, "修改密码:" + resultMessage);
					FindPsdPhBean bean = ParseJson.fromJson(resultMessage,
							FindPsdPhBean.class);
					// The server's message is toasted and the activity is finished, which ends the
					// reset flow.
					if (bean.isSuccess()) {
						toastPrintShort(getActivity(), bean.getMessage());
						getActivity().finish();
					} else {
						error(bean.getMessage());
					}
				} else {
					httpError(statusCode, resultMessage);
				}
			}
		});
	}

}
