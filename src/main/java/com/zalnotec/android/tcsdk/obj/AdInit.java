package com.zalnotec.android.tcsdk.obj;

public class AdInit {

    private int code;
    private String message;

    @Override
    public String toString() {
        return "AdInit{" +
                "code=" + code +
                ", message='" + message + '\'' +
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
}
