/*
 * Holds a user's account profile and status from two sources and merges them. Customer-level
 * fields (custStatus, statusReason, frozenType, isAppUnfreezeAllowed) and pay-account fields
 * (payAccountStatus, payAccountFreezeReason) are combined in the getAllAccount methods.
 * needTransStatus is the shared test: the pay-account status is "2" and the freeze reason is
 * neither NINE_ELEMENTS_INCOMPLETE nor IDCARD_EXPIRE. When the test holds, the merged status and
 * reason come from the pay account; otherwise the customer values are kept. FrozenTypeEnum maps
 * pay-account freeze reasons to a frozen type, and all other members are stored values.
 */
package com.huawei.petalpay.usercommon.base.bean;

import android.text.TextUtils;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 账户鉴权信息
 *
 */
@KeepNotProguard
public class PetalPayAccountInfo {

    /**
     * 账户冻结类型
     */
    public enum FrozenTypeEnum {
        /**
         * Each constant pairs a frozen type name with a comma-separated list of freeze reasons.
         * getAllAccountFrozenType walks the constants in declaration order (NORMAL, JUDICIAL,
         * RISK) and takes the first whose list contains the reason.
         * getAllAccountIsAppUnfreezeAllowed tests only the NORMAL list.
         */
        NORMAL("NORMAL", "COMMON,APP_LOST,RULE,STOLEN,IDCARD_EXPIRE,SUSPECTED_ID_PS"),
        JUDICIAL("JUDICIAL", "JUDICIAL"),
        RISK("RISK", "ALM_ONLY_WITHDRAW,ChildrenAccInvalid,VIOLATION,MONEY_LAUNDERING,FRAUD");
        /**
         * This is the value returned as the merged frozen type; for all three constants it equals
         * the constant's own name.
         */
        private String frozenType;

        private String freezeReason;

        FrozenTypeEnum(String frozenTypeStr, String reason) {
            frozenType = frozenTypeStr;
            freezeReason = reason;
        }

        public String getFreezeReason() {
            return freezeReason;
        }

        public String getFrozenType() {
            return frozenType;
        }
    }

    private int age;

    private String ageGroupFlag; //年龄组标识

    private String cityCode;

    private String cityInfo; //城市信息

    private String contactAddress;

    private String contactEmailMask; //用户邮箱,脱敏 后

    private String custLevel; //客户级别

    private String custNameMask; //用户姓名,脱敏 后

    /**
     * Compared with "1" in getAllAccountCustStatus and with "2" in getAllAccountStatusReason and
     * getAllAccountIsAppUnfreezeAllowed; other values pass through the merge unchanged.
     */
    private String custStatus; //支付账户状态

    /**
     * disposalFlag is an int, so an unset value reads 0.
     */
    private int disposalFlag; //账户黑名单处置标识

    private String expireTime; //证件过期时间

    /**
     * A non-empty value here always wins in getAllAccountFrozenType over anything derived from the
     * pay account.
     */
    private String frozenType; //检查账户是否冻结类型

    private String gender;

    private boolean genderCorrectFlag; //性别EDD标记 true:影像比对通过

    private String idNoMask; //身份证号码,脱敏 后

    private String idType; //证件类型

    /**
     * Starts as true, so an instance reports a valid ID card period until
     * setIdCardPeriodValidFlag(false) is called.
     */
    private boolean idCardPeriodValidFlag = true; //证件有效期限制

    private int idImageExistStatus; //证件照身份照的上传情况

    private int idImageExpireStatus; //影像是否过期

    private int idImageStatus; //影像是是否EDD

    private boolean imageValidFlag; //批量查询是否EDD影像校验通过 true:通过

    /**
     * Returned directly by getIsAppUnfreezeAllowed; getAllAccountIsAppUnfreezeAllowed can still
     * return true when this field is false.
     */
    private boolean isAppUnfreezeAllowed; //是否允许自助解冻

    private String lastLoginTime; //最后登录时间

    private int loginAccountType; //登录账户类型

    private String loginMobileNoMask; //登录账号,脱敏 后

    private String mobileRegion;

    private String needUploadImageReason; //账户上传影像信息的原因 N：不需要上传 ；EDD 或 ：CDD

    private String occupationCode;

    /**
     * The exact value decides both needTransStatus and the FrozenTypeEnum lookup, and it matters
     * only while payAccountStatus is "2".
     */
    private String payAccountFreezeReason; //冻结原因

    private String payAccountStatus; //金融账户状态

    private String personalityTag;

    private boolean personAccountMgmtFlag; //账户开关

    private boolean realNameFlag; //是否实名

    private String regionCode;

    private String signUnionPayTime; //用户签署银联免密代扣时间

    private boolean specialCert; //是否有特殊证件号

    private String startTime; //证件生效时间

    private String statusReason; //用户资金账户原因

    private boolean tenThousandLimitFlag; //万元限制标识

    private boolean transPwdFlag;

    private String unionPayFlag; //是否签署银联
    public int getAge() {
        return age;
    }

