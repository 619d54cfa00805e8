/*
 * Holds a response whose result is a list of entries. Each entry carries an amount, an id and a
 * name, a flat product list and a per-member breakdown that nests a further product list. Reading
 * goes down three levels: the result entry, then a teamShipMentDetails member, then that member's
 * own product entries. Nothing is computed here, and every list is whatever the caller set, or
 * null until then.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.List;

public class GroupAchievementBean {

    private boolean isSuccess;
    private String message;
    /**
     * A list rather than a single object, so callers iterate over the entries instead of reading
     * one result. An empty or null list means there are no entries.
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

        /**
         * awardsMoney and awardsMoneyStr are set separately, so nothing keeps the text in step
         * with the number.
         */
        private double awardsMoney;
        private String awardsMoneyStr;
        private int recommandId;
        private String recommandName;
        /**
         * The two lists hold different element types. teamShipMentDetails holds per-member
         * entries, each with its own product list, while teamShipMentList holds product entries
         * directly.
         */
        private List<TeamShipMentDetailsBeanX> teamShipMentDetails;
        private List<TeamShipMentListBean> teamShipMentList;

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

        public List<TeamShipMentListBean> getTeamShipMentList() {
            return teamShipMentList;
        }

        public void setTeamShipMentList(List<TeamShipMentListBean> teamShipMentList) {
            this.teamShipMentList = teamShipMentList;
        }

        public List<TeamShipMentDetailsBeanX> getTeamShipMentDetails() {
            return teamShipMentDetails;
        }

        public void setTeamShipMentDetails(List<TeamShipMentDetailsBeanX> teamShipMentDetails) {
            this.teamShipMentDetails = teamShipMentDetails;
        }

        /**
         * This class's own field is also named teamShipMentDetails, but it holds product entries
         * of type TeamShipMentListBean, not further member entries, so the nesting ends at this
         * level.
         */
        public static class TeamShipMentDetailsBeanX {

            private String name;
            private int memberId;
            /**
             * Read through isIsCEO and false by default, so a member counts as not flagged until
             * the value is set.
             */
            private boolean isCEO;
            private List<TeamShipMentListBean> teamShipMentDetails;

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

            public boolean isIsCEO() {
                return isCEO;
            }

            public void setIsCEO(boolean isCEO) {
                this.isCEO = isCEO;
            }

            public List<TeamShipMentListBean> getTeamShipMentDetails() {
                return teamShipMentDetails;
            }

            public void setTeamShipMentDetails(List<TeamShipMentListBean> teamShipMentDetails) {
                this.teamShipMentDetails = teamShipMentDetails;
            }

        }

        /**
         * Used both by the flat teamShipMentList and by each member's teamShipMentDetails, so a
         * change to this class affects both levels. It is a different class from the same-named
         * one nested in TeamAchievementBean.ResultBean, which adds per-unit amount fields.
         */
        public static class TeamShipMentListBean {

            private String productName;
            private int productSellCount;
            /**
             * productMainPicUrl and productMainPicUrlStr are two independent strings, and setting
             * one does not fill the other.
             */
            private String productMainPicUrl;
            private String productMainPicUrlStr;

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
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
    }
}
