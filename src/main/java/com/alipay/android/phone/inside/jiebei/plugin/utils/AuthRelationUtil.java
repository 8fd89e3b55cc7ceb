/*
 * Asks the server whether the user holds a valid authorization linking an OAuth URL and a business
 * URL. It builds an OauthCheckReq, sends it through the RPC proxy for OauthServiceFacade and
 * returns the flag from the reply.
 */
package com.alipay.android.phone.inside.jiebei.plugin.utils;

import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.commonservice.RpcService;
import com.alipay.android.phone.inside.jiebei.rpc.OauthCheckReq;
import com.alipay.android.phone.inside.jiebei.rpc.OauthCheckRes;
import com.alipay.android.phone.inside.jiebei.rpc.OauthServiceFacade;

import java.util.HashMap;

public class AuthRelationUtil {

    public static boolean checkAuthRelation(String oauthUrl, String bizUrl) throws Exception {
        RpcService rpcService = CommonServiceFactory.getInstance().getRpcService();

        OauthCheckReq request = new OauthCheckReq();
        request.authScene = "INSIDE";
        request.extraAttrs = new HashMap<>();
        request.extraAttrs.putAll(RunningConfig.getExtraParams());
        // The caller's URLs are put after the running-config extras, so they win if those extras
        // already hold authURL or bizURL keys.
        request.extraAttrs.put("authURL", oauthUrl);
        request.extraAttrs.put("bizURL", bizUrl);
        // The call is synchronous, and any RPC failure propagates to the caller through the throws
        // clause.
        OauthCheckRes oauthCheckRes = rpcService
                .getRpcProxy(OauthServiceFacade.class)
                .checkUserAuthRelation(request);
        return oauthCheckRes.hasValidAuthRelation;
    }

}
