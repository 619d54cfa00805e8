/*
 * Lists the authorisation roles a member can apply for, each with its id, its name and the
 * recharge amount that role needs.
 */
package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 可申请的授权等级 (AuthRoleList).
 */
public class ApplyAuthListBean {

    private boolean isSuccess;
    private List<ResultBean> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int id;
        private String roleName;
        /**
         * 授权需充值的金额
         */
        private String authRechargeBalance;

        /**
         * This is an int, so it reads 0 when the reply omits it.
         */
        public int getId() {
            return id;
        }

        public String getRoleName() {
            return roleName;
        }

        /**
         * The amount is a string, not a number, so any arithmetic on it needs parsing first.
         */
        public String getAuthRechargeBalance() {
            return authRechargeBalance;
        }
    }
}
