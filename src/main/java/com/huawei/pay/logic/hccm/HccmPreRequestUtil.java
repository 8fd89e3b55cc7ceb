/*
 * Asynchronously queries the "yun_ca" item of the "sysinfo" dictionary through PortDicsManager and
 * stores the string form of the result under "yun_ca" in OverSeasPreferences. A failure is only
 * logged, so any previously stored value stays in place.
 */
package com.huawei.pay.logic.hccm;

import android.content.Context;

import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;

public class HccmPreRequestUtil {
    private static final String TAG = HccmPreRequestUtil.class.getSimpleName();

    public static void getYunCaAddress(final Context context) {
        // A null context returns before any request is built, because both the dictionary manager
        // and the preferences need it.
        if (context == null) {
            LogC.i(TAG, "getYunCaAddress context is null", false);
            return;
        }
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("sysinfo");
        request.setItemName("yun_ca");
        PortDicsManager.getInstance(context).asyncQueryDics(request, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object object, int errorCode) {
                // A null result is not written, so the earlier stored value is kept. Any other
                // object is saved through String.valueOf.
                if (object != null) {
                    OverSeasPreferences.getInstance(context).putString("yun_ca",
                            String.valueOf(object));
                }
            }

            @Override
            public void onFail(int errorCode) {
                LogC.i(TAG, "getYunCaAddress error", false);
            }
        });
    }
}
