/*
 * Keeps one shared set of launch parameters for the whole process: source, channels, activity and
 * invite codes, action, service, bank id, reward package, version and report time. Callers fill it
 * in one step with updateFromMap and read it through the getters, while loaded tells whether any
 * fill has taken place.
 */
package com.huawei.wallet.business.huaweicard.impl.activity;

import java.util.LinkedHashMap;

public class DrainageCacheManger {

    /**
     * sourceId
     */
    public String sourceId;

    /**
     * inviteContentCode
     */
    public String inviteContentCode;

    /**
     * activityCode
     */
    public String activityCode;

    /**
     * reportTime
     */
    public String reportTime;

    /**
     * channel
     */
    public String channel;

    /**
     * mainChannel
     */
    public String mainChannel;

    /**
     * subChannel
     */
    public String subChannel;

    /**
     * extend
     */
    public String extend;

    /**
     * action
     */
    public String action;

    /**
     * service
     */
    public String service;

    /**
     * source
     */
    public String source;

    /**
     * bankId
     */
    public String bankId;

    /**
     * rewardPackageValue
     */
    public String rewardPackageValue;

    /**
     * versionCode
     */
    public String versionCode;

    /**
     * loaded
     */
    public boolean loaded;

    /**
     * The instance is created when Singleton is first initialized, which the JVM performs once, so
     * every lookup returns the same object without locking.
     */
    public static class Singleton {
        public static final DrainageCacheManger instance = new DrainageCacheManger();

        public static DrainageCacheManger getInstance() {
            return instance;
        }
    }

    /**
     * getInstance
     *
     * @return DrainageCacheManger
     */
    public static DrainageCacheManger getInstance() {
        // Delegates to the nested holder, so both getInstance methods yield the same object.
        return Singleton.getInstance();
    }

    /**
     * getSourceId
     *
     * @return String
     */
    public String getSourceId() {
        return sourceId;
    }

    /**
     * getActivityCode
     *
     * @return String
     */
    public String getActivityCode() {
        return activityCode;
    }

    /**
     * getVersionCode
     *
     * @return String
     */
    public String getVersionCode() {
        return versionCode;
    }

    /**
     * getReportTime
     *
     * @return String
     */
    public String getReportTime() {
        return reportTime;
    }

    /**
     * getSubChannel
     *
     * @return String
     */
    public String getSubChannel() {
        return subChannel;
    }

    /**
     * updateFromMap
     *
     * @param map LinkedHashMap<String, String>
     */
    public void updateFromMap(LinkedHashMap<String, String> map) {
        // A null or empty map changes nothing, not even loaded, so earlier values survive.
        if (map == null || map.isEmpty()) {
            return;
        }
        loaded = true;
        // Every field is replaced on each call, and a key missing from the map becomes the empty
        // string, so a partial map clears the other fields. A key mapped to null yields null,
        // since getOrDefault only substitutes for absent keys.
        sourceId = map.getOrDefault("sourceId", "");
        channel = map.getOrDefault("channel", "");
        activityCode = map.getOrDefault("activityCode", "");
        mainChannel = map.getOrDefault("mainChannel", "");
        subChannel = map.getOrDefault("subChannel", "");
        extend = map.getOrDefault("extend", "");
        action = map.getOrDefault("action", "");
        service = map.getOrDefault("service", "");
        source = map.getOrDefault("source", "");
        bankId = map.getOrDefault("bankId", "");
        rewardPackageValue = map.getOrDefault("rewardPackageValue", "");
        versionCode = map.getOrDefault("versionCode", "");
        reportTime = map.getOrDefault("reportTime", "");
        inviteContentCode = map.getOrDefault("inviteContentCode", "");
    }

    /**
     * getMainChannel
     *
     * @return String
     */
    public String getMainChannel() {
        return mainChannel;
    }

    /**
     * getChannel
     *
     * @return String
     */
    public String getChannel() {
        return channel;
    }

    /**
     * getAction
     *
     * @return String
     */
    public String getAction() {
        return action;
    }

    /**
     * getService
     *
     * @return String
     */
    public String getService() {
        return service;
    }

    /**
     * getSource
     *
     * @return String
     */
    public String getSource() {
        return source;
    }

    /**
     * getExtend
     *
     * @return String
     */
    public String getExtend() {
        return extend;
    }

    /**
     * getBankId
     *
     * @return String
     */
    public String getBankId() {
        return bankId;
    }

    /**
     * getRewardPackageValue
     *
     * @return String
     */
    public String getRewardPackageValue() {
        return rewardPackageValue;
    }

    /**
     * getInviteContentCode
     *
     * @return String
     */
    public String getInviteContentCode() {
        return inviteContentCode;
    }

    /**
     * isLoaded
     *
     * @return boolean
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * setLoaded
     *
     * @param loaded boolean
     */
    public void setLoaded(boolean loaded) {
        // Changes only the flag; the fields keep their values, so clearing loaded does not clear
        // the data.
        this.loaded = loaded;
    }

    /**
     * setInviteContentCode
     *
     * @param inviteContentCode String
     */
    public void setInviteContentCode(String inviteContentCode) {
        // One of only two setters; the other fields change only through updateFromMap or by direct
        // assignment to the public fields.
        this.inviteContentCode = inviteContentCode;
    }
}
