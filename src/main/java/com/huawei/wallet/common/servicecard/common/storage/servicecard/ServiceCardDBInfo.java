/*
 * Holds one row of the service_card table as a plain mutable record. It also names that table and
 * its columns in nested constants, whose strings match the literals the table operator uses. The
 * operator fills instances from query cursors, turns them back into content values for writes, and
 * bumps their display fields in bulk.
 */
package com.huawei.wallet.common.servicecard.common.storage.servicecard;

public class ServiceCardDBInfo {
    /**
     * Number of times the card has been shown. It starts at 0, and the batch display update adds
     * one for each listed card.
     */
    public int displayCount;

    /**
     * Local time of the last display. The batch display update writes it as yyyy-MM-dd HH:mm:ss,
     * and the downloaded-card query compares only its date part against today.
     */
    public String lastDisplayTime;

    public String lastUpdateTime;

    public String passNumber;

    public String passToken;

    public String passType;

    /**
     * Starts at -1 rather than 0, and that value is written on insert unless a caller sets
     * another.
     */
    public int ruleResult = -1;

    /**
     * Plaintext card payload, which is stored encrypted. Whether the stored column is null decides
     * which of the two card queries returns the row.
     */
    public String serviceCard;

    public String serviceCardId;

    public String webServiceURL;

    /**
     * Column and table names exactly as they appear in the service_card schema.
     */
    public static class ConfigInfo {
        public static final String COLUMN_DISPLAY_COUNT = "displayCount";

        public static final String COLUMN_LAST_DISPLAY_TIME = "lastDisplayTime";

        public static final String COLUMN_LAST_UPDATE_TIME = "lastUpdateTime";

        public static final String COLUMN_PASS_NUMBER = "passNumber";

        public static final String COLUMN_PASS_TOKEN = "passToken";

        public static final String COLUMN_PASS_TYPE = "passType";

        public static final String COLUMN_RULE_RESULT = "ruleResult";

        public static final String COLUMN_SERVICE_CARD = "serviceCard";

        public static final String COLUMN_SERVICE_CARD_ID = "serviceCardId";

        public static final String COLUMN_WEB_SERVICE_URL = "webServiceURL";

        public static final String TABLE_NAME = "service_card";
    }

    public int getDisplayCount() {
        return this.displayCount;
    }

    public String getLastDisplayTime() {
        return this.lastDisplayTime;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getPassToken() {
        return this.passToken;
    }

    public String getPassType() {
        return this.passType;
    }

    public int getRuleResult() {
        return this.ruleResult;
    }

    public String getServiceCard() {
        return this.serviceCard;
    }

    public String getServiceCardId() {
        return this.serviceCardId;
    }

    public String getWebServiceURL() {
        return this.webServiceURL;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void setLastDisplayTime(String lastDisplayTime) {
        this.lastDisplayTime = lastDisplayTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setRuleResult(int ruleResult) {
        this.ruleResult = ruleResult;
    }

    public void setServiceCard(String serviceCard) {
        this.serviceCard = serviceCard;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }
}
