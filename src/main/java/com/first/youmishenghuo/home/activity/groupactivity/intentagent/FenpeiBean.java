package com.first.youmishenghuo.home.activity.groupactivity.intentagent;

/**
 * One row of the distribute dialog: a lower agent, with check marking the one chosen.
 */
public class FenpeiBean {

    /**
     * Shown as the row's first line, with level under it.
     */
    private String name;
    /**
     * The agent's role name.
     */
    private String level;
    private int agentId;
    private int roleId;
    /**
     * The adapter shows green_circle when this is true and gray_circle when it is false.
     */
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
