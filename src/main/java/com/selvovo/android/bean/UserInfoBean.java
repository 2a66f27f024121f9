/*
 * Holds the login response fields as plain strings and extends Base; it has no logic of its own.
 */
package com.selvovo.android.bean;

/**
 * 登录结果，解析自 login.htm；balance 以分为单位。
 */
public class UserInfoBean extends Base {

	private String partyid;
	private String nickname;
	private String avatar;
	/**
	 * Stored as the server's text; nothing here converts it, so "1000" means 10.00 yuan only after
	 * dividing by 100.
	 */
	private String balance;
	private String vmobile;
	private String vemail;

	public String getPartyid() {
		return partyid;
	}

	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getVmobile() {
		return vmobile;
	}

	public void setVmobile(String vmobile) {
		this.vmobile = vmobile;
	}

	public String getVemail() {
		return vemail;
	}

	public void setVemail(String vemail) {
		this.vemail = vemail;
	}
}
