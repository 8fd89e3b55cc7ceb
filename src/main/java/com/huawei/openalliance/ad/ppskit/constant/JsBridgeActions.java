/*
 * Action name strings for the JS bridge, covering consent updates, ad loading, app opening, and
 * requesting and parsing an ad.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface JsBridgeActions {
    String ACTION_REQUEST_CONSENT_UPDATE = "requestConsentUpdate";
    String ACTION_KIT_TO_AD_LOADED = "kit2adLoaded";
    String ACTION_KIT_TO_APP_OPEN = "kit2appOpen";
    String ACTION_LOAD_AD = "loadAd";
    String ACTION_REQ_AND_PARSE_AD = "reqAndParseAd";
}
