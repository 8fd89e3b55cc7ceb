/*
 * Holds a user's real-name record: identity number, name, mobile number and sex; address parts
 * with matching region codes; employer and job; identity document validity; an image number; and
 * an optional nested AddressInfo. Each field is stored separately with a plain getter and setter.
 * Nothing here derives, checks or keeps related fields in step.
 */
package com.huawei.wallet.business.paychange.base.module;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 账户基础信息
 * 用于维护实名信息
 */
@KeepNotProguard
public class AccountInfo {
    /**
     * These are the expected values for sex, but setSex accepts any string and does not check it
     * against them.
     */
    public static final String SEX_MALE = "1";
    public static final String SEX_FEMALE = "2";
    private String certifId;
    private String name;
    private String address;
    private String mobileNo;
    private String company;
    private String job;
    private String city;
    private String sex;

    /**
     * Province, city and district each have a matching code field, and job and company each have a
     * name counterpart. Setting one half never updates the other, so keeping each pair consistent
     * is the caller's job.
     */
    private String jobName;
    private String district;
    private String cityCode;
    private String districtCode;
    private String province;
    private String provinceCode;
    private String companyName;

    /**
     * Start date, period and end date are stored independently; the end date is not computed from
     * the start and the period.
     */
    private String certValidStartDate;
    private String certValidPeriod;
    private String certValidEndDate;
    private String imageNo;

    /**
     * Kept apart from the flat address string and the region fields. getAddressInfo returns this
     * same object, so changes made through it change this record.
     */
    private AddressInfo addressInfo;

    public String getAddress() {
        return address;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public String getCertValidEndDate() {
        return certValidEndDate;
    }

    public String getCertValidPeriod() {
        return certValidPeriod;
    }

    public String getCertValidStartDate() {
        return certValidStartDate;
    }

    public String getCertifId() {
        return certifId;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getImageNo() {
        return imageNo;
    }

    public String getJob() {
        return job;
    }

    public String getJobName() {
        return jobName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getSex() {
        return sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Accepts null, which clears the nested address.
     */
    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setCertValidEndDate(String certValidEndDate) {
        this.certValidEndDate = certValidEndDate;
    }

    public void setCertValidPeriod(String certValidPeriod) {
        this.certValidPeriod = certValidPeriod;
    }

    public void setCertValidStartDate(String certValidStartDate) {
        this.certValidStartDate = certValidStartDate;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCompany(String company) {
        this.company = company;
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

    public void setImageNo(String imageNo) {
        this.imageNo = imageNo;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
