/*
 * Settings screen offering an about page, a version check and logout. startInvoke caches the
 * installed versionName. Tapping the version row fetches server settings and compares that name
 * with the server's version code. On a match it shows a toast; otherwise it opens BanBenActivity
 * with the APK URL. Logout starts a request to empty the cart, finishes every activity registered
 * with AppManager, opens IndexActivity and clears the login flag and party id. The activity
 * registers itself with AppManager in setContentView, so finishAllActivity closes it too.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.Base;
import com.selvovo.android.bean.GetSettingBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.loopj.android.http.RequestParams;

public class SetActivity extends BaseTitleActivity {
    /**
     * Set by startInvoke and read in getSetting's callback.
     */
    private String versionCode;



    public void setContentView() {
        setContentView(R.layout.set_activity);
        AppManager.getAppManager().addActivity(this);
    }

    public void initWidget() {
        super.initWidget();
        setActionBarTitle(R.string.set);
    }

    @Override
    public void startInvoke() {
        versionCode=getVersion();
        Log.i("==","版本号=="+getVersion());
    }


    public void onClick(View v) {
        // The base class sees every click before this switch handles the screen's own rows.
        super.onClick(v);
        switch (v.getId()) {
            // 关于页面
            case R.id.about:
                Intent intent = new Intent(
                        SetActivity.this,
                        AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.version:
                getSetting();
                break;
            case R.id.exit_btn:
                // emptyCart only starts the request; activities are finished and the login state
                // reset without waiting for its callback.
                emptyCart();
                AppManager.getAppManager().finishAllActivity();
                Intent intent2 = new Intent(this,
                        IndexActivity.class);
                startActivity(intent2);
                // Login state lives on the shared application instance, so other screens see the
                // logout.
                DLApplication.getInstance().isLogin = false;
                DLApplication.getInstance().setmPartyId("");
                break;
        }
    }

    /**
     * 升级新版本
     */

    private void getSetting() {
        RequestParams params = new RequestParams();
        // Only HTTP 200 with an inner status of 200 is examined; an inner non-200 status produces
        // no message. The comparison is an exact string match, so any difference opens the
        // download screen.
        HttpInvoke.getInstance().getSetting(params,new HttpCallBack() {
            @Override
            public void httpResult(int statusCode, String json) {
                if(statusCode == 200){
                    GetSettingBean bean = ParseJson.fromJson(json,GetSettingBean.class);
                    Log.i("==","getSetting_bean=="+bean.toString());
                    if(bean.getStatusCode()==200){
                        if (versionCode.equals(bean.getVersionCode())) {
                            toastPrintShort(SetActivity.this, "当前版本已是最新");
                        } else{
                            Intent intent = new Intent(SetActivity.this, BanBenActivity.class);
                            intent.putExtra("downLoadUrl",bean.getApkUrl());
                            startActivity(intent);
                        }
                    }
                }else{
                    httpError(statusCode,json);
                }
            }
        });
    }
    /**
     * Returns the manifest versionName; if the lookup throws, the fixed placeholder text is
     * returned instead.
     */
    public String getVersion() {
        String version="没有找到版本号";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version ;
    }

    /**
     * 退出登录清空购物车
     */
    private void emptyCart() {
        RequestParams params = new RequestParams();
        // The cart is identified by shop id and device IMEI rather than by member.
        params.put("shopid", DLApplication.getInstance().getshopID());
        params.put("cartkey", DLApplication.getInstance().IMEI);
        HttpInvoke.getInstance().emptyCart(params,new HttpCallBack() {
            @Override
            public void httpResult(int statusCode, String json) {
                if (statusCode == 200) {
                    Base base = ParseJson.fromJson(json,Base.class);
                    // A server-side failure is reported through error(); success is silent.
                    if(!base.isSuccess()){
                        error(base.getError());
                    }
                }else{
                    httpError(statusCode,json);
                }
            }
        });
    }
}
