/*
 * Holds a response whose result is an ArrayList of entries. Each entry has an id, time strings,
 * three amounts in number and text form, a formula string and a leader flag. The flag has two
 * accessor pairs that read and write the same field, so either naming works. Nothing is computed:
 * the formula text is not evaluated and no amount is derived from another.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.ArrayList;

public class TeamBean {

    private boolean isSuccess;
    private String message;
    /**
     * Declared as ArrayList rather than List, so setResult accepts only an ArrayList or a
     * subclass. A list from Arrays.asList, for example, has to be copied into an ArrayList first.
     */
    private ArrayList<ResultBean> result;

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

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * addTime and addTimeStr are two independent strings, and neither is parsed or formatted
         * from the other.
         */
        private String addTime;
        private String addTimeStr;
        private double areaShipMentMoney;
        private String areaShipMentMoneyStr;
        private double awardMoney;
        private String awardMoneyStr;
        /**
         * Only stored and returned; nothing here evaluates it against the amounts.
         */
        private String formula;
        private int id;
        /**
         * isTeamLeader/setTeamLeader and isIsTeamLeader/setIsTeamLeader both act on this one
         * field, so a value written through either pair is seen through the other. It is false
         * until either setter runs.
         */
        private boolean isTeamLeader;
        private double myShipMentMoney;
        private String myShipMentMoneyStr;

        public boolean isTeamLeader() {
            return isTeamLeader;
        }

        public void setTeamLeader(boolean teamLeader) {
            isTeamLeader = teamLeader;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAddTimeStr() {
            return addTimeStr;
        }

        public void setAddTimeStr(String addTimeStr) {
            this.addTimeStr = addTimeStr;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public double getAwardMoney() {
            return awardMoney;
        }

        public void setAwardMoney(double awardMoney) {
            this.awardMoney = awardMoney;
        }

        public String getAwardMoneyStr() {
            return awardMoneyStr;
        }

        public void setAwardMoneyStr(String awardMoneyStr) {
            this.awardMoneyStr = awardMoneyStr;
        }

        public double getMyShipMentMoney() {
            return myShipMentMoney;
        }

        public void setMyShipMentMoney(double myShipMentMoney) {
            this.myShipMentMoney = myShipMentMoney;
        }

        public String getMyShipMentMoneyStr() {
            return myShipMentMoneyStr;
        }

        public void setMyShipMentMoneyStr(String myShipMentMoneyStr) {
            this.myShipMentMoneyStr = myShipMentMoneyStr;
        }

        public double getAreaShipMentMoney() {
            return areaShipMentMoney;
        }

        public void setAreaShipMentMoney(double areaShipMentMoney) {
            this.areaShipMentMoney = areaShipMentMoney;
        }

        public String getAreaShipMentMoneyStr() {
            return areaShipMentMoneyStr;
        }

        public void setAreaShipMentMoneyStr(String areaShipMentMoneyStr) {
            this.areaShipMentMoneyStr = areaShipMentMoneyStr;
        }

        public String getFormula() {
            return formula;
        }

        public void setFormula(String formula) {
            this.formula = formula;
        }

        public boolean isIsTeamLeader() {
            return isTeamLeader;
        }

        public void setIsTeamLeader(boolean isTeamLeader) {
            this.isTeamLeader = isTeamLeader;
        }

    }
}
