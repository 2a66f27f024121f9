/*
 * Wraps one shared AsyncHttpClient, with a 10-second timeout, behind a lazily created singleton,
 * and exposes one method per server call. Each public method hands its parameters to a private
 * sender. The sender either appends a relative path to the API base (post) or the site base
 * (weixinPost, WXlogin, wXPost, cardPost, bcPost), or takes a complete URL (postPay, getTokenGet,
 * getUserInfoGet). Every sender runs asynchronously and answers through HttpCallBack.httpResult
 * with the status code plus the body text or the error text. The senders rely on getInstance
 * having created the client first.
 */
package com.selvovo.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.sql.Timestamp;

import org.apache.http.Header;

/**
 * 网络请求工具
 */
public class HttpInvoke {
	protected static final String TAG = "HttpInvoke";
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static HttpInvoke httpInvoke = null;
	/**
	 * Static, yet assigned only in init, which only the constructor runs, so every sender depends
	 * on getInstance having run once before it.
	 */
	private static AsyncHttpClient asyncHttpClient;
	/**
	 * Milliseconds: 10 * 1000 = 10000, applied to the client in init.
	 */
	private final int HTTP_TIME_OUT = 10 * 1000;

	private HttpInvoke() {
		this.init();
	}

	/**
	 * Builds the instance on first use, which is also what creates the shared client, then returns
	 * that same object on every later call.
	 */
	public static HttpInvoke getInstance() {
		if (httpInvoke == null)
			httpInvoke = new HttpInvoke();
		return httpInvoke;
	}

	/**
	 * Each run replaces the static client; the null check in getInstance keeps this to one run.
	 */
	private void init() {
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(HTTP_TIME_OUT);
	}

