/*
 * Holds the fields read from an identity card, such as name, card number, validity period and
 * dates, region and address, plus sex, company and job. They are exposed through plain getters and
 * setters, with no checks or derived values.
 */
package com.huawei.petalpay.usercommon.function.idcard.helper;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class IDCradInfo {
    /** 性别标记-男性 */
    public static final String SEX_MALE = "1";

    /** 性别标记-女性*/
    public static final String SEX_FEMALE = "2";

    /** 图片编号 */
    private String imageNo;

    /** 姓名 */
    private String name;

    /** 证件号码 */
    private String certifId;

    /** 有效期限 */
    private String certValidPeriod;

    /** 有效开始时间 */
    private String certValidStartDate;

    /** 有效结束时间 */
    private String certValidEndDate;

    /** 省(PCD) */
    private String province;

    /** 市(PCD) */
    private String city;

    /** 区(PCD) */
    private String district;

    /** 证件地址信息 */
    private String address;

    /** 详细地址信息 */
    private AddressInfo addressInfo;

    /** 性别 */
    private String sex;

    /** 公司代码 */
    private String company;

    /** 公司名字 */
    private String companyName;

    /** 职业 */
    private String job;

    /**
     * Returns the card address text as set. It is stored apart from addressInfo and from province,
     * city and district, so none of these is kept in step with the others.
     */
    public String getAddress()
    {
        return address;
    }

    /**
     * Returns the stored AddressInfo reference itself, so changes made through it are seen by
     * every holder of this object.
     */
    public AddressInfo getAddressInfo()
    {
        return addressInfo;
    }

    /**
     * The start date, end date and period string are three separate fields. Setting one never
     * updates or checks the others, so a caller that needs consistent values must set all three.
     */
    public String getCertValidEndDate()
    {
        return certValidEndDate;
    }

    public String getCertValidPeriod()
    {
        return certValidPeriod;
    }

    public String getCertValidStartDate()
    {
        return certValidStartDate;
    }

    public String getCertifId()
    {
        return certifId;
    }

    public String getCity()
    {
        return city;
    }

    public String getCompany()
    {
        return company;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public String getDistrict()
    {
        return district;
    }

    public String getImageNo()
    {
        return imageNo;
    }

    public String getJob()
    {
        return job;
    }

    public String getName()
    {
        return name;
    }

    public String getProvince()
    {
        return province;
    }

    /**
     * Returns whatever string was set. The class never compares it with SEX_MALE or SEX_FEMALE, so
     * any value, including null, can come back.
     */
    public String getSex()
    {
        return sex;
    }

    /**
     * Each setter stores the value as given, null included, with no trimming or format check.
     */
    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setAddressInfo(AddressInfo addressInfo)
    {
        this.addressInfo = addressInfo;
    }

    public void setCertValidEndDate(String certValidEndDate)
    {
        this.certValidEndDate = certValidEndDate;
    }

    public void setCertValidPeriod(String certValidPeriod)
    {
        this.certValidPeriod = certValidPeriod;
    }

    public void setCertValidStartDate(String certValidStartDate)
    {
        this.certValidStartDate = certValidStartDate;
    }

    /**
     * The card number is kept as a string, so leading zeros or a trailing letter are stored
     * unchanged.
     */
    public void setCertifId(String certifId)
    {
        this.certifId = certifId;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public void setDistrict(String district)
    {
        this.district = district;
    }

    public void setImageNo(String imageNo)
    {
        this.imageNo = imageNo;
    }

    public void setJob(String job)
    {
        this.job = job;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }
}
