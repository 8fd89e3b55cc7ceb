/*
 * Asks whether pay change is supported and reports the answer through PaychangeUtilCallback.
 * showPayChange first fetches business data from SupportBusinessManager. It then passes that data,
 * or an empty string on failure, to queryPayChangeSupport. queryPayChangeSupport queries
 * PayChangeManager and stores the result in the preload cache. Results arrive through callbacks
 * rather than return values.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.callback.SupportPayChangeCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.paychange.PayChangeManager;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.walletmain.R;

public class PaychangeUtil {
    public static final String LOG_TAG = "PaychangeUtil";

    public static void queryPayChangeSupport(
            final String businessData, final Context context, final PaychangeUtilCallback callback) {
        // The cached pay-support flag is used, not a fresh query.
        boolean isSupportHuaweiPay = QuerySupportCondition.getInstance(context).isSupportHuaweiPayCached();

        PayChangeManager.getInstance(context).querySupportPayChange(context, isSupportHuaweiPay,
                businessData, new SupportPayChangeCallBack() {
                    @Override
                    public void onSupportResult(boolean isSupportPayChange, String resultMsg) {
                        LogC.infoWithFlag(
                                "PaychangeUtil", "showPayChange isSupportPayChange # isSupportPayChange : "
                                        + isSupportPayChange, false);
                        // The callback always receives the fixed "not supported" resource string,
                        // never resultMsg, even when support is true. Callers must rely on the
                        // boolean.
                        String errorMsg = context.getResources().getString(R.string.bankcard_model_not_support);
                        // The callback runs before the cache is updated, so code it triggers that
                        // reads "key_support_pay_change" may still see the previous value.
                        callback.onResult(isSupportPayChange, errorMsg);
                        PreLoadLocalDataManager.getInstance().updateCacheItem(
                                "key_support_pay_change", isSupportPayChange ? "1" : "0");
                    }
                });
    }

    public static void showPayChange(final Context context, final PaychangeUtilCallback callback) {
        LogC.infoWithFlag(LOG_TAG, "showPayChange", false);
        // Both are captured by the anonymous callbacks below and used there, so nulls are rejected
        // up front.
        if (context == null || callback == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "showPayChange context or callbackis null", false);
            return;
        }

        SupportBusinessManager.getInstance(context).getSupportBusinessData(new IOverSeasCallBack() {
            @Override
            public void fail(String resultCode) {
                LogC.errorWithFlagRaw(
                        LOG_TAG, "showPayChange getSupportBusinessData failed, errCode=" + resultCode, false);
                // A failed business-data fetch still queries support, with empty business data.
                queryPayChangeSupport("", context, callback);
            }

            @Override
            public void success(final String businessData) {
                LogC.infoWithFlag(LOG_TAG, "showPayChange getSupportBusinessData success", false);
                queryPayChangeSupport(businessData, context, callback);
            }
        });
    }

    public interface PaychangeUtilCallback {
        void onResult(boolean isSupportPayChange, String resultMsg);
    }
}
