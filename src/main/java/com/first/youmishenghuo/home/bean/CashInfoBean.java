package com.first.youmishenghuo.home.bean;

/**
 * 提现详情 (GetMemberWithdrawalsDetails): the record's row, with its bank and the reason it was refused.
 */
public class CashInfoBean {

    private boolean isSuccess;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * This class inherits id, amount, state and time from the list row, so both screens read them
     * through the same getters.
     */
    public static class ResultBean extends CashDetailListBean.ResultBean.ResultListBean {

        private String bankName;
        /**
         * 未通过的原因
         */
        private String remark;

        public String getBankName() {
            return bankName;
        }

        /**
         * This holds the reason for state 2 (未通过).
         */
        public String getRemark() {
            return remark;
        }
    }
}
