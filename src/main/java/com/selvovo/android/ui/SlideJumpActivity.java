/*
 * Shows a web page in a WebView, with its URL from the "param" extra and its settings chosen by
 * the "way" extra. initWidget reads both extras, enables JavaScript, clears SSL choices, history
 * and cache, and sets a plain WebChromeClient; startInvoke then loads the URL and applies the
 * settings for its way. onBackPressed and closeSelf route the same way: for "zhaoshang" and
 * "jianhang" they set DLApplication's index to 1, call AppManager.finishActivityExceptFirst with
 * IndexActivity and open OrderActivity; any other way defers to the base class. Both end with
 * finish().
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.util.AppManager;

/**
 * 滑动跳转
 * 
 */
public class SlideJumpActivity extends BaseTitleActivity {
	private WebView slide_web;
	/**
	 * The URL handed to loadUrl in startInvoke.
	 */
	private String param;
	/**
	 * Chooses the WebView settings in startInvoke and the exit route in onBackPressed and
	 * closeSelf.
	 */
	private String way;

	@Override
	public void setContentView() {
		setContentView(R.layout.slide_web);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		slide_web = (WebView) findViewById(R.id.slide_web);
		param = getIntent().getStringExtra("param");
		way =getIntent().getStringExtra("way");
		 WebSettings webSettings = slide_web.getSettings();
		    webSettings.setJavaScriptEnabled(true);
		     //清除SslPreferences
        	slide_web.clearSslPreferences();
        	//清除历史记录
            slide_web.clearHistory();
            //清除缓存
        	slide_web.clearCache(true);
        	slide_web.setWebChromeClient(new WebChromeClient());

	}

	@Override
	public void onBackPressed() {
		Log.i("==", "way=="+way);
		// "zhaoshang" and "jianhang" share one route; any other way, including "zhuce" and
		// "mainfragment", takes the base back behaviour.
		if(way.equals("zhaoshang")){
			DLApplication.getInstance().index = 1;
			AppManager.getAppManager().finishActivityExceptFirst(IndexActivity.class);
			Intent intent = new Intent(this,OrderActivity.class);
			startActivity(intent);
		}else if(way.equals("jianhang")){
			DLApplication.getInstance().index = 1;
			AppManager.getAppManager().finishActivityExceptFirst(IndexActivity.class);
			Intent intent = new Intent(this,OrderActivity.class);
			startActivity(intent);
		}else{
			super.onBackPressed();
		}
		// finish() runs after every branch, also after super.onBackPressed.
		finish();
	}

	@Override
	public void closeSelf() {
		if(way.equals("zhaoshang")){
			DLApplication.getInstance().index = 1;
			AppManager.getAppManager().finishActivityExceptFirst(IndexActivity.class);
			Intent intent = new Intent(this,OrderActivity.class);
			startActivity(intent);
		}else if(way.equals("jianhang")){
			DLApplication.getInstance().index = 1;
			AppManager.getAppManager().finishActivityExceptFirst(IndexActivity.class);
			Intent intent = new Intent(this,OrderActivity.class);
			startActivity(intent);
		}else{
			super.closeSelf();
		}
		finish();
	}
	
	@Override
	public void startInvoke() {
				// The load is started before the way-specific settings and WebViewClient below are
				// applied.
				slide_web.loadUrl(param);
				System.out.println("url==="+param);
				// The three way tests are separate ifs, so a given way matches at most one of
				// them.
				if(way.equals("zhuce")){
					WebSettings webSettings = slide_web.getSettings();
				    webSettings.setBuiltInZoomControls(true);
				    //设置适应Html5的一些方法
				    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
				    webSettings.setUseWideViewPort(true);
				    webSettings.setLoadWithOverviewMode(true);
				    webSettings.setSavePassword(true);
				    webSettings.setSaveFormData(true);
				    webSettings.setJavaScriptEnabled(true);
		            // 启用地理定位
		            webSettings.setGeolocationEnabled(true);
		            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		            // 设置定位的数据库路径
		            String dir = "/data/data/org.itri.html5webview/databases/";
		            webSettings.setGeolocationDatabasePath(dir);
		           
		            slide_web.setWebViewClient(new WebViewClient(){

		                @Override
		                public void onReceivedSslError(WebView view,
		                        SslErrorHandler handler, SslError error) {
		                    // For "zhuce" an SSL certificate error cancels the load instead of
		                    // going on.
		                    handler.cancel();
		                }
		                
		            });
				}
				// "mainfragment" sets no WebViewClient here, and unlike "zhuce" does not let
				// JavaScript open windows on its own.
				if(way.equals("mainfragment")){
					WebSettings webSettings = slide_web.getSettings();
				    webSettings.setBuiltInZoomControls(true);
				    //设置适应Html5的一些方法
				    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
				    webSettings.setUseWideViewPort(true);
				    webSettings.setLoadWithOverviewMode(true);
				    webSettings.setSavePassword(true);
				    webSettings.setSaveFormData(true);
				    webSettings.setJavaScriptEnabled(true);
		            // 启用地理定位
		            webSettings.setGeolocationEnabled(true);
		            // 设置定位的数据库路径
		            String dir = "/data/data/org.itri.html5webview/databases/";
		            webSettings.setGeolocationDatabasePath(dir);
				}
				// "jianhang" takes every "zhuce" setting plus app cache, DOM storage and
				// single-window mode, and the same cancel-on-SSL-error client.
				if(way.equals("jianhang")){
					WebSettings webSettings = slide_web.getSettings();
				    webSettings.setBuiltInZoomControls(true);
				    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
				    webSettings.setUseWideViewPort(true);
				    webSettings.setLoadWithOverviewMode(true);
				    webSettings.setSavePassword(true);
					webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				    webSettings.setSaveFormData(true);//保存表单数据
				    webSettings.setAppCacheEnabled(true);//是否使用缓存
				    webSettings.setJavaScriptEnabled(true);
				    webSettings.setUseWideViewPort(true);//关键点           
				    webSettings.setLoadWithOverviewMode(true);
				    // With multiple windows off, a link or script that opens a new window loads in
				    // this WebView; with them on it would go to the WebChromeClient, and the plain one
				    // set earlier opens no window, so nothing would happen.
				    webSettings.setSupportMultipleWindows(false);  
				    //离线缓存（重点）
				    slide_web.getSettings().setDomStorageEnabled(true);
				    webSettings.setGeolocationEnabled(true);
		            // 设置定位的数据库路径
		            String dir = "/data/data/org.itri.html5webview/databases/";
		            webSettings.setGeolocationDatabasePath(dir);
		        	slide_web.setWebViewClient(new WebViewClient(){

		                @Override
		                public void onReceivedSslError(WebView view,
		                        SslErrorHandler handler, SslError error) {
		                    handler.cancel();
		                }
		                
		            });
				}else{
		            // This else belongs only to the "jianhang" test, so it also runs for "zhuce"
		            // and "mainfragment", where it repeats layout and viewport values already set.
		            WebSettings webSettings = slide_web.getSettings();
		            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		            webSettings.setUseWideViewPort(true);
				}
	}
}
