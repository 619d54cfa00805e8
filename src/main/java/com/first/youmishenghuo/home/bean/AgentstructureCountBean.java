/*
 * Carries a success flag and a list of roles, each with its name and the count of members below
 * it. Unlike most reply beans here, the rows have setters, so code can build or adjust rows
 * itself.
 */
package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;

/**
 * 下级角色列表 (GetLowRoleList): each role with the number of members under it.
 */
public class AgentstructureCountBean {

    /**
     * This is false by default, so a reply without the flag reads as a failure.
     */
    private boolean isSuccess;
    private ArrayList<ResultBean> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int id;
        private String roleName;
        /**
         * Because this is an int, a missing count reads as 0 rather than null.
         */
        private int lowMemberCount;

        public void setId(int id) {
            this.id = id;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public int getLowMemberCount() {
            return lowMemberCount;
        }

        public void setLowMemberCount(int lowMemberCount) {
            this.lowMemberCount = lowMemberCount;
        }
    }
}
