/*
 * Holds the parameters the server returns for starting a WeChat payment. The six result fields
 * match the fields of the SDK's PayReq and are passed on unchanged, since sign covers the others.
 */
package com.first.youmishenghuo.home.bean;

/**
 * GeneratePayParam reply for a WeChat payment: the signed fields of the PayReq.
 */
public class WechatPayBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as text, as PayReq expects, rather than parsed into a number.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
