package com.selvovo.android.net;

public interface HttpCallBack {
	void httpResult(int flag,String result);
}
