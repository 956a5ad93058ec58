package com.zalnotec.android.tcsdk.obj;

public class LoginSuccessBody {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        return "LoginSuccessBody{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String userId;
        private String token;
        private String mobile;
        private int payStatus;
        private int isAuth;
        private AuthInfoBean authInfo;

        @Override
        public String toString() {
            return "DataBean{" +
                    "userId='" + userId + '\'' +
                    ", token='" + token + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", payStatus=" + payStatus +
                    ", isAuth=" + isAuth +
                    ", authInfo=" + authInfo +
                    '}';
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(int isAuth) {
            this.isAuth = isAuth;
        }

        public AuthInfoBean getAuthInfo() {
            return authInfo;
        }

        public void setAuthInfo(AuthInfoBean authInfo) {
            this.authInfo = authInfo;
        }

        public static class AuthInfoBean {

            private String realname;
            private String idno;

            @Override
            public String toString() {
                return "AuthInfoBean{" +
                        "realname='" + realname + '\'' +
                        ", idno='" + idno + '\'' +
                        '}';
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getIdno() {
                return idno;
            }

            public void setIdno(String idno) {
                this.idno = idno;
            }
        }
    }
}
