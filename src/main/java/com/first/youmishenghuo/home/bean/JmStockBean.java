/*
 * Carries the price of one 金米 as text behind a success flag.
 */
package com.first.youmishenghuo.home.bean;

/**
 * 金米单价 (GetPricePerStock).
 */
public class JmStockBean {

    private boolean isSuccess;
    /**
     * This is null when not filled, so check it before reading the price.
     */
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * 元 per 金米
         */
        private String pricePerStockStr;

        public String getPricePerStockStr() {
            return pricePerStockStr;
        }
    }
}
