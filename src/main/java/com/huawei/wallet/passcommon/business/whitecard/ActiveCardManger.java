/*
 * Runs the pre-checks and activation for a pass card, then reports the outcome through callbacks,
 * dialogs and analytics. startActivation picks a pre-check path by nfcType. For "M1" it checks the
 * stored access cards and the card limit. For any other type, a worker thread loads reserve info
 * and the account's cards, may offer to clear cards held by other users or devices, and checks the
 * issuer. Pre-checks end in preCheckCallback with 100 or 200; activation runs in
 * startActiveAccessCard or startActiveNfcCard. Worker threads report only by posting status codes
 * to StatusHandler, which turns them into progress changes, failure pages and resultCallback
 * calls.
 */
package com.huawei.wallet.passcommon.business.whitecard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryIssuerInfoRequest;
import com.huawei.nfc.carrera.server.card.response.IssuerInfoServerItem;
import com.huawei.nfc.carrera.server.card.response.QueryIssuerInfoResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCWriteCardFailedActivity;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Depends on a BaseActivity context: activity and whiteCardActivator are set only in that case,
 * and the dialog, progress and activation paths use them. The pass fields are filled by
 * refreshPassInfo and read by every path.
 */
public class ActiveCardManger {
    public static final String TAG = "ActiveCardManger";

    /**
     * Status codes double as StatusHandler message "what" values; 4 is unused by the handler and
     * falls to its default case.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_ACTIVATING = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_SUCCESS = 3;

    public static final int STATUS_SHOW_PROGRESS = 5;

    public static final int STATUS_HIDE_PROGRESS = 6;

    public static final int STATUS_ORDER_NONE = 7;

    /**
     * Has the same value as STATUS_SUCCESS, the message posted after a successful activation.
     */
    public static final int ACTIVE_SUCCESS_CODE = 3;

    /**
     * The pre-check result for the access-card path, also stored in activeCardType and passed to
     * the failure page so a retry knows which path to take.
     */
    public static final int TYPE_ACCESS_CARD = 100;

    public static final int TYPE_NFC_CARD = 200;

    /**
     * A static lock shared by every instance, so issuer lists fetched by two managers at once are
     * saved one after the other.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Created lazily and reused by the clean and move-in dialogs, so each call overwrites the
     * previous message and buttons. showForbidDialog always replaces it with a new instance.
     */
    public HwDialogInterface dialog;

    public Context context;

    public BaseActivity activity;

    public String passType;

    public String passId;

    public String passGroup;

    /**
     * Only the exact value "M1" selects the access-card pre-check in startActivation; null or any
     * other value takes the oversea path.
     */
    public String nfcType;

    /**
     * The source pass type, resolved from passType and passId; it is also used as the AID for
     * looking up cardTypeCode.
     */
    public String cardKey;

    /**
     * Handed to the activator as its token before each NFC activation and passed to the failure
     * page.
     */
    public String serialNumber;

    public StatusHandler statusHandler;

    /**
     * Loaded on the worker thread in startOverseaActive. A multiple-devices status of exactly "0"
     * routes the flow to the other-device clean-up dialogs; null counts as "not 0".
     */
    public ReserveInfo reserveInfo;

    /**
     * The pass type used in analytics reports, chosen by resolvePassType.
     */
    public String reportPassType;

    public ActiveResultCallback resultCallback;

    public ActivePreCheckCallBack preCheckCallback;

    public ActivePreCheckCancelDeleteCallBack cancelDeleteCallback;

    public OnActivatedListener onActivatedListener;

    /**
     * Filled only by checkAccessCardSpace and later handed whole to nullifyCards, so it must be
     * set before deleteAllAccessCards runs.
     */
    public ArrayList<TACardInfo> taCardList;

    /**
     * Filled only in startOverseaActive and used by deleteOtherUserApplets as the list to delete.
     */
    public List<TACardInfo> accessCardList;

    public WhiteCardActivator whiteCardActivator;

    /**
     * Stays null until refreshPassInfo finds a card for cardKey, and keeps its old value when no
     * card is found.
     */
    public String cardTypeCode;

    /**
     * When true, handleActiveSuccess closes the progress after success; when false the progress
     * stays for the caller to close.
     */
    public boolean autoFinish = true;
    /**
     * Read by the cancel button listener: when set, cancelling a clean dialog is reported as an
     * activation failure and opens the failure page.
     */
    public boolean failOnCancel = false;

    /**
     * -1 until StatusHandler sets it to 1 (activating) or 5 (progress shown); no other status code
     * is stored here.
     */
    public int activeStatus = -1;

    /**
     * 0 until an activation starts, then 100 or 200, forwarded to the failure page as
     * "activeCardType".
     */
    public int activeCardType = 0;

