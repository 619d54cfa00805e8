/*
 * Holds one parsed page of the 意向代理 response: an isSuccess flag, and a result wrapping the list of
 * applicants, each with an id, name, phone and reason. The classes have only getters, so every
 * value comes from the parsed response. A missing key leaves an object field null and the int
 * memberId at 0.
 */
package com.first.youmishenghuo.home.activity.groupactivity.intentagent;

import java.util.List;

/**
 * 意向代理 (GetMemberDevelopList): one page of members who applied to join under this member.
 */
public class IntentBean {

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
         * The applicants on this page; null when the response has no resultList key.
         */
        private List<ResultListBean> resultList;

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {

            /**
             * Posted as DevelopId to distribute or ignore the applicant.
             */
            private int memberId;
            private String name;
            private String phone;
            private String applyReason;

            public int getMemberId() {
                return memberId;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getApplyReason() {
                return applyReason;
            }
        }
    }
}
