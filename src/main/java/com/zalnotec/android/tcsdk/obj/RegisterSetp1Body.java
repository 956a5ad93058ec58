/*
 * Response for the first phone-registration request. KsdkRegister1Activity.registerStep1 reads
 * getData().getToken() when code is 200 and passes it to the second step.
 */
package com.zalnotec.android.tcsdk.obj;

public class RegisterSetp1Body {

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

        private String token;

        public String getToken() {
            return token;
        }
    }
}
