/*
 * Holds the answers collected for a card opening as mutable fields: mostly strings, plus two
 * DicInfo entries and a nested TaUserInfo. Each accessor only stores or returns its field as
 * given, with no validation, conversion or copying. A field stays null until its setter runs, and
 * passing null to a setter clears it. Callers fill the object field by field and read it back in
 * any order, because no field depends on another.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * ta开卡信息
 *
 */
@KeepNotProguard
public class TaOpenCardInfo {
    /**
     * Stored verbatim. It remains null if setBankId is never called, and nothing here checks its
     * format.
     */
    private String bankId;

    /**
     * mresidenttype and mannualincome are separate from residenttypeEt and annualincomeEt. Setting
     * one of a pair leaves the other untouched.
     */
    private String mresidenttype;//户籍
    private String mannualincome;//年收入

    private String userId;//用户userId
    /**
     * Each company location level is kept as a name field plus a separate code field. The class
     * does not keep the two in step, so a caller that changes one must also set the other.
     */
    private String companyProvince;// 工作单位省
    private String companyProvinceCode;// 工作单位省code
    private String companyCity;// 工作单位市
    private String companyCityCode;// 工作单位市code
    private String companyDrisit;// 工作单位区
    private String companyAddressCode;// 工作单位区code
    /**
     * Phone-code and zip-code strings are held exactly as passed. Nothing here checks length or
     * digits.
     */
    private String officeNumberPhoneCode;// 国际冠码号码
    private String officeNumberZipCode;// 邮政编码
    /**
     * The home address repeats the company pattern of a name and a code for each level, again with
     * no link between them.
     */
    private String homeProvince;// 家庭住址省
    private String homeProvinceCode;// 家庭住址省code
    private String homeCity;// 家庭住址市
    private String homeCityCode;// 家庭住址市code
    private String homeDrisit;// 家庭住址区
    private String homeAddressCode;// 家庭住址区code
    private String education;// 学历
    private String aritalstatus;// 婚姻状况
    private String jobStatus;// 工作状态
    private String relation;// 联系人关系
    /**
     * Two independent DicInfo references. The setters keep the instance passed in, so later
     * changes made by the caller to that DicInfo show through here.
     */
    private DicInfo jobStatea;// 职务
    private DicInfo jobStateb;// 职务
    /**
     * Fields ending in Et sit beside the plain fields (for example education and educationEt) as
     * independent strings. Nothing in this class derives one from the other.
     */
    private String educationEt;// 学历et
    private String vocationId;// 职业id
    private String vocationTypeId;// 职业类别id
    private String vocationTypeEt;// 职业类别et
    private String vocationEt;// 职业et
    /**
     * maritalstatusEt is a separate string from aritalstatus. Setting one does not touch the
     * other.
     */
    private String maritalstatusEt;
    private String residenttypeEt;// 户籍证号et
    private String positionEt;// 职务et
    private String annualincomeEt;// 年收入
    /**
     * workaddressEt, workareaEt and homeareaEt are free strings, unrelated to the structured
     * company and home province, city and district fields.
     */
    private String workaddressEt;
    private String workareaEt;
    private String homeareaEt;
    private String adressEt;// 详细地址
    /**
     * contanctEt, worknameEt, relationEt and contanctnumberEt are stored independently of the
     * relation field.
     */
    private String contanctEt;
    private String worknameEt;
    private String relationEt;
    private String contanctnumberEt;
    private String emailEt;
    /**
     * The nested holder for certificate number, phone number and user name. It is null until
     * setTaUserInfo is called, so reading through getTaUserInfo() needs a null check first.
     */
    private TaUserInfo taUserInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyProvince() {
        return companyProvince;
    }

    public void setCompanyProvince(String companyProvince) {
        this.companyProvince = companyProvince;
    }

    public String getCompanyProvinceCode() {
        return companyProvinceCode;
    }

    public void setCompanyProvinceCode(String companyProvinceCode) {
        this.companyProvinceCode = companyProvinceCode;
    }

    public String getCompanyCity() {
        return companyCity;
    }

    public void setCompanyCity(String companyCity) {
        this.companyCity = companyCity;
    }

    public String getCompanyCityCode() {
        return companyCityCode;
    }

    public void setCompanyCityCode(String companyCityCode) {
        this.companyCityCode = companyCityCode;
    }

    public String getCompanyDrisit() {
        return companyDrisit;
    }

    public void setCompanyDrisit(String companyDrisit) {
        this.companyDrisit = companyDrisit;
    }

    public String getCompanyAddressCode() {
        return companyAddressCode;
    }

    public void setCompanyAddressCode(String companyAddressCode) {
        this.companyAddressCode = companyAddressCode;
    }

    public String getOfficeNumberPhoneCode() {
        return officeNumberPhoneCode;
    }

    public void setOfficeNumberPhoneCode(String officeNumberPhoneCode) {
        this.officeNumberPhoneCode = officeNumberPhoneCode;
    }

    public String getOfficeNumberZipCode() {
        return officeNumberZipCode;
    }

    public void setOfficeNumberZipCode(String officeNumberZipCode) {
        this.officeNumberZipCode = officeNumberZipCode;
    }

    public String getHomeProvince() {
        return homeProvince;
    }

    public void setHomeProvince(String homeProvince) {
        this.homeProvince = homeProvince;
    }

