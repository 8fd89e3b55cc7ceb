/*
 * Implements the protocol-facing pay-change manager as a process-wide singleton that holds one
 * context. Its methods either read or write the locally stored open-status flags through
 * PayChangeCommonUtil, start activities with SafeIntent-wrapped intents, run work on the thread
 * pool, or forward coin-pay calls to the manager that FinancialRouter returns. isPayChangeCard
 * classifies a card by its bank product ID and, for one specific ID, rewrites that ID both on the
 * passed card and in the TA card store. Apart from the stored context, the class keeps no state of
 * its own.
 */
package com.huawei.wallet.business.paychange.api.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.protocol.BasePayChangeManagerApi;
import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.protocol.listener.PayChangeCoinPayInfoCallback;
import com.huawei.protocol.listener.PayChangeRedPackageListener;
import com.huawei.protocol.listener.PayChangeStatusListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountRemoveManager;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeActivity;
import com.huawei.wallet.business.paychange.function.activity.task.PayChangeAccountTask;
import com.huawei.wallet.business.paychange.function.activity.ui.ActivityWithdrawActivity;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityAwardManager;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeOpenAccountResultActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.Map;

/**
 * Basic Paychange Manager
 *
 */
public class BasePayChangeManager implements BasePayChangeManagerApi {
    /**
     * volatile so that the double-checked creation in getInstance never hands another thread a
     * partly constructed object.
     */
    public static volatile BasePayChangeManager mInstance;

    /**
     * Zero-length array used only as the monitor for instance creation.
     */
    public static final byte[] LOCK = new byte[0];

    public static final String TAG = "BasePayChangeManager";

    /**
     * Holds the application context when an Activity is passed, so the singleton does not keep
     * that Activity alive; it is null if null was passed.
     */
    public final Context mContext;

