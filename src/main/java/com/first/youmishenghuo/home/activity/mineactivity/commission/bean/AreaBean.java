/*
 * Holds the parsed 区域奖励 response: a success flag and a list of records. Each record gives the
 * settlement time, the total award, the member's own and the whole area's shipment amounts as
 * doubles, the area's order price text, the city and a remark. Only getters exist, so all values
 * come from the parsed response, and result is null when its key is missing.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.ArrayList;

/**
 * 区域奖励 (GetAreaAwardList): one record per settled period of the member's city.
 */
public class AreaBean {

    private boolean isSuccess;
    private ArrayList<ResultBean> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Passed as the "id" extra to AreaRewardsOrderActivity, which lists the record's orders.
         */
        private int id;
        private String addTimeStr;
        private String allAwardsStr;
        /**
         * Kept as numbers, unlike the preformatted Str fields.
         */
        private double myShipMentMoney;
        private double areaShipMentMoney;
        private String areaOrderPriceStr;
        private String city;
        private String remark;

        public int getId() {
            return id;
        }

        public String getAddTimeStr() {
            return addTimeStr;
        }

        public String getAllAwardsStr() {
            return allAwardsStr;
        }

        public double getMyShipMentMoney() {
            return myShipMentMoney;
        }

        public double getAreaShipMentMoney() {
            return areaShipMentMoney;
        }

        public String getAreaOrderPriceStr() {
            return areaOrderPriceStr;
        }

        public String getCity() {
            return city;
        }

        public String getRemark() {
            return remark;
        }
    }
}
