/*
 * Response shape for adding a sub-account: code, message and a DataBean with that account's
 * userId, username and token, all read-only Strings.
 */
package com.zalnotec.android.tcsdk.obj;

public class UserSubAddBody {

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

        private String userId;
        private String username;
        private String token;

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getToken() {
            return token;
        }
    }
}
