/*
 * Holds the profile shown before paying for an authorisation or an upgrade: the role and its grade
 * number, the region and ID card details, contact and address, the linked member's name, and the
 * recharge amount as text. roleGradeNum decides whether the region and ID card apply, and
 * isRecommand decides how recommandName is labelled.
 */
package com.first.youmishenghuo.home.bean;

/**
 * 授权/升级待支付的会员资料 (GetAuthToPayMemberInfo, GetUpToPayMemberInfo).
 */
public class AuthToPayMemberInfoBean {

    private boolean isSuccess;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * 等级序号; 1 shows the region and the ID card
         */
        private int roleGradeNum;
        /**
         * Read this together with cardID and cardPicUrl, and only when roleGradeNum is 1.
         */
        private String regionName;
        private String cardID;
        private String cardPicUrl;
        private String name;
        private String phone;
        private String weixinId;
        private String province;
        private String city;
        private String area;
        private String address;
        /**
         * One name field serves both the recommender and the superior, so the label has to come
         * from isRecommand, not from this value.
         */
        private String recommandName;
        /**
         * true: recommandName is the recommender, false: the superior
         */
        private boolean isRecommand;
        private String roleName;
        /**
         * The amount is formatted text, so parse it before any sum.
         */
        private String authRechargeBalanceStr;

        public int getRoleGradeNum() {
            return roleGradeNum;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getCardID() {
            return cardID;
        }

        public String getCardPicUrl() {
            return cardPicUrl;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getWeixinId() {
            return weixinId;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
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

        /**
         * This getter is named isRecommand rather than isIsRecommand, unlike isIsSuccess, so
         * callers must use this exact name.
         */
        public boolean isRecommand() {
            return isRecommand;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getAuthRechargeBalanceStr() {
            return authRechargeBalanceStr;
        }
    }
}
