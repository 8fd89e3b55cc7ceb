/*
 * One OpenCardManage per process, created lazily under double-checked locking. Form fields live as
 * strings in a concurrent map behind the private get and put, with one key per getter-setter pair.
 * Storing null removes the key, so a cleared field reads null just like one never set. Status, the
 * enabled flag and the SMS countdown state are plain fields with no locking, and clearAccountInfo
 * empties only the map, leaving them as they are.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide open-card status and enabled flag, and the open-card form the user has filled in so
 * far (kept across pages until clearAccountInfo), with the state of its SMS code countdowns.
 */
public class OpenCardManage {
    public static final String TAG = "OpenCardManage";

    /**
     * Monitor used only for creating the instance; an empty array serves as a plain lock object.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile, so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    public static volatile OpenCardManage instance = null;

    /**
     * Start at 0 and false; clearAccountInfo does not reset them.
     */
    public int status;

    public boolean enabled;

    /**
     * The form values by field name; a field never set reads as null.
     */
    public final Map<String, String> accountInfo = new ConcurrentHashMap<>();

    /**
     * Seconds left of the OTP countdown, also read through getRemainSeconds; countdown is a
     * separate field, and this class does not keep the two in step.
     */
    public int mCount;

    public int countdown;

    /**
     * State of the SMS code flow, set and read by callers; clearAccountInfo resets none of it.
     */
    public boolean countingDown;

    public boolean smsSending;

    public boolean clickBtnGetOtp;

