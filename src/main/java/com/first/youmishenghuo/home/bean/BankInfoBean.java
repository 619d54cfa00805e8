/*
 * Resolves a card number to its bank: a success flag and message wrap ResultBean, which holds the
 * bank's id, name, code and icon address. Only ResultBean is Serializable, so only it, not the
 * whole reply, can go into an extra.
 */
package com.first.youmishenghuo.home.bean;

import java.io.Serializable;

/**
 * 银行卡所属银行 (GetBankInfoByCardNo).
 */
public class BankInfoBean {

    private boolean isSuccess;
    /**
     * Holds the reply text that comes with the flag.
     */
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

    /**
     * Serializable: AddBankActivity hands it to AddBankInfoActivity as the "bankInfoBean" extra.
     */
    public static class ResultBean implements Serializable {

        private int id;
        private String bankName;
        private String bankCode;
        private String iconUrl;

        public int getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
