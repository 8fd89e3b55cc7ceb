package com.huawei.wallet.business.insurance.entity;

import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Insurance policy details entity
 *
 */
@KeepNotProguard
public class InsurancePolicyDetailEntity {
    private static final String TAG = "InsurancePolicyDetailEntity";

    /**
     * buildJson never sets channel, display, returnCode or returnDesc; only their setters change
     * them.
     */
    private String channel;
    private String logo;
    private String display;
    private String policyNo;
    private String phoneNo;
    private String applicantName;
    private String applicantCertificate;
    private String applicantPhoneNo;
    private String applicantIdentityType;
    private String amount;
    private String cost;
    private String productId;
    private String productName;
    private String status;
    private String effectDate;
    private String expireDate;
    private String company;
    private String returnCode;
    private String returnDesc;
    private String imei;
    private String deviceModel;
    /**
     * Both lists stay null until buildJson reaches them. After that they are non-null, though
     * possibly empty.
     */
    private List<InsuredInfo> insuredInfos;
    private List<InsuranceCoverEntity> coverList;

    /**
     * Appends one InsuranceCoverEntity per element to coverList, which the caller must already
     * have allocated. An empty array only logs a warning and leaves the list as it was.
     */
    private void buildJsonCoverInfo(JSONArray jsonArray, List<InsuranceCoverEntity> coverList) {
        InsuranceCoverEntity coverEntity;
        if (jsonArray.length() == 0) {
            LogInsurance.logWarning(TAG, "buildJsonCoverInfo, jsonArray is empty", false);
            return;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                coverEntity = new InsuranceCoverEntity();
                // Each element must be a JSON object. Otherwise the cast throws
                // ClassCastException, which is not caught here.
                coverEntity.setName(JSONHelper.optString((JSONObject) jsonArray.get(i), "name"));
                coverEntity.setAmount(JSONHelper.optString((JSONObject) jsonArray.get(i), "amount"));
                coverEntity.setContent(JSONHelper.optString((JSONObject) jsonArray.get(i), "content"));
                coverList.add(coverEntity);
            }
        } catch (JSONException e) {
            // Entries added before the error stay in the list.
            LogInsurance.logWarning(TAG, "buildJsonCoverInfo, JSON ERROR", false);
        }
    }

    /**
     * Same pattern for insured persons: one InsuredInfo per element, read from the keys name,
     * certificateId, phoneNumber and identityType.
     */
    private void buildJsonInsuredInfo(JSONArray jsonArray, List<InsuredInfo> insuredInfos) {
        InsuredInfo insuredInfo;
        if (jsonArray.length() == 0) {
            LogInsurance.logWarning(TAG, "buildJsonInsuredInfo, jsonArray is empty", false);
            return;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                insuredInfo = new InsuredInfo();
                insuredInfo.setName(JSONHelper.optString((JSONObject) jsonArray.get(i), "name"));
                insuredInfo.setCertificateId(JSONHelper.optString((JSONObject) jsonArray.get(i), "certificateId"));
                insuredInfo.setPhoneNumber(JSONHelper.optString((JSONObject) jsonArray.get(i), "phoneNumber"));
                insuredInfo.setIdentityType(JSONHelper.optString((JSONObject) jsonArray.get(i), "identityType"));
                insuredInfos.add(insuredInfo);
            }
        } catch (JSONException e) {
            LogInsurance.logWarning(TAG, "buildJsonInsuredInfo, JSON ERROR", false);
        }
    }

    /**
     * Fills this entity from a policy-detail JSON object and returns this. A null argument returns
     * the entity unchanged.
     */
    public InsurancePolicyDetailEntity buildJson(JSONObject jsonData) throws JSONException {
        if (null != jsonData) {
            try {
                // company is read from "newCompany", not "company". It and policyNo are assigned
                // before the arrays are fetched, so both survive if an array is missing.
                this.company = JSONHelper.optString(jsonData, "newCompany");
                this.policyNo = JSONHelper.optString(jsonData, "policy_no");
                // When "insuredInfoList" is absent or is not an array, an empty list is used so
                // the later fields are still read.
                JSONArray jsonArray = jsonData.optJSONArray("insuredInfoList");
                if (null == jsonArray) {
                    jsonArray = new JSONArray();
                }
                this.insuredInfos = new ArrayList<InsuredInfo>();
                buildJsonInsuredInfo(jsonArray, insuredInfos);
                // If "coverList" is missing, coverList is left empty.
                JSONArray coverJsonArray = jsonData.optJSONArray("coverList");
                if (null == coverJsonArray) {
                    coverJsonArray = new JSONArray();
                }
                this.coverList = new ArrayList<InsuranceCoverEntity>();
                buildJsonCoverInfo(coverJsonArray, coverList);

                // 投保人
                this.applicantName = JSONHelper.optString(jsonData, "applicantName");
                this.applicantCertificate = JSONHelper.optString(jsonData, "applicantCertificate");
                this.applicantPhoneNo = JSONHelper.optString(jsonData, "applicantPhoneNo");

                this.amount = JSONHelper.optString(jsonData, "amount");
                this.cost = JSONHelper.optString(jsonData, "cost");
                this.productName = JSONHelper.optString(jsonData, "productName");
                this.productId = JSONHelper.optString(jsonData, "productId");
                this.phoneNo = JSONHelper.optString(jsonData, "phoneNo");
                this.status = JSONHelper.optString(jsonData, "status");
                this.effectDate = JSONHelper.optString(jsonData, "effectDate");
                this.expireDate = JSONHelper.optString(jsonData, "expireDate");
                // This top-level "identityType" is the applicant's. It is distinct from the
                // identityType inside each insured entry.
                this.applicantIdentityType = JSONHelper.optString(jsonData, "identityType");
                this.logo = JSONHelper.optString(jsonData, "logo");
                this.imei = JSONHelper.optString(jsonData, "imei");
                this.deviceModel = JSONHelper.optString(jsonData, "deviceModel");
            } catch (JSONException e) {

                // Parse errors are logged and swallowed; the partly filled entity is still
                // returned.
                LogInsurance.logWarning(TAG, "InsurancePolicyDetailEntity  JSON ERROR : ", true);
            }
        }
        return this;
    }

    /**
     * Obtains the insurance coverage amount.
     *
     * @return insurance coverage amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Obtains the certificate number of the insurance proposer.
     *
     * @return certificate number of the insurance proposer
     */
    public String getApplicantCertificate() {
        return applicantCertificate;
    }

    /**
     * Obtains the identity type of the insurance applicant.
     *
     * @return identity type of the insurance applicant
     */
    public String getApplicantIdentityType() {
        return applicantIdentityType;
    }

    /**
     * Obtains the name of the insurance applicant.
     *
     * @return name of the insurance applicant
     */
    public String getApplicantName() {
        return applicantName;
    }

    /**
     * Obtains the phone number of the insurance applicant.
     *
     * @return Insurance applicant phone number
     */
    public String getApplicantPhoneNo() {
        return applicantPhoneNo;
    }

    /**
     * Obtains the insurance channel.
     *
     * @return insurance channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Obtains the insurance company.
     *
     * @return Insurance company
     */
    public String getCompany() {
        return company;
    }

    /**
     * Obtains the premium of the insurance plan.
     *
     * @return premium of the insurance plan
     */
    public String getCost() {
        return cost;
    }

    /**
     * Obtains the insurance coverage information.
     *
     * @return List of insurance coverage information
     */
    public List<InsuranceCoverEntity> getCoverList() {
        return coverList;
    }

    /**
     * Obtains the device model.
     *
     * @return Device model
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Obtains the display content.
     *
     * @return display content
     */
    public String getDisplay() {
        return display;
    }

    /**
     * Obtains the insurance start time.
     *
     * @return insurance start time
     */
    public String getEffectDate() {
        return effectDate;
    }

    /**
     * Obtains the expiration time of the insurance policy.
     *
     * @return Expiration time of insurance policy
     */
    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Obtains the IMEI.
     *
     * @return IMEI
     */
    public String getImei() {
        return imei;
    }

    /**
     * Obtains the information of the insured persons.
     *
     * @return insurance recipient information
     */
    public List<InsuredInfo> getInsuredInfos() {
        return insuredInfos;
    }

    /**
     * Obtains the URL of the insurance policy logo.
     *
     * @return URL of the insurance logo
     */
    public String getLogo() {
        return logo;
    }

    /**
     * Obtains the phone number.
     *
     * @return phone number
     */
    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * Obtains the policy number.
     *
     * @return policy number
     */
    public String getPolicyNo() {
        return policyNo;
    }

    /**
     * Obtains the product ID.
     *
     * @return product ID
     */
    public String getProducId() {
        return productId;
    }

    /**
     * Obtains the name of an insurance product.
     *
     * @return name of the insurance product
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Obtains the return value of the insurance service interface.
     *
     * @return return value of the insurance service interface
     */
    public String getReturnCode() {
        return returnCode;
    }

    /**
     * Obtains the description of the return code.
     *
     * @return corresponding description of the status code returned by the insurance service interface
     */
    public String getReturnDesc() {
        return returnDesc;
    }

    /**
     * Obtains the insurance status.
     *
     * @return insurance status
     */
    public String getStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApplicantCertificate(String applicantCertificate) {
        this.applicantCertificate = applicantCertificate;
    }

    public void setApplicantIdentityType(String applicantIdentityType) {
        this.applicantIdentityType = applicantIdentityType;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public void setApplicantPhoneNo(String applicantPhoneNo) {
        this.applicantPhoneNo = applicantPhoneNo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCoverList(List<InsuranceCoverEntity> coverList) {
        this.coverList = coverList;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setInsuredInfos(List<InsuredInfo> insuredInfos) {
        this.insuredInfos = insuredInfos;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
