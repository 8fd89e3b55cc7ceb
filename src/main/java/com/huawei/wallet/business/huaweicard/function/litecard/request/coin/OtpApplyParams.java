/*
 * Holds fifteen strings in a mutable bean extending AbsInnerCoinSvcParams. They cover a card
 * number, StrKey values, sex, company name and job id, a start and end date, address parts, an
 * image number and trxNo. Setters store input unchanged, and no field is validated or derived from
 * another.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request.coin;

import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OtpApplyParams extends AbsInnerCoinSvcParams {
    /**
     * Unlike OpenPaychangeParams, this class has no province, city or district codes, only the
     * names, and none of them is checked against the free-form address.
     */
    private String address;
    private String cardNum;
    private String city;
    private String companyName;
    private String district;
    /**
     * Dates stay as caller-supplied strings, with no parsing and no ordering check between
     * startDate and endDate.
     */
    private String endDate;
    private String idNoStrKey;
    /**
     * imageNo is an opaque string, and nothing here reads or checks it beyond storing it.
     */
    private String imageNo;
    private String jobId;
    private String mobileStrKey;
    private String nameStrKey;
    private String province;
    /**
     * sex accepts any string, including null or empty.
     */
    private String sex;
    private String startDate;
    /**
     * All fields start null, so any field whose setter is never called comes back null from its
     * getter.
     */
    private String trxNo;

    public String getAddress() {
        return this.address;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public String getCity() {
        return this.city;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getIdNoStrKey() {
        return this.idNoStrKey;
    }

    public String getImageNo() {
        return this.imageNo;
    }

    public String getJobId() {
        return this.jobId;
    }

    public String getMobileStrKey() {
        return this.mobileStrKey;
    }

    public String getNameStrKey() {
        return this.nameStrKey;
    }

    public String getProvince() {
        return this.province;
    }

    public String getSex() {
        return this.sex;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getTrxNo() {
        return this.trxNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIdNoStrKey(String idNoStrKey) {
        this.idNoStrKey = idNoStrKey;
    }

    public void setImageNo(String imageNo) {
        this.imageNo = imageNo;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setMobileStrKey(String mobileStrKey) {
        this.mobileStrKey = mobileStrKey;
    }

    public void setNameStrKey(String nameStrKey) {
        this.nameStrKey = nameStrKey;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }
}
