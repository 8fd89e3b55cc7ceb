/*
 * Holds key names for server address settings, plus one literal SDK version string.
 */
package com.huawei.openalliance.ad.constant;

/**
 * Configuration items
 */
public interface Config {

    String REPORT_URL = "eventServer";

    String REQUEST_URL = "adxServer";

    String DNKEEPER_URL = "dnkeeperServer";

    String CONFIG_URL = "configServer";

    String ANALYSIS_REPORT_URL = "analyticsServer";

    /**
     * Unlike the keys above, this is a value.
     */
    String SDK_VERSION = "3.4.28.313";
}
