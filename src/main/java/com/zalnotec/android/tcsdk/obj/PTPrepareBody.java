package com.zalnotec.android.tcsdk.obj;

import java.io.Serializable;
import java.util.List;

public class PTPrepareBody implements Serializable {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        return "PTPrepareBody{" +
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

    public static class DataBean implements Serializable {

        private String productName;
        private String amount;
        private double discount;
        private String platformAmount;
        private String wx;
        private List<CouponBean> coupon;

        @Override
        public String toString() {
            return "DataBean{" +
                    "productName='" + productName + '\'' +
                    ", amount='" + amount + '\'' +
                    ", discount=" + discount +
                    ", platformAmount='" + platformAmount + '\'' +
                    ", wx='" + wx + '\'' +
                    ", coupon=" + coupon +
                    '}';
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public String getPlatformAmount() {
            return platformAmount;
        }

        public void setPlatformAmount(String platformAmount) {
            this.platformAmount = platformAmount;
        }

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }

        public List<CouponBean> getCoupon() {
            return coupon;
        }

        public void setCoupon(List<CouponBean> coupon) {
            this.coupon = coupon;
        }

        public static class CouponBean implements Serializable {

            private String id;
            private String amount;
            private String title;
            private String endTime;
            private int status;

            @Override
            public String toString() {
                return "CouponBean{" +
                        "id='" + id + '\'' +
                        ", amount='" + amount + '\'' +
                        ", title='" + title + '\'' +
                        ", endTime='" + endTime + '\'' +
                        ", status=" + status +
                        '}';
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
