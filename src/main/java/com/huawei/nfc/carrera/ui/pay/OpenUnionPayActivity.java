/*
 * Runs one UnionPay payment or contract-signing session, from creating an order to reporting a
 * single outcome. onCreate opens NFC on a pool thread. That posts a create-order message to
 * resultHandler, which retries the order until maxQueryCount, then hands the order's tn to the
 * UnionPay SDK. The SDK's activity result, a home-key press or a background poll then start order
 * queries; their callbacks post message codes back into resultHandler. Outcomes end in
 * notificationCallBack, which dispatches the online-pay-result event at most once and finishes the
 * activity. queryCount, maxQueryCount, resultReturned and notified are the shared state that
 * bounds retries and blocks duplicate reports.
 */
package com.huawei.nfc.carrera.ui.pay;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.PayEvent;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.openapi.impl.hwtransit.OpenNFCOperator;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.signcontract.model.SignContractCreateOrderTask;
import com.huawei.wallet.bankcard.signcontract.model.SignContractQueryOrderTask;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.onlinepay.model.OnlinePayCUPOrder;
import com.huawei.wallet.nfc.bankcard.onlinepay.model.OnlinePayOrderInfo;
import com.huawei.wallet.nfc.bankcard.onlinepay.task.CreateOnlinePayOrderTask;
import com.huawei.wallet.nfc.bankcard.onlinepay.task.QueryOnlinePayOrderTask;
import com.huawei.wallet.nfc.bankcard.onlinepay.task.callback.OnlinePayCallBack;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.unionpay.UPPayAssistEx;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

public class OpenUnionPayActivity extends BasePayActivity {
    public static final int POLL_DELAY_MS = 2000;
    /**
     * Message codes for resultHandler. 1, 2, 99 and 1025 are handled in handleMessage itself.
     * Everything else, including 3, falls through to handleOnlinePayResultMessage, which also
     * handles the result codes 0, 768, 769, 10007 and 10008.
     */
    public static final int MSG_CREATE_ORDER = 1;
    public static final int MSG_QUERY_ORDER = 2;
    public static final int MSG_SHOW_AGAIN_DIALOG = 3;
    public static final int MSG_SHOW_PROGRESS = 99;
    public static final String LOG_TAG = "OpenUnionPayActivity";
    /**
     * Set when the SDK result arrives or a home-press query begins. notificationCallBack logs the
     * elapsed time only when this is positive.
     */
    public long payStartTime = 0;
    /**
     * Defaults only: initData replaces both from ServiceConfig. A serverMode of "00" gives a query
     * limit of 10 and a 2 s re-poll; any other value gives a limit of 4 and a 60 s re-poll.
     */
    public String seType = "04";
    public String serverMode = "00";
    /**
     * Empty until onCreate builds it from the process start timestamp. It is then prepended to
     * every session log line.
     */
    public String logPrefix = "";
    public String processStartTimestamp = "";
    /**
     * Becomes true only when the SDK is about to be started. updateStatus uses it to choose
     * between querying the order and reporting a cancel straight away.
     */
    public boolean payStarted = false;
    /**
     * Countdown in seconds, decremented once per second by pollTimer. Only while it is above zero
     * does a waiting result from the background poll schedule another query.
     */
    public int remainingSeconds = 120;
    /**
     * Cancelled when the countdown drops below zero and again in onDestroy. Scheduling on a
     * cancelled java.util.Timer throws IllegalStateException, which startTimeTask catches and
     * logs.
     */
    public Timer pollTimer = new Timer();
    /**
     * Created with the no-argument Handler constructor in the activity constructor, so it
     * dispatches on the main looper. Pool-thread tasks post here to get their results back onto
     * that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler resultHandler;
    /**
     * Handles queries made after the SDK reports success and after a retry from showAgainDialog.
     * At the limit it either reports directly (limit of exactly 3) or posts message 3 to offer the
     * retry dialog.
     */
    public OnlinePayCallBack unionViewCallBack;
    /**
     * Handles the background poll started by message 2 before the SDK returns. Every branch except
     * success stops once resultReturned is set.
     */
    public OnlinePayCallBack queryResultCallBack;
    /**
     * Handles queries after the SDK reports fail, or after the home key leaves the flow. It
     * re-queries with itself until the limit, then reports fail or cancel according to payFailed.
     */
    public OnlinePayCallBack homePressCallBack;
    public final HomeWatchManager.OnHomePressedListener homePressListener;
    public OnlinePayCUPOrder cupOrder;
    /**
     * queryCount counts both create-order attempts and order queries against maxQueryCount. Each
     * phase resets it to 0. The limit is 3 by default and on the fail and home-press paths, and 4
     * or 10 once the SDK starts or reports success. A limit of exactly 3 also means no retry
     * dialog.
     */
    public int queryCount;
    public int maxQueryCount;
    /**
     * One-shot guard. Once set, notificationCallBack only logs, and
     * invokeUnionPayMobileServiceCenter will not start the SDK.
     */
    public boolean notified;
    /**
     * Set by onActivityResult or the first home press after paying starts. It silences the
     * background poll callbacks and lets queryPayResult drop a pending poll message.
     */
    public boolean resultReturned;
    /**
     * Set only when the SDK reports fail. It makes homePressCallBack report fail (10008) rather
     * than cancel (10007) when it runs out of queries.
     */
    public boolean payFailed;
    public String payOperatorId;
    /**
     * Stays null until the SDK is invoked. The success and fail branches of onActivityResult write
     * into it, so they depend on that call having happened.
     */
    public HianalyticsSceneInfo sceneInfo;
    /**
     * Read from the intent in onCreate. It selects the sign-contract tasks for both order creation
     * and order query.
     */
    public boolean signContract;

