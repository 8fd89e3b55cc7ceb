/*
 * Parses one JSON object of card display and issuer metadata into a serializable bean of strings
 * plus a nested list of card data entries. buildFromJson copies sixteen string keys with
 * JSONHelper.getStringValue, then hands the "cardData" string to VISACardData.buildFromJson. That
 * call in turn parses each entry's content list through VISAContent.buildFromJson. A JSONException
 * at this top level discards everything and returns null. Failures inside the nested lists are
 * logged by those classes and leave only the affected list or entry missing. Apart from the nested
 * list, the getters and setters store and return values without conversion.
 */
package com.huawei.wallet.nfc.bankcard.visa.model;

import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so the nested VISACardData and VISAContent types it holds must also stay
 * Serializable for the object graph to serialize.
 */
public class VISACardMetaData implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Color values are kept as the raw strings received; nothing here parses or validates them as
     * colors.
     */
    private String backgroundColor;
    private String bankAppAddress;
    private String bankAppName;
    private String contactEmail;
    private String contactName;
    private String contactNumber;
    private String contactWebsite;
    private String foregroundColor;
    private String labelColor;
    private String longDescription;
    private String privacyPolicyURL;
    private String shortDescription;
    private String termsAndConditionsID;
    /**
     * Kept only as a string; this class does not open, fetch or check it.
     */
    private String termsAndConditionsURL;
    /**
     * Stored as one string as received, not split into separate types.
     */
    private String unsupportedCardVerificationTypes;
    private String unsupportedPresentationTypes;
    /**
     * Null when "cardData" is not a JSON array, so code reading it must handle null as well as an
     * empty list.
     */
    private List<VISACardData> visaCardDataList;

    /**
     * The input must be a JSON object; an array or malformed text makes the constructor throw, and
     * the method then returns null.
     */
    public static VISACardMetaData buildFromJson(String json) {
        // Allocated before parsing, but only returned when no JSONException occurs.
        VISACardMetaData visaCardMetaData = new VISACardMetaData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            visaCardMetaData.setBackgroundColor(JSONHelper.getStringValue(jsonObject, "backgroundColor"));
            visaCardMetaData.setForegroundColor(JSONHelper.getStringValue(jsonObject, "foregroundColor"));
            visaCardMetaData.setLabelColor(JSONHelper.getStringValue(jsonObject, "labelColor"));
            visaCardMetaData.setContactWebsite(JSONHelper.getStringValue(jsonObject, "contactWebsite"));
            visaCardMetaData.setContactEmail(JSONHelper.getStringValue(jsonObject, "contactEmail"));
            visaCardMetaData.setContactNumber(JSONHelper.getStringValue(jsonObject, "contactNumber"));
            visaCardMetaData.setContactName(JSONHelper.getStringValue(jsonObject, "contactName"));
            visaCardMetaData.setBankAppName(JSONHelper.getStringValue(jsonObject, "bankAppName"));
            visaCardMetaData.setBankAppAddress(JSONHelper.getStringValue(jsonObject, "bankAppAddress"));
            visaCardMetaData.setPrivacyPolicyURL(JSONHelper.getStringValue(jsonObject, "privacyPolicyURL"));
            visaCardMetaData.setTermsAndConditionsURL(JSONHelper.getStringValue(jsonObject, "termsAndConditionsURL"));
            visaCardMetaData.setTermsAndConditionsID(JSONHelper.getStringValue(jsonObject, "termsAndConditionsID"));
            visaCardMetaData.setShortDescription(JSONHelper.getStringValue(jsonObject, "shortDescription"));
            visaCardMetaData.setLongDescription(JSONHelper.getStringValue(jsonObject, "longDescription"));
            visaCardMetaData.setUnsupportedPresentationTypes(JSONHelper.getStringValue(jsonObject, "unsupportedPresentationTypes"));
            visaCardMetaData.setUnsupportedCardVerificationTypes(JSONHelper.getStringValue(jsonObject, "unsupportedCardVerificationTypes"));
            // Runs last, and a failure inside it does not reach this catch, because
            // VISACardData.buildFromJson catches its own JSONException and returns null or a
            // partial list.
            visaCardMetaData.setVisaCardDataList(VISACardData.buildFromJson(JSONHelper.getStringValue(jsonObject, "cardData")));
            return visaCardMetaData;
        } catch (JSONException e) {
            // Any JSONException raised at this level, including one from a single key read,
            // discards the whole object.
            LogC.e("VISACardMetaData", "VISACardMetaData buildFromJson, JSONException", false);
            return null;
        }
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getForegroundColor() {
        return this.foregroundColor;
    }

    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public String getLabelColor() {
        return this.labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public String getContactWebsite() {
        return this.contactWebsite;
    }

    public void setContactWebsite(String contactWebsite) {
        this.contactWebsite = contactWebsite;
    }

    public String getContactEmail() {
        return this.contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactNumber() {
        return this.contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactName() {
        return this.contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getBankAppName() {
        return this.bankAppName;
    }

    public void setBankAppName(String bankAppName) {
        this.bankAppName = bankAppName;
    }

    public String getBankAppAddress() {
        return this.bankAppAddress;
    }

    public void setBankAppAddress(String bankAppAddress) {
        this.bankAppAddress = bankAppAddress;
    }

    public String getPrivacyPolicyURL() {
        return this.privacyPolicyURL;
    }

    public void setPrivacyPolicyURL(String privacyPolicyURL) {
        this.privacyPolicyURL = privacyPolicyURL;
    }

    public String getTermsAndConditionsURL() {
        return this.termsAndConditionsURL;
    }

    public void setTermsAndConditionsURL(String termsAndConditionsURL) {
        this.termsAndConditionsURL = termsAndConditionsURL;
    }

    public String getTermsAndConditionsID() {
        return this.termsAndConditionsID;
    }

    public void setTermsAndConditionsID(String termsAndConditionsID) {
        this.termsAndConditionsID = termsAndConditionsID;
    }

    public String getShortDescription() {
        return this.shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLongDescription() {
        return this.longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getUnsupportedPresentationTypes() {
        return this.unsupportedPresentationTypes;
    }

    public void setUnsupportedPresentationTypes(String unsupportedPresentationTypes) {
        this.unsupportedPresentationTypes = unsupportedPresentationTypes;
    }

    public String getUnsupportedCardVerificationTypes() {
        return this.unsupportedCardVerificationTypes;
    }

    public void setUnsupportedCardVerificationTypes(String unsupportedCardVerificationTypes) {
        this.unsupportedCardVerificationTypes = unsupportedCardVerificationTypes;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<VISACardData> getVisaCardDataList() {
        return this.visaCardDataList;
    }

    public void setVisaCardDataList(List<VISACardData> visaCardDataList) {
        this.visaCardDataList = visaCardDataList;
    }
}
