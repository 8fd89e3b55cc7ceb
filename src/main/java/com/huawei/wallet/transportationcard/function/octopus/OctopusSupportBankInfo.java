/*
 * Holds the supported-bank configuration of one issuer, as returned by
 * IssuerInfoUtils.getHuaweiPaySupportBankInfo. Its nested ClientConfigBean entries are per-country
 * settings, and IssuerInfoUtils.getMatchingClientConfig picks one of them for the account's
 * service country code.
 */
package com.huawei.wallet.transportationcard.function.octopus;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * Octopus supported bank configuration.
 */
@KeepNotProguard
public class OctopusSupportBankInfo {
    /**
     * Checked with String.contains against a card's issuer id in hasOpenSupportBankCard, so one
     * string can cover several issuer ids.
     */
    private String supportBankIssuerId;

    /**
     * App action that openApp uses when the manager is in open-card mode.
     */
    private String action;

    /**
     * App action that openApp uses in recharge mode.
     */
    private String rechargeAction;

    private String appId;

    /**
     * Must be non-empty, or loadSupportBankInfo returns without choosing a client config.
     */
    private List<ClientConfigBean> clientConfig;

    public String getAction() {
        return action;
    }

    public String getAppId() {
        return appId;
    }

    public List<ClientConfigBean> getClientConfig() {
        return clientConfig;
    }

    public String getRechargeAction() {
        return rechargeAction;
    }

    public String getSupportBankIssuerId() {
        return supportBankIssuerId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientConfig(List<ClientConfigBean> clientConfig) {
        this.clientConfig = clientConfig;
    }

    public void setRechargeAction(String rechargeAction) {
        this.rechargeAction = rechargeAction;
    }

    public void setSupportBankIssuerId(String supportBankIssuerId) {
        this.supportBankIssuerId = supportBankIssuerId;
    }

    @KeepNotProguard
    public static class ClientConfigBean {

        private String serviceCountryCode;

        private int clientVersion;

        /**
         * When non-empty, buildChooseView appends a clickable link to the bank description that
         * opens this URL.
         */
        private String desUrl;

        /**
         * Resolved through MultiLangOperate into the text of the bank option's description.
         */
        private String subDescResId;

        public int getClientVersion() {
            return clientVersion;
        }

        public String getDesUrl() {
            return desUrl;
        }

        public String getServiceCountryCode() {
            return serviceCountryCode;
        }

        public String getSubDescResId() {
            return subDescResId;
        }

        public void setClientVersion(int clientVersion) {
            this.clientVersion = clientVersion;
        }

        public void setDesUrl(String desUrl) {
            this.desUrl = desUrl;
        }

        public void setServiceCountryCode(String serviceCountryCode) {
            this.serviceCountryCode = serviceCountryCode;
        }

        public void setSubDescResId(String subDescResId) {
            this.subDescResId = subDescResId;
        }
    }
}
