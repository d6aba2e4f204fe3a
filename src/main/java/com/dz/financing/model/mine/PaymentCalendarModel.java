/*
 * Holds repayment figures in three levels: this object, a list of IcymListBean items, and inside
 * each item a list of DateBeanListBean entries. Every field is private behind a getter and setter,
 * and Gson reaches the private fields by reflection without calling the setters. The class extends
 * nothing and declares its own bizSucc, errMsg, errCode and time. With no @SerializedName, each
 * key is the field name.
 */
package com.dz.financing.model.mine;

import java.util.List;

/**
 * @Description 类描述：回款收益Bean
 */
public class PaymentCalendarModel {

    private String principal;
    /**
     * The only int at this level: a quoted number parses, but a non-numeric value makes Gson
     * reject the whole response.
     */
    private int availCount;
    private String interest;
    private String totalAmount;
    private String accReceived;
    private String time;
    private boolean bizSucc;
    private String errMsg;
    private String errCode;
    /**
     * Stays null when the key is absent, so check before walking it.
     */
    private List<IcymListBean> icymList;

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public int getAvailCount() {
        return availCount;
    }

    public void setAvailCount(int availCount) {
        this.availCount = availCount;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAccReceived() {
        return accReceived;
    }

    public void setAccReceived(String accReceived) {
        this.accReceived = accReceived;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isBizSucc() {
        return bizSucc;
    }

    public void setBizSucc(boolean bizSucc) {
        this.bizSucc = bizSucc;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * model.
     */
    public List<IcymListBean> getIcymList() {
        return icymList;
    }

    public void setIcymList(List<IcymListBean> icymList) {
        this.icymList = icymList;
    }

    /**
     * This class is static so Gson can create it on its own, and all five of its scalar fields are
     * text.
     */
    public static class IcymListBean {

        private String yearMonth;
        private String confirmPrincipal;
        private String waitPrincipal;
        private String repayNum;
        private String unRepayNum;
        /**
         * For example, Gson maps "dateBeanList": [{"repaid": true, "amount": "100.00"}] to one
         * DateBeanListBean with repaid set to true and amount set to "100.00".
         */
        private List<DateBeanListBean> dateBeanList;

        public String getYearMonth() {
            return yearMonth;
        }

        public void setYearMonth(String yearMonth) {
            this.yearMonth = yearMonth;
        }

        public String getConfirmPrincipal() {
            return confirmPrincipal;
        }

        public void setConfirmPrincipal(String confirmPrincipal) {
            this.confirmPrincipal = confirmPrincipal;
        }

        public String getWaitPrincipal() {
            return waitPrincipal;
        }

        public void setWaitPrincipal(String waitPrincipal) {
            this.waitPrincipal = waitPrincipal;
        }

        public String getRepayNum() {
            return repayNum;
        }

        public void setRepayNum(String repayNum) {
            this.repayNum = repayNum;
        }

        public String getUnRepayNum() {
            return unRepayNum;
        }

        public void setUnRepayNum(String unRepayNum) {
            this.unRepayNum = unRepayNum;
        }

        public List<DateBeanListBean> getDateBeanList() {
            return dateBeanList;
        }

        public void setDateBeanList(List<DateBeanListBean> dateBeanList) {
            this.dateBeanList = dateBeanList;
        }

        /**
         * Static for the same reason. Besides bizSucc, repaid is the only boolean in this tree,
         * and a missing key leaves it false.
         */
        public static class DateBeanListBean {
            private String date;
            private boolean repaid;
            private String amount;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public boolean isRepaid() {
                return repaid;
            }

            public void setRepaid(boolean repaid) {
                this.repaid = repaid;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }
    }
}
