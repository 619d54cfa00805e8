/*
 * Holds one response: a success flag, a message and a single nested result object with the
 * amounts. It only stores and returns what is set. Each value in the nested object comes as a
 * separate number field and text field, so callers pick the form they need.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

public class CommissionTopBean {

    /**
     * Defaults to false and is read through isIsSuccess, so a new instance reports failure until
     * the flag is set.
     */
    private boolean isSuccess;
    private String message;
    /**
     * Null until setResult is called, so a call such as getResult().getWaitCommission() on a fresh
     * instance throws a NullPointerException.
     */
    private ResultBean result;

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
     * Each numeric amount here is paired with a String field, and the two are stored
     * independently. Setting drawedCommission to 12.5 leaves drawedCommissionStr as it was, so
     * anything showing the text still shows the old value.
     */
    public static class ResultBean {

        /**
         * Unlike the other amounts, this one has only a text form and no double counterpart.
         */
        private String allCommissionStr;
        private double drawedCommission;
        private String drawedCommissionStr;
        private double drawingCommission;
        private String drawingCommissionStr;
        private double uneffectiveCommission;
        private String uneffectiveCommissionStr;
        private double waitCommission;
        private String waitCommissionStr;

        public double getUneffectiveCommission() {
            return uneffectiveCommission;
        }

        public void setUneffectiveCommission(double uneffectiveCommission) {
            this.uneffectiveCommission = uneffectiveCommission;
        }

        public String getUneffectiveCommissionStr() {
            return uneffectiveCommissionStr;
        }

        public void setUneffectiveCommissionStr(String uneffectiveCommissionStr) {
            this.uneffectiveCommissionStr = uneffectiveCommissionStr;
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

        public String getAllCommissionStr() {
            return allCommissionStr;
        }

        public void setAllCommissionStr(String allCommissionStr) {
            this.allCommissionStr = allCommissionStr;
        }
    }
}
