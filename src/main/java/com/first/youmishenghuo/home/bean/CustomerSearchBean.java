/*
 * Gives only the nested row type CustomerListBean, wrapped in ResultBean, for customers found by
 * keyword: name, phone, avatar, whether authorised, when recommended, the award earned and the
 * total order value. Neither outer class has fields.
 */
package com.first.youmishenghuo.home.bean;

/**
 * 顾客查询结果 (customers found by keyword).
 */
public class CustomerSearchBean {

    public static class ResultBean {

        public static class CustomerListBean {

            private String name;
            private String phone;
            private String headUrl;
            /**
             * This is false when unset, so a missing value reads as not authorised.
             */
            private boolean isAuth;
            private String userRecommandTime;
            /**
             * The award and order totals arrive as formatted text, not numbers.
             */
            private String awardMoneyStr;
            private String allOrderPriceStr;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public boolean isIsAuth() {
                return isAuth;
            }

            public String getUserRecommandTime() {
                return userRecommandTime;
            }

            public String getAwardMoneyStr() {
                return awardMoneyStr;
            }

            public String getAllOrderPriceStr() {
                return allOrderPriceStr;
            }
        }
    }
}
