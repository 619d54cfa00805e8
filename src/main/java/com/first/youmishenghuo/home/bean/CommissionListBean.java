/*
 * Carries a success flag, a message and one ResultBean. The ResultBean fields are doubles, String
 * twins whose names end in Str for most of them, and four int counts. Every accessor reads or
 * overwrites one field with no validation, so the class holds values exactly as given. A double
 * and its Str twin are separate fields: setting one never updates the other, so code that changes
 * a number must also set the matching text if both are shown. Unset numbers read as zero, and
 * unset strings and result read as null.
 */
package com.first.youmishenghuo.home.bean;

public class CommissionListBean {

    /**
     * Because the field name already starts with is, the getter prefix doubles to isIsSuccess; by
     * JavaBeans naming rules that getter still maps to a property named isSuccess.
     */
    private boolean isSuccess;
    private String message;
    /**
     * Stays null until setResult is called, so callers must check it before reading any ResultBean
     * value.
     */
    private ResultBean result;

    /**
     * Returns false both when the flag was set to false and when it was never set, so a missing
     * flag reads the same as failure.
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
     * Static nested class, so it can be created and filled without an outer CommissionListBean
     * instance.
     */
    public static class ResultBean {

        /**
         * Paired by name with waitCommissionStr but not kept in sync: setWaitCommission(12.5)
         * leaves waitCommissionStr at its earlier value, or null.
         */
        private double waitCommission;
        private String waitCommissionStr;
        private double drawingCommission;
        private String drawingCommissionStr;
        private double drawedCommission;
        private String drawedCommissionStr;
        /**
         * The only Str field without a double twin, so this total exists here only as text and has
         * to be parsed to be used as a number.
         */
        private String allCommissionStr;
        private double balance;
        private String balanceStr;
        private double recommandAward;
        private String recommandAwardStr;
        private double leaderRecommandAward;
        private String leaderRecommandAwardStr;
        private double teamPerformanceAward;
        private String teamPerformanceAwardStr;
        private double leaderPerformanceAward;
        private String leaderPerformanceAwardStr;
        private double costAward;
        private String costAwardStr;
        private double differenceAward;
        private String differenceAwardStr;
        /**
         * The four counts default to 0 when never set, so a 0 does not tell an empty count from a
         * missing one.
         */
        private int waitPayCount;
        private int waitSendCount;
        private int sendCount;
        private int completeCount;

        public int getSendCount() {
            return sendCount;
        }

        public void setSendCount(int sendCount) {
            this.sendCount = sendCount;
        }

        public int getCompleteCount() {
            return completeCount;
        }

        public void setCompleteCount(int completeCount) {
            this.completeCount = completeCount;
        }

        public int getWaitPayCount() {
            return waitPayCount;
        }

        public void setWaitPayCount(int waitPayCount) {
            this.waitPayCount = waitPayCount;
        }

        public int getWaitSendCount() {
            return waitSendCount;
        }

        public void setWaitSendCount(int waitSendCount) {
            this.waitSendCount = waitSendCount;
        }

        /**
         * Like every double getter here, this returns the raw field, which reads 0.0 rather than
         * null when it was never set.
         */
        public double getDifferenceAward() {
            return differenceAward;
        }

        public void setDifferenceAward(double differenceAward) {
            this.differenceAward = differenceAward;
        }

        public String getDifferenceAwardStr() {
            return differenceAwardStr;
        }

        /**
         * Stores the text as given; nothing here derives it from differenceAward or formats it.
         */
        public void setDifferenceAwardStr(String differenceAwardStr) {
            this.differenceAwardStr = differenceAwardStr;
        }

        public double getCostAward() {
            return costAward;
        }

        public void setCostAward(double costAward) {
            this.costAward = costAward;
        }

        public String getCostAwardStr() {
            return costAwardStr;
        }

        public void setCostAwardStr(String costAwardStr) {
            this.costAwardStr = costAwardStr;
        }

        public double getRecommandAward() {
            return recommandAward;
        }

        public void setRecommandAward(double recommandAward) {
            this.recommandAward = recommandAward;
        }

        public String getRecommandAwardStr() {
            return recommandAwardStr;
        }

        public void setRecommandAwardStr(String recommandAwardStr) {
            this.recommandAwardStr = recommandAwardStr;
        }

        public double getLeaderRecommandAward() {
            return leaderRecommandAward;
        }

        public void setLeaderRecommandAward(double leaderRecommandAward) {
            this.leaderRecommandAward = leaderRecommandAward;
        }

        public String getLeaderRecommandAwardStr() {
            return leaderRecommandAwardStr;
        }

        public void setLeaderRecommandAwardStr(String leaderRecommandAwardStr) {
            this.leaderRecommandAwardStr = leaderRecommandAwardStr;
        }

        public double getTeamPerformanceAward() {
            return teamPerformanceAward;
        }

        public void setTeamPerformanceAward(double teamPerformanceAward) {
            this.teamPerformanceAward = teamPerformanceAward;
        }

        public String getTeamPerformanceAwardStr() {
            return teamPerformanceAwardStr;
        }

        public void setTeamPerformanceAwardStr(String teamPerformanceAwardStr) {
            this.teamPerformanceAwardStr = teamPerformanceAwardStr;
        }

        public double getLeaderPerformanceAward() {
            return leaderPerformanceAward;
        }

        public void setLeaderPerformanceAward(double leaderPerformanceAward) {
            this.leaderPerformanceAward = leaderPerformanceAward;
        }

        public String getLeaderPerformanceAwardStr() {
            return leaderPerformanceAwardStr;
        }

        public void setLeaderPerformanceAwardStr(String leaderPerformanceAwardStr) {
            this.leaderPerformanceAwardStr = leaderPerformanceAwardStr;
        }

        /**
         * balance and balanceStr follow the same unsynced pairing as the commission fields, so
         * each must be set on its own.
         */
        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public String getBalanceStr() {
            return balanceStr;
        }

        public void setBalanceStr(String balanceStr) {
            this.balanceStr = balanceStr;
        }

        public double getWaitCommission() {
            return waitCommission;
        }

        public void setWaitCommission(double waitCommission) {
            this.waitCommission = waitCommission;
        }

        public String getWaitCommissionStr() {
            return waitCommissionStr;
        }

        public void setWaitCommissionStr(String waitCommissionStr) {
            this.waitCommissionStr = waitCommissionStr;
        }

        public double getDrawingCommission() {
            return drawingCommission;
        }

        public void setDrawingCommission(double drawingCommission) {
            this.drawingCommission = drawingCommission;
        }

        public String getDrawingCommissionStr() {
            return drawingCommissionStr;
        }

        public void setDrawingCommissionStr(String drawingCommissionStr) {
            this.drawingCommissionStr = drawingCommissionStr;
        }

        public double getDrawedCommission() {
            return drawedCommission;
        }

        public void setDrawedCommission(double drawedCommission) {
            this.drawedCommission = drawedCommission;
        }

        public String getDrawedCommissionStr() {
            return drawedCommissionStr;
        }

        public void setDrawedCommissionStr(String drawedCommissionStr) {
            this.drawedCommissionStr = drawedCommissionStr;
        }

        /**
         * Returns null when unset, and there is no numeric field to fall back on for this total.
         */
        public String getAllCommissionStr() {
            return allCommissionStr;
        }

        /**
         * Overwrites the only copy of this total; nothing here recomputes it from the commission
         * fields above.
         */
        public void setAllCommissionStr(String allCommissionStr) {
            this.allCommissionStr = allCommissionStr;
        }
    }
}
