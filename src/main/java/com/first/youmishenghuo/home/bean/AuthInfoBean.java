/*
 * Carries a member's authorisation profile: the success flag and message, then ResultBean with
 * whether the member is authorised, whether an application is pending, and the personal, address
 * and ID card details. Both flags default to false, so a reply without them reads as neither
 * authorised nor under review.
 */
package com.first.youmishenghuo.home.bean;

/**
 * 会员授权资料 (GetMemberEntity).
 */
public class AuthInfoBean {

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

    public static class ResultBean {

        /**
         * isAuth and isChecking are separate flags, so a screen must read both to tell authorised,
         * pending and not-applied apart.
         */
        private boolean isAuth;
        /**
         * 授权申请审核中
         */
        private boolean isChecking;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String address;
        /**
         * The card number and its picture address are both text, and each is null when not filled.
         */
        private String cardID;
        private String cardPicUrl;

        public boolean isIsAuth() {
            return isAuth;
        }

        public boolean isIsChecking() {
            return isChecking;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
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

        public String getCardID() {
            return cardID;
        }

        public String getCardPicUrl() {
            return cardPicUrl;
        }
    }
}
