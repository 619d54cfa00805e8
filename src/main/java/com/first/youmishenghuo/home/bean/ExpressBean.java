/*
 * Models an order's logistics view: ResultBean carries the order time and price, the tracking
 * number and company, the product lines as OrderDetailsBean and the trace steps as
 * OrderExpressListBean. Unlike most replies here it has no success flag, so a failed call shows
 * only as missing or null fields.
 */
package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 订单物流 (GetExpressInfo): the order, its goods and the express trace.
 */
public class ExpressBean {

    /**
     * No isSuccess field sits beside this, so check it for null before reading.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String addTime;
        private String orderPriceStr;
        private String expressNo;
        private String expressCompany;
        private List<OrderDetailsBean> orderDetails;
        /**
         * The steps keep the order in which they were received. The bean does not sort them, and
         * acceptTime is text.
         */
        private List<OrderExpressListBean> orderExpressList;

        public String getAddTime() {
            return addTime;
        }

        public String getOrderPriceStr() {
            return orderPriceStr;
        }

        public String getExpressNo() {
            return expressNo;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public List<OrderDetailsBean> getOrderDetails() {
            return orderDetails;
        }

        public List<OrderExpressListBean> getOrderExpressList() {
            return orderExpressList;
        }

        public static class OrderDetailsBean {

            private String productName;
            /**
             * There are up to three spec texts per line: the amount spec, productSpecValue and
             * productSpecValue2. Any of them may be null when the product lacks that spec.
             */
            private String productAmountSpecValue;
            private String productSpecValue;
            private String productSpecValue2;
            private String productPriceStr;
            /**
             * The quantity is an int and reads 0 when absent. The price beside it is text, so a
             * line total needs parsing.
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

        /**
         * One step of the express trace.
         */
        public static class OrderExpressListBean {

            /**
             * Holds the time and place of one step, both as plain text.
             */
            private String acceptTime;
            private String acceptStation;

            public String getAcceptTime() {
                return acceptTime;
            }

            public String getAcceptStation() {
                return acceptStation;
            }
        }
    }
}
