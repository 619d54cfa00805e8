package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;

/**
 * 待评价商品 (GetOrderProductInfoList): the products of one order, one comment form each.
 */
public class NeedCommentGoodsListBean {

    private boolean isSuccess;
    private String message;
    /**
     * Here result is a list, not a wrapping object as in most responses. There is one entry per
     * product, and so one comment form each.
     */
    private ArrayList<ResultBean> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * The picture path is relative to the image host.
     */
    public static class ResultBean {

        /**
         * productId ties each comment form back to its product.
         */
        private int productId;
        private String productMainPicUrl;

        public int getProductId() {
            return productId;
        }

        public String getProductMainPicUrl() {
            return productMainPicUrl;
        }
    }
}
