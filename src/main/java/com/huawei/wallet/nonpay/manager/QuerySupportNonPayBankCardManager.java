/*
 * Decides whether the non-pay bank card feature may be offered on this device. It uses dictionary
 * values held in two preference stores, and can also run fresh dictionary queries. The synchronous
 * checks compare the cached open version and online-pay version with the app's version code, and
 * the cached device-model list with this device's model. The asynchronous path answers from the
 * cache first. Then, when only-cache mode is off and the network is up, it runs a version query
 * and a model query; their callbacks set two flags and report to a MultiCondition built by
 * initCondition, whose callback passes the combined answer to the caller.
 */
package com.huawei.wallet.nonpay.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.util.tag.GetDicsDataCallBack;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nonpay.activity.util.NonPayUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;

import java.util.concurrent.CountDownLatch;

public class QuerySupportNonPayBankCardManager {
    /**
     * Task ids that the model and version query callbacks pass to completeTask.
     */
    public static final int CONDITION_MODEL = 2;

    public static final int CONDITION_VERSION = 1;

    public static final String TAG = "QuerySupportNonPayBankCardManager";

    /**
     * Created by initCondition before the queries run; each query callback skips completeTask
     * while this is still null.
     */
    public MultiCondition condition;

    public Context context;

    /**
     * Both flags start false and are only ever set to true by the query callbacks; onComplete
     * reports support only when both are true.
     */
    public boolean versionSupported = false;

    public boolean modelSupported = false;

    public QuerySupportNonPayBankCardManager(Context context) {
        this.context = context;
    }

    /**
     * True only when all three keys exist: the model list in the big-data store, and the open and
     * online-pay versions in the NFC store. A key holding an empty value still counts here, unlike
     * in isNonPayVersionConfigured.
     */
    public static boolean isNonPayConfigured() {
        if (!WalletBigDataPreferences
                .getInstance(BaseCommonContext.getContext())
                .contains("nonpayopencodedevicemodel")) {
            return false;
        }
        if (!NFCPreferences.getInstance(BaseCommonContext.getContext())
                .contains("nonpayopenversion")) {
            return false;
        }
        if (!NFCPreferences.getInstance(BaseCommonContext.getContext())
                .contains("nonpayonlinepayversion")) {
            return false;
        }
        return true;
    }

