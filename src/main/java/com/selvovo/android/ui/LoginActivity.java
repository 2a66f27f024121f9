/*
 * Login screen offering phone and password or WeChat authorization. Input is checked for emptiness
 * before the login request is sent with the device id. On success, the user's state is written
 * into the application, the phone is saved for prefill, RESULT_OK is set, IndexActivity's mine
 * fragment is refreshed and the screen closes. onResume also closes the screen with RESULT_OK
 * whenever the application already reports a login.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.UserInfoBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.selvovo.android.util.SharedPreferencesDao;
import com.selvovo.android.util.WeiXinLogin;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 登录页面
 */
public class LoginActivity extends BaseTitleActivity implements
		WeiXinLogin.WXLoginCallBack {
	/**
	 * Created and registered in setContentView and used by loginWX; it is static, so other classes
	 * can reach it.
	 */
	public static IWXAPI api;

	private TextView rightViewText;
	private TextView login_findPwd;
	private EditText edtPhone;
	private EditText edtPwd;
	private CheckBox loginPasswordIsVisible;
	private Button login_login;
	private Button login_weixin;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_login);
		//微信onCreate
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		// 初始化 action bar
		super.initWidget();
		setActionBarTitle(R.string.lg);
		setRightText(getString(R.string.lg_reg));
		rightViewText = (TextView) findViewById(R.id.action_bar_right_text);
		login_findPwd = (TextView) findViewById(R.id.login_findPwd);
		edtPhone = (EditText) findViewById(R.id.login_phone_edit);
		edtPwd = (EditText) findViewById(R.id.login_password_edit);
		loginPasswordIsVisible = (CheckBox) findViewById(R.id.login_password_visible);
		login_login = (Button) findViewById(R.id.login_login);
		login_weixin = (Button) findViewById(R.id.login_weixin);

		// Prefills the phone saved by the last successful login; see the write in userLogin.
		String username = SharedPreferencesDao.readSPByKey(LoginActivity.this,
				"login_info_username");
		edtPhone.setText(username);
	}

	@Override
	public void startInvoke() {
		rightViewText.setOnClickListener(this);
		login_findPwd.setOnClickListener(this);
		loginPasswordIsVisible.setOnClickListener(this);
		login_login.setOnClickListener(this);
		login_weixin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_password_visible:
			// The checkbox tag carries the current visibility as set by changePwdEdit; the new
			// state is its negation.
			boolean isVisible = Boolean
					.parseBoolean(v.getTag().toString());
			changePwdEdit(!isVisible);
			break;
		case R.id.login_findPwd:
			intent = new Intent(LoginActivity.this,
					FindPsdActivity.class);
			startActivity(intent);
			break;
		case R.id.login_login:
			checkVerify();
			break;
		case R.id.login_weixin:
			loginWX();
			break;
		case R.id.action_bar_right_text:
			intent = new Intent(LoginActivity.this,
					RegActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 密码 是否显示
	 */
	private void changePwdEdit(boolean isDisablePwd) {
		if (isDisablePwd) {
			edtPwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			edtPwd.setSelection(edtPwd.getEditableText().toString().length());
		} else {
			edtPwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edtPwd.setSelection(edtPwd.getEditableText().toString().length());
		}
		loginPasswordIsVisible.setTag(isDisablePwd);
	}
	/**
	 * Requests WeChat authorization with the user-info scope and the current time as state. This
	 * method only sends the request; onResume closes the screen once isLogin has become true.
	 */
	private void loginWX() {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = String.valueOf(System.currentTimeMillis());
		api.sendReq(req);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen while already logged in reports RESULT_OK, which makes
		// IndexActivity show the mine tab.
		if (DLApplication.getInstance().isLogin){
			setResult(RESULT_OK);
			finish();
		}
	}
	@Override
	public void callBack(boolean callBack) {
		
	}
	
	/** 
	 * 输入合法性验证 
	 */
	private void checkVerify() {
		inputPhone = edtPhone.getEditableText()
				.toString().trim();
		inputPwd = edtPwd.getEditableText().toString()
				.trim();
		if (TextUtils.isEmpty(inputPhone)) {
			toastPrintShort(this,
					"请输入手机号");
		} else if (TextUtils.isEmpty(inputPwd)) {
			toastPrintShort(this,
					"请输入密码");
		} else {
			// 进行登陆 请求
			showProgressDialog();
			userLogin();
		}

	}

	private Intent intent;
	private String inputPhone;
	private String inputPwd;

	private void userLogin() {
		RequestParams params = new RequestParams();

		params.put("username", inputPhone);
		params.put("passwd", inputPwd);
		// The device id stored by IndexActivity.initWidget is sent with the credentials.
		params.put("bindidentity", DLApplication.getInstance().IMEI);

		HttpInvoke.getInstance().userLogin(params, new HttpCallBack() {

			@Override
			public void httpResult(int status_code, String json) {
				dismissProgressDialog();
				if (status_code == 200) {
					UserInfoBean bean = ParseJson.fromJson(json, UserInfoBean.class);
					if (bean.isSuccess()) {
						DLApplication.getInstance().isLogin = true;
						DLApplication.getInstance().setmPartyId(bean.getPartyid());
						DLApplication.getInstance().myBalance=bean.getBalance();
						// Replaces the raw value from the line above with the balance divided by
						// 100, e.g. "1250" becomes "12.5"; a non-numeric balance makes parseFloat
						// throw.
						DLApplication.getInstance().myBalance = (Float.parseFloat(bean.getBalance())/100)+"";
						DLApplication.getInstance().vMobile = bean.getVmobile();
						DLApplication.getInstance().headIcon = bean.getAvatar();
						DLApplication.getInstance().vEmial = bean.getVemail();
						DLApplication.getInstance().partyid = bean.getPartyid();
						Log.i("==", "balance=="+DLApplication.getInstance().myBalance);
						// An empty nickname falls back to the phone number that was typed.
						if ("".equals(bean.getNickname())) {
							DLApplication.getInstance().mynickname = inputPhone;
						} else {
							DLApplication.getInstance().mynickname = bean.getNickname();
						}
						SharedPreferencesDao.writeSPByKey(LoginActivity.this,
								"login_info_username", inputPhone);
						// The result is set before refreshing and finishing, so that the caller's
						// onActivityResult receives RESULT_OK.
						LoginActivity.this.setResult(RESULT_OK);
						IndexActivity.RefreshMainMineData();
						LoginActivity.this.finish();
					} else {
						error(bean.getError());
					}
				} else {
					httpError(status_code, json);
				}
			}
		});

	}
}
