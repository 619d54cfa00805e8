package com.first.youmishenghuo.home.bean;

/**
 * An order line of the agent order screen's local cart: the GoodsCarOrderBean line plus what the
 * cart list shows (picture, spec text, unit price).
 */
public class GoodsCarOrderBean2 extends GoodsCarOrderBean {

    private String ProductImg;
    private String ProductDesc;
    /**
     * The unit price is a double, unlike the string prices in the server replies. It can be summed
     * directly, but decimal rounding can creep in.
     */
    private double ProductPrice;

    public String getProductImg() {
        return ProductImg;
    }

    public void setProductImg(String ProductImg) {
        this.ProductImg = ProductImg;
    }

    public String getProductDesc() {
        return ProductDesc;
    }

    public void setProductDesc(String ProductDesc) {
        this.ProductDesc = ProductDesc;
    }

    public double getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(double ProductPrice) {
        this.ProductPrice = ProductPrice;
    }
}
