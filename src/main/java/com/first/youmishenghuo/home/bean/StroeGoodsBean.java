package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;

/**
 * 商城商品 (Mall/MallProductListUnit): one page of PageSize products from PageIndex.
 */
public class StroeGoodsBean {

    private boolean isSuccess;
    private String message;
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
         * The products sit two levels down, under commonProducts. result and commonProducts can
         * each be null, as nothing here fills them.
         */
        private CommonProductsBean commonProducts;

        public CommonProductsBean getCommonProducts() {
            return commonProducts;
        }

        public static class CommonProductsBean {

            /**
             * Count of all products, not only this page.
             */
            private int totalCount;
            /**
             * Compare the number of rows loaded so far with totalCount to know whether another
             * page exists. For example, totalCount 45 with PageSize 20 needs three pages, the last
             * holding 5 rows.
             */
            private ArrayList<ResultListBeanX> resultList;

            public int getTotalCount() {
                return totalCount;
            }

            public ArrayList<ResultListBeanX> getResultList() {
                return resultList;
            }

            /**
             * One product of the store list; a row click opens it by productId.
             */
            public static class ResultListBeanX implements java.io.Serializable {

                /**
                 * Serializable lets this row be passed as a serialized extra. Every field must
                 * stay serializable, which String, int and double are.
                 */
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
    }
}
