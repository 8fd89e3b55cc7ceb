/*
 * Handles a tap on a card's error-status button: bank cards (group 1) go to activation, the bank's
 * phone number or a rebind flow, and every other card is routed by its status to an issue retry,
 * an unfinished-order query, a transfer, cloud-upgrade or removal screen, or a guide web page. The
 * listener passes itself as the callback to the card-operation and card-info APIs, so their
 * results come back through the interface methods it implements. Results that must run on the
 * listener's thread are posted to a Handler as message codes 101, 102, 200 and 201, which open
 * result screens or handle a lock release. The fields onClicked, pendingLockRelease,
 * lockReleaseHandled and unfinishedRetryAllowed are shared between the click path, the callbacks
 * and the lock-release path. Each instance is tied to one Activity and one UniCardInfo.
 */
package com.huawei.nfc.carrera.ui.cardlist.explanddetail;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.OpenNFCDialogUtil;
import com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge.RetryIssueCardOrRetryRechargeService;
import com.huawei.nfc.carrera.lifecycle.util.PushUtil;
import com.huawei.nfc.carrera.lifecycle.util.ServiceUtils;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CardInfoManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CardDownloadCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TranscardCancelRestoreCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.SpErrorCodeManager;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.ui.bindcard.ActiveCardActivity;
import com.huawei.nfc.carrera.ui.bindcard.visa.VISAActivationMethodActivity;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardProgressFragment;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardActivity;
import com.huawei.nfc.carrera.ui.bus.transfer.BusCardCloudUpgradeActivity;
import com.huawei.nfc.carrera.ui.bus.transfer.BusCardTransferActivity;
import com.huawei.nfc.carrera.ui.bus.transfer.CloudTransferInActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessOpenCardErrorStringUtil;
import com.huawei.nfc.carrera.ui.bus.virtualcard.ShowVirtualResultActivity;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.PreOpenCardConditionCheckUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.R;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.TransportationCardCloudRepository;
import com.huawei.wallet.util.WearableDeviceUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds one activity and one card for its whole life. Because it implements the issue,
 * unfinished-order, lock-release, restore-cancel and supported-list callbacks, the same instance
 * is handed to every asynchronous call it starts, and all results land back on its fields.
 */
