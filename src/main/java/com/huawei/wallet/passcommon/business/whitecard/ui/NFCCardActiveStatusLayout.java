/*
 * Drives activation of an NFC white card or access card from a card-detail view. It shows an
 * activate button or a ready button, checks with the server whether a card may be opened, asks the
 * user to clear conflicting cards, and runs activation or an online personalization write on the
 * worker pool. Storage, TA and server work runs through ThreadPoolFactory with type 10010, and
 * results come back as status codes posted to StatusHandler, which updates buttons, progress and
 * result screens. The clean dialogs share one dialog field and the four listeners at the end, and
 * the delete listeners act on the card lists loaded by the last status check. refresh or
 * setPassTypeInfo must set passType and passId before activate, initStatus or the online write
 * run.
 */
package com.huawei.wallet.passcommon.business.whitecard.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryIssuerInfoRequest;
import com.huawei.nfc.carrera.server.card.response.IssuerInfoServerItem;
import com.huawei.nfc.carrera.server.card.response.QueryIssuerInfoResponse;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.passcommon.business.whitecard.WhiteCardActivator;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.AmberPersonalizeDataUpdateOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.ui.ShakeCheck;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class NFCCardActiveStatusLayout extends LinearLayout {
    /**
     * StatusHandler treats this as a finished activation and runs onActiveSuccess.
     */
    public static final int STATUS_ACTIVED = 3;

    /**
     * Has the same value, 3, as STATUS_ACTIVED, so a message sent with it takes the activated
     * branch of StatusHandler.
     */
    public static final int STATUS_ACTIVE_CONFIRMED = 3;

    /**
     * A message with an Integer in obj goes to handleActiveFailedMessage; a message without obj
     * goes to onActiveFailed.
     */
    public static final int STATUS_ACTIVE_FAILED = 2;

    /**
     * While handling this status, StatusHandler also stores it in activeStatus and shows the
     * activingTips progress.
     */
    public static final int STATUS_ACTIVING = 1;

    /**
     * Posted after a clean-up attempt ends; the handler only closes the progress.
     */
    public static final int STATUS_DONE = 6;

    /**
     * The handler shows the activate button and closes progress only while
     * WhiteCardUtils.isPendingFlag() is false.
     */
    public static final int STATUS_INIT = 0;

    /**
     * A zero-length array used only as a monitor around saveIssuerInfoList. It is static, so saves
     * from every instance in the process are serialized.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Posted when the card cannot be offered on this device; the handler hides both buttons.
     */
    public static final int STATUS_NOT_OPEN = 4;

    /**
     * Serial value that updatePersonalDataAsync treats as no serial, so the online write is
     * skipped.
     */
    public static final String NO_SERIAL_NUMBER = "-1";

    /**
     * activeNFCCard maps activator result 3 to this status, which the handler sends to
     * onActiveFailedOrderNone.
     */
    public static final int STATUS_ORDER_NONE_FAILED = 7;

    /**
     * Posted before a card deletion starts; the handler shows a waiting progress and records this
     * value in activeStatus.
     */
    public static final int STATUS_WAITING = 5;

    public static final String TAG = "NFCCardActiveStatusLayout";

    /**
     * Result of the latest activation or status query. Worker threads and the init paths write it,
     * and isActivated reads it.
     */
    public boolean activated;

    /**
     * Set by checkCardStatus, and null when that call comes from activate(). It is told of success
     * in activateWhiteCard and, with state 0, by activeCardClickListener.
     */
    public BaseCallback callback;

    /**
     * Created only when the context is a BaseActivity; both the access-card path and the default
     * white-card path call it.
     */
    public WhiteCardActivator activator;

    public HwButton statusInitButton;

    public HwButton readyButton;

    public BaseActivity activity;

    /**
     * Stays -1 until the handler processes ACTIVING or WAITING. sendStatusMessage ignores -1, so
     * this value can be passed back safely before any progress.
     */
    public int activeStatus = -1;

    public String passId;

    public String passType;

    public String passTypeGroup;

    /**
     * Receives every status code posted from worker threads and callbacks; see StatusHandler.
     */
    public StatusHandler statusHandler;

    /**
     * One gate shared by both buttons, so a click on either counts against the same 300 ms check.
     */
    public ShakeCheck shakeCheck = new ShakeCheck(300L);

    /**
     * Source pass type resolved by getSourcePassType. It is also used as the AID lookup key in
     * refreshCardAid, as the key for reserveInfo, and as the reporting type for campus cards.
     */
    public String passTypeIdentifier;

    /**
     * Cards bound to the current NFC account, loaded by the latest checkCardStatus or
     * checkAndActivateCard. deleteOtherUserAppletAndTa deletes exactly this list.
     */
    public List<TACardInfo> cardInfoList;

    /**
     * Access cards loaded by refreshAccessCardState; deleteAllAccessCard nullifies this list.
     */
    public ArrayList<TACardInfo> accessCardList;

    /**
     * The clean dialogs create this once and then overwrite its message and buttons on each show.
     * showForbidDialog replaces it with a new instance.
     */
    public HwDialogInterface dialog;

    /**
     * When true, cancelling a clean dialog also opens the write-failed screen through
     * onActiveFailed.
     */
    public boolean needGoToFailActivityWhenCancel = true;

    /**
     * When false, onActiveSuccess leaves the progress open so the caller can close it.
     */
    public boolean activateSucCancelPro = true;

    /**
     * When set, activeNFCCard hands the whole activation to it. The built-in retry, status
     * messages and failure report are then skipped.
     */
    public ActiveNFCCardImpl activeNfcCardImpl;

    public OnActiveResultListener onActiveResultListener;

    /**
     * Passed to activator.setToken before each built-in white-card activation.
     */
    public String newSerialNumber;

    /**
     * Pass type sent with the issue-process reports; computed by getReportPassType in activate and
     * refresh.
     */
    public String reportPassType;

    /**
     * Stays null until refreshCardAid finds a matching TA card, so reports sent before that carry
     * null.
     */
    public String cardAid;

    /**
     * Loaded in activate. A multiple-devices-active-allowed status of "0" sends activation through
     * the other-device checks; null skips them.
     */
    public ReserveInfo reserveInfo;

    /**
     * String resource shown while activating. showProgress formats it with the number 1.
     */
    public int activingTips = R.string.ps_oversea_nfc_details_activing_tips;

    /**
     * Programmatic construction with no XML attributes.
     */
    public NFCCardActiveStatusLayout(Context paramContext) {
        this(paramContext, null);
    }

    /**
     * StatusHandler is built with no Looper argument, so it binds to the Looper of the thread
     * running this constructor, and messages posted from pool threads are handled there. activity
     * and activator stay null unless the context is a BaseActivity, and cancelProgress,
     * showProgress and the activator calls dereference them.
     */
    public NFCCardActiveStatusLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        inflate(paramContext, R.layout.nfc_card_active_status, this);
        this.statusHandler = new StatusHandler(this);
        if ((paramContext instanceof BaseActivity)) {
            this.activity = ((BaseActivity) paramContext);
            this.activator = new WhiteCardActivator(this.activity);
        }
        // Must follow inflate, because initButtons looks up the two buttons by id in the inflated
        // layout.
        initButtons();
    }

    /**
     * Counts the TA store's default cards before an access card is added. A null list, an empty
     * list, or one to four cards go on to judgeCanAddCard with group t_huawei_mjk and operator
     * type 13; five or more show the limit dialog and stop. Example: with 5 cards the dialog
     * shows; with 4 the server check runs.
     */
    private void getCardLimit() {
        ArrayList<TACardInfo> accessList = WalletTaManager
                .getOrInitInstance(getContext()).getDefaultCards();
        if (accessList == null) {
            LogC.i(TAG, "[AccessCard]getCardLimit accessList == null", false);
            judgeCanAddCard("t_huawei_mjk", 13);
            return;
        }
        if (accessList.size() > 0) {
            if (accessList.size() >= 5) {
                LogC.i(TAG, "[AccessCard]getCardLimit accessList >= 5", false);
                AccessCardUtil.showBankCardOutOfNumberDialog(
                        getContext(), com.huawei.wallet.passcommon.R.string.nfc_add_access_card_limit);
            } else {
                LogC.i(TAG, "[AccessCard]getCardLimit accessList > 0 and accessList < 5", false);
                judgeCanAddCard("t_huawei_mjk", 13);
            }
        } else {
            LogC.i(TAG, "[AccessCard]getCardLimit accessList == 0", false);
            judgeCanAddCard("t_huawei_mjk", 13);
        }
    }

    /**
     * Campus packages report passTypeIdentifier instead of passType. For every other type,
     * passType is returned unchanged.
     */
    private String getReportPassType() {
        String reportPass = this.passType;
        if (CampusPassTypeUtil.isCampusPackage(this.passType)) {
            reportPass = this.passTypeIdentifier;
        }
        return reportPass;
    }

    /**
     * Amber house cards are checked under the fixed group key_organization. All other cards use
     * passTypeGroup.
     */
    private String getTargetPassGroup() {
        String targetPassGroup = this.passTypeGroup;
        if (OverseaWhiteCardUtils.isAmberHouseCard(this.passType, this.passId, getContext())) {
            targetPassGroup = "key_organization";
        }
        return targetPassGroup;
    }

    /**
     * Returns true when the issuer for passTypeGroup is known, first from the local DB and
     * otherwise after downloading and storing the issuer list. This is a blocking server call;
     * activateWhiteCard reaches it on a pool thread through activate. A non-zero returnCode
     * returns false, and onActiveFailed follows.
     */
    public final boolean getIssuerFromServer() {
        LogC.info(TAG, "getIssuerFromServer begin");
        IssuerInfoItem infoItem = WalletCardInfoDBManager
                .getInstance(getContext()).getIssuerInfo(this.passTypeGroup);
        if (infoItem != null) {
            LogC.i(TAG, "[WhiteCard] find issuer: " + this.passTypeGroup, false);
            return true;
        }
        QueryIssuerInfoRequest queryIssuerInfoRequest = new QueryIssuerInfoRequest();
        queryIssuerInfoRequest.timeStamp = 0L;
        CommonCardServer commonCardServer = new CommonCardServer(getContext(), "Wallet");
        QueryIssuerInfoResponse response = commonCardServer.queryIssuerInfo(queryIssuerInfoRequest);
        LogC.info(TAG, "getIssuerFromServer queryIssuerInfo returnCode: "
                + response.returnCode);
        if (response.returnCode != 0) {
            return false;
        }
        List<IssuerInfoServerItem> issuerInfoServerItemList = response.issuerInfoItems;
        List<IssuerInfoItem> dataList = new ArrayList<IssuerInfoItem>(issuerInfoServerItemList
                .size());
        Iterator<IssuerInfoServerItem> itemIter = issuerInfoServerItemList.iterator();
        while (itemIter.hasNext()) {
            IssuerInfoItem item = new IssuerInfoItem(itemIter.next());
            dataList.add(item);
        }
        LogC.info(TAG, "getIssuerFromServer end: " + dataList.size());
        // The save is serialized with other instances through the static LOCK.
        synchronized (LOCK) {
            WalletCardInfoDBManager
                    .getInstance(getContext()).saveIssuerInfoList(dataList);
        }
        // Read again after saving, because the downloaded list may still lack this group; false is
        // returned in that case.
        infoItem = WalletCardInfoDBManager
                .getInstance(getContext()).getIssuerInfo(this.passTypeGroup);
        if (infoItem == null) {
            LogC.e(TAG, "[WhiteCard] IssuerInfoItem is null", false);
            return false;
        }
        return true;
    }

    /**
     * Without feature support, only the owner dialog is shown. Otherwise the AID is refreshed
     * first so the intent names the current card. NEW_TASK is set because the intent carries no
     * explicit component and is started through SafeStartActivityUtil.
     */
    public void openSwipeCardProcess() {
        if (!ProductConfigUtil.isFeatureSupported()) {
            new CommonDialogManager().showOnlyOwnerDialog(this.activity, null);
            return;
        }
        if (this.activity != null) {
            refreshCardAid();
            Intent intent = new Intent();
            SwipeCardProcessUtil.addOnStackTopKey(getContext(), intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("target_transaction_card_aid", this.cardAid);
            intent.putExtra("jump_src", "card_detail");
            SafeStartActivityUtil.startActivityPlain(this.activity, intent);
        }
    }

    /**
     * Looks up the TA card using passTypeIdentifier as the AID and stamps it with the current
     * passId. If updateCard throws, the error is only logged, and cardAid is still taken from the
     * card. When no card matches, cardAid keeps its earlier value.
     */
    public final void refreshCardAid() {
        TACardInfo taCardInfo = WalletTaManager
                .getOrInitInstance(getContext()).getCardByAid(this.passTypeIdentifier);
        if (taCardInfo != null) {
            taCardInfo.setPassId(this.passId);
            try {
                WalletTaManager
                        .getOrInitInstance(getContext()).updateCard(taCardInfo);
            } catch (WalletTaException e) {
                LogC.error(TAG, "refreshCardAid updateCard fail: " + e.getClass().getSimpleName(), false);
            }
            this.cardAid = taCardInfo.getAid();
        }
    }

    /**
     * Reports the failure, opens NFCWriteCardFailedActivity for result 2001 with the pass type,
     * and then closes progress.
     */
    public final void onActiveFailed() {
        NfcHianalyticsUtil
                .reportCardIssueProcess(this.activity, 0L, "", "active_whitecard_fail", "",
                        this.cardAid, this.reportPassType,
                        "t_huawei_bk",
                        6);
        Intent intent = new Intent(this.activity, NFCWriteCardFailedActivity.class);
        intent.putExtra("passtype", this.passType);
        SafeStartActivityUtil.startActivityForResultPlain(this.activity, intent, 2001);
        cancelProgress();
    }

    /**
     * Only an Integer obj equal to 1101 is acted on. It goes to the same failure screen as
     * onActiveFailed, with the code added as the get_sp_server_device_pass_failed extra. Any other
     * code is ignored here.
     */
    public final void handleActiveFailedMessage(Message message) {
        if (message.obj != null && (message.obj instanceof Integer)) {
            int errorCode = ((Integer) message.obj).intValue();
            if (errorCode == 1101) {
                NfcHianalyticsUtil
                        .reportCardIssueProcess(this.activity, 0L, "",
                                "active_whitecard_fail", "", this.cardAid, this.reportPassType,
                                "t_huawei_bk",
                                6);
                Intent intent = new Intent(this.activity, NFCWriteCardFailedActivity.class);
                intent.putExtra("passtype", this.passType);
                intent.putExtra("get_sp_server_device_pass_failed", errorCode);
                SafeStartActivityUtil.startActivityForResultPlain(this.activity, intent, 2001);
                cancelProgress();
            }
        }
    }

    /**
     * Handles activator result 3: reports the order-none failure, closes progress and starts an
     * activity for result 2003.
     */
    public void onActiveFailedOrderNone() {
        NfcHianalyticsUtil
                .reportCardIssueProcess(this.activity, 0L, "",
                        "active_whitecard_fail_ordernone", "", this.cardAid, this.reportPassType,
                        "t_huawei_bk",
                        6);
        cancelProgress();
        Intent intent = new Intent(this.activity, BaseActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this.activity, intent, 2003);
    }

    /**
     * Switches to the ready button and starts an activity for result 2002. Progress is closed only
     * while activateSucCancelPro is true.
     */
    public final void onActiveSuccess() {
        NfcHianalyticsUtil
                .reportCardIssueProcess(this.activity, 0L, "",
                        "active_whitecard_Success", "", this.cardAid, this.reportPassType,
                        "t_huawei_bk",
                        6);
        showReadyButton();
        Intent intent = new Intent(this.activity, BaseActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this.activity, intent, 2002);
        if (this.activateSucCancelPro) {
            cancelProgress();
        }
    }

    public final void updatePersonalDataAmber() {
        updatePersonalDataAsync();
    }

    /**
     * Runs the Amber online personalization write on the worker pool, because it queries storage
     * and the server.
     */
    public final void writeNFCCard() {
        ThreadPoolFactory.executeByType(10010,
                TAG, "writeNFCCard", () -> updatePersonalDataAmber());
    }

    /**
     * Online-write counterpart of checkCardStatus. If the account already holds TA cards, the
     * clean dialog is shown and analytics code 2201 is reported instead. There is no issuer check
     * and no reserveInfo check here; error 13 shows the forbid dialog, and any other error or
     * success goes to writeNFCCard.
     */
    public void checkAndActivateCard() {
        String bindAccountName = NFCAccountManager.getInstance(getContext()).getAccountName();
        List<TACardInfo> cardInfoList = WalletTaManager
                .getOrInitInstance(getContext()).findCardsByAccount(bindAccountName);
        this.cardInfoList = cardInfoList;
        if (cardInfoList != null && cardInfoList.size() > 0) {
            showCleanAccessCardDialog(false, true);
            HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil
                    .createSceneInfo("Wallet_241002",
                            this.passTypeGroup, 10);
            WhiteCardHianalyticsUtil.start(sceneInfo);
            int reportId = 2201;
            String describe = WhiteCardHianalyticsConstant.CodeDescribe.getMap()
                    .get(Integer.toString(reportId));
            WhiteCardHianalyticsUtil
                    .report(sceneInfo, "0", reportId, Integer.toString(reportId), describe, "0", "0");
            return;
        }
        WhiteCardOperateLogic.getInstance(getContext()).isOpenCardAvailable(getTargetPassGroup(),
                14,
                new BaseCallback() {
                    @Override
                    public void onError(int i, ErrorInfo errorInfo) {
                        if (i == 13) {
                            showForbidDialog(passTypeGroup,
                                    14);
                        } else {
                            writeNFCCard();
                        }
                    }

                    @Override
                    public void onStateChanged(int i) {
                        LogC.i(TAG, "[WhiteCard],active,isOpenCardAvailable onSuccess", false);
                        writeNFCCard();
                    }
                });
    }

    /**
     * Entry point of the activate button. On a pool thread it resolves the source pass type,
     * reserve info and report type, in that order, because checkCardStatus and later steps read
     * them. It then calls checkCardStatus with no callback.
     */
    public void activate() {
        ThreadPoolFactory.executeByType(
                10010, TAG, "active", new WalletRunnable() {
                    @Override
                    public void run() {
                        passTypeIdentifier = OverseaWhiteCardUtils.getSourcePassType(
                                getContext(), passType, passId);
                        reserveInfo = WhiteCardUtils.getReserveInfo(
                                getContext(), passTypeIdentifier);
                        reportPassType = getReportPassType();
                        checkCardStatus(null);
                    }
                });
    }

    /**
     * Runs on the caller's thread and is reached from a pool thread via activate. If the account
     * already holds TA cards, the user must clear them first, and 2201 is reported. Otherwise
     * white-card activation starts.
     */
    public void checkCardStatus(BaseCallback baseCallback) {
        callback = baseCallback;
        String bindAccountName = NFCAccountManager.getInstance(getContext()).getAccountName();
        List<TACardInfo> cardInfoList = WalletTaManager
                .getOrInitInstance(getContext()).findCardsByAccount(bindAccountName);
        this.cardInfoList = cardInfoList;
        if (cardInfoList != null && cardInfoList.size() > 0) {
            String oldPassType = OverseaWhiteCardUtils.getCarKeyPassType(getContext(), passType, passId);
            // Only when a single active device is required (status "0") and another device already
            // has this card is the combined local-and-remote clean dialog shown.
            if (reserveInfo != null && TextUtils
                    .equals(reserveInfo.getMultipleDevicesActiveAllowedStatus(), "0")
                    && WhiteCardCredentialUtils
                    .haveOtherDeviceActiveCard(getContext(), oldPassType, passId)) {
                showCleanLocalRemoteDialog();
            } else {
                showCleanAccessCardDialog(false, true);
            }
            HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil
                    .createSceneInfo("Wallet_241002", this.passTypeGroup,
                            10);
            WhiteCardHianalyticsUtil.start(sceneInfo);
            int reportId = 2201;
            String describe = WhiteCardHianalyticsConstant.CodeDescribe.getMap()
                    .get(Integer.toString(reportId));
            WhiteCardHianalyticsUtil
                    .report(sceneInfo, "0", reportId, Integer.toString(reportId), describe, "0", "0");
            return;
        }
        activateWhiteCard(baseCallback);
    }

    /**
     * Access-card activation on a pool thread. Status messages go to the handler in order:
     * ACTIVING, then ACTIVED or ACTIVE_FAILED, depending on openAccessCard.
     */
    public final void activeAccessCard() {
        ThreadPoolFactory
                .executeByType(10010,
                        TAG,
                        "activeAccessCard",
                        new WalletRunnable() {
                            @Override
                            public void run() {
                                statusHandler.sendEmptyMessage(STATUS_ACTIVING);
                                activated = activator.openAccessCard(passType, passId);
                                if (activated) {
                                    statusHandler.sendEmptyMessage(STATUS_ACTIVED);
                                } else {
                                    statusHandler.sendEmptyMessage(STATUS_ACTIVE_FAILED);
                                }
                            }
                        });
    }

    /**
     * Ensures the issuer is known, then asks the server whether the card may be opened, under the
     * target group and operator type 14. In the shown path, callback and baseCallback are the same
     * object, because checkCardStatus stores baseCallback into callback.
     */
    public final void activateWhiteCard(BaseCallback baseCallback) {
        if (!getIssuerFromServer()) {
            onActiveFailed();
            return;
        }
        // Authorize logic
        WhiteCardOperateLogic.getInstance(getContext()).isOpenCardAvailable(getTargetPassGroup(),
                14,
                new BaseCallback() {
                    @Override
                    public void onError(int i, ErrorInfo errorInfo) {
                        // Error 13 is the only refusal: it shows the forbid dialog and forwards
                        // the error. Every other error is handled the same way as success.
                        if (i == 13) {
                            showForbidDialog(passTypeGroup,
                                    14);
                            if (baseCallback != null) {
                                baseCallback.onError(i, errorInfo);
                            }
                        } else if (reserveInfo != null &&
                                TextUtils.equals(reserveInfo.getMultipleDevicesActiveAllowedStatus(), "0")) {
                            showCleanOtherDeviceCardDialog();
                        } else {
                            activeNFCCard();
                            if (callback != null) {
                                callback.onStateChanged(i);
                            }
                        }
                    }

                    @Override
                    public void onStateChanged(int i) {
                        LogC.i(TAG, "[WhiteCard],active,isOpenCardAvailable onSuccess", false);
                        if (reserveInfo != null &&
                                TextUtils.equals(reserveInfo.getMultipleDevicesActiveAllowedStatus(), "0")) {
                            showCleanOtherDeviceCardDialog();
                        } else {
                            activeNFCCard();
                            if (callback != null) {
                                callback.onStateChanged(i);
                            }
                        }
                    }
                });
    }

    /**
     * Without a custom implementation, it runs the activator on a pool thread with one retry and
     * maps the result. Example: first try 5, retry 3 gives activated false,
     * STATUS_ORDER_NONE_FAILED and an ACTIVATE_FAILED report. First try 0 skips the retry and
     * posts STATUS_ACTIVED.
     */
    public final void activeNFCCard() {
        if (this.activeNfcCardImpl != null) {
            this.activeNfcCardImpl.activeCard();
        } else {
            ThreadPoolFactory.executeByType(10010,
                    TAG, "activeNFCCard", new WalletRunnable() {
                        @Override
                        public void run() {
                            statusHandler.sendEmptyMessage(STATUS_ACTIVING);
                            activator.setToken(newSerialNumber);
                            int cardActivateResult = activator.activeCard(passType, passId);
                            // Only one retry is made; the second result is final, whatever its
                            // value.
                            if (cardActivateResult != 0) {
                                LogC.info(TAG, "activeNFCCard try again");
                                cardActivateResult = activator.activeCard(passType, passId);
                            }
                            activated = (cardActivateResult == 0);
                            if (cardActivateResult == 0) {
                                statusHandler.sendEmptyMessage(STATUS_ACTIVED);
                            } else if (cardActivateResult == 3) {
                                statusHandler.sendEmptyMessage(STATUS_ORDER_NONE_FAILED);
                            } else if (cardActivateResult == 1101) {
                                // The code rides in obj so the handler routes it to
                                // handleActiveFailedMessage instead of the generic failure.
                                Message message = Message.obtain();
                                message.obj = cardActivateResult;
                                message.what = STATUS_ACTIVE_FAILED;
                                statusHandler.sendMessage(message);
                            } else {
                                statusHandler.sendEmptyMessage(STATUS_ACTIVE_FAILED);
                            }
                            // Every non-zero final result, including 3 and 1101, is reported as
                            // ACTIVATE_FAILED.
                            if (cardActivateResult != 0) {
                                ReportWalletKitEventManager.getInstance(getContext())
                                        .reportWalletKitEvent("ACTIVATE_FAILED", passType, passId, "", null);
                                LogC.i(TAG, "[WhiteCard]reportWalletKitEvent ACTIVATE_FAILED", false);
                            }
                        }
                    });
        }
    }

    /**
     * Existing access cards under the account must be cleared before a new one is added; the
     * dialog's positive button then runs deleteAllAccessCard. With none left, the card limit is
     * checked. After a successful clear, this is called again, so the flow goes on to
     * getCardLimit.
     */
    public void refreshAccessCardState() {
        String bindAccountName = NFCAccountManager.getInstance(getContext()).getAccountName();
        this.accessCardList = WalletTaManager
                .getOrInitInstance(getContext()).findCardsByType(bindAccountName);
        if (this.accessCardList != null && this.accessCardList.size() > 0) {
            showCleanAccessCardDialog(false, false);
            HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil
                    .createSceneInfo("Wallet_241002", this.passTypeGroup,
                            10);
            WhiteCardHianalyticsUtil.start(sceneInfo);
            int reportId = 2201;
            String describe = WhiteCardHianalyticsConstant.CodeDescribe.getMap()
                    .get(Integer.toString(reportId));
            WhiteCardHianalyticsUtil
                    .report(sceneInfo, "0", reportId, Integer.toString(reportId), describe, "0", "0");
        } else {
            getCardLimit();
        }
    }

    /**
     * Writes the Amber personal data online. It needs a link-device pass with a non-blank URL,
     * serial and token, and a serial other than "-1". When any of these is missing, it returns
     * without posting a status, so an already shown progress is not closed here.
     */
    public final void updatePersonalDataAsync() {
        LogC.i(TAG, "amber getPersonalData begin", false);
        LinkDevicePass linkDevicePass = OverseaWhiteCardUtils
                .getLinkDevicePass(getContext(), this.passType, this.passId);
        if (linkDevicePass == null) {
            LogC.i(TAG, "amber getPersonalDataRtnCode no linkDevicePass", false);
            return;
        }
        String wsUrl = linkDevicePass.getWebServiceURL();
        String serialNumber = linkDevicePass.getSerialNumber();
        String token = linkDevicePass.getToken();
        if (StringUtil.isEmpty(wsUrl, true) ||
                StringUtil.isEmpty(serialNumber, true) || StringUtil.isEmpty(token, true) ||
                TextUtils.equals(linkDevicePass.getSerialNumber(), "-1")) {
            LogC.i(TAG, "amber getPersonalDataRtnCode no serialNumber", false);
            return;
        }
        this.statusHandler.sendEmptyMessage(STATUS_ACTIVING);
        // Stores the write result in activated and branches on it in one step.
        if (this.activated = AmberPersonalizeDataUpdateOperator.
                writeCardOnline(getContext(), this.passType, this.passId)) {
            this.statusHandler.sendEmptyMessage(STATUS_ACTIVED);
        } else {
            this.statusHandler.sendEmptyMessage(STATUS_ACTIVE_FAILED);
        }
    }

    /**
     * Requires activity to be set, which happens only for a BaseActivity context.
     */
    public void cancelProgress() {
        this.activity.cancelProgress();
    }

    /**
     * Sets the status from whether a pass with the source type and the link-device serial exists
     * in the pass DB. The callback always gets false for visibility, with activated as the second
     * value.
     */
    public final void initStatusForDpOtherCard(PassDBInfo passDBInfo, final PassDataInfo passDataInfo,
            IQueryStandardCardStatusCallback queryStandardCardStatusCallback) {
        this.activated = isPassExistsInDb(
                passDBInfo.getSrcPassTypeIdentifier(), passDataInfo);
        if (this.activated) {
            this.statusHandler.sendEmptyMessage(STATUS_ACTIVED);
            LogC.info(TAG, "initStatus onlyDPOtherCard isActivated true");
        } else {
            this.statusHandler.sendEmptyMessage(STATUS_INIT);
        }
        if (queryStandardCardStatusCallback != null) {
            queryStandardCardStatusCallback.onCardStatusResult(false, this.activated);
        }
    }

    /**
     * The WAITING status is posted first so progress shows during the deletion. The list reference
     * is taken at call time, and whether it is common is decided before the cards are nullified.
     * Only a result of 0 counts as success and triggers the deletion report.
     */
    public final void deleteAllAccessCard() {
        this.statusHandler.sendEmptyMessage(STATUS_WAITING);
        final ArrayList<TACardInfo> cardList = this.accessCardList;
        final boolean isCommonCard = AccessCardUtil.isAccessCardWithoutPass(getContext(), cardList);
        LogC.i(TAG, "[AccessCard]deleteAllAccessCard isCommonCard = " + isCommonCard, false);
        PassCommonRouter.getAccessCardOperateLogicApi(getContext()).nullifyCards(cardList,
                new NullifyCardResultCallback() {
                    @Override
                    public void onNullifyResult(int lastDeletePassResult) {
                        if (lastDeletePassResult == 0) {
                            AccessCardUtil.reportPassesOnDeleteAllCards(getContext(), isCommonCard);
                            handleClearAccessCardResult(true);
                        } else {
                            handleClearAccessCardResult(false);
                        }
                    }
                });
    }

    /**
     * Deletes the account-bound TA cards loaded by the last status check, then continues in
     * handleClearCardResult.
     */
    public final void deleteOtherUserAppletAndTa() {
        this.statusHandler.sendEmptyMessage(STATUS_WAITING);
        LogC.i(TAG, "[WhiteCard] deleteOtherUserAppletAndTA: deleteAppletAndTa begin:", false);
        // Resets the region error flag before deleting, so handleClearCardResult sees only a value
        // written during this deletion.
        UserCenterPreferences.
                getInstance(getContext()).
                putInt("RESPONSE_MESSAGE_AC_ADD_NOT_SAME_REGION", 0);
        WhiteCardOperateLogic.getInstance(getContext()).deleteCards(this.cardInfoList,
                "USER_OPERATION_DELETE_CARD", new BaseCallback() {
            @Override
            public void onError(int error, ErrorInfo errorType) {
                handleClearCardResult(false);
            }

            @Override
            public void onStateChanged(int state) {
                handleClearCardResult(true);
            }
        });
        LogC.i(TAG, "[WhiteCard] deleteOtherUserAppletAndTA success.", false);
    }

    /**
     * Closes progress. On success it toasts and rechecks, which leads to adding the card once the
     * list is empty. On failure it offers a retry through the access-card clean dialog.
     */
    public final void handleClearAccessCardResult(boolean isSucceed) {
        LogC.i(TAG, "[AccessCard]getClearAccessCardResult isSuccess = " + isSucceed, false);
        this.statusHandler.sendEmptyMessage(STATUS_DONE);
        if (isSucceed) {
            ToastManager.showToast(getContext(), com.huawei.nfc.R.string.nfc_clean_done);
            refreshAccessCardState();
        } else {
            showCleanAccessCardDialog(true, false);
        }
    }

    /**
     * On success, activation starts right away. On failure, a stored region error 1001 shows the
     * region dialog and resets the flag; any other failure shows the retry dialog, whose positive
     * button deletes again.
     */
    public final void handleClearCardResult(boolean isSucceed) {
        LogC.info(TAG, "getClearCardResult isSuccess " + isSucceed);
        this.statusHandler.sendEmptyMessage(STATUS_DONE);
        if (isSucceed) {
            activeNFCCard();
        } else {
            int errorCode = UserCenterPreferences.getInstance(getContext()).
                    getInt("RESPONSE_MESSAGE_AC_ADD_NOT_SAME_REGION", 0);
            if (errorCode == 1001) {
                showNotSameRegionDialog();
                UserCenterPreferences.
                        getInstance(getContext()).putInt("RESPONSE_MESSAGE_AC_ADD_NOT_SAME_REGION", 0);
                return;
            }
            showCleanAccessCardDialog(true, true);
        }
    }

    /**
     * Returns "" when the pass data, its link-device pass, or the serial is missing or empty.
     */
    public final String getLinkDeviceSerialNumber(PassDataInfo passDataInfo) {
        String linkDevicePassId = "";
        if (passDataInfo != null && passDataInfo.getLinkDevicePass() != null &&
                !TextUtils.isEmpty(passDataInfo.getLinkDevicePass().getSerialNumber())) {
            linkDevicePassId = passDataInfo.getLinkDevicePass().getSerialNumber();
        }
        return linkDevicePassId;
    }

    /**
     * A missing serial returns false without querying the DB. The serial, not this layout's
     * passId, is the ID used in the query.
     */
    public final boolean isPassExistsInDb(String oldPassType, PassDataInfo passDataInfo) {
        String passId = getLinkDeviceSerialNumber(passDataInfo);
        if (TextUtils.isEmpty(passId)) {
            return false;
        }
        List<PassDBInfo> passList = PassOperateManager.getInstance(getContext()).
                queryPassMainTableByPassTypeAndId(oldPassType, passId);
        return passList != null && passList.size() > 0;
    }

    public final void hideButtons() {
        this.readyButton.setVisibility(View.GONE);
        this.statusInitButton.setVisibility(View.GONE);
    }

    /**
     * Decides whether the activate controls are shown and whether the card is already active. The
     * card must be an overseas white card or an Amber card, pass the
     * CommonUtil.isDeviceUnsupported check, and be stored with pass state 1. Then the cloud
     * support query and the support-business query must both succeed. Every exit goes through
     * reportInitStatus.
     */
    public final void initStatus(IQueryStandardCardStatusCallback queryStandardCardStatusCallback) {
        final boolean ammberCard;
        LogC.info(TAG, "initStatus enter");
        this.activated = false;
        List<PassDBInfo> passDbInfoList = PassOperateManager.getInstance(getContext()).
                queryPassMainTableByPassTypeAndId(this.passType, this.passId);
        boolean isActive;
        if (passDbInfoList != null && passDbInfoList.size() > 0 && passDbInfoList.get(0).getPassState() == 1) {
            isActive = true;
        } else {
            isActive = false;
        }
        boolean isOverseaWhiteCard = OverseaWhiteCardUtils.isNfcWhiteCard(this.passType, this.passId, this.activity);
        ammberCard = OverseaWhiteCardUtils.isAmberHouseCard(this.passType, this.passId, this.activity);
        final boolean isHuaweiPayPhone = CommonUtil.isDeviceUnsupported();
        LogC.debug(TAG, "initStatus isOverseaWhiteCard = " + isOverseaWhiteCard +
                ", isHuaweiPayPhone" + isHuaweiPayPhone +
                ", passType = " + this.passType +
                ", passId = " + PassUtil.maskMiddle(this.passId) +
                ", isActive = " + isActive);
        // && binds tighter than ||, so this reads: neither card kind, or the device check is
        // false, or the pass is not active. Any of these ends as not visible.
        if (!isOverseaWhiteCard && !ammberCard || !isHuaweiPayPhone || !isActive) {
            reportInitStatus(false, isOverseaWhiteCard, isHuaweiPayPhone, false,
                    isActive, queryStandardCardStatusCallback);
            return;
        }
        final boolean isAmberHouseCard = ammberCard;
        DeviceSuportHuaweiPayInCloud deviceSuportHuaweiPayInCloud =
                DeviceSuportHuaweiPayInCloud.getInstance(getContext());
        // The two queries run asynchronously. A false result, a failure, or an empty business
        // string each reports not visible, with isSupportBusiness false.
        deviceSuportHuaweiPayInCloud.isDeviceSuportHuaweiPayInCloud(new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(boolean success) {
                LogC.d(TAG, "isDeviceSuportHuaweiPayInCloud success, isSupport = " + success, false);
                if (!success) {
                    reportInitStatus(false, isOverseaWhiteCard, isHuaweiPayPhone,
                            false, isActive, queryStandardCardStatusCallback);
                } else {
                    SupportBusinessManager.getInstance(getContext()).getSupportBusinessData(
                            new IOverSeasCallBack() {
                        @Override
                        public void fail(String supportBusinessServiceStr) {
                            LogC.i(TAG, "getSupportBusiness  failed, errCode " + supportBusinessServiceStr, false);
                            reportInitStatus(false, isOverseaWhiteCard, isHuaweiPayPhone, false,
                                    isActive, queryStandardCardStatusCallback);
                        }

                        @Override
                        public void success(String supportBusinessServiceStr) {
                            if (TextUtils.isEmpty(supportBusinessServiceStr)) {
                                reportInitStatus(false, isOverseaWhiteCard, isHuaweiPayPhone, false,
                                        isActive, queryStandardCardStatusCallback);
                                return;
                            }
                            supportBusinessServiceStr = CommonUtil.filterSupportBusinessServices(supportBusinessServiceStr);
                            // Amber cards are looked up under one fixed pass type; other cards use
                            // their own passType.
                            String targetPassType = isAmberHouseCard
                                    ? "hwpass.type.parkcard.hmspublic.amber" : passType;
                            boolean isSupportBusiness = SupportBusinessManager.getInstance(getContext())
                                    .isSupportBusinessFor(targetPassType, supportBusinessServiceStr);
                            reportInitStatus(isSupportBusiness, isOverseaWhiteCard, isHuaweiPayPhone,
                                    isSupportBusiness, isActive, queryStandardCardStatusCallback);
                        }
                    });
                }

            }
        });
    }

    public int getActiveStatus() {
        return this.activeStatus;
    }

    /**
     * Both listeners first pass the shared shakeCheck; a click it rejects is dropped. The activate
     * button starts activate, and the ready button opens the swipe-card flow.
     */
    public final void initButtons() {
        statusInitButton = findViewById(R.id.status_init_text);
        statusInitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!shakeCheck.allowTrigger()) {
                    return;
                } else {
                    activate();
                }
            }
        });
        this.readyButton = this.findViewById(R.id.nfc_status_ready);
        this.readyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!shakeCheck.allowTrigger()) {
                    return;
                }
                openSwipeCardProcess();
            }
        });
    }

    public boolean getActivateSucCancelPro() {
        return this.activateSucCancelPro;
    }

    public boolean isActivated() {
        return this.activated;
    }

    public boolean isNeedGoToFailActivityWhenCancel() {
        return this.needGoToFailActivityWhenCancel;
    }

    /**
     * Asks the server whether an access card may be added. Error 13 shows the forbid dialog; any
     * other error, and success, both go to activeAccessCard.
     */
    public final void judgeCanAddCard(String passTypeGroup, int authorizeOperatorType) {
        WhiteCardOperateLogic.getInstance(getContext()).isOpenCardAvailable(passTypeGroup,
                authorizeOperatorType, new BaseCallback() {
                    @Override
                    public void onError(int error,
                            ErrorInfo errorInfo) {
                        if (error == 13) {
                            showForbidDialog(passTypeGroup, authorizeOperatorType);
                        } else {
                            LogC.i(TAG, "[AccessCard],judgCanAddCard,onFail", false);
                            activeAccessCard();
                        }
                    }

                    @Override
                    public void onStateChanged(int state) {
                        LogC.i(TAG, "[AccessCard],judgCanAddCard,isOpenCardAvailable onSuccess", false);
                        activeAccessCard();
                    }
                });
    }

    public final void initStatusWithCallback(IQueryStandardCardStatusCallback queryStandardCardStatusCallback) {
        initStatus(queryStandardCardStatusCallback);
    }

    /**
     * The pass identity and derived fields are set on the calling thread before the status query
     * is queued, because initStatus reads them on the pool thread.
     */
    public void refresh(String passType, String passId,
            final IQueryStandardCardStatusCallback queryStandardCardStatusCallback) {
        this.passType = passType;
        this.passId = passId;
        // Cleared first, so a group left over from an earlier pass is not kept when the expand
        // table has no non-blank group.
        this.passTypeGroup = "";
        this.passTypeIdentifier = OverseaWhiteCardUtils.getSourcePassType(getContext(), passType, passId);
        this.reportPassType = getReportPassType();
        FetchPassTypeIdManager idManager = new FetchPassTypeIdManager(getContext());
        PassTableExpandDBInfo tableExpandDBInfo = idManager.getPassTypeIdInfo(passType);
        if (tableExpandDBInfo != null) {
            String passTypeGroupTmp = tableExpandDBInfo.getPassTypeGroup();
            if (!StringUtil.isEmpty(passTypeGroupTmp, true)) {
                this.passTypeGroup = passTypeGroupTmp;
            }
        }
        ThreadPoolFactory.executeByType(10010, TAG,
                "refresh", () -> initStatusWithCallback(queryStandardCardStatusCallback));
    }

    /**
     * Sets only these three fields. passTypeIdentifier and reportPassType are filled later by
     * activate.
     */
    public void setPassTypeInfo(String passType, String passId, String passTypeGroup) {
        this.passType = passType;
        this.passId = passId;
        this.passTypeGroup = passTypeGroup;
    }

    /**
     * -1, the initial activeStatus, is skipped, so the value returned by getActiveStatus can be
     * passed in directly.
     */
    public void sendStatusMessage(int status) {
        if (status != -1) {
            if (this.statusHandler != null) {
                this.statusHandler.sendEmptyMessage(status);
            }
        }
    }

    /**
     * Visible cards post ACTIVED or INIT, based on a fresh activation check; not-visible cards
     * post NOT_OPEN and keep activated as initStatus reset it, false. The callback gets the same
     * two values. Analytics code 1201 is reported when visible and 1202 otherwise, with all inputs
     * added to the description.
     */
    public final void reportInitStatus(boolean isVisible, boolean isOverseaWhiteCard,
            boolean isHuaweiPayPhone, boolean isSupportBusiness, boolean isActive,
            IQueryStandardCardStatusCallback queryStandardCardStatusCallback) {
        if (isVisible) {
            activated = OverseaWhiteCardUtils.isCardActivated(activity, passType, passId);
            if (activated) {
                statusHandler.sendEmptyMessage(STATUS_ACTIVED);
            } else {
                statusHandler.sendEmptyMessage(STATUS_INIT);
            }
        } else {
            statusHandler.sendEmptyMessage(STATUS_NOT_OPEN);
        }

        if (queryStandardCardStatusCallback != null) {
            queryStandardCardStatusCallback.onCardStatusResult(isVisible, activated);
        }
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_241001",
                this.passTypeGroup, 10);
        WhiteCardHianalyticsUtil.start(sceneInfo);
        String codeKey = isVisible ? "1201" : "1202";

        String codeValue = WhiteCardHianalyticsConstant.CodeDescribe.getMap().get(codeKey);
        String errorDes =
                codeValue + ". isOverseaWhiteCard = " + isOverseaWhiteCard + ", isHuaweiPayPhone = " + isHuaweiPayPhone
                        + ", passType = " + this.passType + ", passId = " + PassUtil.maskMiddle(this.passId)
                        + ", isSupportBusiness = " + isSupportBusiness + ", isActive = " + isActive;
        WhiteCardHianalyticsUtil.report(sceneInfo, "0", Integer.parseInt(codeKey), codeKey, errorDes, null, "0");
        LogC.info(TAG, "initStatus end");
    }

    /**
     * Shown when both local and remote cards must be cleared. The positive button runs
     * deleteAppletClickListener, and the negative button runs the shared cancel listener.
     */
    public final void showCleanLocalRemoteDialog() {
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                if (dialog == null) {
                    dialog = WidgetBuilder.createDialog(getContext());
                }

                dialog.setMessage(com.huawei.wallet.passcommon.R.string.nfc_clean_local_remote_device_card_tip);
                dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel,
                        cancelDeleteAllCardClickListener);
                dialog.setPositiveButton(com.huawei.wallet.passcommon.R.string.wb_common_activate,
                        deleteAppletClickListener);
                dialog.show();
            }
        });
    }

    public void setActivateSucCancelPro(boolean flag) {
        this.activateSucCancelPro = flag;
    }

    public void setActiveNFCImpl(ActiveNFCCardImpl impl) {
        this.activeNfcCardImpl = impl;
    }

    public void setNeedGoToFailActivityWhenCancel(boolean flag) {
        this.needGoToFailActivityWhenCancel = flag;
    }

    public void setNewSerialNumber(String newSerialNumber) {
        this.newSerialNumber = newSerialNumber;
    }

    /**
     * A null listener is ignored, so once set, a listener cannot be cleared through this method.
     */
    public void setOnActiveResultListener(OnActiveResultListener listener) {
        if (listener != null) {
            this.onActiveResultListener = listener;
        }
    }

    /**
     * isRetry selects the retry message over the first-time tip. flag selects what the positive
     * button deletes: true deletes the account-bound TA cards, and false deletes all access cards.
     */
    public final void showCleanAccessCardDialog(final boolean isRetry, final boolean flag) {
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                if (dialog == null) {
                    dialog = WidgetBuilder.createDialog(getContext());
                }

                if (isRetry) {
                    dialog.setMessage(com.huawei.nfc.R.string.nfc_retry_clean);
                } else {
                    dialog.setMessage(R.string.nfc_clean_all_access_card_tip);
                }

                dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel,
                        cancelDeleteAllCardClickListener);
                dialog.setPositiveButton(R.string.nfc_clean_all_access_card_tip_positive,
                        flag ? deleteAppletClickListener : deleteAllAccessCardClickListener);
                dialog.show();
            }
        });
    }

    /**
     * The remote-card check runs on a pool thread. With no other device active, activation goes
     * ahead without asking. Otherwise progress is closed on the UI thread before the dialog asks
     * whether to activate anyway.
     */
    public final void showCleanOtherDeviceCardDialog() {
        ThreadPoolFactory.executeByType(
                10010, TAG,
                "showCleanOtherDeviceCardDialog", new WalletRunnable() {
                    @Override
                    public void run() {
                        String oldPassType = OverseaWhiteCardUtils.getCarKeyPassType(
                                getContext(), passType, passId);
                        if (!WhiteCardCredentialUtils.haveOtherDeviceActiveCard(getContext(), oldPassType, passId)) {
                            activeNFCCard();
                            return;
                        }
                        UIUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                cancelProgress();
                                if (dialog == null) {
                                    dialog = WidgetBuilder.createDialog(getContext());
                                }

                                dialog.setMessage(
                                        com.huawei.wallet.passcommon.R.string.nfc_clean_remote_device_card_tip);
                                dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel,
                                        cancelDeleteAllCardClickListener);
                                dialog.setPositiveButton(com.huawei.wallet.passcommon.R.string.wb_common_activate,
                                        activeCardClickListener);
                                dialog.show();
                            }
                        });
                    }
                });
    }

    /**
     * Always builds a new dialog and stores it in the shared field. The positive button closes
     * progress and notifies onActiveResultListener, if one is set.
     */
    public final void showForbidDialog(String passType, int paramInt) {
        LogC.i(TAG, "showForbidDialog: ", false);
        this.dialog = WidgetBuilder.createDialog(getContext());
        this.dialog.setMessage(R.string.addcard_reach_nxp_max_size);
        this.dialog
                .setPositiveButton(R.string.nfc_quick_pass_button_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                NFCCardActiveStatusLayout.this.cancelProgress();
                                if (onActiveResultListener != null) {
                                    NFCCardActiveStatusLayout.this.onActiveResultListener.onForbidConfirmed();
                                }

                            }
                        });
        this.dialog.show();
    }

    public final void showInitStatusButton() {
        this.readyButton.setVisibility(View.GONE);
        this.statusInitButton.setVisibility(View.VISIBLE);
    }

    /**
     * The message is looked up by resource name in the app package at runtime.
     */
    public void showNotSameRegionDialog() {
        HwDialogInterface hdi = WidgetBuilder.createDialog(getContext());
        int identifier = getContext().getResources().getIdentifier("ac_add_not_same_region", "string",
                getContext().getPackageName());
        String errorMessage = getContext().getResources().getString(identifier);
        hdi.setMessage(errorMessage);
        hdi.setPositiveButton(com.huawei.wallet.passcommon.R.string.nfc_ok, null);
        hdi.show();
    }

    /**
     * Formats the resource with Locale.ENGLISH and the number 1. Example: a text of "Step %d" is
     * shown as "Step 1".
     */
    public void showProgress(int paramInt) {
        String str2 = this.activity.getResources().getString(paramInt);
        str2 = String.format(Locale.ENGLISH, str2, Integer.valueOf(1));
        this.activity.showProgress(str2);
    }

    /** Sets the text shown while the card is being activated. */
    public void setActivingTips(int tipsResId) {
        this.activingTips = tipsResId;
    }

    /**
     * Same as setActivingTips.
     */
    public void setTips(int tipsResId) {
        setActivingTips(tipsResId);
    }

    /** Shows the activating progress and starts the online (personalization) activation. */
    public void show() {
        startOnlineActive();
    }

    /**
     * The progress appears before the write is queued; updatePersonalDataAsync replaces it with
     * the activating status, or leaves it open when it returns early.
     */
    public void startOnlineActive() {
        showProgress(this.activingTips);
        writeNFCCard();
    }

    /**
     * Starts access-card activation directly, without the clean-up or limit checks of
     * refreshAccessCardState.
     */
    public void startM1Active() {
        activeAccessCard();
    }

    /**
     * Starts the full white-card flow, including the bound-card check and issuer check.
     */
    public void startActive() {
        activate();
    }

    /** Drops pending status messages and closes the progress. */
    public void stopTask() {
        // Clears all messages already queued on the handler; statuses posted after this call are
        // still handled.
        this.statusHandler.removeCallbacksAndMessages(null);
        if (this.activity != null) {
            cancelProgress();
        }
    }

    public void showReadyButton() {
        this.statusInitButton.setVisibility(View.GONE);
        this.readyButton.setVisibility(View.VISIBLE);
    }

    /**
     * When set through setActiveNFCImpl, replaces the built-in activator call in activeNFCCard.
     */
    public interface ActiveNFCCardImpl {
        void activeCard();
    }

    /**
     * Notified when the user confirms the forbid dialog.
     */
    public interface OnActiveResultListener {
        void onForbidConfirmed();
    }

    /**
     * Maps posted status codes to UI actions on the Looper it was bound to at construction.
     */
    public static class StatusHandler extends Handler {
        public WeakReference<NFCCardActiveStatusLayout> layoutRef;

        public StatusHandler(NFCCardActiveStatusLayout nfcCardActiveStatusLayout) {
            this.layoutRef = new WeakReference<>(nfcCardActiveStatusLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The layout is held weakly, so a queued message does not keep it alive, and messages
            // arriving after it is collected are dropped.
            NFCCardActiveStatusLayout layout = this.layoutRef.get();
            if (layout != null) {
                switch (msg.what) {
                    case NFCCardActiveStatusLayout.STATUS_ACTIVE_FAILED:

                        if (msg.obj != null) {
                            layout.handleActiveFailedMessage(msg);
                        } else {
                            layout.onActiveFailed();
                        }
                        break;
                    case NFCCardActiveStatusLayout.STATUS_ACTIVED:
                        LogC.info(NFCCardActiveStatusLayout.TAG, "STATUS_ACTIVED");
                        layout.onActiveSuccess();
                        break;
                    case NFCCardActiveStatusLayout.STATUS_DONE:
                        layout.cancelProgress();
                        break;
                    case NFCCardActiveStatusLayout.STATUS_INIT:
                        LogC.info(NFCCardActiveStatusLayout.TAG, "STATUS_INIT");
                        if (!WhiteCardUtils.isPendingFlag()) {
                            layout.showInitStatusButton();
                            layout.cancelProgress();
                        }
                        break;
                    case NFCCardActiveStatusLayout.STATUS_NOT_OPEN:
                        layout.hideButtons();
                        break;
                    case NFCCardActiveStatusLayout.STATUS_ORDER_NONE_FAILED:
                        layout.onActiveFailedOrderNone();
                        break;
                    // Any other code hides the buttons; the order of the cases does not matter,
                    // because each one ends with break.
                    default:
                        layout.hideButtons();
                        break;
                    case NFCCardActiveStatusLayout.STATUS_ACTIVING:
                        layout.activeStatus = NFCCardActiveStatusLayout.STATUS_ACTIVING;
                        layout.showProgress(layout.activingTips);
                        break;
                    case NFCCardActiveStatusLayout.STATUS_WAITING:
                        layout.activeStatus = NFCCardActiveStatusLayout.STATUS_WAITING;
                        layout.showProgress(R.string.CS_waiting_progress_message);
                        break;
                }
            }
        }
    }

    /**
     * Closes progress and, when needGoToFailActivityWhenCancel is true, opens the failure screen.
     */
    public DialogInterface.OnClickListener cancelDeleteAllCardClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogC.i(TAG, "[AccessCard]cancelDeleteAllCardClickListener onClick", false);
                    activity.cancelProgress();
                    if (isNeedGoToFailActivityWhenCancel()) {
                        onActiveFailed();
                    }
                }
            };

    /**
     * Deletes all access cards; the WAITING status it posts brings up a new progress after this
     * one closes.
     */
    public DialogInterface.OnClickListener deleteAllAccessCardClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogC.i(TAG, "[AccessCard]deleteAllAccessCardClickListener onClick", false);
                    dialog.dismiss();
                    deleteAllAccessCard();
                    activity.cancelProgress();
                }
            };

    /**
     * Deletes the TA cards in cardInfoList, so a status check must have loaded that list before
     * this dialog is shown.
     */
    public DialogInterface.OnClickListener deleteAppletClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteOtherUserAppletAndTa();
                    activity.cancelProgress();
                }
            };

    /**
     * Activates despite the other device's card. It shows progress first, then starts activation
     * and tells callback with state 0.
     */
    public DialogInterface.OnClickListener activeCardClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showProgress(activingTips);
                    activeNFCCard();
                    if (callback != null) {
                        callback.onStateChanged(0);
                    }
                }
            };

}
