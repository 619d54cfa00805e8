package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import java.util.List;

/**
 * Bank branches (支行) of one bank in one area, from /V1/Draw for BankBreakListActivity.
 */
public class BreakBankBean {

    private boolean isSuccess;
    /**
     * Read alongside isSuccess.
     */
    private String message;
    private List<ResultBean> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One branch.
     */
    public static class ResultBean {

        /**
         * Sent back as "breakId" and later posted as NetWorkId when the card is created.
         */
        private int id;
        /**
         * The only field shown in the list.
         */
        private String subBankName;
        /**
         * 联行号, sent back as "breakNo" and posted as BankNo.
         */
        private String bankNo;

        public int getId() {
            return id;
        }

        public String getSubBankName() {
            return subBankName;
        }

        public String getBankNo() {
            return bankNo;
        }
    }
}
