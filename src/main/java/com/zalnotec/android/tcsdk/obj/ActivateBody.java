package com.zalnotec.android.tcsdk.obj;

public class ActivateBody {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        return "ActivateBody{" +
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

        private String deviceId;
        private int deviceTime;
        private int newDevice;
        private int syncDevice;
        private int notice;
        private int suspend;
        private int regStatus;
        private String regMessage;
        private int adsSyncStatus;

        @Override
        public String toString() {
            return "DataBean{" +
                    "deviceId='" + deviceId + '\'' +
                    ", deviceTime=" + deviceTime +
                    ", newDevice=" + newDevice +
                    ", syncDevice=" + syncDevice +
                    ", notice=" + notice +
                    ", suspend=" + suspend +
                    ", regStatus=" + regStatus +
                    ", regMessage='" + regMessage + '\'' +
                    ", adsSyncStatus=" + adsSyncStatus +
                    '}';
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getDeviceTime() {
            return deviceTime;
        }

        public void setDeviceTime(int deviceTime) {
            this.deviceTime = deviceTime;
        }

        public int getNewDevice() {
            return newDevice;
        }

        public void setNewDevice(int newDevice) {
            this.newDevice = newDevice;
        }

        public int getSyncDevice() {
            return syncDevice;
        }

        public void setSyncDevice(int syncDevice) {
            this.syncDevice = syncDevice;
        }

        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        public int getSuspend() {
            return suspend;
        }

        public void setSuspend(int suspend) {
            this.suspend = suspend;
        }

        public int getRegStatus() {
            return regStatus;
        }

        public void setRegStatus(int regStatus) {
            this.regStatus = regStatus;
        }

        public String getRegMessage() {
            return regMessage;
        }

        public void setRegMessage(String regMessage) {
            this.regMessage = regMessage;
        }

        public int getAdsSyncStatus() {
            return adsSyncStatus;
        }

        public void setAdsSyncStatus(int adsSyncStatus) {
            this.adsSyncStatus = adsSyncStatus;
        }
    }
}
