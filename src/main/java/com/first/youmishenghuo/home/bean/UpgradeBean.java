package com.first.youmishenghuo.home.bean;

import java.util.List;

/**
 * 申请升级 (GetApplyUpRoleList): the roles the member can apply for and the ID card on file.
 */
public class UpgradeBean {

    /**
     * The field name matches the JSON key isSuccess. The getter's doubled "Is" comes from that
     * name, not from the JSON.
     */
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
         * An earlier upgrade application is still being checked.
         */
        private boolean isChecking;
        private String cardId;
        /**
         * Relative picture path; pictures under /Upload/MZY live on another host.
         */
        private String cardPicUrl;
        /**
         * Null when the key is missing. Each entry's id is what gets posted.
         */
        private List<RoleListBean> roleList;

        public boolean isIsChecking() {
            return isChecking;
        }

        public String getCardId() {
            return cardId;
        }

        public String getCardPicUrl() {
            return cardPicUrl;
        }

        public List<RoleListBean> getRoleList() {
            return roleList;
        }

        /**
         * One role: its id is posted as RoleId.
         */
        public static class RoleListBean {

            private int id;
            private String roleName;
            /**
             * Both balance fields are kept as the strings received. Nothing here parses them into
             * numbers.
             */
            private String authRechargeBalance;
            private String authRechargeBalanceStr;

            public int getId() {
                return id;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getAuthRechargeBalance() {
                return authRechargeBalance;
            }

            public String getAuthRechargeBalanceStr() {
                return authRechargeBalanceStr;
            }
        }
    }
}
