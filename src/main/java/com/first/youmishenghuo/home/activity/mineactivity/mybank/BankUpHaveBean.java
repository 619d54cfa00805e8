/*
 * Holds the parsed reply of a request about a shop's bound bank card: a success flag, a message,
 * and one ResultBean with the card, holder, region, branch and review details. Only the nested
 * ResultBean is Serializable, so it alone can travel in an Intent. MyAddBankInfoActivity reads it
 * back from the "infobean" extra to prefill the region and branch when the saved card has not
 * passed review. The outer bean has only plain getters and setters and no logic.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import java.io.Serializable;

public class BankUpHaveBean {

    /**
     * Defaults to false when never set, so a bean whose flag was never filled in reads as a
     * failure.
     */
    private boolean IsSuccess;
    private String Message;
    /**
     * Stays null until setResult is called, so callers reading the card must allow for a missing
     * result.
     */
    private ResultBean Result;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Implements Serializable so an instance can go into an Intent with putExtra and come back
     * with getSerializableExtra, as MyAddBankInfoActivity does with the "infobean" extra. The
     * outer class is not Serializable, so only this part can be passed that way.
     */
    public static class ResultBean implements Serializable {

        private String ShopId;
        private String BankId;
        /**
         * An int, unlike the String BankId. MyAddBankInfoActivity copies it into its breakId, so
         * an unset value carries over as 0.
         */
        private int BankNetworkId;
        private String BankNetwork;
        private String BankAccount;
        private String BankCardHolder;
        private String HolderCardId;
        private String HolderBindPhone;
        private String Province;
        private String City;
        private String Area;
        private String ApplyPicUrl;
        /**
         * An int, so it is 0 when never set. toString still wraps it in quotes as if it were text,
         * printing for example CheckState='0'.
         */
        private int CheckState;
        private String CheckTime;
        private String CheckId;
        private String Remark;
        private String Id;
        /**
         * A primitive boolean, so it reads false when never set.
         */
        private boolean Delstatus;
        private String AddTime;

        /**
         * MyAddBankInfoActivity reads these four code fields and passes them on to the branch
         * list. toString leaves all four out.
         */
        private String BankCode;//银行code
        private String ProvinceCode;//省code
        private String CityCode;//市code
        private String AreaCode;//区code

        public String getShopId() {
            return ShopId;
        }

        public void setShopId(String ShopId) {
            this.ShopId = ShopId;
        }

        public String getBankId() {
            return BankId;
        }

        public void setBankId(String BankId) {
            this.BankId = BankId;
        }

        public int getBankNetworkId() {
            return BankNetworkId;
        }

        public void setBankNetworkId(int BankNetworkId) {
            this.BankNetworkId = BankNetworkId;
        }

        public String getBankNetwork() {
            return BankNetwork;
        }

        public void setBankNetwork(String BankNetwork) {
            this.BankNetwork = BankNetwork;
        }

        public String getBankAccount() {
            return BankAccount;
        }

        public void setBankAccount(String BankAccount) {
            this.BankAccount = BankAccount;
        }

        public String getBankCardHolder() {
            return BankCardHolder;
        }

        public void setBankCardHolder(String BankCardHolder) {
            this.BankCardHolder = BankCardHolder;
        }

        public String getHolderCardId() {
            return HolderCardId;
        }

        public void setHolderCardId(String HolderCardId) {
            this.HolderCardId = HolderCardId;
        }

        public String getHolderBindPhone() {
            return HolderBindPhone;
        }

        public void setHolderBindPhone(String HolderBindPhone) {
            this.HolderBindPhone = HolderBindPhone;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getArea() {
            return Area;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public String getApplyPicUrl() {
            return ApplyPicUrl;
        }

        public void setApplyPicUrl(String ApplyPicUrl) {
            this.ApplyPicUrl = ApplyPicUrl;
        }

        public int getCheckState() {
            return CheckState;
        }

        public void setCheckState(int CheckState) {
            this.CheckState = CheckState;
        }

        public String getCheckTime() {
            return CheckTime;
        }

        public void setCheckTime(String CheckTime) {
            this.CheckTime = CheckTime;
        }

        public String getCheckId() {
            return CheckId;
        }

        public void setCheckId(String CheckId) {
            this.CheckId = CheckId;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public boolean isDelstatus() {
            return Delstatus;
        }

        public void setDelstatus(boolean Delstatus) {
            this.Delstatus = Delstatus;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public String getBankCode() {
            return BankCode;
        }

        /**
         * Assigns without this., which works because the parameter name differs from the field
         * only in the case of its first letter.
         */
        public void setBankCode(String bankCode) {
            BankCode = bankCode;
        }

        public String getProvinceCode() {
            return ProvinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            ProvinceCode = provinceCode;
        }

        public String getCityCode() {
            return CityCode;
        }

        public void setCityCode(String cityCode) {
            CityCode = cityCode;
        }

        public String getAreaCode() {
            return AreaCode;
        }

        public void setAreaCode(String areaCode) {
            AreaCode = areaCode;
        }

        @Override
        public String toString() {
            // Builds a one-line dump of every field except the four code fields. String fields
            // print as 'value' and null strings as 'null'. The int and boolean fields print bare,
            // except CheckState.
            return "ResultBean{" +
                    "ShopId='" + ShopId + '\'' +
                    ", BankId='" + BankId + '\'' +
                    ", BankNetworkId=" + BankNetworkId +
                    ", BankNetwork='" + BankNetwork + '\'' +
                    ", BankAccount='" + BankAccount + '\'' +
                    ", BankCardHolder='" + BankCardHolder + '\'' +
                    ", HolderCardId='" + HolderCardId + '\'' +
                    ", HolderBindPhone='" + HolderBindPhone + '\'' +
                    ", Province='" + Province + '\'' +
                    ", City='" + City + '\'' +
                    ", Area='" + Area + '\'' +
                    ", ApplyPicUrl='" + ApplyPicUrl + '\'' +
                    ", CheckState='" + CheckState + '\'' +
                    ", CheckTime='" + CheckTime + '\'' +
                    ", CheckId='" + CheckId + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", Id='" + Id + '\'' +
                    ", Delstatus=" + Delstatus +
                    ", AddTime='" + AddTime + '\'' +
                    '}';
        }
    }
}
