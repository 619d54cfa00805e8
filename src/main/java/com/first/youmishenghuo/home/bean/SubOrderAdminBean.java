/*
 * Holds one page of lower members' orders for a tab, plus the counts for the waiting and
 * cancel-request tabs. Each order carries its number, state, type, times, submitter and receiver,
 * the address in four parts, the last action, order and collect price texts, and its product
 * lines. The order class also has a check flag with a setter, which only the list changes and the
 * server never sends, so it lasts only as long as that object.
 */
package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 下级订单 (Order/GetPendingOrderList): one page of the lower members' orders of the chosen tab, with
 * the counts shown on the tabs.
 */
public class SubOrderAdminBean {

    /**
     * This reply has no isSuccess flag, so a missing result, which stays null unless filled, is
     * the sign to check.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Orders waiting to be shipped.
         */
        private int waitCount;
        /**
         * Orders whose buyer applied to cancel; the key keeps the server's spelling.
         */
        private int wpplyCancelCount;
        /**
         * Null unless filled, so check it before iterating.
         */
        private List<ResultListBean> resultList;

        public int getWaitCount() {
            return waitCount;
        }

        /**
         * Reads 0 both when no order waits for a cancel check and when the key is absent.
         */
        public int getWpplyCancelCount() {
            return wpplyCancelCount;
        }

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        /**
         * One order. orderState 0 waits to be shipped or collected, 4 waits for the cancel check.
         */
        public static class ResultListBean {

            private String orderNo;
            /**
             * An absent state reads as 0, the waiting code, so only an explicit 4 marks a cancel
             * request.
             */
            private int orderState;
            private String orderTypeStr;
            private String addTime;
            private String submitName;
            private String receiveName;
            private String receivePhone;
            private String receiveProvince;
            private String receiveCity;
            private String receiveArea;
            private String receiveAddress;
            /**
             * Last action taken on the order and its time; empty when none.
             */
            private String orderRecordTypeStr;
            /**
             * Pairs with orderRecordTypeStr above, so read the two together.
             */
            private String operatTime;
            /**
             * Both prices are display text, and neither is derived from the other here.
             */
            private String orderPriceStr;
            private String collectPriceStr;
            /**
             * Null unless filled; one entry per product line.
             */
            private List<OrderDetailsBean> orderDetails;
            /**
             * Set by the list while a collect request is in flight; not from the server.
             */
            private boolean check;

            public String getOrderNo() {
                return orderNo;
            }

            public int getOrderState() {
                return orderState;
            }

            public String getOrderTypeStr() {
                return orderTypeStr;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getSubmitName() {
                return submitName;
            }

            public String getReceiveName() {
                return receiveName;
            }

            public String getReceivePhone() {
                return receivePhone;
            }

            public String getReceiveProvince() {
                return receiveProvince;
            }

            public String getReceiveCity() {
                return receiveCity;
            }

            public String getReceiveArea() {
                return receiveArea;
            }

            public String getReceiveAddress() {
                return receiveAddress;
            }

            public String getOrderRecordTypeStr() {
                return orderRecordTypeStr;
            }

            public String getOperatTime() {
                return operatTime;
            }

            public String getOrderPriceStr() {
                return orderPriceStr;
            }

            public String getCollectPriceStr() {
                return collectPriceStr;
            }

            public List<OrderDetailsBean> getOrderDetails() {
                return orderDetails;
            }

            /**
             * Objects from a new reply start with it false, since nothing sets it on creation.
             */
            public boolean isCheck() {
                return check;
            }

            /**
             * The only setter in these classes. Once a collect request ends, the list has to set
             * it back to false, or the row stays marked as in flight.
             */
            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * One product line; the picture path is relative to the image host.
             */
            public static class OrderDetailsBean {

                /**
                 * Same fields as OrderListBean's product line in a different order, and likewise
                 * no productId.
                 */
                private String productName;
                private String productMainPicUrl;
                /**
                 * A missing count reads as 0.
                 */
                private int productCount;
                private String productPriceStr;
                private String productAmountSpecValue;
                private String productSpecValue;
                private String productSpecValue2;

                public String getProductName() {
                    return productName;
                }

                public String getProductMainPicUrl() {
                    return productMainPicUrl;
                }

                public int getProductCount() {
                    return productCount;
                }

                public String getProductPriceStr() {
                    return productPriceStr;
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
            }
        }
    }
}
