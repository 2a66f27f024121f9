/*
 * Holds five plain string settings (branchId, key, merchantId, mobilePosId and a username) through
 * getters and setters; unlike the beans that extend Base, it has no error field or isSuccess
 * check.
 */
package com.selvovo.android.bean;

public class BCPayBean{
	private String branchId;                        
	private String key;                               
	private String merchantId;                             
	private String mobilePosId;
	private String tonysfarmUsername;

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}
	public String getBranchId() {
		return branchId;
	}

	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public String getMerchantId() {
		return merchantId;
	}

	public void setMobilePosId(String mobilePosId) {
		this.mobilePosId = mobilePosId;
	}
	public String getMobilePosId() {
		return mobilePosId;
	}

	public void setTonysfarmUsername(String tonysfarmUsername) {
		this.tonysfarmUsername = tonysfarmUsername;
	}
	public String getTonysfarmUsername() {
		return tonysfarmUsername;
	}

}
