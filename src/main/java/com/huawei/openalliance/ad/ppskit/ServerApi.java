/*
 * Declares the calls that fetch server-side settings: external splash config, kit config, OAID
 * portrait data, consent config and sync, and style config. Most take a request bean or URL and
 * return a response bean. getKitConfig takes no arguments, and postParams returns a plain String.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.server.ConsentConfigReq;
import com.huawei.openalliance.ad.ppskit.beans.server.ConsentConfigRsp;
import com.huawei.openalliance.ad.ppskit.beans.server.ConsentSyncReq;
import com.huawei.openalliance.ad.ppskit.beans.server.ConsentSyncRsp;
import com.huawei.openalliance.ad.ppskit.beans.server.ExSplashConfigRsp;
import com.huawei.openalliance.ad.ppskit.beans.server.KitConfigRsp;
import com.huawei.openalliance.ad.ppskit.beans.server.OaidPortraitReq;
import com.huawei.openalliance.ad.ppskit.beans.server.OaidPortraitRsp;
import com.huawei.openalliance.ad.ppskit.beans.server.StyleConfigReq;
import com.huawei.openalliance.ad.ppskit.beans.server.StyleConfigRsp;

import java.util.Map;

public interface ServerApi {

    ExSplashConfigRsp getExSplashConfig(String url);

    KitConfigRsp getKitConfig();

    OaidPortraitRsp getOaidPortrait(OaidPortraitReq req);

    /**
     * Posts a string map with a token to a URL and returns a plain String rather than a response
     * bean.
     */
    String postParams(String url, String token, Map<String,String>  params);

    /**
     * Takes a client id and a tcfPath in addition to the request bean.
     */
    ConsentConfigRsp getConsentConfig(String clientId, String tcfPath, ConsentConfigReq req);

    ConsentSyncRsp syncConsent(ConsentSyncReq req);

    StyleConfigRsp getStyleConfig(StyleConfigReq req);
}
