/*
 * Holds one product line (ids, name and count) and provides a toString that prints all five
 * fields. It implements Serializable without declaring a serialVersionUID, so the runtime derives
 * one from the class shape. Adding, removing or retyping a field therefore makes earlier
 * serialized copies unreadable.
 */
package com.first.youmishenghuo.home.bean;

import java.io.Serializable;

public class GoodsCarOrderBean implements Serializable {
    /**
     * 商品id
     */
    private int ProductId;
    /**
     * 商品名称
     */
    private String ProductName;
    /**
     * 规格id
     */
    private int AmountSpecId;
    /**
     * 分类id
     */
    private int SpecId;
    /**
     * 购买商品数量
     */
    private int ProductCount;

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int ProductId) {
        this.ProductId = ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public int getAmountSpecId() {
        return AmountSpecId;
    }

    public void setAmountSpecId(int AmountSpecId) {
        this.AmountSpecId = AmountSpecId;
    }

    public int getSpecId() {
        return SpecId;
    }

    public void setSpecId(int SpecId) {
        this.SpecId = SpecId;
    }

    public int getProductCount() {
        return ProductCount;
    }

    public void setProductCount(int ProductCount) {
        this.ProductCount = ProductCount;
    }

    /**
     * Quotes only the name. With ProductId 5, ProductName Tea, AmountSpecId 2, SpecId 3 and
     * ProductCount 1, it yields GoodsCarOrderBean{ProductId=5, ProductName='Tea', AmountSpecId=2,
     * SpecId=3, ProductCount=1}, and a null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "GoodsCarOrderBean{" +
                "ProductId=" + ProductId +
                ", ProductName='" + ProductName + '\'' +
                ", AmountSpecId=" + AmountSpecId +
                ", SpecId=" + SpecId +
                ", ProductCount=" + ProductCount +
                '}';
    }
}
