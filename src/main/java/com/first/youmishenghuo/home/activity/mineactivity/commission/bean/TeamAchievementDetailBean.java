package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

import java.util.List;

/**
 * 联盟业绩 one member's lower members for the month (GetLeaderPerformanceRecommandDetail); the rows
 * have the shape of the team list's detail rows.
 */
public class TeamAchievementDetailBean {

    /**
     * The result is a bare list, with no isSuccess or paging wrapper.
     */
    private List<TeamAchievementBean.ResultBean.TeamShipMentDetailsBean> result;

    public List<TeamAchievementBean.ResultBean.TeamShipMentDetailsBean> getResult() {
        return result;
    }
}
