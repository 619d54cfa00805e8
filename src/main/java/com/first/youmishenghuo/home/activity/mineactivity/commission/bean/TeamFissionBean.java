/*
 * Holds the parsed 团队裂变奖 list. Each result is one award with its time and formatted amount, plus
 * the detail rows behind it, one per lower member's recharge. At award level the amounts are
 * strings, while a detail row carries its stock count and money as numbers. Only getters exist,
 * and result is null when its key is missing.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队裂变奖 (GetTeamFissionAwardList): one group per award, whose children are the recharges
 * that made it up.
 */
public class TeamFissionBean {

    private ArrayList<ResultBean> result;

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String addTimeStr;
        private String awardMoneyStr;
        private List<AwardDetailsBean> awardDetails;

        public String getAddTimeStr() {
            return addTimeStr;
        }

        public String getAwardMoneyStr() {
            return awardMoneyStr;
        }

        public List<AwardDetailsBean> getAwardDetails() {
            return awardDetails;
        }

        /**
         * One lower member's recharge: rechargeStock times awardsSingleMoney gives awardMoney.
         * recommandLevel is display text, "直推" for a direct recommend.
         */
        public static class AwardDetailsBean {

            private String name;
            private String phone;
            private String roleName;
            private String recommandLevel;
            /**
             * A count of stock units. With rechargeStock 20 and awardsSingleMoney 5.0, the row's
             * awardMoney is 100.0, but awardMoney comes from the response and is not computed
             * here.
             */
            private int rechargeStock;
            /**
             * These are doubles, so sums can carry binary rounding, such as 0.1 + 0.2, and need
             * formatting before display.
             */
            private double awardsSingleMoney;
            private double awardMoney;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getRecommandLevel() {
                return recommandLevel;
            }

            public int getRechargeStock() {
                return rechargeStock;
            }

            public double getAwardsSingleMoney() {
                return awardsSingleMoney;
            }

            public double getAwardMoney() {
                return awardMoney;
            }
        }
    }
}
