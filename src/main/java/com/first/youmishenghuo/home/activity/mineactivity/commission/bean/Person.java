package com.first.youmishenghuo.home.activity.mineactivity.commission.bean;

/**
 * One step of the member path shown above the achievement detail list: "我" first, then each
 * member opened. id is 0 for the current user.
 */
public class Person {

    /**
     * 0 marks the "我" step; every later step carries the id of the member opened.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
