/*
 * Connects wallet screens to Petal Pay over two routes. Router's RouterPetalPayManagerApi answers
 * whether Petal Pay is enabled and registers open-status listeners. The IPetalPayService looked up
 * from the component repository opens the Petal Pay page and queries support together with
 * balance. showPetalPay starts an asynchronous support query, and its callback ends in
 * querySupportPetalPay, which calls the caller's PetalPayUtilCallback. The KEY_*, CHANNEL_* and
 * VALUE_* constants are the keys and values callers can put in the extras map.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.RouterPetalPayManagerApi;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.protocol.listener.PetalPaySupportAndBalanceListener;
import com.huawei.wallet.business.financialapi.api.IPetalPayService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;

public class PetalPayUtil {
    public static final String LOG_TAG = PetalPayUtil.class.getSimpleName();
    public static final String KEY_ACTIVITY_CODE = "activityCode";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_MAIN_CHANNEL = "mainChannel";
    public static final String KEY_SUB_CHANNEL = "subChannel";
    public static final String SOURCE_PAY_CHANGE_HOME = "paychangehome";
    public static final String CHANNEL_SERVICES = "services";
    public static final String CHANNEL_WALLET = "wallet";
    public static final String CHANNEL_MY_ASSETS = "myassets";
    public static final String KEY_IS_CHILD_ACCOUNT = "isChildAccount";
    public static final String VALUE_YES = "1";
    public static final String VALUE_NO = "0";

    /**
     * When isSupport is false, message holds the localized not-supported text; when it is true,
     * message is empty.
     */
    public interface PetalPayUtilCallback {
        void onResult(boolean isSupport, String message);
    }

    public static void querySupportWithIndex(Context context, PetalPayUtilCallback petalPayCtrlListener, int index) {
        // Forwards to querySupportPetalPay, so the result comes from isPetalPayEnabled, read when
        // the callback fires.
        querySupportPetalPay(context, petalPayCtrlListener);
    }

    public static void openPetalPay(Activity activity, String placeCode) {
        // With no extras, the service receives a null map.
        openPetalPayWithExtras(activity, placeCode, null);
    }

    public static void openPetalPayWithExtras(Activity activity, String placeCode, LinkedHashMap<String, String> extras) {
        // A null activity returns at once and no page is opened.
        if (activity == null) {
            return;
        }
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPetalPayService.class).openPetalPayPage(activity, placeCode, extras);
    }

    public static void queryOpenStatus(Context context, PetalPayOpenStatusListener listener) {
        if (context == null) {
            LogC.info(LOG_TAG, "queryOpenStatus context is null.");
            // The listener gets error("-1", reason) for a null context or a missing manager. A
            // null listener simply ends the call without a report.
            if (listener != null) {
                listener.error("-1", "context is null.");
                return;
            }
            return;
        }
        RouterPetalPayManagerApi petalPayApi = Router.getRouterPetalPayManager(context);
        if (petalPayApi == null) {
            LogC.info(LOG_TAG, "queryOpenStatus petalPayApi is null.");
            if (listener != null) {
                listener.error("-1", "petalPayApi is null.");
                return;
            }
            return;
        }
        petalPayApi.registerOpenStatusListener(context, listener);
    }

    public static void querySupportPetalPay(Context context, PetalPayUtilCallback petalPayCtrlListener) {
        // These checks and the null-manager check below all return without calling the callback,
        // so a caller gets no answer in those cases.
        if (context == null || petalPayCtrlListener == null) {
            return;
        }
        RouterPetalPayManagerApi petalPayApi = Router.getRouterPetalPayManager(context);
        if (petalPayApi == null) {
            LogC.infoWithFlag(LOG_TAG, "querySupportPetalPay petalPayApi is null", false);
            return;
        }
        boolean isSupportPetalPay = petalPayApi.isPetalPayEnabled(context);
        LogC.infoWithFlag(LOG_TAG, "querySupportPetalPay isSupportPetalPay : " + isSupportPetalPay, false);
        // Example: if isPetalPayEnabled returns false, onResult(false, text of
        // R.string.bankcard_model_not_support) is called; if it returns true, onResult(true, "")
        // is called.
        petalPayCtrlListener.onResult(isSupportPetalPay, isSupportPetalPay ? "" : context.getResources().getString(R.string.bankcard_model_not_support));
    }

    public static void queryPetalPaySupportAndBalance(Context context, PetalPaySupportAndBalanceListener callback) {
        // With a null context or callback, the service is never asked and nothing is reported
        // back.
        if (context == null || callback == null) {
            return;
        }
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPetalPayService.class).querySupportAndBalance(context, true, callback);
    }

    public static void showPetalPay(final Context context, final PetalPayUtilCallback petalPayCtrlListener) {
        LogC.infoWithFlag(LOG_TAG, "showPetalPay", false);
        if (context == null || petalPayCtrlListener == null) {
            return;
        }
        RouterPetalPayManagerApi petalPayApi = Router.getRouterPetalPayManager(context);
        if (petalPayApi == null) {
            LogC.infoWithFlag(LOG_TAG, "showPetalPay petalPayApi is null", false);
        } else {
            // The result reaches petalPayCtrlListener only through querySupportWithIndex, after
            // queryPetalPaySupport answers. A missing manager is only logged.
            petalPayApi.queryPetalPaySupport(context, index -> querySupportWithIndex(context, petalPayCtrlListener, index));
        }
    }
}
