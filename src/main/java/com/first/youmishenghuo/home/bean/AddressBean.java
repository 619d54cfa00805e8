/*
 * Holds the address-list response: a success flag and a list of saved shipping addresses. Each
 * address has an id, contact name and phone, province, city, area, street address and a default
 * flag. Only the default flag can be changed after the object is filled, through setIsDefault. The
 * other fields are read through getters only.
 */
package com.first.youmishenghuo.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表 (GetMemberAddressList)
 */
public class AddressBean {

    private boolean isSuccess;
    private List<ResultBean> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Serializable: the chosen address is passed back to the order screens under the
     * "AddressBean" extra, and to NewAddressActivity under "address".
     */
    public static class ResultBean implements Serializable {

        private int id;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String address;
        /**
         * The only field with a setter, so a screen can change the default mark on the object it
         * already holds.
         */
        private boolean isDefault;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        /**
         * Changes only this entry; the flags of other entries in the list stay as they were.
         */
        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
