package com.first.youmishenghuo.home.bean;

/**
 * 提现详情 (GetMemberWithdrawalsDetails).
 */
public class CashInfoBean {

    private boolean isSuccess;

    public boolean isIsSuccess() {
        return isSuccess;
    }
}
