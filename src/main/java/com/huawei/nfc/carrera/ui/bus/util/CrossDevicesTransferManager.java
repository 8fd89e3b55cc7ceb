/*
 * Runs a traffic card's cross-device operations (move, download, delete, upload) and gives the
 * caller one HandleResult back, though the work itself is asynchronous. Each entry method,
 * preCheckTrafficCard or handlePushMessage, fills the instance fields and a fresh HandleResult and
 * a one-count CountDownLatch, and starts a chain of checks and card operations. The callbacks in
 * that chain, many of them methods of this class, write a code into handleResult and count the
 * latch down. The entry method waits on the latch and then returns the result. Conflict notices go
 * into a static map so that the conflicting issuer can be looked up later from the notice text.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.SyncInfosFromServerTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.BusCardCheckDelConditionSuccessCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.BusCardClickKnowCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CardDownloadCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckRefundCardConditionCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RefundTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCheckRefundCardConditionCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TranscardCancelRestoreCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TransferOutTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.order.QueryAndHandleUnfinishedOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.OperateUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.QueryAppCodeSAOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.AutoRefundCheckManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRefundOrderCallback;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.util.CardSupportMultipleUnionUtil;
import com.huawei.nfc.carrera.util.PreOpenCardConditionCheckUtil;
import com.huawei.nfc.carrera.util.QuerySupportMultipleUnionCardCallback;
import com.huawei.nfc.carrera.util.TransportBalanceUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.crossdevice.HandleResult;
import com.huawei.wallet.base.crossdevice.entity.BusCardCrossDeviceBean;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.base.utils.CanAddCardCallback;
import com.huawei.wallet.base.utils.CheckNXPSpaceCallback;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.MoveOutPreCheckOperator;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.MoveOutPreCheckParams;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.OctopusRootDialogManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CheckRefundCardConditionRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryAutoRefundOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.CheckRefundCardConditionResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Implements seven callback interfaces, so results of transfer-out, pay order, download,
 * uninstall, refund-condition, auto-refund and cancel-restore operations all come back to this
 * same instance. Each entry call replaces handleResult, countDownLatch and the card fields. Calls
 * that overlap on one instance would therefore share that state, and a late callback from an
 * earlier operation would write into the newer result.
 */
public class CrossDevicesTransferManager implements TransferOutTrafficCardCallback, ApplyPayOrderCallback, CardDownloadCallBack, UninstallTrafficCardCallback, CheckRefundCardConditionCallBack, QueryAutoRefundOrderCallback, TranscardCancelRestoreCallBack {
    public static final String LOG_TAG = "CrossDevicesTransferManager";
    /**
     * Keyed by the full localized conflict text built in checkDownLoadConflict, with the
     * conflicting card's issuer id as the value. The map is static, so every instance shares it.
     * The code shown here only adds entries.
     */
    public static final LinkedHashMap<String, String> conflictNoticeMap = new LinkedHashMap<>();
    public String aid;
    public BusCardCheckDelConditionSuccessCallBack delConditionCallBack;
    /**
     * Replaced by each entry method. A branch that ends the operation sets its codes here before
     * it counts the latch down, so the waiting caller sees them.
     */
    public HandleResult handleResult;
    public String issuerId;
    /**
     * Created with count 1 by each entry method, so the first countDown releases the waiting
     * caller. Later countDown calls do nothing once the count is zero. A chain that stops without
     * counting down leaves the caller blocked in await.
     */
    public CountDownLatch countDownLatch;
    public NFCCardsInfoEntity cardEntity;
    public BusCardCrossDeviceBean crossDeviceBean;
    public TACardInfo taCardInfo;
    public CardOperateLogicApi cardOperateApi;
    public String cardNumber;
    public String cplc;
    public String cardName;
    public Context context;
    public String operType;
    public HwProgressDialogInterface progressDialog;
    public BusCardClickKnowCallBack clickKnowCallBack;
    public String localCplc;
    /**
     * Set by nxpSpaceCallback. Together with supportMultipleUnionCard it decides whether
     * moreCheckLocalCard runs its mode-2 clash check.
     */
    public boolean needCheckNxpSpace = false;
    public boolean supportMultipleUnionCard = false;
    /**
     * Starts true. queryCardForDelete replaces it with the card's own flag when the query
     * succeeds, and onAutoRefundOrderResult passes it to uninstallTrafficCard.
     */
    public boolean supportAutoRefundCheck = true;
    /**
     * Copied from the cross-device bean in handlePushMessage. queryTransferCardNotice reads it:
     * true goes on to open the card, false ends the check with code 0.
     */
    public boolean retryFlag = false;
    public static final String HIANALYTICS_TAG = LOG_TAG;
    /**
     * Matches the literal "11" that handleCancelRestore compares order types against.
     */
    public static final String ORDER_TYPE_TRANSFER = "11";
    /**
     * Values of the supported-card item's ROM flag. "0" lets the NXP space check run, "1" and "3"
     * end with 24013006, and any other non-empty value ends with 24013007.
     */
    public static final String ROM_FLAG_NONE = "0";
    public static final String ROM_FLAG_UPGRADE = "1";
    public static final String ROM_FLAG_SKIP = "2";
    public static final String ROM_FLAG_DOWNLOAD = "3";
    /**
     * Set by onApplyPayOrderResult or by the order query in handleCancelRestore.
     * handleCancelRestore uses it when a failed download must be cancelled.
     */
    public TransferOrder transferOrder;
    /**
     * A shared instance. Pay start is stamped in openCardInternal, pay end and download start in
     * onApplyPayOrderResult, and first-card end in onCardDownloadResult, which then reports the
     * differences.
     */
    public TimeRecord timeRecord = TimeRecord.getInstance();
    /**
     * A step of the download check that runs after the ROM flag passes. If a space check is
     * needed, it asks whether multiple union cards are supported. If not, it goes straight to the
     * card-count limit check in downLoadCloudCardByCount.
     */
    public CheckNXPSpaceCallback nxpSpaceCallback = new CheckNXPSpaceCallback() {
        @Override
        public void onNxpSpaceChecked(boolean isCheck) {
            LogC.infoWithFlag(LOG_TAG, "isNeedCheckNXPSpace :" + isCheck, false);
            CrossDevicesTransferManager.this.needCheckNxpSpace = isCheck;
            if (CrossDevicesTransferManager.this.needCheckNxpSpace) {
                CardSupportMultipleUnionUtil.querySupportMultipleUnionCardSwitch(CrossDevicesTransferManager.this.context, CrossDevicesTransferManager.this.multipleUnionCardCallback);
            } else {
                CrossDevicesTransferManager.this.downLoadCloudCardByCount();
            }
        }
    };
    /**
     * If multiple union cards are supported, it asks whether a card can be added under the
     * issuer's policy type. The type is 0 when there is no issuer item, and 0 is also what
     * StringUtil.parseInt's fallback gives. If not supported, it falls back to the card-count
     * limit check.
     */
    public QuerySupportMultipleUnionCardCallback multipleUnionCardCallback = new QuerySupportMultipleUnionCardCallback() {
        @Override
        public void onMultipleUnionCardSupportResult(boolean isSupport) {
            LogC.infoWithFlag(LOG_TAG, "supportMultipleUnionCard :" + isSupport, false);
            CrossDevicesTransferManager.this.supportMultipleUnionCard = isSupport;
            if (isSupport) {
                int policyType = 0;
                IssuerInfoItem item = Router.getCardInfoManager(CrossDevicesTransferManager.this.context).getIssuerInfoItem(CrossDevicesTransferManager.this.issuerId);
                if (item != null) {
                    policyType = StringUtil.parseInt(item.getPolicyType(), 0);
                }
                OpenCardUtil.checkCanAddCard(CrossDevicesTransferManager.this.context, policyType, CrossDevicesTransferManager.this.canAddCardCallback);
            } else {
                CrossDevicesTransferManager.this.downLoadCloudCardByCount();
            }
        }
    };
    /**
     * A null response is treated as room to add and goes on to the notice query, as does isCanAdd
     * true. Both skip the count limit and local-card checks. Only a response that reports no room
     * ends the operation, with 24013003.
     */
    public CanAddCardCallback canAddCardCallback = new CanAddCardCallback() {
        @Override
        public void onCanAddCardResult(CanAddCardResponse response) {
            if (response != null) {
                LogC.infoWithFlag(LOG_TAG, "CanAddCardCallback, leftSize " + response.getLeftSize(), false);
                if (response.isCanAdd()) {
                    CrossDevicesTransferManager.this.queryTransferCardNotice();
                    return;
                }
                LogC.infoWithFlag(LOG_TAG, "CanAddCardCallback no space", false);
                CrossDevicesTransferManager.this.handleResult.setResultCode(24013003);
                CrossDevicesTransferManager.this.handleResult.setNewCode(24013003);
                CrossDevicesTransferManager.this.countDownLatch.countDown();
                return;
            }
            LogC.infoWithFlag(LOG_TAG, "CanAddCardCallback success", false);
            CrossDevicesTransferManager.this.queryTransferCardNotice();
        }
    };

