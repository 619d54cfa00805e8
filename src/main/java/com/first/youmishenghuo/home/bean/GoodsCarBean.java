/*
 * Models the shopping cart: a success flag and message wrap ResultBean, whose productList holds
 * one ProductListBean per cart line. Each line mixes reply data (product, amount spec, two spec
 * values, price, picture, count, stock, whether on sale) with two screen flags. Only the count and
 * those flags have setters. Because the lines are Serializable, checked and rightVisible travel
 * with them when a line is passed on.
 */
package com.first.youmishenghuo.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车 (MemberProductCart).
 */
public class GoodsCarBean {

    private boolean isSuccess;
    private String message;
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * The screen keeps its selection inside these objects, so rebuilding the list from a new
         * reply leaves every line unchecked.
         */
        private ArrayList<ProductListBean> productList;

        public ArrayList<ProductListBean> getProductList() {
            return productList;
        }

        /**
         * Serializable: the checked lines go to SubmitOrderActivity as the "carBean" extra.
         * checked and rightVisible are the cart screen's own state (selected, edit panel open).
         */
        public static class ProductListBean implements Serializable {

            private int productId;
            private String productName;
            private int amountSpecId;
            private String amountSpecValue;
            /**
             * units per amount spec; stock is counted in units
             */
            private int amountSpecCount;
            private int specId;
            private String specValue;
            private String specValue2;
            /**
             * The price is text, so a total over the checked lines must parse it.
             */
            private String productPrice;
            private String productImg;
            /**
             * This is the only reply value with a setter, so a screen can change the quantity in
             * place. This class does not check the new count against stock.
             */
            private int productCount;
            /**
             * This defaults to 0 when absent, which reads the same as none in stock.
             */
            private int stock;
            /**
             * false: off the shelf
             */
            private boolean isDisplay;
            /**
             * This starts false on each new line, so nothing is selected until the screen sets it.
             */
            private boolean checked;
            /**
             * This starts false, so every line opens with its edit panel closed.
             */
            private boolean rightVisible;

            public int getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public int getAmountSpecId() {
                return amountSpecId;
            }

            public String getAmountSpecValue() {
                return amountSpecValue;
            }

            public int getAmountSpecCount() {
                return amountSpecCount;
            }

            public int getSpecId() {
                return specId;
            }

            public String getSpecValue() {
                return specValue;
            }

            public String getSpecValue2() {
                return specValue2;
            }

            public String getProductPrice() {
                return productPrice;
            }

            public String getProductImg() {
                return productImg;
            }

            public int getProductCount() {
                return productCount;
            }

            public void setProductCount(int productCount) {
                this.productCount = productCount;
            }

            public int getStock() {
                return stock;
            }

            public boolean isDisplay() {
                return isDisplay;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * This changes only this line, so a select-all has to call it on each line.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public boolean isRightVisible() {
                return rightVisible;
            }

            public void setRightVisible(boolean rightVisible) {
                this.rightVisible = rightVisible;
            }
        }
    }
}
