/*
 * Holds one level of the recommendation tree: the members recommended by the requested member.
 * Each row has an id, name, role, phone, area, address, recommender name, balance text, avatar
 * path and a count of their own recommendations. A row's memberId and recommandCount together say
 * which member to ask about next and whether there is anyone below.
 */
package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;

/**
 * 推荐结构 (GetChartRecommandMemberInfo): the members that MemberId recommended.
 */
public class RecommendStrureBean {

    private boolean isSuccess;
    private ArrayList<ResultBean> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * One recommended member; recommandCount is how many members they recommended in turn.
     */
    public static class ResultBean {

        private int memberId;
        private String name;
        private String roleName;
        private String phone;
        private String area;
        private String address;
        private String recommandName;
        /**
         * The balance arrives as display text, not a number.
         */
        private String balanceStr;
        private String headUrl;
        /**
         * 0 means this member recommended nobody, so there is no level below. An absent value also
         * reads as 0.
         */
        private int recommandCount;

        public int getMemberId() {
            return memberId;
        }

        public String getName() {
            return name;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getPhone() {
            return phone;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getRecommandName() {
            return recommandName;
        }

        public String getBalanceStr() {
            return balanceStr;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getRecommandCount() {
            return recommandCount;
        }
    }
}