    /**
     * The progress dialog is created on the UI thread through runOnUiThread, so progressDialog can
     * still be null just after construction; showProgressDialog allows for that. localCplc comes
     * from ESEInfoManager.getAppVersion and is later compared against the entity's source and
     * destination values.
     */
    public CrossDevicesTransferManager(Context context) {
        this.context = context;
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                CrossDevicesTransferManager.this.initProgressDialog(context);
            }
        });
        this.localCplc = ESEInfoManager.getInstance(context).getAppVersion();
    }


    /**
     * Returns the TA card list as it comes, which may be null. The null case is only logged here,
     * and checkLocalCard returns early on it.
     */
    private ArrayList<TACardInfo> getTaCardInfos() {
        ArrayList<TACardInfo> taCardInfos = WalletTaManager.getOrInitInstance(this.context).getCardList();
        if (taCardInfos == null) {
            LogC.info(LOG_TAG, "taCardInfos is null");
        }
        return taCardInfos;
    }

    /**
     * The key must be the exact notice text stored by checkDownLoadConflict. Any other key gives
     * null.
     */
    @Nullable
    public static String getTransferGuide(String key) {
        return getConflictIssuerId(key);
    }

    public static String getConflictIssuerId(String key) {
        if (conflictNoticeMap.containsKey(key)) {
            return conflictNoticeMap.get(key);
        }
        return null;
    }


    /**
     * The three report methods send the same "auto_nfc_mode" event with the text under
     * "result_info". Callers post them to the main handler after clearing the auto-NFC flag.
     */
    public static void reportAutoNfcModeForDownload(String autoNFCMode) {
        LinkedHashMap<String, String> lhmKeyToValue = new LinkedHashMap<>();
        lhmKeyToValue.put("result_info", autoNFCMode);
        WalletReportUtil.reportEvent("auto_nfc_mode", lhmKeyToValue);

    }

    public static void reportAutoNfcModeForTransferOut(String autoNFCMode) {
        LinkedHashMap<String, String> lhmKeyToValue = new LinkedHashMap<>();
        lhmKeyToValue.put("result_info", autoNFCMode);
        WalletReportUtil.reportEvent("auto_nfc_mode", lhmKeyToValue);
    }

    public static void reportAutoNfcModeForUpload(String autoNFCMode) {
        LinkedHashMap<String, String> lhmKeyToValue = new LinkedHashMap<>();
        lhmKeyToValue.put("result_info", autoNFCMode);
        WalletReportUtil.reportEvent("auto_nfc_mode", lhmKeyToValue);
    }

    /**
     * openCardInternal makes a blocking card-status query to the server, so a call from the UI
     * thread is moved onto a pool thread. Any other thread runs it directly.
     */
    private void openCardAsync() {
        if (UIUtil.isOnUiThread()) {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "openCard", new WalletRunnable() {
                public void run() {
                    CrossDevicesTransferManager.this.openCardInternal();
                }
            });
        } else {
            openCardInternal();
        }
    }


    /**
     * Turns NFC on first if it is off. If the auto-NFC flag was set, it is cleared and the change
     * is reported. checkSupportMove tests this.issuerId, not cardIssuerId, and already releases
     * the latch when it fails. Otherwise the supported-card list is fetched on a pool thread, and
     * onSupportedCardListQueried continues the chain with the given issuer id and retry flag.
     */
    public final void checkDownLoad(String cardIssuerId, boolean isRetryCheck) {
        if (!NfcUtil.isNfcOpen(this.context)) {
            LogC.info(LOG_TAG, "checkDownLoad nfc is not open");
            if (AutoNfcOpenUtil.isAutoNfcOpen()) {
                AutoNfcOpenUtil.setAutoNfcOpen(false);
                BaseHianalyticsUtil.reportLog("auto_nfc_mode", 2, "The selected autoNFC mode is alwaysOn, from CrossDevicesTransferManager checkDownLoad()");
                WalletHandlerManager.getInstance().getMainHandler().post(new Runnable() {
                    public void run() {
                        CrossDevicesTransferManager.reportAutoNfcModeForDownload("The selected autoNFC mode is alwaysOn, from CrossDevicesTransferManager checkDownLoad()");
                    }
                });
            }
            NfcUtil.openNfc(this.context);
        }
        if (checkSupportMove()) {
            QuerySupportedTrafficCardListTask queryTask = new QuerySupportedTrafficCardListTask(this.context,
                    map -> CrossDevicesTransferManager.this.onSupportedCardListQueried(cardIssuerId, isRetryCheck, map));
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "checkDownLoad", queryTask);
        }
    }


    public void setDelConditionCallBack(BusCardCheckDelConditionSuccessCallBack delConditionCallBack) {
        this.delConditionCallBack = delConditionCallBack;
    }

    public void setClickKnowCallBack(BusCardClickKnowCallBack clickKnowCallBack) {
        this.clickKnowCallBack = clickKnowCallBack;
    }

    /**
     * Reads the applet with mode 2. On a non-zero read result it falls back to the cached balance
     * for the issuer; on success it saves the value read to the cache. For example, a failed read
     * with 500 cached returns 500. For a negative balance the overdrawn exception is thrown and
     * caught inside this method, so it only produces log lines and the negative value is still
     * returned.
     */
    public final int getCardBalance(String cardIssuerId, String productId, String cardAid) {
        int balance;
        AppletCardResult appletCardResult = TrafficAppletCardInfoReaderAdapter.getInstance(this.context).readCardInfo(cardAid, productId, 2);
        if (appletCardResult.getResultCode() != 0) {
            LogC.info(LOG_TAG, "getCardBalance, error msg " + appletCardResult.getMsg());
            balance = TransportBalanceUtil.getCachedBalance(cardIssuerId);
        } else {
            balance = ((CardInfo) appletCardResult.getData()).getBalance();
            LogC.info(LOG_TAG, "getCardBalance, save balance is " + TransportBalanceUtil.saveCachedBalance(cardIssuerId, balance));
        }
        if (balance < 0) {
            try {
                if (!OperateUtil.isBackupLocalConditionCheck(cardIssuerId)) {
                    LogC.error(LOG_TAG, "delete buscard check balance overdrawn.");
                    throw new TrafficCardOperateException(1723, 1723, "2199", "delete buscard check balance overdrawn.", null);
                }
                LogC.info(LOG_TAG, "isBackupLocalConditionCheck is true, no need check");
            } catch (TrafficCardOperateException e) {
                LogC.info(LOG_TAG, "Check balance failed");
            }
        }
        return balance;
    }


    /**
     * Does nothing when the dialog is null, which it is before the constructor's UI-thread task
     * has run, or when it is already showing. This means an open dialog keeps its first message.
     */
    public void showProgressDialog(HwProgressDialogInterface dialog, String message, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.setMessage(message);
            dialog.setCancelable(isCancelable);
            dialog.setOnCancelListener(cancelListener);
            dialog.show();
        }
    }


    /**
     * Returns true when the outcome is already in handleResult and the caller must not wait: 130
     * when no local card has the aid, or 1 when the card status is unavailable for this retry
     * state. Otherwise it starts the refund-condition check with this as callback and returns
     * false. onRefundConditionChecked then releases the latch. A null entity sends empty issuer id
     * and aid.
     */
    public final boolean checkDeleteTrafficCard(NFCCardsInfoEntity entity, boolean isRetry) {
        String cardAid = "";
        String cardIssuerId = "";
        LogC.info(LOG_TAG, "checkDeleteTrafficCard start.");
        if (entity != null) {
            cardIssuerId = entity.getIssuerId();
            cardAid = entity.getAid();
            BaseCardInfo localCardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getCardInfoByAid(cardAid);
            if (localCardInfo == null) {
                this.handleResult.setResultCode(130);
                this.handleResult.setResDes(BaseCommonContext.getContext().getString(R.string.transportation_remove_card_reject));
                return true;
            } else if (!CardControlUtil.isCardStatusAvailable(localCardInfo.getCardStatus(), isRetry)) {
                this.handleResult.setResultCode(1);
                this.handleResult.setResDes(BaseCommonContext.getContext().getString(R.string.transportation_error_card_status_tips));
                return true;
            }
        }
        CheckRefundCardConditionRequest request = new CheckRefundCardConditionRequest();
        request.setContext(this.context);
        request.setIssuerId(cardIssuerId);
        request.setAid(cardAid);
        request.setFromCrossDevice(true);
        LogicApiFactory.createCardOperateLogicApi(this.context).checkRefundCardCondition(request, this);
        return false;
    }


    /**
     * localAppCode ends as the issuer id of the last local card whose issuer mode is 2. For cards
     * A (mode 1), B (mode 2) and C (mode 2) it is C's issuer. With no mode-2 card it stays empty,
     * and moreCheckLocalCard then lets the download go on.
     */
    public final void checkLocalCard() {
        String localAppCode = "";
        ArrayList<TACardInfo> taCardInfoVector = getTaCardInfos();
        if (taCardInfoVector == null) {
            LogC.info(LOG_TAG, "CloudCardAdapter checkLocalCard taCardInfo is null return");
            return;
        }
        Iterator it = taCardInfoVector.iterator();
        while (it.hasNext()) {
            TACardInfo localTACardInfo = (TACardInfo) it.next();
            IssuerInfoItem localIssuerInfoItem = Router.getCardInfoManager(this.context).getIssuerInfoItem(localTACardInfo.getIssuerId());
            if (localIssuerInfoItem != null && 2 == localIssuerInfoItem.getMode()) {
                localAppCode = localTACardInfo.getIssuerId();
            }
        }
        moreCheckLocalCard(localAppCode);
    }


    /**
     * Does nothing when there is no conflict, so checkRomAndNxpSpace sees the latch still at 1 and
     * goes on. On a conflict the latch is always released. A nol card gets its own tip. Most other
     * issuers get a notice naming both cards, and the notice is stored in conflictNoticeMap. The
     * t_fdw_shanghai download clashing with t_sh_01 gets 1789 when the old card's status is 115 or
     * 122, and otherwise falls through to a plain 24013002.
     */
    public final void checkDownLoadConflict(Map<String, SupportedTrafficCardListItem> supportedCardList, SupportedTrafficCardListItem supportedCardListItem, String cardIssuerId) {
        ArrayList<SupportedTrafficCardListItem> supportedCardArrayList = new ArrayList<>(supportedCardList.values());
        if (PreOpenCardConditionCheckUtil.checkCardConflictWithList(this.context.getApplicationContext(), supportedCardArrayList, supportedCardListItem, cardIssuerId, true)) {
            IssuerInfoItem conflictItem = PreOpenCardConditionCheckUtil.getConflictIssuerItem();
            if (conflictItem != null) {
                if (IssuerInfoUtils.isNolCard(conflictItem)) {
                    this.handleResult.setResDes(this.context.getString(R.string.transportation_open_nol_card_conflict_tip));
                    this.handleResult.setResultCode(24013002);
                    this.handleResult.setNewCode(24013002);
                    this.countDownLatch.countDown();
                    return;
                } else if (!"t_fdw_shanghai".equals(cardIssuerId) || !"t_sh_01".equals(conflictItem.getIssuerId())) {
                    LogC.info(LOG_TAG, "isDownLoadCardConflictWithLocalCard, add card conflict.");
                    this.handleResult.setResultCode(24013002);
                    this.handleResult.setNewCode(24013002);
                    // The format arguments are the conflicting card name, this.cardName, then the
                    // conflicting name again, in the order the string resource expects.
                    String conflictNotice = this.context.getString(R.string.transportation_open_card_conflict_with_notice_transfer, new Object[]{conflictItem.getName(), this.cardName, conflictItem.getName()});
                    this.handleResult.setResDes(conflictNotice);
                    conflictNoticeMap.put(conflictNotice, conflictItem.getIssuerId());
                    this.countDownLatch.countDown();
                    return;
                } else {
                    LogC.info(LOG_TAG, "Exist oldcard when download newcard.");
                    BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this.context).getCardInfoByAid(conflictItem.getAid());
                    if (cardInfo != null && (115 == cardInfo.getCardStatus() || 122 == cardInfo.getCardStatus())) {
                        this.handleResult.setResultCode(1789);
                        this.countDownLatch.countDown();
                        return;
                    }
                }
            }
            LogC.info(LOG_TAG, "isDownLoadCardConflictWithLocalCard");
            this.handleResult.setResultCode(24013002);
            this.handleResult.setNewCode(24013002);
            this.countDownLatch.countDown();
        }
    }


    public final void moreCheckLocalCard(String localAppCode) {
        LogC.info(LOG_TAG, "moreCheckLocalCard begin");
        // The mode-2 clash check is skipped when both the NXP space check and the multiple-union
        // switch are on. The notice query runs unless 24013005 has released the latch.
        if (!this.needCheckNxpSpace || !this.supportMultipleUnionCard) {
            IssuerInfoItem localIssuerInfoItem = Router.getCardInfoManager(this.context).getIssuerInfoItem(this.issuerId);
            // Both sides must be mode 2: the target issuer's item, and at least one local card
            // found by checkLocalCard. A missing issuer item also lets the check pass.
            if (localIssuerInfoItem != null && !localAppCode.isEmpty() && 2 == localIssuerInfoItem.getMode()) {
                this.handleResult.setResultCode(24013005);
                this.countDownLatch.countDown();
                return;
            }
        }
        LogC.info(LOG_TAG, "moreCheckLocalCard success");
        queryTransferCardNotice();
    }


    /**
     * A null cloud seid never matches. Otherwise the seid matches if it equals either the seid
     * built by selectNewCard or the whole cplc.
     */
    private boolean isSeidMatch(String seid, String localSeid) {
        if (seid == null) {
            return false;
        }
        if (TextUtils.equals(seid, localSeid)) {
            return true;
        }
        if (TextUtils.equals(seid, this.cplc)) {
            return true;
        }
        return false;
    }


    /**
     * An issuer with no row in the card info database counts as movable. When the issuer is not
     * movable, it sets 24113007, releases the latch and returns false so that checkDownLoad stops.
     */
    public final boolean checkSupportMove() {
        boolean isMove;
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(this.issuerId);
        if (issuerInfoItem != null) {
            LogC.info(LOG_TAG, "isSupportMove, issuerInfoItem is not null");
            isMove = FunctionUtil.isSupportMove(issuerInfoItem, this.context);
        } else {
            isMove = true;
        }
        LogC.info(LOG_TAG, "isSupportMove, isSupportMove is " + isMove);
        if (!isMove) {
            this.handleResult.setResultCode(24113007);
            this.handleResult.setNewCode(24113007);
            this.countDownLatch.countDown();
            return false;
        }
        return true;
    }


    /**
     * On a successful query it keeps the card's auto-refund flag and passes the card info on. On
     * any failure deleteCardNext gets null and builds its request from cardEntity instead.
     */
    private void queryCardForDelete() {
        LogicApiFactory.createCardInfoManagerApi(this.context.getApplicationContext()).queryTrafficCardInfo(this.issuerId, 0, new QueryTrafficCardInfoCallback() {
            @Override
            public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo) {
                LogC.info(LOG_TAG, "deleteCard querycardInfo resultCode :" + resultCode);
                if (resultCode == 0 && trafficCardInfo != null) {
                    CrossDevicesTransferManager.this.supportAutoRefundCheck = trafficCardInfo.isSupportAutoRefundCheck();
                    CrossDevicesTransferManager.this.deleteCardNext(trafficCardInfo);
                    return;
                }
                CrossDevicesTransferManager.this.deleteCardNext(null);
            }
        });
    }

    /**
     * Results go to a new TrafficCheckRefundCardConditionCallBack that shares this progress dialog
     * and the know and delete-condition callbacks. They do not go to this instance or its latch.
     * With isLocalCheck, the entity's cplc, balance, card number and name are added and the async
     * API is used. Without it, only issuer id and aid are sent. A null entity leaves every field
     * as the empty string.
     */
    public void dealDeleteTrafficCardLogic(NFCCardsInfoEntity entity, boolean isLocalCheck) {
        String str = "";
        String cardAid = str;
        String cardNo = str;
        String balance = str;
        String cardCplc = str;
        String productName = str;
        String issuId = str;
        LogC.info(LOG_TAG, " dealDeleteTrafficCardLogic isLocalAvailable is " + isLocalCheck);
        showProgressDialog(this.progressDialog, this.context.getString(R.string.nfc_loading), false, null);
        CheckRefundCardConditionRequest checkRefundCardConditionRequest = new CheckRefundCardConditionRequest();
        checkRefundCardConditionRequest.setContext(this.context);
        if (entity != null) {
            issuId = entity.getIssuerId();
            cardCplc = entity.getCplc();
            balance = entity.getBalance();
            cardNo = entity.getCardNumber();
            productName = entity.getCardName();
            cardAid = entity.getAid();
        }
        checkRefundCardConditionRequest.setIssuerId(issuId);
        checkRefundCardConditionRequest.setAid(cardAid);
        checkRefundCardConditionRequest.setFromCrossDevice(true);
        TrafficCheckRefundCardConditionCallBack callBack = new TrafficCheckRefundCardConditionCallBack(this.context, this.progressDialog);
        callBack.setKnowCallBack(this.clickKnowCallBack);
        callBack.setFromCrossDevice(true);
        callBack.setDelConditionCallBack(this.delConditionCallBack);
        if (isLocalCheck) {
            checkRefundCardConditionRequest.setCplc(cardCplc);
            checkRefundCardConditionRequest.setBalance(balance);
            checkRefundCardConditionRequest.setCardNo(cardNo);
            checkRefundCardConditionRequest.setCardName(productName);
            LogicApiFactory.createCardOperateLogicApi(this.context).checkRefundCardConditionAsync(checkRefundCardConditionRequest, callBack);
            return;
        }
        LogicApiFactory.createCardOperateLogicApi(this.context).checkRefundCardCondition(checkRefundCardConditionRequest, callBack);
    }


    public final void checkRomAndNxpSpace(Map<String, SupportedTrafficCardListItem> supportedCardsList, SupportedTrafficCardListItem supportedTrafficCardListItem, String cardIssuerId) {
        // The conflict check can already count the latch down, and then the ROM and space checks
        // below are skipped.
        checkDownLoadConflict(supportedCardsList, supportedTrafficCardListItem, cardIssuerId);
        if (this.countDownLatch.getCount() == 0) {
            return;
        }
        // A non-empty flag other than "0" ends the operation in handleRomFlag. "0", or a value
        // StringUtil.isEmpty(…, true) treats as empty, goes on to the NXP space check.
        if (!ROM_FLAG_NONE.equals(supportedTrafficCardListItem.getIssuersAndFlag()) && !StringUtil.isEmpty(supportedTrafficCardListItem.getIssuersAndFlag(), true)) {
            LogC.infoWithFlag(LOG_TAG, "checkDownLoad checkRom flag is " + supportedTrafficCardListItem.getIssuersAndFlag(), false);
            handleRomFlag(supportedTrafficCardListItem.getIssuersAndFlag());
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "checkNXPSpace", false);
        OpenCardUtil.checkNXPSpace(this.context, this.nxpSpaceCallback);
    }


    /**
     * On retry it runs the full download check with retry set, so an already installed card leads
     * to the unfinished-order query. Without retry it goes straight to opening the card and skips
     * every check.
     */
    public final void downloadCardOrRetry(boolean isRetry) {
        if (isRetry) {
            checkDownLoad(this.issuerId, true);
        } else {
            openCardAsync();
            LogC.info(LOG_TAG, "isRetryCheck error");
        }
    }


    /**
     * Only the three listed issuer ids get an app code from the server. For any other issuer the
     * order query in handleCancelRestore carries a null app code.
     */
    private String getCardAppCode() {
        if ("90000029".equals(this.issuerId) || "t_yt_lnt".equals(this.issuerId) || "t_yt_lnt_mot".equals(this.issuerId)) {
            return new QueryAppCodeSAOperator(this.context).queryAppCode(this.issuerId, this.aid);
        }
        return null;
    }


    /**
     * Returns true when the outcome is decided at once: -1 when the device has neither id nor
     * udid, and 1 when this device is neither source nor destination. Equal source and destination
     * ids mean the local cplc decides the direction. The source test comes first, so a device that
     * matches both sides is treated as the transfer-out side.
     */
    public final boolean preCheckMoveCardAndDevice(boolean isRetry, String srcCplc, String desCplc, NFCCardsInfoEntity entity) {
        String currentDeviceId = PhoneDeviceUtil.getDeviceId(this.context);
        String currentUdid = PhoneDeviceUtil.getUdid(this.context);
        if (TextUtils.isEmpty(currentDeviceId) && TextUtils.isEmpty(currentUdid)) {
            LogC.info(LOG_TAG, "preCheckTrafficCard currentDeviceId is null.");
            this.handleResult.setResultCode(-1);
            return true;
        }
        if (TextUtils.equals(srcCplc, desCplc)) {
            preCheckMoveCard(isRetry, entity);
        } else if (TextUtils.equals(currentDeviceId, srcCplc) || TextUtils.equals(currentUdid, srcCplc) || TextUtils.equals(this.localCplc, entity.getSrcCplc())) {
            LogC.info(LOG_TAG, "preCheckTrafficCard moveCard: transferout");
            checkTransferOut(entity);
        } else if (TextUtils.equals(currentDeviceId, desCplc) || TextUtils.equals(currentUdid, desCplc) || TextUtils.equals(this.localCplc, entity.getDestCplc())) {
            LogC.info(LOG_TAG, "preCheckTrafficCard moveCard: download");
            downloadCard(isRetry);
        } else {
            LogC.info(LOG_TAG, "preCheckTrafficCard moveCard: no");
            this.handleResult.setResultCode(1);
            return true;
        }
        return false;
    }


    /**
     * Checks only, unlike handlePushMessage, and blocks the calling thread until the latch is
     * released. The Octopus root dialog case returns 24113006 without waiting. The server sync
     * task runs on the calling thread before dispatch. A retried download returns 0 at once
     * through downloadCard. An unknown operation type returns 1. After an interrupted wait,
     * whatever handleResult holds at that moment is returned.
     */
    public HandleResult preCheckTrafficCard(String operType, boolean isRetry, String srcCplc, String desCplc, NFCCardsInfoEntity entity) {
        LogC.infoWithFlag(LOG_TAG, "preCheckTrafficCard begin", false);
        this.issuerId = entity.getIssuerId();
        this.cardName = entity.getCardName();
        this.handleResult = new HandleResult();
        this.cardOperateApi = LogicApiFactory.createCardOperateLogicApi(this.context);
        this.countDownLatch = new CountDownLatch(1);
        String msg = "preCheckTrafficCard operType: " + operType + ", mIssuerId = " + entity.getIssuerId() + ", isRetry=" + isRetry;
        LogC.infoWithFlag(LOG_TAG, msg, false);
        BaseHianalyticsUtil.reportLog(LOG_TAG, 2, msg);
        if (OctopusRootDialogManager.showRootDialogIfNeeded(this.context, this.issuerId, OctopusRootDialogManager.SCENE_CROSS_MANAGER)) {
            this.handleResult.setResultCode(24113006);
            this.handleResult.setNewCode(24113006);
            LogC.info(LOG_TAG, "preCheckTrafficCard, octopus card show root dialog.");
            return this.handleResult;
        }
        if (this.context != null) {
            new SyncInfosFromServerTask(this.context, null).run();
        }
        if ("MoveCard".equals(operType)) {
            if (preCheckMoveCardAndDevice(isRetry, srcCplc, desCplc, entity)) {
                return this.handleResult;
            }
        } else if ("DownloadCard".equals(operType)) {
            LogC.info(LOG_TAG, "preCheckTrafficCard download");
            downloadCard(isRetry);
        } else if ("DelCard".equals(operType)) {
            if (checkDeleteTrafficCard(entity, isRetry)) {
                return this.handleResult;
            }
        } else if ("UploadCard".equals(operType)) {
            LogC.info(LOG_TAG, "preCheckTrafficCard upload");
            checkTransferOut(entity);
        } else {
            this.handleResult.setResultCode(1);
            return this.handleResult;
        }
        try {
            this.countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.error(LOG_TAG, "the current thread is interrupted exception.");
        }
        return this.handleResult;
    }

    /**
     * Performs the operation named in the push message and blocks until the latch is released. The
     * result starts at 0, so a chain that only counts down reports success. A null bean means no
     * retry. For DelCard, the entity and bean are stored because onAutoRefundOrderResult reads
     * them later. An unknown type returns -3 without waiting.
     */
    public HandleResult handlePushMessage(PushRemoteOperCardMsg message, NFCCardsInfoEntity entity, BusCardCrossDeviceBean busCardCrossDeviceBean) {
        String str = LOG_TAG;
        this.handleResult = new HandleResult();
        this.handleResult.setResultCode(0);
        this.cardOperateApi = LogicApiFactory.createCardOperateLogicApi(this.context);
        this.cardNumber = entity.getCardNumber();
        this.issuerId = entity.getIssuerId();
        this.cplc = entity.getCplc();
        this.aid = entity.getAid();
        this.countDownLatch = new CountDownLatch(1);
        boolean isRetry = false;
        if (busCardCrossDeviceBean != null) {
            isRetry = busCardCrossDeviceBean.isRetry();
            this.retryFlag = busCardCrossDeviceBean.isRetry();
        }
        this.operType = message.getOperType();
        String srcCplc = message.getSrcDevId();
        String desCplc = message.getDestDevId();
        String msg = "handleMoveTrafficCard operateType: " + this.operType + ", isRetry: " + isRetry + ", issuerId: " + this.issuerId;
        LogC.info(str, msg);
        BaseHianalyticsUtil.reportLogInfo(str, msg);
        if ("MoveCard".equals(this.operType)) {
            if (dispatchMoveCard(entity, isRetry, srcCplc, desCplc)) {
                return this.handleResult;
            }
        } else if ("DownloadCard".equals(this.operType)) {
            downloadCardOrRetry(isRetry);
        } else if ("DelCard".equals(this.operType)) {
            this.cardEntity = entity;
            this.crossDeviceBean = busCardCrossDeviceBean;
            queryCardForDelete();
        } else if ("UploadCard".equals(this.operType)) {
            moveCardToCloud();
        } else {
            this.handleResult.setResultCode(-3);
            return this.handleResult;
        }
        try {
            this.countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.error(str, "the current thread is interrupted exception.");
        }
        return this.handleResult;
    }

    /**
     * Uses the same device matching as preCheckMoveCardAndDevice but carries the operation out. It
     * returns -1 when the device has no ids and -2 when this device is neither side; both return
     * true so the caller skips the wait.
     */
    public final boolean dispatchMoveCard(NFCCardsInfoEntity entity, boolean isRetry, String srcCplc, String desCplc) {
        String currentDeviceId = PhoneDeviceUtil.getDeviceId(this.context);
        String currentUdid = PhoneDeviceUtil.getUdid(this.context);
        if (TextUtils.isEmpty(currentDeviceId) && TextUtils.isEmpty(currentUdid)) {
            LogC.info(LOG_TAG, "handleMoveTrafficCard currentDeviceId is null.");
            this.handleResult.setResultCode(-1);
            return true;
        }
        if (TextUtils.equals(srcCplc, desCplc)) {
            handleMoveTrafficCard(entity, isRetry);
        } else if (TextUtils.equals(currentDeviceId, srcCplc) || TextUtils.equals(currentUdid, srcCplc) || TextUtils.equals(this.localCplc, entity.getSrcCplc())) {
            LogC.info(LOG_TAG, "handleMoveTrafficCard moveCard transfer out");
            BaseHianalyticsUtil.reportLog(LOG_TAG, 2, "handleMoveTrafficCard moveCard transfer out");
            moveCardToCloud();
        } else if (TextUtils.equals(currentDeviceId, desCplc) || TextUtils.equals(currentUdid, desCplc) || TextUtils.equals(this.localCplc, entity.getDestCplc())) {
            LogC.info(LOG_TAG, "handleMoveTrafficCard moveCard download");
            BaseHianalyticsUtil.reportLog(LOG_TAG, 2, "handleMoveTrafficCard moveCard download");
            downloadCardOrRetry(isRetry);
        } else {
            LogC.info(LOG_TAG, "handleMoveTrafficCard moveCard no");
            this.handleResult.setResultCode(-2);
            return true;
        }
        return false;
    }


    /**
     * A local eSE cplc equal to the entity's cplc means the card is on this device, so it is
     * uploaded. Any other value downloads it here.
     */
    public final void handleMoveTrafficCard(NFCCardsInfoEntity entity, boolean isRetry) {
        if (isLocalCplcMatch(entity)) {
            LogC.info(LOG_TAG, "handleMoveTrafficCard moveCardToCloud");
            moveCardToCloud();
        } else {
            LogC.info(LOG_TAG, "handleMoveTrafficCard download from cloud");
            downloadCardOrRetry(isRetry);
        }
    }


    /**
     * TextUtils.equals also counts two null values as a match.
     */
    public final boolean isLocalCplcMatch(NFCCardsInfoEntity entity) {
        String currentCplc = ESEInfoManager.getInstance(this.context).queryCplc();
        String entityCplc = entity.getCplc();
        if (TextUtils.equals(currentCplc, entityCplc)) {
            return true;
        }
        return false;
    }


    /**
     * On failure, issuers that support cancel-restore go through handleCancelRestore, and its
     * callback ends the operation. Other issuers copy the codes at once. On success the result
     * code is left as set earlier, which is 0 from handlePushMessage. A timing line is reported,
     * where total is first-card end minus first-card start; a start of 1000 and an end of 4000
     * give 3000.
     */
    @Override
    public void onCardDownloadResult(int result, int newResultCode, ErrorInfo errorInfo) {
        String str = LOG_TAG;
        String msg = "CrossDevicesTransferManager, cardDownloadCallBack resultCode: " + result;
        LogC.info(str, msg);
        BaseHianalyticsUtil.reportLog(LOG_TAG, 2, msg);
        if (result != 0) {
            if (IssuerInfoUtils.isSupportCancelRestore(this.context, this.issuerId)) {
                handleCancelRestore(newResultCode);
            } else {
                this.handleResult.setResultCode(result);
                this.handleResult.setNewCode(newResultCode);
                this.countDownLatch.countDown();
            }
        } else {
            HianalyticsSceneInfo restoreReportInfo = HianalyticsUtil.createSceneInfo("Wallet_Restore_Report", this.issuerId, 0);
            restoreReportInfo.setParentEventId("Wallet_Restore");
            restoreReportInfo.setOperateSource("CrossDevice");
            HianalyticsSceneInfo restoreTimeInfo = HianalyticsUtil.createSceneInfo("Wallet_restore_time_consuming", this.issuerId, 0);
            this.timeRecord.setCardFirstEndTime(System.currentTimeMillis());
            String json = "total_time_consuming:" + String.valueOf(this.timeRecord.getCardFirstEndTime() - this.timeRecord.getCardFirstStartTime()) + ", applyOrder_time_consuming:" + String.valueOf(this.timeRecord.getPayEndTime() - this.timeRecord.getPayStartTime()) + ", down_time_consuming:" + String.valueOf(this.timeRecord.getDownloadEndTime() - this.timeRecord.getDownloadStartTime()) + ", restore_time_consuming:" + String.valueOf(this.timeRecord.getSceneEndTime() - this.timeRecord.getSceneStartTime());
            HianalyticsUtil.reportEvent(restoreTimeInfo, "0", 0, null, json, "issue success,but recharge fail");
            LogC.infoWithFlag(str, json, false);
            this.countDownLatch.countDown();
        }
    }


    /**
     * With a known transfer order it cancels directly. Otherwise a pool thread queries this
     * device's orders with query type "1", and each returned order of type "11" gets its own
     * TransferOrder and cancel call. Each cancel result counts the latch down, and counts past
     * zero have no effect.
     */
    public final void handleCancelRestore(final int newResultCode) {
        LogC.info(LOG_TAG, "handleCancelRestore begin transCardCancelRestore");
        TransferOrder currentOrder = this.transferOrder;
        if (currentOrder != null) {
            this.cardOperateApi.cancelRestoreTranscard(this.issuerId, currentOrder, newResultCode, this);
        } else {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "handleCancelRestore", new WalletRunnable() {
                @Override
                public void run() {
                    String queryCplcValue = ESEApiFactory.createESEInfoManagerApi(CrossDevicesTransferManager.this.context).queryCplc();
                    QueryOrderRequest request = new QueryOrderRequest(CrossDevicesTransferManager.this.issuerId, queryCplcValue, CrossDevicesTransferManager.this.aid, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductType());
                    request.setUserId(NFCAccountManager.getAccountUserId());
                    request.setSerialNumber(PhoneDeviceUtil.getSerialNumber(CrossDevicesTransferManager.this.context));
                    request.setAppCode(CrossDevicesTransferManager.this.getCardAppCode());
                    request.setQueryType("1");
                    QueryOrderResponse queryOrderResponse = SPIServiceFactory.createServerAccessService(CrossDevicesTransferManager.this.context).queryOrder(request);
                    if (queryOrderResponse != null && queryOrderResponse.getOrderList() != null && !queryOrderResponse.getOrderList().isEmpty()) {
                        LogC.info(LOG_TAG, "handleCancelRestore, orderList is " + queryOrderResponse.getOrderList().size());
                        Iterator<QueryOrder> it = queryOrderResponse.getOrderList().iterator();
                        while (it.hasNext()) {
                            QueryOrder queryOrder = it.next();
                            if ("11".equals(queryOrder.getOrderType())) {
                                CrossDevicesTransferManager.this.transferOrder = new TransferOrder();
                                CrossDevicesTransferManager.this.transferOrder.setOrderId(queryOrder.getOrderId());
                                CrossDevicesTransferManager.this.transferOrder.setOrderNo(queryOrder.getOrderNo());
                                CrossDevicesTransferManager.this.transferOrder.setPayerCardNo(CrossDevicesTransferManager.this.cardNumber);
                                CrossDevicesTransferManager.this.cardOperateApi.cancelRestoreTranscard(CrossDevicesTransferManager.this.issuerId, CrossDevicesTransferManager.this.transferOrder, newResultCode, CrossDevicesTransferManager.this);
                            }
                            LogC.info(LOG_TAG, "handleCancelRestore, orderType is " + queryOrder.getOrderType());
                        }
                    }
                }
            });
        }
    }


    /**
     * If the server reports unused issue orders, the first one's id and number are reused and
     * attached to the order instead of the new transfer order. Either way the payer card number
     * and source "CrossDevice" are set and the download starts, with onCardDownloadResult as
     * callback. A failure or a null order ends the operation with the codes.
     */
    @Override
    public void onApplyPayOrderResult(int result, TrafficOrder order, int newResultCode, ErrorInfo errorInfo) {
        this.timeRecord.setPayEndTime(System.currentTimeMillis());
        String msg = "CrossDevicesTransferManager, applyPayOrderCallback resultCode: " + result + ", newResultCode: " + newResultCode;
        LogC.info(LOG_TAG, msg);
        BaseHianalyticsUtil.reportLog(LOG_TAG, 2, msg);
        if (result == 0 && order != null) {
            LogC.info(LOG_TAG, "CrossDevicesTransferManager, applyPayOrderCallback order.getHasUnusedIssueOrder(): " + order.getHasUnusedIssueOrder());
            if (order.getHasUnusedIssueOrder()) {
                this.transferOrder = new TransferOrder();
                this.transferOrder.setOrderId(order.getUnusedIssueOrders().get(0).getOrderId());
                this.transferOrder.setOrderNo(order.getUnusedIssueOrders().get(0).getOrderNo());
                order.setTransferOrder(this.transferOrder);
                this.transferOrder.setPayerCardNo(this.cardNumber);
                this.transferOrder.setSource("CrossDevice");
                this.timeRecord.setDownloadStartTime(System.currentTimeMillis());
                this.cardOperateApi.downloadCard(this.issuerId, this.transferOrder, this, false);
                return;
            }
            this.transferOrder = order.getTransferOrder();
            this.transferOrder.setPayerCardNo(this.cardNumber);
            this.transferOrder.setSource("CrossDevice");
            this.timeRecord.setDownloadStartTime(System.currentTimeMillis());
            this.cardOperateApi.downloadCard(this.issuerId, this.transferOrder, this, false);
            return;
        }
        this.handleResult.setResultCode(result);
        this.handleResult.setNewCode(newResultCode);
        this.countDownLatch.countDown();
    }


    /**
     * Turns NFC on in the same way as checkDownLoad. t_sh_01 is transferred out with the
     * "cloud_upgrade" id and "Upgrade" source. Every other issuer passes a null id and
     * "CrossDevice". The result arrives in onTransferOutResult.
     */
    public final void moveCardToCloud() {
        if (!NfcUtil.isNfcOpen(this.context)) {
            if (AutoNfcOpenUtil.isAutoNfcOpen()) {
                AutoNfcOpenUtil.setAutoNfcOpen(false);
                BaseHianalyticsUtil.reportLog("auto_nfc_mode", 2, "The selected autoNFC mode is alwaysOn, from CrossDevicesTransferManager moveCardToCloud()");
                WalletHandlerManager.getInstance().getMainHandler().post(new Runnable() {
                    public void run() {
                        CrossDevicesTransferManager.reportAutoNfcModeForUpload("The selected autoNFC mode is alwaysOn, from CrossDevicesTransferManager moveCardToCloud()");
                    }
                });
            }
            NfcUtil.openNfc(this.context);
        }
        if ("t_sh_01".equals(this.issuerId)) {
            LogC.info(LOG_TAG, "moveCardToCloud go upgrade");
            this.cardOperateApi.transferOutTrafficCardWithId("cloud_upgrade", this.issuerId, this, "Upgrade");
            return;
        }
        LogC.info(LOG_TAG, "moveCardToCloud go transfer out");
        this.cardOperateApi.transferOutTrafficCardWithId(null, this.issuerId, this, "CrossDevice");
    }


    /**
     * Copies both codes as they are and releases the latch, for success and failure alike.
     */
    @Override
    public void onUninstallResult(int resultCode, int newResultCode, ErrorInfo errorInfo) {
        LogC.info(LOG_TAG, " uninstallTrafficCardCallback resultCode is " + resultCode + "newResultCode =" + newResultCode);
        this.handleResult.setResultCode(resultCode);
        this.handleResult.setNewCode(newResultCode);
        this.countDownLatch.countDown();
    }

    /**
     * A null response becomes code 9. Otherwise the code, description and balance are copied, and
     * the card-valid flag is stored through setRefFee.
     */
    @Override
    public void onRefundConditionChecked(CheckRefundCardConditionResponse response) {
        int resultCode = 9;
        if (response == null) {
            LogC.info(LOG_TAG, "checkRefundCardConditionCallBack response is null.");
            this.handleResult.setResultCode(resultCode);
            this.countDownLatch.countDown();
            return;
        }
        resultCode = response.getResultCode();
        String resultDesc = response.getResultDesc();
        LogTransUtil.info(LOG_TAG, "checkRefundCardConditionCallBack resultCode is " + resultCode);
        this.handleResult.setResultCode(resultCode);
        this.handleResult.setResDes(resultDesc);
        this.handleResult.setBal(response.getBalance());
        this.handleResult.setRefFee(response.isCardValid());
        this.countDownLatch.countDown();
    }


    /**
     * Ends any transfer-out started by moveCardToCloud, copying both codes.
     */
    @Override
    public void onTransferOutResult(int resultCode, int newResultCode, TrafficErrorInfo errorInfo) {
        String msg = "CrossDevicesTransferManager, transferOutCallback resultCode: " + resultCode;
        LogC.info(LOG_TAG, msg);
        BaseHianalyticsUtil.reportLog(LOG_TAG, 2, msg);
        this.handleResult.setResultCode(resultCode);
        this.handleResult.setNewCode(newResultCode);
        this.countDownLatch.countDown();
    }


    /**
     * The last check before a download. If the device does not support transfer-in for the issuer,
     * it ends with 24013009. If retryFlag is false, it ends with 0 and nothing is opened. If
     * retryFlag is true, it opens the card, and the pay-order and download callbacks later release
     * the latch. A failed query gives 1.
     */
    public final void queryTransferCardNotice() {
        LogicApiFactory.createCardInfoManagerApi(this.context.getApplicationContext()).queryTrafficCardInfo(this.issuerId, 0, new QueryTrafficCardInfoCallback() {
            @Override
            public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo) {
                LogC.info(LOG_TAG, "queryTransferCardNotice resultCode :" + resultCode);
                if (resultCode == 0 && trafficCardInfo != null) {
                    boolean check = !CheckVersionAndModelUtil.isSupportTransferInCard(BaseCommonContext.getContext(), trafficCardInfo.getIssuerInfo());
                    LogC.info(LOG_TAG, "queryTransferCardNotice check :" + check + ", isDownLoadRetry is " + CrossDevicesTransferManager.this.retryFlag);
                    if (check) {
                        CrossDevicesTransferManager.this.handleResult.setResultCode(24013009);
                        CrossDevicesTransferManager.this.handleResult.setNewCode(24013009);
                        CrossDevicesTransferManager.this.countDownLatch.countDown();
                    } else if (!CrossDevicesTransferManager.this.retryFlag) {
                        CrossDevicesTransferManager.this.handleResult.setResultCode(0);
                        CrossDevicesTransferManager.this.countDownLatch.countDown();
                    } else {
                        CrossDevicesTransferManager.this.openCardAsync();
                        LogC.info(LOG_TAG, "download continue");
                    }
                } else {
                    CrossDevicesTransferManager.this.handleResult.setResultCode(1);
                    CrossDevicesTransferManager.this.countDownLatch.countDown();
                }
            }
        });
    }


    @Override
    public void onAutoRefundOrderResult(List<SAAutoRefundOrder> autoRefundOrderList, int resultCode, String resultDesc, Map<String, String> args) {
        LogC.info(LOG_TAG, "CrossDevicesTransferManager,  deleteCard");
        // Needs the entity stored by handlePushMessage for DelCard. Without an aid, or without a
        // local card for it, the method reports 130.
        if (this.cardEntity == null || TextUtils.isEmpty(this.cardEntity.getAid())) {
            LogC.info(LOG_TAG, "CrossDevicesTransferManager,  deleteCard entity error");
            this.handleResult.setResultCode(130);
            this.countDownLatch.countDown();
            return;
        }
        TACardInfo info = WalletTaManager.getOrInitInstance(this.context).queryCardInfoByAid(this.cardEntity.getAid());
        this.taCardInfo = info;
        if (info == null) {
            this.handleResult.setResultCode(130);
            this.countDownLatch.countDown();
            return;
        }
        // Only a card with status 28 whose issuer has exactly one "flowMode" card in the database
        // goes through refund. Status 28 with two such cards, or any other status, goes through
        // uninstall. The uninstall needs the bean that handlePushMessage stored, because its
        // account and auth fields are read here.
        if (info.getCardStatus() != 28 || 1 != WalletCardInfoDBManager.getInstance(this.context).getCardCount(this.issuerId, "flowMode")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("issuerId", this.issuerId);
            map.put("accountType", this.crossDeviceBean.getAccountType());
            map.put("account", this.crossDeviceBean.getAliAccount());
            map.put("reason", "Delete card because user operating, from CrossDevicesTransferManager. ");
            map.put("source", "HandSet");
            map.put("reasonCoce", "1");
            map.put("authChannel", this.crossDeviceBean.getAuthChannel());
            map.put("authCode", this.crossDeviceBean.getAuthCode());
            LogicApiFactory.createCardOperateLogicApi(this.context).uninstallTrafficCard(map, this, true, null, autoRefundOrderList, this.supportAutoRefundCheck);
        } else {
            doRefundCard(this.issuerId);
        }
        // The removal event is reported whichever branch was taken. The card logic number is added
        // only when a local card still exists for the aid.
        LinkedHashMap<String, String> lhmKeyToValue = new LinkedHashMap<>();
        lhmKeyToValue.put("issue_id", this.issuerId);
        String cardAID = this.cardEntity.getAid();
        TACardInfo tk = WalletTaManager.getOrInitInstance(this.context).getCardInfoByAid(cardAID);
        if (tk != null) {
            lhmKeyToValue.put("cardLogicNum", tk.getCardLogicNum());
        }
        NfcHianalyticsUtil.reportEvent(this.context, "Transportation_Function_Bind_Card_Remove_Card_Confirm", lhmKeyToValue);
    }


    /**
     * Maps the cancel outcome to 24013010 for success or 24013011 for failure, replacing the
     * download's original failure codes, and then releases the latch.
     */
    @Override
    public void onRestoreCancelled(int resultCode, int newResultCode) {
        LogC.info(LOG_TAG, "transcardCancelRestoreCallBack, resultCode = " + resultCode);
        HianalyticsSceneInfo reportEventInfo = HianalyticsUtil.createSceneInfo("Wallet_Restore_Cancel", this.issuerId, 0);
        reportEventInfo.setParentEventId("Wallet_Restore");
        if (resultCode == 0) {
            this.handleResult.setResultCode(24013010);
            this.handleResult.setNewCode(24013010);
            reportCancelRestoreEvent(reportEventInfo, "0", resultCode, "0");
        } else {
            this.handleResult.setResultCode(24013011);
            this.handleResult.setNewCode(24013011);
            reportCancelRestoreEvent(reportEventInfo, "-1", resultCode, "Wallet_Restore_Cancel001");
        }
        this.countDownLatch.countDown();
    }

    /**
     * Ends the scene before reporting it. The description depends only on whether resultInfo is 0.
     */
    public final void reportCancelRestoreEvent(HianalyticsSceneInfo sceneInfo, String eventResult, int resultInfo, String eventResultCode) {
        String eventResultDes;
        if (resultInfo == 0) {
            eventResultDes = "CrossDevicesTransferManager transcardCancelRestoreCallBack, restore cancel success";
        } else {
            eventResultDes = "CrossDevicesTransferManager transcardCancelRestoreCallBack, restore cancel failed";
        }
        HianalyticsUtil.endScene(sceneInfo);
        HianalyticsUtil.reportEvent(sceneInfo, eventResult, resultInfo, String.valueOf(resultInfo), eventResultDes, eventResultCode);
        if (sceneInfo != null) {
            LogC.infoWithFlag(LOG_TAG, "CrossDevicesTransferManager reportEvent, reportEventInfo has been used, internalCode\uff1a" + resultInfo + ", eventId:" + sceneInfo.getEventId() + ", eventResultDes: " + eventResultDes, false);
        } else {
            LogC.info(LOG_TAG, "CrossDevicesTransferManager reportEvent, sceneInfo is null");
        }
    }

    /**
     * Converts move-out pre-check codes. 1, 2 and 5 become 1; 3 becomes 24113007; 4 becomes
     * 24013009; 7 becomes 20113016; 8 becomes 20113010. 6 leaves the switch and returns 20113003,
     * the same value as 100100107. Any other code passes through, so 0 stays 0.
     */
    public final int mapResultCode(int originResultCode) {
        if (originResultCode != 100100107) {
            switch (originResultCode) {
                case 1:
                case 2:
                case 5:
                    return 1;
                case 3:
                    return 24113007;
                case 4:
                    return 24013009;
                case 6:
                    break;
                case 7:
                    return 20113016;
                case 8:
                    return 20113010;
                default:
                    return originResultCode;
            }
        }
        return 20113003;
    }

    /**
     * Both the result code and the new code get the same mapped value, for example 20113003 for an
     * input of 6.
     */
    public final void onMoveOutPreCheckResult(Integer resultCode, String resultDesc) {
        this.handleResult.setResultCode(mapResultCode(resultCode));
        this.handleResult.setNewCode(mapResultCode(resultCode));
        this.handleResult.setResDes(resultDesc);
        this.countDownLatch.countDown();
    }

    /**
     * The cplc-only version of the direction choice, used when source and destination ids are the
     * same.
     */
    public final void preCheckMoveCard(boolean isRetry, NFCCardsInfoEntity entity) {
        if (isLocalCplcMatch(entity)) {
            LogC.info(LOG_TAG, "preCheckTrafficCard moveCard: transferout");
            checkTransferOut(entity);
            return;
        }
        LogC.info(LOG_TAG, "preCheckTrafficCard moveCard: download");
        downloadCard(isRetry);
    }


    /**
     * Turns NFC on in the same way as checkDownLoad, then runs the move-out pre-check on a pool
     * thread. onMoveOutPreCheckResult releases the latch.
     */
    public final void checkTransferOut(NFCCardsInfoEntity entity) {
        if (!NfcUtil.isNfcOpen(this.context)) {
            LogC.info(LOG_TAG, "checkTransferOut nfc is not open");
            if (AutoNfcOpenUtil.isAutoNfcOpen()) {
                AutoNfcOpenUtil.setAutoNfcOpen(false);
                BaseHianalyticsUtil.reportLog("auto_nfc_mode", 2, "The selected autoNFC mode is alwaysOn, from CrossDevicesTransferManager checkTransferOut()");
                WalletHandlerManager.getInstance().getMainHandler().post(new Runnable() {
                    public void run() {
                        CrossDevicesTransferManager.reportAutoNfcModeForTransferOut("The selected autoNFC mode is alwaysOn, from CrossDevicesTransferManager checkTransferOut()");
                    }
                });
            }
            NfcUtil.openNfc(this.context);
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "checkTransferOut", new WalletRunnable() {
            public void run() {
                CrossDevicesTransferManager.this.startMoveOutPreCheck();
            }
        });
    }

    /**
     * Called on the UI thread by the constructor. A touch outside does not close the dialog.
     */
    public final void initProgressDialog(Context dialogContext) {
        this.progressDialog = WidgetBuilder.createProgressDialog(dialogContext);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Issuer id and tags come from this instance, and the source is "CrossDevice". The operator
     * returns its code and description through the lambda.
     */
    public final void startMoveOutPreCheck() {
        MoveOutPreCheckParams params = new MoveOutPreCheckParams();
        params.issuerId = this.issuerId;
        params.logTag = LOG_TAG;
        params.reportTag = HIANALYTICS_TAG;
        params.source = "CrossDevice";
        params.resultCallback = (resultCode, resultDesc) -> CrossDevicesTransferManager.this.onMoveOutPreCheckResult(resultCode, resultDesc);
        new MoveOutPreCheckOperator(params).check();
    }

    /**
     * With no card info, aid, issuer and balance come from cardEntity and the auto-refund flag is
     * not set on the request. The balance read may access the applet and blocks. The result comes
     * back to onAutoRefundOrderResult.
     */
    public final void deleteCardNext(TrafficCardInfo trafficCardInfo) {
        SAQueryAutoRefundOrderRequest saQueryAutoRefundOrderRequest = new SAQueryAutoRefundOrderRequest();
        if (trafficCardInfo == null) {
            LogC.info(LOG_TAG, "deleteCardNext trafficCardInfo is null");
            saQueryAutoRefundOrderRequest.setAid(this.cardEntity.getAid());
            saQueryAutoRefundOrderRequest.setIssuerId(this.cardEntity.getIssuerId());
            saQueryAutoRefundOrderRequest.setBalance(getCardBalance(this.cardEntity.getIssuerId(), this.cardEntity.getProductId(), this.cardEntity.getAid()));
        } else {
            LogC.info(LOG_TAG, "deleteCardNext trafficCardInfo is not null");
            saQueryAutoRefundOrderRequest.setAid(trafficCardInfo.getAid());
            saQueryAutoRefundOrderRequest.setIssuerId(trafficCardInfo.getIssuerInfo().getIssuerId());
            saQueryAutoRefundOrderRequest.setBalance(getCardBalance(trafficCardInfo.getIssuerInfo().getIssuerId(), trafficCardInfo.getProductId(), trafficCardInfo.getAid()));
            saQueryAutoRefundOrderRequest.setSupportAutoRefundCheck(trafficCardInfo.isSupportAutoRefundCheck());
        }
        new AutoRefundCheckManager(this.context).prepareAndQueryAutoRefund(saQueryAutoRefundOrderRequest, this);
    }

    /**
     * Every result, success or failure, is copied into handleResult and releases the latch. uiMode
     * "2" and the issuer id are the only request fields.
     */
    public final void doRefundCard(String cardIssuerId) {
        LogC.info(LOG_TAG, "doRefundCard begin");
        HashMap<String, String> map = new HashMap<>(4);
        map.put("uiMode", "2");
        map.put("issuerId", cardIssuerId);
        LogicApiFactory.createCardOperateLogicApi(this.context).refundTrafficCard(map, new RefundTrafficCardCallback() {
            @Override
            public void onRefundTrafficCardResult(int resultCode, int nResultCode, ErrorInfo errorInfo) {
                LogC.info(LOG_TAG, "refundTrafficCard fail resultCode : " + resultCode + "newResultCode :" + nResultCode);
                CrossDevicesTransferManager.this.handleResult.setResultCode(resultCode);
                CrossDevicesTransferManager.this.handleResult.setNewCode(nResultCode);
                CrossDevicesTransferManager.this.countDownLatch.countDown();
            }
        });
    }

    /**
     * A retried download reports 0 at once and skips every check. Otherwise the checks run against
     * the issuer id mapped by BusCardCommonUtil.getBackUpToNewIssuerId.
     */
    public final void downloadCard(boolean isRetry) {
        if (isRetry) {
            this.handleResult.setResultCode(0);
            this.countDownLatch.countDown();
            return;
        }
        checkDownLoad(BusCardCommonUtil.getBackUpToNewIssuerId(this.issuerId), false);
    }


    /**
     * Its only caller passes a non-empty flag other than "0", so one of the two branches always
     * releases the latch.
     */
    public final void handleRomFlag(String romFlag) {
        if (!TextUtils.isEmpty(romFlag)) {
            if (ROM_FLAG_UPGRADE.equals(romFlag) || ROM_FLAG_DOWNLOAD.equals(romFlag)) {
                this.handleResult.setResultCode(24013006);
                this.countDownLatch.countDown();
                return;
            }
            this.handleResult.setResultCode(24013007);
            this.countDownLatch.countDown();
        }
    }


    /**
     * Looks only for unfinished orders of type 11, with no retry, for a MoveCard from a cross
     * device. The answer is passed to onUnfinishedOrderQueried.
     */
    public final void queryUnfinishedOrder(String cardIssuerId) {
        QueryAndHandleUnfinishedOrder unfinishedOrder = new QueryAndHandleUnfinishedOrder();
        unfinishedOrder.setIssuerId(cardIssuerId);
        unfinishedOrder.setOrderType(11);
        unfinishedOrder.setNeedRetry(false);
        unfinishedOrder.setOperateType("MoveCard");
        unfinishedOrder.setSource("CrossDevice");
        this.cardOperateApi.handleUnfinishedOrder(unfinishedOrder,
                (resultCode, internalResultCode, errorCode, orderHandleResultInfo, errorInfo) -> CrossDevicesTransferManager.this.onUnfinishedOrderQueried(resultCode, internalResultCode, errorCode, orderHandleResultInfo, errorInfo));
    }


    /**
     * Goes on only when the unfinished transfer order's payer card number equals this.cardNumber.
     * A missing result, a missing order or another card number all end with 24013001, which is the
     * same code as an installed card without retry.
     */
    public final void onUnfinishedOrderQueried(int resultCode, int internalResultCode, int inError, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
        if (orderHandleResultInfo == null || orderHandleResultInfo.getTransferOrder() == null || !TextUtils.equals(this.cardNumber, orderHandleResultInfo.getTransferOrder().getPayerCardNo())) {
            LogC.infoWithFlag(LOG_TAG, "checkDownLoad checTA is exist", false);
            this.handleResult.setResultCode(24013001);
            this.handleResult.setNewCode(24013001);
            this.countDownLatch.countDown();
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "queryUnfinishedOrder has match order", false);
        queryTransferCardNotice();
    }

    /**
     * An issuer missing from the list, or mapped to null, ends with 24013008. A card that is not
     * installed yet goes on to the conflict, ROM and space checks. An installed card goes on only
     * on retry, through the unfinished-order query; without retry it ends with 24013001.
     */
    public final void handleSupportedCardList(Context checkContext, Map<String, SupportedTrafficCardListItem> supportedCardsList, String cardIssuerId, boolean isRetryCheck) {
        if (supportedCardsList == null || !supportedCardsList.containsKey(cardIssuerId) || supportedCardsList.get(cardIssuerId) == null) {
            LogC.infoWithFlag(LOG_TAG, "checkDownLoad supportedCardList is null", false);
            this.handleResult.setResultCode(24013008);
            this.handleResult.setNewCode(24013008);
            this.countDownLatch.countDown();
            return;
        }
        SupportedTrafficCardListItem supportedCardListItem = supportedCardsList.get(cardIssuerId);
        if (!PreOpenCardConditionCheckUtil.isCardIssuerMatch(checkContext, supportedCardListItem.getIssuerId(), supportedCardListItem.getAid())) {
            checkRomAndNxpSpace(supportedCardsList, supportedCardListItem, cardIssuerId);
        } else if (isRetryCheck) {
            queryUnfinishedOrder(cardIssuerId);
        } else {
            LogC.infoWithFlag(LOG_TAG, "handlerData checTA is exist", false);
            this.handleResult.setResultCode(24013001);
            this.handleResult.setNewCode(24013001);
            this.countDownLatch.countDown();
        }
    }


    /**
     * The map comes in untyped from the query task and is passed on as the issuer-keyed list.
     */
    public final void onSupportedCardListQueried(String cardIssuerId, boolean isRetryCheck, Map map) {
        LogC.infoWithFlag(LOG_TAG, "querySupportedTrafficCardListCallback", false);
        handleSupportedCardList(this.context, map, cardIssuerId, isRetryCheck);
    }

    /**
     * Reached when no NXP space check is needed or multiple union cards are not supported. The
     * limit query's result picks how the local card check goes on.
     */
    public final void downLoadCloudCardByCount() {
        LogC.infoWithFlag(LOG_TAG, "downLoadCloudCardByCount", false);
        LogicApiFactory.createCardInfoManagerApi(this.context.getApplicationContext()).checkCardLimitInfo(3, new CheckCardLimitInfoCallback() {
            private void runLocalCardCheck() {
                CrossDevicesTransferManager.this.checkLocalCard();
            }

            @Override
            public void onCardLimitInfo(int resultCode, CardLimitInfo cardLimitInfo) {
                LogC.info(LOG_TAG, "handlerData checkCardLimitInfoCallback  resultCode :" + resultCode);
                // 0 continues with the local card check on a pool thread, and -92 or -90 report
                // 24013004. Other codes are reported as they are.
                if (resultCode == 0) {
                    ThreadPoolFactory.executeByType(10010, LOG_TAG, "downLoadCloudCardByCount", new WalletRunnable() {
                        public void run() {
                            runLocalCardCheck();
                        }
                    });
                } else if (-92 == resultCode || -90 == resultCode) {
                    CrossDevicesTransferManager.this.handleResult.setResultCode(24013004);
                    CrossDevicesTransferManager.this.countDownLatch.countDown();
                } else {
                    LogC.info(LOG_TAG, "handlerData checkCardLimitInfoCallback error");
                    CrossDevicesTransferManager.this.handleResult.setResultCode(resultCode);
                    CrossDevicesTransferManager.this.countDownLatch.countDown();
                }
            }
        });
    }


    /**
     * Builds a pay order of type 11 with pay type 2. An issuer config "newIssuerId" for this app
     * version takes precedence over the issuer item's value, but either one needs the item to
     * exist. On that upgrade path, a matching cloud card supplies the card number and the new
     * issuer id. A MoveCard without upgrade looks the card up under the backup-mapped issuer by
     * card number, and takes the cloud card's issuer id and aid. Its card number is not taken. The
     * pay-order result comes back to onApplyPayOrderResult.
     */
    public final void openCardInternal() {
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(11, 0, 0);
        applyOrderInfo.setPayType(2);
        applyOrderInfo.setCardNo(this.cardNumber);
        applyOrderInfo.setOrderType(11);
        applyOrderInfo.setSource("CrossDevice");
        this.timeRecord.setPayStartTime(System.currentTimeMillis());
        IssuerInfoItem issuerInfoItem = Router.getCardInfoManager(this.context).getIssuerInfoItem(this.issuerId);
        Map<String, String> upgradeConfig = BusCardCommonUtil.getIssuerConfig(this.context, this.issuerId, "upgradeCfg", PackageUtil.getVersionCode(this.context));
        String newIssuerId;
        if (upgradeConfig != null) {
            newIssuerId = upgradeConfig.get("newIssuerId");
        } else {
            newIssuerId = issuerInfoItem != null ? issuerInfoItem.getNewIssuerId() : null;
        }
        if (issuerInfoItem != null && !TextUtils.isEmpty(newIssuerId)) {
            LogC.info(LOG_TAG, "openCard upgrade new issuerId is " + newIssuerId);
            CardStatusItem newCard = getNewCardFromCloud(newIssuerId, false);
            if (newCard != null && !TextUtils.isEmpty(newCard.getCardNo())) {
                applyOrderInfo.setCardNo(newCard.getCardNo());
                this.issuerId = newIssuerId;
            }
        } else if ("MoveCard".equals(this.operType)) {
            String backupIssuerId = BusCardCommonUtil.getBackUpToNewIssuerId(this.issuerId);
            LogC.info(LOG_TAG, "openCard backup new issuerId is " + backupIssuerId);
            CardStatusItem newCard = getNewCardFromCloud(backupIssuerId, true);
            if (newCard != null) {
                LogC.infoWithFlag(LOG_TAG, "getNewCardFromCloud has card", false);
                this.issuerId = newCard.getIssuerId();
                this.aid = newCard.getAid();
            }
        }
        this.cardOperateApi.applyPayOrder(this.issuerId, applyOrderInfo, this);
    }

    /**
     * Sends a blocking card-status query by cplc with query type "2", and keeps the cloud cards
     * whose issuer id equals newIssuerId. Cards are then picked by card number or by seid. A
     * non-zero return code, an empty list or no matching card gives null.
     */
    public final CardStatusItem getNewCardFromCloud(String newIssuerId, boolean isMatchCardNumber) {
        LogC.infoWithFlag(LOG_TAG, "Start to get new card info from cloud.", false);
        CardStatusQueryRequest request = new CardStatusQueryRequest();
        request.setCplc(this.cplc);
        request.queryType = "2";
        CardStatusQueryResponse response = ServerServiceFactory.createCardServerApi(this.context, null).queryCardStatus(request);
        LogC.infoWithFlag(LOG_TAG, "getNewCardFromCloud response.returnCode is " + response.returnCode, false);
        if (response.returnCode == 0 && !ListUtils.isEmpty(response.getCardStatusItems())) {
            List<CardStatusItem> newCardsInCloud = new ArrayList<>();
            for (CardStatusItem item : response.getCardStatusItems()) {
                LogC.debugWithFlag(LOG_TAG, "Card from cloud, the issueId is " + item.getIssuerId(), false);
                if (item.getIssuerId().equals(newIssuerId)) {
                    newCardsInCloud.add(item);
                }
            }
            LogC.infoWithFlag(LOG_TAG, "The newCardsInCloud size is " + newCardsInCloud.size(), false);
            if (!newCardsInCloud.isEmpty()) {
                if (isMatchCardNumber) {
                    return findCardByCardNumber(newCardsInCloud);
                }
                return selectNewCard(newCardsInCloud);
            }
            LogC.infoWithFlag(LOG_TAG, "New cards in cloud is null.", false);
        }
        return null;
    }

    /**
     * An empty card number matches nothing. Otherwise the first card whose origin or current
     * number equals it is returned.
     */
    public final CardStatusItem findCardByCardNumber(List<CardStatusItem> cardList) {
        for (CardStatusItem item : cardList) {
            if (!StringUtil.isEmpty(this.cardNumber, true) && (TextUtils.equals(this.cardNumber, item.getOriginCardNo()) || TextUtils.equals(this.cardNumber, item.getCardNo()))) {
                return item;
            }
        }
        return null;
    }

    public final CardStatusItem selectNewCard(List<CardStatusItem> cardList) {
        if (cardList.size() == 1) {
            LogC.infoWithFlag(LOG_TAG, "Get the new card.", false);
            return cardList.get(0);
        }
        LogC.infoWithFlag(LOG_TAG, "Start to select card in multi cards.", false);
        // The seid is built from parts of the cplc: characters 0-4 and 20-36
        String seid;
        if (!StringUtil.isEmpty(this.cplc, true) && this.cplc.length() > 36) {
            seid = new StringBuilder(20).append(this.cplc, 0, 4).append(this.cplc, 20, 36).toString();
        } else {
            seid = "";
        }
        LogC.debugWithFlag(LOG_TAG, "The seid is " + seid + ", cplc is " + this.cplc, false);
        // Removes non-matching cards from the caller's list in place. The first card left is
        // chosen, and an empty list gives null. For example, three cards of which only the second
        // matches returns the second.
        Iterator<CardStatusItem> iterator = cardList.iterator();
        while (iterator.hasNext()) {
            CardStatusItem item = iterator.next();
            LogC.debugWithFlag(LOG_TAG, "The seid of cloud item is " + item.getSeid(), false);
            if (!isSeidMatch(item.getSeid(), seid)) {
                iterator.remove();
            }
        }
        LogC.infoWithFlag(LOG_TAG, "The new card size after filter by seid is " + cardList.size(), false);
        if (!cardList.isEmpty()) {
            LogC.infoWithFlag(LOG_TAG, "choose first card.", false);
            return cardList.get(0);
        }
        return null;
    }

    /**
     * Another name for handlePushMessage, with the same blocking and result behavior.
     */
    public HandleResult handleMoveTrafficCard(PushRemoteOperCardMsg message, NFCCardsInfoEntity entity, BusCardCrossDeviceBean bean) {
        return handlePushMessage(message, entity, bean);
    }

    /**
     * Both this method and checkDeleteCondition call checkDeleteTrafficCard; true means the result
     * is already in handleResult.
     */
    public boolean checkDelCondition(NFCCardsInfoEntity entity, boolean isRetry) {
        return checkDeleteTrafficCard(entity, isRetry);
    }

    public boolean checkDeleteCondition(NFCCardsInfoEntity entity, boolean isRetry) {
        return checkDeleteTrafficCard(entity, isRetry);
    }

    /**
     * Runs the refund-condition check whose results go to the delete-condition and know callbacks,
     * not to handleResult.
     */
    public void deleteCard(NFCCardsInfoEntity entity, boolean isLocalCheck) {
        dealDeleteTrafficCardLogic(entity, isLocalCheck);
    }

    public void setCheckDelConditionCallBack(BusCardCheckDelConditionSuccessCallBack callBack) {
        setDelConditionCallBack(callBack);
    }

    /** The issuer of the conflicting card named in a stored conflict notice. */
    public static String getIssuerIdFromReason(String reason) {
        return getConflictIssuerId(reason);
    }
}
