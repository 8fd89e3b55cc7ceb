/*
 * Fetches the minimum fast app version code from a server dictionary and saves it under
 * MIN_VERSION_SP_KEY. ZhouJiHapAppManager reads that key before launching. queryFastappVersion
 * sends the request, and MyQueryDicsResponseCallback stores the result.
 */
package com.huawei.wallet.pass.membership.hotel.zhouji;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class ZhouJiQueryFastappVersion {

    public static final String TAG = "ZhouJiQueryFastappVersion";

    public static class MyQueryDicsResponseCallback implements QueryDicsResponseCallback {

        public Context context;

        public MyQueryDicsResponseCallback(Context context) {
            this.context = context;
        }

        /**
         * Parses the result's string form as an int; for example, "20201400" is saved as 20201400.
         * A non-numeric result is logged, and the saved value stays unchanged.
         */
        @Override
        public void onSuccess(Object result, int status) {
            try {
                int targetVersionCode = Integer.parseInt(String.valueOf(result));
                LogC.infoWithFlag(TAG, "asyncQueryDics onSuccess, status is "
                                + status + ", targetVersionCode = " + targetVersionCode,
                        false);
                UserCenterPreferences.getInstance(context)
                        .saveInt(ZhouJiConstant.MIN_VERSION_SP_KEY, targetVersionCode);
            } catch (NumberFormatException e) {
                LogC.errorWithFlagRaw(TAG, "asyncQueryDics NumberFormatException", false);
            }

        }

        @Override
        public void onFail(int status) {
            // Failure only logs, so the previously saved minimum version stays in effect.
            LogC.infoWithFlag(TAG, "asyncQueryDics onFail, status is " + status, false);
        }
    }

    public void queryFastappVersion(Context context) {
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("fastapp_min_versioncode_dic");
        defaultQueryDicsRequest.setItemName("fastapp_min_versioncode_item");
        // Sends the currently saved value as the request's default, or the built-in fallback when
        // nothing is saved.
        defaultQueryDicsRequest.setDefaultValue(
                String.valueOf(UserCenterPreferences.getInstance(context).getInt(ZhouJiConstant.MIN_VERSION_SP_KEY, 20201303)));
        PortDicsManager.getInstance(context).asyncQueryDics(defaultQueryDicsRequest,
                new MyQueryDicsResponseCallback(context));
    }
}
