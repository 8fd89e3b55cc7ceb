/*
 * Takes a provision request from a deep link, checks whether a card may be added, and if so runs
 * the card-adding flow on a worker thread. handleProvisionIntent stores the request in the shared
 * provisionRequest field and schedules addCardTask. That task builds a MultiCondition and starts
 * two checks, Huawei Pay support and the supported-business list. Each check completes its own
 * flag either at once or from an async callback. When both flags are done, checkInAppInfo picks
 * one of three add paths by device and business support, or reports failure through the
 * open-service API. Every path reads provisionRequest, so it must be set before the task runs.
 */
package com.huawei.nfc.openapi.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.openapi.impl.openservice.HwOpenServiceApi;
import com.huawei.nfc.openapi.impl.openservice.HwOpenServiceApiImpl;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessSpUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.walletbase.util.UrlUtil;

public class UMPSInAppOperator {
    /**
     * Service name passed with every analytics report in this class.
     */
    public static final String BI_SERVICE_NAME = "UMPSInappServiceBI";

    /**
     * Bit flags for MultiCondition; the combined mask is 1 | 16 = 17, and each check completes
     * only its own bit.
     */
    public static final int CONDITION_BUSINESS = 1;

    public static final int CONDITION_HCE_SUPPORT = 16;

    public static final String PROVISION_REQUEST_KEY = "provisionRequest";

    public static final String TAG = "UMPSInAppOperator";

    public static final String THIRD_INVOKE_BI_TAG = "ThirdInvokeBi";

    public static final String UMPS_TYPE = "umps";

    /**
     * Zero-length array used only as the monitor for singleton creation.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile so a thread that sees a non-null value in the unlocked check also sees the fully
     * constructed object.
     */
    public static volatile UMPSInAppOperator instance;

    public MultiCondition condition;

    public final Context context = BaseCommonContext.getInstance().getContext();

    /**
     * A single task instance, submitted to the thread pool by handleProvisionIntent each time a
     * valid request arrives.
     */
    public final WalletRunnable addCardTask = () -> runConditionChecks();

    public final HwOpenServiceApi openServiceApi = HwOpenServiceApiImpl.getInstance(this.context);

