/*
 * Carries one business configuration entry and exposes its values under a second set of names. The
 * overridden return-description pair is backed by returnMessage. The four alias getters forward to
 * the business id and config getters, so they have no fields or setters of their own and change
 * only when those fields change.
 */
package com.huawei.server.uniwallet.response;

public class UserBusinessConfigResponse extends CardServerBaseResponse {
    public String businessId;

    public String configKey;

    public String configName;

    public String configType;

    public String configValue;

    public String returnMessage;

    public String getConfigKey() {
        return this.configKey;
    }

    public String getConfigValue() {
        return this.configValue;
    }

    public String getConfigName() {
        return this.configName;
    }

    public String getConfigType() {
        return this.configType;
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    /**
     * setReturnDesc followed by getReturnDesc returns the same text, since both go through
     * returnMessage.
     */
    @Override
    public String getReturnDesc() {
        return this.returnMessage;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    @Override
    public void setReturnDesc(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    /**
     * setBusinessId is also the only way to change what getUserServParas returns.
     */
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /** The user-level parameters come back in the business id. */
    public String getUserServParas() {
        return getBusinessId();
    }

    /** The nonce, the device-level parameters and the signature come back in configValue, configKey and configName. */
    public String getNonce() {
        return getConfigValue();
    }

    public String getDevServParas() {
        return getConfigKey();
    }

    /**
     * getSign follows configName, so after setConfigName("s"), getSign() gives "s".
     */
    public String getSign() {
        return getConfigName();
    }
}
