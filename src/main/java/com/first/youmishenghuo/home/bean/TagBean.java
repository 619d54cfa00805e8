package com.first.youmishenghuo.home.bean;

/**
 * One choice of a spec picker, built from the product's specs.
 */
public class TagBean {

    /**
     * Text shown for this choice, taken from the product's spec values.
     */
    private String desc;
    /**
     * 1 when the choice has no stock and cannot be picked, 0 otherwise.
     */
    private int tag;
    /**
     * 1 for the chosen entry, 0 otherwise.
     */
    private int checkTag;

    /**
     * Plain accessors. Gson fills the fields by name, so renaming a field breaks the mapping to
     * the JSON key.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getCheckTag() {
        return checkTag;
    }

    public void setCheckTag(int checkTag) {
        this.checkTag = checkTag;
    }
}
