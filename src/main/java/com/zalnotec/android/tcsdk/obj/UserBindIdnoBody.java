package com.zalnotec.android.tcsdk.obj;

public class UserBindIdnoBody {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        return "UserBindIdnoBody{" +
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

        private String realname;
        private String idno;

        @Override
        public String toString() {
            return "DataBean{" +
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