    public String getHomeProvinceCode() {
        return homeProvinceCode;
    }

    public void setHomeProvinceCode(String homeProvinceCode) {
        this.homeProvinceCode = homeProvinceCode;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public String getHomeCityCode() {
        return homeCityCode;
    }

    public void setHomeCityCode(String homeCityCode) {
        this.homeCityCode = homeCityCode;
    }

    public String getHomeDrisit() {
        return homeDrisit;
    }

    public void setHomeDrisit(String homeDrisit) {
        this.homeDrisit = homeDrisit;
    }

    public String getHomeAddressCode() {
        return homeAddressCode;
    }

    public void setHomeAddressCode(String homeAddressCode) {
        this.homeAddressCode = homeAddressCode;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAritalstatus() {
        return aritalstatus;
    }

    public void setAritalstatus(String aritalstatus) {
        this.aritalstatus = aritalstatus;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * Returns the stored DicInfo instance itself. Changes made to the result also change what this
     * object holds.
     */
    public DicInfo getJobStatea() {
        return jobStatea;
    }

    /**
     * Keeps the reference passed in, and null is accepted.
     */
    public void setJobStatea(DicInfo jobStatea) {
        this.jobStatea = jobStatea;
    }

    public DicInfo getJobStateb() {
        return jobStateb;
    }

    public void setJobStateb(DicInfo jobStateb) {
        this.jobStateb = jobStateb;
    }

    public String getEducationEt() {
        return educationEt;
    }

    public void setEducationEt(String educationEt) {
        this.educationEt = educationEt;
    }

    public void setVocationId(String vocationId) {
        this.vocationId = vocationId;
    }

    public String getVocationTypeId() {
        return vocationTypeId;
    }

    public void setVocationTypeId(String vocationTypeId) {
        this.vocationTypeId = vocationTypeId;
    }

    public String getVocationTypeEt() {
        return vocationTypeEt;
    }

    public void setVocationTypeEt(String vocationTypeEt) {
        this.vocationTypeEt = vocationTypeEt;
    }

    public String getVocationEt() {
        return vocationEt;
    }

    public void setVocationEt(String vocationEt) {
        this.vocationEt = vocationEt;
    }

    public String getMaritalstatusEt() {
        return maritalstatusEt;
    }

    public void setMaritalstatusEt(String maritalstatusEt) {
        this.maritalstatusEt = maritalstatusEt;
    }

    public String getResidenttypeEt() {
        return residenttypeEt;
    }

    public void setResidenttypeEt(String residenttypeEt) {
        this.residenttypeEt = residenttypeEt;
    }

    public String getPositionEt() {
        return positionEt;
    }

    public void setPositionEt(String positionEt) {
        this.positionEt = positionEt;
    }

    public String getAnnualincomeEt() {
        return annualincomeEt;
    }

    public void setAnnualincomeEt(String annualincomeEt) {
        this.annualincomeEt = annualincomeEt;
    }

    public String getWorkaddressEt() {
        return workaddressEt;
    }

    public void setWorkaddressEt(String workaddressEt) {
        this.workaddressEt = workaddressEt;
    }

    public String getWorkareaEt() {
        return workareaEt;
    }

    public void setWorkareaEt(String workareaEt) {
        this.workareaEt = workareaEt;
    }

    public String getHomeareaEt() {
        return homeareaEt;
    }

    public void setHomeareaEt(String homeareaEt) {
        this.homeareaEt = homeareaEt;
    }

    public String getAdressEt() {
        return adressEt;
    }

    public void setAdressEt(String adressEt) {
        this.adressEt = adressEt;
    }

    public String getContanctEt() {
        return contanctEt;
    }

    public void setContanctEt(String contanctEt) {
        this.contanctEt = contanctEt;
    }

    public String getWorknameEt() {
        return worknameEt;
    }

    public void setWorknameEt(String worknameEt) {
        this.worknameEt = worknameEt;
    }

    public String getRelationEt() {
        return relationEt;
    }

    public void setRelationEt(String relationEt) {
        this.relationEt = relationEt;
    }

    public String getContanctnumberEt() {
        return contanctnumberEt;
    }

    public void setContanctnumberEt(String contanctnumberEt) {
        this.contanctnumberEt = contanctnumberEt;
    }

    public String getEmailEt() {
        return emailEt;
    }

    public void setEmailEt(String emailEt) {
        this.emailEt = emailEt;
    }

    /**
     * Returns the same TaUserInfo instance that is stored, not a copy. Edits made through it are
     * visible to every holder of this TaOpenCardInfo.
     */
    public TaUserInfo getTaUserInfo() {
        return taUserInfo;
    }

    public void setTaUserInfo(TaUserInfo taUserInfo) {
        this.taUserInfo = taUserInfo;
    }

    /**
     * position and positionEt are separate fields, and neither accessor reads or writes the other.
     */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Declared after its accessors. Java field order does not affect access, so getPosition and
     * setPosition work on it like any other field.
     */
    private String position;

    public String getMresidenttype() {
        return mresidenttype;
    }

    public void setMresidenttype(String mresidenttype) {
        this.mresidenttype = mresidenttype;
    }

    public String getMannualincome() {
        return mannualincome;
    }

    public void setMannualincome(String mannualincome) {
        this.mannualincome = mannualincome;
    }

    /**
     * Returns null if setBankId was never called.
     */
    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

}
