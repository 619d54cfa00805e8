package com.first.youmishenghuo.home.activity.groupactivity.intentagent;

import java.util.List;

/**
 * 可分配的下级 (DistributeToLow with LowId -1): the lower agents an applicant can be handed to.
 */
public class FenPeiMainBean {

    private boolean isSuccess;
    private String message;
    private List<ResultBean> result;

    /**
     * Named isIsSuccess because the field itself is called isSuccess.
     */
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
     * One lower agent. Nothing here sets the fields; they come only from the response.
     */
    public static class ResultBean {

        /**
         * Posted as LowId when the applicant is handed over.
         */
        private int agentId;
        private String name;
        private int roleId;
        private String roleName;

        public int getAgentId() {
            return agentId;
        }

        public String getName() {
            return name;
        }

        public int getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }
    }
}
