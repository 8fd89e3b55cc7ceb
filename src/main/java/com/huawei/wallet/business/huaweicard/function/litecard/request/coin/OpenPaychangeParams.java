/*
 * Collects the largest field set of these request beans: card data, StrKey strings, company name
 * and job id, a start and end date, an image number and an address split into province, city and
 * district names with matching codes. Every setter stores its argument as given and every getter
 * returns it. Nothing here checks formats, trims values or keeps related fields consistent. Its
 * fields include all fifteen of OtpApplyParams, plus cardType, channel, cityCode, codeStrKey,
 * districtCode, provinceCode and receiptStrKey.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request.coin;

import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OpenPaychangeParams extends AbsInnerCoinSvcParams {
    /**
     * address is a free-form string kept apart from the province, city and district fields, and
     * the class never builds it from them.
     */
    private String address;
    private String cardNum;
    private String cardType;
    private String channel;
    /**
     * city and cityCode have independent setters, so a caller that changes one must also change
     * the other or the request carries a mismatched pair. The same holds for province and
     * provinceCode, and for district and districtCode.
     */
    private String city;
    private String cityCode;
    private String codeStrKey;
    private String companyName;
    private String district;
    private String districtCode;
    /**
     * endDate and startDate stay as strings and are never parsed, so any format passes through as
     * supplied and nothing checks that endDate falls after startDate.
     */
    private String endDate;
    private String idNoStrKey;
    private String imageNo;
    private String jobId;
    /**
     * mobileStrKey, nameStrKey, idNoStrKey, codeStrKey and receiptStrKey are stored exactly as
     * passed, with no transformation applied in this class.
     */
    private String mobileStrKey;
    private String nameStrKey;
    private String province;
    private String provinceCode;
    private String receiptStrKey;
    /**
     * sex is an unrestricted string, and no set of allowed values is enforced here.
     */
    private String sex;
    private String startDate;
    /**
     * Every String field starts null, so a getter called before its setter returns null.
     */
    private String trxNo;

    public String getAddress() {
        return this.address;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCodeStrKey() {
        return this.codeStrKey;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getDistrictCode() {
        return this.districtCode;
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

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public String getReceiptStrKey() {
        return this.receiptStrKey;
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

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCodeStrKey(String codeStrKey) {
        this.codeStrKey = codeStrKey;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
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

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setReceiptStrKey(String receiptStrKey) {
        this.receiptStrKey = receiptStrKey;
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
