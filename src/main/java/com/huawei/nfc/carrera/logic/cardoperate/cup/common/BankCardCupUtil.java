package com.huawei.nfc.carrera.logic.cardoperate.cup.common;

import android.content.Context;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPServiceImp;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

/**
 * Helpers for the bank card (UnionPay and Inside) results.
 */
public final class BankCardCupUtil {
    private BankCardCupUtil() {
    }

    /** True when the result carries a code with the value of code. */
    public static boolean compareCode(OperationResult result, ResultCode code) {
        if (result == null || result.getCode() == null || code == null) {
            return false;
        }
        return code.getValue() != null && code.getValue().equals(result.getCode().getValue());
    }

    /** Reads the secure element's CPLC off the calling thread and hands it (or null) to the callback. */
    public static void queryCplc(final Context context, final CommOneCallback<String> callback) {
        if (context == null || callback == null) {
            return;
        }
        ThreadPoolManager.getInstance().execute(() -> callback.callback(ESEInfoManager.getInstance(context).queryCplc()));
    }

    /** Key of the user's choice to sync bank cards (setCardSyncEnabled). */
    public static final String CARD_SYNC_ENABLED_KEY = "bank_card_sync_enabled";

    /**
     * Asks the CUP service for the card state off the calling thread; the callback (may be null)
     * gets the status the service answers.
     */
    public static void refreshCardStatus(final Context context, boolean isForce, final CommOneCallback<Integer> callback) {
        if (context == null) {
            return;
        }
        ThreadPoolManager.getInstance().execute(() -> {
            CUPServiceImp service = new CUPServiceImp(context);
            service.refreshCardState();
            if (callback != null) {
                callback.callback(service.getCardStatus());
            }
        });
    }

    /** Refreshes the state of the CUP cards (see refreshCardStatus). */
    public static void refreshCupCardStatus(Context context, boolean isForce, CommOneCallback<Integer> callback) {
        refreshCardStatus(context, isForce, callback);
    }

    /** Cards left in a CUP error state (95 to 98) get their state asked again of the CUP service. */
    public static void checkCupInterruptedCard(Context context, boolean isForce, CommOneCallback<Integer> callback) {
        refreshCardStatus(context, isForce, callback);
    }

    /** The TEE id of this device. No TEE is reachable here, so the callback gets null. */
    public static void queryTeeId(Context context, CommOneCallback<Object> callback) {
        if (callback != null) {
            ThreadPoolManager.getInstance().execute(() -> callback.callback(null));
        }
    }

    /** Whether the CUP environment is ready on this device: its SSD has been created. */
    public static void queryCupEnvironment(CommOneCallback<Boolean> callback) {
        if (callback == null) {
            return;
        }
        Context context = BaseCommonContext.getContext();
        ThreadPoolManager.getInstance().execute(() -> callback.callback(CupServiceInitCheckerBase.isCupServiceInited(context)));
    }

    /** Bank cards are supported when the CUP environment is ready or the device supports Huawei Pay. */
    public static void checkBankCardSupport(boolean isCupReady, CommOneCallback<Boolean> callback) {
        if (callback == null) {
            return;
        }
        callback.callback(isCupReady || CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.getContext()));
    }

    /** Binding a bank card needs a device that supports Huawei Pay. */
    public static void checkBindSupport(CommOneCallback<Boolean> callback) {
        if (callback != null) {
            callback.callback(CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.getContext()));
        }
    }

    /** UnionPay is supported in CUP mode once the CUP service is initialized. */
    public static void checkUnionPaySupport(CommOneCallback<Boolean> callback) {
        if (callback != null) {
            callback.callback(CommonUtil.isCupMode()
                && CupServiceInitCheckerBase.isCupServiceInited(BaseCommonContext.getContext()));
        }
    }

    /** Stores the user's choice to sync bank cards; the callback gets true once it is stored. */
    public static void setCardSyncEnabled(Context context, boolean isSyncCard, CommOneCallback callback) {
        if (context == null) {
            return;
        }
        NFCPreferences.getInstance(context).putBoolean(CARD_SYNC_ENABLED_KEY, isSyncCard);
        if (callback != null) {
            callback.callback(Boolean.TRUE);
        }
    }
}
