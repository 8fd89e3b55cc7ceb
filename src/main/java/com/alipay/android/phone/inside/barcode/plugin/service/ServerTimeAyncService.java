/*
 * Fetches the server time over RPC. On success it passes the time to
 * OtpSeedUpdate.updateWithServerTime with false as the first argument. It returns a Bundle whose
 * "success" follows the RPC flag.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.GetServerTimeResPB;
import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

public class ServerTimeAyncService extends AbstractInsideService {

    @Override
    public Object startForResult(Object params) throws Exception {
        return syncServerTime();
    }

    private static Bundle syncServerTime() throws Exception {
        Bundle resBundle = new Bundle();
        try {
            // Results go into a separate bundle that replaces resBundle only after the whole block
            // completes. If anything throws midway, the catch writes success=false into the
            // still-empty resBundle.
            Bundle rpcbundle = new Bundle();
            GetServerTimeResPB pbres = BarcodeFacadeFactory.getFacade().getServerTime();
            if (pbres.success) {
                (new OtpSeedUpdate("Service")).updateWithServerTime(false, pbres.serverTime);
                rpcbundle.putBoolean("success", true);
            } else {
                rpcbundle.putBoolean("success", false);
            }
            resBundle = rpcbundle;
        } catch (Throwable e) {
            // An RPC failure and a seed-update failure both report success=false and are logged as
            // an exception.
            resBundle.putBoolean("success", false);
            LoggerFactory.getExceptionLogger().addException("otp", "SecurityUpdateServerTimeEx", e);
        }
        return resBundle;
    }
}
