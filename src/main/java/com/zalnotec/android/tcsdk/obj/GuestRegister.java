package com.zalnotec.android.tcsdk.obj;

public class GuestRegister {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        return "GuestRegister{" +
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

        private String username;
        private String password;
        private int adsSyncStatus;

        @Override
        public String toString() {
            return "DataBean{" +
                    "username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", adsSyncStatus=" + adsSyncStatus +
                    '}';
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getAdsSyncStatus() {
            return adsSyncStatus;
        }

        public void setAdsSyncStatus(int adsSyncStatus) {
            this.adsSyncStatus = adsSyncStatus;
        }
    }
}
