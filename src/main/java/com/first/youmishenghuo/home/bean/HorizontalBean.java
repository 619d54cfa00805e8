package com.first.youmishenghuo.home.bean;

/**
 * One step of the recommend-tree breadcrumb: the member and its level ("2级推荐").
 */
public class HorizontalBean {

    /**
     * This is the member this breadcrumb step stands for.
     */
    private int memberId;
    private String name;
    /**
     * level is display text such as "2级推荐", not a number.
     */
    private String level;
    /**
     * the step now shown
     */
    private boolean check;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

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

    public void setCheck(boolean check) {
        this.check = check;
    }
}
