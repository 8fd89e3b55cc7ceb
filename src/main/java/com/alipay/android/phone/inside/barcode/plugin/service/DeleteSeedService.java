/*
 * Deletes the stored OTP seed through OtpManager. Returns a Bundle whose "success" is true only
 * when deleteSeed finished without throwing.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

public class DeleteSeedService extends AbstractInsideService {
    @Override
    public Object startForResult(Object params) throws Exception {
        Bundle resultBundle = deleteSeed();
        return resultBundle;
    }

    private static Bundle deleteSeed() throws Exception {
        boolean result = false;
        try {
            OtpManager.getInstance().deleteSeed();
            result = true;
        } catch (Throwable exp) {
            LoggerFactory.getTraceLogger().error("inside", exp);
        }

        Bundle bundleResult = new Bundle();
        bundleResult.putBoolean("success", result);
        return bundleResult;
    }
}
