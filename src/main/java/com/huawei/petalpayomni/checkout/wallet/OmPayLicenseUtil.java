/*
 * Checks whether the wallet license has been accepted and, if needed, opens the wallet license
 * screen and routes the user's answer back to the pay activity. startWalletLicenseActivity first
 * hands an event listener, keyed by OMNIPAY_EVENT_ID, to the wallet event dispatcher. It then
 * starts the license screen inside the host app's own package. When a license event arrives, the
 * listener works out accept or cancel from the returned intent and marks the license as checked
 * for the activity's cache key. It then either resumes payment or ends it with code "30000".
 */
package com.huawei.petalpayomni.checkout.wallet;

import android.content.Context;
import android.content.Intent;

import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.LicenseStateHolder;
import com.huawei.petalpayomni.Logger2;
import com.huawei.petalpayomni.checkout.pay.omnipay.OmPayActivity;
import com.huawei.petalpayomni.checkout.pay.omnipay.OmPayActivityLicenseCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

public class OmPayLicenseUtil {


    /**
     * license回调接口
     */
    public interface LicenseCallback {
    }

    public static final String OMNIPAY_LICENSE = "omnipay_license";

    private static final String OMNILICENSE_CANCEL = "cancel_license";

    /**
     * Built once when the class loads, so every call within one process uses the same id.
     */
    public static final String OMNIPAY_EVENT_ID = "OmPayLicenseUtil_" + System.currentTimeMillis();

    private static final String WALLET_LICENSE_ACTION = "com.huawei.wallet.ui.setting.action.START_LICENSE";

    private static final String TAG = "OmPayLicenseUtil";

    /**
     * 是否接受钱包 license，true：已同意，false：未同意
     *
     * @return 是否接受钱包 license
     */
    public static boolean isAcceptWalletLicense(boolean isStatistic) {
        final boolean isAccept = LicenseCommonUtil.o();

        // The result is reported only when isStatistic is true; either way it is returned
        // unchanged.
        if (isStatistic) {
            AnalyticsHelper.report("OmniCheckout_query_license", "success", "isAcceptWalletLicense : " + isAccept);
        }
        return isAccept;
    }

    public static void startWalletLicenseActivity(Context context, final LicenseCallback callback) {
        EventDispatchManager.c().a(OMNIPAY_EVENT_ID, new IEventListener() {
            @Override
            public void onEventCallBack(IEventType iEventType, Object object) {
                // Events of any other type are ignored by this listener.
                if (IEventType.TYPE_THIRD_INVOKE_LICENSE == iEventType) {
                    EventDispatchManager.c().i(OMNIPAY_EVENT_ID);
                    // Acceptance is the default. Only an intent whose cancel extra matches turns
                    // it to false, so a missing intent or a missing extra counts as accepted.
                    boolean isAccept = true;
                    if (object instanceof Intent) {
                        SafeIntent intent = new SafeIntent((Intent) object);
                        // 2003 表示用户取消了 license
                        if (intent.hasExtra(OMNILICENSE_CANCEL) &&
                                2003 == SecureCommonUtil.getIntExtra(intent, OMNILICENSE_CANCEL, 0)) {
                            isAccept = false;
                        }
                    }
                    Logger2.log(TAG, "startWalletLicenseActivity result is " + isAccept, false);
                    if (callback != null) {
                        // The callback must be an OmPayActivityLicenseCallback, or this cast
                        // throws. Its this$0 field supplies the activity whose cacheKey and result
                        // methods are used below.
                        OmPayActivityLicenseCallback licenseCallback = (OmPayActivityLicenseCallback) callback;
                        OmPayActivity activity = licenseCallback.this$0;
                        AnalyticsHelper.report("OmniCheckout_query_license", "success", "isAccept : " + isAccept,
                                activity.cacheKey);
                        // Set before branching, so the activity's state shows the check as done
                        // whether the user accepted or declined.
                        LicenseStateHolder.getInnerParams(licenseCallback.this$0.cacheKey).licenseChecked = true;
                        if (!isAccept) {
                            AnalyticsHelper.log("OmPayActivity",
                                    "startWalletLicenseActivity, but wallet license is not accept", false);
                            licenseCallback.this$0.returnResult("30000", "wallet license is not accepted");
                        } else {
                            licenseCallback.this$0.continuePay();
                        }
                    }
                }
            }
        });

        // The listener above is already handed over at this point, even when the method returns
        // here without starting any screen.
        if (context == null) {
            AnalyticsHelper.log(TAG, "startWalletLicenseActivity, but context is null", false);
            return;
        }

        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction(WALLET_LICENSE_ACTION);
        // Limiting the intent to the host app's package means only an activity inside that app can
        // receive this license action.
        safeIntent.setPackage(context.getPackageName());
        safeIntent.putExtra(OMNIPAY_LICENSE, true);

        SafeStartActivityUtil.startActivity(context, safeIntent);
    }
}
