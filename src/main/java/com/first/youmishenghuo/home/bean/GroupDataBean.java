/*
 * Wraps a success flag, a message and a ResultBean that stays null until set. The ResultBean holds
 * names, a phone, counts, two boolean flags and an auth picture string. It also holds two earnings
 * figures, each with an independent Str text twin. Accessors store and return values with no
 * checks, so unset strings read null, numbers read zero and flags read false.
 */
package com.first.youmishenghuo.home.bean;

public class GroupDataBean {

    private boolean isSuccess;
    private String message;
    private ResultBean result;

    /**
     * The doubled is prefix comes from the field name isSuccess; by JavaBeans rules this getter
     * still maps to a property named isSuccess.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built without an outer GroupDataBean instance.
     */
    public static class ResultBean {

        private String name;
        private String userRecommandName;
        private String phone;
        private int teamCount;
        private int recommandCount;
        private String roleName;
        private String recommandName;
        private String superName;
        /**
         * Unlike the outer class, these accessors drop the is prefix: isHighest and setHighest map
         * to a property named highest, so tools that match accessors by name see highest, not
         * isHighest.
         */
        private boolean isHighest;
        private int todayCustomerCount;
        /**
         * Not linked to todayShareEarnMoneyStr: setting 3.5 here leaves the text field unchanged,
         * so both must be set together when they should agree.
         */
        private double todayShareEarnMoney;
        private String todayShareEarnMoneyStr;
        /**
         * The accessors repeat this spelling, so any rename must change the field, getter and
         * setter together.
         */
        private int cutomerCount;
        private double shareEarnMoney;
        private String shareEarnMoneyStr;
        /**
         * The accessors are isAuth and setAuth, so the bean property is auth; it defaults to
         * false.
         */
        private boolean isAuth;
        private String authPic;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUserRecommandName() {
            return userRecommandName;
        }

        public void setUserRecommandName(String userRecommandName) {
            this.userRecommandName = userRecommandName;
        }

        public boolean isHighest() {
            return isHighest;
        }

        /**
         * The parameter name differs from the field name, so this assignment needs no this
         * qualifier.
         */
        public void setHighest(boolean highest) {
            isHighest = highest;
        }

        public int getTodayCustomerCount() {
            return todayCustomerCount;
        }

        public void setTodayCustomerCount(int todayCustomerCount) {
            this.todayCustomerCount = todayCustomerCount;
        }

        public double getTodayShareEarnMoney() {
            return todayShareEarnMoney;
        }

        public void setTodayShareEarnMoney(double todayShareEarnMoney) {
            this.todayShareEarnMoney = todayShareEarnMoney;
        }

        public String getTodayShareEarnMoneyStr() {
            return todayShareEarnMoneyStr;
        }

        public void setTodayShareEarnMoneyStr(String todayShareEarnMoneyStr) {
            this.todayShareEarnMoneyStr = todayShareEarnMoneyStr;
        }

        public boolean isAuth() {
            return isAuth;
        }

        public void setAuth(boolean auth) {
            isAuth = auth;
        }

        public int getTeamCount() {
            return teamCount;
        }

        public void setTeamCount(int teamCount) {
            this.teamCount = teamCount;
        }

        public int getRecommandCount() {
            return recommandCount;
        }

        public void setRecommandCount(int recommandCount) {
            this.recommandCount = recommandCount;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getRecommandName() {
            return recommandName;
        }

        public void setRecommandName(String recommandName) {
            this.recommandName = recommandName;
        }

        public String getSuperName() {
            return superName;
        }

        public void setSuperName(String superName) {
            this.superName = superName;
        }

        /**
         * Returns the string as set, or null; nothing here checks its format.
         */
        public String getAuthPic() {
            return authPic;
        }

        public void setAuthPic(String authPic) {
            this.authPic = authPic;
        }

        public int getCutomerCount() {
            return cutomerCount;
        }

        public void setCutomerCount(int cutomerCount) {
            this.cutomerCount = cutomerCount;
        }

        /**
         * Kept apart from todayShareEarnMoney; no code here sums or compares the two figures.
         */
        public double getShareEarnMoney() {
            return shareEarnMoney;
        }

        public void setShareEarnMoney(double shareEarnMoney) {
            this.shareEarnMoney = shareEarnMoney;
        }

        public String getShareEarnMoneyStr() {
            return shareEarnMoneyStr;
        }

        public void setShareEarnMoneyStr(String shareEarnMoneyStr) {
            this.shareEarnMoneyStr = shareEarnMoneyStr;
        }
    }
}
