/*
 * Response shape for a purchase preparation step: code, message and a DataBean with the product
 * name, the amount, a discount, a platform amount, a wx value and a list of CouponBean entries.
 * Each of the three classes implements Serializable, so the whole object can go through Java
 * serialization, for example as an Intent extra.
 */
package com.zalnotec.android.tcsdk.obj;

import java.io.Serializable;
import java.util.List;

public class PTPrepareBody implements Serializable {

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
     * Must stay Serializable together with the outer class, because serializing the outer object
     * walks into data; a non-serializable member would throw NotSerializableException. The amounts
     * are Strings while discount is a double.
     */
    public static class DataBean implements Serializable {

        private String productName;
        private String amount;
        private double discount;
        private String platformAmount;
        private String wx;
        private List<CouponBean> coupon;

        public String getProductName() {
            return productName;
        }

        public String getAmount() {
            return amount;
        }

        public double getDiscount() {
            return discount;
        }

        public String getPlatformAmount() {
            return platformAmount;
        }

        public String getWx() {
            return wx;
        }

        public List<CouponBean> getCoupon() {
            return coupon;
        }

        /**
         * Serialized as part of the coupon list, so it must also implement Serializable; the list
         * may be null when the reply had no coupons.
         */
        public static class CouponBean implements Serializable {

            private String id;
            private String amount;
            private String title;
            private String endTime;
            private int status;

            public String getId() {
                return id;
            }

            public String getAmount() {
                return amount;
            }

            public String getTitle() {
                return title;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
