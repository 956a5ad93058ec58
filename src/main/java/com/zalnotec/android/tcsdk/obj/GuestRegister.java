/*
 * Response shape for a guest registration: a numeric code, a message and a DataBean holding the
 * generated username, password and adsSyncStatus. Nothing in the class assigns these fields; they
 * are only read through getters.
 */
package com.zalnotec.android.tcsdk.obj;

public class GuestRegister {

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

    /**
     * data is null whenever the response carried none, so callers must check before reading it.
     */
    public static class DataBean {

        private String username;
        private String password;
        private int adsSyncStatus;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public int getAdsSyncStatus() {
            return adsSyncStatus;
        }
    }
}
