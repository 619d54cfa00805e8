package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.List;

/**
 * 订单成本 (GetCostAwardList) between StartTime and EndTime, one page of orders. The total keeps the
 * key of the price-difference list.
 */
public class ChengBen {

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
         * Sum over the whole date range, not only this page.
         */
        private String allDifferenceAwardStr;
        /**
         * Only the rows of the requested page.
         */
        private List<CostAwardListBean> costAwardList;

        public String getAllDifferenceAwardStr() {
            return allDifferenceAwardStr;
        }

        public List<CostAwardListBean> getCostAwardList() {
            return costAwardList;
        }

        /**
         * No fields of its own; a cost row has the same keys as a price-difference row.
         */
        public static class CostAwardListBean extends ChajiaBean.ResultBean.DifferenceAwardListBean {
        }
    }
}
