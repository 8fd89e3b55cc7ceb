/*
 * Looks up a barcode by the dynamicId in a Bundle request and returns OtpManager's JSONObject. It
 * calls queryCodeForAlipay when isForAlipay is true and queryCode otherwise.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import org.json.JSONObject;

public class QueryCodeService extends AbstractInsideService {

    @Override
    public Object startForResult(Object params) throws Exception {
        // Unlike the JSON-based services, this one expects params to be a Bundle.
        Bundle paramBundle = (Bundle) params;
        return queryCode(paramBundle);
    }

    /***
     * 免内跳码查询
     */
    private static JSONObject queryCode(Bundle reqBundle) throws Exception {

        JSONObject reParam = null;

        LoggerFactory.getTraceLogger().info("inside", "QueryCodeService start");
        String dynamicId = reqBundle.getString("dynamicId");
        // An absent isForAlipay key counts as false, which selects queryCode.
        boolean isForAlipay = reqBundle.getBoolean("isForAlipay", false);

        LoggerFactory.getBehaviorLogger().logBehavior("barcode", BehaviorType.EVENT, "BarcodeQueryReq");

        try {
            if (isForAlipay) {
                OtpManager.getInstance();
                reParam = OtpManager.queryCodeForAlipay(dynamicId);
            } else {
                OtpManager.getInstance();
                reParam = OtpManager.queryCode(dynamicId);
            }
        } catch (Throwable e) {
            // Any Throwable, including Errors, is wrapped in a checked Exception with the original
            // as its cause.
            throw new Exception(e);
        }

        return reParam;
    }

}
