/*
 * Lists the express companies that can be chosen: a success flag wraps ResultBean, whose
 * expressTemplates give each company's display name and number.
 */
package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;

/**
 * 可选快递 (GetExpressInfoList).
 */
public class ExpressListBean {

    private boolean isSuccess;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * This is null when not filled, so a picker built from it needs a null check first.
         */
        private ArrayList<ExpressTemplatesBean> expressTemplates;

        public ArrayList<ExpressTemplatesBean> getExpressTemplates() {
            return expressTemplates;
        }

        public static class ExpressTemplatesBean {

            /**
             * This name is shown to the user, while the number below is the value that gets sent
             * on.
             */
            private String expressCompanyName;
            /**
             * the ExpressNo CalculationExpress takes
             */
            private int expressCompanyNo;

            public String getExpressCompanyName() {
                return expressCompanyName;
            }

            public int getExpressCompanyNo() {
                return expressCompanyNo;
            }
        }
    }
}
