/*
 * Holds a status code, a version code and a package URL, with plain accessors.
 */
package com.selvovo.android.bean;

/**
 * 版本设置，解析自 app/getSetting.htm：statusCode 为 200 时 versionCode 是最新版本号，apkUrl 是安装包地址。
 */
public class GetSettingBean {

	private int statusCode;
	/**
	 * versionCode is a string while statusCode is an int, so comparing versions needs a parse
	 * first, e.g. "12" to 12.
	 */
	private String versionCode;
	private String apkUrl;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
}
