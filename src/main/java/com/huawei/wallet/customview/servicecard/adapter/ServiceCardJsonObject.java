/*
 * Holds one service card parsed by ServiceCardJsonBaseAdapter.convertJsonData: the top-level
 * identifier and version strings, the "fields" entry lists, the language list taken from a
 * "localized" common field, and the rule result. parseCommonData links it to beans through
 * serviceCardId.
 */
package com.huawei.wallet.customview.servicecard.adapter;

import com.huawei.wallet.customview.servicecard.LanguageInfo;

import java.util.List;

public class ServiceCardJsonObject {
    private Fields fields;

    private String formatVersion;

    /**
     * Null when commonFields is missing, empty or has no parsable "localized" entry, but an empty
     * list when there are no fields at all; copied onto matching beans as is.
     */
    private List<LanguageInfo> localized;

    private String passTypeIdentifier;

    /**
     * Stays -1 when convertJsonData throws before its last step, for example on an empty or
     * malformed string.
     */
    private int ruleResult = -1;

    /**
     * A null id equals no bean's id in parseCommonData, so such a card contributes no common
     * params.
     */
    private String serviceCardId;

    private String styleIdentifier;

    public Fields getFields() {
        return this.fields;
    }

    public String getFormatVersion() {
        return this.formatVersion;
    }

    public List<LanguageInfo> getLocalized() {
        return this.localized;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public int getRuleResult() {
        return this.ruleResult;
    }

    public String getServiceCardId() {
        return this.serviceCardId;
    }

    public String getStyleIdentifier() {
        return this.styleIdentifier;
    }

    public void setFields(Fields fields) {
        this.fields = fields;
    }

    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    public void setLocalized(List<LanguageInfo> localized) {
        this.localized = localized;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setRuleResult(int ruleResult) {
        this.ruleResult = ruleResult;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public void setStyleIdentifier(String styleIdentifier) {
        this.styleIdentifier = styleIdentifier;
    }
}
