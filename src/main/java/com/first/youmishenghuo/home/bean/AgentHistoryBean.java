/*
 * Holds a member's trajectory reply as a list of ResultBean rows, and each row carries only
 * display text. The class has no setters, so its fields get values only when something fills them
 * directly, and any of them may be null.
 */
package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;

/**
 * 代理轨迹 (GetMemberTrajectory): one entry per change of the member's place.
 */
public class AgentHistoryBean {

    /**
     * This stays null unless the reply fills it, so callers check it before iterating.
     */
    private ArrayList<ResultBean> result;

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String superName;
        private String recommandName;
        private String roleName;
        private String memberRecordTypeStr;
        private String operatorName;
        /**
         * The time is kept as unparsed text, so sorting rows by time needs parsing first.
         */
        private String addTime;

        public String getSuperName() {
            return superName;
        }

        public String getRecommandName() {
            return recommandName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getMemberRecordTypeStr() {
            return memberRecordTypeStr;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}