    /**
     * 获取年龄组标识
     *
     * @return String
     */
    public String getAgeGroupFlag() {
        return ageGroupFlag;
    }

    /**
     * 获取所有账户的状态
     *
     * @return String
     */
    public String getAllAccountCustStatus() {
        // Any custStatus other than "1", null included, is returned as it is; only "1" can be
        // replaced. For example, custStatus "1", payAccountStatus "2" and reason "FRAUD" returns
        // "2". The same input with reason "IDCARD_EXPIRE" fails needTransStatus and returns "1".
        if (!"1".equals(custStatus)) {
            return custStatus;
        } else if (needTransStatus()) {
            // needTransStatus has already confirmed that payAccountStatus is "2", so this branch
            // always returns "2".
            return payAccountStatus;
        }
        return custStatus;
    }

    /**
     * 合并两个接口的冻结类型
     *
     * @return String
     */
    public String getAllAccountFrozenType() {
        // TextUtils.isEmpty treats null and empty alike, so only a non-empty customer frozen type
        // skips the pay-account lookup.
        if (!TextUtils.isEmpty(frozenType)) {
            return frozenType;
        }

        if ("2".equals(payAccountStatus)) {
            for (FrozenTypeEnum fte : FrozenTypeEnum.values()) {
                String freezeReason = fte.getFreezeReason();
                // contains looks for a substring of the comma-joined list, not an exact item. For
                // example, "FRAUD" misses NORMAL and JUDICIAL and matches RISK, returning "RISK".
                // Unlike needTransStatus, this lookup does not exclude IDCARD_EXPIRE, which maps
                // to NORMAL.
                if (payAccountFreezeReason != null && freezeReason.contains(payAccountFreezeReason)) {
                    return fte.getFrozenType();
                }
            }
        }

        // Reached when no constant matches, the reason is null, or the pay account is not "2"; the
        // customer value is returned as it was, null or empty.
        return frozenType;
    }

    /**
     * 获取所有账户状态是否允许自助解冻
     *
     * @return boolean
     */
    public boolean getAllAccountIsAppUnfreezeAllowed() {
        // A true customer flag, or a custStatus of "2", settles the answer from the customer flag
        // alone, without looking at the pay account.
        if (isAppUnfreezeAllowed || "2".equals(custStatus)) {
            return isAppUnfreezeAllowed;
        } else if ("2".equals(payAccountStatus)) {
            if (payAccountFreezeReason != null
                    && FrozenTypeEnum.NORMAL.getFreezeReason().contains(payAccountFreezeReason)) {
                // Here the customer flag is false and custStatus is not "2". A pay account at "2"
                // that is frozen for a reason in the NORMAL list allows self-service unfreeze:
                // "STOLEN" gives true, while "FRAUD" or "JUDICIAL" falls through to false.
                return true;
            }
        }
        return isAppUnfreezeAllowed;
    }

