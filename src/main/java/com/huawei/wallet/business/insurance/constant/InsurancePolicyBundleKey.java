/*
 * Holds the string keys used for policy fields such as policy number, applicant and insured names,
 * certificates, phone numbers, device data and dates. Lookups match keys exactly, so the mixed
 * spellings matter: policyNoKey is "policy_no" with an underscore, insuranceIdKey ends in a
 * capital "ID", and companyKey has the same value as InsuranceConstant.companyKey.
 */
package com.huawei.wallet.business.insurance.constant;

public class InsurancePolicyBundleKey {

    public static final String deviceModelKey = "deviceModel";
    public static final String insuredListKey = "insuredList";
    public static final String imeiKey = "imei";
    public static final String statusKey = "status";
    public static final String insuranceIdKey = "insuranceID";
    public static final String identityTypeKey = "identityType";
    public static final String nameKey = "name";
    public static final String applicantCertificateKey = "applicantCertificate";
    public static final String applicantPhoneNoKey = "applicantPhoneNo";
    public static final String entityListKey = "entityList";
    public static final String insuredCertificateKey = "insuredCertificate";
    public static final String applicantNameKey = "applicantName";
    public static final String channelKey = "channel";
    public static final String expireDateKey = "expireDate";
    public static final String insuredNameKey = "insuredName";
    public static final String policyNoKey = "policy_no";
    public static final String insuredPhoneNoKey = "insuredPhoneNo";
    public static final String effectDateKey = "effectDate";
    public static final String coverListKey = "coverList";
    public static final String policyListKey = "policyList";
    public static final String companyKey = "company";
}
