/*
 * Holds a server reply: an int code, a message and a DataBean of device and registration fields.
 * There are no setters and no constructor beyond the default, so the fields are filled
 * reflectively, as a JSON converter such as Gson does, and read through the getters.
 */
package com.zalnotec.android.tcsdk.obj;

public class ActivateBody {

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
     * The nested data block: deviceId and regMessage are strings, and the other seven fields are
     * ints, each read through its own getter.
     */
    public static class DataBean {

        private String deviceId;
        private int deviceTime;
        private int newDevice;
        private int syncDevice;
        private int notice;
        private int suspend;
        private int regStatus;
        private String regMessage;
        private int adsSyncStatus;

        public String getDeviceId() {
            return deviceId;
        }

        public int getDeviceTime() {
            return deviceTime;
        }

        public int getNewDevice() {
            return newDevice;
        }

        public int getSyncDevice() {
            return syncDevice;
        }

        public int getNotice() {
            return notice;
        }

        public int getSuspend() {
            return suspend;
        }

        public int getRegStatus() {
            return regStatus;
        }

        public String getRegMessage() {
            return regMessage;
        }

        public int getAdsSyncStatus() {
            return adsSyncStatus;
        }
    }
}