    /**
     * The unlocked check skips synchronization once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating one, so the later thread
     * gets the object the first one built.
     */
    public static OpenCardManage getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OpenCardManage();
                }
            }
        }
        return instance;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static, and it goes through getInstance, so it creates the instance if none exists yet; only
     * form values are removed.
     */
    public static void clearAccountInfo() {
        getInstance().accountInfo.clear();
    }

    /**
     * Returns null for a key that was never stored or was removed by a null put.
     */
    private String get(String key) {
        return accountInfo.get(key);
    }

    /**
     * ConcurrentHashMap rejects null values, so a null value becomes a removal. Putting "" keeps
     * an empty entry, which a later get returns as "" rather than null.
     */
    private void put(String key, String value) {
        if (value == null) {
            accountInfo.remove(key);
        } else {
            accountInfo.put(key, value);
        }
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    /**
     * Seconds left of the OTP countdown, as last stored with setmCount.
     */
    public int getRemainSeconds() {
        return mCount;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public boolean isCountingDown() {
        return countingDown;
    }

    public void setCountingDown(boolean countingDown) {
        this.countingDown = countingDown;
    }

    public boolean isSmsSending() {
        return smsSending;
    }

    public void setSmsSending(boolean smsSending) {
        this.smsSending = smsSending;
    }

    public boolean isClickBtnGetOtp() {
        return clickBtnGetOtp;
    }

    public void setClickBtnGetOtp(boolean clickBtnGetOtp) {
        this.clickBtnGetOtp = clickBtnGetOtp;
    }

    /**
     * Each accessor pair shares one literal key, spelled exactly as here ("adressEt", "contanctEt"
     * and so on); the getter and setter must keep the same string or the field reads null. Similar
     * names such as education and educationEt, or industry, industryEt and industryId, are
     * separate keys, and setting one leaves the others unchanged.
     */
    public String getAdressEt() {
        return get("adressEt");
    }

    public void setAdressEt(String value) {
        put("adressEt", value);
    }

    public String getAnnualincomeEt() {
        return get("annualincomeEt");
    }

    public void setAnnualincomeEt(String value) {
        put("annualincomeEt", value);
    }

    public String getAritalstatus() {
        return get("aritalstatus");
    }

    public void setAritalstatus(String value) {
        put("aritalstatus", value);
    }

    public String getCompanyAddressCode() {
        return get("companyAddressCode");
    }

    public void setCompanyAddressCode(String value) {
        put("companyAddressCode", value);
    }

    public String getCompanyCity() {
        return get("companyCity");
    }

    public void setCompanyCity(String value) {
        put("companyCity", value);
    }

    public String getCompanyCityCode() {
        return get("companyCityCode");
    }

    public void setCompanyCityCode(String value) {
        put("companyCityCode", value);
    }

    public String getCompanyDrisit() {
        return get("companyDrisit");
    }

    public void setCompanyDrisit(String value) {
        put("companyDrisit", value);
    }

    public String getCompanyProvince() {
        return get("companyProvince");
    }

    public void setCompanyProvince(String value) {
        put("companyProvince", value);
    }

    public String getCompanyProvinceCode() {
        return get("companyProvinceCode");
    }

    public void setCompanyProvinceCode(String value) {
        put("companyProvinceCode", value);
    }

    public String getContanctEt() {
        return get("contanctEt");
    }

    public void setContanctEt(String value) {
        put("contanctEt", value);
    }

    public String getContanctnumberEt() {
        return get("contanctnumberEt");
    }

    public void setContanctnumberEt(String value) {
        put("contanctnumberEt", value);
    }

    public String getEducation() {
        return get("education");
    }

    public void setEducation(String value) {
        put("education", value);
    }

    public String getEducationEt() {
        return get("educationEt");
    }

    public void setEducationEt(String value) {
        put("educationEt", value);
    }

    public String getHomeAddressCode() {
        return get("homeAddressCode");
    }

    public void setHomeAddressCode(String value) {
        put("homeAddressCode", value);
    }

    public String getHomeCity() {
        return get("homeCity");
    }

    public void setHomeCity(String value) {
        put("homeCity", value);
    }

    public String getHomeCityCode() {
        return get("homeCityCode");
    }

    public void setHomeCityCode(String value) {
        put("homeCityCode", value);
    }

    public String getHomeDrisit() {
        return get("homeDrisit");
    }

    public void setHomeDrisit(String value) {
        put("homeDrisit", value);
    }

    public String getHomeProvince() {
        return get("homeProvince");
    }

    public void setHomeProvince(String value) {
        put("homeProvince", value);
    }

    public String getHomeProvinceCode() {
        return get("homeProvinceCode");
    }

    public void setHomeProvinceCode(String value) {
        put("homeProvinceCode", value);
    }

    public String getHomeareaEt() {
        return get("homeareaEt");
    }

    public void setHomeareaEt(String value) {
        put("homeareaEt", value);
    }

    public String getIndustry() {
        return get("industry");
    }

    public void setIndustry(String value) {
        put("industry", value);
    }

    public String getIndustryEt() {
        return get("industryEt");
    }

    public void setIndustryEt(String value) {
        put("industryEt", value);
    }

    public String getIndustryId() {
        return get("industryId");
    }

    public void setIndustryId(String value) {
        put("industryId", value);
    }

    public String getJob() {
        return get("job");
    }

    public void setJob(String value) {
        put("job", value);
    }

    public String getJobStatus() {
        return get("jobStatus");
    }

    public void setJobStatus(String value) {
        put("jobStatus", value);
    }

    public String getMannualincome() {
        return get("mannualincome");
    }

    public void setMannualincome(String value) {
        put("mannualincome", value);
    }

    public String getMaritalstatusEt() {
        return get("maritalstatusEt");
    }

    public void setMaritalstatusEt(String value) {
        put("maritalstatusEt", value);
    }

    public String getMresidenttype() {
        return get("mresidenttype");
    }

    public void setMresidenttype(String value) {
        put("mresidenttype", value);
    }

    public String getOfficeNumberPhoneCode() {
        return get("officeNumberPhoneCode");
    }

    public void setOfficeNumberPhoneCode(String value) {
        put("officeNumberPhoneCode", value);
    }

    public String getOfficeNumberZipCode() {
        return get("officeNumberZipCode");
    }

    public void setOfficeNumberZipCode(String value) {
        put("officeNumberZipCode", value);
    }

    public String getPosition() {
        return get("position");
    }

    public void setPosition(String value) {
        put("position", value);
    }

    public String getPositionEt() {
        return get("positionEt");
    }

    public void setPositionEt(String value) {
        put("positionEt", value);
    }

    public String getRelation() {
        return get("relation");
    }

    public void setRelation(String value) {
        put("relation", value);
    }

    public String getRelationEt() {
        return get("relationEt");
    }

    public void setRelationEt(String value) {
        put("relationEt", value);
    }

    public String getResidenttypeEt() {
        return get("residenttypeEt");
    }

    public void setResidenttypeEt(String value) {
        put("residenttypeEt", value);
    }

    public String getVocationEt() {
        return get("vocationEt");
    }

    public void setVocationEt(String value) {
        put("vocationEt", value);
    }

    public String getVocationId() {
        return get("vocationId");
    }

    public void setVocationId(String value) {
        put("vocationId", value);
    }

    /**
     * The work keys below are stored apart from the company address keys above; setting one group
     * leaves the other untouched.
     */
    public String getWorkaddressEt() {
        return get("workaddressEt");
    }

    public void setWorkaddressEt(String value) {
        put("workaddressEt", value);
    }

    public String getWorkareaEt() {
        return get("workareaEt");
    }

    public void setWorkareaEt(String value) {
        put("workareaEt", value);
    }

    public String getWorknameEt() {
        return get("worknameEt");
    }

    public void setWorknameEt(String value) {
        put("worknameEt", value);
    }
}