    /**
     * Written by handleProvisionIntent and read by all three add paths and the HCE feature-load
     * callback; a later intent overwrites it for any flow still running.
     */
    public String provisionRequest;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static UMPSInAppOperator getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UMPSInAppOperator();
                }
            }
        }

        return instance;
    }

    /**
     * Exact, case-sensitive comparison; a null appType gives false.
     */
    public static boolean isBankApp(String appType) {
        return "bankApp".equals(appType);
    }

    /**
     * Hands the stored request to the open-service API's addCard under the key "provisionRequest".
     */
    public final void addInAppCardForPayPhone() {
        Bundle bundle = new Bundle();
        bundle.putString("provisionRequest", provisionRequest);
        LogC.infoWithFlag(TAG, "start to add in-app card for pay phone", false);
        openServiceApi.addCard(bundle);
    }

    /**
     * Binding waits for the "DFBusiness" dynamic feature to load and continues in
     * onDfBusinessResult.
     */
    public final void addInAppCardForHce() {
        LogC.infoWithFlag(TAG, "start to add in-app card for hce phone", false);
        BundleDFManager.getInstance().loadDynamicFeature("DFBusiness", obj -> onDfBusinessResult(obj));
    }

    /**
     * Passes the stored request and the application context to the UMPS manager API's
     * unbindUmpsCard.
     */
    public final void addInAppCardForNoPayPhone() {
        LogC.infoWithFlag(TAG, "start to add in-app card for no-pay phone", false);
        FinancialApiManager.getApi(UmpsManagerApi.class).unbindUmpsCard(provisionRequest,
                context);
    }

    /**
     * When hasAddedCard is false, reports code 99 at once. When the URI has no provisionRequest
     * parameter, reports code 1. Otherwise it stores the request, calls deleteUmpsCard and
     * schedules addCardTask on pool type 10010.
     */
    public void handleProvisionIntent(SafeIntent safeIntent) {
        String umpsProvisionRequest = UrlUtil.getSchemeParameterValue(PROVISION_REQUEST_KEY,
                safeIntent.getData());
        if (openServiceApi.hasAddedCard()) {
            LogC.infoWithFlag(TAG, "check open card info finished,it's allowed to add card",
                    false);
            BaseHianalyticsUtil.reportLogImmediately(BI_SERVICE_NAME,
                    "check open card info success");
            if (!TextUtils.isEmpty(umpsProvisionRequest)) {
                // Stored before scheduling, because addCardTask reads this field later on another
                // thread.
                provisionRequest = umpsProvisionRequest;
                FinancialApiManager.getApi(UmpsManagerApi.class).deleteUmpsCard(
                        provisionRequest);
                ThreadPoolFactory.executeByType(10010, TAG,
                        "onStartCommand", addCardTask);
            } else {
                LogC.infoWithFlag(TAG,
                        "check open card info finished,push data is empty", false);
                BaseHianalyticsUtil.reportLogImmediately(BI_SERVICE_NAME,
                        "check open card info failed");
                openServiceApi.notifyAddCardResult(1, "Missing ProvisionRequest");
            }
        } else {
            LogC.infoWithFlag(TAG,
                    "check open card info finished,it's not allowed to add card", false);
            BaseHianalyticsUtil.reportLogImmediately(BI_SERVICE_NAME,
                    "check open card info failed");
            openServiceApi.notifyAddCardResult(99, "Unknown mistake");
        }
    }

    public final void onDfBusinessResult(Object obj) {
        // Only an Integer equal to 0 counts as a successful load; null, any other type or a
        // nonzero value goes to the failure handler.
        if (!(obj instanceof Integer) || ((Integer) obj).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailed(TAG, "bindHCEInAppCard");
        } else {
            FinancialApiManager.getApi(UmpsManagerApi.class).bindUmpsCard(provisionRequest,
                    context);
        }
    }

    public final void runConditionChecks() {
        // Waits for both the business check and the HCE support check before checking in-app info
        condition = new MultiCondition(CONDITION_BUSINESS | CONDITION_HCE_SUPPORT, () -> checkInAppInfo());
        // The condition is assigned before either check starts because a check can complete its
        // bit synchronously, and checkHuaweiPaySupport uses the field without a null check.
        checkHuaweiPaySupport();
        checkOverseasBusiness();
    }

    @Deprecated
    public void startWithProvisionRequest(String provisionRequestData) {
        // Wraps the raw string as a URI query parameter so it goes through the same parsing as a
        // deep link; "abc" becomes "?provisionRequest=abc".
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setData(new Uri.Builder().appendQueryParameter(PROVISION_REQUEST_KEY, provisionRequestData).build());
        handleProvisionIntent(safeIntent);
    }

    /**
     * Completes the HCE-support bit whatever z is; the answer is only logged. The null check skips
     * completion when checkInAppInfo has already cleared the condition.
     */
    public final void onSupportHuaweiPayResult(boolean z) {
        LogC.infoWithFlag(TAG, "getSupportHuaWeiPay :" + z, false);
        MultiCondition multiCondition = this.condition;
        if (multiCondition != null) {
            multiCondition.completeTask(CONDITION_HCE_SUPPORT);
        }
    }

    /**
     * Runs as the MultiCondition completion callback. Clearing the condition first makes late
     * callbacks, which test it for null, skip completing. Nothing is done when provisionRequest is
     * null.
     */
    public final void checkInAppInfo() {
        LogC.infoWithFlag(TAG, "onStartCommand,start to check in-app info", false);
        this.condition = null;
        boolean isNfcFragmentSupportedExt = CommonUtil.isNfcFragmentSupportedExt();
        LogC.infoWithFlag(TAG,
                "onStartCommand,start to check in-app info isSupportHce=" + isNfcFragmentSupportedExt, false);
        if (this.provisionRequest != null) {
            // Branches are tried in order. Example: isDeviceUnsupported false, HCE support false
            // and "Oversea_Pay_Code" supported skips the first three branches and takes the
            // no-pay-phone path.
            if (CommonUtil.isDeviceUnsupported()
                    && SupportBusinessUtil.getInstance(this.context).checkSupportBusiness(
                    "Offline_Bank_Card")
                    && CupServiceInitCheckerBase.isSupportHuaweiPay(this.context)) {
                BaseHianalyticsUtil.reportLogImmediately(BI_SERVICE_NAME,
                        "start bind in-app card for pay phone");
                addInAppCardForPayPhone();
            } else if (isNfcFragmentSupportedExt) {
                BaseHianalyticsUtil.reportLogImmediately(BI_SERVICE_NAME,
                        "start bind in-app card for hce phone");
                addInAppCardForHce();
            } else if (CommonUtil.isDeviceUnsupported() || !SupportBusinessUtil.getInstance(
                    this.context).checkSupportBusiness("Oversea_Pay_Code")) {
                LogC.infoWithFlag(TAG, "in-app open card failed,there is no business", false);
                BaseHianalyticsUtil.reportLogImmediately(BI_SERVICE_NAME,
                        "open in-app card failed cause there is no business in this country");
                // A NumberFormatException from the notify call is logged here instead of
                // propagating out of the completion callback.
                try {
                    this.openServiceApi.notifyAddCardResult(99, "Unknown mistake");
                } catch (NumberFormatException e) {
                    LogC.errorWithFlagRaw(TAG, "executeCmd NumberFormatException", false);
                }
            } else {
                BaseHianalyticsUtil.reportLogImmediately(BI_SERVICE_NAME,
                        "start bind in-app card for no-pay phone");
                addInAppCardForNoPayPhone();
            }
        }
    }

    /**
     * When the local check succeeds, the bit completes on the calling thread; otherwise it
     * completes later from the cloud query callback.
     */
    public final void checkHuaweiPaySupport() {
        if (CupServiceInitCheckerBase.isSupportHuaweiPay(this.context)) {
            this.condition.completeTask(CONDITION_HCE_SUPPORT);
        } else {
            DeviceSuportHuaweiPayInCloud.getInstance(this.context).getSupportHuaweiPay(
                    z -> onSupportHuaweiPayResult(z));
        }
    }

    public final void checkOverseasBusiness() {
        // A non-empty cached business list completes the bit at once without a remote query.
        if (!TextUtils.isEmpty(SupportBusinessSpUtil.getWalletSupportBusiness())) {
            this.condition.completeTask(CONDITION_BUSINESS);
        } else {
            // Both the success and the failure callback complete the bit, so the flow reaches
            // checkInAppInfo even when the query fails.
            SupportBusinessUtil.getInstance(this.context).querySupportBusiness(
                    new IOverSeasCallBack() {
                        @Override
                        public void fail(String str) {
                            LogC.infoWithFlag(UMPSInAppOperator.TAG, "querySupportBusiness failed:",
                                    false);
                            if (UMPSInAppOperator.this.condition != null) {
                                UMPSInAppOperator.this.condition.completeTask(
                                        UMPSInAppOperator.CONDITION_BUSINESS);
                            }
                        }

                        @Override
                        public void success(String str) {
                            LogC.infoWithFlag(UMPSInAppOperator.TAG,
                                    "querySupportBusiness success:" + str, false);
                            if (UMPSInAppOperator.this.condition != null) {
                                UMPSInAppOperator.this.condition.completeTask(
                                        UMPSInAppOperator.CONDITION_BUSINESS);
                            }
                        }
                    });
        }
    }
}
