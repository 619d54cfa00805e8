package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 模糊查询后的上级关系链 (GetSuperRelationList). lowMemberInfoList holds the top members, each
 * with its lower members nested in chartLowMemberInfoResponseListX, down to the member searched.
 * GetChartLowMemberInfo returns rows of the same ResultBeanX shape (AgentStructureBean).
 */
public class StructureSearchBean {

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
         * Each entry is the top of a branch. Walk chartLowMemberInfoResponseListX downwards to
         * reach the searched member.
         */
        private List<ResultBeanX> lowMemberInfoList;

        public List<ResultBeanX> getLowMemberInfoList() {
            return lowMemberInfoList;
        }
    }

    /**
     * One member of the agent tree.
     */
    public static class ResultBeanX {

        /**
         * memberId identifies whose lower members a children fetch asks for.
         */
        private int memberId;
        private String name;
        private String roleName;
        private String phone;
        private String area;
        private String address;
        private String recommandName;
        private String balanceStr;
        private String headUrl;
        /**
         * Number of direct lower members on the server; the tree fetches children while fewer are
         * loaded.
         */
        private int lowMemberCount;
        /**
         * The list nests this same type, so the tree can be any depth. It is null, or shorter than
         * lowMemberCount, where children did not come with the response.
         */
        private List<ResultBeanX> chartLowMemberInfoResponseListX;

        public int getMemberId() {
            return memberId;
        }

        public String getName() {
            return name;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getPhone() {
            return phone;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getRecommandName() {
            return recommandName;
        }

        public String getBalanceStr() {
            return balanceStr;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getLowMemberCount() {
            return lowMemberCount;
        }

        public List<ResultBeanX> getChartLowMemberInfoResponseListX() {
            return chartLowMemberInfoResponseListX;
        }
    }
}
