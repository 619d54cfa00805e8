/*
 * Holds one parsed page of 顾客分享奖: a success flag and rows that each give the order number, name,
 * completion time, order price, award and a remark, all as display strings. It mirrors
 * CustomerPackageBean, with remark in place of recommandLevel. The two classes share no type, so
 * each must be kept in step with its own response.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.ArrayList;

/**
 * 顾客分享奖 (GetCustomerShareAwardList), one page of award records on shared orders.
 */
public class CustomerShareBean {

    private boolean isSuccess;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Null when the response has no resultList key.
         */
        private ArrayList<ResultListBean> resultList;

        public ArrayList<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {

            private String orderNo;
            private String name;
            private String completeTime;
            private String orderPriceStr;
            private String awardMoneyStr;
            private String remark;

            public String getOrderNo() {
                return orderNo;
            }

            public String getName() {
                return name;
            }

            public String getCompleteTime() {
                return completeTime;
            }

            public String getOrderPriceStr() {
                return orderPriceStr;
            }

            public String getAwardMoneyStr() {
                return awardMoneyStr;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
