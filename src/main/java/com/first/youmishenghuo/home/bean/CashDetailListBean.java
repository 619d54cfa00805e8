/*
 * Models one page of withdrawal records: a success flag and message wrap ResultBean, whose
 * resultList holds one ResultListBean per request. Each row keeps the state twice, as the code
 * withDrawalState and as the text withDrawalStateStr, and holds the amount and time as text.
 */
package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;

/**
 * 提现记录 (WithDrawalRecordList), one page of records.
 */
public class CashDetailListBean {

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
         * This is declared as ArrayList, so callers get that type and its addAll directly.
         */
        private ArrayList<ResultListBean> resultList;

        public ArrayList<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {

            /**
             * the drawalId CashInfoActivity asks the details for
             */
            private int id;
            private String withDrawalMoneyStr;
            /**
             * 0 审核中, 1 已到账, 2 未通过 (the WithDrawalState filter)
             */
            private int withDrawalState;
            /**
             * This is the display text for withDrawalState; branch on the int, for example 2 for
             * 未通过, rather than on this text.
             */
            private String withDrawalStateStr;
            private String addTime;

            public int getId() {
                return id;
            }

            public String getWithDrawalMoneyStr() {
                return withDrawalMoneyStr;
            }

            public int getWithDrawalState() {
                return withDrawalState;
            }

            public String getWithDrawalStateStr() {
                return withDrawalStateStr;
            }

            public String getAddTime() {
                return addTime;
            }
        }
    }
}
