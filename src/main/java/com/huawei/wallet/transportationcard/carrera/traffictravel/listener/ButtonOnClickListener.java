/*
 * Handles the retry or continue button on a transit card entry: the card item's status picks a
 * flow, such as reissuing the card, resuming unfinished orders, transferring or downloading a
 * cloud card, confirming removal, cloud upgrade or manual device sync. The same object receives
 * the asynchronous results of those flows through its callback interfaces and the inner
 * CloudCardDownloadCallBack, and turns them into result screens, toasts or dialogs. Fields such as
 * clickInProgress, pendingLockRelease, lockReleaseHandled, the stored result codes, orderSpId and
 * hasOneKeyRecovery carry state from a click to its later callbacks. A result of 29 parks the flow
 * until ScheduleUtil reports the lock, and a failed release reaches handleLockRelease through
 * resultHandler. Work finishing off the UI thread returns to it through resultHandler messages or
 * UIUtil.runOnUiThread.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge.RetryIssueCardOrRetryRechargeService;
import com.huawei.nfc.carrera.lifecycle.util.PushUtil;
import com.huawei.nfc.carrera.lifecycle.util.ServiceUtils;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CardDownloadCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TranscardCancelRestoreCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.SpErrorCodeManager;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardConfirmActivity;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.transfer.BusCardCloudUpgradeActivity;
import com.huawei.nfc.carrera.ui.bus.transfer.BusCardTransferActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessOpenCardErrorStringUtil;
import com.huawei.nfc.carrera.ui.bus.virtualcard.ShowVirtualResultActivity;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.noprepay.DeviceSynchronizationStrategyFactory;
import com.huawei.wallet.transportationcard.carrera.noprepay.NoPrePayOpenBaseOperator;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerOpenParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerTypeEnum;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.CheckNFCFuncCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ClickRetryCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.NFCOpenUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class ButtonOnClickListener implements View.OnClickListener, IssueTrafficCardCallback, ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback, TranscardCancelRestoreCallBack {
    public static final String TAG = "ButtonOnClickListener";
    /**
     * Sent as the literal 101 by queryOneKeyRecoveryErrorCode once the recovery lookup ends, and
     * matched as a literal in resultHandler; it opens the failure screen built from the stored
     * result codes.
     */
    public static final int MSG_SHOW_ERROR = 101;
    /**
     * Sent as the literal 200 by CloudCardDownloadCallBack when the cloud card download returns 0.
     */
    public static final int MSG_TRANSFER_SUCCESS = 200;
    /**
     * Evaluates to 201; posted by CloudCardDownloadCallBack and onRestoreCancelled with the two
     * result codes packed into arg1 and arg2.
     */
    public static final int MSG_TRANSFER_FAILED = MSG_SHOW_ERROR + 100;
    /**
     * Evaluates to 102; posted only by onLockReleased when the lock release reports failure, and
     * handled by handleLockRelease.
     */
    public static final int MSG_RELEASE_LOCK = MSG_SHOW_ERROR + 1;
    public final Activity activity;
    public final String bankIssuerId;
    public final String aid;
    public final String cardName;
    /**
     * Created lazily by showProgressDialog and reused for every later step, so one dialog instance
     * spans a click and its callbacks.
     */
    public HwProgressDialogInterface progressDialog;
    /**
     * Null for the UniCardInfo and plain-string constructors; every use in handleQueryResult
     * checks it for null first.
     */
    public RetryBtnCallback retryCallback;
    /**
     * Its status drives onClick, goToNextActivity and checkAccountAndOpen; the plain-string
     * constructor leaves it null, and handleQueryResult and handleLockRelease check it before use.
     */
    public TrafficCardListItem cardItem;
    /**
     * Cleared at the start of each click and set once onUnfinishedOrderHandled receives a non-29
     * result; handleLockRelease reads it to tell whether the result already arrived and the order
     * query must not run again.
     */
    public boolean lockReleaseHandled = false;
    /**
     * Last result from onUnfinishedOrderHandled, kept because the one-key recovery lookup and the
     * MSG_SHOW_ERROR handler read it later on other threads.
     */
    public int resultCode;
    public int newResultCode;
    /**
     * Filled from the query order of the latest unfinished-order or bind result, and copied into
     * every result-screen bundle as order_sp_id only when it is not empty.
     */
    public String orderSpId = null;
    /**
     * Starts at 0 and is set to 1 only by checkOneKeyRecovery when a configured code matches;
     * nothing here sets it back to 0.
     */
    public int hasOneKeyRecovery = 0;
    /**
     * Codes from the recovery dictionary, split on the pipe character; an empty array when the
     * lookup gave no value.
     */
    public String[] oneKeyRecoveryErrorCodes;
    /**
     * Copied from bankIssuerId just before the recovery lookup and used as the dictionary item
     * name.
     */
    public String recoveryIssuerId;
    /**
     * Set whenever an operation returns 29 and this listener registers with ScheduleUtil;
     * handleLockRelease consumes and clears it instead of re-running the order query.
     */
    public boolean pendingLockRelease = false;
    /**
     * Cleared by goToNextActivity for statuses 19, 23 and 30; onUnfinishedOrderHandled sets it
     * back to true once it has read it for the current result.
     */
    public boolean shouldQueryRecovery = true;
    /**
     * Guards the NFC-check flows for status 13 and handleBusCardErrorClick so only one runs at a
     * time; cleared when a result arrives or the lock release is handled, but kept while a result
     * of 29 waits.
     */
    public boolean clickInProgress = false;
    /**
     * True only through the plain-string constructor; each jump to a normal result screen then
     * finishes the host activity.
     */
    public boolean finishAfterJump = false;
    /**
     * Saved by downloadCloudCard so that a failed download can hand the same order to
     * cancelRestoreTranscard.
     */
    public TransferOrder transferOrder;
    /**
     * Only the value 8 has an effect, adding from_type to the bundle in jumpToBindResultSimple.
     */
    public int fromType;
    /**
     * Queries notice text before a transfer or cloud download; a non-empty text stops that flow
     * and is shown as a dialog instead.
     */
    public final TransStopServiceManager stopServiceManager;
    public ClickRetryCallBack clickRetryCallback;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this listener; background callbacks post here to open screens on that thread.
     */
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the activity started finishing are dropped, so no result
            // screen is started from an activity on its way out.
            if (ButtonOnClickListener.this.activity.isFinishing()) {
                return;
            }
            if (msg.what == 101) {
                ButtonOnClickListener.this.dismissProgressDialogOnUi();
                // Failure screen with oprType 1, retry and open-card flags true and the one-key
                // recovery flag worked out by checkOneKeyRecovery just before this message was
                // sent.
                ButtonOnClickListener.this.jumpToBindResult(ButtonOnClickListener.this.activity.getString(R.string.transportation_add_error_title), ButtonOnClickListener.this.resultCode, ButtonOnClickListener.this.newResultCode, ButtonOnClickListener.this.resolveErrorMessage(ButtonOnClickListener.this.newResultCode), 1, ButtonOnClickListener.this.bankIssuerId, ButtonOnClickListener.this.aid, ButtonOnClickListener.this.cardName, true, true, ButtonOnClickListener.this.hasOneKeyRecovery);
            } else if (msg.what == ButtonOnClickListener.MSG_TRANSFER_FAILED) {
                // arg1 and arg2 carry the two result codes from the sender; the fail reason is the
                // fixed transfer-in failure text.
                ButtonOnClickListener.this.jumpToBindResultSimple(ButtonOnClickListener.this.activity.getString(com.huawei.nfc.R.string.nfc_transfer_in_result_failed), msg.arg1, msg.arg2, ButtonOnClickListener.this.activity.getString(com.huawei.nfc.R.string.nfc_bus_card_apply_transfer_in_failed), 1, ButtonOnClickListener.this.bankIssuerId, ButtonOnClickListener.this.aid, false, true, ButtonOnClickListener.this.hasOneKeyRecovery);
            } else if (msg.what == ButtonOnClickListener.MSG_TRANSFER_SUCCESS) {
                // Success screen: codes 0 and 0, no fail reason, oprType 0.
                ButtonOnClickListener.this.jumpToBindResultSimple(ButtonOnClickListener.this.activity.getString(com.huawei.nfc.R.string.nfc_transfer_in_result_success), 0, 0, null, 0, ButtonOnClickListener.this.bankIssuerId, ButtonOnClickListener.this.aid, false, true, ButtonOnClickListener.this.hasOneKeyRecovery);
            } else if (msg.what == ButtonOnClickListener.MSG_RELEASE_LOCK) {
                ButtonOnClickListener.this.handleLockRelease();
            }
        }
    };

    /**
     * Used only by showMessageDialog; its button just closes the dialog.
     */
    public static class PositiveButtonOnClickListener implements DialogInterface.OnClickListener {
        private PositiveButtonOnClickListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The click is passed to the click instrumentation after the dialog is dismissed.
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Receives the result of the cloud card download started in downloadCloudCard.
     */
    public class CloudCardDownloadCallBack implements CardDownloadCallBack {
        private CloudCardDownloadCallBack() {
        }

        @Override
        public void onCardDownloadResult(int resultCode, int newResultCode, ErrorInfo errorInfo) {
            // 29: another operation holds the lock, wait for its release
            if (resultCode == 29) {
                ButtonOnClickListener.this.pendingLockRelease = true;
                ScheduleUtil.registerCallback(ButtonOnClickListener.this);
                return;
            }
            String msg = "CloudCardDownloadCallBack resultCode:" + resultCode;
            LogC.info(ButtonOnClickListener.TAG, msg);
            // The state event is reported only for no-prepay issuers: "0" for success and "1" for
            // any other code, with the log line as extra text.
            if (IssuerInfoUtils.isNoPrePayCard(BaseCommonContext.getContext(), ButtonOnClickListener.this.bankIssuerId)) {
                ButtonOnClickListener.this.reportCardState(resultCode == 0 ? "0" : "1", msg);
            }
            // For example resultCode 0 dismisses the progress dialog and posts
            // MSG_TRANSFER_SUCCESS; any other code goes to one of the two failure branches below.
            if (resultCode == 0) {
                ButtonOnClickListener.this.dismissProgressDialogOnUi();
                ButtonOnClickListener.this.resultHandler.sendEmptyMessage(200);
            } else if (IssuerInfoUtils.isSupportCancelRestore(BaseCommonContext.getContext(), ButtonOnClickListener.this.bankIssuerId)) {
                LogC.info(ButtonOnClickListener.TAG, "ButtonOnClickListener, begin transCardCancelRestore");
                LogicApiFactory.createCardOperateLogicApi(ButtonOnClickListener.this.activity.getApplicationContext()).cancelRestoreTranscard(ButtonOnClickListener.this.bankIssuerId, ButtonOnClickListener.this.transferOrder, newResultCode, ButtonOnClickListener.this);
            } else {
                // Issuers without cancel-restore fail at once, carrying resultCode in arg1 and
                // newResultCode in arg2.
                ButtonOnClickListener.this.dismissProgressDialogOnUi();
                Message msg2 = new Message();
                msg2.what = ButtonOnClickListener.MSG_TRANSFER_FAILED;
                msg2.arg1 = resultCode;
                msg2.arg2 = newResultCode;
                ButtonOnClickListener.this.resultHandler.sendMessage(msg2);
            }
        }
    }

    /**
     * Copies the card into a new list item slot by slot as shown: balance into alias, product id
     * into sub description and name into background URL; readers of this item see those values in
     * those slots.
     */
    public ButtonOnClickListener(Activity act, UniCardInfo uniCardInfo) {
        this.activity = act;
        this.retryCallback = null;
        this.bankIssuerId = uniCardInfo.getBankIssuerID();
        this.aid = uniCardInfo.getAid();
        this.cardName = uniCardInfo.getName();
        this.cardItem = new TrafficCardListItem();
        this.cardItem.setAlias(uniCardInfo.getUniBalance());
        this.cardItem.setStatus(uniCardInfo.getCardStatus());
        this.cardItem.setIssueId(this.bankIssuerId);
        this.cardItem.setSubDesc(uniCardInfo.getBankProductID());
        this.cardItem.setCardAid(this.aid);
        this.cardItem.setBackgroundUrl(this.cardName);
        this.stopServiceManager = new TransStopServiceManager();
    }

    /**
     * Identifiers come from the item, and the card name from its product name rather than its card
     * name.
     */
    public ButtonOnClickListener(Activity act, RetryBtnCallback callback, TrafficCardListItem item) {
        this.activity = act;
        this.cardItem = item;
        this.retryCallback = callback;
        this.bankIssuerId = item.getIssueId();
        this.aid = item.getCardAid();
        this.cardName = item.getProductName();
        this.stopServiceManager = new TransStopServiceManager();
    }

    /**
     * No card item is built here, and finishAfterJump is set so the host activity closes after a
     * result screen opens.
     */
    public ButtonOnClickListener(Activity act, String bankIssuerId, String aid, String cardName) {
        this.activity = act;
        this.bankIssuerId = bankIssuerId;
        this.aid = aid;
        this.cardName = cardName;
        this.finishAfterJump = true;
        this.stopServiceManager = new TransStopServiceManager();
    }

    /**
     * Same as the three-argument item constructor, plus a callback told about each click before
     * its status is handled.
     */
    public ButtonOnClickListener(Activity act, RetryBtnCallback callback, TrafficCardListItem item, ClickRetryCallBack clickRetryCallBack) {
        this.activity = act;
        this.cardItem = item;
        this.retryCallback = callback;
        this.bankIssuerId = item.getIssueId();
        this.aid = item.getCardAid();
        this.cardName = item.getProductName();
        this.clickRetryCallback = clickRetryCallBack;
        this.stopServiceManager = new TransStopServiceManager();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // While the push-driven retry service is running for this issuer, the click does nothing
        // but feed the instrumentation.
        if (isPushRetrying(this.cardItem)) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (this.clickRetryCallback != null) {
            // Notified before status dispatch, so it hears of clicks that the double-click or
            // in-progress checks later drop.
            this.clickRetryCallback.onRetryClicked(this.cardItem);
        }
        // Reset per click so that, unless a result arrives first, a later lock release re-runs the
        // unfinished-order query.
        this.lockReleaseHandled = false;
        final CardOperateLogicApi operateLogicApi = LogicApiFactory.createCardOperateLogicApi(this.activity.getApplicationContext());
        // Statuses 11 and 12 go through checkAccountAndOpen to handleBusCardErrorClick; 15, 16,
        // 19, 22, 23, 30, 115 and 122 go through it to goToNextActivity after the account check.
        switch (this.cardItem.getStatus()) {
            case 11:
            case 12:
                checkAccountAndOpen(operateLogicApi, true);
                break;
            case 13:
                // Status 13 reissues the card, behind both a double-click check and
                // clickInProgress; its result comes back in onIssueTrafficCardResult.
                if (!WalletDoubleClickUtil.isDoubleClick("ButtonOnClickListener")) {
                    if (!this.clickInProgress) {
                        this.clickInProgress = true;
                        NFCOpenUtil.getInstance(this.activity).checkNfcFunc(this.activity, new CheckNFCFuncCallback() {
                            @Override
                            public void onNfcFuncChecked(int resultCode) {
                                // The callback does not inspect the check's resultCode; once it
                                // fires, the dialog is shown and issuing starts.
                                ButtonOnClickListener.this.showProgressDialog(ButtonOnClickListener.this.activity.getString(com.huawei.nfc.R.string.nfc_bind_bus_opening_card), false, null);
                                operateLogicApi.issueTrafficCard(ButtonOnClickListener.this.bankIssuerId, null, true, ButtonOnClickListener.this);
                            }
                        });
                        break;
                    } else {
                        LogC.warn(TAG, "ButtonOnClickListener busCardErroClick, is on clicked 2");
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                } else {
                    LogC.info(TAG, "isDoubleClicked: true");
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
            case 15:
            case 16:
            case 19:
            case 22:
            case 23:
            case 30:
                checkAccountAndOpen(operateLogicApi, false);
                break;
            case 21:
            case 28:
            case 29: {
                // Statuses 21, 28 and 29 open the removal confirmation with the balance, card
                // number, status and a retry flag.
                SafeIntent intent = new SafeIntent(new Intent(this.activity, RemoveBusCardConfirmActivity.class));
                ActivityUtil.setIntentPackage(intent, this.activity.getPackageName());
                intent.putExtra("issuerId", this.bankIssuerId);
                intent.putExtra("balance", this.cardItem.getBalance());
                intent.putExtra("cardNo", this.cardItem.getCardNum());
                intent.putExtra("isRetry", true);
                intent.putExtra("traffic_card_status", this.cardItem.getStatus());
                SafeStartTransActivityUtil.startActivity(this.activity, intent);
                break;
            }
            // Status 36 starts a manual device sync; the progress text is formatted with the
            // number 1.
            case 36:
                showProgressDialog(this.activity.getString(R.string.ps_oversea_nfc_details_activing_tips, new Object[]{1}), false, null);
                // With needToast false, sync errors come back through
                // handleNoPrePayResultOnUi and are shown by this class.
                ServiceManagerOpenParams params = new ServiceManagerOpenParams(TAG, this.bankIssuerId, new WeakReference<Activity>(this.activity), result -> handleNoPrePayResultOnUi(result));
                params.deviceType = "1";
                params.needToast = false;
                params.cardType = "NoPrepayCard";
                DeviceSynchronizationStrategyFactory.startOperator(ServiceManagerTypeEnum.DEVICE_MANUAL_SYNC, params);
                break;
            // Statuses 115 and 122 sit in this nested switch and take the same account check as
            // the statuses above; any other status does nothing.
            default:
                switch (this.cardItem.getStatus()) {
                    case 115:
                    case 122:
                        checkAccountAndOpen(operateLogicApi, false);
                        break;
                    default:
                        break;
                }
        }
        // Reached on each path that does not return early; the early returns call the
        // instrumentation themselves.
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Resumes unfinished orders for a card in an error state, at most one flow at a time; a second
     * call while clickInProgress is set only logs.
     */
    public final void handleBusCardErrorClick(final TrafficCardListItem item, final CardOperateLogicApi operateLogicApi) {
        if (!this.clickInProgress) {
            this.clickInProgress = true;
            NFCOpenUtil.getInstance(this.activity).checkNfcFunc(this.activity, new CheckNFCFuncCallback() {
                @Override
                public void onNfcFuncChecked(int resultCode) {
                    // No-prepay issuers get the activation text in the progress dialog, other
                    // issuers the opening-card text.
                    if (IssuerInfoUtils.isNoPrePayCard(BaseCommonContext.getContext(), ButtonOnClickListener.this.bankIssuerId)) {
                        ButtonOnClickListener.this.showProgressDialog(ButtonOnClickListener.this.activity.getString(R.string.ps_oversea_nfc_details_activing_tips, new Object[]{1}), false, null);
                    } else {
                        ButtonOnClickListener.this.showProgressDialog(ButtonOnClickListener.this.activity.getString(com.huawei.nfc.R.string.nfc_bind_bus_opening_card), false, null);
                    }
                    String logMsg = "Use queryAndHandleUnfinfishedOrders, because CARD_STATUS_PAYED_NOT_OPENED_MOVE, cardStatus is " + item.getStatus() + ", card issue is " + ButtonOnClickListener.this.bankIssuerId + ", from ButtonOnClickListener";
                    // Flag 0 with true; the outcome comes back through onUnfinishedOrderHandled.
                    operateLogicApi.handleUnfinishedOrderWithFlag(ButtonOnClickListener.this.bankIssuerId, 0, true, ButtonOnClickListener.this, logMsg);
                }
            });
            return;
        }
        LogC.warn(TAG, "ButtonOnClickListener busCardErroClick, is on clicked 1");
    }

    /**
     * Moves a card whose account check passed to its next step, chosen by status: 15, 16 and 22
     * transfer with flag 4, 19, 23 and 30 resume the cloud download orders, and 115 and 122 open
     * cloud upgrade with operation 1.
     */
    public final void goToNextActivity(final CardOperateLogicApi operateLogicApi) {
        switch (this.cardItem.getStatus()) {
            case 15:
            case 16:
            case 22:
                handleTransferCard(4, this.cardItem);
                return;
            case 19:
            case 23:
            case 30:
                if (WalletDoubleClickUtil.isDoubleClick("ButtonOnClickListener")) {
                    LogC.info(TAG, "isDoubleClicked: true");
                    return;
                } else {
                    NFCOpenUtil.getInstance(this.activity).checkNfcFunc(this.activity, new CheckNFCFuncCallback() {
                        @Override
                        public void onNfcFuncChecked(int resultCode) {
                            String tipText;
                            if (IssuerInfoUtils.isNoPrePayCard(BaseCommonContext.getContext(), ButtonOnClickListener.this.bankIssuerId)) {
                                tipText = ButtonOnClickListener.this.activity.getString(R.string.ps_oversea_nfc_details_activing_tips, new Object[]{1});
                            } else {
                                tipText = ButtonOnClickListener.this.activity.getString(R.string.transportation_cloud_card_download_loading_new);
                            }
                            ButtonOnClickListener.this.showProgressDialog(tipText, false, null);
                            String logMsg = "Use queryAndHandleUnfinishedOrders, because cloud card download fail cardStatus is " + ButtonOnClickListener.this.cardItem.getStatus() + ", card issue is " + ButtonOnClickListener.this.bankIssuerId + ", from ButtonOnClickListener";
                            // Cleared before the request starts, so a failing result from this
                            // flow goes straight to handleQueryResult and skips the one-key
                            // recovery lookup.
                            ButtonOnClickListener.this.shouldQueryRecovery = false;
                            // Flag 11 with false, unlike the 0 and true used by the error-click
                            // and lock-release paths.
                            operateLogicApi.handleUnfinishedOrderWithFlag(ButtonOnClickListener.this.bankIssuerId, 11, false, ButtonOnClickListener.this, logMsg);
                        }
                    });
                    return;
                }
            case 115:
            case 122:
                jumpToCloudUpgrade(1, this.cardItem);
                return;
            default:
                LogC.warnLog(TAG, "goToNextActivity incorrect cardStatus", false);
                return;
        }
    }

    /**
     * The notice query is asynchronous; startBusCardTransfer runs from its callback with the
     * returned text.
     */
    public final void handleTransferCard(int fromFlag, TrafficCardListItem item) {
        this.stopServiceManager.queryContentFor4(item.getIssueId(), text -> startBusCardTransfer(item, fromFlag, text));
    }

    /**
     * Called from the stop-service notice query; a non-empty notice stops the download and is
     * shown with the progress dialog dismissed.
     */
    public final void downloadCloudCard(OrderHandleResultInfo orderHandleResultInfo, SpannableString text) {
        if (!TextUtils.isEmpty(text)) {
            UIUtil.runOnUiThread(() -> showDialogOnUi(text));
            return;
        }
        // Stored before the download starts so that CloudCardDownloadCallBack can pass the same
        // order to cancelRestoreTranscard on failure.
        this.transferOrder = orderHandleResultInfo.getTransferOrder();
        LogicApiFactory.createCardOperateLogicApi(BaseCommonContext.getContext()).downloadCard(this.bankIssuerId, orderHandleResultInfo.getTransferOrder(), new CloudCardDownloadCallBack(), true);
    }

    /**
     * Must run on the UI thread; it dismisses the dialog shown by the status-36 click and shows an
     * error dialog only when the operator reports an error.
     */
    public final void handleNoPrePayResult(NoPrePayOpenBaseOperator.OperatorResult result) {
        this.progressDialog.dismiss();
        TrafficErrorInfo errorInfo = result.errorInfo;
        if (errorInfo != null) {
            QueryErrorUtil.showErrorDialog(TAG, errorInfo, this.activity);
        }
    }

    /**
     * The sync result may arrive on any thread, so it is moved to the UI thread before the dialog
     * is touched.
     */
    public final void handleNoPrePayResultOnUi(NoPrePayOpenBaseOperator.OperatorResult result) {
        UIUtil.runOnUiThread(() -> handleNoPrePayResult(result));
    }

    /**
     * A non-empty notice blocks the transfer and is shown in place of the transfer screen; here
     * the progress dialog is not dismissed.
     */
    public final void startBusCardTransfer(TrafficCardListItem item, int fromFlag, SpannableString text) {
        if (!TextUtils.isEmpty(text)) {
            UIUtil.runOnUiThread(() -> showDialog(text));
            return;
        }
        Intent intent = new Intent(this.activity, BusCardTransferActivity.class);
        ActivityUtil.setIntentPackage(intent, this.activity.getPackageName());
        intent.putExtra("issuerId", item.getIssueId());
        intent.putExtra("card_name", item.getCardName());
        intent.putExtra("card_aid", item.getCardAid());
        // The transfer screen is opened with transfer_status "1" and the flag from the caller as
        // operation; goToNextActivity passes 4.
        intent.putExtra("transfer_status", "1");
        intent.putExtra("operation", fromFlag);
        UIUtil.runOnUiThread(() -> startActivitySafely(intent));
    }

    /**
     * Runs on the UI thread from downloadCloudCard; it closes the progress dialog left by the
     * order handling before showing the notice.
     */
    public final void showDialogOnUi(SpannableString text) {
        dismissProgressDialogOnUi();
        HwDialogUtil.showSpannableNoticeDialog(this.activity, text);
    }

    public final void showDialog(SpannableString text) {
        HwDialogUtil.showSpannableNoticeDialog(this.activity, text);
    }

    public final void startActivitySafely(Intent intent) {
        SafeStartTransActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * Event state is "0" or "1" from the callers, and the reserverd text carries their log line.
     */
    public void reportCardState(String state, String reserverd) {
        NoPrePayCardUtil.reportEventSimple(this.bankIssuerId, "", "1", state, reserverd);
    }

    /**
     * Reached for result type 10006 after the lock is taken; without a transfer order only the
     * progress dialog is dismissed, otherwise the notice query runs and its callback calls
     * downloadCloudCard.
     */
    public void queryTransferOrder(OrderHandleResultInfo orderHandleResultInfo) {
        if (orderHandleResultInfo == null || orderHandleResultInfo.getTransferOrder() == null) {
            dismissProgressDialogOnUi();
        } else {
            this.stopServiceManager.queryContentFor8(orderHandleResultInfo.getIssuerId(), text -> downloadCloudCard(orderHandleResultInfo, text));
        }
    }

    public void setFromType(int fromType2) {
        this.fromType = fromType2;
    }

    /**
     * Result of the status-13 reissue; nonzero codes open the failure screen with a message from
     * resolveErrorMessage and retry enabled, 0 marks the card as new, opens the success screen and
     * posts a notification with count 1.
     */
    @Override
    public void onIssueTrafficCardResult(int resultCode, int newResultCode, ErrorInfo errorInfo) {
        // Returns before clickInProgress is cleared, so further status-13 clicks are refused until
        // handleLockRelease clears it.
        if (resultCode == 29) {
            this.pendingLockRelease = true;
            ScheduleUtil.registerCallback(this);
            return;
        }
        this.clickInProgress = false;
        dismissProgressDialogOnUi();
        if (resultCode != 0) {
            jumpToBindResultForResult(this.activity.getString(R.string.transportation_add_error_title), resultCode, newResultCode, resolveErrorMessage(newResultCode), 1, this.bankIssuerId, this.aid, true, true, null, errorInfo, false);
            return;
        }
        // The new-card mark is set before the success screen is started.
        ActivitiesCardUtil.addNewCardMarkByIssuer(this.activity, this.bankIssuerId);
        jumpToBindResultForResult(this.activity.getString(com.huawei.nfc.R.string.nfc_bind_bus_card_success), resultCode, newResultCode, null, 0, this.bankIssuerId, this.aid, false, true, null, null, false);
        BusCardNotificationUtil.showOpenCardNotification(this.activity, this.bankIssuerId, 1);
    }

    @Override
    public void onUnfinishedOrderHandled(int resultCode, int resultType, int newResultCode, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
        // The order id is taken before the 29 check, so even a parked result updates orderSpId.
        if (!(orderHandleResultInfo == null || orderHandleResultInfo.getQueryOrder() == null)) {
            QueryOrder order = orderHandleResultInfo.getQueryOrder();
            if (order != null) {
                this.orderSpId = order.getSpOrderId();
            }
        }
        if (resultCode == 29) {
            this.pendingLockRelease = true;
            ScheduleUtil.registerCallback(this);
            return;
        }
        String logMsg = "ButtonOnClickListener->queryAndHandleUnfinishedOrderCallback,resultCode:" + resultCode + ",resultType:" + resultType;
        LogC.info(TAG, logMsg);
        this.clickInProgress = false;
        // Stored because the recovery path reads them later from the pool thread and from the
        // MSG_SHOW_ERROR handler.
        this.resultCode = resultCode;
        this.newResultCode = newResultCode;
        // Tells a later lock release that this click already got its result.
        this.lockReleaseHandled = true;
        boolean queryRecovery = this.shouldQueryRecovery;
        // Read then reset so a cleared flag affects only this one result.
        this.shouldQueryRecovery = true;
        // The state is reported for no-prepay issuers except for result type 10006, whose download
        // reports its own state in CloudCardDownloadCallBack.
        if (!(10006 == resultType || !IssuerInfoUtils.isNoPrePayCard(BaseCommonContext.getContext(), this.bankIssuerId))) {
            reportCardState(resultCode == 0 ? "0" : "1", logMsg);
        }
        // Code 777 shows a toast and stops here.
        if (resultCode == 777) {
            dismissProgressDialogOnUi();
            showToast(this.activity.getString(com.huawei.nfc.R.string.nfc_buscard_refund_deleteshcard_fail));
        } else if (resultCode == 0 || !queryRecovery) {
            handleQueryResult(resultCode, resultType, newResultCode, orderHandleResultInfo, errorInfo);
        } else {
            this.recoveryIssuerId = this.bankIssuerId;
            queryOneKeyRecoveryErrorCode();
        }
    }

    private void showToast(String text) {
        ToastManager.showToastOnUiThread(this.activity, text, 1);
    }

    public void dismissProgressDialogOnUi() {
        UIUtil.runOnUiThread(() -> dismissProgressDialog());
    }

    /**
     * True only when the retry service is running, the push token equals this listener's
     * bankIssuerId and the push alias is "retry.issuecard"; an empty token or a null item returns
     * false before any of that is checked.
     */
    public final boolean isPushRetrying(TrafficCardListItem item) {
        boolean pushRetryFlag = ServiceUtils.isServiceRunning(this.activity, RetryIssueCardOrRetryRechargeService.class.getSimpleName());
        String issuePush = PushUtil.getPushToken();
        if (StringUtil.isEmpty(issuePush, true) || item == null) {
            return false;
        }
        // Compares against bankIssuerId of this listener, not the issuer stored in item.
        boolean flagIsPush = pushRetryFlag && issuePush.equals(this.bankIssuerId);
        StringBuilder builder = new StringBuilder();
        builder.append("ButtonOnClickListener isPushRetrying flag:");
        builder.append(flagIsPush);
        StringBuilder builder2 = new StringBuilder(builder.toString());
        builder2.append(",issuePush:");
        builder2.append(issuePush);
        builder2.append(",BankIssuerID:");
        builder2.append(this.bankIssuerId);
        String type = PushUtil.getPushAlias();
        StringBuilder builder3 = new StringBuilder(builder2.toString());
        builder3.append("type:");
        builder3.append(type);
        boolean finialFlag = false;
        if (!flagIsPush || !"retry.issuecard".equals(type)) {
            finialFlag = false;
        } else {
            finialFlag = true;
        }
        StringBuilder builder4 = new StringBuilder(builder3.toString());
        builder4.append(",final flag:");
        builder4.append(finialFlag);
        LogC.info(TAG, builder4.toString());
        return finialFlag;
    }

    /**
     * Result type -1 closes the dialog and, on code 0, notifies the retry callback and refreshes
     * the transit card list; other types are routed by the switch below.
     */
    public final void handleQueryResult(int resultCode, int resultType, int newResultCode, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
        RetryBtnCallback retryBtnCallback;
        if (resultType != -1) {
            switch (resultType) {
                case 10000:
                    handleCardStatusResult(resultCode, newResultCode, orderHandleResultInfo);
                    return;
                case 10001:
                    // Type 10001 returns without touching the progress dialog.
                    return;
                default:
                    switch (resultType) {
                        case 10005:
                            dismissProgressDialogOnUi();
                            return;
                        case 10006:
                            // The scheduling lock is taken before the transfer order is queried
                            // and downloaded.
                            ScheduleUtil.acquireLock();
                            queryTransferOrder(orderHandleResultInfo);
                            return;
                        // Type 10007 shows the moved-to-cloud toast; 10003 below does the same
                        // steps with the refund-delete toast.
                        case 10007:
                            dismissProgressDialogOnUi();
                            retryBtnCallback = this.retryCallback;
                            if (!(retryBtnCallback == null || this.cardItem == null)) {
                                retryBtnCallback.onRetryButtonClicked(this.cardItem);
                            }
                            ToastManager.showToastWithDuration(this.activity, R.string.transportation_add_card_failed_and_remove_to_cloud, 1);
                            LogicApiFactory.createCardInfoManagerApi(this.activity.getApplicationContext()).refreshCardList("transportationCard");
                            return;
                        // Unknown types and 10005 only close the progress dialog.
                        default:
                            dismissProgressDialogOnUi();
                            return;
                    }
                case 10002:
                    handleBindResult(resultCode, newResultCode, orderHandleResultInfo, errorInfo);
                    return;
                case 10003:
                    dismissProgressDialogOnUi();
                    RetryBtnCallback retryBtnCallback2 = this.retryCallback;
                    if (!(retryBtnCallback2 == null || this.cardItem == null)) {
                        retryBtnCallback2.onRetryButtonClicked(this.cardItem);
                    }
                    ToastManager.showToastWithDuration(this.activity, com.huawei.nfc.R.string.nfc_bus_card_refund_delete_card, 1);
                    LogicApiFactory.createCardInfoManagerApi(this.activity.getApplicationContext()).refreshCardList("transportationCard");
                    return;
            }
        } else {
            dismissProgressDialogOnUi();
            if (resultCode == 0) {
                RetryBtnCallback retryBtnCallback3 = this.retryCallback;
                if (retryBtnCallback3 != null && this.cardItem != null) {
                    retryBtnCallback3.onRetryButtonClicked(this.cardItem);
                }
                LogicApiFactory.createCardInfoManagerApi(this.activity.getApplicationContext()).refreshCardList("transportationCard");
            }
        }
    }

    /**
     * Reads the card from the wallet store by aid; a missing card ends here with only the dialog
     * closed, status 2 counts as opened, any other status opens the failure screen with the refund
     * entry hidden.
     */
    public final void handleCardStatusResult(int resultCode, int newResultCode, OrderHandleResultInfo orderHandleResultInfo) {
        dismissProgressDialogOnUi();
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this.activity).queryCardByWalletId(this.aid);
        if (cardInfo == null) {
            return;
        }
        if (2 == cardInfo.getCardStatus()) {
            showBindSuccess(resultCode, newResultCode, orderHandleResultInfo);
        } else {
            jumpToBindResultForResult(this.activity.getString(R.string.transportation_add_error_title), resultCode, newResultCode, this.activity.getString(R.string.nfc_invocate_card_fail_new), 1, this.bankIssuerId, this.aid, false, true, orderHandleResultInfo, null, true);
        }
    }

    /**
     * The notification count comes from issueCardOrderCount, or is 1 when there is no result info.
     */
    public final void showBindSuccess(int resultCode, int newResultCode, OrderHandleResultInfo orderHandleResultInfo) {
        // The refund entry is hidden and the order info is passed so a virtual card order can be
        // routed to its own screen.
        jumpToBindResultForResult(this.activity.getString(com.huawei.nfc.R.string.nfc_bind_bus_card_success), resultCode, newResultCode, null, 0, this.bankIssuerId, this.aid, false, true, orderHandleResultInfo, null, true);
        if (orderHandleResultInfo != null) {
            BusCardNotificationUtil.showOpenCardNotification(this.activity, this.bankIssuerId, orderHandleResultInfo.getIssueCardOrderCount());
        } else {
            BusCardNotificationUtil.showOpenCardNotification(this.activity, this.bankIssuerId, 1);
        }
    }

    /**
     * A null result or an issue-card order count of 0 or less opens the failure screen with retry;
     * otherwise the success screen opens and the notification shows the count, for example 2 for
     * two issued orders.
     */
    public final void handleBindResult(int resultCode, int newResultCode, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo) {
        dismissProgressDialogOnUi();
        if (orderHandleResultInfo == null || orderHandleResultInfo.getIssueCardOrderCount() <= 0) {
            jumpToBindResultForResult(this.activity.getString(R.string.transportation_add_error_title), resultCode, newResultCode, this.activity.getString(com.huawei.nfc.R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay), 1, this.bankIssuerId, this.aid, true, true, orderHandleResultInfo, errorInfo, false);
            return;
        }
        jumpToBindResultForResult(this.activity.getString(com.huawei.nfc.R.string.nfc_bind_bus_card_success), resultCode, newResultCode, null, 0, this.bankIssuerId, this.aid, false, true, orderHandleResultInfo, null, false);
        BusCardNotificationUtil.showOpenCardNotification(this.activity, this.bankIssuerId, orderHandleResultInfo.getIssueCardOrderCount());
    }

    /**
     * Used by the MSG_SHOW_ERROR handler; it carries the one-key recovery flag and the productName
     * argument as card_name, and starts the screen without asking for a result.
     */
    public final void jumpToBindResult(String failDesc, int resultCode, int newResultCode, String failReason, int oprType, String bankIssuerId2, String aid2, String productName, boolean needRetry, boolean openCard, int hasOneKeyRecovery2) {
        Intent intent = new Intent(this.activity, ShowBindBusResultActivity.class);
        ActivityUtil.setIntentPackage(intent, this.activity.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", failDesc);
        bundle.putInt("result_code", resultCode);
        bundle.putInt("new_result_code", newResultCode);
        bundle.putString("fail_reason", failReason);
        bundle.putInt("opr_type", oprType);
        bundle.putString("issuerId", bankIssuerId2);
        bundle.putString("card_name", productName);
        bundle.putString("card_aid", aid2);
        bundle.putBoolean("need_retry", needRetry);
        bundle.putBoolean("open_card", openCard);
        bundle.putInt("has_Onekey_Recovery", hasOneKeyRecovery2);
        // Added only for a non-empty order id, so the screen sees no key at all otherwise.
        if (!StringUtil.isEmpty(this.orderSpId, true)) {
            bundle.putString("order_sp_id", this.orderSpId);
        }
        intent.putExtras(bundle);
        LogC.info(TAG, "jump to ShowBindBusResultActivity");
        SafeStartTransActivityUtil.startActivity(this.activity, intent);
        if (this.finishAfterJump) {
            this.activity.finish();
        }
    }

    /**
     * Orders of type "8" go to the virtual result screen; all others open the normal result screen
     * for result with request code 10004, carrying un_show_refund_entry and the card name field
     * but no one-key recovery flag.
     */
    public final void jumpToBindResultForResult(String failDesc, int resultCode, int newResultCode, String failReason, int oprType, String bankIssuerId2, String aid2, boolean needRetry, boolean openCard, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo, boolean unShowRefundEntry) {
        QueryOrder order;
        boolean isErrorInfoNull = false;
        // The assignment inside the condition sets order only when both getQueryOrder calls
        // returned non-null.
        if (!(orderHandleResultInfo == null || orderHandleResultInfo.getQueryOrder() == null || (order = orderHandleResultInfo.getQueryOrder()) == null)) {
            String cardType = order.getOrderType();
            // Saved on the field as well, so later jumps in this listener reuse this order id.
            this.orderSpId = order.getSpOrderId();
            // type "8" is a virtual card order
            if ("8".equals(cardType)) {
                StringBuilder builder = new StringBuilder();
                builder.append("jump2ResultActivity type is virtual, errorInfo is null ");
                if (errorInfo == null) {
                    isErrorInfoNull = true;
                }
                builder.append(isErrorInfoNull);
                LogC.info(TAG, builder.toString());
                // The virtual result screen always gets an error object; when none was given, one
                // is built holding newResultCode.
                if (errorInfo == null) {
                    errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(newResultCode);
                }
                showVirtualCardResult(oprType, cardType, this.orderSpId, failReason, errorInfo, bankIssuerId2, aid2);
                // Returns before the finishAfterJump check, so the host activity stays open on
                // this path.
                return;
            }
        }
        Intent intent = new Intent(this.activity, ShowBindBusResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", failDesc);
        bundle.putInt("result_code", resultCode);
        bundle.putInt("new_result_code", newResultCode);
        bundle.putString("fail_reason", failReason);
        bundle.putInt("opr_type", oprType);
        bundle.putString("issuerId", bankIssuerId2);
        bundle.putString("card_aid", aid2);
        bundle.putString("card_name", this.cardName);
        bundle.putBoolean("need_retry", needRetry);
        bundle.putBoolean("open_card", openCard);
        bundle.putBoolean("un_show_refund_entry", unShowRefundEntry);
        if (!StringUtil.isEmpty(this.orderSpId, true)) {
            bundle.putString("order_sp_id", this.orderSpId);
        }
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivityForResult(this.activity, intent, 10004);
        if (this.finishAfterJump) {
            this.activity.finish();
        }
    }

    /**
     * Used for transfer outcomes; unlike the other jumps it always adds key_enterance 25 and adds
     * from_type only when fromType is 8.
     */
    public final void jumpToBindResultSimple(String failDesc, int resultCode, int newResultCode, String failReason, int oprType, String bankIssuerId2, String aid2, boolean needRetry, boolean openCard, int hasOneKeyRecovery2) {
        Intent intent = new Intent(this.activity, ShowBindBusResultActivity.class);
        ActivityUtil.setIntentPackage(intent, this.activity.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", failDesc);
        bundle.putInt("result_code", resultCode);
        bundle.putString("fail_reason", failReason);
        bundle.putInt("opr_type", oprType);
        bundle.putString("issuerId", bankIssuerId2);
        bundle.putString("card_aid", aid2);
        bundle.putString("card_name", this.cardName);
        bundle.putBoolean("need_retry", needRetry);
        bundle.putBoolean("open_card", openCard);
        bundle.putInt("has_Onekey_Recovery", hasOneKeyRecovery2);
        bundle.putInt("new_result_code", newResultCode);
        if (8 == this.fromType) {
            bundle.putInt("from_type", 8);
        }
        bundle.putInt("key_enterance", 25);
        if (!StringUtil.isEmpty(this.orderSpId, true)) {
            bundle.putString("order_sp_id", this.orderSpId);
        }
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this.activity, intent);
        if (this.finishAfterJump) {
            this.activity.finish();
        }
    }

    /**
     * When the card belongs to an account other than the signed-in one, only a notice naming the
     * stored account is shown; otherwise the click goes on to the error or next-step flow. The
     * card is looked up by pan id using aid.
     */
    public final void checkAccountAndOpen(final CardOperateLogicApi operateLogicApi, boolean isBusCardError) {
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this.activity).queryCardByPanId(this.aid);
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getAccountId()) && !cardInfo.getAccountId().equals(NFCAccountManager.getAccountName2())) {
            // The stored account label is read from preferences keyed by the card's account id and
            // decrypted; it is wrapped in parentheses only when not empty.
            String vsimAccount = CommonAegisAESManager.getInstance().decryptAegisPersistentString(NFCPreferences.getInstance(this.activity).getString(cardInfo.getAccountId(), ""));
            if (!TextUtils.isEmpty(vsimAccount)) {
                vsimAccount = FunctionUtil.wrapInParentheses(vsimAccount);
            }
            // Statuses 19, 30, 23, 11 and 12 get one message; the others reaching here, such as
            // 15, 16, 22, 115 and 122, get the transfer message.
            if (Arrays.asList(19, 30, 23, 11, 12).contains(Integer.valueOf(this.cardItem.getStatus()))) {
                showMessageDialog(this.activity.getString(R.string.transportation_account_not_showdialog, new Object[]{vsimAccount}));
            } else {
                showMessageDialog(this.activity.getString(R.string.transportation_account_not_transfer, new Object[]{vsimAccount}));
            }
        } else if (isBusCardError) {
            handleBusCardErrorClick(this.cardItem, operateLogicApi);
        } else {
            goToNextActivity(operateLogicApi);
        }
    }

    /**
     * Runs on the handler thread after a failed lock release. A parked result of 29 releases the
     * lock and clears the flags without retrying; a click that already got its result only closes
     * the dialog; otherwise the lock is released and the unfinished-order query runs again.
     */
    private void handleLockRelease() {
        if (this.pendingLockRelease) {
            dismissProgressDialogOnUi();
            ScheduleUtil.releaseLock();
            this.pendingLockRelease = false;
            this.clickInProgress = false;
            return;
        }
        String str = TAG;
        if (this.lockReleaseHandled) {
            LogC.info(str, "ButtonOnClickListener handleLockRelease, has been handled");
            dismissProgressDialogOnUi();
            // Reset so the next release without a new result takes the retry branch.
            this.lockReleaseHandled = false;
            this.clickInProgress = false;
            return;
        }
        dismissProgressDialogOnUi();
        ScheduleUtil.releaseLock();
        final CardOperateLogicApi operateLogicApi = LogicApiFactory.createCardOperateLogicApi(this.activity.getApplicationContext());
        NFCOpenUtil.getInstance(this.activity).checkNfcFunc(this.activity, new CheckNFCFuncCallback() {
            @Override
            public void onNfcFuncChecked(int resultCode) {
                ButtonOnClickListener.this.showProgressDialog(ButtonOnClickListener.this.activity.getString(com.huawei.nfc.R.string.nfc_bind_bus_opening_card), false, null);
                // Status defaults to 0 when the listener has no card item; it is only used in the
                // log text.
                int status = 0;
                if (ButtonOnClickListener.this.cardItem != null) {
                    status = ButtonOnClickListener.this.cardItem.getStatus();
                }
                StringBuilder logMsg = new StringBuilder("Use queryAndHandleUnfinfishedOrders, because CARD_STATUS_PAYED_NOT_OPENED_MOVE, cardStatus is ");
                logMsg.append(status);
                logMsg.append(", card issue is ");
                logMsg.append(ButtonOnClickListener.this.recoveryIssuerId);
                logMsg.append(", from ButtonOnClickListener");
                String loggMsg = logMsg.toString();
                // Flag 0 with true, the same as handleBusCardErrorClick, so the result returns to
                // onUnfinishedOrderHandled.
                operateLogicApi.handleUnfinishedOrderWithFlag(ButtonOnClickListener.this.bankIssuerId, 0, true, ButtonOnClickListener.this, loggMsg);
            }
        });
    }

    /**
     * Codes above 10000000 get an issuer-specific server text with a default fallback; a fixed set
     * of codes maps to fixed texts and every other code falls back to the retry-without-payment
     * text. For example 1102 gives the repeat-order text, while 42 gives the fallback.
     */
    private String resolveErrorMessage(int newResultCode) {
        if (newResultCode > 10000000) {
            return ServerAccessOpenCardErrorStringUtil.getErrorString(this.activity.getApplicationContext(), this.bankIssuerId, newResultCode, this.activity.getString(R.string.nfc_traffic_default_error));
        }
        if (newResultCode == -2) {
            return this.activity.getString(com.huawei.nfc.R.string.nfc_no_network_connection);
        }
        if (newResultCode == 14) {
            return this.activity.getString(com.huawei.nfc.R.string.nfc_st_check_fail);
        }
        if (newResultCode == 25) {
            return this.activity.getString(com.huawei.nfc.R.string.nfc_common_wifi_error_suggestion);
        }
        if (newResultCode == 1004) {
            return this.activity.getString(com.huawei.nfc.R.string.nfc_get_city_failed);
        }
        if (newResultCode == 1006) {
            return this.activity.getString(com.huawei.nfc.R.string.nfc_sp_out_of_service);
        }
        switch (newResultCode) {
            case 10:
                return this.activity.getString(com.huawei.nfc.R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
            case 11:
                return this.activity.getString(com.huawei.nfc.R.string.nfc_no_network_connection);
            case 12:
                return this.activity.getString(com.huawei.nfc.R.string.nfc_nfc_not_open);
            default:
                switch (newResultCode) {
                    case 1101:
                        return this.activity.getString(com.huawei.nfc.R.string.nfc_bind_card_fail_open_overcount);
                    case 1102:
                        return this.activity.getString(R.string.nfc_open_bus_card_repeat_order_fmt_new);
                    case 1103:
                        return this.activity.getString(com.huawei.nfc.R.string.nfc_get_city_failed);
                    case 1104:
                        return this.activity.getString(R.string.nfc_ssd_install_failed_new);
                    default:
                        return this.activity.getString(com.huawei.nfc.R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                }
        }
    }

    /**
     * Starts nothing unless orderNo is non-null and the type is "8"; oprType 0 opens the success
     * variant, any other value the failure variant with the error object.
     */
    private void showVirtualCardResult(int oprType, String cardType, String orderNo, String resultMsg, ErrorInfo errorInfo, String bankIssuerId2, String aid2) {
        if (orderNo != null && cardType != null && "8".equals(cardType)) {
            if (oprType == 0) {
                jumpToVirtualResult("show_virtual_result_open_card_success", this.activity.getResources().getString(com.huawei.nfc.R.string.nfc_bind_sucess), this.activity.getResources().getString(com.huawei.nfc.R.string.nfc_virtual_abandon_no_cancel), orderNo, null, bankIssuerId2, aid2);
            } else {
                jumpToVirtualResult("show_virtual_result_open_card_faile", this.activity.getResources().getString(R.string.transportation_add_error_title), resultMsg, orderNo, errorInfo, bankIssuerId2, aid2);
            }
        }
    }

    /**
     * The success variant passes a null error object, so the screen receives a null extra in that
     * case.
     */
    private void jumpToVirtualResult(String type, String title, String resultMsg, String orderNo, ErrorInfo errorInfo, String bankIssuerId2, String aid2) {
        Intent intent = new Intent(this.activity, ShowVirtualResultActivity.class);
        ActivityUtil.setIntentPackage(intent, this.activity.getPackageName());
        intent.putExtra("show_virtual_result_type", type);
        intent.putExtra("issuerId", bankIssuerId2);
        intent.putExtra("card_aid", aid2);
        intent.putExtra("show_virtual_result_content", resultMsg);
        intent.putExtra("show_virtual_result_title", title);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("show_virtual_result_failed_errorinfo", errorInfo);
        SafeStartTransActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * Only a failed release is acted on, through the handler; a successful release does nothing
     * here.
     */
    @Override
    public void onLockReleased(boolean isSuccess) {
        if (!isSuccess) {
            this.resultHandler.sendEmptyMessage(MSG_RELEASE_LOCK);
        }
    }

    @Override
    public void onRestoreCancelled(int newResultCode, int resultCode) {
        String str = TAG;
        LogC.info(str, "transcardCancelRestoreCallBack, resultCode=" + newResultCode);
        dismissProgressDialogOnUi();
        Message msg = new Message();
        msg.what = MSG_TRANSFER_FAILED;
        // arg1 gets newResultCode and arg2 resultCode, so the result screen gets them as
        // result_code and new_result_code in that order.
        msg.arg1 = newResultCode;
        msg.arg2 = resultCode;
        this.resultHandler.sendMessage(msg);
    }

    /**
     * Runs the dictionary lookup on a pool thread, then sets hasOneKeyRecovery from the stored
     * resultCode and posts MSG_SHOW_ERROR, so the failure screen opens whether or not the lookup
     * worked.
     */
    public final void queryOneKeyRecoveryErrorCode() {
        ThreadPoolFactory.executeByType(10010, "ButtonOnClickListener", "getOneKeyRecoveryErrorCode", new WalletRunnable() {
            @Override
            public void run() {
                String minValue = null;
                WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(ButtonOnClickListener.this.activity.getApplicationContext(), "VirtualCard");
                QueryDicsRequset request = new QueryDicsRequset();
                request.setDicName("OneKeyRecoveryErrorCode");
                request.setItemName(ButtonOnClickListener.this.recoveryIssuerId);
                QueryDicsResponse dicsResponse = wiseCloudVirtualCardServer.queryDics(request);
                if (dicsResponse == null || dicsResponse.returnCode != 0) {
                    StringBuilder setErrorCodesLog = new StringBuilder();
                    setErrorCodesLog.append("getOneKeyRecoveryErrorCode failed. query server failed. ");
                    setErrorCodesLog.append(dicsResponse == null ? "response is null" : "retCode = " + dicsResponse.returnCode);
                    LogC.errorLog("ButtonOnClickListener", setErrorCodesLog.toString(), false);
                } else {
                    ArrayList<DicItem> dicItems = dicsResponse.dicItems;
                    if (dicItems == null || dicItems.size() == 0) {
                        LogC.info("ButtonOnClickListener", "getOneKeyRecoveryErrorCode, no config, issuerId = " + ButtonOnClickListener.this.recoveryIssuerId);
                    } else if (!StringUtil.isEmpty(dicsResponse.dicItems.get(0).getValue(), true)) {
                        minValue = dicsResponse.dicItems.get(0).getValue();
                    } else {
                        LogC.info("ButtonOnClickListener", "getOneKeyRecoveryErrorCode failed. The value of result's dictionary is null");
                    }
                }
                StringBuilder setErrorCodesLog2 = new StringBuilder();
                setErrorCodesLog2.append("getOneKeyRecoveryErrorCode, issuerId = ");
                setErrorCodesLog2.append(ButtonOnClickListener.this.recoveryIssuerId);
                setErrorCodesLog2.append(", value = ");
                setErrorCodesLog2.append(minValue);
                LogC.info("ButtonOnClickListener", setErrorCodesLog2.toString());
                // The pattern escapes the pipe so it splits on a literal pipe; a value such as
                // "7|8" gives two codes, and no value gives an empty array.
                ButtonOnClickListener.this.oneKeyRecoveryErrorCodes = minValue != null ? minValue.split("\\|") : new String[0];
                ButtonOnClickListener.this.checkOneKeyRecovery(ButtonOnClickListener.this.resultCode);
                ButtonOnClickListener.this.resultHandler.sendEmptyMessage(101);
            }
        });
    }

    /**
     * Each non-empty code is parsed and checked with SpErrorCodeManager.isLastError against the
     * result; the first match sets the flag to 1 and stops. Codes that do not parse, such as "7a",
     * are logged and skipped, and with no match the flag is left as it was.
     */
    public final void checkOneKeyRecovery(int resultCode2) {
        String[] errorCodes = this.oneKeyRecoveryErrorCodes;
        if (errorCodes != null && errorCodes.length != 0) {
            for (String errorValue : errorCodes) {
                if (!errorValue.isEmpty()) {
                    try {
                        if (SpErrorCodeManager.isLastError(Integer.parseInt(errorValue), resultCode2)) {
                            this.hasOneKeyRecovery = 1;
                            return;
                        }
                    } catch (NumberFormatException e) {
                        LogC.error(TAG, "NumberFormatException :For input string");
                    }
                }
            }
        }
    }

    /**
     * Opens cloud upgrade with the card's issuer, name, aid, card numbers and the caller's
     * operation; goToNextActivity passes 1.
     */
    public final void jumpToCloudUpgrade(int operation, TrafficCardListItem item) {
        Intent intent = new Intent(this.activity, BusCardCloudUpgradeActivity.class);
        ActivityUtil.setIntentPackage(intent, this.activity.getPackageName());
        intent.putExtra("issuerId", item.getIssueId());
        intent.putExtra("card_name", item.getCardName());
        intent.putExtra("card_aid", item.getCardAid());
        intent.putExtra("card_num", item.getCardNum());
        intent.putExtra("logic_card_num", item.getLogicCardNum());
        intent.putExtra("operation", operation);
        SafeStartTransActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * Does nothing when the activity is null or finishing; the dialog is built once and not
     * cancelable by outside touch.
     */
    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (this.activity != null && !this.activity.isFinishing()) {
            if (this.progressDialog == null) {
                this.progressDialog = WidgetBuilder.createProgressDialog(this.activity);
                this.progressDialog.setCanceledOnTouchOutside(false);
            }
            // When the dialog is already showing, the new message and cancel settings are ignored
            // and the old text stays.
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.setMessage(message);
                this.progressDialog.setCancelable(cancelable);
                this.progressDialog.setOnCancelListener(cancelListener);
                this.progressDialog.show();
            }
        }
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden.
     */
    public final void dismissProgressDialog() {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * A non-cancelable notice with one button that only closes it; used for the account mismatch
     * messages.
     */
    public final void showMessageDialog(String message) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.activity);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, new PositiveButtonOnClickListener());
        dialog.show();
    }
}