public class ErroStatusButtonOnClickListener
        implements View.OnClickListener, IssueTrafficCardCallback, QueryAndHandleUnfinishedOrderCallback,
        ScheduleUtil.ReleaseLockCallback, TranscardCancelRestoreCallBack, QuerySupportedTrafficCardListCallback {
    /**
     * PushRetryReceiver tests the incoming action against a literal with this same text, so the
     * two values must be changed together.
     */
    public static final String ACTION_PUSH_RETRY = "com.huawei.wallet.ACTION_PUSH_RETRY";

    /**
     * Extra keys that PushRetryReceiver reads: an int result code, an int result type and a
     * serialized OrderHandleResultInfo.
     */
    public static final String INTENT_KEY_PUSH_RETRY_RESULCODE = "result_push_retry_resultcode";
    public static final String INTENT_KEY_PUSH_RETRY_RESULTYPE = "result_push_retry_resulttype";
    public static final String INTENT_KEY_PUSH_RETRY_RESULTINFO = "result_push_retry_resultinfo";
    private static final String logTag = ErroStatusButtonOnClickListener.class.getSimpleName();
    /**
     * Created lazily by showBindBusCardProgress. PushRetryReceiver ignores every broadcast while
     * this is still null.
     */
    protected BindBusCardProgressFragment processFragment;
    private Activity activity;
    private UniCardInfo cardInfo;
    /**
     * Created on the first showProgress call and reused afterwards, so later calls only change its
     * message and cancel settings.
     */
    private HwProgressDialogInterface progressDialog;
    /**
     * Set when an issue, unfinished-order or cloud-download result reports code 29. The next
     * lock-release message then only dismisses progress and unregisters, instead of starting a new
     * unfinished-order query.
     */
    private boolean pendingLockRelease = false;
    /**
     * Blocks a second start for statuses 11, 12 and 13. It is cleared when an issue or
     * unfinished-order result other than 29 arrives; a result of 29 leaves it set.
     */
    private boolean onClicked = false;
    /**
     * Reset at the start of each bus-card click and set once an unfinished-order result is
     * processed. handleLockRelease reads it to tell whether a result already arrived, so it does
     * not restart the query.
     */
    private boolean lockReleaseHandled = false;
    /**
     * Starts at 0 and is set to 1 by matchOnekeyRecoveryCode. It is sent to the result screen
     * under "has_Onekey_Recovery". Nothing in this class sets it back to 0.
     */
    private int hasOnekeyRecovery = 0;
    /**
     * Cleared just before the unfinished-order query for statuses 19, 23 and 30. After that,
     * failed results go straight to handleUnfinishedResult instead of the recovery-code lookup
     * that ends in message 101.
     */
    private boolean unfinishedRetryAllowed = true;
    /**
     * Recorded by onUnfinishedOrderHandled and read later by the recovery lookup and by message
     * 101, which run after the callback has returned.
     */
    private int lastResultCode;
    private int lastNewResultCode;
    /**
     * Assigned only in the failure branch of onUnfinishedOrderHandled, from the card's issuer id.
     * Until then it is null, which is what the earlier log strings print. It keys the dictionary
     * lookup and the issuer-specific error messages.
     */
    private String issuerId;
    /**
     * Pipe-separated values from the one-key-recovery dictionary, split by
     * queryOneKeyRecoveryErrorCodes. It is an empty array when the lookup fails.
     */
    private String[] errorCodes;
    /**
     * Saved by checkTransferOrder from an unfinished-order result, and passed to
     * cancelRestoreTranscard when a cloud download fails and a restore is allowed.
     */
    private TransferOrder transferOrder;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the listener. That lets background threads and callbacks post work back to that thread by
     * message code.
     */
    private Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A finishing activity must not start new screens, so every message is dropped once it
            // is closing.
            if (ErroStatusButtonOnClickListener.this.activity.isFinishing()) {
                return;
            }
            // Sent by queryOneKeyRecoveryErrorCodes after matchOnekeyRecoveryCode. The failure
            // screen gets both stored result codes, the text for lastNewResultCode, retry enabled
            // and the recovery flag.
            if (msg.what == 101) {
                ErroStatusButtonOnClickListener.this.dismissProgress();
                ErroStatusButtonOnClickListener erroStatusButtonOnClickListener = ErroStatusButtonOnClickListener.this;
                erroStatusButtonOnClickListener.startBindResultActivityWithCode(erroStatusButtonOnClickListener.activity.getString(R.string.transportation_add_error_title), ErroStatusButtonOnClickListener.this.lastResultCode, ErroStatusButtonOnClickListener.this.lastNewResultCode, ErroStatusButtonOnClickListener.this.getIssueErrorMessage(ErroStatusButtonOnClickListener.this.lastNewResultCode), 1, ErroStatusButtonOnClickListener.this.cardInfo.getBankIssuerID(), ErroStatusButtonOnClickListener.this.cardInfo.getAid(), ErroStatusButtonOnClickListener.this.cardInfo.getName(), true, true, ErroStatusButtonOnClickListener.this.hasOnekeyRecovery);
            }
            // Sent on a cloud-download failure or after a restore cancel; arg1 carries that result
            // code, and the transfer-in failure screen shows it.
            if (msg.what == 201) {
                ErroStatusButtonOnClickListener.this.startBindResultActivity(ErroStatusButtonOnClickListener.this.activity.getString(com.huawei.base.R.string.nfc_transfer_in_result_failed), msg.arg1, ErroStatusButtonOnClickListener.this.activity.getString(com.huawei.base.R.string.nfc_bus_card_apply_transfer_in_failed), 1, ErroStatusButtonOnClickListener.this.cardInfo.getBankIssuerID(), ErroStatusButtonOnClickListener.this.cardInfo.getAid(), false, true, ErroStatusButtonOnClickListener.this.hasOnekeyRecovery);
            }
            // Sent only after a successful cloud download. It opens the transfer-in success screen
            // with code 0 and no failure reason.
            if (msg.what == 200) {
                ErroStatusButtonOnClickListener.this.startBindResultActivity(ErroStatusButtonOnClickListener.this.activity.getString(com.huawei.base.R.string.nfc_transfer_in_result_success), 0, (String) null, 0, ErroStatusButtonOnClickListener.this.cardInfo.getBankIssuerID(), ErroStatusButtonOnClickListener.this.cardInfo.getAid(), false, true, ErroStatusButtonOnClickListener.this.hasOnekeyRecovery);
            }
            // Posted by onLockReleased with a false argument.
            if (msg.what == 102) {
                ErroStatusButtonOnClickListener.this.handleLockRelease();
            }
        }
    };
    /**
     * Starts at 0, so the first isDoubleClicked call sees a very large gap and returns false.
     */
    private long lastClickTime;

    /**
     * Keeps references to both arguments; no work starts until a click or callback arrives.
     */
    public ErroStatusButtonOnClickListener(Activity paramActivity, UniCardInfo paramUniCardInfo) {
        this.activity = paramActivity;
        this.cardInfo = paramUniCardInfo;
    }

    /**
     * Only a false argument does anything; it is posted as message 102 so handleLockRelease runs
     * on the handler's thread. A true argument is ignored.
     */
    @Override
    public void onLockReleased(boolean unlocked) {
        if (!unlocked) {
            this.handler.sendEmptyMessage(102);
        }
    }

    /**
     * Card group 1 goes to the bank-card status handling; every other group goes to the bus-card
     * handling.
     */
    @Override
    public void onClick(View view) {
        if (this.cardInfo.getCardGroup() == 1) {
            handleCardStatus(this.cardInfo);
        } else {
            busCardErroClick(this.cardInfo);
        }
    }

    /**
     * Returns true only when the retry service is running, the stored push issuer id equals this
     * card's issuer id, and the stored retry action is "retry.issuecard". An empty push issuer id
     * or a null card returns false before any comparison. Example: service running, push id "A",
     * card issuer "A", action "retry.recharge" gives false.
     */
    private boolean isPushRetrying(UniCardInfo cardInfo) {
        boolean isRetrying = ServiceUtils.isServiceRunning(this.activity, RetryIssueCardOrRetryRechargeService.class.getSimpleName());
        String issuePush = PushUtil.getRetryIssuerId();
        if (StringUtil.isEmpty(issuePush, true) || cardInfo == null) {
            return false;
        }
        // The service check and the issuer match are joined here, so a running service for another
        // card's issuer does not block this card.
        boolean isRetryingFlag = isRetrying && issuePush.equals(cardInfo.getBankIssuerID());
        String logNet = "ErroStatusButtonOnClickListener isPushRetrying flag:" + isRetryingFlag;
        String logInfoBuilder = logNet + ",issuePush:" + issuePush + ",BankIssuerID:" + cardInfo.getBankIssuerID();
        String pushType = PushUtil.getRetryAction();
        String logInfoBuilder2 = logInfoBuilder + "type:" + pushType;
        boolean isPushRetrying = isRetryingFlag && "retry.issuecard".equals(pushType);
        LogC.i(logTag, logInfoBuilder2 + ",final flag:" + isPushRetrying);
        return isPushRetrying;
    }

    /**
     * Makes the container visible, then either adds the fragment under tag "process_fragment" the
     * first time or shows the fragment already added. binding() is called on both paths.
     */
    protected void showBindBusCardProgress() {
        this.activity.findViewById(com.huawei.base.R.id.bind_container).setVisibility(View.VISIBLE);
        if (this.processFragment == null) {
            this.processFragment = new BindBusCardProgressFragment();
        }
        if (!this.processFragment.isAdded()) {
            this.activity.getFragmentManager().beginTransaction().add(com.huawei.base.R.id.bind_container, this.processFragment, "process_fragment").commit();
            this.processFragment.binding();
            return;
        }
        this.activity.getFragmentManager().beginTransaction().show(this.processFragment).commit();
        this.processFragment.binding();
    }

    /**
     * Only the container view is hidden; the fragment argument is not read.
     */
    private void hideBindContainer(Fragment fragment) {
        this.activity.findViewById(com.huawei.base.R.id.bind_container).setVisibility(View.GONE);
    }

    /**
     * Routes a non-bank card by status. Nothing happens while a push-driven issue retry for the
     * same issuer is running. Statuses 14, 17, 18, 24, 27, 31 and any status not listed do
     * nothing.
     */
    public void busCardErroClick(UniCardInfo cardInfo) {
        if (isPushRetrying(cardInfo)) {
            return;
        }
        // Cleared so that a lock release arriving before any unfinished-order result for this
        // click triggers a new query in handleLockRelease.
        this.lockReleaseHandled = false;
        // The API is created before the switch so the anonymous callbacks below can capture it.
        CardOperateLogicApi cardOperateApi = LogicApiFactory.createCardOperateApi(this.activity.getApplicationContext());
        switch (cardInfo.getCardStatus()) {
            case 11:
            case 12:
                // A second tap while the first request is in flight is ignored until a result
                // clears onClicked.
                if (this.onClicked) {
                    LogC.w(logTag, "ErroStatusButtonOnClickListener busCardErroClick, is on clicked 1");
                    return;
                }
                this.onClicked = true;
                // NFC is checked or turned on first. Only in its callback is the non-cancellable
                // progress shown, the unfinished-order query started with type 0 and flag true,
                // and the listener registered with ScheduleUtil so a later lock release can reach
                // onLockReleased.
                NFCOpenApiImpl.getInstance(this.activity).checkNfcAutoOpen(this.activity, new CheckNFCAutoOpenCallback() {
                    @Override // com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback
                    public void onNfcAutoOpenChecked() {
                        ErroStatusButtonOnClickListener erroStatusButtonOnClickListener = ErroStatusButtonOnClickListener.this;
                        erroStatusButtonOnClickListener.showProgress(erroStatusButtonOnClickListener.activity.getString(com.huawei.base.R.string.nfc_bind_bus_opening_card), false, null);
                        String logInfo = "Use queryAndHandleUnfinfishedOrders, because CARD_STATUS_PAYED_NOT_OPENED_MOVE, cardStatus is " + cardInfo.getCardStatus() + ", card issue is " + ErroStatusButtonOnClickListener.this.issuerId + ", from ErroStatusButtonOnClickListener";
                        cardOperateApi.queryAndHandleUnfinishedOrders(cardInfo.getBankIssuerID(), 0, true, ErroStatusButtonOnClickListener.this, logInfo);
                        ScheduleUtil.registerCallback(ErroStatusButtonOnClickListener.this);
                    }
                });
                return;
            // Status 13 issues the card directly instead of querying unfinished orders; the result
            // comes back through onIssueTrafficCardResult.
            case 13:
                if (this.onClicked) {
                    LogC.w(logTag, "ErroStatusButtonOnClickListener busCardErroClick, is on clicked 2");
                    return;
                }
                this.onClicked = true;
                NFCOpenApiImpl.getInstance(this.activity).checkNfcAutoOpen(this.activity, new CheckNFCAutoOpenCallback() {
                    @Override // com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback
                    public void onNfcAutoOpenChecked() {
                        ErroStatusButtonOnClickListener erroStatusButtonOnClickListener = ErroStatusButtonOnClickListener.this;
                        erroStatusButtonOnClickListener.showProgress(erroStatusButtonOnClickListener.activity.getString(com.huawei.base.R.string.nfc_bind_bus_opening_card), false, null);
                        cardOperateApi.issueTrafficCard(cardInfo.getBankIssuerID(), null, true, ErroStatusButtonOnClickListener.this);
                    }
                });
                return;
            case 14:
            case 17:
            case 18:
            case 24:
            case 27:
            case 31:
            default:
                return;
            // These statuses first check that the card on the device belongs to the signed-in
            // account, through checkAccountAndRetry.
            case 15:
            case 16:
            case 19:
            case 22:
            case 23:
            case 30:
            case 115:
            case 122:
                checkAccountAndRetry(cardInfo, cardOperateApi);
                return;
            // Taps within 5 seconds of the previous debounced tap are dropped. Otherwise NFC is
            // enabled if needed and the supported card list is queried, and the flow continues in
            // onTrafficCardList.
            case 20:
                if (isDoubleClicked()) {
                    LogC.i(logTag, "isDoubleClicked: true");
                    return;
                } else {
                    openNfcThenQuerySupported();
                    return;
                }
            // Opens the removal screen in retry mode and passes the current status so that screen
            // can choose its step.
            case 21:
            case 28:
            case 29:
                Intent intent = new Intent(this.activity, RemoveBusCardActivity.class);
                intent.putExtra("traffic_card_issuerId", cardInfo.getBankIssuerID());
                intent.putExtra("traffic_card_name", cardInfo.getName());
                intent.putExtra("isRetry", true);
                intent.putExtra("traffic_card_status", cardInfo.getCardStatus());
                this.activity.startActivity(intent);
                return;
            // Status 25 opens the delete guide and status 26 the transfer guide;
            // openDeleteGuideWebView picks the URL.
            case 25:
            case 26:
                openDeleteGuideWebView(cardInfo);
                return;
        }
    }

    /**
     * Reads the card record for this aid from WalletTaManager. If it has a non-empty user id that
     * differs from the signed-in account, a notice is shown and no retry starts; statuses 19 and
     * 23 get the transfer-in wording. An empty user id counts as matching, so the retry goes
     * ahead.
     */
    private void checkAccountAndRetry(UniCardInfo cardInfo, CardOperateLogicApi cardOperateApi) {
        TACardInfo card = WalletTaManager.getInstance(this.activity).getCard(cardInfo.getAid());
        if (!TextUtils.isEmpty(card.getUserid()) && !card.getUserid().equals(NFCAccountManager.getAccountUserId())) {
            String configInfo = this.activity.getString(R.string.transportation_nfc_traffic_transfer_check_des2);
            if (cardInfo.getCardStatus() == 19 || cardInfo.getCardStatus() == 23) {
                configInfo = this.activity.getString(R.string.transportation_nfc_traffic_transfer_in_check_des);
            }
            showNoticeDialog(configInfo);
        } else {
            retryIssueByStatus(cardInfo, cardOperateApi);
        }
    }

    /**
     * checkAccountAndRetry calls this only with 15, 16, 19, 22, 23, 30, 115 or 122. 15, 16 and 22
     * open the transfer screen with operation 4; 19, 23 and 30 query unfinished orders; 115 and
     * 122 open cloud upgrade with operation 1.
     */
    private void retryIssueByStatus(UniCardInfo cardInfo, CardOperateLogicApi cardOperateApi) {
        switch (cardInfo.getCardStatus()) {
            case 15:
            case 16:
                startBusCardTransfer(4, cardInfo);
                return;
            case 17:
            case 18:
            case 20:
            case 21:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 31:
            default:
                return;
            case 19:
            case 23:
            case 30:
                // Uses the same 5-second debounce as status 20, so a tap on either path within 5
                // seconds also blocks the other.
                if (isDoubleClicked()) {
                    LogC.i(logTag, "isDoubleClicked: true");
                    return;
                }
                NFCOpenApiImpl.getInstance(this.activity).checkNfcAutoOpen(this.activity, new CheckNFCAutoOpenCallback() {
                    @Override // com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback
                    public void onNfcAutoOpenChecked() {
                        ErroStatusButtonOnClickListener erroStatusButtonOnClickListener = ErroStatusButtonOnClickListener.this;
                        erroStatusButtonOnClickListener.showProgress(erroStatusButtonOnClickListener.activity.getString(com.huawei.base.R.string.nfc_bind_bus_opening_card), false, null);
                        String logInfo = "Use queryAndHandleUnfinishedOrders, because cloud card download fail cardStatus is " + cardInfo.getCardStatus() + ", card issue is " + ErroStatusButtonOnClickListener.this.issuerId + ", from ErroStatusButtonOnClickListener";
                        // Must be set before the query so that a failed result is handled directly
                        // rather than going to the recovery-code lookup. It stays false for later
                        // results on this listener.
                        ErroStatusButtonOnClickListener.this.unfinishedRetryAllowed = false;
                        // Type 11 and flag false are passed here, unlike the type 0 and flag true
                        // used for statuses 11 and 12. No ScheduleUtil registration is done on
                        // this path.
                        cardOperateApi.queryAndHandleUnfinishedOrders(cardInfo.getBankIssuerID(), 11, false, ErroStatusButtonOnClickListener.this, logInfo);
                    }
                });
                return;
            case 22:
                startBusCardTransfer(4, cardInfo);
                return;
            case 115:
            case 122:
                startCloudUpgrade(1, cardInfo);
                return;
        }
    }

    /**
     * Arrives after querySupportedTrafficCardList; a null map does nothing. The values are copied
     * into a list and passed to PreOpenCardConditionCheckUtil, then indexed by issuer id with null
     * ids skipped. The card's issuer is then looked up: if it is absent a not-supported dialog is
     * shown, if it conflicts checkCardConflict has already shown a dialog, and otherwise
     * handleSupportedCardItem continues.
     */
    @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback
    public void onTrafficCardList(Map<String, SupportedTrafficCardListItem> supportedTrafficCardListMap) {
        if (supportedTrafficCardListMap != null) {
            Collection<SupportedTrafficCardListItem> itemList = supportedTrafficCardListMap.values();
            List<SupportedTrafficCardListItem> supportedTrafficCardList = new ArrayList<>();
            Map<String, SupportedTrafficCardListItem> filterSupportedTrafficCardListMap = new HashMap<>();
            supportedTrafficCardList.addAll(itemList);
            PreOpenCardConditionCheckUtil.updateSupportedCardList(this.activity.getApplicationContext(), supportedTrafficCardList);
            // When two items share an issuer id, the one later in iteration order replaces the
            // earlier one in the map.
            for (SupportedTrafficCardListItem item : supportedTrafficCardList) {
                if (item.getIssuerId() != null) {
                    filterSupportedTrafficCardListMap.put(item.getIssuerId(), item);
                }
            }
            SupportedTrafficCardListItem item2 = filterSupportedTrafficCardListMap.get(this.cardInfo.getBankIssuerID());
            if (item2 == null) {
                showErrorDialog(this.activity.getString(R.string.transportation_download_card_not_support));
            } else if (!checkCardConflict(filterSupportedTrafficCardListMap, supportedTrafficCardList)) {
                handleSupportedCardItem(item2);
            }
        }
    }

    /**
     * Returns false when the util finds no conflict for this issuer. On a conflict it shows a
     * dialog naming the conflicting issuer when the util supplies a name, or a generic conflict
     * text otherwise, and returns true so the caller stops.
     */
    private boolean checkCardConflict(Map<String, SupportedTrafficCardListItem> filterSupportedTrafficCardListMap, List<SupportedTrafficCardListItem> supportedTrafficCardList) {
        SupportedTrafficCardListItem item = filterSupportedTrafficCardListMap.get(this.cardInfo.getBankIssuerID());
        if (!PreOpenCardConditionCheckUtil.checkCardConflictWithList(this.activity.getApplicationContext(), supportedTrafficCardList, item, this.cardInfo.getBankIssuerID(), false)) {
            return false;
        }
        if (PreOpenCardConditionCheckUtil.getConflictIssueInfoItem() == null || PreOpenCardConditionCheckUtil.getConflictIssueInfoItem().getName() == null) {
            showErrorDialog(this.activity.getString(com.huawei.nfc.R.string.nfc_bind_bus_card_fail_conflict));
        } else {
            showErrorDialog(this.activity.getString(R.string.nfc_bind_bus_card_fail_conflict_detail, PreOpenCardConditionCheckUtil.getConflictIssueInfoItem().getName()));
        }
        return true;
    }

    /**
     * A flag of "0" or empty means no update is needed, so the card limit for type 3 is checked.
     * Result 0 runs checkExistingCards on a pool thread; -92 and -90 both show the reach-limit
     * dialog; any other code does nothing visible. Any other flag shows the update dialog.
     */
    private void handleSupportedCardItem(SupportedTrafficCardListItem item) {
        if ("0".equals(item.getIssuersAndFlag()) || StringUtil.isEmpty(item.getIssuersAndFlag(), true)) {
            LogicApiFactory.createCardManager(this.activity.getApplicationContext()).checkCardLimitInfo(3, new CheckCardLimitInfoCallback() {
                @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback
                public void onCardLimitInfo(int resultCode, CardLimitInfo info) {
                    if (resultCode == 0) {
                        // checkExistingCards reads the device card list and the issuer cache, so
                        // it runs off the callback thread; it posts its dialogs back with
                        // runOnUiThread.
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                ErroStatusButtonOnClickListener.this.checkExistingCards(ErroStatusButtonOnClickListener.this.cardInfo);
                            }
                        });
                    } else if (-92 == resultCode) {
                        ErroStatusButtonOnClickListener.this.showErrorDialog(ErroStatusButtonOnClickListener.this.activity.getString(com.huawei.base.R.string.nfc_add_bank_card_reach_limit));
                    } else if (-90 == resultCode) {
                        ErroStatusButtonOnClickListener.this.showErrorDialog(ErroStatusButtonOnClickListener.this.activity.getString(com.huawei.base.R.string.nfc_add_bank_card_reach_limit));
                    }
                }
            });
        } else {
            showUpdateDialog(item.getIssuersAndFlag(), item.getCardName());
        }
    }

    /**
     * "1" and "3" get the system-update message with a button that opens system settings; "2" gets
     * the wallet-update message with a button that opens the store page. Any other non-empty flag
     * gets a dialog with only the cancel button and no message. An empty flag shows nothing.
     */
    private void showUpdateDialog(String issuersAndFlag, String cardName) {
        LogC.i(logTag, "BindBusCardSwitchActivity showNeedUpadteDialog: " + issuersAndFlag);
        if (!StringUtil.isEmpty(issuersAndFlag, true)) {
            HwDialogInterface busUpdateDialog = WidgetBuilder.createDialog(this.activity);
            if ("1".equals(issuersAndFlag) || "3".equals(issuersAndFlag)) {
                busUpdateDialog.setMessage(this.activity.getString(com.huawei.base.R.string.nfc_bus_card_rom_update_tip, new Object[]{cardName}));
                busUpdateDialog.setPositiveButton(com.huawei.base.R.string.nfc_bus_card_wallet_update_button_tip, new RomUpdateDialogInterfacePositiveListener(this.activity));
            } else if ("2".equals(issuersAndFlag)) {
                busUpdateDialog.setMessage(this.activity.getString(com.huawei.base.R.string.nfc_bus_card_wallet_update_tip, new Object[]{cardName}));
                busUpdateDialog.setPositiveButton(com.huawei.base.R.string.nfc_bus_card_wallet_update_button_tip, new WalletUpdateDialogInterfacePositiveListener(this.activity));
            }
            busUpdateDialog.setNegativeButton(R.string.nfc_cancel, null);
            busUpdateDialog.setCanceledOnTouchOutside(false);
            busUpdateDialog.show();
        }
    }

    /**
     * Scans the device cards and stops at the first one that conflicts with the target, since that
     * check has already shown a dialog. While scanning it keeps the issuer id of the last card
     * whose cached issuer has group type "2". When nothing conflicts, showConflictWithIssuer
     * decides between transfer-in and a group conflict dialog. A null list does nothing.
     */
    private void checkExistingCards(UniCardInfo targetCardInfo) {
        ArrayList<TACardInfo> cards = getTaCardList();
        if (cards != null) {
            String oldIssuerId = "";
            Iterator<TACardInfo> it = cards.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                TACardInfo cardInfo = it.next();
                IssuerInfoItem item = Router.getCardAndIssuerInfoCacheApi(this.activity).cacheIssuerInfoItem(cardInfo.getIssuerId());
                if (item != null && "2".equals(item.getGroupType())) {
                    oldIssuerId = cardInfo.getIssuerId();
                }
                if (checkCardConflictWith(targetCardInfo, cardInfo)) {
                    return;
                }
            }
            showConflictWithIssuer(targetCardInfo, oldIssuerId);
        }
    }

    /**
     * The same issuer in one of statuses 1, 2, 101, 11, 13, 14, 22 or 122 counts as already
     * opened: a dialog is shown and true is returned. The same issuer in any other status returns
     * false. A different issuer conflicts only for the pair target "t_fdw_shanghai" with existing
     * "t_sh_01"; that pair shows the upgrade-fail dialog for status 115 or 122, or the open-card
     * hint otherwise, and returns true.
     */
    private boolean checkCardConflictWith(UniCardInfo targetCardInfo, TACardInfo taCard) {
        if (targetCardInfo.getBankIssuerID().equals(taCard.getIssuerId())) {
            if (taCard.getCardStatus() == 1 || taCard.getCardStatus() == 2 || taCard.getCardStatus() == 101 || taCard.getCardStatus() == 11 || taCard.getCardStatus() == 13 || taCard.getCardStatus() == 14 || taCard.getCardStatus() == 22 || taCard.getCardStatus() == 122) {
                // The caller runs on a pool thread, so the dialog is posted to the UI thread while
                // true is returned at once.
                this.activity.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        ErroStatusButtonOnClickListener.this.showErrorDialog(ErroStatusButtonOnClickListener.this.activity.getString(R.string.traffic_download_open_card));
                    }
                });
                return true;
            }
        } else if (!"t_fdw_shanghai".equals(targetCardInfo.getBankIssuerID()) || !"t_sh_01".equals(taCard.getIssuerId())) {
            return false;
        } else {
            LogC.d(logTag, "Exist oldcard when download newcard.", false);
            if (115 == taCard.getCardStatus() || 122 == taCard.getCardStatus()) {
                this.activity.runOnUiThread(this::showUpgradeFailDialog);
            } else {
                this.activity.runOnUiThread(this::showOpenCardHint);
            }
            return true;
        }
        return false;
    }

    private void showUpgradeFailDialog() {
        showErrorDialog(this.activity.getString(R.string.transportation_upgrade_fail_stop_download_newcard));
    }

    private void showOpenCardHint() {
        showErrorDialog(this.activity.getString(R.string.traffic_download_open_card));
    }

    /**
     * Returns null both when there is no activity and when WalletTaManager has no list; callers
     * treat either case as nothing to check.
     */
    @Nullable
    private ArrayList<TACardInfo> getTaCardList() {
        if (this.activity == null) {
            return null;
        }
        ArrayList<TACardInfo> cards = WalletTaManager.getInstance(this.activity).getCardList();
        if (cards != null) {
            return cards;
        }
        LogC.i(logTag, "taCardInfos is null");
        return null;
    }

    /**
     * Goes on to cloud transfer-in with operation 2 when the target issuer has no cache entry, no
     * existing group-type-"2" card was found, or the target's group type is not "2". When both are
     * in group "2", a conflict dialog naming the old issuer is shown, but only if that issuer's
     * cached name is non-empty; otherwise nothing happens.
     */
    private void showConflictWithIssuer(UniCardInfo targetCardInfo, final String oldIssuerId) {
        IssuerInfoItem newItem = Router.getCardAndIssuerInfoCacheApi(this.activity).cacheIssuerInfoItem(targetCardInfo.getBankIssuerID());
        if (newItem == null || oldIssuerId.isEmpty() || !"2".equals(newItem.getGroupType())) {
            startCloudTransferIn(2, targetCardInfo);
            return;
        }
        final IssuerInfoItem oldIssuer = Router.getCardAndIssuerInfoCacheApi(this.activity).cacheIssuerInfoItem(oldIssuerId);
        this.activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (oldIssuer != null && !TextUtils.isEmpty(oldIssuer.getName())) {
                    ErroStatusButtonOnClickListener.this.showErrorDialog(ErroStatusButtonOnClickListener.this.activity.getString(com.huawei.base.R.string.nfc_buscard_traffic_card_conflict_tips, new Object[]{oldIssuer.getName()}));
                }
            }
        });
    }

    /**
     * Queries the card info for this card's issuer. If the issuer supports both card issue and
     * transfer-in, the transfer order from the unfinished-order result is kept for a later
     * restore; when there is none, progress is dismissed. An unsupported issuer dismisses progress
     * and shows the stop-serving notice. A non-zero result or null info runs no branch.
     */
    private void checkTransferOrder(final OrderHandleResultInfo queryAndHandleUnfinishedInfo) {
        LogicApiFactory.createCardManager(this.activity.getApplicationContext()).queryTrafficCardInfo(this.cardInfo.getBankIssuerID(), 0, new QueryTrafficCardInfoCallback() {
            @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback
            public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo) {
                if (resultCode == 0 && trafficCardInfo != null) {
                    if (CheckVersionAndModelUtil.isSupportIssuerCard(ErroStatusButtonOnClickListener.this.activity.getApplicationContext(), trafficCardInfo.getIssuerInfo()) && CheckVersionAndModelUtil.isSupportTransferInCard(ErroStatusButtonOnClickListener.this.activity.getApplicationContext(), trafficCardInfo.getIssuerInfo())) {
                        OrderHandleResultInfo orderHandleResultInfo = queryAndHandleUnfinishedInfo;
                        if (orderHandleResultInfo == null || orderHandleResultInfo.getTransferOrder() == null) {
                            ErroStatusButtonOnClickListener.this.dismissProgress();
                        } else {
                            ErroStatusButtonOnClickListener.this.transferOrder = queryAndHandleUnfinishedInfo.getTransferOrder();
                        }
                    } else {
                        ErroStatusButtonOnClickListener.this.dismissProgress();
                        String configInfo = ErroStatusButtonOnClickListener.this.activity.getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint);
                        ErroStatusButtonOnClickListener.this.showNoticeDialog(configInfo);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the issuer's database entry exists, both config strings parse as
     * ints, the app version code is at least the minimum, restoreErrorCode is not 11, and the
     * per-issuer failure counter reaches the maximum after being incremented. Missing or
     * unparsable config returns false without touching the counter.
     */
    private boolean isSupportRestore(int restoreErrorCode) {
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.activity).queryIssuerInfoById(this.cardInfo.getBankIssuerID());
        if (issuerInfoItem == null) {
            LogC.e(logTag, "ErroStatusButtonOnClickListener isSupportRestore false,issuerInfoItem==null");
            return false;
        }
        int versionCode = PackageUtil.getVersionCode(this.activity);
        String minSupportCancelRestoreWalletVersion = issuerInfoItem.getmMinSupportCancelRestoreWalletVersion();
        String maxRestoreFailTime = issuerInfoItem.getRestoreFailTime();
        if (minSupportCancelRestoreWalletVersion == null || maxRestoreFailTime == null) {
            return false;
        }
        try {
            int minVersionCode = Integer.parseInt(minSupportCancelRestoreWalletVersion);
            int maxRestoreFailTimeInt = Integer.parseInt(maxRestoreFailTime);
            LogC.i(logTag, "ErroStatusButtonOnClickListener: versionCode" + versionCode + ", minVersionCode" + minSupportCancelRestoreWalletVersion + ", maxRestoreFailTime" + maxRestoreFailTime);
            if (versionCode < minVersionCode || restoreErrorCode == 11) {
                return false;
            }
            // Each call that gets this far adds one to the counter stored under the issuer id plus
            // "restore_fail_time". Example: maximum "3" and stored 1 stores 2 and returns false;
            // the next call stores 3 and returns true. Nothing in this class resets the counter.
            int restoreFailTime = NFCPreferences.getInstance(this.activity).getInt(this.cardInfo.getBankIssuerID() + "restore_fail_time", 0);
            NFCPreferences.getInstance(this.activity).putInt(this.cardInfo.getBankIssuerID() + "restore_fail_time", restoreFailTime + 1);
            if (restoreFailTime + 1 >= maxRestoreFailTimeInt) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            LogC.i(logTag, "ErroStatusButtonOnClickListener isSupportRestore, NumberFormatException");
            return false;
        }
    }

    /**
     * The result is shown as a transfer-in failure whatever resultCode is; restoreErrorCode is
     * only passed in and not used further here.
     */
    @Override // com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TranscardCancelRestoreCallBack
    public void onRestoreCancelled(int resultCode, int restoreErrorCode) {
        LogC.i(logTag, "ErroStatusButtonOnClickListener transcardCancelRestoreCallBack, resultCode=" + resultCode);
        dismissProgress();
        Message msg = new Message();
        msg.what = 201;
        msg.arg1 = resultCode;
        this.handler.sendMessage(msg);
    }

    /**
     * Queries the card info and opens CloudTransferInActivity only if the issuer supports both
     * issue and transfer-in; otherwise the stop-serving notice is shown. The operation value goes
     * in as "key_enterance", and the card type is fixed at 11 with request id 0. A failed query
     * does nothing.
     */
    private void startCloudTransferIn(final int operation, final UniCardInfo cardInfo) {
        LogicApiFactory.createCardManager(this.activity.getApplicationContext()).queryTrafficCardInfo(cardInfo.getBankIssuerID(), 0, new QueryTrafficCardInfoCallback() {
            @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback
            public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo) {
                if (resultCode == 0 && trafficCardInfo != null) {
                    if (CheckVersionAndModelUtil.isSupportIssuerCard(ErroStatusButtonOnClickListener.this.activity.getApplicationContext(), trafficCardInfo.getIssuerInfo()) && CheckVersionAndModelUtil.isSupportTransferInCard(ErroStatusButtonOnClickListener.this.activity.getApplicationContext(), trafficCardInfo.getIssuerInfo())) {
                        Intent intent = new Intent(ErroStatusButtonOnClickListener.this.activity, CloudTransferInActivity.class);
                        intent.putExtra("issuerId", cardInfo.getBankIssuerID());
                        intent.putExtra("card_aid", cardInfo.getAid());
                        intent.putExtra("card_name", cardInfo.getName());
                        intent.putExtra("card_type", 11);
                        intent.putExtra("card_number", cardInfo.getCardNum());
                        intent.putExtra("card_request_id", 0);
                        intent.putExtra("key_enterance", operation);
                        ErroStatusButtonOnClickListener.this.activity.startActivity(intent);
                        return;
                    }
                    String configInfo = ErroStatusButtonOnClickListener.this.activity.getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint);
                    ErroStatusButtonOnClickListener.this.showNoticeDialog(configInfo);
                }
            }
        });
    }

    /**
     * Non-cancellable, so the user must press the single OK button, which only dismisses it.
     */
    private void showErrorDialog(String configInfo) {
        HwDialogInterface errorDialog = WidgetBuilder.createDialog(this.activity);
        errorDialog.setCancelable(false);
        errorDialog.setMessage(configInfo);
        errorDialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new PositiveButtonOnClickListener());
        errorDialog.show();
    }

    /**
     * Builds the same non-cancellable one-button dialog as showErrorDialog; callers use it for
     * account and service notices.
     */
    private void showNoticeDialog(String configInfo) {
        HwDialogInterface errorDialog = WidgetBuilder.createDialog(this.activity);
        errorDialog.setCancelable(false);
        errorDialog.setMessage(configInfo);
        errorDialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new PositiveButtonOnClickListener());
        errorDialog.show();
    }

    /**
     * Bank-card statuses: 1 and 10020 open activation; 92 and 99 dial the bank; 93, 94, 10100 and
     * 10120 rebind; 10330 rebinds only non-Visa cards. All other statuses do nothing.
     */
    private void handleCardStatus(UniCardInfo cardInfo) {
        switch (cardInfo.getCardStatus()) {
            case 1:
            case 10020:
                jumpToActiveCardActivity();
                return;
            case 92:
            case 99:
                callBankService();
                return;
            case 93:
            case 94:
            case 10100:
            case 10120:
                rebindBankCard();
                return;
            case 10330:
                // Visa cards in this state are not re-bound from here
                if (DBBankCardInfo.isVisaCard(this.cardInfo.getReferenceId(), this.activity)) {
                    return;
                }
                rebindBankCard();
                return;
            default:
                return;
        }
    }

    /**
     * Needs both the card and its stored BaseCardInfo, and stops quietly if either is missing.
     * After a successful issuer query, category 1 cards are rebound through the financial
     * bank-card API. All others open the bind screen by class name with "readd_card" set. A failed
     * query or null issuer info does nothing.
     */
    private void rebindBankCard() {
        UniCardInfo uniCardInfo = this.cardInfo;
        if (uniCardInfo == null) {
            return;
        }
        final BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCard(this.activity, uniCardInfo.getReferenceId());
        if (baseCardInfo == null) {
            return;
        }
        LogicApiFactory.createCardManager(this.activity).queryBankIssuerInfo(this.cardInfo.getBankIssuerID(), new QueryBankIssuerInfoCallback() {
            @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback
            public void onBankIssuerInfo(int resultCode, BankIssuerInfo bankIssuerInfo) {
                if (resultCode == 0 && bankIssuerInfo != null) {
                    if (1 == baseCardInfo.getCardCategory()) {
                        FinancialRouter.getBankCardManagerApi(ErroStatusButtonOnClickListener.this.activity).reBindCard(false, baseCardInfo);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("readd_card", true);
                    intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.BindCardActivity");
                    intent.putExtra("issuer_id", ErroStatusButtonOnClickListener.this.cardInfo.getBankIssuerID());
                    intent.putExtra("card_type", baseCardInfo.getCardType());
                    intent.putExtra("issuer_mode", bankIssuerInfo.getMode());
                    intent.putExtra("reference_id", ErroStatusButtonOnClickListener.this.cardInfo.getReferenceId());
                    // The card's digest is passed encrypted with CommonAegisAESManager rather than
                    // as plain text.
                    intent.putExtra("card_num", CommonAegisAESManager.getInstance().encryptAegisPersistent(baseCardInfo.getFpanDigest()));
                    intent.putExtra("issuer_name", bankIssuerInfo.getIssuerName());
                    // Passed as a long, unlike the int request id used for cloud transfer-in.
                    intent.putExtra("card_request_id", 0L);
                    SafeStartActivityUtil.startActivity(ErroStatusButtonOnClickListener.this.activity, intent);
                }
            }
        });
    }

    /**
     * Runs on a pool thread because the Visa check and the issuer cache lookup are done first.
     * Visa cards go to the Visa activation-method screen and others to ActiveCardActivity. If the
     * issuer is not in the cache, an error toast is shown and no screen is started.
     */
    private void jumpToActiveCardActivity() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Intent intent;
                if (DBBankCardInfo.isVisaCard(ErroStatusButtonOnClickListener.this.cardInfo, ErroStatusButtonOnClickListener.this.activity)) {
                    intent = new Intent(ErroStatusButtonOnClickListener.this.activity, VISAActivationMethodActivity.class);
                } else {
                    intent = new Intent(ErroStatusButtonOnClickListener.this.activity, ActiveCardActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("refId", ErroStatusButtonOnClickListener.this.cardInfo.getReferenceId());
                IssuerInfoItem issuerItem = Router.getCardAndIssuerInfoCacheApi(ErroStatusButtonOnClickListener.this.activity).cacheIssuerInfoItem(ErroStatusButtonOnClickListener.this.cardInfo.getBankIssuerID());
                if (issuerItem == null) {
                    LogC.e(logTag, "jumpToActiveCardActivity issItem == null", false);
                    ToastManager.show(ErroStatusButtonOnClickListener.this.activity, R.string.error_other_error);
                    return;
                }
                // The issuer mode comes from the cached issuer item, while the other extras come
                // from the card itself.
                bundle.putInt("issuerMode", issuerItem.getMode());
                bundle.putString("refId", ErroStatusButtonOnClickListener.this.cardInfo.getReferenceId());
                bundle.putString("issuer_id", ErroStatusButtonOnClickListener.this.cardInfo.getBankIssuerID());
                bundle.putInt("card_type", ErroStatusButtonOnClickListener.this.cardInfo.getType());
                intent.putExtras(bundle);
                ErroStatusButtonOnClickListener.this.activity.startActivity(intent);
            }
        });
    }

    /**
     * Uses the bank's contact number from the card info query. A failed query or an empty number
     * only logs a warning, and no dialer opens.
     */
    private void callBankService() {
        LogicApiFactory.createCardManager(this.activity).queryBankCardInfo(this.cardInfo.getReferenceId(), new QueryBankCardInfoCallback() {
            @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback
            public void onBankCardInfo(int resultCode, BankCardInfo bankCardInfo) {
                String contactNumber;
                if (resultCode == 0 && bankCardInfo != null) {
                    contactNumber = bankCardInfo.getContactNumber();
                } else {
                    contactNumber = "";
                }
                if (!StringUtil.isEmpty(contactNumber, true)) {
                    ErroStatusButtonOnClickListener.this.dialNumber(contactNumber);
                } else {
                    LogC.w(logTag, "ExplandCardInstructionLock:Service Phone number of bank is empty,Calling canceled.");
                }
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call. When no app handles it, ActivityNotFoundException is caught and logged.
     */
    private void dialNumber(String phoneNumber) {
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogC.e(logTag, "ExplandCardInstructionLock jump to dial:", e, false);
        }
    }

    /**
     * Shared OK handler for the error and notice dialogs; it only dismisses.
     */
    static class PositiveButtonOnClickListener implements DialogInterface.OnClickListener {
        private PositiveButtonOnClickListener() {
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface diDialog, int which) {
            diDialog.dismiss();
        }
    }

    /**
     * Acts only when the owner has a progress fragment: it hides the progress container and, for
     * the push-retry action, forwards the broadcast's code, type and order info to
     * onUnfinishedOrderHandled. The result code is also used as the new result code, and the error
     * info is null.
     */
    class PushRetryReceiver extends BroadcastReceiver {
        ErroStatusButtonOnClickListener owner;

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (this.owner.processFragment != null) {
                ErroStatusButtonOnClickListener erroStatusButtonOnClickListener = this.owner;
                erroStatusButtonOnClickListener.hideBindContainer(erroStatusButtonOnClickListener.processFragment);
                if (intent != null) {
                    // Extras are read through SafeIntent instead of the raw intent.
                    SafeIntent safeintent = new SafeIntent(intent);
                    if ("com.huawei.wallet.ACTION_PUSH_RETRY".equals(safeintent.getAction())) {
                        int resultCode = safeintent.getIntExtra(ErroStatusButtonOnClickListener.INTENT_KEY_PUSH_RETRY_RESULCODE, 0);
                        int pushRetryResulttype = safeintent.getIntExtra(ErroStatusButtonOnClickListener.INTENT_KEY_PUSH_RETRY_RESULTYPE, 0);
                        OrderHandleResultInfo orderHandleResultInfo;
                        // If the serialized order info cannot be read, the broadcast is dropped
                        // after logging, and the result is not forwarded.
                        try {
                            orderHandleResultInfo = (OrderHandleResultInfo) safeintent.getSerializableExtra(ErroStatusButtonOnClickListener.INTENT_KEY_PUSH_RETRY_RESULTINFO);
                        } catch (Exception e) {
                            LogC.e(ErroStatusButtonOnClickListener.logTag, "ErroStatusButtonOnClickListener onReceive, get OrderHandleResultInfo from intent error");
                            return;
                        }
                        String logInfoBuilder = "ErroStatusButtonOnClickListener onReceive,resultCode:" + resultCode + ", resultType:" + pushRetryResulttype;
                        if (orderHandleResultInfo != null) {
                            logInfoBuilder = logInfoBuilder + ",resultType:" + orderHandleResultInfo;
                        }
                        LogC.i(ErroStatusButtonOnClickListener.logTag, logInfoBuilder);
                        this.owner.onUnfinishedOrderHandled(resultCode, pushRetryResulttype, resultCode, orderHandleResultInfo, null);
                    }
                }
            }
        }
    }

    /**
     * Queries the card info and opens BusCardTransferActivity with transfer status "1" and the
     * given operation only if the issuer supports both issue and transfer-in; otherwise the
     * stop-serving notice is shown. A failed query does nothing.
     */
    private void startBusCardTransfer(final int operation, final UniCardInfo cardInfo) {
        LogicApiFactory.createCardManager(this.activity.getApplicationContext()).queryTrafficCardInfo(cardInfo.getBankIssuerID(), 0, new QueryTrafficCardInfoCallback() {
            @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback
            public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo) {
                if (resultCode == 0 && trafficCardInfo != null) {
                    if (CheckVersionAndModelUtil.isSupportIssuerCard(ErroStatusButtonOnClickListener.this.activity.getApplicationContext(), trafficCardInfo.getIssuerInfo()) && CheckVersionAndModelUtil.isSupportTransferInCard(ErroStatusButtonOnClickListener.this.activity.getApplicationContext(), trafficCardInfo.getIssuerInfo())) {
                        Intent intent = new Intent(ErroStatusButtonOnClickListener.this.activity, BusCardTransferActivity.class);
                        intent.putExtra("issuerId", cardInfo.getBankIssuerID());
                        intent.putExtra("card_name", cardInfo.getName());
                        intent.putExtra("card_aid", cardInfo.getAid());
                        intent.putExtra("transfer_status", "1");
                        intent.putExtra("operation", operation);
                        ErroStatusButtonOnClickListener.this.activity.startActivity(intent);
                        return;
                    }
                    String configInfo = ErroStatusButtonOnClickListener.this.activity.getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint);
                    ErroStatusButtonOnClickListener.this.showNoticeDialog(configInfo);
                }
            }
        });
    }

    /**
     * Opens the cloud-upgrade screen directly, without the capability query the transfer paths run
     * first.
     */
    private void startCloudUpgrade(int operation, UniCardInfo cardInfo) {
        Intent intent = new Intent(this.activity, BusCardCloudUpgradeActivity.class);
        intent.putExtra("issuerId", cardInfo.getBankIssuerID());
        intent.putExtra("card_name", cardInfo.getName());
        intent.putExtra("card_aid", cardInfo.getAid());
        intent.putExtra("card_num", cardInfo.getCardNum());
        intent.putExtra("operation", operation);
        this.activity.startActivity(intent);
    }

    /**
     * Code 29 defers the outcome: it marks a pending lock release and registers with ScheduleUtil,
     * leaving onClicked set and the progress shown. Any other code clears onClicked and dismisses
     * progress. 0 opens the success screen and a recharge check with count 1; other codes open a
     * retryable failure screen.
     */
    @Override // com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback
    public void onIssueTrafficCardResult(int resultCode, int resultType, ErrorInfo errorInfo) {
        if (29 == resultCode) {
            this.pendingLockRelease = true;
            ScheduleUtil.registerCallback(this);
            return;
        }
        this.onClicked = false;
        dismissProgress();
        if (resultCode == 0) {
            showBindResult(this.activity.getString(com.huawei.base.R.string.nfc_bind_bus_card_success), resultCode, resultType, (String) null, 0, this.cardInfo.getBankIssuerID(), this.cardInfo.getAid(), false, true, (OrderHandleResultInfo) null, (ErrorInfo) null, false);
            BusCardNotificationUtil.queryRechargeAndNotify(this.activity, this.cardInfo.getBankIssuerID(), 1);
        } else {
            // The message text is chosen from resultType, not resultCode.
            showBindResult(this.activity.getString(R.string.transportation_add_error_title), resultCode, resultType, getIssueErrorMessage(resultType), 1, this.cardInfo.getBankIssuerID(), this.cardInfo.getAid(), true, true, (OrderHandleResultInfo) null, (ErrorInfo) null, false);
        }
    }

    /**
     * Uses the long-duration toast.
     */
    private void showToast(String text) {
        ToastManager.show(this.activity, text, 1);
    }

    /**
     * Code 29 defers exactly as in onIssueTrafficCardResult. Otherwise the codes are stored, the
     * result is marked handled, and ScheduleUtil is unregistered. 777 shows a refund-delete
     * failure toast. 0, or any code once retry is disabled, goes to handleUnfinishedResult. Any
     * other failure looks up recovery codes in the background, which ends in message 101.
     */
    @Override // com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback
    public void onUnfinishedOrderHandled(int resultCode, int resultType, int newResultCode, OrderHandleResultInfo handleResultInfo, ErrorInfo errorInfo) {
        if (29 == resultCode) {
            this.pendingLockRelease = true;
            ScheduleUtil.registerCallback(this);
            return;
        }
        LogC.i(logTag, "ErroStatusButtonOnClickListener->queryAndHandleUnfinishedOrderCallback,resultCode:" + resultCode + ",resultType:" + resultType);
        this.onClicked = false;
        this.lastResultCode = resultCode;
        this.lastNewResultCode = newResultCode;
        this.lockReleaseHandled = true;
        ScheduleUtil.unRegistCallback();
        if (resultCode == 777) {
            dismissProgress();
            showToast(this.activity.getString(com.huawei.base.R.string.nfc_buscard_refund_deleteshcard_fail));
        } else if (resultCode == 0 || !this.unfinishedRetryAllowed) {
            handleUnfinishedResult(resultCode, resultType, newResultCode, handleResultInfo, errorInfo);
        } else {
            // Copied here because the dictionary lookup and getIssueErrorMessage read the field,
            // not the card.
            this.issuerId = this.cardInfo.getBankIssuerID();
            queryOneKeyRecoveryErrorCodes();
        }
    }

    /**
     * Dispatches on resultType. -1 dismisses and refreshes the list when resultCode is 0. 10005
     * and 10001 only dismiss. 10006 releases the schedule lock and checks the transfer order.
     * 10000, 10002 and 10003 open result screens or show a toast. Any other type only dismisses.
     */
    private void handleUnfinishedResult(int resultCode, int resultType, int newResultCode, OrderHandleResultInfo handleResultInfo, ErrorInfo errorInfo) {
        if (resultType != -1) {
            if (resultType != 10005) {
                if (resultType != 10006) {
                    switch (resultType) {
                        case 10000:
                            dismissProgress();
                            // Type 10000 counts as success only when the card's status is 2;
                            // otherwise the invocation-failure screen is shown with no retry.
                            if (2 == this.cardInfo.getCardStatus()) {
                                showBindResult(this.activity.getString(com.huawei.base.R.string.nfc_bind_bus_card_success), resultCode, newResultCode, (String) null, 0, this.cardInfo.getBankIssuerID(), this.cardInfo.getAid(), false, true, handleResultInfo, (ErrorInfo) null, true);
                                BusCardNotificationUtil.queryRechargeAndNotify(this.activity, this.cardInfo.getBankIssuerID(), handleResultInfo.getIssueCardOrderCount());
                                return;
                            }
                            showBindResult(this.activity.getString(R.string.transportation_add_error_title), resultCode, newResultCode, this.activity.getString(com.huawei.base.R.string.nfc_invocate_card_fail), 1, this.cardInfo.getBankIssuerID(), this.cardInfo.getAid(), false, true, handleResultInfo, (ErrorInfo) null, true);
                            return;
                        case 10001:
                            dismissProgress();
                            return;
                        case 10002:
                            dismissProgress();
                            // Success needs at least one issued order in the result. With no info
                            // or a count of 0, a retryable failure is shown with the order's error
                            // info.
                            if (handleResultInfo == null || handleResultInfo.getIssueCardOrderCount() <= 0) {
                                showBindResult(this.activity.getString(R.string.transportation_add_error_title), resultCode, newResultCode, this.activity.getString(com.huawei.base.R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay), 1, this.cardInfo.getBankIssuerID(), this.cardInfo.getAid(), true, true, handleResultInfo, errorInfo, false);
                                return;
                            }
                            showBindResult(this.activity.getString(com.huawei.base.R.string.nfc_bind_bus_card_success), resultCode, newResultCode, (String) null, 0, this.cardInfo.getBankIssuerID(), this.cardInfo.getAid(), false, true, handleResultInfo, (ErrorInfo) null, false);
                            BusCardNotificationUtil.queryRechargeAndNotify(this.activity, this.cardInfo.getBankIssuerID(), handleResultInfo.getIssueCardOrderCount());
                            return;
                        case 10003:
                            // The transportation card list is refreshed before the refund-delete
                            // toast so the list reflects the change.
                            LogicApiFactory.createCardManager(this.activity.getApplicationContext()).refreshCardList("transportationCard");
                            dismissProgress();
                            ToastManager.show(this.activity, com.huawei.base.R.string.nfc_bus_card_refund_delete_card, 1);
                            return;
                        default:
                            dismissProgress();
                            return;
                    }
                } else {
                    // Unlike the other types, progress is not dismissed here; checkTransferOrder
                    // dismisses it only on its own paths.
                    ScheduleUtil.releaseLock();
                    checkTransferOrder(handleResultInfo);
                    return;
                }
            } else {
                dismissProgress();
                return;
            }
        } else {
            dismissProgress();
            if (resultCode == 0) {
                LogicApiFactory.createCardManager(this.activity.getApplicationContext()).refreshCardList("transportationCard");
            }
        }
    }

    /**
     * Runs the dictionary query on a pool thread. It reads dictionary "OneKeyRecoveryErrorCode"
     * for the current issuerId and takes the first item's value. Any failure or empty value leaves
     * errorCodes as an empty array. It then matches lastResultCode and posts message 101 either
     * way, so the failure screen always opens.
     */
    private void queryOneKeyRecoveryErrorCodes() {
        Runnable runnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                String errorCodesValue = null;
                Context ctx = ErroStatusButtonOnClickListener.this.activity.getApplicationContext();
                QueryDicsRequset dicsRequset = new QueryDicsRequset();
                dicsRequset.setDicName("OneKeyRecoveryErrorCode");
                dicsRequset.setItemName(ErroStatusButtonOnClickListener.this.issuerId);
                QueryDicsResponse dicsResponse = new WiseCloudVirtualCardServer(ctx, "VirtualCard").queryDics(dicsRequset);
                if (dicsResponse == null || dicsResponse.returnCode != 0) {
                    LogC.e(ErroStatusButtonOnClickListener.logTag, "getOneKeyRecoveryErrorCode failed. query server failed. " + (dicsResponse == null ? "response is null" : "retCode = " + dicsResponse.returnCode), false);
                } else if (dicsResponse.dicItems == null || dicsResponse.dicItems.size() == 0) {
                    LogC.i(ErroStatusButtonOnClickListener.logTag, "getOneKeyRecoveryErrorCode, no config, issuerId = " + ErroStatusButtonOnClickListener.this.issuerId);
                } else if (!StringUtil.isEmpty(dicsResponse.dicItems.get(0).getValue(), true)) {
                    errorCodesValue = dicsResponse.dicItems.get(0).getValue();
                } else {
                    LogC.i(ErroStatusButtonOnClickListener.logTag, "getOneKeyRecoveryErrorCode failed. The value of result's dictionary is null");
                }
                LogC.i(ErroStatusButtonOnClickListener.logTag, "getOneKeyRecoveryErrorCode, issuerId = " + ErroStatusButtonOnClickListener.this.issuerId + ", value = " + errorCodesValue);
                // The bar is escaped because split takes a regex. Example: "1001|1002" gives
                // ["1001","1002"], and null gives an empty array.
                ErroStatusButtonOnClickListener.this.errorCodes = errorCodesValue != null ? errorCodesValue.split("\\|") : new String[0];
                ErroStatusButtonOnClickListener erroStatusButtonOnClickListener = ErroStatusButtonOnClickListener.this;
                erroStatusButtonOnClickListener.matchOnekeyRecoveryCode(erroStatusButtonOnClickListener.lastResultCode);
                ErroStatusButtonOnClickListener.this.handler.sendEmptyMessage(101);
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Runs on the handler thread after a false lock release. A pending release from code 29 only
     * dismisses, unregisters and clears the flag. An already-handled result only dismisses and
     * clears lockReleaseHandled. Otherwise no result has arrived yet, so it unregisters, checks
     * NFC and restarts the unfinished-order query with type 0.
     */
    private void handleLockRelease() {
        if (this.pendingLockRelease) {
            dismissProgress();
            ScheduleUtil.unRegistCallback();
            this.pendingLockRelease = false;
        } else if (this.lockReleaseHandled) {
            LogC.i(logTag, "ErroStatusButtonOnClickListener handleLockRelease, has been handled");
            dismissProgress();
            this.lockReleaseHandled = false;
        } else {
            dismissProgress();
            ScheduleUtil.unRegistCallback();
            final CardOperateLogicApi api = LogicApiFactory.createCardOperateApi(this.activity.getApplicationContext());
            NFCOpenApiImpl.getInstance(this.activity).checkNfcAutoOpen(this.activity, new CheckNFCAutoOpenCallback() {
                @Override // com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback
                public void onNfcAutoOpenChecked() {
                    ErroStatusButtonOnClickListener erroStatusButtonOnClickListener = ErroStatusButtonOnClickListener.this;
                    erroStatusButtonOnClickListener.showProgress(erroStatusButtonOnClickListener.activity.getString(com.huawei.base.R.string.nfc_bind_bus_opening_card), false, (DialogInterface.OnCancelListener) null);
                    // This restart does not register with ScheduleUtil again, unlike the first
                    // query for statuses 11 and 12.
                    api.queryAndHandleUnfinishedOrders(ErroStatusButtonOnClickListener.this.cardInfo.getBankIssuerID(), 0, true, ErroStatusButtonOnClickListener.this, "Use queryAndHandleUnfinfishedOrders, because CARD_STATUS_PAYED_NOT_OPENED_MOVE, cardStatus is " + ErroStatusButtonOnClickListener.this.cardInfo.getCardStatus() + ", card issue is " + ErroStatusButtonOnClickListener.this.issuerId + ", from ErroStatusButtonOnClickListener");
                }
            });
        }
    }

    /**
     * Used for transfer-in outcomes. It always adds entrance 25 and sends no new result code or
     * card name.
     */
    private void startBindResultActivity(String failDesc, int resultCode, String failReason, int oprType, String issuerId, String aid, boolean needRetry, boolean openCard, int hasOnekeyRecovery) {
        Intent intent = new Intent(this.activity, ShowBindBusResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", failDesc);
        bundle.putInt("result_code", resultCode);
        bundle.putString("fail_reason", failReason);
        bundle.putInt("opr_type", oprType);
        bundle.putString("issuerId", issuerId);
        bundle.putString("card_aid", aid);
        bundle.putBoolean("need_retry", needRetry);
        bundle.putBoolean("open_card", openCard);
        bundle.putInt("has_Onekey_Recovery", hasOnekeyRecovery);
        bundle.putInt("key_enterance", 25);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }

    /**
     * Used by message 101. It adds the new result code and card name but no entrance key.
     */
    private void startBindResultActivityWithCode(String failDesc, int resultCode, int newResultCode, String failReason, int oprType, String issuerId, String aid, String name, boolean needRetry, boolean openCard, int hasOnekeyRecovery) {
        Intent intent = new Intent(this.activity, ShowBindBusResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", failDesc);
        bundle.putInt("result_code", resultCode);
        bundle.putInt("new_result_code", newResultCode);
        bundle.putString("fail_reason", failReason);
        bundle.putInt("opr_type", oprType);
        bundle.putString("issuerId", issuerId);
        bundle.putString("card_name", name);
        bundle.putString("card_aid", aid);
        bundle.putBoolean("need_retry", needRetry);
        bundle.putBoolean("open_card", openCard);
        bundle.putInt("has_Onekey_Recovery", hasOnekeyRecovery);
        intent.putExtras(bundle);
        LogC.i(logTag, "jump to ShowBindBusResultActivity");
        this.activity.startActivity(intent);
    }

    /**
     * Sets hasOnekeyRecovery to 1 on the first configured code for which
     * SpErrorCodeManager.isLastError holds against resultCode, then stops. Empty entries are
     * skipped, and non-numeric entries are logged and skipped. Example: ["", "x", "1002"] skips
     * the first, logs the second and tests 1002. With no match, the flag keeps its previous value.
     */
    private void matchOnekeyRecoveryCode(int resultCode) {
        LogC.i(logTag, "hasOnekeyRecovery resultCode = " + resultCode);
        String[] strArr = this.errorCodes;
        if (strArr != null && strArr.length != 0) {
            for (String confCode : strArr) {
                if (!confCode.isEmpty()) {
                    try {
                        if (SpErrorCodeManager.isLastError(Integer.parseInt(confCode), resultCode)) {
                            this.hasOnekeyRecovery = 1;
                            return;
                        }
                    } catch (NumberFormatException e) {
                        LogC.e(logTag, "NumberFormatException :For input string");
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a missing or finishing activity. While the dialog is already showing, the
     * message and cancel settings are left as they are, so a second call keeps the first text.
     */
    protected void showProgress(String msg, boolean isCancel, DialogInterface.OnCancelListener cancelListener) {
        if (this.activity != null && !this.activity.isFinishing()) {
            if (this.progressDialog == null) {
                this.progressDialog = WidgetBuilder.createProgressDialog(this.activity);
                this.progressDialog.setCanceledOnTouchOutside(false);
            }
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.setMessage(msg);
                this.progressDialog.setCancelable(isCancel);
                this.progressDialog.setOnCancelListener(cancelListener);
                this.progressDialog.show();
            }
        }
    }

    /**
     * Safe to call repeatedly or before any progress was shown, since it checks both existence and
     * visibility.
     */
    public void dismissProgress() {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * An order of type "8" in the result is shown on the virtual-card result screen instead, using
     * only the operation type, failure reason, error info and ids. All other results open
     * ShowBindBusResultActivity with both codes and the refund-entry flag.
     */
    private void showBindResult(String failDesc, int resultCode, int newResultCode, String failReason, int oprType, String issuerId, String aid, boolean needRetry, boolean openCard, OrderHandleResultInfo handleResultInfo, ErrorInfo errorInfo, boolean unShowRefundEntry) {
        if (!(handleResultInfo == null || handleResultInfo.getQueryOrder() == null)) {
            QueryOrder queryOrder = handleResultInfo.getQueryOrder();
            if (queryOrder != null) {
                String orderType = queryOrder.getOrderType();
                String orderNo = queryOrder.getOrderId();
                if ("8".equals(orderType)) {
                    showVirtualResult(oprType, orderType, orderNo, failReason, errorInfo, issuerId, aid);
                    return;
                }
            }
        }
        Intent intent = new Intent(this.activity, ShowBindBusResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", failDesc);
        bundle.putInt("result_code", resultCode);
        bundle.putInt("new_result_code", newResultCode);
        bundle.putString("fail_reason", failReason);
        bundle.putInt("opr_type", oprType);
        bundle.putString("issuerId", issuerId);
        bundle.putString("card_aid", aid);
        bundle.putBoolean("need_retry", needRetry);
        bundle.putBoolean("open_card", openCard);
        bundle.putBoolean("un_show_refund_entry", unShowRefundEntry);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }

    /**
     * Operation type 0 opens the success variant with the fixed success and no-cancel texts. Any
     * other type opens the failure variant with failReason and errorInfo. A null order number or a
     * type other than "8" opens nothing.
     */
    private void showVirtualResult(int oprType, String orderType, String orderNo, String failReason, ErrorInfo errorInfo, String issuerId, String aid) {
        if (orderNo != null && orderType != null && "8".equals(orderType)) {
            if (oprType == 0) {
                startVirtualResultActivity("show_virtual_result_open_card_success", this.activity.getResources().getString(com.huawei.base.R.string.nfc_bind_sucess), this.activity.getResources().getString(com.huawei.base.R.string.nfc_virtual_abandon_no_cancel), orderNo, null, issuerId, aid);
            } else {
                startVirtualResultActivity("show_virtual_result_open_card_faile", this.activity.getResources().getString(R.string.transportation_add_error_title), failReason, orderNo, errorInfo, issuerId, aid);
            }
        }
    }

    /**
     * The error info is passed as an extra even when null, as on the success path.
     */
    private void startVirtualResultActivity(String show_type, String title, String content, String orderNo, ErrorInfo errorInfo, String issuerId, String aid) {
        Intent intent = new Intent(this.activity, ShowVirtualResultActivity.class);
        intent.putExtra("show_virtual_result_type", show_type);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("card_aid", aid);
        intent.putExtra("show_virtual_result_content", content);
        intent.putExtra("show_virtual_result_title", title);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("show_virtual_result_failed_errorinfo", errorInfo);
        this.activity.startActivity(intent);
    }

    /**
     * Codes above 10,000,000 are looked up by ServerAccessOpenCardErrorStringUtil for the current
     * issuerId, with the default traffic error as fallback. Listed codes get fixed texts; for
     * example 1102 formats the repeat-order text with the issuer's contact number. Any code not
     * listed gets the retry-without-payment text.
     */
    private String getIssueErrorMessage(int error) {
        if (error > 10000000) {
            return ServerAccessOpenCardErrorStringUtil.getErrorMessage(this.activity.getApplicationContext(), this.issuerId, error, this.activity.getString(R.string.nfc_traffic_default_error));
        }
        if (error == -2) {
            return this.activity.getString(com.huawei.base.R.string.nfc_no_network_connection);
        }
        if (error == 14) {
            return this.activity.getString(com.huawei.base.R.string.nfc_st_check_fail);
        }
        if (error == 25) {
            return this.activity.getString(com.huawei.base.R.string.nfc_common_wifi_error_suggestion);
        }
        if (error == 1004) {
            return this.activity.getString(com.huawei.base.R.string.nfc_get_city_failed);
        }
        if (error == 1006) {
            return this.activity.getString(com.huawei.base.R.string.nfc_sp_out_of_service);
        }
        if (error == 1199) {
            return this.activity.getString(com.huawei.base.R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
        }
        switch (error) {
            case 10:
                return this.activity.getString(com.huawei.base.R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
            case 11:
                return this.activity.getString(com.huawei.base.R.string.nfc_no_network_connection);
            case 12:
                return this.activity.getString(com.huawei.base.R.string.nfc_nfc_not_open);
            default:
                switch (error) {
                    case 1101:
                        return this.activity.getString(com.huawei.base.R.string.nfc_bind_card_fail_open_overcount);
                    case 1102:
                        return this.activity.getString(R.string.nfc_open_bus_card_repeat_order_fmt, new Object[]{BusCardUtils.getContactNumber(this.issuerId)});
                    case 1103:
                        return this.activity.getString(com.huawei.base.R.string.nfc_get_city_failed);
                    case 1104:
                        return this.activity.getString(com.huawei.base.R.string.nfc_ssd_install_failed);
                    default:
                        return this.activity.getString(com.huawei.base.R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                }
        }
    }

    /**
     * Synchronized because callers may reach it from different click paths. The timestamp is
     * updated on every call, even a rejected one, so steady taps less than 5 seconds apart keep
     * being rejected. Example: calls at 0 and 3000 ms give true at 3000, and a call at 7000 ms is
     * also true since only 4000 ms passed.
     */
    private synchronized boolean isDoubleClicked() {
        long time = System.currentTimeMillis();
        long timeD = Math.abs(time - this.lastClickTime);
        this.lastClickTime = time;
        if (timeD < 5000L) {
            return true;
        }
        return false;
    }

    /**
     * Status 25 uses the issuer's own delete-guide URL when the cache has one, and the
     * repository's delete guide otherwise. Every other status uses the repository's transfer
     * guide. On a wearable terminal "?wearableDevice=true" is appended to the chosen URL as is.
     * The page opens with back navigation on and sharing off.
     */
    private void openDeleteGuideWebView(UniCardInfo card) {
        String deleteOrTransferGuideUrl;
        if (25 == card.getCardStatus()) {
            IssuerInfoItem cardInfoItem = Router.getCardAndIssuerInfoCacheApi(this.activity).cacheIssuerInfoItem(card.getBankIssuerID());
            if (cardInfoItem == null || TextUtils.isEmpty(cardInfoItem.getThirdDeleteGuideUrl())) {
                deleteOrTransferGuideUrl = TransportationCardCloudRepository.getInstance(this.activity).getDeleteCardGuide();
            } else {
                deleteOrTransferGuideUrl = cardInfoItem.getThirdDeleteGuideUrl();
            }
        } else {
            deleteOrTransferGuideUrl = TransportationCardCloudRepository.getInstance(this.activity).getTransferCardGuide();
        }
        if (WearableDeviceUtil.isWearableDevice(this.activity.getApplicationContext(), card.getUniTerminal())) {
            deleteOrTransferGuideUrl = deleteOrTransferGuideUrl + "?wearableDevice=true";
        }
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(deleteOrTransferGuideUrl);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setDicName("HiWallet_CommonBusiness");
        WalletWebViewActivity.startWalletWebViewActivity(this.activity, webViewIntentData);
    }

    /**
     * Shows the cancel tip only if NFC is still off when the open-NFC dialog is declined.
     */
    private void showNfcDisabledToast() {
        if (!NfcUtil.isEnabledNFC(this.activity)) {
            ToastManager.show(this.activity, com.huawei.base.R.string.nfc_card_list_cancel_tip, 1);
        }
    }

    /**
     * With NFC off, the user is asked to turn it on. Accepting stores "auto_enable_nfc" as true,
     * enables NFC and then queries. Declining only shows the tip. With NFC already on, it queries
     * at once. The list comes back through onTrafficCardList.
     */
    private void openNfcThenQuerySupported() {
        if (!NfcUtil.isEnabledNFC(this.activity)) {
            OpenNFCDialogUtil nfcDialogUtil = OpenNFCDialogUtil.getInstance(this.activity);
            final Activity activityReference = this.activity;
            nfcDialogUtil.showOpenNFCDialog(activityReference, new OpenNFCDialogUtil.OpenNfcDialogCallback() {
                @Override // com.huawei.nfc.OpenNFCDialogUtil.OpenNfcDialogCallback
                public void positiveCallBack() {
                    NFCPreferences.getInstance(ErroStatusButtonOnClickListener.this.activity).putBoolean("auto_enable_nfc", true);
                    NfcUtil.enableNFC(ErroStatusButtonOnClickListener.this.activity);
                    CardInfoManager.getInstance(ErroStatusButtonOnClickListener.this.activity).querySupportedTrafficCardList(ErroStatusButtonOnClickListener.this);
                }

                @Override // com.huawei.nfc.OpenNFCDialogUtil.OpenNfcDialogCallback
                public void negativeCallBack() {
                    ErroStatusButtonOnClickListener.this.showNfcDisabledToast();
                }
            });
            return;
        }
        CardInfoManager.getInstance(this.activity).querySupportedTrafficCardList(this);
    }

    /**
     * Code 29 defers as in the other result callbacks. 0 dismisses and posts the success message.
     * Otherwise, if isSupportRestore allows it, a restore cancel is started with the saved
     * transfer order and substate, and its result arrives in onRestoreCancelled. Any other failure
     * dismisses and posts 201 with the code.
     */
    class CloudCardDownloadCallBack implements CardDownloadCallBack {
        ErroStatusButtonOnClickListener owner;

        @Override // com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CardDownloadCallBack
        public void onCardDownloadResult(int resultCode, int substate, ErrorInfo errorInfo) {
            if (29 == resultCode) {
                this.owner.pendingLockRelease = true;
                ScheduleUtil.registerCallback(this.owner);
                return;
            }
            LogC.i(ErroStatusButtonOnClickListener.logTag, "CloudCardDownloadCallBack resultCode:" + resultCode);
            if (resultCode == 0) {
                this.owner.dismissProgress();
                this.owner.handler.sendEmptyMessage(200);
            } else if (this.owner.isSupportRestore(resultCode)) {
                LogC.i(ErroStatusButtonOnClickListener.logTag, "ErroStatusButtonOnClickListener, begin transCardCancelRestore");
                LogicApiFactory.createCardOperateApi(this.owner.activity.getApplicationContext()).cancelRestoreTranscard(this.owner.cardInfo.getBankIssuerID(), this.owner.transferOrder, substate, this.owner);
            } else {
                this.owner.dismissProgress();
                Message msg = new Message();
                msg.what = 201;
                msg.arg1 = resultCode;
                this.owner.handler.sendMessage(msg);
            }
        }
    }

    /**
     * Opens the store page for the wallet package when the market app is installed, and otherwise
     * shows a dialog suggesting the market be downloaded.
     */
    static class WalletUpdateDialogInterfacePositiveListener implements DialogInterface.OnClickListener {
        private Context context;

        public WalletUpdateDialogInterfacePositiveListener(Context context) {
            this.context = context;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface di, int arg1) {
            LogC.i(ErroStatusButtonOnClickListener.logTag, "ErroStatusButtonOnClickListener : Click on WalletUpdate");
            if (AppDownManager.getInstance(this.context).isMarketPackageInstalled()) {
                AppDownManager.getInstance(this.context).callAppDetail("com.huawei.wallet");
            } else {
                new AppOpenOrDownHelper(this.context).createRemindDownMarketDialog();
            }
        }
    }

    /**
     * Sends the user to system settings; the dialog itself is not dismissed here.
     */
    static class RomUpdateDialogInterfacePositiveListener implements DialogInterface.OnClickListener {
        private Context context;

        public RomUpdateDialogInterfacePositiveListener(Context context) {
            this.context = context;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface di, int arg1) {
            LogC.i(ErroStatusButtonOnClickListener.logTag, "ErroStatusButtonOnClickListener : Click on RomUpdate");
            BaseLibUtil.jumpToSystemSettings(this.context);
        }
    }
}
