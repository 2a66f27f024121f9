/*
 * Startup screen that obtains the shop id before the home screen opens. With a network, it posts
 * fixed merchant parameters. On success it stores the shop id in the application, caches the raw
 * response in shared preferences and opens IndexActivity. On failure it only finishes. Without a
 * network it opens IndexActivity straight away, leaving the shop id unset.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.util.Log;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseActivity;
import com.selvovo.android.bean.GetShopIDListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.SharedPreferencesDao;
import com.loopj.android.http.RequestParams;

/**
 * 类描述：启动页，获取shopId
 */
public class LoadingActivity extends BaseActivity {

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_loading);
	}
	@Override
	public void initWidget() {
		// Without a network no request is made, and the home screen opens with whatever shopID the
		// application already holds.
		if (checkNetworkState()) {
			getShopId();
		} else {
			toastPrintShort(
					getApplicationContext(),
					"网络不给力，亲~~");
			Intent intent = new Intent(LoadingActivity.this,IndexActivity.class);
			startActivity(intent);
			finish();
		}

	}
	private String sPJson;
	@Override
	public void startInvoke() {
		
	
	}
	private void getShopId() {
		RequestParams params = new RequestParams();

		params.put("merchantcode", "GreenValley");
		params.put("shoptype", "app-sh");//app
		params.put("username", "user@mail.example");
		params.put("passwd", "YOUR_PASSWORD");

		HttpInvoke.getInstance().getShopId(params, new HttpCallBack() {

			@Override
			public void httpResult(int status_code, String json) {
				if (status_code == 200) {
					// A 200 status alone is not enough; the parsed bean must also report success
					// before any state is stored.
					GetShopIDListBean bean = ParseJson.fromJson(json, GetShopIDListBean.class);
					if (bean.isSuccess()) {
						DLApplication.getInstance().shopID = bean.getShopid();
						Log.e("SC_OK>>>>>>>>>>>>>", bean.getShopid());
						Log.e("yuanyuan", bean.getShopid());
						Log.e("SC_OK%%%%%%%%%", DLApplication.getInstance().shopID);
						// The whole response is kept under "address_json_data" so that it can be
						// read later without another request.
						SharedPreferencesDao.writeSPByKey(LoadingActivity.this, "address_json_data",
								json);
						// IndexActivity starts only after shopID is set, because its cart request
						// sends that value.
						Intent intent = new Intent(LoadingActivity.this,IndexActivity.class);
						startActivity(intent);
						finish();
					} else {
						finish();
						error(bean.getError());
						Log.e("SC_OK", bean.getError()+json);
						Log.e("SC_OK>>>", "http://m.greenvalley.example:8082/api/getshopidentity.htm");
					}
				} else {
					
					httpError(status_code, json);
					finish();
				}
			}
		});
		
		
	}
}