    public BasePayChangeManager(Context mContext) {
        if (mContext instanceof Activity) {
            this.mContext = mContext.getApplicationContext();
        } else {
            this.mContext = mContext;
        }
        if (this.mContext != null) {
            LogPayChange.info(TAG, "mContext is not null -- ", false);
        }
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from creating two instances. Only the first call's
     * context is kept; later context arguments are ignored.
     */
    public static BasePayChangeManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    mInstance = new BasePayChangeManager(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void queryOpenStatus(Context context, PayChangeStatusListener listener) {
        LogPayChange.info(TAG, "queryOpenStatus -- ", false);
        // Traced: support flag off gives "-1"; flag on and any account opened gives "0"; flag on
        // with no account gives "-2". The support check reads the stored context, not the context
        // argument.
        String status = "-1";

        boolean isSupport = PayChangeCommonUtil.isSupportPayChangeSp(this.mContext);
        LogPayChange.info(TAG, "the local support is " + isSupport, false);
        if (isSupport) {
            boolean isOpenBank = PayChangeCommonUtil.isAnyAccountOpened();
            LogPayChange.info(TAG, "queryOpenStatus isOpenBank " + isOpenBank, false);
            status = isOpenBank ? "0" : "-2";
        }

        // With a null listener the status is computed and then dropped.
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    @Override
    public void noticePetalPayCreateAccount(Context context) {
        LogPayChange.info(TAG, "noticePetalPayCreateAccount", false);
        // Creating and cancelling only flip the same stored flag that setPetalPayOpenStatusCache
        // writes and getPetalPayOpenStatusCache reads.
        PayChangeCommonUtil.setPetalAccountOpened(context, true);
    }

    @Override
    public void noticePetalPayCancelAccount(Context context) {
        LogPayChange.info(TAG, "noticePetalPayCancelAccount", false);
        PayChangeCommonUtil.setPetalAccountOpened(context, false);
    }

    @Override
    public void jumpToPetalPayRedPacket(Context context) {
        LogPayChange.info(TAG, "PetalPayRedPacketActivity", false);
        PaychangeJumpPageUtil.getInstance().jumpToMergeRedPacketWithCheck(context);
    }

    @Override
    public void showRedPackPoint(Context context, PayChangeRedPackageListener listener) {
        LogPayChange.info(TAG, "showRedPackPoint", false);
        // Each call builds its own ActivityAwardManager, so listeners from separate calls are held
        // by separate managers.
        ActivityAwardManager awardManager = new ActivityAwardManager(context);
        awardManager.setRedPackageListener(listener);
        awardManager.initialize();
    }

    @Override
    @Deprecated
    public void jumpMergeHomePage(Context context) {
        LogPayChange.info(TAG, "jumpMergeHomePage", false);
        Intent jumpIntent = new Intent();
        Intent intent1 = new SafeIntent(jumpIntent);
        // Targets the main activity by class name inside the caller's package;
        // jumpUnRegisterHomePage builds and starts the identical intent.
        intent1.setClassName(context.getPackageName(), "com.huawei.wallet.view.MainActivity");
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // 若任务栈中已有所需的activity 清除上层activity
        SafeStartActivityUtil.startContextActivity(context, intent1);
    }

    @Override
    @Deprecated
    public void jumpUnRegisterHomePage(Context context) {
        LogPayChange.info(TAG, "jumpUnRegisterHomePage", false);
        Intent jumpIntent = new Intent();
        Intent intent1 = new SafeIntent(jumpIntent);
        intent1.setClassName(context.getPackageName(), "com.huawei.wallet.view.MainActivity");
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // 若任务栈中已有所需的activity 清除上层activity
        SafeStartActivityUtil.startContextActivity(context, intent1);
    }

    @Override
    public void enterRegisterResultPage(Context context) {
        LogPayChange.info(TAG, "enterRegisterResultPage", false);
        // Any open PayChangeHomeActivity is finished first, so it does not stay beneath the result
        // page.
        WalletActivityManager.finishActivitiesByClassName(PayChangeHomeActivity.class.getName());
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, MergeOpenAccountResultActivity.class);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    @Override
    public void jumpToPayChangeRedPacketDetail(Context context) {

        // The task runs on a pooled thread rather than the caller's, and this method returns
        // before it finishes.
        ThreadPoolFactory.executeByType(10010, TAG, "jumpToLookPaychangeRedPakcetDetail",
                new PayChangeAccountTask(context));
    }

    @Override
    public void setPetalPayOpenStatusCache(Context context, boolean isOpened) {
        LogPayChange.info(TAG, "setPetalPayOpenStatusCache:" + isOpened, false);
        PayChangeCommonUtil.setPetalAccountOpened(context, isOpened);
    }

    @Override
    public boolean getPetalPayOpenStatusCache(Context context) {
        boolean isOpened = PayChangeCommonUtil.isPetalAccountOpened(context);
        LogPayChange.info(TAG, "getPetalPayOpenStatusCache:" + isOpened, false);
        return isOpened;
    }

    @Override
    public void openFinancialRoute(Activity activity, Map<String, String> params) {
        // The coin-pay entry points here hold no logic; they fetch the manager from
        // FinancialRouter on each call and forward to it.
        FinancialRouter.getPayChangeManager(activity).startCoinPay(activity, params);
    }

    @Override
    public void queryCoinPayInfo(Context context, boolean isCacheAvailable, PayChangeCoinPayInfoCallback callback) {
        FinancialRouter.getPayChangeManager(context).queryCoinPayInfo(context, isCacheAvailable, callback);
    }

    @Override
    public void payByCoin(Context context, Map<String, Object> params, CoinPayResultCallBack callBack) {
        // The context goes only to the router lookup; the forwarded call gets just the params and
        // callback.
        FinancialRouter.getPayChangeManager(context).payWithCoin(params, callBack);
    }

    @Override
    public boolean isPayChangeCard(@NonNull UniCardInfo uniCardInfo) {
        // Checks run in order: an empty ID is false, the fixed Lite prefix is true, the one exact
        // ID below is rewritten and is true, and the _paychange suffix is true; anything else is
        // false. For example, "abc_paychange" gives true and "abc" gives false.
        String productId = uniCardInfo.getBankProductID();
        if (StringUtil.isEmpty(productId)) {
            return false;
        }
        if (productId.startsWith("HuaweiCard_Lite")) {
            return true;
        }
        if (productId.equals("030600002")) {
            // The passed card's ID is rewritten before the TA lookup, so the caller sees the new
            // ID even when no TA record is found.
            uniCardInfo.setBankProductID("HuaweiCard_Lite_CGB");
            TACardInfo mTACardInfo = WalletTaManager.getOrInitInstance(mContext)
                    .queryCardByReference(uniCardInfo.getReferenceId());
            // A missing TA record still yields true; only the store update is skipped.
            if (mTACardInfo == null) {
                LogC.error(TAG, "TA card info is empty, skip update");
                return true;
            }
            mTACardInfo.setProductId("HuaweiCard_Lite_CGB");
            WalletTaManager.getOrInitInstance(mContext).updateCardInfo(mTACardInfo);
            return true;
        }

        if (productId.endsWith("_paychange")) {
            return true;
        }
        return false;
    }

    @Override
    public void jumpToActivityWithdraw(Activity activity) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, ActivityWithdrawActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @Override
    public void accountRemove(Context context, Intent intent) {
        LogPayChange.info(TAG, "accountRemove -- ", false);
        // The intent is handed unchanged to PayChangeAccountRemoveManager.
        PayChangeAccountRemoveManager.handleAccountRemove(context, intent);
    }
}
