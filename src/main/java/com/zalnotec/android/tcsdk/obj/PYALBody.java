/*
 * Response shape for one payment order: code, message and a DataBean carrying outTradeNo and
 * requestString, both read-only Strings.
 */
package com.zalnotec.android.tcsdk.obj;

public class PYALBody {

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

    public static class DataBean {

        private String outTradeNo;
        private String requestString;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getRequestString() {
            return requestString;
        }
    }
}
