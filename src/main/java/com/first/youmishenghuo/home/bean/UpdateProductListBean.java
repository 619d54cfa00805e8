/*
 * Holds the reply listing products that can be ordered for an authorisation or upgrade, nested as
 * result, then products, then each product's pack sizes and spec combinations. The classes have
 * getters only, so they are filled by reflection, as Gson's fromJson does, matching each field
 * name to the JSON key of the same name. Renaming a field breaks that match.
 */
package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 授权/升级订单可选产品 (Product/GetAuthProductList), with the prompt shown above the list.
 */
public class UpdateProductListBean {

    /**
     * Null when the reply has no result key, so check it before reaching the prompt or the product
     * list.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String prompt;
        /**
         * Null when the key is missing; an empty array gives an empty list.
         */
        private List<ProductListBean> productList;

        public String getPrompt() {
            return prompt;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        /**
         * One product at the agent price. productMainImg is the relative path, productMainImgStr
         * the full picture URL.
         */
        public static class ProductListBean {

            private int productId;
            private String productName;
            private String productMainImg;
            private String productMainImgStr;
            /**
             * Parsed as a double, so a price such as 19.9 is held inexactly; format it to two
             * places for display.
             */
            private double agentPrice;
            /**
             * Pack sizes offered for this product, each with its own id and item count.
             */
            private List<AmountSpecListBean> amountSpecList;
            private List<SpecListBean> specList;

            public int getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductMainImg() {
                return productMainImg;
            }

            public String getProductMainImgStr() {
                return productMainImgStr;
            }

            public double getAgentPrice() {
                return agentPrice;
            }

            public List<AmountSpecListBean> getAmountSpecList() {
                return amountSpecList;
            }

            public List<SpecListBean> getSpecList() {
                return specList;
            }

            /**
             * 量规: a pack of amountSpecCount items.
             */
            public static class AmountSpecListBean {

                /**
                 * Numeric fields stay 0 when their key is absent from the reply.
                 */
                private int amountSpecId;
                private String amountSpecName;
                private int amountSpecCount;

                public int getAmountSpecId() {
                    return amountSpecId;
                }

                public String getAmountSpecName() {
                    return amountSpecName;
                }

                public int getAmountSpecCount() {
                    return amountSpecCount;
                }
            }

            /**
             * 规格: one combination of specValue and, where the product has a second spec,
             * specValue2, with its stock.
             */
            public static class SpecListBean {

                private int specId;
                private String specValue;
                private String specValue2;
                /**
                 * Whole-number stock for this combination; stays 0 when the key is absent.
                 */
                private int displayStock;

                public int getSpecId() {
                    return specId;
                }

                public String getSpecValue() {
                    return specValue;
                }

                public String getSpecValue2() {
                    return specValue2;
                }

                public int getDisplayStock() {
                    return displayStock;
                }
            }
        }
    }
}
