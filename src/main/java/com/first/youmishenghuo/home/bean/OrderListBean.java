/*
 * Holds one page of the member's order list: a success flag and message around a result. Its
 * resultList carries, per order, the number, type, state code and label, time, price text and
 * product lines. It mirrors OrderDetailBean's order and product classes but omits payment,
 * delivery, history and product ids, so a list row only has what these fields give.
 */
package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 我的订单 (GetMyOrderList): one page of the member's orders of the chosen state.
 */
public class OrderListBean {

    private boolean isSuccess;
    private String message;
    /**
     * Stays null unless filled, so check it and isIsSuccess before reading.
     */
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
         * Null unless filled, so check it before iterating.
         */
        private List<ResultListBean> resultList;

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        /**
         * One order of the list, with the same state codes as OrderDetailBean.
         */
        public static class ResultListBean {

            private String orderNo;
            private String orderTypeStr;
            private String orderStateStr;
            private String addTime;
            /**
             * Text here, while OrderDetailBean carries the same order's price as a double.
             */
            private String orderPriceStr;
            /**
             * An absent state reads as 0, the 待收货 code, so a missing value looks like a paid,
             * unshipped order.
             */
            private int orderState;
            private List<OrderDetailsBean> orderDetails;

            public String getOrderNo() {
                return orderNo;
            }

            public String getOrderTypeStr() {
                return orderTypeStr;
            }

            public String getOrderStateStr() {
                return orderStateStr;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getOrderPriceStr() {
                return orderPriceStr;
            }

            public int getOrderState() {
                return orderState;
            }

            /**
             * Null unless filled; one entry per product line.
             */
            public List<OrderDetailsBean> getOrderDetails() {
                return orderDetails;
            }

            /**
             * One product line of the order. The picture path starts with a slash and is joined to
             * the image host.
             */
            public static class OrderDetailsBean {

                /**
                 * Same as OrderDetailBean's product line minus productId, so a row here cannot say
                 * which product it is.
                 */
                private String productName;
                private String productAmountSpecValue;
                private String productSpecValue;
                private String productSpecValue2;
                private String productPriceStr;
                /**
                 * A missing count reads as 0.
                 */
                private int productCount;
                private String productMainPicUrl;

                public String getProductName() {
                    return productName;
                }

                public String getProductAmountSpecValue() {
                    return productAmountSpecValue;
                }

                public String getProductSpecValue() {
                    return productSpecValue;
                }

                public String getProductSpecValue2() {
                    return productSpecValue2;
                }

                public String getProductPriceStr() {
                    return productPriceStr;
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