    /** When cleared, activation shows no progress dialog (the caller shows its own). */
    public boolean showDialog = true;

    /** When cleared, the oversea activation skips the check of cards already on the account. */
    public boolean checkCardEnabled = true;

    /**
     * The handler is built here, so it binds to the Looper of the constructing thread, which must
     * therefore have one; status messages posted from worker threads are handled there.
     */
    public ActiveCardManger(Context context) {
        this.context = context;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            whiteCardActivator = new WhiteCardActivator(activity);
        }
        statusHandler = new StatusHandler(this);
    }

    /**
     * Posts to the UI thread because the oversea path calls this from a pool worker.
     */
    public final void showCleanAccessCardDialog(final boolean needCheckIsCarkey, final boolean isCarkey) {
        UIUtil.runOnUiThread(() -> showCleanAccessDialog(needCheckIsCarkey, isCarkey));
    }

    public final void startCleanOtherDeviceDialog() {
        // Runs checkOtherDeviceCredential on the pool; that check only hops to the UI thread when
        // a dialog is needed.
        ThreadPoolFactory.executeByType(10010, TAG, "showCleanOtherDeviceCardDialog", () -> checkOtherDeviceCredential());
    }

    /**
     * Both parameters are ignored; the dialog always shows the same message, and its button only
     * closes the progress.
     */
    public final void showForbidDialog(String issuerKey, int feature) {
        LogC.infoWithFlag(TAG, "showForbidDialog: ", false);
        this.dialog = WidgetBuilder.createDialog(this.context);
        this.dialog.setMessage(R.string.addcard_reach_nxp_max_size);
        dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, (dialog, which) -> onForbidDialogClick(dialog, which));
        this.dialog.show();
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setCheckCardEnabled(boolean checkCardEnabled) {
        this.checkCardEnabled = checkCardEnabled;
    }

    /**
     * The resource string is formatted with the single argument 1, using Locale.ENGLISH so digits
     * do not depend on the device locale.
     */
    public void showProgressMessage(int resId) {
        if (!showDialog) {
            return;
        }
        String itemString = String.format(Locale.ENGLISH, activity.getResources().getString(resId), 1);
        activity.showProgress(itemString);
    }

    /**
     * Clearing failOnCancel means that on the oversea path, cancelling a clean dialog never opens
     * the failure page.
     */
    public void startActivation() {
        if (TextUtils.equals("M1", this.nfcType)) {
            checkAccessCardSpace();
        } else {
            setFailOnCancel(false);
            startOverseaActive();
        }
    }

    /**
     * Answers from the local store when passGroup's issuer is already saved. Otherwise it fetches
     * the whole issuer list with timestamp 0 by a synchronous server call, so it must run off the
     * UI thread. A non-zero return code gives false without saving anything.
     */
    public final boolean fetchIssuerFromServer() {
        LogC.info(TAG, "getIssuerFromServer begin");
        if (WalletCardInfoDBManager.getInstance(context).getIssuerInfo(this.passGroup) != null) {
            LogC.infoWithFlag(TAG, "[WhiteCard] find issuer: " + this.passGroup, false);
            return true;
        }
        QueryIssuerInfoRequest request = new QueryIssuerInfoRequest();
        request.timeStamp = 0L;
        CommonCardServer commonCardServer = new CommonCardServer(context, "Wallet");
        QueryIssuerInfoResponse response = commonCardServer.queryIssuerInfo(request);
        LogC.info(TAG, "getIssuerFromServer queryIssuerInfo returnCode: " + response.returnCode);
        if (response.returnCode != 0) {
            return false;
        }
        // Every returned issuer is saved, not just passGroup's, so later lookups for other groups
        // can also be served from the store.
        List<IssuerInfoItem> infoItems = new ArrayList<>(response.issuerInfoList.size());
        for (IssuerInfoServerItem e : response.issuerInfoList) {
            infoItems.add(new IssuerInfoItem(e));
        }
        LogC.info(TAG, "getIssuerFromServer end: " + infoItems.size());
        synchronized (LOCK) {
            WalletCardInfoDBManager.getInstance(context).saveIssuerInfoList(infoItems);
        }
        // Checked again after saving, because the server list may not contain passGroup; in that
        // case the result is false and the caller reports a failure.
        if (WalletCardInfoDBManager.getInstance(context).getIssuerInfo(this.passGroup) == null) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard] IssuerInfoItem is null", false);
            return false;
        }
        return true;
    }

    /**
     * Writes pass state 1 once activation succeeds. A missing pass or one already in state 1 is
     * left untouched, which avoids a needless database write.
     */
    public final void updatePassStatus() {
        PassDBInfo passDBInfo = new IPassManagerImpl().findPassData(this.passType, this.passId).getPassDBInfo().getMainInfo();
        if (passDBInfo == null || passDBInfo.getPassState() == 1) {
            LogC.infoWithFlag(TAG, "[WhiteCard]updatePassStatus is null or active", false);
            return;
        }
        passDBInfo.setPassState(1);
        PassOperateManager.getInstance(context).updatePassInfo(passDBInfo);
    }

    public final void reportActiveFail() {
        // Reports the failure, then opens the failure page without the server-issue flag.
        NfcHianalyticsUtil.reportCardIssueProcess(activity, 0L, "", "active_whitecard_fail", "", cardTypeCode, reportPassType, "t_huawei_bk", 6);
        openWriteCardFailedPage(false);
    }

    public final void handleActiveFail(Message msg) {
        // Acts only when the message carries Integer 1101; for any other object only the result
        // callback fires in the handler.
        if (msg.obj != null && (msg.obj instanceof Integer) && ((Integer) msg.obj).intValue() == 1101) {
            NfcHianalyticsUtil.reportCardIssueProcess(activity, 0L, "", "active_whitecard_fail", "", cardTypeCode, reportPassType, "t_huawei_bk", 6);
            openWriteCardFailedPage(true);
        }
    }

    /**
     * Closes the progress before leaving for the order-none screen, started for result with
     * request code 2003.
     */
    public void handleOrderNone() {
        NfcHianalyticsUtil.reportCardIssueProcess(activity, 0L, "", "active_whitecard_fail_ordernone", "", cardTypeCode, reportPassType, "t_huawei_bk", 6);
        dismissProgress();
        Intent orderNoneIntent = new Intent(activity, BaseActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(activity, new SafeIntent(orderNoneIntent), 2003);
    }

    /**
     * Order matters: data refresh, analytics and the activated listener all run before the handler
     * passes status 3 to resultCallback.
     */
    public final void handleActiveSuccess() {
        PassQueryManager.getInstance().updateNotifyData(activity, this.passType);
        NfcHianalyticsUtil.reportCardIssueProcess(activity, 0L, "", "active_whitecard_Success", "", this.cardTypeCode, this.reportPassType, "t_huawei_bk", 6);
        if (this.onActivatedListener != null) {
            this.onActivatedListener.onActivated();
        }
        if (this.autoFinish) {
            dismissProgress();
        }
    }

    /**
     * Posts 1 before the call and then 3 or 2, so the handler always sees the activating state
     * before the result.
     */
    public void startActiveAccessCard() {
        this.activeCardType = 100;
        ThreadPoolFactory.executeByType(10010, TAG, "activeAccessCard", new WalletRunnable() {
            @Override
            public void run() {
                statusHandler.sendEmptyMessage(1);
                if (whiteCardActivator.openAccessCard(passType, passId)) {
                    statusHandler.sendEmptyMessage(3);
                } else {
                    statusHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * The issuer must be present locally before the availability check; if it cannot be fetched,
     * the failure page opens and no pre-check result is sent.
     */
    public final void checkIssuerAndOpenCard() {
        if (!fetchIssuerFromServer()) {
            reportActiveFail();
            return;
        }
        WhiteCardOperateLogic.getInstance(activity).isOpenCardAvailable(resolveIssuerKey(), 14,
                new BaseCallback() {
                    @Override
                    public void onError(int errorCode, ErrorInfo errorInfo) {
                        // Error 13 stops the flow at the forbid dialog. Any other error still lets
                        // activation go on: either through the other-device dialog, when reserve
                        // info forbids multiple active devices ("0"), or straight to pre-check
                        // result 200.
                        if (errorCode == 13) {
                            showForbidDialog(passGroup, 14);
                        } else if (reserveInfo != null && TextUtils.equals(reserveInfo.getMultipleDevicesActiveAllowedStatus(), "0")) {
                            startCleanOtherDeviceDialog();
                        } else {
                            notifyPreCheckCallback(200);
                        }
                    }

                    @Override
                    public void onStateChanged(int state) {
                        LogC.infoWithFlag(TAG, "[WhiteCard],active,isOpenCardAvailable onSuccess", false);
                        // On success the same reserve rule applies: anything but "0", including
                        // missing reserve info, proceeds with 200.
                        if (reserveInfo == null || !TextUtils.equals(reserveInfo.getMultipleDevicesActiveAllowedStatus(), "0")) {
                            notifyPreCheckCallback(200);
                        } else {
                            startCleanOtherDeviceDialog();
                        }
                    }
                });
    }

    /**
     * The activator is called twice at most. For example, a first code of 5 followed by 0 counts
     * as a success, while 5 followed by 3 ends in the order-none state.
     */
    public void startActiveNfcCard() {
        this.activeCardType = 200;
        ThreadPoolFactory.executeByType(10010, TAG, "activeNFCCard", new WalletRunnable() {
            @Override
            public void run() {
                // The handler is created in the constructor, so this check only stops the run if
                // the field was cleared later.
                if (statusHandler == null) {
                    LogC.info(TAG, "StatusHandler is null");
                    return;
                }
                statusHandler.sendEmptyMessage(1);
                whiteCardActivator.setToken(serialNumber);
                int returnCode = whiteCardActivator.activeCard(passType, passId);
                if (returnCode != 0) {
                    LogC.info(TAG, "activeNFCCard try again");
                    returnCode = whiteCardActivator.activeCard(passType, passId);
                }
                // Return code mapping: 0 is success (state saved, message 3), 3 is order-none
                // (message 7), 1101 is a failure carrying the code so the failure page gets the
                // server flag, and anything else is a plain failure.
                if (returnCode == 0) {
                    updatePassStatus();
                    statusHandler.sendEmptyMessage(3);
                } else if (returnCode == 3) {
                    statusHandler.sendEmptyMessage(7);
                } else if (returnCode == 1101) {
                    statusHandler.obtainMessage(2, returnCode).sendToTarget();
                } else {
                    statusHandler.sendEmptyMessage(2);
                }
                // Every non-zero final code, order-none included, is also sent as an
                // ACTIVATE_FAILED event.
                if (returnCode != 0) {
                    ReportWalletKitEventManager.getInstance(context).reportWalletKitEvent("ACTIVATE_FAILED", passType, passId, "", null);
                    LogC.infoWithFlag(TAG, "[WhiteCard]reportWalletKitEvent ACTIVATE_FAILED", false);
                }
            }
        });
    }

    /**
     * Any TA card for the account, including a null or empty list going to the limit check,
     * decides the branch. Existing cards lead to the clear-all dialog, reported as scene result
     * code 2201.
     */
    public void checkAccessCardSpace() {
        String account = NFCAccountManager.getAccountName2();
        this.taCardList = WalletTaManager.getOrInitInstance(this.context).findCardsByType(account);
        if (this.taCardList == null || this.taCardList.size() <= 0) {
            checkAccessCardLimit();
            return;
        }
        showCleanAccessCardDialog(false, false);
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_241002", passGroup, 10);
        WhiteCardHianalyticsUtil.reportSceneStart(sceneInfo);
        WhiteCardHianalyticsUtil.reportSceneResult(sceneInfo, "0", 2201, "2201",
                WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("2201"), "0", "0");
    }

    /**
     * Runs on a pool thread, which sets cardKey, reserveInfo and reportPassType before anything
     * reads them. UI work inside goes through UIUtil.runOnUiThread.
     */
    public void startOverseaActive() {
        ThreadPoolFactory.executeByType(10010, TAG, "active", new WalletRunnable() {
            @Override
            public void run() {
                cardKey = OverseaWhiteCardUtils.getSourcePassType(activity, passType, passId);
                reserveInfo = WhiteCardUtils.getReserveInfo(context, cardKey);
                reportPassType = resolvePassType();

                String account = NFCAccountManager.getAccountName2();
                accessCardList = WalletTaManager.getOrInitInstance(context).findCardsByAccount(account);
                // With no cards on the account, or with the check turned off, the clean-up dialogs
                // are skipped and the issuer check runs at once on this worker thread.
                if (!checkCardEnabled || accessCardList == null || accessCardList.size() <= 0) {
                    checkIssuerAndOpenCard();
                    return;
                }
                String carkeyPassType = OverseaWhiteCardUtils.getCarKeyPassType(context, passType, passId);
                // The move-in dialog appears only when reserve info forbids multiple devices ("0")
                // and another device holds an active card. Otherwise the clear dialog is shown in
                // its carkey mode. Both positive buttons delete other users' applets.
                if (reserveInfo == null || !TextUtils.equals(reserveInfo.getMultipleDevicesActiveAllowedStatus(), "0")
                        || !WhiteCardCredentialUtils.haveOtherDeviceActiveCard(context, carkeyPassType, passId)) {
                    showCleanAccessCardDialog(false, true);
                } else {
                    showCleanCardDialog();
                }
                HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_241002", passGroup, 10);
                WhiteCardHianalyticsUtil.reportSceneStart(sceneInfo);
                WhiteCardHianalyticsUtil.reportSceneResult(sceneInfo, "0", 2201, "2201",
                        WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("2201"), "0", "0");
            }
        });
    }

    public void dismissProgress() {
        // Tolerates a non-activity context, so the handler can call this safely for any status.
        if (this.activity == null) {
            return;
        }
        this.activity.cancelProgress();
    }

    public final void notifyPreCheckCallback(int type) {
        if (this.preCheckCallback != null) {
            this.preCheckCallback.onPreCheckResult(type);
        }
    }

    public final void notifyResultCallback(int status) {
        if (this.resultCallback != null) {
            this.resultCallback.onActiveResult(status);
        }
    }

    /**
     * Posts 5 first so the progress is shown; onClearAccessCardResult posts 6 to hide it, whatever
     * the nullify result.
     */
    public final void deleteAllAccessCards() {
        this.statusHandler.sendEmptyMessage(5);
        ArrayList<TACardInfo> deleteList = this.taCardList;
        // Worked out before the cards are nullified, so the deletion report still reflects the
        // cards as they were.
        boolean isCommonCard = AccessCardUtil.isAccessCardWithoutPass(this.context, deleteList);
        LogC.infoWithFlag(TAG, "[AccessCard]deleteAllAccessCard isCommonCard = " + isCommonCard, false);
        PassCommonRouter.getAccessCardOperateLogicApi(this.context).nullifyCards(deleteList, retCode -> onDeleteAllAccessCardsResult(isCommonCard, retCode));
    }

    public final void deleteOtherUserApplets() {
        String item;
        // Shows the progress; onClearCardResult hides it when the delete callback arrives.
        this.statusHandler.sendEmptyMessage(5);
        item = TAG;
        LogC.infoWithFlag(item, "[WhiteCard] deleteOtherUserAppletAndTA: deleteAppletAndTa begin:", false);
        WhiteCardOperateLogic.getInstance(this.context).deleteAppletAndTa(this.accessCardList, "USER_OPERATION_DELETE_CARD", new BaseCallback() {
            @Override
            public void onError(int errorCode, ErrorInfo errorInfo) {
                onClearCardResult(false);
            }

            @Override
            public void onStateChanged(int state) {
                onClearCardResult(true);
            }
        });
        LogC.infoWithFlag(TAG, "[WhiteCard] deleteOtherUserAppletAndTA success.", false);
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    /**
     * Five or more default cards block adding with the limit dialog and no pre-check result. For
     * example, 4 cards, 0 cards or a null list all go on to judgeCanAddCard.
     */
    public final void checkAccessCardLimit() {
        List<TACardInfo> accessList = WalletTaManager.getOrInitInstance(this.context).getDefaultCards();
        if (accessList == null) {
            LogC.infoWithFlag(TAG, "[AccessCard]getCardLimit accessList == null", false);
            judgeCanAddCard("t_huawei_mjk", 13);
        } else if (accessList.size() > 0) {
            if (accessList.size() >= 5) {
                LogC.infoWithFlag(TAG, "[AccessCard]getCardLimit accessList >= 5", false);
                AccessCardUtil.showBankCardOutOfNumberDialog(this.context, com.huawei.wallet.passcommon.R.string.nfc_add_access_card_limit);
            } else {
                LogC.infoWithFlag(TAG, "[AccessCard]getCardLimit accessList > 0 and accessList < 5", false);
                judgeCanAddCard("t_huawei_mjk", 13);
            }
        } else {
            LogC.infoWithFlag(TAG, "[AccessCard]getCardLimit accessList == 0", false);
            judgeCanAddCard("t_huawei_mjk", 13);
        }
    }

    /**
     * Success shows a toast and ends the access pre-check with 100. Failure reopens the clean
     * dialog in retry mode, so the user can try again or cancel.
     */
    public final void onClearAccessCardResult(boolean isSuccess) {
        LogC.infoWithFlag(TAG, "[AccessCard]getClearAccessCardResult isSuccess = " + isSuccess, false);
        this.statusHandler.sendEmptyMessage(6);
        if (isSuccess) {
            ToastManager.showToast(this.context, com.huawei.nfc.R.string.nfc_clean_done);
            notifyPreCheckCallback(100);
            return;
        }
        showCleanAccessCardDialog(true, false);
    }

    /**
     * Success ends the pre-check with 200. Failure reopens the clean dialog with the retry
     * message, still set to delete other users' applets.
     */
    public final void onClearCardResult(boolean isSuccess) {
        LogC.info(TAG, "getClearCardResult isSuccess " + isSuccess);
        this.statusHandler.sendEmptyMessage(6);
        if (isSuccess) {
            notifyPreCheckCallback(200);
        } else {
            showCleanAccessCardDialog(true, true);
        }
    }

    /**
     * Campus packages report under cardKey, so refreshPassInfo or startOverseaActive must set
     * cardKey first; every other pass reports its own passType.
     */
    public final String resolvePassType() {
        if (CampusPassTypeUtil.isCampusPackage(this.passType)) {
            return this.cardKey;
        }
        return this.passType;
    }

    /**
     * Organization cards share the fixed issuer key "key_organization" for the availability check;
     * every other card uses passGroup.
     */
    public final String resolveIssuerKey() {
        String issuerKey = this.passGroup;
        if (OverseaWhiteCardUtils.isOrganizationCard(this.passType, this.passId, this.context)) {
            return "key_organization";
        }
        return issuerKey;
    }

    /**
     * The page is started for result with request code 2001, and the progress is closed after the
     * page is launched.
     */
    public final void openWriteCardFailedPage(boolean isServerIssue) {
        Intent activateIntent = new Intent(this.activity, NFCWriteCardFailedActivity.class);
        activateIntent.putExtra("passtype", this.passType);
        if (isServerIssue) {
            activateIntent.putExtra("get_sp_server_device_pass_failed", 1101);
        }
        activateIntent.putExtra("passId", this.passId);
        activateIntent.putExtra("passGroup", this.passGroup);
        activateIntent.putExtra("supportRetry", true);
        activateIntent.putExtra("activeCardType", this.activeCardType);
        activateIntent.putExtra("nfcType", this.nfcType);
        activateIntent.putExtra("Serial_Number", this.serialNumber);
        SafeStartActivityUtil.startActivityForResultPlain(this.activity, new SafeIntent(activateIntent), 2001);
        dismissProgress();
    }

    public boolean isAutoFinish() {
        return this.autoFinish;
    }

    public boolean isFailOnCancel() {
        return failOnCancel;
    }

    /**
     * Error 13 alone stops the flow at the forbid dialog. Any other error is only logged and still
     * passes the pre-check with 100, just as success does.
     */
    public final void judgeCanAddCard(final String key, int feature) {
        WhiteCardOperateLogic.getInstance(context).isOpenCardAvailable(key, feature,
                new BaseCallback() {
                    @Override
                    public void onError(int errorCode, ErrorInfo errorInfo) {
                        if (errorCode == 13) {
                            showForbidDialog(key, feature);
                            return;
                        }
                        LogC.infoWithFlag(TAG, "[AccessCard],judgCanAddCard,onFail", false);
                        notifyPreCheckCallback(100);
                    }

                    @Override
                    public void onStateChanged(int state) {
                        LogC.infoWithFlag(TAG, "[AccessCard],judgCanAddCard,isOpenCardAvailable onSuccess", false);
                        notifyPreCheckCallback(100);
                    }
                });
    }

    /**
     * Only return code 0 counts as success and triggers the deletion report; any other code goes
     * to the retry path.
     */
    public final void onDeleteAllAccessCardsResult(boolean isCommonCard, int retCode) {
        if (retCode == 0) {
            AccessCardUtil.reportPassesOnDeleteAllCards(this.context, isCommonCard);
            onClearAccessCardResult(true);
            return;
        }
        onClearAccessCardResult(false);
    }

    /**
     * Closes the dialog before reporting 200, so the activation that follows starts with no dialog
     * on screen.
     */
    @HAInstrumented
    public final void onPreCheckDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        notifyPreCheckCallback(200);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Reuses the shared dialog and builds its message from three resource strings, with carkey
     * wording chosen by carkey type. The positive button deletes other users' applets, while
     * cancel goes through the common cancel listener.
     */
    public final void showMoveInCarkeyDialog(String carKeyType) {
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(this.context);
        }
        if (CarKeyUtil.isIcceCarKeyType(carKeyType)) {
            this.dialog.setMessage(ResourceUtil.getFormattedStringOrDefault("wallet_carkey_move_three_string", "", this.context.getResources().getString(com.huawei.wallet.passcommon.R.string.wallet_move_in_after_clean_space_carkey), this.context.getResources().getString(com.huawei.wallet.passcommon.R.string.wallet_nfc_card_device_requirement_carkey, new Object[]{Integer.valueOf(1)}), this.context.getResources().getString(com.huawei.wallet.passcommon.R.string.wallet_move_in_confirm_carkey)));
        } else {
            this.dialog.setMessage(ResourceUtil.getFormattedStringOrDefault("wallet_carkey_move_three_string", "", this.context.getResources().getString(com.huawei.wallet.passcommon.R.string.wallet_move_in_after_clean_space), this.context.getResources().getString(com.huawei.wallet.passcommon.R.string.wallet_nfc_card_device_requirement_new, new Object[]{Integer.valueOf(1)}), this.context.getResources().getString(com.huawei.wallet.passcommon.R.string.wallet_move_in_confirm)));
        }
        this.dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, this.cancelDeleteAllClickListener);
        this.dialog.setPositiveButton(com.huawei.wallet.passcommon.R.string.nfc_ok, this.deleteOtherUserClickListener);
        this.dialog.show();
    }

    /**
     * The carkey type is looked up on the pool thread, and only the dialog is posted to the UI
     * thread.
     */
    public final void prepareCleanCardDialog() {
        String carKeyType = OverseaWhiteCardUtils.getCarKeyPassType(this.context, this.passType, this.passId);
        UIUtil.runOnUiThread(() -> showMoveInCarkeyDialog(carKeyType));
    }

    /**
     * needCheckIsCarkey switches the message to the retry text after a failed clear. isCarkey
     * picks the positive action: deleting other users' applets, or deleting all access cards.
     */
    public final void showCleanAccessDialog(boolean needCheckIsCarkey, boolean isCarkey) {
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(this.context);
        }
        if (needCheckIsCarkey) {
            this.dialog.setMessage(com.huawei.nfc.R.string.nfc_retry_clean);
        } else {
            this.dialog.setMessage(R.string.nfc_clean_all_access_card_tip);
        }
        this.dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, this.cancelDeleteAllClickListener);
        this.dialog.setPositiveButton(R.string.nfc_clean_all_access_card_tip_positive, isCarkey ? this.deleteOtherUserClickListener : this.deleteAllAccessClickListener);
        this.dialog.show();
    }

    /**
     * Also used by the forbid-free dialogs as their cancel button. It closes the progress, tells
     * cancelDeleteCallback, and opens the failure page only when failOnCancel is set.
     */
    public DialogInterface.OnClickListener cancelDeleteAllClickListener = (dialog, which) -> {
        LogC.infoWithFlag(TAG, "[AccessCard]cancelDeleteAllCardClickListener onClick", false);
        activity.cancelProgress();
        if (cancelDeleteCallback != null) {
            cancelDeleteCallback.onCancelDelete();
        }
        if (isFailOnCancel()) {
            reportActiveFail();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    };

    /**
     * The dialog is dismissed before deletion starts, so a second tap cannot run
     * deleteAllAccessCards again.
     */
    public DialogInterface.OnClickListener deleteAllAccessClickListener = (dialog, which) -> {
        LogC.infoWithFlag(TAG, "[AccessCard]deleteAllAccessCardClickListener onClick", false);
        dialog.dismiss();
        deleteAllAccessCards();
        activity.cancelProgress();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    };

    /**
     * Cancels the activity progress directly after starting the deletion, which itself posts
     * status 5 to the handler.
     */
    public DialogInterface.OnClickListener deleteOtherUserClickListener = (dialog, which) -> {
        dialog.dismiss();
        deleteOtherUserApplets();
        activity.cancelProgress();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    };

    /**
     * Closes any progress first, because this dialog waits for the user. Its positive button only
     * confirms, reporting 200 without deleting anything.
     */
    public final void showMoveInTwoDialog(String carKeyType) {
        dismissProgress();
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(this.context);
        }
        if (CarKeyUtil.isIcceCarKeyType(carKeyType)) {
            this.dialog.setMessage(ResourceUtil.getFormattedStringOrDefault("wallet_carkey_move_two_string", "", this.context.getResources().getString(com.huawei.wallet.passcommon.R.string.wallet_nfc_card_device_requirement_carkey, new Object[]{Integer.valueOf(1)}), this.context.getResources().getString(com.huawei.wallet.passcommon.R.string.wallet_move_in_confirm_carkey)));
        } else {
            this.dialog.setMessage(ResourceUtil.getFormattedStringOrDefault("wallet_carkey_move_two_string", "", this.context.getResources().getString(com.huawei.wallet.passcommon.R.string.wallet_nfc_card_device_requirement_new, new Object[]{Integer.valueOf(1)}), this.context.getResources().getString(com.huawei.wallet.passcommon.R.string.wallet_move_in_confirm)));
        }
        this.dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, this.cancelDeleteAllClickListener);
        this.dialog.setPositiveButton(com.huawei.wallet.passcommon.R.string.nfc_ok, this.preCheckClickListener);
        this.dialog.show();
    }

    /**
     * Decides between going on at once with 200, when no other device holds an active card, and
     * asking the user with the two-part move-in dialog.
     */
    public final void checkOtherDeviceCredential() {
        String carKeyType = OverseaWhiteCardUtils.getCarKeyPassType(this.context, this.passType, this.passId);
        if (!WhiteCardCredentialUtils.haveOtherDeviceActiveCard(this.context, carKeyType, this.passId)) {
            notifyPreCheckCallback(200);
        } else {
            UIUtil.runOnUiThread(() -> showMoveInTwoDialog(carKeyType));
        }
    }

    /**
     * Only closes the progress; the pre-check stays unfinished, so no callback is told.
     */
    @HAInstrumented
    public final void onForbidDialogClick(DialogInterface dialog, int which) {
        dismissProgress();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Must run before activation. It sets the three pass keys, then derives cardKey,
     * reportPassType and, when a card with that AID exists, cardTypeCode.
     */
    public void refreshPassInfo(String passType, String passId, String passGroup) {
        LogC.debug(TAG, "refreshData " + passType + "--" + PassUtil.maskMiddle(passId) + "--" + passGroup);
        this.passType = passType;
        this.passId = passId;
        this.passGroup = passGroup;
        this.cardKey = OverseaWhiteCardUtils.getSourcePassType(this.context, this.passType, this.passId);
        this.reportPassType = resolvePassType();
        BaseCardInfo card = WalletTaManager.getOrInitInstance(this.context).getCardByAid(this.cardKey);
        if (card != null) {
            this.cardTypeCode = card.getAid();
        }
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setCancelDeleteCallback(ActivePreCheckCancelDeleteCallBack cancelDeleteCallback) {
        this.cancelDeleteCallback = cancelDeleteCallback;
    }

    public void setResultCallback(ActiveResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setFailOnCancel(boolean failOnCancel) {
        this.failOnCancel = failOnCancel;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setNfcType(String nfcType) {
        this.nfcType = nfcType;
    }

    public void setPreCheckCallback(ActivePreCheckCallBack preCheckCallback) {
        this.preCheckCallback = preCheckCallback;
    }

    public void setOnActivatedListener(OnActivatedListener onActivatedListener) {
        this.onActivatedListener = onActivatedListener;
    }

    /**
     * Declared after the other listeners, but like them it is assigned while the object is built,
     * so it is set before any dialog can use it.
     */
    public DialogInterface.OnClickListener preCheckClickListener = (dialog, which) -> onPreCheckDialogClick(dialog, which);

    /**
     * Runs the carkey-type lookup off the calling thread, which may already be a pool worker.
     */
    public final void showCleanCardDialog() {
        ThreadPoolFactory.executeByType(10010, TAG, "showCleanCardDialog", () -> prepareCleanCardDialog());
    }

    public interface ActivePreCheckCallBack {
        /**
         * Receives 100 when the access-card pre-check passes, or 200 when the NFC card pre-check
         * passes.
         */
        void onPreCheckResult(int i);
    }

    public interface ActivePreCheckCancelDeleteCallBack {
        void onCancelDelete();
    }

    public interface ActiveResultCallback {
        /**
         * Receives 2 on failure or 3 on success, always from the handler's thread.
         */
        void onActiveResult(int i);
    }

    // Told once the card has been activated, before the result callback gets status 3.
    public interface OnActivatedListener {
        void onActivated();
    }

    // Holds the manager weakly so pending messages do not keep it alive.
    public static class StatusHandler extends Handler {
        /**
         * Checked on every message; once the manager is collected, messages still in the queue are
         * dropped.
         */
        public WeakReference<ActiveCardManger> activeManagerRef;

        public StatusHandler(ActiveCardManger manager) {
            activeManagerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ActiveCardManger manager = activeManagerRef.get();
            if (manager != null) {
                // Statuses 0, 1, 2, 3 and 5 to 7 are handled; any other value does nothing.
                switch (message.what) {
                    case 0:
                        LogC.info(TAG, "STATUS_INIT");
                        // Status 0 closes the progress only when no pending flag is set, which
                        // keeps it open during a pending operation.
                        if (!WhiteCardUtils.isPendingFlag()) {
                            manager.dismissProgress();
                            return;
                        }
                        return;
                    case 1:
                        manager.activeStatus = 1;
                        return;
                    case 2:
                        LogC.info(TAG, "active card failed");
                        // A message carrying an object, such as the 1101 code, goes to
                        // handleActiveFail. A plain failure always opens the failure page. Both
                        // then report status 2.
                        if (message.obj != null) {
                            manager.handleActiveFail(message);
                        } else {
                            manager.reportActiveFail();
                        }
                        manager.notifyResultCallback(2);
                        return;
                    case 3:
                        LogC.info(TAG, "active card success");
                        manager.handleActiveSuccess();
                        manager.notifyResultCallback(3);
                        return;
                    case 5:
                        // Stored before the progress is shown, so getActiveStatus reports 5 even
                        // when showDialog suppresses the dialog.
                        manager.activeStatus = 5;
                        manager.showProgressMessage(R.string.CS_waiting_progress_message);
                        return;
                    case 6:
                        manager.dismissProgress();
                        return;
                    case 7:
                        // Order-none is handled outside resultCallback; it is not told about this
                        // outcome.
                        manager.handleOrderNone();
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
