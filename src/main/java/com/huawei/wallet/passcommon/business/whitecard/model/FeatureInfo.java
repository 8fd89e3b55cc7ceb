/*
 * Feature name and value pair, plus a url and a label that can be set but have no getters here.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

/**
 * Fields are unchecked, so any of them may be null.
 */
public class FeatureInfo {
    private String url;
    private String label;

    public String featureName;

    public String featureValue;

    public String getFeatureName() {
        return this.featureName;
    }

    public String getFeatureValue() {
        return this.featureValue;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