    /**
     * 获取所有账户的冻结原因
     *
     * @return String
     */
    public String getAllAccountStatusReason() {
        // This method keeps the customer reason when custStatus is "2", while
        // getAllAccountCustStatus keys on "1". So a status such as "3" keeps its own status there
        // but can still take the pay-account reason here when needTransStatus holds.
        if ("2".equals(custStatus)) {
            return statusReason;
        } else if (needTransStatus()) {
            // needTransStatus accepts a null reason, so this can return null while the pay account
            // is at "2".
            return payAccountFreezeReason;
        }
        return statusReason;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityInfo() {
        return cityInfo;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactEmailMask() {
        return contactEmailMask;
    }

    public String getCustLevel() {
        return custLevel;
    }

    public String getCustNameMask() {
        return custNameMask;
    }

    public String getCustStatus() {
        return custStatus;
    }

    public int getDisposalFlag() {
        return disposalFlag;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getFrozenType() {
        return frozenType;
    }

    public String getGender() {
        return gender;
    }

    public int getIdImageExistStatus() {
        return idImageExistStatus;
    }

    public int getIdImageExpireStatus() {
        return idImageExpireStatus;
    }

    public int getIdImageStatus() {
        return idImageStatus;
    }

    public String getIdNoMask() {
        return idNoMask;
    }

    public String getIdType() {
        return idType;
    }

    public boolean getIsAppUnfreezeAllowed() {
        return isAppUnfreezeAllowed;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public int getLoginAccountType() {
        return loginAccountType;
    }

    public String getLoginMobileNoMask() {
        return loginMobileNoMask;
    }

    public String getMobileRegion() {
        return mobileRegion;
    }

    public String getNeedUploadImageReason() {
        return needUploadImageReason;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public String getPayAccountFreezeReason() {
        return payAccountFreezeReason;
    }

    public String getPayAccountStatus() {
        return payAccountStatus;
    }

    public String getPersonalityTag() {
        return personalityTag;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getSignUnionPayTime() {
        return signUnionPayTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public String getUnionPayFlag() {
        return unionPayFlag;
    }

    /**
     * 判断是否因EDD需要上传影像
     *
     * @return boolean
     */
    public boolean isEddUpload() {
        // Only the exact string "EDD" gives true; "CDD", "N", null or a different letter case give
        // false.
        if ("EDD".equals(needUploadImageReason)) {
            return true;
        }

        return false;
    }

    public boolean isGenderCorrectFlag() {
        return genderCorrectFlag;
    }

    public boolean isIdCardPeriodValidFlag() {
        return idCardPeriodValidFlag;
    }

    public boolean isImageValidFlag() {
        return imageValidFlag;
    }

    public boolean isPersonAccountMgmtFlag() {
        return personAccountMgmtFlag;
    }

    public boolean isRealNameFlag() {
        return realNameFlag;
    }

    public boolean isSpecialCert() {
        return specialCert;
    }

    public boolean isTenThousandLimitFlag() {
        return tenThousandLimitFlag;
    }

    public boolean isTransPwdFlag() {
        return transPwdFlag;
    }

    /**
     * 多账户状态处理
     *
     * @return boolean
     */
    public boolean needTransStatus() {
        //支付账户冻结且原因不是九要素不全或证件过期时，使用支付账户的状态
        return "2".equals(payAccountStatus) && !"NINE_ELEMENTS_INCOMPLETE".equals(payAccountFreezeReason)
                && !"IDCARD_EXPIRE".equals(payAccountFreezeReason);
    }

    public void setAge(int ageNum) {
        age = ageNum;
    }

    public void setAgeGroupFlag(String flag) {
        ageGroupFlag = flag;
    }

    public void setCityCode(String code) {
        cityCode = code;
    }

    public void setCityInfo(String str) {
        cityInfo = str;
    }

    public void setContactAddress(String address) {
        contactAddress = address;
    }

    public void setContactEmailMask(String mask) {
        contactEmailMask = mask;
    }

    public void setCustLevel(String level) {
        custLevel = level;
    }

    public void setCustNameMask(String mask) {
        custNameMask = mask;
    }

    public void setCustStatus(String status) {
        custStatus = status;
    }

    public void setDisposalFlag(int flag) {
        disposalFlag = flag;
    }

    public void setExpireTime(String time) {
        expireTime = time;
    }

    public void setFrozenType(String type) {
        frozenType = type;
    }

    public void setGender(String genderIn) {
        gender = genderIn;
    }

    public void setGenderCorrectFlag(boolean flag) {
        genderCorrectFlag = flag;
    }

    public void setIdCardPeriodValidFlag(boolean flag) {
        idCardPeriodValidFlag = flag;
    }

    public void setIdImageExistStatus(int status) {
        idImageExistStatus = status;
    }

    public void setIdImageExpireStatus(int status) {
        idImageExpireStatus = status;
    }

    public void setIdImageStatus(int status) {
        idImageStatus = status;
    }

    public void setIdNoMask(String mask) {
        idNoMask = mask;
    }

    public void setIdType(String typeVal) {
        idType = typeVal;
    }

    public void setImageValidFlag(boolean flag) {
        imageValidFlag = flag;
    }

    public void setIsAppUnfreezeAllowed(boolean allowed) {
        isAppUnfreezeAllowed = allowed;
    }

    public void setLastLoginTime(String time) {
        lastLoginTime = time;
    }

    public void setLoginAccountType(int type) {
        loginAccountType = type;
    }

    public void setLoginMobileNoMask(String mask) {
        loginMobileNoMask = mask;
    }

    public void setMobileRegion(String region) {
        mobileRegion = region;
    }

    public void setNeedUploadImageReason(String reason) {
        needUploadImageReason = reason;
    }

    public void setOccupationCode(String code) {
        occupationCode = code;
    }

    /**
     * Changing the pay-account reason changes the results of needTransStatus and of every
     * getAllAccount method, not only getPayAccountFreezeReason.
     */
    public void setPayAccountFreezeReason(String reason) {
        payAccountFreezeReason = reason;
    }

    /**
     * Within the merge, only the exact value "2" for the pay-account status has any effect; every
     * other value leaves the customer-level results in place.
     */
    public void setPayAccountStatus(String status) {
        payAccountStatus = status;
    }

    public void setPersonAccountMgmtFlag(boolean flag) {
        personAccountMgmtFlag = flag;
    }

    public void setPersonalityTag(String tag) {
        personalityTag = tag;
    }

    public void setRealNameFlag(boolean name) {
        realNameFlag = name;
    }

    public void setRegionCode(String code) {
        regionCode = code;
    }

    public void setSignUnionPayTime(String time) {
        signUnionPayTime = time;
    }

    public void setSpecialCert(boolean cert) {
        specialCert = cert;
    }

    public void setStartTime(String time) {
        startTime = time;
    }

    public void setStatusReason(String reasonIn) {
        statusReason = reasonIn;
    }

    public void setTenThousandLimitFlag(boolean flag) {
        tenThousandLimitFlag = flag;
    }

    public void setTransPwdFlag(boolean flag) {
        transPwdFlag = flag;
    }

    public void setUnionPayFlag(String flag) {
        unionPayFlag = flag;
    }
}
