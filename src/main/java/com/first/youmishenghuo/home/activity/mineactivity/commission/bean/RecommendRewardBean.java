/*
 * Holds a response whose result gives an overall amount, a total and a list of entries, one per
 * source member. Each entry has amounts, counts, a level, contact and image strings, and two lists
 * of order detail items. Callers go from getResult() to getRecommandAwardList(), then into
 * getRecommandOrderDetails() or getLeaderRecommandOrderDetails(), which share the same item type.
 * Nothing here is computed or checked: numbers and their text forms are set separately, and every
 * object or list field stays null until its setter runs.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.List;

/**
 * 推荐奖
 */
public class RecommendRewardBean {

    private boolean isSuccess;
    private String message;
    /**
     * Null on a fresh instance, so getResult().getTotal() throws a NullPointerException until
     * setResult is called.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Not summed from the entries' awardsMoney values. With entries of 3.0 and 4.5 it still
         * holds whatever was set, which is 0.0 by default.
         */
        private double allRecommandAward;
        private String allRecommandAwardStr;
        /**
         * An independent int, not derived from recommandAwardList, so it can differ from the
         * list's size.
         */
        private int total;
        private List<RecommandAwardListBean> recommandAwardList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public double getAllRecommandAward() {
            return allRecommandAward;
        }

        public void setAllRecommandAward(double allRecommandAward) {
            this.allRecommandAward = allRecommandAward;
        }

        public String getAllRecommandAwardStr() {
            return allRecommandAwardStr;
        }

        public void setAllRecommandAwardStr(String allRecommandAwardStr) {
            this.allRecommandAwardStr = allRecommandAwardStr;
        }

        public List<RecommandAwardListBean> getRecommandAwardList() {
            return recommandAwardList;
        }

        public void setRecommandAwardList(List<RecommandAwardListBean> recommandAwardList) {
            this.recommandAwardList = recommandAwardList;
        }

        /**
         * One entry of the award list. Its id fields, from_MemberId and from_Leader_MemberId, are
         * plain ints that default to 0, so an unset id reads as 0 rather than as missing.
         */
        public static class RecommandAwardListBean {

            private double awardsMoney;
            private String awardsMoneyStr;
            private int from_MemberId;
            private String name;
            private String phone;
            /**
             * Belongs to the entry itself and is not summed from the productCount of its order
             * detail items.
             */
            private int productCount;
            /**
             * Kept both as an int and as recommandLevelStr. The two are set separately, and
             * nothing here maps one to the other.
             */
            private int recommandLevel;
            private String recommandLevelStr;
            /**
             * shipmentMoney and shipmentMoneyStr are independent fields, like awardsMoney and
             * awardsMoneyStr above, so updating the double does not refresh the String.
             */
            private double shipmentMoney;
            private String shipmentMoneyStr;
            /**
             * Both detail lists use the same item type but have separate accessor pairs, so
             * filling one leaves the other null.
             */
            private List<RecommandOrderDetailsBean> leaderRecommandOrderDetails;
            private List<RecommandOrderDetailsBean> recommandOrderDetails;
            private String headUrl;             // 用户头像

            private int from_Leader_MemberId;  //申请团队长id

            public int getFrom_Leader_MemberId() {
                return from_Leader_MemberId;
            }

            public void setFrom_Leader_MemberId(int from_Leader_MemberId) {
                this.from_Leader_MemberId = from_Leader_MemberId;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public List<RecommandOrderDetailsBean> getLeaderRecommandOrderDetails() {
                return leaderRecommandOrderDetails;
            }

            public void setLeaderRecommandOrderDetails(List<RecommandOrderDetailsBean> leaderRecommandOrderDetails) {
                this.leaderRecommandOrderDetails = leaderRecommandOrderDetails;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getFrom_MemberId() {
                return from_MemberId;
            }

            public void setFrom_MemberId(int from_MemberId) {
                this.from_MemberId = from_MemberId;
            }

            public int getRecommandLevel() {
                return recommandLevel;
            }

            public void setRecommandLevel(int recommandLevel) {
                this.recommandLevel = recommandLevel;
            }

            public String getRecommandLevelStr() {
                return recommandLevelStr;
            }

            public void setRecommandLevelStr(String recommandLevelStr) {
                this.recommandLevelStr = recommandLevelStr;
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

            public int getProductCount() {
                return productCount;
            }

            public void setProductCount(int productCount) {
                this.productCount = productCount;
            }

            public double getShipmentMoney() {
                return shipmentMoney;
            }

            public void setShipmentMoney(double shipmentMoney) {
                this.shipmentMoney = shipmentMoney;
            }

            public String getShipmentMoneyStr() {
                return shipmentMoneyStr;
            }

            public void setShipmentMoneyStr(String shipmentMoneyStr) {
                this.shipmentMoneyStr = shipmentMoneyStr;
            }

            public List<RecommandOrderDetailsBean> getRecommandOrderDetails() {
                return recommandOrderDetails;
            }

            public void setRecommandOrderDetails(List<RecommandOrderDetailsBean> recommandOrderDetails) {
                this.recommandOrderDetails = recommandOrderDetails;
            }

            /**
             * Item type for both order detail lists. amountSpecValue is held as text and is not
             * parsed here.
             */
            public static class RecommandOrderDetailsBean {

                private String amountSpecValue;
                /**
                 * mainPicUrl and mainPicUrlStr are separate strings, and neither is built from the
                 * other.
                 */
                private String mainPicUrl;
                private String mainPicUrlStr;
                private String name;
                private int productCount;

                public String getAmountSpecValue() {
                    return amountSpecValue;
                }

                public void setAmountSpecValue(String amountSpecValue) {
                    this.amountSpecValue = amountSpecValue;
                }

                public String getMainPicUrl() {
                    return mainPicUrl;
                }

                public void setMainPicUrl(String mainPicUrl) {
                    this.mainPicUrl = mainPicUrl;
                }

                public String getMainPicUrlStr() {
                    return mainPicUrlStr;
                }

                public void setMainPicUrlStr(String mainPicUrlStr) {
                    this.mainPicUrlStr = mainPicUrlStr;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getProductCount() {
                    return productCount;
                }

                public void setProductCount(int productCount) {
                    this.productCount = productCount;
                }
            }
        }
    }
}
