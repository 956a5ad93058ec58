/*
 * Holds list-item data in a nested DataBean, while the outer class itself declares nothing.
 * DataBean keeps seven plain fields with a getter each and a setter for all but desc. Unset ints
 * read as 0 and unset Strings as null, and no value is checked.
 */
package com.zalnotec.android.tcsdk.obj;

public class GFListBody {

    /**
     * A single entry with numeric type, status, surplus and days values and the text fields title,
     * desc and code.
     */
    public static class DataBean {

        private int type;
        private int status;
        private String title;
        private String desc;
        private int surplus;
        private int days;
        private String code;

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

        /**
         * desc has a getter but no setter, so this class offers no way to assign it.
         */
        public String getDesc() {
            return desc;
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
