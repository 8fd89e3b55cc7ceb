/*
 * Routes an external entry, identified by an action string, to the matching wallet screen. One
 * lazily created shared instance holds the routing state: callers set clearTaskFlag,
 * subRedirectUrl, pendingMainJump and healthCodeParams, then call jumpFACard, which dispatches on
 * the action and sets skipFinish for some routes. Actions it does not match directly go to
 * jumpToOtherFA, and child-mode card-package requests go through jumpToHomeHiCloudActivity;
 * several paths end in jumpToMainView. The health-code route either opens the swipe screen at once
 * or runs an asynchronous support query whose callback picks the next screen and finishes the
 * entry activity.
 */
package com.huawei.wallet.ui.balance.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionSupportCallback;
import com.huawei.wallet.epidemicprevention.logic.QuerySupportedEpCardRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.ui.balance.ThirdInvokeActivity;
import com.huawei.wallet.ui.balance.thirdinvoke.ThirdInvokeActivityJumpUtil;
import com.huawei.wallet.usercenter.epidemic.EpObtainingHealthCodeActivity;
import com.huawei.wallet.usercenter.epidemic.EpidemicPreventionUtil;
import com.huawei.wallet.usercenter.facard.operator.FAJumpOperator;
import com.huawei.wallet.usercenter.facard.operator.FaJumpRechargeOperator;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;

import java.lang.ref.WeakReference;

public class ThirdInvokeJumpFAUtil {
    public static final String TAG = "ThirdInvokeJumpUtil";

    public static final String ACTION_FA_PAY = "com.huawei.pay.intent.action.FA_PAY";

    public static final String ACTION_FA_RIDE = "com.huawei.nfc.intent.action.FA_RIDE";

    public static final String ACTION_FA_OPEN_DOOR = "com.huawei.nfc.intent.action.FA_OPEN_DOOR";

    public static final String ACTION_FA_CARD_PACKAGE = "com.huawei.wallet.intent.action.FA_CARD_PACKAGE";

    public static final String ACTION_FA_HUAWEI_CARD = "com.huawei.pay.intent.action.FA_HUAWEI_CARD";

    public static final String ACTION_FA_NEW_HEALTH_CODE = "com.huawei.wallet.intent.action.FA_NEW_HEALTH_CODE";

    public static final String ACTION_FA_HUAWEICARD = "com.huawei.huaweicard.intent.action.FA_HUAWEICARD";

    public static final String ACTION_RECHARGE_CENTER = "com.huawei.wallet.action.RECHARGE_CENTER";

    public static final String KEY_OPERATION = "operation";

    public static final String KEY_ACT_FLAG = "act_flag";

    public static final String ACT_FLAG_VALUE = "1";

    /**
     * A zero-length array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed; the double-checked getInstance relies on this.
     */
    public static volatile ThirdInvokeJumpFAUtil instance;

    /**
     * This and the following public fields live on the single shared instance, so values set by
     * one caller persist into later jumps until they are overwritten or reset.
     */
    public boolean clearTaskFlag = false;

    public String subRedirectUrl = "";

    public boolean pendingMainJump = false;

    public boolean skipFinish = false;

    public String healthCodeParams = "";

    public static void openSwipeActivity() {
        startSwipeActivity();
    }

