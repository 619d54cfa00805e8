/*
 * Lists team award details as ResultBean rows with name, phone, role, recommender and a shipment
 * figure.
 */
package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;

/**
 * 团队奖明细 (GetTeamAwardDetailList): row 0 is the member's own total.
 */
public class GroupDetailBean {

    private boolean isSuccess;
    /**
     * Because row 0 is the member's own total, member rows begin at index 1, and an empty list
     * carries no total at all.
     */
    private ArrayList<ResultBean> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String name;
        private String phone;
        private String roleName;
        private String recommandName;
        /**
         * The shipment figure is preformatted text.
         */
        private String shipMentStr;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRecommandName() {
            return recommandName;
        }

        public String getShipMentStr() {
            return shipMentStr;
        }
    }
}
