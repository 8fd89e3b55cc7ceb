/*
 * Shared string keys and a content-provider URI that PrivacyTracker uses for switch tracing.
 */
package com.huawei.hms.trace;

import com.huawei.hms.fwkcom.utils.ProviderUtil;

public interface  PrivacyConstants {
    // State key type
    String HMSCORE_PRIVACY_STATEMENT = "HMSCorePrivacyStatement";

    String ANALYTICS_STATEMENT_KEY = "hw_app_analytics_state";

    String STATISTICS_PRIVACY_STATEMENT = "StatisticsPrivacyStatement";

    /**
     * Built when the interface is initialised, from the prefix that ProviderUtil returns.
     */
    String PROVIDER_AUTHORITY = "content://" + ProviderUtil.getProviderPrefix() + ".fwkit.provider.UpdateSettingProvider/";

    /**
     * PrivacyTracker queries this URI for the WLAN update switch and expects one row with an int
     * in column 0.
     */
    String GET_WLAN_UPDATE_URI = PROVIDER_AUTHORITY + "getWlanUpdateSwitch";

    String CP_UPGRADE = "CPUpgrade";

    String NOTICE = "NOTICE";

    String M2 = "M2";

    // Constant key
    String HMS_UPGRADE = "HMSUpgrade";

    String AUTO_UPDATE_SWITCH ="autoupdateSwitch";

    String STATISTICS_SWITCH = "statisticsSwitch";

    String BACKGROUND = "background";
}
