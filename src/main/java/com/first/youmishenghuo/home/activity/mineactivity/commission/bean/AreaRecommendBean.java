package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.ArrayList;

/**
 * 区域推荐奖 (GetAreaRecommandAwardList): one record per award for an area agent the member
 * recommended.
 */
public class AreaRecommendBean {

    /**
     * This response has no isSuccess field; only result is read.
     */
    private ArrayList<ResultBean> result;

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * One award for one recommended agent. Every amount arrives as a display string, not a number.
     */
    public static class ResultBean {

        private String addTimeStr;
        private String awardMoneyStr;
        /**
         * The recommended area agent and the city it holds.
         */
        private String name;
        private String city;
        private String areaShipMentMoneyStr;
        private String remark;

        public String getAddTimeStr() {
            return addTimeStr;
        }

        public String getAwardMoneyStr() {
            return awardMoneyStr;
        }

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getAreaShipMentMoneyStr() {
            return areaShipMentMoneyStr;
        }

        public String getRemark() {
            return remark;
        }
    }
}
