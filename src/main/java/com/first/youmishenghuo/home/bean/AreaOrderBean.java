/*
 * Models one page of regional-award orders: a success flag wraps ResultBean, whose resultList
 * holds one ResultListBean per order, and each order nests its product lines as OrderDetailsBean.
 * Amounts and states arrive as preformatted strings, so the bean does no arithmetic, and only the
 * product count is numeric.
 */
package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域奖励订单 (GetAreaAwardOrderList), one page.
 */
public class AreaOrderBean {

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
         * Holds one entry per order on this page. It stays null when nothing fills it, so a
         * missing list needs a null check besides the empty check.
         */
        private ArrayList<ResultListBean> resultList;

        public ArrayList<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {

            private String orderNo;
            private String addTime;
            /**
             * 下单人
             */
            private String memberName;
            /**
             * This is the state's display text. No numeric state code is kept beside it, so any
             * filtering by state has to compare text.
             */
            private String orderStateStr;
            /**
             * 订单总金米
             */
            private String orderStockStr;
            /**
             * 本单区域奖励
             */
            private String awardMoneyStr;
            /**
             * Holds the goods of this order, with one OrderDetailsBean per line.
             */
            private List<OrderDetailsBean> orderDetails;

            public String getOrderNo() {
                return orderNo;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getMemberName() {
                return memberName;
            }

            public String getOrderStateStr() {
                return orderStateStr;
            }

            public String getOrderStockStr() {
                return orderStockStr;
            }

            public String getAwardMoneyStr() {
                return awardMoneyStr;
            }

            public List<OrderDetailsBean> getOrderDetails() {
                return orderDetails;
            }

            public static class OrderDetailsBean {

                private String productName;
                private String productSpecValue;
                private String productStockStr;
                /**
                 * The count is an int and reads 0 when omitted, while the stock value beside it
                 * stays text.
                 */
                private int productCount;
                /**
                 * The picture address is stored as given, and the bean adds no host to it.
                 */
                private String productMainPicUrl;

                public String getProductName() {
                    return productName;
                }

                public String getProductSpecValue() {
                    return productSpecValue;
                }

                public String getProductStockStr() {
                    return productStockStr;
                }

                public int getProductCount() {
                    return productCount;
                }

                public String getProductMainPicUrl() {
                    return productMainPicUrl;
                }
            }
        }
    }
}
