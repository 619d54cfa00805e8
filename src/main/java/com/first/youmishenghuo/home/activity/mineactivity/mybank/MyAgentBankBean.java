package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The member's bank cards (/V1/Draw/BankCardList), one page of PageSize cards.
 */
public class MyAgentBankBean {

    private boolean isSuccess;
    private String message;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The whole page of cards is under result.resultList; isIsSuccess and message describe the
     * request itself.
     */
    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private ArrayList<ResultListBean> resultList;

        public ArrayList<ResultListBean> getResultList() {
            return resultList;
        }

        /**
         * One card. Serializable because MyBankActivity hands the list to AddBankActivity as an
         * extra.
         */
        public static class ResultListBean implements Serializable {

            /**
             * Posted as BankId to set the default card or unbind it.
             */
            private int id;
            private String bankName;
            /**
             * Full card number; the screens show its last four digits.
             */
            private String bankCardNo;
            /**
             * Empty when the bank has no icon; a path without "http" is on the image host.
             */
            private String bankIconUrl;
            /**
             * The only field with a setter; all the other card data stays as it was loaded.
             */
            private boolean isDefault;

            public int getId() {
                return id;
            }

            public String getBankName() {
                return bankName;
            }

            public String getBankCardNo() {
                return bankCardNo;
            }

            public String getBankIconUrl() {
                return bankIconUrl;
            }

            public boolean isIsDefault() {
                return isDefault;
            }

            /**
             * Only this card's flag changes; clearing the flag on the card that was the default
             * before is left to the caller.
             */
            public void setIsDefault(boolean isDefault) {
                this.isDefault = isDefault;
            }
        }
    }
}