    // Blocks until all three dictionary queries have answered.
    public static void waitForDicts() {
        // The count of three matches the three queries below, and each callback counts down once
        // whatever value arrives; the values themselves are not read here.
        final CountDownLatch countDownLatch = new CountDownLatch(3);
        GetDicsDataCallBack healthCallback = new GetDicsDataCallBack() {
            @Override
            public void onDicValue(String dicName, String dicValue) {
                countDownLatch.countDown();
            }
        };
        NonPayUtils.queryOnlinePayVersion(
                BaseCommonContext.getContext(),
                new GetDicsDataCallBack() {
                    @Override
                    public void onDicValue(String dicName, String dicValue) {
                        countDownLatch.countDown();
                    }
                });
        // healthCallback serves the device-model query and counts down the same as the other two.
        NonPayUtils.queryDeviceModelDic(BaseCommonContext.getContext(), healthCallback);
        NonPayUtils.queryOpenVersionDic(
                BaseCommonContext.getContext(),
                new GetDicsDataCallBack() {
                    @Override
                    public void onDicValue(String dicName, String dicValue) {
                        countDownLatch.countDown();
                    }
                });
        // If the wait is interrupted, the error is logged and the method returns before every
        // answer has come in.
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.error(TAG, "countDownLatch.await InterruptedException");
        }
    }

    public final void queryDeviceModelDict() {
        GetDicsDataCallBack healthCallback = new GetDicsDataCallBack() {
            @Override
            public void onDicValue(String dicName, String dicValue) {
                // An empty model list means no restriction, so any device passes; otherwise the
                // list must allow this device.
                if (StringUtil.isEmpty(dicValue, true)) {
                    modelSupported = true;
                } else if (NonPayUtils.isDeviceModelAllowed(dicValue)) {
                    modelSupported = true;
                }

                if (condition != null) {
                    condition.completeTask(CONDITION_MODEL);
                }
            }
        };
        NonPayUtils.queryDeviceModelDic(context, healthCallback);
    }

    public final void queryVersionDict() {
        final int curVersion = PackageUtil.getVersionCode(context);
        NonPayUtils.queryOpenVersionDic(
                context,
                new GetDicsDataCallBack() {
                    @Override
                    public void onDicValue(String dicName, String dicValue) {
                        // An empty or non-numeric value gives 0 and leaves the flag false. For
                        // example, value 120 with version code 130 passes, while with version code
                        // 100 it does not.
                        if (!TextUtils.isEmpty(dicValue)) {
                            int result = StringUtil.parseInt(dicValue, 0);
                            if ((result != 0) && (result <= curVersion)) {
                                versionSupported = true;
                            }
                        }

                        if (condition != null) {
                            condition.completeTask(CONDITION_VERSION);
                        }
                    }
                });
    }

    public void queryNonPaySupport(final SupportHuaweiPayCallback supportCallback) {
        queryNonPaySupportOrFromSp(supportCallback, false);
    }

    public void queryNonPaySupportOrFromSp(
            SupportHuaweiPayCallback supportCallback, boolean isOnlyFromSp) {
        boolean isSupportNonPay = isNonPayViewShown();
        if (isSupportNonPay) {
            supportCallback.onQueryResult(true);
            // Clearing the callback means a later network query still runs but its outcome is not
            // reported, since onComplete skips a null callback, so the caller hears only this one
            // answer.
            supportCallback = null;
        } else if (!isOnlyFromSp) {
            LogC.debug(
                    TAG,
                    "isSupportNonPay false ,isOnlyFromSp "
                            + isOnlyFromSp);
        } else {
            supportCallback.onQueryResult(false);
            return;
        }

        // isSupportNonPay is passed as the isOnlyFromSp argument. When it is true the callback is
        // already null; when it is false, onComplete reports either true or false.
        if ((!isOnlyFromSp) && (Util.isNetworkAvailable(context))) {
            queryNonPayAll(isSupportNonPay, supportCallback);
        }
    }

    /**
     * Reads cached values only. A missing or non-numeric open version parses to 0 and fails. For
     * example, stored "120" with version code 130 and an empty model list returns true.
     */
    public boolean isNonPayViewShown() {
        int curVersion = PackageUtil.getVersionCode(context);
        String supportVersionStr =
                NFCPreferences.getInstance(context)
                        .getString("nonpayopenversion", "0");
        int supportVersion = StringUtil.parseInt(supportVersionStr, 0);
        String deviceModel = Build.MODEL;
        String allowDeviceModels = WalletBigDataPreferences
                .getInstance(context)
                .getString("nonpayopencodedevicemodel", "");
        LogC.infoWithFlag(
                TAG,
                "checkIsShowNonPayView supportVerStr "
                        + supportVersionStr
                        + ",curVersion"
                        + curVersion
                        + ",supportDevices "
                        + allowDeviceModels
                        + ",deviceModel "
                        + deviceModel,
                false);

        return (supportVersion != 0)
                && (supportVersion <= curVersion)
                && ((TextUtils.isEmpty(allowDeviceModels))
                || NonPayUtils.isDeviceModelAllowed(allowDeviceModels));
    }

    /**
     * Same version test as isNonPayViewShown, but on the online-pay version and with no
     * device-model check.
     */
    public boolean isOnlinePayVersionSupported() {
        final int curVersion = PackageUtil.getVersionCode(context);
        String supportVersionStr =
                NFCPreferences.getInstance(context)
                        .getString(
                                "nonpayonlinepayversion",
                                "0");
        int supportVersion = StringUtil.parseInt(supportVersionStr, 0);
        LogC.infoWithFlag(
                TAG,
                "supportVerStr=" + supportVersionStr + " curVersion=" + curVersion,
                false);

        return (supportVersion != 0) && (supportVersion <= curVersion);
    }

    /**
     * Unlike isNonPayConfigured, this checks for non-empty values rather than key presence, and it
     * ignores the device-model list.
     */
    public boolean isNonPayVersionConfigured() {
        if (TextUtils.isEmpty(NFCPreferences.getInstance(context)
                .getString("nonpayopenversion", ""))) {
            return false;
        }
        if (TextUtils.isEmpty(NFCPreferences.getInstance(context)
                .getString("nonpayonlinepayversion", ""))) {
            return false;
        }
        return true;
    }

    /**
     * Must run before the queries start so their callbacks find the condition; each call replaces
     * any earlier condition.
     */
    public final void initCondition(
            final boolean isOnlyFromSp, final SupportHuaweiPayCallback supportCallback) {
        condition =
                new MultiCondition(
                        3,
                        new MultiCondition.Callback() {
                            @Override
                            public void onComplete() {
                                // A true result is withheld when isOnlyFromSp is set, but a false
                                // result is reported either way.
                                if (versionSupported && modelSupported) {
                                    if (!isOnlyFromSp) {
                                        if (supportCallback != null) {
                                            supportCallback.onQueryResult(true);
                                        }
                                    }
                                } else {
                                    if (supportCallback != null) {
                                        supportCallback.onQueryResult(false);
                                    }
                                }
                            }
                        });
    }

    public void queryNonPayAll(boolean isOnlyFromSp, SupportHuaweiPayCallback supportCallback) {
        // The condition is built first so that neither query can answer before it exists.
        initCondition(isOnlyFromSp, supportCallback);
        queryVersionDict();
        queryDeviceModelDict();
    }

    /**
     * Whether the current user already has a payable (or petal) bank card in the wallet.
     */
    public boolean hasNoPayCards() {
        // Counts the payable and petal cards in the current user's card list; any count above zero
        // returns true, so the result means at least one such card exists.
        int count = WalletCardInfoManagerUtil.getPayableAndPetalCards(WalletCardInfoManagerUtil
                .getCardListForUser(context, AccountManager.getInstance().getCurrentUserId(context))).size();
        LogC.infoWithFlag(TAG, "hasNoPayCards count " + count, false);
        return count > 0;
    }

    // Other names callers use for the checks above.
    public static void syncControlInfo() {
        // Both sync variants block on the same three dictionary queries.
        waitForDicts();
    }

    public static void syncNoPayControlInfo() {
        waitForDicts();
    }

    public static boolean hasCachedControlInfo() {
        return isNonPayConfigured();
    }

    public static boolean hasCache() {
        return isNonPayConfigured();
    }

    public static boolean hasControlInfo() {
        return isNonPayConfigured();
    }

    /**
     * These five instance checks all return the cached version-and-model result of
     * isNonPayViewShown.
     */
    public boolean isSupportNonPay() {
        return isNonPayViewShown();
    }

    public boolean isSupportNonPayBankCard() {
        return isNonPayViewShown();
    }

    public boolean isSupportNonPayCard() {
        return isNonPayViewShown();
    }

    public boolean isDeviceSupport() {
        return isNonPayViewShown();
    }

    public boolean isSupportCard() {
        return isNonPayViewShown();
    }

    /**
     * These seven checks test only the cached online-pay version against the app version code,
     * ignoring the device model.
     */
    public boolean isSupportPay() {
        return isOnlinePayVersionSupported();
    }

    public boolean isSupportScanPay() {
        return isOnlinePayVersionSupported();
    }

    public boolean isSwitchOpen() {
        return isOnlinePayVersionSupported();
    }

    public boolean isNonPayCardEnabled() {
        return isOnlinePayVersionSupported();
    }

    public boolean isSupportNonPayOnlinePay() {
        return isOnlinePayVersionSupported();
    }

    public boolean isNonPaySupport() {
        return isOnlinePayVersionSupported();
    }

    public boolean isNonPaySupported() {
        return isOnlinePayVersionSupported();
    }

    /**
     * These three forward to the asynchronous query, which may answer from the cache and then
     * refresh over the network.
     */
    public void isSupportNonPay(SupportHuaweiPayCallback supportCallback) {
        queryNonPaySupport(supportCallback);
    }

    public void querySupportNonPayBankCard(SupportHuaweiPayCallback supportCallback) {
        queryNonPaySupport(supportCallback);
    }

    public void querySupport(SupportHuaweiPayCallback supportCallback) {
        queryNonPaySupport(supportCallback);
    }
}
