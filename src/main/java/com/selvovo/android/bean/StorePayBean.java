package com.selvovo.android.bean;

/**
 * 储值卡支付结果，解析自 cardApp/cardPay.htm。
 */
public class StorePayBean extends BaseBox {

}
