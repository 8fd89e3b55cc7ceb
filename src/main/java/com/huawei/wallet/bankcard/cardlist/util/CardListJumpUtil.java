/*
 * Routes the wallet's "add bank card" taps and its jumps to card list, card detail, download
 * dialog and financial auth screens. handleAddCard is the main entry: it debounces, checks the
 * network, picks a card type (1 or 5), then sends visitors into a login flow and signed-in users
 * through addCardWithChecks. addCardWithChecks may go through a TA card list and login step before
 * addNfcCard builds the intent. addBankCard runs handleAddCard on a pool thread, so dialogs it
 * raises are posted back to the UI thread. The static lastClickTime is shared by all callers of
 * checkClickInterval.
 */
package com.huawei.wallet.bankcard.cardlist.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.ui.carddetail.util.JumpCardDetailUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.IEUOBCommon;
import com.huawei.wallet.business.financialcommon.api.ZapperManagerApi;
import com.huawei.wallet.business.financialcommon.api.token.ui.FinancialAuthActivity;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AddBankCardEntranceUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

public class CardListJumpUtil {
    public static final String TAG = "CardListJumpUtil";

    public static final int REQUEST_CODE = 101;

    /**
     * Action of the local broadcast sent after a visitor signs in successfully, so the home page
     * reloads its data.
     */
    public static final String REFRESH_MAINPAGE_ACTION = "com.wallet.tourst.refresh_mainpage_data";

    /**
     * Event id used for the analytics report written on each visitor-mode login attempt.
     */
    public static final String TOURIST_EVENT_ID = "tourist_yun_wei_eventid";

    /**
     * Time of the last call to checkClickInterval in milliseconds; it starts at 0, so the first
     * call is always accepted.
     */
    public static long lastClickTime = 0;

