/*
 * Holds one response: an integer code, a message, four device-related ints and a nested DataBean
 * that carries a single adsSyncStatus value. Fields are reached only through plain getters and
 * setters, and toString lists every field. No field is checked or converted when it is set.
 */
package com.zalnotec.android.tcsdk.obj;

public class BaseBody {

    private int code;
    /**
     * The four device ints start at 0, and Java also gives code 0, so an object never filled in
     * reports 0 for every int while message and data stay null.
     */
    private int deviceId = 0;
    private int deviceTime = 0;
    private int newDevice = 0;
    private int syncDevice = 0;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        // String concatenation prints a null message or data as the text null instead of throwing,
        // and a data that is set is printed through DataBean.toString.
        return "BaseBody{" +
                "code=" + code +
                ", deviceId=" + deviceId +
                ", deviceTime=" + deviceTime +
                ", newDevice=" + newDevice +
                ", syncDevice=" + syncDevice +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public int getSyncDevice() {
        return syncDevice;
    }

    public void setSyncDevice(int syncDevice) {
        this.syncDevice = syncDevice;
    }

    public int getNewDevice() {
        return newDevice;
    }

    public void setNewDevice(int newDevice) {
        this.newDevice = newDevice;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(int deviceTime) {
        this.deviceTime = deviceTime;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Payload holder whose only field, adsSyncStatus, is 0 until set.
     */
    public static class DataBean {

        private int adsSyncStatus;

        @Override
        public String toString() {
            return "DataBean{" +
                    "adsSyncStatus=" + adsSyncStatus +
                    '}';
        }

        public int getAdsSyncStatus() {
            return adsSyncStatus;
        }

        public void setAdsSyncStatus(int adsSyncStatus) {
            this.adsSyncStatus = adsSyncStatus;
        }
    }
}
