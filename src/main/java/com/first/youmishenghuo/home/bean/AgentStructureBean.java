package com.first.youmishenghuo.home.bean;

import java.util.ArrayList;

/**
 * 下级成员 (GetChartLowMemberInfo). The rows have the same shape as the search result's
 * rows, so the tree's FileBean takes them as they are.
 */
public class AgentStructureBean {

    private boolean isSuccess;
    /**
     * Rows use the search result's row type so one tree builder serves both replies. Change the
     * two types together.
     */
    private ArrayList<StructureSearchBean.ResultBeanX> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ArrayList<StructureSearchBean.ResultBeanX> getResult() {
        return result;
    }
}
