/*
 * Holds one product for its detail page: its identity, the member type and the three prices it
 * picks from, a commission amount, main and detail pictures, share texts and link, and two option
 * lists. amountSpecList gives the packs and specList the spec combinations with stock, and each
 * entry carries its own id.
 */
package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 商品详情 (GetProductDetailsById): a product with its prices, pictures, share text and specs.
 */
public class StoreGoodsDetailBean {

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

    /**
     * memberType picks the price shown: 1 marketPrice, 2 retailPrice, otherwise agentPrice. Picture
     * paths are relative to the image host.
     */
    public static class ResultBean {

        private int productId;
        private String productName;
        /**
         * For example, memberType 2 with retailPrice 88.0 and agentPrice 70.0 shows 88.0. A
         * missing memberType reads as 0 and so falls through to agentPrice.
         */
        private int memberType;
        private double marketPrice;
        private double retailPrice;
        private double agentPrice;
        private double commissionMoney;
        private String productMainImg;
        /**
         * Detail pictures in list order; null unless filled.
         */
        private List<String> detailsImg;
        private String shareTitle;
        private String shareDesc;
        private String shareImgStr;
        private String weixinShareUrl;
        /**
         * Both option lists stay null unless filled, so check them before iterating.
         */
        private List<AmountSpecListBean> amountSpecList;
        private List<SpecListBean> specList;

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public int getMemberType() {
            return memberType;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public double getRetailPrice() {
            return retailPrice;
        }

        public double getAgentPrice() {
            return agentPrice;
        }

        public double getCommissionMoney() {
            return commissionMoney;
        }

        public String getProductMainImg() {
            return productMainImg;
        }

        public List<String> getDetailsImg() {
            return detailsImg;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareImgStr() {
            return shareImgStr;
        }

        public String getWeixinShareUrl() {
            return weixinShareUrl;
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
             * The id that names this pack, separate from the specId of a spec entry.
             */
            private int amountSpecId;
            private String amountSpecName;
            /**
             * For example, an entry with amountSpecCount 6 holds six items. An absent count reads
             * as 0.
             */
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
         * 规格: one combination of specValue and, where the product has a second spec, specValue2,
         * with its stock.
         */
        public static class SpecListBean {

            private int specId;
            private String specValue;
            /**
             * Products with one spec have no second value here, so a label built from both parts
             * has to handle a null or empty specValue2.
             */
            private String specValue2;
            /**
             * Stock for this combination only. A missing value reads as 0, the same as none in
             * stock.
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
