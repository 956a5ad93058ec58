/*
 * Response shape for one payment order: code and message plus a DataBean with outTradeNo and the
 * fields appId, partnerId, prepayId, nonceStr, timeStamp and sign. All are read-only Strings,
 * timeStamp included.
 */
package com.zalnotec.android.tcsdk.obj;

public class PYWXBody {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every field is a String and stays null when the reply omits it; nothing here checks or
     * converts the values.
     */
    public static class DataBean {

        private String outTradeNo;
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