	/**
	 * Posts to the API base with URL appended after its api segment, so "login.htm" becomes the
	 * login path under that base.
	 */
	private static void post(RequestParams params, final HttpCallBack callBack,
			final String URL) {
		Log.w("提交的数据》》:", "https://m.vegshop.example:8082/api/" + URL);
		asyncHttpClient.post("https://m.vegshop.example:8082/api/" + URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Decodes the body with the platform default charset before handing it on
						// with the status code.
						callBack.httpResult(statusCode, new String(responseBody));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure the response body is dropped and the callback gets the
						// error's text; concatenation turns a null error into "null", so the
						// string passed is never null.
						callBack.httpResult(statusCode, "" + error);
					}
				});
	}
	
	/**
	 * Hands out the shared client itself, so any setting a caller changes on it applies to every
	 * request made here.
	 */
	public AsyncHttpClient getAsyncHttpClient() {
		return asyncHttpClient;
	}

	/**
	 * Same handling as post, but URL is appended to the site base rather than the API base.
	 */
	private static void weixinPost(RequestParams params, final HttpCallBack callBack,
			final String URL) {
		Log.w("微信》》:", "https://www.vegshop.example/" + URL);
		asyncHttpClient.post("https://www.vegshop.example/" + URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						callBack.httpResult(statusCode, new String(responseBody));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						callBack.httpResult(statusCode, "" + error);
					}
				});
	}

	/**
	 * Same as weixinPost; the public two-argument WXlogin below resolves to this three-argument
	 * form.
	 */
	private static void WXlogin(RequestParams params, final HttpCallBack callBack,
			final String URL) {
		Log.w("微信》》:", "https://www.vegshop.example/" + URL);
		asyncHttpClient.post("https://www.vegshop.example/" + URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						callBack.httpResult(statusCode, new String(responseBody));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						callBack.httpResult(statusCode, "" + error);
					}
				});
	}
	
	/**
	 * Posts to the site base with null parameters, so no request fields are sent; only getWXPayKey
	 * calls it.
	 */
	private void wXPost(HttpCallBack callBack,
			String URL) {
		Log.e("weixin", "https://www.vegshop.example/" + URL);
		asyncHttpClient.post("https://www.vegshop.example/" + URL, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						callBack.httpResult(statusCode, new String(responseBody));
						Log.e("weixin>>", "https://www.vegshop.example/app/weixinPayParam.htm");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						callBack.httpResult(statusCode, "" + error);
					}
				});
	}

	/**
	 * The sender most later methods use: same handling as post, but paths such as "cardApp/..." or
	 * "api/..." resolve under the site base.
	 */
	private static void cardPost(RequestParams params, final HttpCallBack callBack,
			final String URL) {
		Log.w("提交的数据:", "https://www.vegshop.example/" + URL);
		asyncHttpClient.post("https://www.vegshop.example/" + URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						callBack.httpResult(statusCode, new String(responseBody));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						callBack.httpResult(statusCode, "" + error);
					}
				});
	}

	/**
	 * Issues a GET to the caller's complete URL with no parameters, so any query string must
	 * already be part of url.
	 */
	private void getTokenGet(String url, final HttpCallBack callBack) {
		asyncHttpClient.get(url,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						callBack.httpResult(statusCode, new String(responseBody));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						callBack.httpResult(statusCode, "" + error);
					}
				});
	}
	
	/**
	 * Same behaviour as getTokenGet; each serves just one public entry point.
	 */
	private void getUserInfoGet(String url, final HttpCallBack callBack) {
		asyncHttpClient.get(url,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						callBack.httpResult(statusCode, new String(responseBody));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						callBack.httpResult(statusCode, "" + error);
					}
				});
	}

	/**
	 * Posts to the complete URL given, with nothing prefixed; only bankCardPay calls it.
	 */
	private static void postPay(RequestParams params, final HttpCallBack callBack,
			final String URL) {
		Log.w("提交的数据:", URL);
		asyncHttpClient.post(URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						callBack.httpResult(statusCode, new String(responseBody));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						callBack.httpResult(statusCode, "" + error);
					}
				});
	}
	
	/**
	 * Sends the form to an external payment endpoint's full URL instead of either base used
	 * elsewhere.
	 */
	public void bankCardPay(RequestParams params, final HttpCallBack httpCallBack) {
		postPay(params, httpCallBack, "https://netpay.cmbchina.com/netpayment/BaseHttp.dll");
	}
	
	public void getIndex(RequestParams params, HttpCallBack httpCallBack) {
		// The request goes to the API base with index.htm appended.
		post(params, httpCallBack, "index.htm");
	}

	/**
	 * Goes through weixinPost, so the order path resolves under the site base.
	 */
	public void unifiedOrder(RequestParams params, HttpCallBack httpCallBack) {
		weixinPost(params, httpCallBack, "weixinPay/createOrder.htm");
	}

	public void WXlogin(RequestParams params, HttpCallBack httpCallBack) {
		// The three arguments select the private overload; weixinLogin posts the same path through
		// cardPost with identical handling.
		WXlogin(params, httpCallBack, "api/wxLogin.htm");
	}
	
	/**
	 * 用户登陆
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void userLogin(RequestParams requestParams, HttpCallBack callBack) {
		// The result text reaches callBack.httpResult asynchronously, not as a return value.
		post(requestParams, callBack, "login.htm");
	}

	/**
	 * 注册
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void userReg(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "register.htm");
	}

	/**
	 * 检查手机号码
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void checkMobile(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "checkmobile.htm");
	}

	public void validateAuthCode(RequestParams requestParams,
			HttpCallBack callBack) {
		post(requestParams, callBack, "validateauthcode.htm");
	}

	public void getShopId(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "getshopidentity.htm");
	}

	public void viewItem(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "viewitem.htm");
	}
	public void itemComments(RequestParams requestParams, HttpCallBack callBack){
		// Unlike the item calls around it, this uses cardPost, so the comment path resolves under
		// the site base.
		cardPost(requestParams, callBack, "comment/loadComment.htm");
	}

	public void getCart(RequestParams requestParams, HttpCallBack callBack) {
		// Cart calls from here through emptyCart all go to the API base through post.
		post(requestParams, callBack, "getcart.htm");
	}

	/**
	 * 更新购物车货品数量
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void updatecartitem(RequestParams requestParams,
			HttpCallBack callBack) {
		post(requestParams, callBack, "updatecartitem.htm");
	}

	/**
	 * 增加货品到购物车
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void addcartitem(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "addcartitem.htm");
	}

	/**
	 * 删除购物车中的货品
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void subcartitem(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "subcartitem.htm");
	}

	/**
	 * 清空购物车
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void emptyCart(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "emptycart.htm");
	}

	public void getcartheader(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "getcartheader.htm");
	}

	/**
	 * 预订单确认
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void poconfirm(RequestParams requestParams, HttpCallBack callBack) {
		// Order confirmation and submission mostly use post; submitbo below is the exception.
		post(requestParams, callBack, "poconfirm.htm");
	}

	/**
	 * 订单确认
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void boconfirm(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "boconfirm.htm");
	}

	/**
	 * 我的订单
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void queryMyOrder(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "querymyorder.htm");
	}

	/**
	 * 查询订单详情
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void queryOrderDetail(RequestParams requestParams,
			HttpCallBack callBack) {
		post(requestParams, callBack, "queryorderdetail.htm");
	}

	/**
	 * 取消预订单
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void cancelOrder(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "cancelorder.htm");
	}

	/**
	 * 获取用户是否有蔬菜盒子
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void checkmyvegbox(RequestParams requestParams, HttpCallBack callBack) {
		// Same API-base handling as the other account queries.
		post(requestParams, callBack, "checkmyvegbox.htm");

	}

	/**
	 * 处理合并的账户
	 */
	public void mergeAccount(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "mergeaccount.htm");
	}

	/**
	 * 我的券包
	 */
	public void myTickets(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "mytickets.htm");
	}

	/**
	 * 地址簿
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void addressList(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "addresslist.htm");
	}

	/**
	 * 增加收货地址
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void addaddress(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "addaddress.htm");
	}

	/**
	 * 获取收货地址
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void getaddress(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "getaddress.htm");
	}

	/**
	 * 修改地址
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void editaddress(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "editaddress.htm");
	}
	
	public void getWXPayKey(HttpCallBack httpCallBack){
		// Takes no parameters because wXPost sends the request with none.
		wXPost(httpCallBack, "app/weixinPayParam.htm");
	}

	/**
	 * 删除地址
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void removeaddress(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "removeaddress.htm");
	}

	/**
	 * 提交PO单
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void submitpo(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "submitpo.htm");
	}

	/**
	 * 提交BO单
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void submitbo(RequestParams requestParams, HttpCallBack callBack) {
		// Unlike submitpo, this goes through cardPost to an appOrder path under the site base.
		cardPost(requestParams, callBack, "appOrder/appCreateOrder.htm");
	}

	/**
	 * 增加发票抬头
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void addInvoice(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "addinvoice.htm");
	}

	public void search(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "search.htm");

	}

	/**
	 * 商品分类
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void category(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "category.htm");

	}

	/**
	 * 商品列表
	 * 
	 * @param requestParams
	 * @param callBack
	 */
	public void itemList(RequestParams requestParams, HttpCallBack callBack) {
		post(requestParams, callBack, "itemlist.htm");

	}

	/**
	 * 获取省市列表
	 * 
	 * @param callBack
	 */
	public void getAddressList(HttpCallBack callBack) {
		// An empty parameter set is built here, so the city list request carries no fields.
		RequestParams params = new RequestParams();
		post(params, callBack, "city.htm");
	}
	
	/**
	 * 选择店铺
	 * @param requestParams
	 * @param callBack
	 */
	public void chooseCity(RequestParams requestParams, HttpCallBack callBack){
		post(requestParams, callBack, "choosecity.htm");
	}
	
	/**
	 * 添加收藏
	 * @param requestParams
	 * @param callBack
	 */
	public void addfavoritem(RequestParams requestParams, HttpCallBack callBack){
		post(requestParams, callBack, "addfavoritem.htm");
	}
	
	/**
	 * 删除收藏
	 * @param requestParams
	 * @param callBack
	 */
	public void delfavoritem(RequestParams requestParams, HttpCallBack callBack){
		post(requestParams, callBack, "delfavoritem.htm");
	}
	
	
	/**
	 * 获取个人收藏信息
	 * @param requestParams
	 * @param callBack
	 */
	public void favoritems(RequestParams requestParams, HttpCallBack callBack){
		post(requestParams, callBack, "favoritems.htm");
	}
	

	/**
	 * 根据首字母获取城市
	 * @param params
	 * @param callBack
	 */
	public void searchCity(RequestParams params, HttpCallBack callBack) {
		// The first-letter filter travels in params; the path is fixed.
		post(params, callBack, "searchcity.htm");
	}
	
	public void weixinLogin(RequestParams params, HttpCallBack callback){
		// Posts the same path as WXlogin, with the same base and handling.
		cardPost(params, callback, "api/wxLogin.htm");
	}
	
	public void getToken(String url, HttpCallBack callback){
		// url must be complete; nothing is prefixed before the GET.
		getTokenGet(url, callback);
	}
	public void getUserInfo(String url, HttpCallBack callback){
		getUserInfoGet(url, callback);
	}
	public void cardManageList(RequestParams params, HttpCallBack callback){
		// From here on almost every call uses cardPost and the site base; the delivery calls are
		// the exception.
		cardPost(params, callback, "cardApp/cardManageList.htm");
	}
	public void storePay(RequestParams params, HttpCallBack callback){
		// Posts to the same path as cardPay, so the two methods behave identically.
		cardPost(params, callback, "cardApp/cardPay.htm");
	}
	public void getOrderNum(RequestParams requestParams, HttpCallBack callBack){
		cardPost(requestParams, callBack, "api/queryOrderPayId.htm");
	}
	
	 public void getPayParams(HttpCallBack callBack){
		 // Like getWXPayKey, but sent through bcPost, which uses a different path and no
		 // parameters.
		 bcPost(callBack, "app/ccbPayParam.htm");
	 }
	 
	 private void bcPost(HttpCallBack callBack, String url){
		 // Uses the client's post overload that takes only a URL and a handler, so no parameters
		 // are sent.
		 asyncHttpClient.post("https://www.vegshop.example/"+url, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				callBack.httpResult(statusCode, new String(responseBody));
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// error+"" yields the same text as "" + error in the other senders, including
				// "null" for a null error.
				callBack.httpResult(statusCode, error+"");
				
			}
			 
		 });
	 }
	public void cardRelationUser(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "cardApp/cardRelationUser.htm");
	}
	public void getPackageList(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "api/getPackageList.htm");
	}
	public void getMyDishList(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "api/getMyDishList.htm");
	}
	public void getBoxAddressList(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "api/getBoxAddressList.htm");
	}
	public void getOrderBoxList(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "api/getOrderBoxList.htm");
	}
	public void getOrderBoxDetail(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "api/getOrderBoxDetail.htm");
	}
	public void canChooseLeaf(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "api/getAvailableDishItem.htm");
	}
	public void chooseLeaf(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "api/chooseDish.htm");
	}
	public void chooseCount(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "api/chooseDishCount.htm");
	}
	public void likeVege(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "vegApp/likeVege.htm");
	}
	public void disLikeVege(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "vegApp/disLikeVege.htm");
	}
	public void cancelVegeSetting(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "vegApp/cancelVegeSetting.htm");
	}
	public void selDisLikeList(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "vegApp/selDisLikeList.htm");
	}
	public void selLikeList(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "vegApp/selLikeList.htm");
	}
	public void selVegetableCateogryList(HttpCallBack callback){
		// Passes an empty RequestParams rather than null, so the call goes through cardPost
		// unchanged.
		cardPost(new RequestParams(), callback, "vegApp/selVegetableCateogryList.htm");
	}
	public void selVegeList(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "vegApp/selVegeList.htm");
	}
	public void selVegeListAll(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "vegApp/selVegeListAll.htm");
	}
	public void forgotPic(HttpCallBack callback){
		// Also sends an empty parameter set.
		cardPost(new RequestParams(), callback, "security/forgotPic.htm");
	}
	public void validateLoginId(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "home/validateLoginId.htm");
	}
	public void updatePassword(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "home/updatePassword.htm");
	}
	public void deliveryRuleSet(RequestParams params, HttpCallBack callback){
		// These two delivery calls use post and the API base, while the calls around them use the
		// site base.
		post(params, callback, "setdelivery.htm");
	}
	public void previewDeliveryPlan(RequestParams params, HttpCallBack callback){
		post(params, callback, "deliveryplan.htm");
	}
	public void updateNickname(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "app/updateNickname.htm");
	}
	public void saveMemberImage(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "party/saveMemberImage.htm");
	}
	public void hasPayPasswd(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "app/hasPayPasswd.htm");
	}
	public void queryMember(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "app/queryMember.htm");
	}

	public void getSetting(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "app/getSetting.htm");
	}
	public void setPwdSms(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "app/setPwdSms.htm");
	}
	public void setPayPwd(RequestParams params, HttpCallBack callback){
		// This path sits under api/ of the site base, unlike the neighbouring app/ paths.
		cardPost(params, callback, "api/setPayPwd.htm");
	}
	public void addCommentData(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "comment/addCommentData.htm");
	}
	public void getMemberImages(HttpCallBack callback){
		// Sends an empty parameter set; the response alone carries the images.
		cardPost(new RequestParams(), callback, "party/getMemberImages.htm");
	}
	public void cardRecharge(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "cardApp/cardRecharge.htm");
	}
	
	public void sendEmailCode(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "app/sendRegEmail.htm");
	}
	
	public void cardPay(RequestParams params, HttpCallBack callback){
		// Same path as storePay.
		cardPost(params, callback, "cardApp/cardPay.htm");
	}
	public void balancePay(RequestParams params, HttpCallBack callback){
		cardPost(params, callback, "app/mobileBalancePay.htm");
	}
	public void saveRechargeOrder(RequestParams params, HttpCallBack callback){
		// Posted under cardApp/ of the site base like the other card calls.
		cardPost(params, callback, "cardApp/saveRechargeOrder.htm");
	}
	
	/**
	 * Returns true only when context is non-null, an active network exists and that network
	 * reports itself available; every other case falls through to false.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	public String getDate() {
		// Timestamp text has the form yyyy-mm-dd hh:mm:ss.f with at least one fractional digit, so
		// the dot is always found.
		String time = new Timestamp(System.currentTimeMillis()) + "";
		int index = time.lastIndexOf(".");
		// Cuts at the last dot, so text ending in "12:30:05.123" becomes text ending in
		// "12:30:05".
		String noMillsTime = time.substring(0, index);
		return noMillsTime;
	}
}
