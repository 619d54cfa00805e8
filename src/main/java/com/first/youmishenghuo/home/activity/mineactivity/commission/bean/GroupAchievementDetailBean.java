package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.List;

/**
 * 团队业绩奖励 one member's lower members for the month (GetTeamPerformanceRecommandDetail); the rows
 * have the shape of the team list's detail rows.
 */
public class GroupAchievementDetailBean {

    /**
     * The result is a bare list, with no isSuccess or paging wrapper.
     */
    private List<GroupAchievementBean.ResultBean.TeamShipMentDetailsBeanX> result;

    public List<GroupAchievementBean.ResultBean.TeamShipMentDetailsBeanX> getResult() {
        return result;
    }
}