    /**
     * For isChina2 accounts only the device check decides; otherwise Huawei Pay support and
     * offline bank card support must also hold. The result picks type 1 (true) or 5 (false) in
     * handleAddCard.
     */
    public static boolean canAddCard() {
        if (AccountComonUtil.isChina2()) {
            return CommonUtil.isDeviceUnsupported();
        }
        return CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.a())
                && CommonUtil.isDeviceUnsupported()
                && SupportBusinessManager.getInstance(BaseCommonContext.a()).isOfflineBankCardSupported();
    }

    public static void handleAddCard(final Activity activity) {
        // The timestamp makes one add-card attempt's log lines share a prefix, which is also
        // passed to the TA manager and later steps.
        final String logPrefix =
                "WalletProcess|AddCard|" + System.currentTimeMillis() + "|CardAddListener|";
        // Runs first so even a rejected tap resets the debounce window.
        boolean whetherResponseClick = checkClickInterval();
        if (!whetherResponseClick) {
            LogC.infoWithFlag(TAG, logPrefix + "whetherResponseClick is false", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(activity.getApplicationContext())) {
            ToastManager
                    .showToast(activity.getApplication(), R.string.nfc_bindcard_error_no_network_failed);
            return;
        }
        // The tap is reported before any type or login decision, so it is counted whichever path
        // follows.
        ConvergenceBindCardReportUtils
                .reportWithInfo(CardBiInfo.getCardBiInfo(activity.getIntent()), "MainActivity",
                        "action_add_card_from_card_list_empty", "", "", 1, 0);
        int type;
        if (canAddCard()) {
            type = 1;
        } else {
            type = 5;
        }
        boolean isLogin = AccountManager.getInstance().isAccountLogin(activity);
        //游客模式
        if (!isLogin) {
            // Visitors are sent to routeAddCard, where type 1 or 5 leads to the login page rather
            // than opening a screen.
            routeAddCard(activity, type);
        } else {
            addCardWithChecks(activity, logPrefix, type);
        }
    }

    /**
     * Type 2 opens the add-card screen directly; every other type starts the visitor login flow
     * instead.
     */
    public static void routeAddCard(Activity activity, int type) {
        if (type == 2) {
            addNfcCard(activity, type);
        } else {
            touristModeLogin(activity, "CardAddListener");
        }
    }

    /**
     * The checks run in a fixed order and the first that matches wins: non-owner users get a tip
     * dialog, Zapper support only writes a log, non-isChina2 accounts with type 5 go to
     * card-number entry, and unsupported-device checks load the TA card list before login. Any
     * remaining case opens the add-card screen directly.
     */
    public static void addCardWithChecks(Activity activity, String logPrefix, int type) {
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.infoWithFlag(TAG, logPrefix + "This is not owner.", false);
            showOnlyOwnerTips(activity);
            return;
        }
        if (SupportBusinessManager.getInstance(BaseCommonContext.a()).isZapperSupported()) {
            LogC.infoWithFlag(TAG, logPrefix + "is Support Zapper.", false);
        } else if (!AccountComonUtil.isChina2() && type == 5) {
            AddBankCardEntranceUtil.openInputCardNum(activity, 0);
        } else if (CommonUtil.isDeviceUnsupported()) {
            // The process prefix is set before reading the card list and reset right after, so
            // only this read is tagged with the attempt's log prefix.
            WalletTaManager.getOrInitInstance(activity).setProcessPrefix(logPrefix, null);
            ArrayList<TACardInfo> list =
                    WalletTaManager.getOrInitInstance(activity).getTaCardList();
            WalletTaManager.getOrInitInstance(activity).resetProcessPrefix();
            // A null list means TA init failed; an empty list still counts as success and
            // continues to login.
            if (list == null) {
                LogC.info(TAG, logPrefix + "AddCard taInit Error can not open card");
                BaseHianalyticsUtil.reportDescription("taInit Analysis", 2,
                        "AddCard taInit Error can not open card");
                showTaInitFailDialog(activity);
            } else {
                checkLoginThenAddCard(activity, logPrefix, type);
            }
        } else {
            addNfcCard(activity, type);
        }
    }

    /**
     * Both login callbacks open the add-card screen, so it opens whether or not sign-in succeeds;
     * the login only gives the user the chance to sign in first.
     */
    public static void checkLoginThenAddCard(final Activity activity, final String logPrefix,
                                             final int type) {
        LogC.infoWithFlag(TAG, logPrefix + "Start to check login status.", false);
        NFCAccountManager.loginHwAccountDefault(activity, false, new AccountLoginCallback() {
            @Override
            public void onLoginError(int acturalResultCode) {
                jumpToNfcAddCard(activity, type);
            }

            @Override
            public void onLoginSuccess(AccountInfo loginAccountInfo) {
                jumpToNfcAddCard(activity, type);
            }
        });
    }


    /**
     * Type 5 targets the non-pay entrance activity and any other type the NFC entrance; the type
     * is also passed as an extra so the target knows which flow started it.
     */
    public static void addNfcCard(final Activity activity, final int type) {
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "context is null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "addNfcCard ,type = " + type, false);
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            LogC.infoWithFlag(TAG, "Network is not available." + type, false);
            Toast.makeText(activity,
                    com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        // Built from the caller's intent, so its extras, such as bi info, travel to the add-card
        // screen.
        SafeIntent intent = new SafeIntent(activity.getIntent());
        if (type == 5) {
            intent.setAction("com.huawei.wallet.nonpay.activity.intent.action.NON_PAY_ADD_CARD");
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.nonpay.activity.NonPayEntranceActivity");
        } else {
            intent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
            intent.setClassName("com.huawei.wallet", "com.huawei.nfc.NFCEntranceActivity");
        }
        intent.putExtra("key_nfc_add_card_type", type);
        intent.putExtra("isChild", false);
        intent.addFlags(268435456);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    //游客模式跳转界面
    public static void touristModeLogin(Context context, String pagemark) {
        BaseHianalyticsUtil.reportDescriptionWithLog(TOURIST_EVENT_ID,
                2, "tourist mode click : " + pagemark);
        // Opens the account login page; a failed login only logs its error code and leaves the
        // screen as it is.
        AccountManager.getInstance().loginHWAccountNeedPage(context, false,
                new AccountLoginCallback() {
                    @Override
                    public void onLoginError(int acturalResultCode) {
                        LogC.infoWithFlag(TAG,
                                "tourst mode login error, errorCode = " + acturalResultCode, false);
                    }

                    @Override
                    public void onLoginSuccess(AccountInfo loginAccountInfo) {
                        LogC.infoWithFlag(TAG,
                                "tourst mode login success, and send broadcast to refresh homepage data.", false);
                        Intent intent = new Intent();
                        // setPackage is guarded so a failure here still lets the refresh broadcast
                        // be sent.
                        try {
                            intent.setPackage(context.getPackageName());
                        } catch (IllegalArgumentException e) {
                            LogC.error(TAG, "loginAccountAndJumpToMainActivity setPackage exception");
                        }
                        intent.setAction(REFRESH_MAINPAGE_ACTION);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                });
    }

    public static void jumpToNfcAddCard(Activity activity, int type) {
        addNfcCard(activity, type);
    }

    /**
     * Owner and network checks run on the calling thread so their dialog or toast can show at
     * once; only handleAddCard moves to the pool thread.
     */
    public static void addBankCard(final Activity activity) {
        if (!ProductConfigUtil.isFeatureSupported()) { // owner user
            new CommonDialogManager().showOnlyOwnerDialog(activity, null);
            LogC.infoWithFlag(TAG, "!ProductConfigUtil.isOwner()", false);
        } else if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            // Work posted to the thread pool means handleAddCard and what it calls run off the UI
            // thread.
            ThreadPoolFactory.executeByType(10010, TAG, "addBankCard",
                    new WalletRunnable() {
                @Override
                public void run() {
                    handleAddCard(activity);
                }
            });
            // The banner click is reported as soon as the task is posted, not after the add-card
            // flow finishes.
            CardPackageReportUtils.reportBannerClick(activity, "Bank cards");
        } else {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
        }
    }


    // Returns false when called again within 500 ms of the previous call
    public static boolean checkClickInterval() {
        // Example: a call at 1300 after one at 1000 gives 300 and returns false, yet still stores
        // 1300, so steady rapid taps keep being rejected. Math.abs keeps a clock moved backwards
        // from giving a negative gap.
        long now = System.currentTimeMillis();
        long duration = Math.abs(now - lastClickTime);
        lastClickTime = now;
        return duration >= 500L;
    }

    public static void jumpToDownLoadDialog(Activity context, SafeIntent intent) {
        if (context == null) {
            LogC.error(TAG, "jumpToDownLoadDialogActivity activity is null");
            return;
        }
        // The caller's extras are kept while the target class is forced to the download dialog.
        Intent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(context.getApplicationContext(), DownLoadDialogActivity.class);
        SafeStartActivityUtil.startActivityPlain(context, safeIntent);
    }

    public static void jumpToDownLoadDialogForResult(Activity context, int requestCode,
                                                     Intent intent) {
        if (context == null) {
            LogC.error(TAG, "jumpToDownLoadDialogActivityForResult activity is null");
            return;
        }
        LogC.info(TAG, "jumpToDownload requestCode is " + requestCode);
        Intent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(context.getApplicationContext(), DownLoadDialogActivity.class);
        // The result comes back to the caller's onActivityResult under the given requestCode.
        SafeStartActivityUtil.startActivityForResultPlain(context, safeIntent, requestCode);
    }

    /**
     * Always asks for a progress display during auth.
     */
    public static void jumpToFinancialAuth(Activity context) {
        if (context == null) {
            LogC.error(TAG, "jumpToFinancialAuthActivity activity is null");
            return;
        }
        jumpToFinancialAuthWithProgress(context, true);
    }

    public static void jumpToFinancialAuthWithProgress(Activity context, boolean needShowProgress) {
        if (context == null) {
            LogC.error(TAG, "jumpToFinancialAuthActivity activity is null");
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.putExtra("needShowProgress", needShowProgress);
        intent.setClass(context, FinancialAuthActivity.class);
        // Request code 12201 is the code the caller's onActivityResult sees when auth returns.
        SafeStartActivityUtil.startActivityForResultPlain(context, intent, 12201);
    }

    @HAInstrumented
    public static void dismissDialogOnClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }


    /**
     * A single confirm button with a null listener, so pressing it just closes the dialog.
     */
    public static void showOnlyOwnerTips(Activity activity) {
        if (activity == null) {
            return;
        }
        Resources res = activity.getResources();
        if (res == null) {
            return;
        }

        HwDialogInterface alertDialog = WidgetBuilder.createDialog(activity);
        alertDialog.setMessage(res.getString(R.string.only_owner_use_tips));
        alertDialog.setPositiveButton(res.getString(
                R.string.alert_dialog_delivery_address_expired_confirm), null);
        alertDialog.show();
    }

    /**
     * Posted to the UI thread because addCardWithChecks may be reached from the pool thread
     * started in addBankCard.
     */
    public static void showTaInitFailDialog(Activity activity) {
        activity.runOnUiThread(() -> {
            HwDialogInterface alertDialog = WidgetBuilder.createDialog(activity);
            // Not cancelable, so the user must press the button to close it.
            alertDialog.setCancelable(false);
            alertDialog.setMessage(activity.getString(ResourceUtil
                    .getStringId(activity, "transportation_traffic_ta_init_fail")));
            alertDialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok,
                    (dialog, which) -> dismissDialogOnClick(dialog, which));
            alertDialog.show();
        });
    }

    /**
     * Opens the bank card list, carrying the caller's bi info.
     */
    public static void jumpToCardList(Activity activity) {
        jumpToCardList(activity, false);
    }

    /**
     * Opens the bank card list, carrying the caller's bi info; finishCaller also closes the
     * calling screen.
     */
    public static void jumpToCardList(Activity activity, boolean finishCaller) {
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "jumpToCardList activity is null", false);
            return;
        }
        Bundle extras = new Bundle();
        extras.putParcelable("key_bi_info", CardBiInfo.getCardBiInfo(activity.getIntent()));
        // The clear-top flag brings an existing card list screen forward instead of stacking a
        // second one.
        BatchCardUtil.jumpBankCardPackageListActivity(activity, extras, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (finishCaller) {
            activity.finish();
        }
    }

    /**
     * The card must be non-null with an aid or a wallet card id; otherwise nothing opens. A brand
     * 31 card with a reference id opens Zapper and skips the detail screen; card type 5 goes to
     * the EUOB bank class with its aid as account id, any other type to the common detail class.
     */
    public static void jumpToCardDetail(Activity context, UniCardInfo cardInfo) {
        if (cardInfo == null || (StringUtil.isEmpty(cardInfo.getAid(), true)
                && StringUtil.isEmpty(cardInfo.getWalletCardId(), true))) {
            LogC.errorWithFlagRaw(TAG, "startDetailForOffLineCard,the clicked card info is illegal.", false);
            return;
        }
        ConvergenceBindCardReportUtils
                .reportWithInfo(CardBiInfo.getCardBiInfo(context.getIntent()), "MainActivity",
                        "card_list_click_to_card_detail", cardInfo.getName(),
                        cardInfo.getBankIssuerID(), 1, cardInfo.getCardType());
        // Copies the caller's intent so its extras reach the detail screen along with the card.
        Intent intent = new Intent(context.getIntent());
        intent.putExtra("uniCardInfo", cardInfo);
        if (!StringUtil.isEmpty(cardInfo.getReferenceId(), false)) {
            BaseCardInfo walletCardInfo = WalletCardInfoManagerUtil.getCard(
                    BaseCommonContext.a(), cardInfo.getReferenceId());
            // The Zapper path returns here, so the detail report above is still sent but no detail
            // screen opens.
            if (BankCardTypeUtil.isBrand31Card(walletCardInfo)) {
                FinancialApiManager.getApi(ZapperManagerApi.class)
                        .openZapper(context, walletCardInfo.getReferenceId());
                return;
            }
        }
        if (cardInfo.getCardType() == 5) {
            intent.putExtra("euobAccountId", cardInfo.getAid());
        }
        intent.setClass(context, cardInfo.getCardType() == 5
                ? FinancialApiManager.getApi(IEUOBCommon.class).getBankClass()
                : JumpCardDetailUtil.getCardDetailClass());
        try {
            intent.setPackage(context.getPackageName());
        } catch (IllegalArgumentException exception) {
            LogC.error(TAG, "startDetailForOffLineCard setPackage exception");
        }
        SafeStartActivityUtil.startActivityPlain(context, intent);
    }

}
