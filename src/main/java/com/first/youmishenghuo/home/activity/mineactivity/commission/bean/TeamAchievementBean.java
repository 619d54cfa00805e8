/*
 * Holds a response whose result is a list of entries. Each entry has an id, a name, an amount in
 * number and text form, two product lists and a per-member list of counts. Both product lists use
 * the nested TeamShipMentListBean, which also carries a per-unit amount, and the per-member list
 * uses TeamShipMentDetailsBean with plain int counts. Everything is stored as set: no total is
 * computed from the lists and no text field is built from its number.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.List;

public class TeamAchievementBean {

    private boolean isSuccess;
    private String message;
    /**
     * A list of entries rather than one object. It is null on a fresh instance, so callers must
     * check it before iterating.
     */
    private List<ResultBean> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private double awardsMoney;
        private String awardsMoneyStr;
        private int recommandId;
        private String recommandName;
        /**
         * myShipMentList and teamShipMentList share one element type but are filled by separate
         * setters, so one may be set while the other is still null.
         */
        private List<TeamShipMentListBean> myShipMentList;
        private List<TeamShipMentListBean> teamShipMentList;
        /**
         * Holds per-member counts, while the two lists above hold per-product entries. Because the
         * types differ, items cannot move between them.
         */
        private List<TeamShipMentDetailsBean> teamShipMentDetails;

        public int getRecommandId() {
            return recommandId;
        }

        public void setRecommandId(int recommandId) {
            this.recommandId = recommandId;
        }

        public String getRecommandName() {
            return recommandName;
        }

        public void setRecommandName(String recommandName) {
            this.recommandName = recommandName;
        }

        public double getAwardsMoney() {
            return awardsMoney;
        }

        public void setAwardsMoney(double awardsMoney) {
            this.awardsMoney = awardsMoney;
        }

        public String getAwardsMoneyStr() {
            return awardsMoneyStr;
        }

        public void setAwardsMoneyStr(String awardsMoneyStr) {
            this.awardsMoneyStr = awardsMoneyStr;
        }

        public List<TeamShipMentListBean> getMyShipMentList() {
            return myShipMentList;
        }

        public void setMyShipMentList(List<TeamShipMentListBean> myShipMentList) {
            this.myShipMentList = myShipMentList;
        }

        public List<TeamShipMentListBean> getTeamShipMentList() {
            return teamShipMentList;
        }

        public void setTeamShipMentList(List<TeamShipMentListBean> teamShipMentList) {
            this.teamShipMentList = teamShipMentList;
        }

        public List<TeamShipMentDetailsBean> getTeamShipMentDetails() {
            return teamShipMentDetails;
        }

        public void setTeamShipMentDetails(List<TeamShipMentDetailsBean> teamShipMentDetails) {
            this.teamShipMentDetails = teamShipMentDetails;
        }

        /**
         * A separate class from GroupAchievementBean.ResultBean.TeamShipMentListBean despite the
         * same simple name, so importing the wrong one does not compile where these lists are
         * used. This one adds awardsMoneyUnit and awardsMoneyUnitStr.
         */
        public static class TeamShipMentListBean {

            /**
             * A per-unit amount kept apart from productSellCount, and nothing here multiplies
             * them. With 2.5 per unit and 4 sold, no 10.0 is produced; the entry's awardsMoney is
             * a separately stored value.
             */
            private double awardsMoneyUnit;
            private String awardsMoneyUnitStr;
            private String productMainPicUrl;
            private String productMainPicUrlStr;
            private String productName;
            private int productSellCount;

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public double getAwardsMoneyUnit() {
                return awardsMoneyUnit;
            }

            public void setAwardsMoneyUnit(double awardsMoneyUnit) {
                this.awardsMoneyUnit = awardsMoneyUnit;
            }

            public String getAwardsMoneyUnitStr() {
                return awardsMoneyUnitStr;
            }

            public void setAwardsMoneyUnitStr(String awardsMoneyUnitStr) {
                this.awardsMoneyUnitStr = awardsMoneyUnitStr;
            }

            public int getProductSellCount() {
                return productSellCount;
            }

            public void setProductSellCount(int productSellCount) {
                this.productSellCount = productSellCount;
            }

            public String getProductMainPicUrl() {
                return productMainPicUrl;
            }

            public void setProductMainPicUrl(String productMainPicUrl) {
                this.productMainPicUrl = productMainPicUrl;
            }

            public String getProductMainPicUrlStr() {
                return productMainPicUrlStr;
            }

            public void setProductMainPicUrlStr(String productMainPicUrlStr) {
                this.productMainPicUrlStr = productMainPicUrlStr;
            }
        }

        public static class TeamShipMentDetailsBean {

            private String name;
            private int memberId;
            /**
             * myShipMent and teamShipMent are int counts stored independently. teamShipMent is not
             * computed from myShipMent or from other members' counts.
             */
            private int myShipMent;
            private int teamShipMent;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getMemberId() {
                return memberId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public int getMyShipMent() {
                return myShipMent;
            }

            public void setMyShipMent(int myShipMent) {
                this.myShipMent = myShipMent;
            }

            public int getTeamShipMent() {
                return teamShipMent;
            }

            public void setTeamShipMent(int teamShipMent) {
                this.teamShipMent = teamShipMent;
            }
        }
    }
}
