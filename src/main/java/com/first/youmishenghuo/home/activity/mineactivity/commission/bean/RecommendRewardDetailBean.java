/*
 * Holds one parsed page of the award detail for one recommended member. The page has a success
 * flag and a list of orders; each order has its number, state text, completion time, award total,
 * the member's name and its product lines. A product line carries the product's name, picture
 * path, three spec values, count, and its unit and total award as display strings. Only getters
 * exist, so all values come from the parsed response.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.List;

/**
 * 推荐奖励详情 (GetRecommandAwardDetails, GetLeaderRecommandAwardDetails): one page of the orders
 * that earned the award from one recommended member, each with its products.
 */
public class RecommendRewardDetailBean {

    private boolean isSuccess;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ResultListBean> resultList;

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {

            private String orderNo;
            private String orderStateStr;
            private String completeTime;
            private String awardsMoneyStr;
            private String name;
            /**
             * The products of this order, nested inside it; null when the order arrives without an
             * orderDetails key.
             */
            private List<OrderDetailsBean> orderDetails;

            public String getOrderNo() {
                return orderNo;
            }

            public String getOrderStateStr() {
                return orderStateStr;
            }

            public String getCompleteTime() {
                return completeTime;
            }

            public String getAwardsMoneyStr() {
                return awardsMoneyStr;
            }

            public String getName() {
                return name;
            }

            public List<OrderDetailsBean> getOrderDetails() {
                return orderDetails;
            }

            /**
             * One product of the order; the award is productCount times awardsMoneyUnit. The
             * picture path is relative to the image host.
             */
            public static class OrderDetailsBean {

                private String productName;
                private String productMainPicUrl;
                /**
                 * The three spec values are kept as separate strings, so any combined spec text
                 * has to be built by whoever reads them.
                 */
                private String productAmountSpecValue;
                private String productSpecValue;
                private String productSpecValue2;
                /**
                 * The only numeric field of a product line. Together with awardsMoneyUnitStr it
                 * gives awardsMoneyStr: for example, a count of 3 at a unit of 10.00 gives 30.00.
                 * The total arrives already formatted and is not recomputed here.
                 */
                private int productCount;
                private String awardsMoneyUnitStr;
                private String awardsMoneyStr;

                public String getProductName() {
                    return productName;
                }

                public String getProductMainPicUrl() {
                    return productMainPicUrl;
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

                public int getProductCount() {
                    return productCount;
                }

                public String getAwardsMoneyUnitStr() {
                    return awardsMoneyUnitStr;
                }

                public String getAwardsMoneyStr() {
                    return awardsMoneyStr;
                }
            }
        }
    }
}
