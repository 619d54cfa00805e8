package com.first.youmishenghuo.home.bean;

/**
 * 提现详情 (GetMemberWithdrawalsDetails).
 */
public class CashInfoBean {

    private boolean isSuccess;
    private String message;

    public boolean isIsSuccess() {
        return isSuccess;
    }
}
