package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.ArrayList;

/**
 * 伯乐奖 (GetIntroduceAwardList), one page of award records: PageIndex and PageSize as sent.
 */
public class BoleBean {

    private boolean isSuccess;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Holds only the page's rows; unlike ChajiaBean there is no total.
     */
    public static class ResultBean {

        private ArrayList<ResultListBean> resultList;

        public ArrayList<ResultListBean> getResultList() {
            return resultList;
        }

        /** A row as the price difference award's, with the introduced member's role. */
        public static class ResultListBean extends ChajiaBean.ResultBean.DifferenceAwardListBean {

            /**
             * The only field added to the inherited row.
             */
            private String roleName;

            public String getRoleName() {
                return roleName;
            }
        }
    }
}
