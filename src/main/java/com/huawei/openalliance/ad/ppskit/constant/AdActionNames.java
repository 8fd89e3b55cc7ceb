/*
 * String names for the ad request, display, click and award actions, each beginning with a dollar
 * sign.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface AdActionNames {

    String ACTION_REQUEST_AD = "$RequestAd";

    String ACTION_DISPLAY_AD = "$DisplayAd";

    String ACTION_CLICK_AD = "$ClickAd";

    String ACTION_OBTAIN_AD_AWARD = "$ObtainAdAward";
}
