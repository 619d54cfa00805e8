/*
 * Holds the reply for one order: the success flag and message wrap a single order. The order
 * carries its state code and label, the price, the time of each step, the delivery address in four
 * parts, the product lines and the history records. orderState is the number to branch on, while
 * orderStateStr is the text to show as given. Every class here only exposes getters.
 */
package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 订单详情 (GetOrderDetailsInfoByOrderNo): one of the member's orders with its products and history.
 */
public class OrderDetailBean {

    private boolean isSuccess;
    private String message;
    /**
     * Stays null unless filled, so read it only after isIsSuccess returns true, and still check it
     * for null.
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

    /**
     * One order. orderState as the screens read it: 6 待付款, 0 待收货 (paid, not yet shipped), 1 已发货, 2
     * 已取货, 3 已评完成, 4 退款, 5 cancelled (cancelTime set). Times come as "yyyy-MM-dd HH:mm:ss", with
     * "2000-01-01 00:00:00" for a step not reached.
     */
    public static class ResultBean {

        private String orderNo;
        private String orderTypeStr;
        private String orderStateStr;
        /**
         * An absent state reads as 0, which is the 待收货 code above, so a missing value cannot be
         * told apart from a paid, unshipped order.
         */
        private int orderState;
        /**
         * A double, unlike the text prices on the product lines, so formatting is up to the
         * caller; printed raw, a sum such as 0.1 + 0.2 shows as 0.30000000000000004.
         */
        private double orderPrice;
        private String addTime;
        /**
         * For example, an order with orderState 6 is not yet paid, so payTime holds "2000-01-01
         * 00:00:00". To see whether a step happened, test for that string rather than for null or
         * empty.
         */
        private String payTime;
        private String payTypeStr;
        private String sendTime;
        private String cancelTime;
        private String expressValue;
        private String expressNo;
        private String receiveName;
        private String receivePhone;
        /**
         * The address stays in four separate strings, and nothing here joins them.
         */
        private String receiveProvince;
        private String receiveCity;
        private String receiveArea;
        private String receiveAddress;
        /**
         * One entry per product line; null unless filled.
         */
        private List<OrderDetailsBean> orderDetails;
        private List<OrderRecordListBean> orderRecordList;

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderTypeStr() {
            return orderTypeStr;
        }

        public String getOrderStateStr() {
            return orderStateStr;
        }

        public int getOrderState() {
            return orderState;
        }

        public double getOrderPrice() {
            return orderPrice;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getPayTypeStr() {
            return payTypeStr;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public String getExpressValue() {
            return expressValue;
        }

        public String getExpressNo() {
            return expressNo;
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

        public List<OrderDetailsBean> getOrderDetails() {
            return orderDetails;
        }

        public List<OrderRecordListBean> getOrderRecordList() {
            return orderRecordList;
        }

        /**
         * One product line of the order. The picture path starts with a slash and is joined to the
         * image host.
         */
        public static class OrderDetailsBean {

            /**
             * Present here but not on OrderListBean's product lines, so only the detail reply
             * names each line's product.
             */
            private int productId;
            private String productName;
            /**
             * The pack label and up to two spec values. The second matches StoreGoodsDetailBean's
             * specValue2, which products with one spec leave without a value.
             */
            private String productAmountSpecValue;
            private String productSpecValue;
            private String productSpecValue2;
            /**
             * Already text, while the order total above is a double.
             */
            private String productPriceStr;
            private int productCount;
            private String productMainPicUrl;

            public int getProductId() {
                return productId;
            }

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
         * One step of the order's history, newest first: who did what and when.
         */
        public static class OrderRecordListBean {

            private String name;
            private String roleName;
            private String phone;
            private String addTime;
            private String orderRecordTypeDepict;

            public String getName() {
                return name;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getOrderRecordTypeDepict() {
                return orderRecordTypeDepict;
            }
        }
    }
}