    public static ThirdInvokeJumpFAUtil getInstance() {
        // The unlocked test avoids taking the lock once the instance exists, and the second test
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ThirdInvokeJumpFAUtil();
                }
            }
        }
        return instance;
    }

    public static void startSwipeActivity() {
        LogC.info(TAG, "have health code, jump to SwipeActivity. ");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName("com.huawei.wallet",
                "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        safeIntent.putExtra("target_transaction_card_aid", "A0000003964D343D1052544141435383");
        safeIntent.putExtra("jump_src", "healthCode");
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getContext(), safeIntent);
    }

    public void resetSkipFinish() {
        this.skipFinish = false;
    }

    public void jumpFACard(Activity activity, String invokeAction, String schemeValue) {
        // Reset first so that a value left by an earlier jump does not carry over. Only the two
        // actions below and the FA_HUAWEICARD and recharge routes in jumpToOtherFA set it back to
        // true.
        this.skipFinish = false;
        // invokeAction must be non-null because equals is called on it, and matching is exact and
        // case-sensitive.
        if (invokeAction.equals(ACTION_FA_PAY)) {
            FAJumpOperator.jumpToPay(activity);
        } else if (invokeAction.equals(ACTION_FA_RIDE)) {
            FAJumpOperator.jumpToTrafficCard(activity);
        } else if (invokeAction.equals(ACTION_FA_OPEN_DOOR)) {
            FAJumpOperator.jumpToKeyCard(activity);
        } else if (invokeAction.equals(ACTION_FA_CARD_PACKAGE)) {
            // When the "child_mode_on" account preference is set, the card package is not opened.
            // The request goes to jumpToHomeHiCloudActivity and returns before the log line.
            if (AccountPreferences.getInstance(BaseCommonContext.getContext())
                    .getBoolean("child_mode_on", Boolean.FALSE)) {
                jumpToHomeHiCloudActivity(activity, schemeValue);
                return;
            }
            FAJumpOperator.openCardPackage(activity);
        } else if (invokeAction.equals(ACTION_FA_HUAWEI_CARD)) {
            FAJumpOperator.openHuaweiCardFromFaCard(activity);
            this.skipFinish = true;
        } else if (invokeAction.equals(ACTION_FA_NEW_HEALTH_CODE)) {
            jumpToHealthCode(activity);
            // Set after jumpToHealthCode returns, so the flag is true whether that call already
            // finished the activity or only queued the asynchronous query.
            this.skipFinish = true;
        } else {
            jumpToOtherFA(activity, invokeAction);
        }
        LogC.info(TAG,
                "jumpFACard, invokeAction, mSkipFinish: " + invokeAction + ", " + this.skipFinish);
    }

    public final void jumpToHealthCode(Activity activity) {
        // With a cached health code, the swipe screen opens immediately and a ThirdInvokeActivity
        // caller is finished here. Otherwise the callback does the same after the support query.
        if (EpHealthCodeUtils.isHaveHealthCodeFromCache()) {
            LogC.info(TAG, "jumpToHealthCode haveHealthCode startSwipeActivity.");
            startSwipeActivity();
            if (activity instanceof ThirdInvokeActivity) {
                LogC.info(TAG, "activity is ThirdInvokeActivity");
                activity.finish();
            }
            return;
        }
        // The callback captures healthCodeParams as it is at this moment, so later changes to the
        // field do not reach a query already running.
        ThreadPoolFactory.executeByType(10010, TAG, "jumpToHealthCode",
                new QuerySupportedEpCardRunnable(BaseCommonContext.getContext(),
                        new FaEpidemicPreventionSupportCallback(activity,
                                this.healthCodeParams)));
    }

    public void jump(Activity activity) {
        jumpToMainView(activity);
    }

    public void jumpToMainView(Activity activity) {
        // Records the entry with source "Push" or "App", as chosen by getJumpSource, before
        // starting the main screen.
        WalletPublicEntranceCommonUtil.handEntry(
                "com.huawei.wallet.ui.balance.ThirdInvokeActivity",
                "com.huawei.wallet.view.MainActivity", ThirdInvokeUtil.getJumpSource(activity),
                UrlUtil.getExternalPackageName(activity));
        SafeIntent intentMainActivity = new SafeIntent(new Intent());
        intentMainActivity.setClassName(BaseCommonContext.getContext(),
                "com.huawei.wallet.view.MainActivity");
        intentMainActivity.setAction("com.huawei.oto.intent.action.OTO_HOME");
        intentMainActivity.putExtra("key_third_invoke", true);
        // Either trigger adds the task flags. For example, a link with act_flag=1 gets them even
        // when clearTaskFlag is false.
        if (TextUtils
                .equals(ThirdInvokeUtil.getUrlParam(activity, KEY_ACT_FLAG), ACT_FLAG_VALUE)
                || this.clearTaskFlag) {
            LogC.infoWithFlag(TAG,
                    "start main activity with flag_activity_clear_task and flag_activity_new_task",
                    false);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            intentMainActivity.addFlags(268468224);
        }
        SafeStartActivityUtil.startActivityPlain(activity, intentMainActivity);
    }

    public void jumpToHomeHiCloudActivity(Activity activity, String schemeValue) {
        // When schemeValue is the MAINACTIVITY action and the URL operation is "openBankCard", the
        // bank-card add flow starts through the listener's onClick with a null view, and the main
        // screen is skipped.
        if ("com.huawei.pay.intent.action.MAINACTIVITY".equals(schemeValue) && TextUtils
                .equals(ThirdInvokeUtil.getUrlParam(activity, KEY_OPERATION), "openBankCard")) {
            new BankCardAddListener(BaseCommonContext.getContext()).onClick(null);
            return;
        }
        try {
            SafeIntent intent = new SafeIntent(activity.getIntent());
            // A true extra records the entry and opens the home screen through
            // ThirdInvokeActivityJumpUtil. A false or missing extra falls back to jumpToMainView.
            boolean isFromHiCloud = intent.getBooleanExtra("HiCloud", false);
            if (isFromHiCloud) {
                WalletPublicEntranceCommonUtil.handEntry(
                        "com.huawei.wallet.ui.balance.ThirdInvokeActivity",
                        "com.huawei.wallet.view.MainActivity",
                        ThirdInvokeUtil.getJumpSource(activity),
                        UrlUtil.getExternalPackageName(activity));
                ThirdInvokeActivityJumpUtil.jumpToOtoHome(activity);
            } else {
                jumpToMainView(activity);
            }
        } catch (Exception e) {
            // Any exception on either route is logged and swallowed, so the caller gets no signal
            // that no screen started.
            LogC.errorWithFlagRaw(TAG,
                    "Hit Exception when jumpToHomeHiCloudActivity in jumpToMainView", false);
        }
    }

    public final void jumpToOtherFA(Activity activity, String invokeAction) {
        // Message-code entries are tried in order: a non-empty subRedirectUrl opens that service
        // card; otherwise a pending main jump is cleared, so it fires once, and opens the main
        // view; otherwise the message list opens.
        if (invokeAction.equals("com.huawei.wallet.intent.action.FA_MESSAGE_CODE")) {
            if (!TextUtils.isEmpty(this.subRedirectUrl)) {
                BaseServiceCardBean serviceCardBean = new BaseServiceCardBean();
                serviceCardBean.setSubRedirectUrl(this.subRedirectUrl);
                LoadIconListUtil.getServiceCard().jumpToServiceCard(activity, serviceCardBean);
            } else if (this.pendingMainJump) {
                this.pendingMainJump = false;
                jumpToMainView(activity);
            } else {
                FAJumpOperator.jumpToMessageList(activity);
            }
        } else if (invokeAction.equals(ACTION_FA_HUAWEICARD)) {
            FAJumpOperator.openHuaweiCard(activity);
            this.skipFinish = true;
        } else if (invokeAction.equals(ACTION_RECHARGE_CENTER)) {
            FaJumpRechargeOperator.jumpToRechargeCenter(activity);
            this.skipFinish = true;
        }
    }

    public static class FaEpidemicPreventionSupportCallback
            implements EpidemicPreventionSupportCallback {
        /**
         * A weak reference keeps the pending query from holding the activity alive. get may return
         * null once the activity is collected, and the finish step below then does nothing.
         */
        public final WeakReference<Activity> activityRef;

        public final String params;

        public FaEpidemicPreventionSupportCallback(Activity activity, String healthCodeParams) {
            this.activityRef = new WeakReference<>(activity);
            this.params = healthCodeParams;
        }

        @Override
        public void onSupportChecked(boolean isSupport) {
            // When support is confirmed, the cache is checked again: a health code now present
            // opens the swipe screen, otherwise EpObtainingHealthCodeActivity starts. Both start
            // from the application context.
            if (isSupport) {
                LogC.info(ThirdInvokeJumpFAUtil.TAG, "support EpCard. ");
                boolean isHaveHealthCode = EpHealthCodeUtils.isHaveHealthCodeFromCache();
                if (isHaveHealthCode) {
                    ThirdInvokeJumpFAUtil.openSwipeActivity();
                } else {
                    LogC.info(ThirdInvokeJumpFAUtil.TAG,
                            "don't have health code, jump to EpObtainingHealthCodeActivity. ");
                    Intent intentObtainHealthCode = new Intent(BaseCommonContext.getContext(),
                            EpObtainingHealthCodeActivity.class);
                    SafeStartActivityUtil.startContextActivity(BaseCommonContext.getContext(),
                            intentObtainHealthCode);
                }
            } else {
                LogC.info(ThirdInvokeJumpFAUtil.TAG, "not support EpCard, jump to fast app. ");
                // Without support, jumpFastApp receives the stored params and the activity from
                // the weak reference, which may already be null.
                EpidemicPreventionUtil.jumpFastApp(this.activityRef.get(), this.params,
                        "click params for health code", null);
            }
            // Runs after every branch, but finishes the activity only when it is still reachable
            // and is a ThirdInvokeActivity.
            Activity tempActivity = this.activityRef.get();
            if (tempActivity instanceof ThirdInvokeActivity) {
                LogC.info(ThirdInvokeJumpFAUtil.TAG, "activity is ThirdInvokeActivity");
                tempActivity.finish();
            }
        }
    }
}
