/*
 * Response shape for binding identity details: code, message and a DataBean echoing realname and
 * idno.
 */
package com.zalnotec.android.tcsdk.obj;

public class UserBindIdnoBody {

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

        private String realname;
        private String idno;

        public String getRealname() {
            return realname;
        }

        public String getIdno() {
            return idno;
        }
    }
}
