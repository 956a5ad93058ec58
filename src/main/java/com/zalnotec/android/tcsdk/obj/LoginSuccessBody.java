/*
 * Response shape for a login: code and message, plus a DataBean with userId, token, mobile,
 * payStatus, isAuth and a nested AuthInfoBean holding realname and idno. All fields are read-only
 * through getters, and ints default to 0 when absent.
 */
package com.zalnotec.android.tcsdk.obj;

public class LoginSuccessBody {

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
        private String token;
        private String mobile;
        private int payStatus;
        private int isAuth;
        private AuthInfoBean authInfo;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public AuthInfoBean getAuthInfo() {
            return authInfo;
        }

        /**
         * Identity details nested inside the login data; getAuthInfo() returns null when the reply
         * had no such object.
         */
        public static class AuthInfoBean {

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
}
