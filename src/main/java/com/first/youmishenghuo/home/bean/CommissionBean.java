package com.first.youmishenghuo.home.bean;

/**
 * One kind of commission shown in the pie chart and the list: its name, its amount as the server
 * formatted it, and pos, the kind (1 差价, 2 成本, 3 推荐, 4 联盟推荐, 5 团队业绩, 6 联盟长业绩).
 */
public class CommissionBean {

    private String name;
    private String money;
    private int pos;

    /**
     * Values are set once here. There are no setters, so a changed amount needs a new object.
     */
    public CommissionBean(String name, String money, int pos) {
        this.name = name;
        this.money = money;
        this.pos = pos;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public int getPos() {
        return pos;
    }
}