    public OpenUnionPayActivity() {
        this.notified = false;
        this.resultReturned = false;
        this.payFailed = false;
        this.queryCount = 0;
        this.maxQueryCount = 3;
        this.sceneInfo = null;
        this.signContract = false;
        // Short and long presses both go to updateStatus. That method ignores the press while this
        // activity is still on top after paying has started.
        this.homePressListener = new HomeWatchManager.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "onHomePressed", false);
                OpenUnionPayActivity.this.updateStatus();
            }

            @Override
            public void onHomeLongPressed() {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "onHomeLongPressed", false);
                OpenUnionPayActivity.this.updateStatus();
            }
        };
        this.queryResultCallBack = new OnlinePayCallBack() {
            @Override
            public void onOrderFail(final OnlinePayOrderInfo orderinfo) {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "OnlinePayCallBack resultFail taskCallBack", false);
                // Once the SDK or a home press has taken over, the poll chain ends here without
                // reporting.
                if (OpenUnionPayActivity.this.resultReturned) {
                    return;
                }
                // Fails retry immediately until the limit; then message 10008 reports pay fail
                // with no error bundle. For example, with limit 10, the failure seen when
                // queryCount is 10 ends the poll.
                if (OpenUnionPayActivity.this.queryCount >= OpenUnionPayActivity.this.maxQueryCount) {
                    OpenUnionPayActivity.this.resultHandler.sendEmptyMessage(10008);
                } else {
                    OpenUnionPayActivity.this.resultHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onOrderSuccess(final OnlinePayOrderInfo orderinfo) {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "OnlinePayCallBack resultSuccess taskCallBack", false);
                OpenUnionPayActivity.this.resultHandler.sendEmptyMessage(0);
            }

            @Override
            public void onOrderWaiting(final OnlinePayOrderInfo orderinfo) {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "OnlinePayCallBack resultWaiting taskCallBack", false);
                if (OpenUnionPayActivity.this.resultReturned) {
                    return;
                }
                // Waiting results do not check queryCount, only the countdown. After about 120 s a
                // waiting result schedules nothing, and the flow waits for the SDK result or a
                // home press.
                if (OpenUnionPayActivity.this.remainingSeconds > 0) {
                    if (TextUtils.equals("00", OpenUnionPayActivity.this.serverMode)) {
                        OpenUnionPayActivity.this.resultHandler.sendEmptyMessageDelayed(2, 2000L);
                    } else {
                        OpenUnionPayActivity.this.resultHandler.sendEmptyMessageDelayed(2, 60000L);
                    }
                }
            }

            @Override
            public void onError(final int returnCode, final String returnDes) {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "OnlinePayCallBack resultServerFail taskCallBack returnCode:" + returnCode, false);
                // Server errors are treated as waiting, so they re-poll on the same delay instead
                // of moving toward a fail report.
                onOrderWaiting(null);
            }
        };
        this.unionViewCallBack = new OnlinePayCallBack() {
            @Override
            public void onOrderFail(final OnlinePayOrderInfo orderinfo) {
                OpenUnionPayActivity.this.onOrderCanceled();
            }

            @Override
            public void onOrderSuccess(final OnlinePayOrderInfo orderinfo) {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "OnlinePayCallBack resultSuccess unionViewCallBack", false);
                OpenUnionPayActivity.this.resultHandler.sendEmptyMessage(0);
            }

            @Override
            public void onOrderWaiting(final OnlinePayOrderInfo orderinfo) {
                OpenUnionPayActivity.this.onOrderSyncFailed();
            }

            @Override
            public void onError(final int returnCode, final String returnDes) {
                OpenUnionPayActivity.this.onServerError(returnCode, returnDes);
            }
        };
        // Each message obtains a fresh notifyMsg, which is filled in and dispatched only when that
        // message settles the outcome.
        this.resultHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                final Message notifyMsg = Message.obtain();
                switch (msg.what) {
                    case MSG_CREATE_ORDER: {
                        LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "handleMessage, create order ,isSignContract is " + OpenUnionPayActivity.this.signContract, false);
                        // Counted before each attempt. With the default limit of 3, attempts run
                        // at counts 1, 2 and 3, and a failure at count 3 shows the error dialog.
                        OpenUnionPayActivity.this.queryCount++;
                        if (OpenUnionPayActivity.this.signContract) {
                            OpenUnionPayActivity.this.signContract();
                            break;
                        } else {
                            OpenUnionPayActivity.this.getOrderInfo();
                            break;
                        }
                    }
                    case MSG_QUERY_ORDER: {
                        LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "handleMessage, query order", false);
                        OpenUnionPayActivity.this.queryPayResult(false, OpenUnionPayActivity.this.queryResultCallBack);
                        break;
                    }
                    // Reached from onServerError at limit 3, or from cancelling the retry dialog.
                    // It is reported as notify code 6.
                    case 1025: {
                        LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "handleMessage, query online pay order fail.", false);
                        notifyMsg.what = 6;
                        OpenUnionPayActivity.this.notificationCallBack(notifyMsg);
                        break;
                    }
                    case MSG_SHOW_PROGRESS: {
                        OpenUnionPayActivity.this.showProgress(OpenUnionPayActivity.this.getString(R.string.loading));
                        break;
                    }
                    default: {
                        OpenUnionPayActivity.this.handleOnlinePayResultMessage(msg, notifyMsg);
                        break;
                    }
                }
            }
        };
        this.homePressCallBack = new OnlinePayCallBack() {
            @Override
            public void onOrderFail(final OnlinePayOrderInfo orderinfo) {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "OnlinePayCallBack resultFail homePressCallBack", false);
                // A fail result here ends the flow at once as pay fail, whatever queryCount is.
                final Message pMsg = createMessage(10019, "OnlinePayCallBack: more task  service query  resultFail", 10008);
                OpenUnionPayActivity.this.resultHandler.sendMessage(pMsg);
            }

            @Override
            public void onOrderSuccess(final OnlinePayOrderInfo orderinfo) {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "OnlinePayCallBack resultSuccess homePressCallBack", false);
                OpenUnionPayActivity.this.resultHandler.sendEmptyMessage(0);
            }

            @Override
            public void onOrderWaiting(final OnlinePayOrderInfo orderinfo) {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "OnlinePayCallBack resultFail resultWaiting", false);
                // On the fail path the limit is 3. The first query makes queryCount 1, waiting
                // re-queries at 2 and 3, and waiting at 3 reports the outcome.
                if (OpenUnionPayActivity.this.queryCount >= OpenUnionPayActivity.this.maxQueryCount) {
                    if (OpenUnionPayActivity.this.payFailed) {
                        final Message pMsg = createMessage(10017, "OnlinePayCallBack_resultFail_resultWaiting_more_task_pay_fail", 10008);
                        OpenUnionPayActivity.this.resultHandler.sendMessage(pMsg);
                    } else {
                        final Message pMsg = createMessage(10021, "OnlinePayCallBack_resultFail_resultWaiting_more_task_pay_cancel", 10007);
                        OpenUnionPayActivity.this.resultHandler.sendMessage(pMsg);
                    }
                } else {
                    // Passes this same callback, so every retry in the chain is judged by these
                    // rules.
                    OpenUnionPayActivity.this.queryPayResult(false, this);
                }
            }

            @Override
            public void onError(final int returnCode, final String returnDes) {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "OnlinePayCallBack resultServerFail homePressCallBack returnCode:" + returnCode, false);
                // Errors count as waiting, so each one uses up a query toward the limit.
                onOrderWaiting(null);
            }
        };
    }

    /**
     * Packs an error code and description into the message data. For example, createMessage(10024,
     * desc, 10007) yields what 10007 with errorCode 10024, and handleOnlinePayResultMessage
     * forwards that bundle in the notify message.
     */
    public final Message createMessage(final int errorCode, final String errorDesc, final int msgType) {
        final Message pMsg = Message.obtain();
        final Bundle data = new Bundle();
        data.putInt("errorCode", errorCode);
        data.putString("errorDesc", errorDesc);
        pMsg.setData(data);
        pMsg.what = msgType;
        return pMsg;
    }

    /**
     * At the limit it keeps the server's code and description in the data. With a limit of exactly
     * 3 it posts 1025 directly; any other limit posts message 3 with 1025 in arg1, so the retry
     * dialog can forward it on cancel. Below the limit, onOrderFail leads through onOrderCanceled
     * to another query.
     */
    public final void onServerError(final int returnCode, final String returnDes) {
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "OnlinePayCallBack resultServerFail unionViewCallBackreturnCode:" + returnCode, false);
        if (this.queryCount >= this.maxQueryCount) {
            final Message pMsg = Message.obtain();
            final Bundle data = new Bundle();
            data.putInt("result_server_code", returnCode);
            data.putString("result_server_desc", returnDes);
            pMsg.setData(data);
            if (this.maxQueryCount == 3) {
                pMsg.what = 1025;
            } else {
                pMsg.what = 3;
                pMsg.arg1 = 1025;
            }
            this.resultHandler.sendMessage(pMsg);
        } else {
            this.unionViewCallBack.onOrderFail(null);
        }
    }

    /**
     * Waiting after the SDK reported success. At the limit it reports cancel (10021) directly when
     * the limit is 3; otherwise it offers the retry dialog carrying 10007. Below the limit it
     * re-queries via onOrderCanceled.
     */
    public final void onOrderSyncFailed() {
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "OnlinePayCallBack resultWaiting unionViewCallBack", false);
        if (this.queryCount >= this.maxQueryCount) {
            Message pMsg = Message.obtain();
            if (this.maxQueryCount == 3) {
                pMsg = createMessage(10021, "OnlinePayCallBack_resultWaiting_unionViewCallBack_more_task_pay_cancel", 10007);
            } else {
                pMsg.what = 3;
                pMsg.arg1 = 10007;
            }
            this.resultHandler.sendMessage(pMsg);
        } else {
            this.unionViewCallBack.onOrderFail(null);
        }
    }

    /**
     * At the limit it reports fail (10017) directly when the limit is 3; otherwise it offers the
     * retry dialog carrying 10008. Below the limit it queries again with unionViewCallBack, adding
     * one to queryCount.
     */
    public final void onOrderCanceled() {
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "OnlinePayCallBack resultFail unionViewCallBack", false);
        if (this.queryCount >= this.maxQueryCount) {
            Message pMsg = Message.obtain();
            if (this.maxQueryCount == 3) {
                pMsg = createMessage(10017, "OnlinePayCallBack_resultWaiting_unionViewCallBack_more_task_pay_fail", 10008);
            } else {
                pMsg.what = 3;
                pMsg.arg1 = 10008;
            }
            this.resultHandler.sendMessage(pMsg);
        } else {
            this.queryPayResult(false, this.unionViewCallBack);
        }
    }

    /**
     * Removing the pending delayed show first means a spinner cannot appear after the step it was
     * for has ended. cancelProgress then hides any spinner already showing.
     */
    private void cancelProgressOrRemoveMessage() {
        if (this.resultHandler.hasMessages(99)) {
            this.resultHandler.removeMessages(99);
        }
        LogC.debug("OpenUnionPayActivity", " cancelProgressOrRemoveMessage ");
        this.cancelProgress();
    }

    /**
     * The one-second delay keeps the spinner off for fast steps. The hasMessages guard stops
     * several delayed shows from stacking up.
     */
    private void sendShowProgressMessage() {
        if (!this.resultHandler.hasMessages(99)) {
            LogC.debug("OpenUnionPayActivity", " sendShowProgressMessage ");
            this.resultHandler.sendEmptyMessageDelayed(99, 1000L);
        }
    }

    /**
     * Offers to keep querying after the limit is reached. Cancel forwards the outcome stored in
     * msg.arg1.
     */
    public final void showAgainDialog(final Message msg) {
        this.cancelProgressOrRemoveMessage();
        final HwDialogInterface showAgainDialog = WidgetBuilder.createDialog(this);
        showAgainDialog.setTitle(R.string.CS_title_tips);
        // Not cancelable, so the user must pick retry or cancel. Otherwise the flow would stall
        // with no report.
        showAgainDialog.setCancelable(false);
        showAgainDialog.setMessage(R.string.returnCode30002des);
        // The incoming message is recycled by the looper after dispatch, so its arg1 and data are
        // copied into a new message for the button to send later.
        final Message dialogMessage = Message.obtain();
        dialogMessage.what = msg.arg1;
        dialogMessage.setData(msg.getData());
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "showAgainDialog msg.arg1=" + msg.arg1, false);
        showAgainDialog.setNegativeButton(R.string.account_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "setNegativeButton onClick", false);
                OpenUnionPayActivity.this.resultHandler.sendMessage(dialogMessage);
                dialog.dismiss();
            }
        });
        showAgainDialog.setPositiveButton(R.string.nfc_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "setPositiveButton onClick", false);
                // Resetting the count gives the retry the full limit again. Passing true shows the
                // delayed spinner while the query runs.
                OpenUnionPayActivity.this.queryCount = 0;
                OpenUnionPayActivity.this.queryPayResult(true, OpenUnionPayActivity.this.unionViewCallBack);
                dialog.dismiss();
            }
        });
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "showAgainDialog show", false);
        showAgainDialog.show();
    }

    private void initData() {
        this.serverMode = ServiceConfig.getUnionPayServerMode();
        this.seType = ServiceConfig.getUnionPaySeType();
        // Registered here and unregistered in onDestroy. Home presses before the SDK starts
        // therefore report a cancel through updateStatus.
        SystemBroadcastManager.registerHomeWatcher("OpenUnionPayActivity", this.homePressListener);
        // The create-order message it posts is handled on the main thread only after onCreate
        // returns. So payOperatorId below is set before it is first read.
        this.openNFCEnvironment();
        if (this.signContract) {
            this.payOperatorId = "Wallet_099012";
        } else {
            this.payOperatorId = "Wallet_099002";
        }
    }

    public final void handleOnlinePayResultMessage(final Message msg, final Message notifyMsg) {
        final Bundle data = msg.getData();
        Bundle pBundle;
        // Falls back to an empty bundle so the fail and cancel branches always attach data to the
        // notify message.
        if (data == null) {
            pBundle = new Bundle();
        } else {
            pBundle = data;
        }
        switch (msg.what) {
            case 0: {
                LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "handleMessage, OpenUnionPayActivity SUCCESS.", false);
                notifyMsg.what = 0;
                this.notificationCallBack(notifyMsg);
                break;
            }
            case MSG_SHOW_AGAIN_DIALOG: {
                this.showAgainDialog(msg);
                break;
            }
            case 768: {
                // A 768 only counts as success when it carries an OnlinePayCUPOrder. The stored
                // order supplies the order number and transaction id to every later query.
                if (msg.obj != null && msg.obj instanceof OnlinePayCUPOrder) {
                    this.cupOrder = (OnlinePayCUPOrder) msg.obj;
                    LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "handleMessage, create online pay order success", false);
                    this.invokeUnionPayMobileServiceCenter(this.cupOrder.getTn());
                    break;
                }
                // At the limit, the listener given to the error dialog reports code 5, marking the
                // server result as -1 because no order came back. This reuses the incoming bundle
                // when there is one.
                if (this.queryCount >= this.maxQueryCount) {
                    SecureKeyboardUtil.showErrorDialog(this, this.getString(R.string.online_pay_create_order_fail), event -> {
                        final Bundle data1 = data;
                        Bundle bundle;
                        if (data1 == null) {
                            bundle = new Bundle();
                        } else {
                            bundle = data1;
                        }
                        bundle.putInt("result_server_code", -1);
                        bundle.putString("result_server_desc", "server return CUPOrder==null");
                        notifyMsg.setData(bundle);
                        notifyMsg.what = 5;
                        this.notificationCallBack(notifyMsg);
                    });
                    break;
                }
                // Below the limit, the next MSG_CREATE_ORDER adds one to queryCount and tries
                // again.
                LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "handleMessage, retry create order " + this.queryCount + "times", false);
                this.resultHandler.sendEmptyMessage(MSG_CREATE_ORDER);
                break;
            }
            case 769: {
                // After an NFC failure queryCount is 100, so this branch goes straight to the
                // error dialog instead of retrying.
                if (this.queryCount >= this.maxQueryCount) {
                    SecureKeyboardUtil.showErrorDialog(this, this.getString(R.string.online_pay_create_order_fail), event -> {
                        final Bundle data1 = data;
                        Bundle bundle;
                        if (data1 == null) {
                            bundle = new Bundle();
                        } else {
                            bundle = data1;
                        }
                        notifyMsg.setData(bundle);
                        notifyMsg.what = 5;
                        this.notificationCallBack(notifyMsg);
                    });
                    break;
                }
                LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "handleMessage, create online pay order fail," + "retry create order " + this.queryCount + "times", false);
                this.resultHandler.sendEmptyMessage(MSG_CREATE_ORDER);
                break;
            }
            case 10008: {
                LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "handleMessage, result error code pay fail.", false);
                notifyMsg.setData(pBundle);
                notifyMsg.what = 10008;
                this.notificationCallBack(notifyMsg);
                break;
            }
            case 10007: {
                LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "handleMessage, result error code pay cancel.", false);
                notifyMsg.setData(pBundle);
                notifyMsg.what = 10007;
                this.notificationCallBack(notifyMsg);
                break;
            }
            default: {
                // Unknown codes are reported as 999, including the 999 posted when the params
                // bundle is missing or the SDK call throws.
                notifyMsg.what = 999;
                this.notificationCallBack(notifyMsg);
                break;
            }
        }
    }

    private void initView() {
        // Transparent window, so only the delayed spinner and the dialogs show while the flow
        // runs.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.sendShowProgressMessage();
    }

    public final void getOrderInfo() {
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "getOrderInfo", false);
        // The order parameters come from the params_key bundle; without it the flow reports 999 at
        // once. The task is given resultHandler and reports back through it.
        final Bundle bundle = new SafeIntent(this.getIntent()).getBundleExtra("params_key");
        if (bundle == null) {
            this.resultHandler.sendEmptyMessage(999);
            LogC.error("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "getOrderInfo BundleExtras = null", false);
            return;
        }
        final CreateOnlinePayOrderTask createOnlinePayOrderTask = new CreateOnlinePayOrderTask(this.mContext, bundle, this.resultHandler);
        createOnlinePayOrderTask.setProcessPrefix(this.logPrefix, null);
        try {
            final Future<?> f = ThreadPoolFactory.submit(10010, "OpenUnionPayActivity", "getOrderInfo", createOnlinePayOrderTask);
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "CreateOnlinePayOrderTask future isDone: " + f.isDone(), false);
        } catch (RuntimeException runtimeException) {
            LogC.error("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "Exception", false);
        }
    }

    private void openNFCEnvironment() {
        final Runnable openNFCEnvironmentRunnable = new Runnable() {
            @Override
            public void run() {
                // When NFC is not supported, the check short-circuits and the flow goes straight
                // to order creation. Only a supported device whose NFC could not be opened fails.
                if (CommonUtil.isNfcSupported() && !new OpenNFCOperator(OpenUnionPayActivity.this.mContext).openNfcAndWait()) {
                    LogC.error("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "open NFC failed, sendEmptyMessage create online pay order fail", false);
                    // exhaust the retries so the failure is reported at once
                    OpenUnionPayActivity.this.queryCount = 100;
                    OpenUnionPayActivity.this.resultHandler.sendEmptyMessage(769);
                } else {
                    LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "NFC is open, sendEmptyMessage create order", false);
                    OpenUnionPayActivity.this.resultHandler.sendEmptyMessage(MSG_CREATE_ORDER);
                }
            }
        };
        try {
            ThreadPoolFactory.submit(10010, "OpenUnionPayActivity", "openNFCEnvironmentRunnable", openNFCEnvironmentRunnable);
        } catch (Exception e) {
            // A failed submission is handled like an NFC failure: retries are exhausted and the
            // order is reported as failed.
            this.queryCount = 100;
            this.resultHandler.sendEmptyMessage(769);
            LogC.error("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "Executors ", false);
        }
    }

    public final void invokeUnionPayMobileServiceCenter(final String tn) {
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "Begin to invoke the union pay tsm sdk.", false);
        try {
            // A create-order success that arrives after an outcome was already reported does not
            // start the SDK.
            if (this.notified) {
                return;
            }
            this.cancelProgressOrRemoveMessage();
            // Marks the session as paying, so home presses from now on query the order instead of
            // cancelling.
            this.payStarted = true;
            this.sceneInfo = BankHianalyticsUtil.createSceneInfo(this.payOperatorId, null, 20);
            BankHianalyticsUtil.reportSceneStart(this.sceneInfo);
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "Begin To Invoke China Union Pay SDK unionPayServerMode\uff1a" + this.serverMode + ", unionPaySeType:" + this.seType, false);
            WalletProcessAnalysisUtil.recordProcessStep("Wallet_111", "IAP start pay and start TSM PayActivity", "", null);
            UPPayAssistEx.startSEPay(this, null, null, tn, this.serverMode, this.seType);
            // Starts the countdown and resets the query limit before the background poll begins.
            this.startTimeTask();
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "End To Invoke China Union Pay SDK", false);
            // The first background poll runs 10 s after the SDK starts and then chains through
            // queryResultCallBack.
            this.resultHandler.sendEmptyMessageDelayed(2, 10000L);
        } catch (Exception e) {
            this.resultHandler.sendEmptyMessage(999);
            LogC.errorWithException("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "Failed to invoke China Union Pay SDK", e, false);
        }
    }

    public final void startTimeTask() {
        // Limit 10 for server mode "00", otherwise 4. queryCount is reset because the create-order
        // attempts also used it.
        if (!TextUtils.equals("00", this.serverMode)) {
            this.maxQueryCount = 4;
        } else {
            this.maxQueryCount = 10;
        }
        this.queryCount = 0;
        try {
            // The first tick runs at once, so remainingSeconds is 119 just after start. The timer
            // cancels itself when the count reaches -1, about 120 s later.
            this.pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    --OpenUnionPayActivity.this.remainingSeconds;
                    if (OpenUnionPayActivity.this.remainingSeconds < 0) {
                        OpenUnionPayActivity.this.pollTimer.cancel();
                    }
                    LogC.info("OpenUnionPayActivity", String.valueOf(OpenUnionPayActivity.this.logPrefix) + "startTimeTask run:" + OpenUnionPayActivity.this.remainingSeconds, false);
                }
            }, 0L, 1000L);
        } catch (Exception e) {
            LogC.error("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "startTimeTask Exception:", false);
        }
    }

    /**
     * Needs cupOrder, which is set only when a create-order success reached the SDK launch. Every
     * query adds one to queryCount before it is sent.
     */
    public final void queryPayResult(final boolean retry, final OnlinePayCallBack onlinePayCallBack) {
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "queryPayResult isSignContract is " + this.signContract, false);
        // Once a result has returned, a pending background poll is dropped so it cannot run
        // alongside the query started here.
        if (this.resultReturned && this.resultHandler.hasMessages(2)) {
            this.resultHandler.removeMessages(2);
        }
        if (retry) {
            this.sendShowProgressMessage();
        }
        ++this.queryCount;
        if (this.signContract) {
            // Sign-contract queries use the task's own submit method and need only the order
            // number.
            new SignContractQueryOrderTask(this.mContext, onlinePayCallBack).submitQuerySignResult(this.cupOrder.getOrderNo());
        } else {
            final QueryOnlinePayOrderTask task = new QueryOnlinePayOrderTask(this.mContext, this.cupOrder.getOrderNo(), this.cupOrder.getTransactionId(), onlinePayCallBack);
            task.setProcessPrefix(this.logPrefix, null);
            try {
                final Future<?> future = ThreadPoolFactory.submit(10010, "OpenUnionPayActivity", "queryPayResult", task);
                LogC.error("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "queryPayResult " + ((future != null) ? future.toString() : "a=null"), false);
            } catch (RuntimeException runtimeException) {
                LogC.error("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "queryPayResult", false);
                // If the query cannot be submitted, the session ends as cancel with code 10028.
                final Message pMsg = createMessage(10028, "OpenUnionPayActivity The queryPayResult  is Exception pay cancel", 10007);
                this.resultHandler.sendMessage(pMsg);
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key is consumed, so the user cannot leave mid-payment. The session ends only
        // through a reported outcome or a destroy.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "PonBackPressed", false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void notificationCallBack(final Message message) {
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "notificationCallBack:hasNotification=" + this.notified, false);
        // Only the first call dispatches the event and finishes. Later calls, including the
        // fallback from onDestroy, only log.
        if (!this.notified) {
            this.notified = true;
            this.cancelProgressOrRemoveMessage();
            EventDispatchManager.getInstance().dispatchEvent(PayEvent.ONLINE_PAY_OPERATOR_ID, IEventType.TYPE_ONLINE_PAY_RESULT, message);
            this.finish();
        }
        // The timing log runs on every call, even after the outcome was already reported.
        if (this.payStartTime > 0L) {
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "pay callback result time :CostTime:" + (System.currentTimeMillis() - this.payStartTime) + " ms", false);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        LogC.info("OpenUnionPayActivity", "onCreate", false);
        WalletProcessAnalysisUtil.startProcess("Wallet_111", "IAP start pay and OpenUnionPayActivity create");
        final SafeIntent intent = new SafeIntent(this.getIntent());
        // Read before initView and initData, because initData picks payOperatorId from it.
        this.signContract = TextUtils.equals("SIGNCONTRACT", intent.getStringExtra("payEventKey"));
        this.processStartTimestamp = intent.getStringExtra("wallet_process_start_timestamp");
        // Falls back to the current time, so the log prefix always carries a timestamp.
        if (TextUtils.isEmpty(this.processStartTimestamp)) {
            this.processStartTimestamp = String.valueOf(System.currentTimeMillis());
        }
        this.logPrefix = "WalletProcess|OnlineUnionPay|" + this.processStartTimestamp + "|OpenUnionPay|";
        super.onCreate(savedInstanceState);
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "Begin to invoke the OpenUnionPayActivity.", false);
        this.initView();
        this.initData();
    }

    @Override
    public void onPause() {
        LogC.info("OpenUnionPayActivity", "onPause", false);
        // While the SDK activity or anything else covers this one before a result, the spinner is
        // removed. If the preference is missing, its default of 0 makes the logged figure the
        // current epoch time.
        if (!this.resultReturned) {
            this.cancelProgressOrRemoveMessage();
            final long openServiceStartTime = NFCPreferences.getInstance(this.mContext).getLong("BANK_OPEN_SERVICE_START_TIME", 0L);
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "call huawei pay time:CostTime:" + (System.currentTimeMillis() - openServiceStartTime) + " ms", false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        LogC.info("OpenUnionPayActivity", "onResume", false);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        LogC.info("OpenUnionPayActivity", "onDestroy", false);
        super.onDestroy();
        // Fallback cancel report (10023). It only reaches the event if nothing was reported
        // earlier.
        final Message notifyMsg = this.createMessage(10023, "OpenUnionPayActivity onDestroy pay cancel", 10007);
        this.notificationCallBack(notifyMsg);
        SystemBroadcastManager.unregisterHomeWatcher("OpenUnionPayActivity", this.homePressListener);
        // Stops the countdown thread so it does not outlive the activity.
        if (this.pollTimer != null) {
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "timer.cancel()", false);
            this.pollTimer.cancel();
        }
        WalletProcessAnalysisUtil.endProcess("Wallet_111");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "Begin to handle the union pay activity", false);
        this.payStartTime = System.currentTimeMillis();
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the data is inspected, so every later background poll callback stops,
        // whatever the result.
        this.resultReturned = true;
        if (data == null) {
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "The union pay result data is null", false);
            final Message pMsg = this.createMessage(10027, "OpenUnionPayActivity The onActivityResult pay result data is null", 10007);
            this.resultHandler.sendMessage(pMsg);
            return;
        }
        final Bundle bundle = data.getExtras();
        if (bundle == null) {
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "The union pay result data extras is null", false);
            final Message pMsg = this.createMessage(10026, "OpenUnionPayActivity The onActivityResult pay result data extras is null", 10007);
            this.resultHandler.sendMessage(pMsg);
            return;
        }
        // A missing or empty pay_result is reported like any other unknown result.
        final String payResult = bundle.getString("pay_result");
        if (TextUtils.isEmpty(payResult)) {
            final Message pMsg = this.createMessage(10025, "OpenUnionPayActivity The onActivityResult pay result data extras is other", 10007);
            this.resultHandler.sendMessage(pMsg);
            return;
        }
        if (payResult.equalsIgnoreCase("success")) {
            // A success is confirmed by querying the order with the full limit: 10 in mode "00", 4
            // otherwise (for example in mode "01").
            if (!TextUtils.equals("00", this.serverMode)) {
                this.maxQueryCount = 4;
            } else {
                this.maxQueryCount = 10;
            }
            this.queryCount = 0;
            this.queryPayResult(true, this.unionViewCallBack);
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "Pay succeed", false);
            this.sceneInfo.setResultCode("0");
            this.sceneInfo.setResultType(0);
            this.sceneInfo.setResultDesc("Pay succeed");
            BankHianalyticsUtil.reportSceneResult(this.sceneInfo);
        } else if (payResult.equalsIgnoreCase("fail")) {
            // A fail is confirmed by up to 3 queries. payFailed makes running out of them report
            // fail, not cancel.
            this.maxQueryCount = 3;
            this.queryCount = 0;
            this.payFailed = true;
            this.queryPayResult(true, this.homePressCallBack);
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "Pay fail", false);
            // The failure result code is the operator id with a suffix, so contract and payment
            // failures are reported under different codes.
            this.sceneInfo.setResultCode(String.valueOf(this.payOperatorId) + "001");
            this.sceneInfo.setResultType(0);
            this.sceneInfo.setErrorCode("");
            this.sceneInfo.setResultDesc("Pay fail");
            this.sceneInfo.setExtraInfo("");
            BankHianalyticsUtil.reportSceneResult(this.sceneInfo);
        } else if (payResult.equalsIgnoreCase("cancel")) {
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "Pay canceled", false);
            final Message pMsg = this.createMessage(10024, "OpenUnionPayActivity The onActivityResult pay result data extras is cancel", 10007);
            this.resultHandler.sendMessage(pMsg);
        } else {
            LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "The onActivityResult requestCode is " + requestCode + " and the resultCode is " + resultCode, false);
            final Message pMsg = this.createMessage(10025, "OpenUnionPayActivity The onActivityResult pay result data extras is other", 10007);
            this.resultHandler.sendMessage(pMsg);
        }
    }

    public final void signContract() {
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "signContract", false);
        final Bundle intentExtra = new SafeIntent(this.getIntent()).getExtras();
        // Passes 768 and 769 as its result codes, so sign-contract orders reuse the create-order
        // branches. It sends the whole intent extras rather than the params_key bundle.
        final SignContractCreateOrderTask orderTask = new SignContractCreateOrderTask(this.mContext, this.resultHandler, 768, 769);
        orderTask.submitSignContract(intentExtra);
    }

    public final void updateStatus() {
        LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "updateStatus:hasStartPay=" + this.payStarted, false);
        // While paying and still on top, the press did not take the user away, so nothing changes.
        if (this.payStarted && this.isTopActivity()) {
            return;
        }
        if (this.payStarted) {
            LogC.error("OpenUnionPayActivity", String.valueOf(this.logPrefix) + "hasStartPay=true", false);
            this.maxQueryCount = 3;
            // The first press that leaves the SDK before a result takes over. It sets
            // resultReturned to stop the background poll, then queries with a limit of 3.
            if (!this.resultReturned) {
                this.queryCount = 0;
                this.resultReturned = true;
                this.payStartTime = System.currentTimeMillis();
                this.queryPayResult(false, this.homePressCallBack);
            } else {
                // On later presses the count is compared with the success-path limit, not the 3
                // just set. For example, in mode "00" fail is reported only once queryCount has
                // reached 10.
                final int payWaitTimes = !TextUtils.equals("00", this.serverMode) ? 4 : 10;
                if (this.queryCount >= payWaitTimes) {
                    final Message pMsg = this.createMessage(10018, "flag activity is not visible notification pay fail", 10008);
                    this.resultHandler.sendMessage(pMsg);
                }
            }
        } else {
            // Leaving before the SDK was started ends the session as cancel (10022) immediately.
            final Message pMsg = this.createMessage(10022, "flag activity is not visible notification pay cancel", 10007);
            this.notificationCallBack(pMsg);
        }
    }

    public final boolean isTopActivity() {
        final ActivityManager am = (ActivityManager) this.getSystemService("activity");
        // Asks only for the top task and compares its top activity's class name with this class.
        // It returns false when the list is null or nothing matches.
        final List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks != null) {
            final Iterator<ActivityManager.RunningTaskInfo> iterator = runningTasks.iterator();
            while (iterator.hasNext()) {
                final ActivityManager.RunningTaskInfo info = iterator.next();
                if (info != null && info.topActivity != null) {
                    LogC.info("OpenUnionPayActivity", String.valueOf(this.logPrefix) + info.topActivity.getClassName(), false);
                    if (!this.getClass().getName().equals(info.topActivity.getClassName())) {
                        continue;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide transition each time the activity closes, including the finish inside
        // notificationCallBack.
        this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
