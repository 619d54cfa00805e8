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

    public static class ResultBean {

        private ArrayList<ResultListBean> resultList;

        public ArrayList<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {

            private String name;
            private String roleName;
            private String orderNo;
            private String completeTime;
            private String orderPriceStr;
            private String awardMoneyStr;

            public String getName() {
                return name;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getCompleteTime() {
                return completeTime;
            }

            public String getOrderPriceStr() {
                return orderPriceStr;
            }

            public String getAwardMoneyStr() {
                return awardMoneyStr;
            }
        }
    }
}
