/*
 * Holds a response whose result carries a total amount in number and text form, a count and a list
 * of line entries. Each line entry has an income flag and several text fields. Data goes in
 * through setters and comes out through getters, and no field is derived from another.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.List;

/**
 * 我的提成明细
 */
public class MyCommissionDetailBean {

    private boolean isSuccess;
    private String message;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private double totalCommission;
        private String totalCommissionStr;
        /**
         * Stored apart from commissionList, so nothing ties it to the list's size. The two can
         * differ, for example totalCount 40 with ten list entries, so code needing the overall
         * count has to read this field rather than the list size.
         */
        private int totalCount;
        /**
         * Null until set, so iterating getCommissionList() on a fresh result throws a
         * NullPointerException.
         */
        private List<CommissionListBean> commissionList;

        public double getTotalCommission() {
            return totalCommission;
        }

        public void setTotalCommission(double totalCommission) {
            this.totalCommission = totalCommission;
        }

        public String getTotalCommissionStr() {
            return totalCommissionStr;
        }

        public void setTotalCommissionStr(String totalCommissionStr) {
            this.totalCommissionStr = totalCommissionStr;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<CommissionListBean> getCommissionList() {
            return commissionList;
        }

        public void setCommissionList(List<CommissionListBean> commissionList) {
            this.commissionList = commissionList;
        }

        public static class CommissionListBean {

            /**
             * The time values are kept as plain strings and are not parsed or checked, so their
             * format is whatever value was set.
             */
            private String checkTime;
            /**
             * False by default and read through isIsIncome, so an entry whose flag was never set
             * reads as not income.
             */
            private boolean isIncome;
            private String remark;
            private String timeDescribe;
            private String typeStr;

            public boolean isIsIncome() {
                return isIncome;
            }

            public void setIsIncome(boolean isIncome) {
                this.isIncome = isIncome;
            }

            public String getTypeStr() {
                return typeStr;
            }

            public void setTypeStr(String typeStr) {
                this.typeStr = typeStr;
            }

            public String getCheckTime() {
                return checkTime;
            }

            public void setCheckTime(String checkTime) {
                this.checkTime = checkTime;
            }

            public String getTimeDescribe() {
                return timeDescribe;
            }

            public void setTimeDescribe(String timeDescribe) {
                this.timeDescribe = timeDescribe;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
