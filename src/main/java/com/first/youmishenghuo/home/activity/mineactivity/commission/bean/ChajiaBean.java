/*
 * Holds one parsed page of 差价利润: a success flag, the formatted total, and this page's rows. Each
 * row gives the order number, name, completion time, order price and award as display strings.
 * DifferenceAwardListBean is also the row shape of the 伯乐奖 and 订单成本 beans, which extend it, so
 * adding or renaming a field here changes those lists too.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.ArrayList;

/**
 * 差价利润 (GetDifferenceAwardList) between StartTime and EndTime, one page of orders.
 */
public class ChajiaBean {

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
         * Sum over the whole date range, not only this page.
         */
        private String allDifferenceAwardStr;
        private ArrayList<DifferenceAwardListBean> differenceAwardList;

        public String getAllDifferenceAwardStr() {
            return allDifferenceAwardStr;
        }

        public ArrayList<DifferenceAwardListBean> getDifferenceAwardList() {
            return differenceAwardList;
        }

        /**
         * Its fields are private, so BoleBean and ChengBen rows read them only through these
         * getters.
         */
        public static class DifferenceAwardListBean {

            private String orderNo;
            private String name;
            private String completeTime;
            private String orderPriceStr;
            private String awardMoneyStr;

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
        }
    }
}
