/*
 * Holds what paying for an order needs: the total to pay, the member's type and balance, and the
 * delivery address in four parts. Total and balance are both doubles, so they can be compared
 * directly once memberType has ruled the balance in or out.
 */
package com.first.youmishenghuo.home.bean;

/**
 * 待支付订单 (Mall/OrderPayInfo): the amount to pay, the delivery address and the member's balance.
 */
public class OrderPayInfo {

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
     * memberType 1 cannot pay from the balance.
     */
    public static class ResultBean {

        /**
         * For example, allPayPrice 99.5 against memberBalance 120.0 leaves 20.5, while memberType
         * 1 rules the balance out whatever its value.
         */
        private double allPayPrice;
        /**
         * An absent type reads as 0, which is not the excluded 1.
         */
        private int memberType;
        private double memberBalance;
        private String receiveName;
        private String receivePhone;
        private String receiveProvince;
        private String receiveCity;
        private String receiveArea;
        private String receiveAddress;

        public double getAllPayPrice() {
            return allPayPrice;
        }

        public int getMemberType() {
            return memberType;
        }

        public double getMemberBalance() {
            return memberBalance;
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
    }
}
