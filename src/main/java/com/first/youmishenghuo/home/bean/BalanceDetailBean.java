/*
 * Models one page of balance records: a success flag and message wrap ResultBean, whose resultList
 * holds one ResultListBean per change. Each record keeps the sign apart from the amount, with
 * balanceLeaveStr beside them.
 */
package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 余额明细 (GetMemberBalanceRecord), one page of records.
 */
public class BalanceDetailBean {

    private boolean isSuccess;
    private String message;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * This is null when not filled, so an empty page needs a null check as well as a size
         * check.
         */
        private List<ResultListBean> resultList;

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {

            private String recordTypeStr;
            private String describe;
            private String addTime;
            /**
             * "+" or "-"
             */
            private String symbol;
            /**
             * Read this together with symbol: with symbol "-" and balanceStr "20.00", the row
             * shows a decrease of 20.00.
             */
            private String balanceStr;
            /**
             * 余额 after this record
             */
            private String balanceLeaveStr;

            public String getRecordTypeStr() {
                return recordTypeStr;
            }

            public String getDescribe() {
                return describe;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getBalanceStr() {
                return balanceStr;
            }

            public String getBalanceLeaveStr() {
                return balanceLeaveStr;
            }
        }
    }
}
