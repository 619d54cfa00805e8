/*
 * Holds the member identity reply: a success flag, then a result with profile, role and grade
 * numbers, the customer service link and the agent application state. Fields are read only through
 * getters and filled by reflection from JSON keys of the same name, so each field name must match
 * its key exactly.
 */
package com.first.youmishenghuo.home.bean;

/**
 * 会员身份 (Member/MemberIdentity): who the signed-in member is and where their agent application
 * stands.
 */
public class UserInfoBean {

    /**
     * False when the key is missing, so a reply without it reads as a failure.
     */
    private boolean isSuccess;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * applyState routes the member: 17 back to payment, 18/19/100 the agent order (submitted or
     * not), 2 refused, 16 being checked.
     */
    public static class ResultBean {

        private int memberId;
        private String name;
        private String phone;
        private String wxNickName;
        private String headUrl;
        /**
         * Booleans stay false and ints stay 0 when their key is absent from the reply.
         */
        private boolean isAgent;
        private boolean isBindWeinXin;
        private boolean isPayPasswords;
        private int roleId;
        private int roleGradeNum;
        private int vipGrade;
        /**
         * Customer service page, opened by KefuWebActivity.
         */
        private String kfLink;
        /**
         * A missing key leaves 0, which matches none of the states routed on ResultBean.
         */
        private int applyState;
        private boolean isSubmitOrder;
        /**
         * The agent order, once submitted.
         */
        private String orderNo;

        public int getMemberId() {
            return memberId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getWxNickName() {
            return wxNickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public boolean isIsAgent() {
            return isAgent;
        }

        public boolean isIsBindWeinXin() {
            return isBindWeinXin;
        }

        public boolean isIsPayPasswords() {
            return isPayPasswords;
        }

        public int getRoleId() {
            return roleId;
        }

        public int getRoleGradeNum() {
            return roleGradeNum;
        }

        public int getVipGrade() {
            return vipGrade;
        }

        public String getKfLink() {
            return kfLink;
        }

        public int getApplyState() {
            return applyState;
        }

        /**
         * Named without the second Is that the other boolean getters carry; the value still comes
         * from the isSubmitOrder field, whose name sets the JSON key.
         */
        public boolean isSubmitOrder() {
            return isSubmitOrder;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
