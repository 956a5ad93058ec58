package com.zalnotec.android.tcsdk.obj;

import java.util.List;

public class GFListBody {

    private int code;
    private String message;
    private List<DataBean> data;

    @Override
    public String toString() {
        return "GFListBody{" +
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int type;
        private int status;
        private String title;
        private String desc;
        private int surplus;
        private int days;
        private String code;

        @Override
        public String toString() {
            return "DataBean{" +
                    "type=" + type +
                    ", status=" + status +
                    ", title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", surplus=" + surplus +
                    ", days=" + days +
                    ", code='" + code + '\'' +
                    '}';
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getSurplus() {
            return surplus;
        }

        public void setSurplus(int surplus) {
            this.surplus = surplus;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
