package com.zalnotec.android.tcsdk.obj;

public class PYALBody {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        return "PYALBody{" +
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

        private String outTradeNo;
        private String requestString;

        @Override
        public String toString() {
            return "DataBean{" +
                    "outTradeNo='" + outTradeNo + '\'' +
                    ", requestString='" + requestString + '\'' +
                    '}';
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public String getRequestString() {
            return requestString;
        }

        public void setRequestString(String requestString) {
            this.requestString = requestString;
        }
    }
}
