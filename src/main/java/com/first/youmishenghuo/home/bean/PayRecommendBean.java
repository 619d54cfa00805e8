/*
 * Holds the products recommended after a payment, in one list under result. Each product has its
 * id, name, picture path, the member's price and a market price.
 */
package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 支付成功后的推荐商品 (/Pay/ProductRecommend).
 */
public class PayRecommendBean {

    private boolean isSuccess;
    private String message;
    /**
     * Stays null unless filled; entries keep the order they were given in, and nothing here sorts
     * them.
     */
    private List<ResultBean> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int productId;
        private String productName;
        /**
         * Picture path, relative to the image host.
         */
        private String productMainImg;
        /**
         * The price for the signed-in member's type.
         */
        private double price;
        /**
         * Reference price kept beside the member price above; neither is derived from the other
         * here.
         */
        private double marketPrice;

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductMainImg() {
            return productMainImg;
        }

        public double getPrice() {
            return price;
        }

        public double getMarketPrice() {
            return marketPrice;
        }
    }
}
