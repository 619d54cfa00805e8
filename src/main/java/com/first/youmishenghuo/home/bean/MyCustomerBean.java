/*
 * Holds one page of the customer list: a success flag, then a result with a total, a profit amount
 * as text, and the customers of this page. Each customer has a name, phone, avatar path, an auth
 * flag, a recommend time and two money amounts as text. The classes only expose getters, so their
 * values come from whatever fills the private fields.
 */
package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 我的顾客 (GetMyCustomerList), one page.
 */
public class MyCustomerBean {

    private boolean isSuccess;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int total;
        private String profitMoneyStr;
        /**
         * Stays null unless filled, since no default is assigned, so check it before iterating.
         */
        private List<CustomerInfoListBean> customerInfoList;

        public int getTotal() {
            return total;
        }

        public String getProfitMoneyStr() {
            return profitMoneyStr;
        }

        public List<CustomerInfoListBean> getCustomerInfoList() {
            return customerInfoList;
        }

        public static class CustomerInfoListBean {

            private String name;
            private String phone;
            private String headUrl;
            /**
             * A missing flag reads as false.
             */
            private boolean isAuth;
            private String userRecommandTime;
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
