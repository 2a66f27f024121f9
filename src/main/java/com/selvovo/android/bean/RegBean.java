/*
 * Carries a registration result: a success code, a party id and a member name.
 */
package com.selvovo.android.bean;

/**
 * 功能描述：注册接口
 */
public class RegBean extends Base {

    private String success;
    private String partyid;
    private String membername;

    /**
     * Maps the success code to a Chinese message: "1" gives registration succeeded, "0" gives
     * email not activated, and anything else, including null, gives registration failed, since the
     * literal-first equals never throws.
     */
    public String isRegSuccess() {
        return "1".equals(success) ? "注册成功" : ("0".equals(success) ? "邮箱未激活" : "注册失败");
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getPartyid() {
        return partyid;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }
}
