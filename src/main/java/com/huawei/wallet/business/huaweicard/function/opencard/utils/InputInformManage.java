/*
 * Static helpers for the open-card input form. They normalize text taken from edit fields and
 * phone numbers, and they pick per-bank limits and address values. Values tied to the bank id
 * "CGB" follow different rules: a 30-character length limit instead of 60, area codes cut to six
 * characters, and a required annual income. validateAndReport checks the person, home address,
 * first contact and company in a fixed order and stops at the first missing required field. Only
 * when every check passes does it hand the lengths of the filled fields to reportBi for one
 * analytics event.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import android.text.TextUtils;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.CompanyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.ContactInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.PersonInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;

import java.util.LinkedHashMap;

public class InputInformManage {
    public static final String TAG = "InputInformManage";

    /**
     * Maximum input lengths; getLengthLimit chooses between them by bank id.
     */
    public static final int DEFAULT_LIMIT = 60;
    public static final int CGB_LIMIT = 30;

    /**
     * Copies the parts into a new AddressInfo. Province, city and address go in unchanged, the
     * area may be filled in from city or province, and the area code goes through truncateForBank.
     * Example: with area "" and city "", a province "P" is stored as the area too; with bank
     * "CGB", area code "4401061" is stored as "440106".
     */
    public static AddressInfo buildAddressInfo(String bankId, String province, String city, String area,
            String areaCode, String address) {
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setProvince(province);
        addressInfo.setCity(city);
        // Without an area, fall back to the city, then to the province
        if (TextUtils.isEmpty(area)) {
            area = TextUtils.isEmpty(city) ? province : city;
        }
        addressInfo.setArea(area);
        addressInfo.setAreaCode(truncateForBank(areaCode, bankId));
        addressInfo.setAddress(address);
        return addressInfo;
    }

    /**
     * Cuts the value to its first six characters only when the bank id is exactly "CGB" and the
     * value is longer than six. A null or empty value, a value of six characters or fewer, or any
     * other bank id comes back as given; a null bank id compares as not "CGB".
     */
    public static String truncateForBank(String value, String bankId) {
        if (TextUtils.equals("CGB", bankId) && !TextUtils.isEmpty(value)
                && value.length() > 6) {
            return value.substring(0, 6);
        }
        return value;
    }

    /**
     * Reduces a phone number to digits without the 86 country code. Dashes and spaces are removed
     * first, then every "+86" and "+0086" anywhere in the string, then any remaining "+".
     * phoneNumber must not be null, because replaceAll is called on it directly. Example: "+86
     * 138-0013-8000" becomes "13800138000".
     */
    public static String normalizePhone(String phoneNumber) {
        String phone = phoneNumber.replaceAll("-", " ").replaceAll(" ", "").replace("+86", "").replace("+0086", "")
                .replace("+", "");
        // A bare leading 86 or 0086 is stripped only when more than four characters remain, so a
        // short value such as "86" is kept. Both prefixes are read before either cut, and a string
        // starting with "0086" never starts with "86", so at most one cut happens: "8613800138000"
        // and "008613800138000" both give "13800138000".
        if (phone.length() > 4) {
            String prefix2 = phone.substring(0, 2);
            String prefix4 = phone.substring(0, 4);
            if (TextUtils.equals(prefix2, "86")) {
                phone = phone.substring(2);
            }
            if (TextUtils.equals(prefix4, "0086")) {
                phone = phone.substring(4);
            }
        }
        return phone;
    }

    /**
     * The third argument has priority over the second, and the second over the first, whatever the
     * parameter names suggest. The first non-null, non-empty one is returned, or "" when all three
     * are null or empty. Example: ("a", "", "c") gives "c" and ("a", null, "") gives "a".
     */
    public static String firstNotEmpty(String first, String second, String third) {
        if (!TextUtils.isEmpty(third)) {
            return third;
        }
        if (!TextUtils.isEmpty(second)) {
            return second;
        }
        if (!TextUtils.isEmpty(first)) {
            return first;
        }
        return "";
    }

    /**
     * Trims again after converting to half-width. A null view gives "".
     */
    public static String getFormattedText(ClearEditTextWithLine editText) {
        if (editText == null) {
            return "";
        }
        String text = getTrimmedText(editText);
        return HuaweiCardCommonUtil.toHalfWidth(text).trim();
    }

    /**
     * Returns the field's current text with leading and trailing whitespace removed, or "" for a
     * null view; getFormattedText builds on this result.
     */
    public static String getTrimmedText(ClearEditTextWithLine editText) {
        if (editText == null) {
            return "";
        }
        String text = editText.getText().toString();
        return text.trim();
    }

    /**
     * Only the exact bank id "CGB" gets CGB_LIMIT; null, empty or any other id gets DEFAULT_LIMIT.
     */
    public static int getLengthLimit(String bankId) {
        if (TextUtils.equals("CGB", bankId)) {
            return CGB_LIMIT;
        }
        return DEFAULT_LIMIT;
    }

    /**
     * Trims first and then deletes every "•" and "·" anywhere in the text, so whitespace next to a
     * removed dot stays: "· A" becomes " A". text must not be null.
     */
    public static String removeBulletChars(String text) {
        return text.trim().replaceAll("•", "").replaceAll("·", "");
    }

    /**
     * Checks a filled-in UserInfo. Only if every required part is present does it report one
     * analytics event and return true; any failure logs which part is empty and returns false
     * without reporting. Required parts: person info with mobile number and name, annual income
     * for "CGB", and a non-empty contact list whose first entry has a name, mobile number and
     * relation. Any home address, company or company address that is present must also have its
     * own required fields. userInfo must not be null.
     */
    public static boolean validateAndReport(String bankId, UserInfo userInfo) {
        // Holds the length of the field being recorded, as a decimal string: an 11-character
        // mobile number is stored as "11".
        String str = "";
        // Insertion order is kept, so the report lists fields in the order they are checked below;
        // bankId is the only entry that holds a raw value rather than a length.
        LinkedHashMap<String, String> biData = new LinkedHashMap<>();
        biData.put("bankId", bankId);
        // Job status is optional and is recorded before person info is checked; if a later check
        // fails, the whole map is dropped unreported.
        if (!TextUtils.isEmpty(userInfo.getJobStatus())) {
            str = String.valueOf(userInfo.getJobStatus().length());
            biData.put("JobStatus", str);
        }
        if (userInfo.getPersonInfo() != null) {
            PersonInfo personInfo = userInfo.getPersonInfo();
            if (!TextUtils.isEmpty(personInfo.getMobileNo())) {
                str = String.valueOf(personInfo.getMobileNo().length());
                biData.put("MobileNo", str);
                // Every remaining check sits inside this non-empty-name branch. Falling out of
                // these nested ifs reaches the log-and-false lines at the bottom, innermost
                // failure first: for example, an empty contact relation ends at "ContactRelation
                // empty".
                if (!TextUtils.isEmpty(personInfo.getName())) {
                    str = String.valueOf(personInfo.getName().length());
                    biData.put("Name", str);
                    if (!TextUtils.isEmpty(personInfo.getCertifId())) {
                        str = String.valueOf(personInfo.getCertifId().length());
                        biData.put("CertifId", str);
                    }
                    if (!TextUtils.isEmpty(personInfo.getEducation())) {
                        str = String.valueOf(personInfo.getEducation().length());
                        biData.put("Education", str);
                    }
                    if (!TextUtils.isEmpty(personInfo.getMaritalStatus())) {
                        str = String.valueOf(personInfo.getMaritalStatus().length());
                        biData.put("MaritalStatus", str);
                    }
                    if (!TextUtils.isEmpty(personInfo.getResidentType())) {
                        str = String.valueOf(personInfo.getResidentType().length());
                        biData.put("ResidentType", str);
                    }
                    // Annual income is optional for other banks, but its absence ends validation
                    // for "CGB".
                    if (!TextUtils.isEmpty(personInfo.getAnnualIncome())) {
                        str = String.valueOf(personInfo.getAnnualIncome().length());
                        biData.put("AnnualIncome", str);
                    } else {
                        LogHuaweiCard.debug(TAG, "AnnualIncome empty", false);
                        if (TextUtils.equals("CGB", bankId)) {
                            return false;
                        }
                    }
                    if (!TextUtils.isEmpty(personInfo.getEmailAddress())) {
                        str = String.valueOf(personInfo.getEmailAddress().length());
                        biData.put("EmailAddress", str);
                    }
                    if (!TextUtils.isEmpty(personInfo.getHomeAddressCode())) {
                        str = String.valueOf(personInfo.getHomeAddressCode().length());
                        biData.put("HomeAddressCode", str);
                    }
                    // A home address is optional. Once present, it needs province, area, area code
                    // and address; city is recorded when set but is never required.
                    if (personInfo.getHomeAddress() != null) {
                        AddressInfo addressInfo = personInfo.getHomeAddress();
                        if (!TextUtils.isEmpty(addressInfo.getProvince())) {
                            str = String.valueOf(addressInfo.getProvince().length());
                            biData.put("HomeProvince", str);
                            if (!TextUtils.isEmpty(addressInfo.getCity())) {
                                str = String.valueOf(addressInfo.getCity().length());
                                biData.put("HomeCity", str);
                            }
                            if (!TextUtils.isEmpty(addressInfo.getArea())) {
                                str = String.valueOf(addressInfo.getArea().length());
                                biData.put("HomeArea", str);
                                if (!TextUtils.isEmpty(addressInfo.getAreaCode())) {
                                    str = String.valueOf(addressInfo.getAreaCode().length());
                                    biData.put("HomeAreaCode", str);
                                    if (!TextUtils.isEmpty(addressInfo.getAddress())) {
                                        str = String.valueOf(addressInfo.getAddress().length());
                                        biData.put("HomeAddress", str);
                                    } else {
                                        LogHuaweiCard.debug(TAG, "HomeAddress empty", false);
                                        return false;
                                    }
                                } else {
                                    LogHuaweiCard.debug(TAG, "Home area code empty", false);
                                    return false;
                                }
                            } else {
                                LogHuaweiCard.debug(TAG, "HomeArea empty", false);
                                return false;
                            }
                        } else {
                            LogHuaweiCard.debug(TAG, "HomeProvince empty", false);
                            return false;
                        }
                    }
                    // At least one contact is required. Only the first entry is checked and
                    // reported, and later entries are ignored.
                    if (HuaweiCardCommonUtil.isCollectionEmpty(userInfo.getContactInfos())) {
                        LogHuaweiCard.debug(TAG, "getContactInfos is null", false);
                        return false;
                    }
                    ContactInfo contactInfo = userInfo.getContactInfos().get(0);
                    if (contactInfo != null) {
                        if (!TextUtils.isEmpty(contactInfo.getName())) {
                            str = String.valueOf(contactInfo.getName().length());
                            biData.put("ContactName", str);
                            if (!TextUtils.isEmpty(contactInfo.getMobileNo())) {
                                str = String.valueOf(contactInfo.getMobileNo().length());
                                biData.put("ContactMobileNo", str);
                                if (!TextUtils.isEmpty(contactInfo.getRelation())) {
                                    str = String.valueOf(contactInfo.getRelation().length());
                                    biData.put("ContactRelation", str);
                                    // Company info is optional, and a null one is only logged. A
                                    // present one needs company name, industry and job before
                                    // position, address code, address and office number are looked
                                    // at.
                                    if (userInfo.getCompanyInfo() != null) {
                                        CompanyInfo companyInfo = userInfo.getCompanyInfo();
                                        if (!TextUtils.isEmpty(companyInfo.getCompanyName())) {
                                            str = String.valueOf(companyInfo.getCompanyName().length());
                                            biData.put("CompanyName", str);
                                            if (!TextUtils.isEmpty(companyInfo.getIndustry())) {
                                                str = String.valueOf(companyInfo.getIndustry().length());
                                                biData.put("Industry", str);
                                                if (!TextUtils.isEmpty(companyInfo.getJob())) {
                                                    str = String.valueOf(companyInfo.getJob().length());
                                                    biData.put("Job", str);
                                                } else {
                                                    LogHuaweiCard.debug(TAG, "Job empty", false);
                                                    return false;
                                                }
                                            } else {
                                                LogHuaweiCard.debug(TAG, "Industry empty", false);
                                                return false;
                                            }
                                        } else {
                                            LogHuaweiCard.debug(TAG, "CompanyName empty", false);
                                            return false;
                                        }
                                        if (!TextUtils.isEmpty(companyInfo.getPosition())) {
                                            str = String.valueOf(companyInfo.getPosition().length());
                                            biData.put("Position", str);
                                        }
                                        if (!TextUtils.isEmpty(companyInfo.getCompanyAddressCode())) {
                                            str = String.valueOf(companyInfo.getCompanyAddressCode().length());
                                            biData.put("CompanyAddressCode", str);
                                        }
                                        // A company address, when present, needs province, area
                                        // and address; city and area code are recorded only if
                                        // set.
                                        if (companyInfo.getCompanyAddress() != null) {
                                            AddressInfo addressInfo2 = companyInfo.getCompanyAddress();
                                            if (!TextUtils.isEmpty(addressInfo2.getProvince())) {
                                                str = String.valueOf(addressInfo2.getProvince().length());
                                                biData.put("CompanyProvince", str);
                                                if (!TextUtils.isEmpty(addressInfo2.getCity())) {
                                                    str = String.valueOf(addressInfo2.getCity().length());
                                                    biData.put("CompanyCity", str);
                                                }
                                                if (!TextUtils.isEmpty(addressInfo2.getArea())) {
                                                    str = String.valueOf(addressInfo2.getArea().length());
                                                    biData.put("CompanyArea", str);
                                                    if (!TextUtils.isEmpty(addressInfo2.getAreaCode())) {
                                                        str = String.valueOf(addressInfo2.getAreaCode().length());
                                                        biData.put("CompanyAreaCode", str);
                                                    }
                                                    if (!TextUtils.isEmpty(addressInfo2.getAddress())) {
                                                        str = String.valueOf(addressInfo2.getAddress().length());
                                                        biData.put("CompanyAddress", str);
                                                    } else {
                                                        LogHuaweiCard.debug(TAG, "CompanyAddress empty", false);
                                                        return false;
                                                    }
                                                } else {
                                                    LogHuaweiCard.debug(TAG, "CompanyArea empty", false);
                                                    return false;
                                                }
                                            } else {
                                                LogHuaweiCard.debug(TAG, "CompanyProvince empty", false);
                                                return false;
                                            }
                                        }
                                        if (!TextUtils.isEmpty(companyInfo.getOfficeNumber())) {
                                            str = String.valueOf(companyInfo.getOfficeNumber().length());
                                            biData.put("OfficeNumber", str);
                                        }
                                    } else {
                                        LogHuaweiCard.debug(TAG, "CompanyInfo is null", false);
                                    }
                                    // This point is reached only when every check has passed, so a
                                    // call sends at most one event and only on success.
                                    reportBi(bankId, biData);
                                    return true;
                                }
                                LogHuaweiCard.debug(TAG, "ContactRelation empty", false);
                                return false;
                            }
                            LogHuaweiCard.debug(TAG, "ContactMobileNo empty", false);
                            return false;
                        }
                        LogHuaweiCard.debug(TAG, "ContactName empty", false);
                        return false;
                    }
                    LogHuaweiCard.debug(TAG, "ContactInfo empty", false);
                    return false;
                }
                LogHuaweiCard.debug(TAG, "Name empty", false);
                return false;
            }
            LogHuaweiCard.debug(TAG, "MobileNo empty", false);
            return false;
        }
        LogHuaweiCard.debug(TAG, "personInfo is null", false);
        return false;
    }

    /**
     * Records the current wall-clock time with DevOpsTimeDelayUtil, then sends a fixed success
     * event. Its extra data pairs the bank id with the given map; validateAndReport passes the
     * ordered length map it has built.
     */
    public static void reportBi(String bankId, LinkedHashMap<String, String> biData) {
        DevOpsTimeDelayUtil.getInstance().recordTime(System.currentTimeMillis());
        DevOpsBiUtil.reportEvent("HuaweiCard_001", "HuaweiCard_001010", "0", "success", "", "0",
                new BiExtendData(bankId, biData));
    }
}
