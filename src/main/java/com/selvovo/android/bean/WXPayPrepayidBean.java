/*
 * Holds a prepay reply as mutable data: a success flag plus a nested RecvParam whose six String
 * fields carry the identifiers and return details. Nothing is computed or checked, and the flag is
 * independent of RecvParam's return code.
 */
package com.selvovo.android.bean;

/**
 * 微信支付接口返回的prepayid
 */

public class WXPayPrepayidBean {

    /**
     * A primitive, so an instance that was never set reads false. Its accessors are isSuccess and
     * setSuccess, so its bean property name is success.
     */
    private boolean isSuccess;
    private RecvParam recvParam;

    public RecvParam getRecvParam() {
        return recvParam;
    }

    public void setRecvParam(RecvParam recvParam) {
        this.recvParam = recvParam;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * A non-static inner class: each instance is tied to an enclosing WXPayPrepayidBean and is
     * created through one, as in bean.new RecvParam().
     */
    public class RecvParam {
        private String appid;
        private String mchId;
        private String prepayId;
        private String returnCode;
        private String returnMessage;
        private String tradeType;

        /**
         * The accessor names differ from the fields: returncode reads and writes returnCode,
         * returnmsg does the same for returnMessage, and mchid for mchId.
         */
        public String getReturncode() {
            return returnCode;
        }

        public void setReturncode(String returncode) {
            this.returnCode = returncode;
        }

        public String getReturnmsg() {
            return returnMessage;
        }

        public void setReturnmsg(String returnmsg) {
            this.returnMessage = returnmsg;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getMchid() {
            return mchId;
        }

        public void setMchid(String mchid) {
            this.mchId = mchid;
        }

        public String getPrepayid() {
            return prepayId;
        }

        public void setPrepayid(String prepayid) {
            this.prepayId = prepayid;
        }

        public String getTradetype() {
            return tradeType;
        }

        public void setTradetype(String tradetype) {
            this.tradeType = tradetype;
        }
    }
}
