/*
 * Drives the QR payment-code flow for the Ali channel through one shared instance, whose state
 * field and a handler on a dedicated looper order every step. Public entry points such as init,
 * requestPaymentCode, switchPayChannel and accountLoginOut set state and start work on
 * ThreadPoolManager threads. That work goes either through AliInsideInterface or through this
 * class's own server calls, and results come back as Messages that dispatchMessage routes by their
 * what id. The authorization and code result handlers act only while a client callback is
 * registered and state still matches the step that started them, so results from an abandoned step
 * are dropped. Generated codes, delivered pay results and payment events are kept in lists shared
 * between the handler thread and worker threads.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.server;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.server.uniwallet.request.GetSignatureRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.push.HmsPushManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside.AliInsideCardServerBaseResponseAdapter;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside.AliInsideGetSignatureResponseAdapter;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside.AliInsideInterface;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside.AliInsideQueryAlipayUserInfoResponseAdapter;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside.AliInsideResponseChannel;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside.AliInsideResponseLoginOut;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside.AliInsideResponsePreCheck;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside.AliResponseAuth;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.datamode.AliUserInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.request.QueryAlipayUserInfoRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.request.ReportQrEventsRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliInsideResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliResponsePayCode;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliResponsePayResult;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.task.QueryAlipayUserInfoTask;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.task.ReportQrEventTask;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeServer;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeServerCallback;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentEventData;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.ImageDownloadUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AliPaymentCodeServer extends PaymentCodeServer implements ImageDownloadUtil.CallBack {
    /**
     * App id placed in the user-info request built by fetchUserInfo.
     */
    private static final String MOBILE_AUTH_APPID = "<ALIPAY_APP_ID>";
    /**
     * Preference key holding the user's agreement to the authorization license. requestPaymentCode
     * reads and writes it and accountLoginOut removes it, so after a logout the next request needs
     * isForce to start authorization again.
     */
    private static final String PREFERENCE_ALI_LICENSE = "license_agree";
    /**
     * Pattern used to stamp the time of each recorded payment event.
     */
    private static final String TIME_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AliPaymentCodeServer instance = null;
    /**
     * Zero-length array used purely as the monitor for creating the singleton.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Cached copy of the stored license agreement, re-read from preferences on each
     * requestPaymentCode that needs authorization.
     */
    private boolean authLicenseAgreed = false;
    private AliInsideInterface aliInsideInterface = null;
    private AliUserInfo aliUserInfo = null;
    /**
     * Authorization parameters prepared when an authorization run starts. The server signs one
     * string form of them, and doAuth then receives another string form combined with that
     * signature, including on doAuth retries.
     */
    private Map<String, String> authParams = null;
    /**
     * Result string of a successful doAuth, sent along in the user-info request.
     */
    private String doAuthResult = null;
    /**
     * Handler on the Ali looper that delivers the results posted to it and both timers (1007
     * polling, 1008 refresh), so the message handlers below run on that one thread.
     */
    private LocalHandler handler = new LocalHandler(this);
    /**
     * Pay codes generated in this session, newest last and capped at 50. Every access in this
     * class is synchronized on the list, because pushMessageProccess copies it and pay-result
     * checks read it.
     */
    private List<String> payCodeList = new ArrayList();
    /**
     * Pay results already delivered to clients, used to reject a second result for the same pay
     * code.
     */
    private List<AliResponsePayResult> payResultList = new ArrayList();
    /**
     * Payment events recorded since the last report attempt. They are cleared after each report
     * result, and failed ones are first written to preferences.
     */
    private List<PaymentEventData> paymentEvents = new ArrayList();
    /**
     * Signature from the last successful signature fetch, reused to rebuild the doAuth data when
     * doAuth is retried.
     */
    private String sign = null;
    /**
     * Step of the flow, checked by most result handlers. Values set in this class: 0 is the
     * resting state that pauses and most failures return to, 1 precheck, 2 signing and doAuth, 3
     * user info and avatar, 4 first code, 5 code shown and polled, 6 refresh from 5, 7 logging
     * out, 8 jump action, 9 channel switch.
     */
    private int state = 0;

    /**
     * Runs a task against a weakly held target; the task is skipped once the target has been collected.
     */
    abstract static class ServerRunnable<T> implements Runnable {
        /**
         * Weak so a queued task does not keep its target reachable; for tasks built on
         * aliInsideInterface, the server itself still holds that object strongly.
         */
        private WeakReference<T> targetRef;

        public ServerRunnable(T target) {
            this.targetRef = new WeakReference<>(target);
        }

        @Override
        public void run() {
            runWithTarget();
        }

        /**
         * When the target has already been collected, execute is skipped silently, with no log and
         * no error.
         */
        private void runWithTarget() {
            T target = getTarget();
            if (target != null) {
                execute(target);
            }
        }

        private T getTarget() {
            return this.targetRef.get();
        }

        public abstract void execute(T target);
    }

    /**
     * Holds the server weakly, so pending delayed messages such as the 60-second refresh do not
     * keep it alive; messages arriving after it is collected are logged and dropped.
     */
    static class LocalHandler extends Handler {
        private WeakReference<AliPaymentCodeServer> aliPaymentCodeServerRef;

        public LocalHandler(AliPaymentCodeServer aliPaymentCodeServer) {
            // Bound to the shared Ali looper rather than the creating thread, so every on...
            // handler below runs there.
            super(WalletHandlerManager.getInstance().getAlipayLooper());
            this.aliPaymentCodeServerRef = new WeakReference(aliPaymentCodeServer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AliPaymentCodeServer aliPaymentCodeServer = this.aliPaymentCodeServerRef.get();
            if (aliPaymentCodeServer == null) {
                LogC.i("AliPaymentCodeServer", " _paymentcode_ AliPaymentCodeServer handle  is null", false);
            } else {
                aliPaymentCodeServer.dispatchMessage(msg);
            }
        }
    }

    /**
     * Double-checked creation: only the first call's context, account hash and channel are used,
     * and later calls return the existing instance and ignore their arguments. Later account or
     * channel changes go through checkAccountStateChange or updateChannel instead.
     */
    public static AliPaymentCodeServer getInstance(Context context, String accountIdHash, String channel) {
        AliPaymentCodeServer aliPaymentCodeServer;
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AliPaymentCodeServer(context, accountIdHash, channel);
                }
                aliPaymentCodeServer = instance;
            }
            return aliPaymentCodeServer;
        }
        return instance;
    }

    /**
     * Returns null until the three-argument getInstance has created the instance.
     */
    public static AliPaymentCodeServer getInstance() {
        return instance;
    }

    /**
     * Routes results and timers by message id. Ids 1000, 1001 and 1002 carry results of this
     * class's own signature, user-info and report calls. Ids 1003 to 1006, 1009, 1010, 1013 and
     * 1014 match the type values passed to the AliInsideInterface tasks. 1007 is the pay-result
     * poll tick, and the remaining ids go to dispatchSecondaryMessage.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                onAuthSignParamComplete(msg);
                return;
            case 1001:
                onUserInfoComplete(msg);
                return;
            case 1002:
                onRequestReportPayment(msg);
                return;
            case 1003:
                onAliPrecheckComplete(msg);
                return;
            case 1004:
                onAliDoAuthComplete(msg);
                return;
            case 1005:
                onAliPayCodeComplete(msg);
                return;
            case 1006:
            // A pushed result (1010) shares the handler with a polled one (1006);
            // onAliPayResultComplete uses the id only to decide whether polling is rescheduled.
            case 1010:
                onAliPayResultComplete(msg);
                return;
            case 1007:
                // Poll tick: it removes other pending ticks, then queries the result of the newest
                // generated code only. Example: with codes [A, B, C] in the list, C is queried
                // under 1006. With an empty list nothing is queried, and polling stays stopped
                // until a new code schedules it again.
                String payCodeTmp = "";
                this.handler.removeMessages(1007);
                synchronized (this.payCodeList) {
                    int size = this.payCodeList.size();
                    int index = size - 1;
                    if (size > 0) {
                        payCodeTmp = this.payCodeList.get(index);
                    }
                }
                if (!TextUtils.isEmpty(payCodeTmp)) {
                    queryPayResultAsync(new AliResponsePayResult(), 1006, payCodeTmp);
                    return;
                }
                return;
            case 1009:
                onAliLoginOut(msg);
                return;
            default:
                dispatchSecondaryMessage(msg);
                return;
        }
    }

    /**
     * Handles the remaining ids. 1008 is the 60-second refresh timer, 1011 follows the avatar
     * step, and 1012 is sent when authorization is needed but the license was not agreed. 1013 and
     * 1014 carry jump-action and channel-switch results.
     */
    private void dispatchSecondaryMessage(Message msg) {
        switch (msg.what) {
            case 1008:
                // Removing first keeps at most one refresh pending. requestPaymentCode proceeds
                // only from state 0 or 5, so a refresh arriving in any other state does nothing.
                this.handler.removeMessages(1008);
                requestPaymentCode(false);
                return;
            case 1011:
                relayPaycodeDoauthLicense();
                return;
            case 1012:
                onPayCodeNeedDoauth();
                return;
            case 1013:
                onJumpByAction(msg);
                return;
            case 1014:
                onSwitchPayChannel(msg);
                return;
            default:
                LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer:" + "handler:default", false);
                return;
        }
    }

    /**
     * Private so instances come only from getInstance; the base constructor stores context,
     * account and channel before initOnCreate uses mContext and accountId.
     */
    private AliPaymentCodeServer(Context context, String accountIdHash, String channel) {
        super(context, accountIdHash, channel);
        initOnCreate();
    }

    /**
     * Creates the user info for the current account and the AliInsideInterface bound to this
     * handler, which every async helper below runs against. It also requests a push token and sets
     * the context on ImageDownloadUtil before any avatar download.
     */
    public void initOnCreate() {
        HmsPushManager.getInstance().requestPushToken();
        this.aliUserInfo = new AliUserInfo(this.mContext, this.accountId);
        this.aliInsideInterface = new AliInsideInterface(this.mContext, this.handler);
        ImageDownloadUtil.setContext(this.mContext);
    }

    @Override
    public void init() {
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "init: start", false);
        this.state = 1;
        // 16 is the id length for getOrCreateUuid, which stores the value, so every precheck sends
        // the same id.
        runPrecheckAsync(new AliInsideResponsePreCheck(), 1003, getOrCreateUuid(16));
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "init: end", false);
    }

    /**
     * Runs precheck on a pool thread against aliInsideInterface, first passing it this server's
     * process prefix. Retries hand the same response object back in, so its retry count keeps
     * growing.
     */
    private void runPrecheckAsync(final AliInsideResponse response, final int type, final String uuid) {
        ThreadPoolManager.getInstance().execute(new ServerRunnable<AliInsideInterface>(this.aliInsideInterface) {
            @Override
            public void execute(AliInsideInterface object) {
                precheck(object);
            }

            public void precheck(AliInsideInterface target) {
                LogC.i("AliPaymentCodeServer", AliPaymentCodeServer.this.getSubProcessPrefix() + "excelMethod preCheck", false);
                target.setProcessPrefix(AliPaymentCodeServer.this.getProcessPrefix(), null);
                target.precheckImpl(response, type, uuid);
            }
        });
    }

    /**
     * Runs doAuth on a pool thread with the signed authorization string built in
     * onAuthSignParamComplete or, on retry, in onAliDoAuthComplete.
     */
    private void runDoAuthAsync(final AliInsideResponse response, final int type, final String authString, final String uuid) {
        ThreadPoolManager.getInstance().execute(new ServerRunnable<AliInsideInterface>(this.aliInsideInterface) {
            @Override
            public void execute(AliInsideInterface object) {
                doAuth(object);
            }

            public void doAuth(AliInsideInterface target) {
                LogC.i("AliPaymentCodeServer", "excelMethod doAuth", false);
                target.doAuthImpl(response, type, authString, uuid);
            }
        });
    }

    /**
     * Generates a pay code on a pool thread; every caller passes 1005, so the result is handled by
     * onAliPayCodeComplete.
     */
    private void generatePayCodeAsync(final AliInsideResponse response, final int type, final String uuid) {
        ThreadPoolManager.getInstance().execute(new ServerRunnable<AliInsideInterface>(this.aliInsideInterface) {
            @Override
            public void execute(AliInsideInterface object) {
                generatePayCode(object);
            }

            public void generatePayCode(AliInsideInterface target) {
                LogC.i("AliPaymentCodeServer", "excelMethod generatePayCode", false);
                target.generatePayCodeImpl(response, type, uuid);
            }
        });
    }

    /**
     * Queries the pay result for one pay code; the poll tick passes 1006, which
     * onAliPayResultComplete treats as a polled result that may be rescheduled.
     */
    private void queryPayResultAsync(final AliInsideResponse response, final int type, final String payCode) {
        ThreadPoolManager.getInstance().execute(new ServerRunnable<AliInsideInterface>(this.aliInsideInterface) {
            @Override
            public void execute(AliInsideInterface object) {
                queryPayResult(object);
            }

            public void queryPayResult(AliInsideInterface target) {
                LogC.i("AliPaymentCodeServer", "excelMethod queryPayResult", false);
                target.queryPayResultImpl(response, type, payCode);
            }
        });
    }

    /**
     * Hands a push message and a snapshot of the generated codes to aliInsideInterface, so the
     * worker does not read the shared list.
     */
    private void doPushAsync(final AliInsideResponse response, final int type, final String pushMessage, final List<String> paycodeList) {
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "AliPaymentCodeServer doPush MSGID_ALI_PUSHRESULT", false);
        ThreadPoolManager.getInstance().execute(new ServerRunnable<AliInsideInterface>(this.aliInsideInterface) {
            @Override
            public void execute(AliInsideInterface object) {
                doPush(object);
            }

            public void doPush(AliInsideInterface target) {
                LogC.i("AliPaymentCodeServer", "excelMethod doPush", false);
                target.doPushImpl(response, type, pushMessage, paycodeList);
            }
        });
    }

    /**
     * Logs the account out on the Ali side. The final local copies let the anonymous task capture
     * the arguments, and the callers pass 1009 so onAliLoginOut handles the result.
     */
    private void accountLoginOutAsync(AliInsideResponse response, int type) {
        final AliInsideResponse aliInsideResponse = response;
        final int i = type;
        ThreadPoolManager.getInstance().execute(new ServerRunnable<AliInsideInterface>(this.aliInsideInterface) {
            @Override
            public void execute(AliInsideInterface target) {
                LogC.i("AliPaymentCodeServer", "excelMethod loginOut", false);
                target.accountLoginOutImpl(aliInsideResponse, i);
            }
        });
    }

    /**
     * Runs the jump action for a pay-result action string; jumpByPayResultAction passes 1013 and a
     * null pay code.
     */
    private void jumpByGuidActionAsync(final AliInsideResponse response, final int type, final String payResultAction, final String paycode) {
        ThreadPoolManager.getInstance().execute(new ServerRunnable<AliInsideInterface>(this.aliInsideInterface) {
            @Override
            public void execute(AliInsideInterface object) {
                jumpByGuidAction(object);
            }

            public void jumpByGuidAction(AliInsideInterface target) {
                LogC.i("AliPaymentCodeServer", "excelMethod jumpByGuidAction", false);
                target.jumpByGuidActionImpl(response, type, payResultAction, paycode);
            }
        });
    }

    /**
     * Switches the pay channel; switchPayChannel passes 1014, and onSwitchPayChannel then restarts
     * code generation.
     */
    private void switchPayChannelAsync(final AliInsideResponse response, final int type) {
        ThreadPoolManager.getInstance().execute(new ServerRunnable<AliInsideInterface>(this.aliInsideInterface) {
            @Override
            public void execute(AliInsideInterface object) {
                switchPayChannel(object);
            }

            public void switchPayChannel(AliInsideInterface target) {
                LogC.i("AliPaymentCodeServer", "excelMethod switchPayChannelImpl", false);
                target.switchPayChannelImpl(response, type);
            }
        });
    }

    /**
     * True when at least one client callback is registered in the base list; most result handlers
     * drop their result without one.
     */
    private boolean hasServerCallbacks() {
        return this.mServerCallbackList != null && this.mServerCallbackList.size() > 0;
    }

    /**
     * Accepts a pay result when its pay code is empty, or when the code was generated in this
     * session and has not already had a result delivered. Example: codes [A, B], with a result
     * already delivered for A. A result for B passes, a second one for A fails, and one for Z
     * fails because Z was never generated here.
     */
    private boolean isValidatePayResult(AliResponsePayResult responsePayResult) {
        String responsePayCode = responsePayResult.getPayCode();
        if (TextUtils.isEmpty(responsePayCode)) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer isValidatePayResult payCode isempty", false);
            return true;
        }
        synchronized (this.payCodeList) {
            if (!this.payCodeList.contains(responsePayCode)) {
                LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer isValidatePayResult payCode not in payCodeList", false);
                return false;
            }
        }
        for (AliResponsePayResult payResult : this.payResultList) {
            if (responsePayCode.equals(payResult.getPayCode())) {
                LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer isValidatePayResult payCode  in payResultList", false);
                return false;
            }
        }
        return true;
    }

    /**
     * Precheck result handler, which checks neither callbacks nor state. On failure it retries
     * while the response allows, keeping state 1. Once retries run out, it marks the user info
     * invalid, so the following requestPaymentCode takes the authorization path instead of
     * generating a code.
     */
    private void onAliPrecheckComplete(Message m) {
        LogC.i("AliPaymentCodeServer", "onAli preCheck complete", false);
        if (m.obj != null && (m.obj instanceof AliInsideResponse)) {
            boolean isresponsexit = true;
            AliInsideResponse response = (AliInsideResponse) m.obj;
            if (!response.isSuccess()) {
                if (response.responseCanRetry()) {
                    LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliPrecheckComplete retry", false);
                    response.addRetryCount();
                    runPrecheckAsync(response, 1003, getOrCreateUuid(16));
                    isresponsexit = false;
                } else {
                    LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliPrecheckComplete retry complete", false);
                    this.aliUserInfo.setValidate(this.mContext, false);
                }
            }
            // Success and final failure both end here. State 0 lets requestPaymentCode run, and
            // without a registered callback that call just returns false.
            if (isresponsexit) {
                this.state = 0;
                requestPaymentCode(false);
                return;
            }
            return;
        }
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliPrecheckComplete msg.obj invalidate", false);
    }

    /**
     * doAuth result, ignored unless a client is registered and state is still 2. Success moves to
     * state 3, keeps the result string and fetches user info. A retryable failure resends the same
     * signed string, and a final failure returns to 0 and reports the error to clients.
     */
    private void onAliDoAuthComplete(Message m) {
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "AliPaymentCodeServer onAliDoAuthComplete is excel", false);
        if (m.obj != null && (m.obj instanceof AliResponseAuth)) {
            if (!hasServerCallbacks() || this.state != 2) {
                LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliDoAuthComplete no client or state: " + this.state, false);
            } else {
                AliResponseAuth response = (AliResponseAuth) m.obj;
                if (response.isSuccess()) {
                    this.state = 3;
                    this.doAuthResult = response.getResultStr();
                    AliInsideQueryAlipayUserInfoResponseAdapter userInfoResponse = new AliInsideQueryAlipayUserInfoResponseAdapter();
                    postUserInfoTask(userInfoResponse);
                } else if (response.responseCanRetry()) {
                    // Reuses sign from the earlier successful signature fetch. authParams are
                    // unchanged since requestPaymentCode set them, so the retry sends the same
                    // string.
                    String bizData = AliInsideInterface.commAuthParamWithSign(AliInsideInterface.mapKeyValuePairsToString(this.authParams, false), this.sign);
                    response.addRetryCount();
                    runDoAuthAsync(response, 1004, bizData, getOrCreateUuid(16));
                } else {
                    this.state = 0;
                    onPayCodeComplete(response.generateAliPaymentCodeResponse());
                }
            }
        } else {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliDoAuthComplete msg.obj invalidate", false);
        }
    }

    /**
     * Pay-code result, accepted in state 4 (first code) or 6 (refresh). On success the code is
     * appended, polling for its result starts in 2 seconds, state becomes 5 and a refresh is
     * scheduled 60 seconds later. On final failure the user info is marked invalid and both timers
     * stop, so the next request goes through authorization.
     */
    private void onAliPayCodeComplete(Message m) {
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "AliPaymentCodeServer onAliPayCodeComplete is excel", false);
        if (m.obj != null && (m.obj instanceof AliResponsePayCode)) {
            if (!hasServerCallbacks() || !(this.state == 4 || this.state == 6)) {
                LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliPayCodeComplete no client or state: " + this.state, false);
            } else {
                AliResponsePayCode response = (AliResponsePayCode) m.obj;
                if (response.isSuccess()) {
                    String addedPayCode = response.getPayCode();
                    synchronized (this.payCodeList) {
                        this.payCodeList.add(addedPayCode);
                        // Keeps at most 50 codes by dropping the oldest. Example: adding the 51st
                        // code removes index 0, leaving the 50 newest for result validation and
                        // polling.
                        while (this.payCodeList.size() > 50) {
                            this.payCodeList.remove(0);
                        }
                    }
                    if (this.state == 4 || this.state == 6) {
                        this.handler.removeMessages(1007);
                        this.handler.sendEmptyMessageDelayed(1007, 2000);
                        this.state = 5;
                    }
                    // Refresh timer. When it fires, requestPaymentCode sees state 5, moves to 6
                    // and generates a replacement code while polling continues.
                    this.handler.sendEmptyMessageDelayed(1008, 60000);
                    onPayCodeComplete(new AliPaymentCodeResponse(this.aliUserInfo, addedPayCode, response.getPaycodeChannel()));
                } else if (response.responseCanRetry()) {
                    response.addRetryCount();
                    generatePayCodeAsync(response, 1005, getOrCreateUuid(16));
                } else {
                    LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliPayCodeComplete response.needAuth", false);
                    this.aliUserInfo.setValidate(this.mContext, false);
                    this.state = 0;
                    this.handler.removeMessages(1007);
                    this.handler.removeMessages(1008);
                    onPayCodeComplete(response.generateAliPaymentCodeResponse());
                }
            }
        } else {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliPayCodeComplete m.obj invalidate", false);
        }
    }

    /**
     * Pay result from polling (1006) or push (1010). Results that fail isValidatePayResult are
     * dropped. A success or needAuth response ends the cycle: timers stop, state returns to 0, the
     * result is recorded as delivered and as a payment event, and clients receive it. Any other
     * response can only reschedule the 2-second poll.
     */
    private void onAliPayResultComplete(Message m) {
        if (m.obj == null || !(m.obj instanceof AliResponsePayResult)) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliPayResultComplete msg.obj invalidate", false);
        } else if (hasServerCallbacks()) {
            AliResponsePayResult response = (AliResponsePayResult) m.obj;
            if (!isValidatePayResult(response)) {
                LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliPayResultComplete paycode invalidate", false);
            } else if (response.isSuccess() || response.needAuth()) {
                if (response.needAuth()) {
                    LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliPayResultComplete response.needAuth", false);
                    this.aliUserInfo.setValidate(this.mContext, false);
                }
                this.handler.removeMessages(1007);
                this.handler.removeMessages(1008);
                this.state = 0;
                this.payResultList.add(response);
                recordPaymentEvent(response);
                onPayResultComplete(response.generateAliPaymentCodeResponse());
            } else {
                // A pushed failure does not restart polling, and neither does a polled one once
                // state has left 5 and 6, for example after a pause or a channel switch.
                if (m.what != 1010 && (this.state == 5 || this.state == 6)) {
                    this.handler.removeMessages(1007);
                    this.handler.sendEmptyMessageDelayed(1007, 2000);
                }
            }
        } else {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliPayCodeComplete no client", false);
        }
    }

    /**
     * Signature result, used only in state 2 with a client. On success the signature is joined to
     * the false-flag string form of authParams to build doAuth's input, and it is kept in sign for
     * doAuth retries. Retryable failures fetch again with the same adapter, and final failures
     * reset to 0 and report.
     */
    private void onAuthSignParamComplete(Message m) {
        if (m.obj == null || !(m.obj instanceof AliInsideGetSignatureResponseAdapter)) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAuthSignParamComplete msg.obj invalidate", false);
        } else if (!hasServerCallbacks() || this.state != 2) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAuthSignParamComplete no client or state: " + this.state, false);
        } else {
            AliInsideGetSignatureResponseAdapter response = (AliInsideGetSignatureResponseAdapter) m.obj;
            if (response.isSuccess()) {
                String signSig = response.getSign();
                // The signature covers the string form built with true in fetchSignature, while
                // doAuth receives the form built with false joined to that signature.
                String bizData = AliInsideInterface.commAuthParamWithSign(AliInsideInterface.mapKeyValuePairsToString(this.authParams, false), signSig);
                this.sign = signSig;
                runDoAuthAsync(new AliResponseAuth(), 1004, bizData, getOrCreateUuid(16));
            } else if (response.responseCanRetry()) {
                response.addRetryCount();
                postSignatureTask(response);
            } else {
                this.state = 0;
                onPayCodeComplete(response.generateAliPaymentCodeResponse());
            }
        }
    }

    /**
     * User-info result, used only in state 3 with a client. On success the user fields are filled
     * in and the avatar step starts. That step posts 1011 instead of calling back directly, so
     * relayPaycodeDoauthLicense runs after this handler returns, and so after the setValidate call
     * below.
     */
    private void onUserInfoComplete(Message m) {
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onUserInfoComplete is excel ", false);
        if (m.obj == null || !(m.obj instanceof AliInsideQueryAlipayUserInfoResponseAdapter)) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onUserInfoComplete msg.obj invalidate", false);
        } else if (!hasServerCallbacks() || this.state != 3) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onUserInfoComplete no client or state: " + this.state, false);
        } else {
            AliInsideQueryAlipayUserInfoResponseAdapter response = (AliInsideQueryAlipayUserInfoResponseAdapter) m.obj;
            if (response.isSuccess()) {
                this.aliUserInfo.setAliUserId(response.getAliUserInfoUserId());
                this.aliUserInfo.setAvatar(response.getAvatar());
                this.aliUserInfo.setEmail(response.getEmail());
                this.aliUserInfo.setMobile(response.getMobile());
                this.aliUserInfo.setNickName(response.getNickName());
                notifyPaycodeDoauthLicense();
                this.aliUserInfo.setValidate(this.mContext, true);
                return;
            }
            if (response.responseCanRetry()) {
                response.addRetryCount();
                postUserInfoTask(response);
            } else {
                this.state = 0;
                onPayCodeComplete(response.generateAliPaymentCodeResponse());
            }
        }
    }

    /**
     * Report result. On success the stored backlog is dropped, since reportPaymentEvents sent it
     * together with the in-memory events; on failure the in-memory events are merged into the
     * stored backlog. Either way the in-memory list is cleared, so events are not counted twice.
     */
    private void onRequestReportPayment(Message m) {
        if (m.obj == null || !(m.obj instanceof AliInsideCardServerBaseResponseAdapter)) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "AliPaymentCodeServer onRequestReportPayment msg.obj invalidate", false);
        } else if (((AliInsideCardServerBaseResponseAdapter) m.obj).isSuccess()) {
            PaymentCodePreferences.getInstance(this.mContext).remove("payment_events");
            this.paymentEvents.clear();
        } else {
            saveUnreportEvents();
            this.paymentEvents.clear();
        }
    }

    /**
     * Logout result: it is retried while the response allows. After that, state goes to 0 and init
     * runs precheck again, which then asks for a code.
     */
    private void onAliLoginOut(Message m) {
        if (m.obj == null || !(m.obj instanceof AliInsideResponse)) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliLoginOut msg.obj invalid", false);
            return;
        }
        AliInsideResponse response = (AliInsideResponseLoginOut) m.obj;
        if (response.responseCanRetry()) {
            response.addRetryCount();
            accountLoginOutAsync(response, 1009);
            return;
        }
        this.state = 0;
        init();
    }

    /**
     * Jump-action result: state returns to 0 from 8, and clients hear back only about failures,
     * since buildJumpResponse returns null on success.
     */
    private void onJumpByAction(Message m) {
        if (m.obj == null || !(m.obj instanceof AliInsideResponse)) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliLoginOut msg.obj invalid", false);
            return;
        }
        AliInsideResponse response = (AliInsideResponse) m.obj;
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer return response " + response.toString(), false);
        this.state = 0;
        PaymentCodeResponse jumpResponse = buildJumpResponse(response, " jumpaction: ");
        if (jumpResponse != null) {
            onPayJumpByActionResult(jumpResponse);
        }
    }

    /**
     * Builds an error response whose code and message both come from the same transformed code.
     * Example: a failure whose transformed code is X yields code X and the message " jumpaction:
     * X".
     */
    private PaymentCodeResponse buildJumpResponse(AliInsideResponse response, String paycodeType) {
        if (response.isSuccess()) {
            return null;
        }
        return new AliPaymentCodeResponse(PaymentCodeResponse.transform2PaymentCodeResponseCode(response), paycodeType + PaymentCodeResponse.transform2PaymentCodeResponseCode(response));
    }

    /**
     * Channel-switch result: whether it succeeded or not, a new code is requested, but only if
     * state is still 9, so a pause or logout in the meantime is left alone. Because state becomes
     * 0, the request takes the full path that checks user-info validity.
     */
    private void onSwitchPayChannel(Message m) {
        if (m.obj == null || !(m.obj instanceof AliInsideResponse)) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliSwitchPayChannel msg.obj invalid", false);
            return;
        }
        AliInsideResponse response = (AliInsideResponseChannel) m.obj;
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onAliSwitchPayChannel is success： " + response.isSuccess(), false);
        if (this.state == 9) {
            this.state = 0;
            requestPaymentCode(false);
        }
    }

    /**
     * Runs on a pool thread. It signs the string form of authParams built with the flag true
     * through the server signature call, using the settings shown, stores the reply in the adapter
     * and posts it as 1000. The adapter is reused across retries, so its retry count is kept.
     */
    private void fetchSignature(AliInsideGetSignatureResponseAdapter tAliInsideGetSignatureResponseAdapter) {
        String inputStrSig = AliInsideInterface.mapKeyValuePairsToString(this.authParams, true);
        GetSignatureRequest tRequest = new GetSignatureRequest();
        tRequest.setContent(inputStrSig);
        tRequest.setSignType("RSA256");
        tRequest.setNoTimestamp(true);
        tRequest.setScene("QR");
        tRequest.setHwIndex("Alipay");
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(this.mContext, "VirtualCard");
        tAliInsideGetSignatureResponseAdapter.setResponse(server.getSignature(tRequest));
        Message m = this.handler.obtainMessage(1000);
        m.obj = tAliInsideGetSignatureResponseAdapter;
        m.sendToTarget();
    }

    /**
     * Runs on a pool thread. It sends the doAuth result and device id to the configured user-info
     * address, stores the reply in the adapter and posts it as 1001.
     */
    private void fetchUserInfo(AliInsideQueryAlipayUserInfoResponseAdapter tAliInsideQueryAlipayUserInfoResponseAdapter) {
        QueryAlipayUserInfoRequest mRequest = new QueryAlipayUserInfoRequest();
        mRequest.setAliUserInfoAppId(MOBILE_AUTH_APPID);
        mRequest.setDoAuthResult(this.doAuthResult);
        String deviceId = PhoneDeviceUtil.getDeviceNumber(this.mContext);
        // A missing or empty device number is replaced with the fixed value "pad".
        if (deviceId == null || deviceId.length() <= 0) {
            deviceId = "pad";
        }
        mRequest.setDeviceId(deviceId);
        String getUserInfoServerUrl = AddressNameMgr.getInstance().getAddress("get.alipay.userinfo", "BankCard", null, this.mContext);
        tAliInsideQueryAlipayUserInfoResponseAdapter.setResponse(new QueryAlipayUserInfoTask(this.mContext, getUserInfoServerUrl).processTask(mRequest));
        Message m = this.handler.obtainMessage(1001);
        m.obj = tAliInsideQueryAlipayUserInfoResponseAdapter;
        m.sendToTarget();
    }

    /**
     * Points the user info at a local avatar file named after the user id. The avatar is
     * downloaded only if a URL exists and the file is absent. Both outcomes end in
     * onDownloadSuccess or onDownloadFail, which post 1011, so the flow continues even without an
     * image.
     */
    private void notifyPaycodeDoauthLicense() {
        String fileName = this.aliUserInfo.getAliUserId() + "headimage.bmp";
        String ailUserInfoImagePath = ImageDownloadUtil.getWholeFilePath(3, fileName);
        this.aliUserInfo.setAliUserImagePath(ailUserInfoImagePath);
        String ailUserInfoAvatarImageUrl = this.aliUserInfo.getAvatar();
        if (TextUtils.isEmpty(ailUserInfoAvatarImageUrl) || new File(ailUserInfoImagePath).exists()) {
            onDownloadFail("no need download");
            return;
        }
        new ImageDownloadUtil(3, this).execute(new String[]{ailUserInfoAvatarImageUrl, fileName});
    }

    /**
     * Both download callbacks post the same 1011 message; the download result is not used, only
     * the fact that the step finished.
     */
    @Override
    public void onDownloadSuccess(String result) {
        this.handler.obtainMessage(1011).sendToTarget();
    }

    @Override
    public void onDownloadFail(String result) {
        this.handler.obtainMessage(1011).sendToTarget();
    }

    /**
     * Continues after the avatar step: marks the user info valid and, if a client is still
     * registered and state is 3, starts the first code in state 4. Otherwise the flow stops here
     * with the user info still marked valid, so the next request skips authorization.
     */
    private void relayPaycodeDoauthLicense() {
        this.aliUserInfo.setValidate(this.mContext, true);
        if (hasServerCallbacks() && this.state == 3) {
            this.state = 4;
            generatePayCodeAsync(new AliResponsePayCode(), 1005, getOrCreateUuid(16));
            return;
        }
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer onImageDownloadResultComplete no client", false);
    }

    /**
     * Builds one event per finished or abandoned code display. The local variable first supplies
     * "0" for latitude and longitude, then serves as the result: "0" for a successful result and
     * "1" for a failed one. The result is "2" when payResult is null, which is what
     * cleanClientTask passes when a shown code is abandoned.
     */
    private void recordPaymentEvent(AliResponsePayResult payResult) {
        PaymentEventData eventData = new PaymentEventData();
        eventData.setQrProvider("alipay");
        String localLatitude = "0";
        eventData.setLatitude(localLatitude);
        eventData.setLongitude(localLatitude);
        eventData.setChannel(this.channel);
        eventData.setTerminal(PhoneDeviceUtil.getDeviceType());
        eventData.setTime(TimeUtil.formatDate2StringZh(new Date(), TIME_FORMAT_STRING));
        if (payResult != null) {
            if (!payResult.isSuccess()) {
                localLatitude = "1";
            }
            eventData.setResult(localLatitude);
        } else {
            eventData.setResult("2");
        }
        this.paymentEvents.add(eventData);
    }

    /**
     * Runs on a pool thread. It merges the stored backlog and the in-memory events into a set of
     * maps, so identical events collapse into one, sends them to the configured events address and
     * posts the reply as 1002. A backlog that cannot be parsed (null from loadUnreportEvents) is
     * skipped.
     */
    private void reportPaymentEvents(AliInsideCardServerBaseResponseAdapter response) {
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer reportPaymentEvents start", false);
        Set<Map<String, String>> events = new HashSet();
        List<PaymentEventData> unreportEventList = loadUnreportEvents();
        if (!(unreportEventList == null || unreportEventList.isEmpty())) {
            for (PaymentEventData event : unreportEventList) {
                if (event != null) {
                    events.add(event.convert2Map());
                }
            }
        }
        if (!(this.paymentEvents == null || this.paymentEvents.isEmpty())) {
            for (PaymentEventData eventData : this.paymentEvents) {
                if (eventData != null) {
                    events.add(eventData.convert2Map());
                }
            }
        }
        ReportQrEventsRequest request = new ReportQrEventsRequest();
        request.setEvents(events);
        String getUserInfoServerUrl = AddressNameMgr.getInstance().getAddress("post.events.qr", "BankCard", null, this.mContext);
        CardServerBaseResponse tCardServerBaseResponse = new ReportQrEventTask(this.mContext, getUserInfoServerUrl).processTask(request);
        response.setResponse(tCardServerBaseResponse);
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ " + "AliPaymentCodeServer reportPaymentEvents end " + (tCardServerBaseResponse != null ? Integer.valueOf(tCardServerBaseResponse.getReturnCode()) : "null"), false);
        Message m = this.handler.obtainMessage(1002);
        m.obj = response;
        m.sendToTarget();
    }

    /**
     * Reads the stored backlog. Returns an empty list when nothing is stored and null when the
     * stored text is not a valid JSON array of objects, so callers must treat null separately from
     * empty.
     */
    private List<PaymentEventData> loadUnreportEvents() {
        String eventsStr = PaymentCodePreferences.getInstance(this.mContext).getValue("payment_events", null);
        List<PaymentEventData> events = new ArrayList();
        if (eventsStr != null) {
            try {
                JSONArray eventsArray = new JSONArray(eventsStr);
                int size = eventsArray.length();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        events.add(new PaymentEventData(eventsArray.getJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                LogC.e("AliPaymentCodeServer", getSubProcessPrefix() + "AliPaymentCodeServer loadUnreportEvents jsonException", false);
                return null;
            }
        }
        return events;
    }

    /**
     * Appends the in-memory events after the stored backlog and keeps the newest 30. Example: 25
     * stored plus 8 new gives 33, and the three oldest are removed. When the backlog cannot be
     * parsed, it is replaced by the new events alone. JSONArray.remove needs API level 19, hence
     * the annotation.
     */
    @TargetApi(19)
    private void saveUnreportEvents() {
        if (this.paymentEvents != null && !this.paymentEvents.isEmpty()) {
            List<PaymentEventData> unreportEvents = loadUnreportEvents();
            JSONArray eventsArray = new JSONArray();
            if (unreportEvents == null || unreportEvents.isEmpty()) {
                for (PaymentEventData eventData : this.paymentEvents) {
                    eventsArray.put(eventData.convert2Json());
                }
            } else {
                for (PaymentEventData unreportEvent : unreportEvents) {
                    eventsArray.put(unreportEvent.convert2Json());
                }
                for (PaymentEventData paymentEvent : this.paymentEvents) {
                    eventsArray.put(paymentEvent.convert2Json());
                }
            }
            // Removing from index 0 drops the oldest entries, since new events were appended last.
            while (eventsArray.length() > 30) {
                eventsArray.remove(0);
            }
            PaymentCodePreferences.getInstance(this.mContext).setValue("payment_events", eventsArray.toString());
        }
    }

    /**
     * Starts or refreshes a code, only from state 0 or 5 and only with a client. Valid user info
     * goes straight to generation (state 6 when refreshing from 5, else 4). Otherwise
     * authorization starts in state 2 if the license was agreed or isForce is set, and isForce
     * also saves the agreement. With neither, state stays 0 and 1012 is sent. Returns true
     * whenever a client was present.
     */
    @Override
    public boolean requestPaymentCode(boolean isForce) {
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer requestPaymentCode is excel", false);
        if (this.state == 0 || this.state == 5) {
            if (hasServerCallbacks()) {
                if (this.aliUserInfo.isValidate()) {
                    if (this.state == 5) {
                        this.state = 6;
                    } else {
                        this.state = 4;
                    }
                    generatePayCodeAsync(new AliResponsePayCode(), 1005, getOrCreateUuid(16));
                } else {
                    // Re-read each time because accountLoginOut removes the stored agreement.
                    this.authLicenseAgreed = PaymentCodePreferences.getInstance(this.mContext).getValue(PREFERENCE_ALI_LICENSE, false);
                    if (isForce || this.authLicenseAgreed) {
                        if (!this.authLicenseAgreed) {
                            this.authLicenseAgreed = true;
                            PaymentCodePreferences.getInstance(this.mContext).setValue(PREFERENCE_ALI_LICENSE, true);
                        }
                        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "AliPaymentCodeServer doauth start", false);
                        this.state = 2;
                        // Fresh parameters for each run; fetchSignature and both doAuth builders
                        // read this field, so a new run replaces the previous one's.
                        this.authParams = this.aliInsideInterface.prepareOriginAuthBizDataMap();
                        postSignatureTask(new AliInsideGetSignatureResponseAdapter());
                    } else {
                        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "AliPaymentCodeServer !agreeLicense && !bAgreeAuthLicense", false);
                        this.state = 0;
                        this.handler.sendEmptyMessage(1012);
                    }
                }
                return true;
            }
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer no client", false);
            return false;
        }
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer requestPaymentCode fail return, mCurrentState: " + this.state, false);
        return false;
    }

    /**
     * Accepts a jump action only in state 0; state 8 then blocks new requests until onJumpByAction
     * resets it.
     */
    @Override
    public void jumpByPayResultAction(String tPayAction) {
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer jumpByPayResultAction.", false);
        if (this.state == 0) {
            this.state = 8;
            jumpByGuidActionAsync(new AliInsideResponse(), 1013, tPayAction, null);
            return;
        }
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer jumpByPayResultAction. error state: " + this.state, false);
    }

    /**
     * Valid only while a code is shown or being refreshed. Stopping the poll and refresh timers
     * first keeps them from firing in state 9.
     */
    @Override
    public void switchPayChannel() {
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer switchPayChannel.", false);
        if (this.state == 5 || this.state == 6) {
            this.handler.removeMessages(1007);
            this.handler.removeMessages(1008);
            this.state = 9;
            switchPayChannelAsync(new AliInsideResponseChannel(), 1014);
            return;
        }
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer switchPayChannel. error state: " + this.state, false);
    }

    /**
     * After removal, cleanClientTask records an abandoned shown code and, if no client remains,
     * reports the events and clears the session.
     */
    @Override
    public void unRegisterServerCallBack(PaymentCodeServerCallback callback) {
        super.unRegisterServerCallBack(callback);
        cleanClientTask();
    }

    /**
     * A channel change during authorization restarts the request from state 0; other states
     * continue with the new channel.
     */
    @Override
    public void updateChannel(String channel) {
        super.updateChannel(channel);
        if (this.state == 2) {
            this.state = 0;
            requestPaymentCode(false);
        }
    }

    /**
     * Replaces account and channel, then reloads the user info stored for the new account hash; an
     * empty hash leaves the user info as it was.
     */
    private void updateAccountIdAndChannel(String accountIdHash, String channel) {
        this.channel = channel;
        this.accountId = accountIdHash;
        if (hasServerCallbacks()) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer updateaccountIdAndChannel. client is not empty", false);
        }
        if (!(TextUtils.isEmpty(accountIdHash) || this.aliUserInfo == null)) {
            this.aliUserInfo.reloadUserInfoFromSp(this.mContext, accountIdHash);
        }
    }

    /**
     * Order matters: cleanClientTask runs while state may still be 5 or 6, so a shown code gets
     * recorded. State 7 then blocks new requests until onAliLoginOut calls init. Removing the
     * license agreement means authorization needs isForce again.
     */
    @Override
    public void accountLoginOut() {
        String prefix = getSubProcessPrefix();
        LogC.i("AliPaymentCodeServer", prefix + " _paymentcode_ AliPaymentCodeServer aliLoginOut.", false);
        cleanClientTask();
        this.state = 7;
        this.aliUserInfo.setValidate(this.mContext, false);
        accountLoginOutAsync(new AliInsideResponseLoginOut(), 1009);
        PaymentCodePreferences.getInstance(this.mContext).remove(PREFERENCE_ALI_LICENSE);
    }

    /**
     * Stops polling and refreshing and returns to state 0 without clearing codes or events, so
     * results for codes already generated still validate later.
     */
    @Override
    public void pauseQueryAndRefreshCode() {
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer pauseQueryAndRefreshCode.", false);
        this.state = 0;
        this.handler.removeMessages(1007);
        this.handler.removeMessages(1008);
    }

    /**
     * If a code was on screen, an abandoned event is recorded first. With clients left nothing
     * else happens. With none, events are reported, the code and result lists are cleared so later
     * results for old codes are rejected, and the timers stop.
     */
    private void cleanClientTask() {
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer cleanClientTask.", false);
        if (this.state == 5 || this.state == 6) {
            recordPaymentEvent(null);
        }
        if (hasServerCallbacks()) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + " _paymentcode_ AliPaymentCodeServer cleanClientTask. client is not empty", false);
            return;
        }
        postReportTask(new AliInsideCardServerBaseResponseAdapter());
        synchronized (this.payCodeList) {
            this.payCodeList.clear();
        }
        this.payResultList.clear();
        clearMessageWhenPause();
    }

    /**
     * After the base class handles the push, type 0 is only logged. Type 1 with a non-empty
     * message is forwarded for result processing under 1010 with a copy of the current codes; with
     * no codes, nothing is sent.
     */
    @Override
    public void pushMessageProccess(int type, String pushMsg) {
        LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "AliPaymentCodeServer pushMessageProccess pushType" + type, false);
        super.pushMessageProccess(type, pushMsg);
        if (!StringUtil.isEmpty(pushMsg, true)) {
            if (type == 0) {
                LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "pushMessageProccess", false);
                return;
            }
            if (type == 1) {
                List<String> localPayCodeList = new ArrayList();
                synchronized (this.payCodeList) {
                    if (this.payCodeList.isEmpty()) {
                        return;
                    }
                    // Copied while locked so the doPushAsync worker never touches the shared list.
                    localPayCodeList.addAll(this.payCodeList);
                }
                doPushAsync(new AliResponsePayResult(), 1010, pushMsg, localPayCodeList);
            }
        }
    }

    /**
     * Returns a per-length id kept in preferences under "uuid_number_" plus the length, creating
     * it once. Example: length 16 reads "uuid_number_16"; the first call stores a new 16-character
     * number, and later calls return that same value.
     */
    private String getOrCreateUuid(int aUuidLength) {
        String key = "uuid_number_" + aUuidLength;
        String ret = PaymentCodePreferences.getInstance(this.mContext).getValue(key, null);
        if (!StringUtil.isEmpty(ret, true)) {
            return ret;
        }
        ret = PhoneDeviceUtil.getNumUUID(aUuidLength);
        PaymentCodePreferences.getInstance(this.mContext).setValue(key, ret);
        return ret;
    }

    /**
     * The signature fetch runs against this server held weakly, so it is skipped if the server was
     * collected before the task ran; retries pass the same adapter back in.
     */
    private void postSignatureTask(AliInsideGetSignatureResponseAdapter tAliInsideGetSignatureResponseAdapter) {
        final AliInsideGetSignatureResponseAdapter aliInsideGetSignatureResponse = tAliInsideGetSignatureResponseAdapter;
        ThreadPoolManager.getInstance().execute(new ServerRunnable<AliPaymentCodeServer>(this) {
            @Override
            public void execute(AliPaymentCodeServer server) {
                runFetchSignature(server);
            }

            public void runFetchSignature(final AliPaymentCodeServer server) {
                server.fetchSignature(aliInsideGetSignatureResponse);
            }
        });
    }

    /**
     * Same weak-target pattern for the user-info fetch, started after a successful doAuth and on
     * user-info retries.
     */
    private void postUserInfoTask(AliInsideQueryAlipayUserInfoResponseAdapter tAliInsideQueryAlipayUserInfoResponseAdapter) {
        final AliInsideQueryAlipayUserInfoResponseAdapter tAliInsideQueryAlipayUserInfoResponse = tAliInsideQueryAlipayUserInfoResponseAdapter;
        ThreadPoolManager.getInstance().execute(new ServerRunnable<AliPaymentCodeServer>(this) {
            @Override
            public void execute(AliPaymentCodeServer server) {
                runFetchUserInfo(server);
            }

            public void runFetchUserInfo(final AliPaymentCodeServer server) {
                server.fetchUserInfo(tAliInsideQueryAlipayUserInfoResponse);
            }
        });
    }

    /**
     * Same weak-target pattern for event reporting, started from cleanClientTask when the last
     * client leaves.
     */
    private void postReportTask(AliInsideCardServerBaseResponseAdapter response) {
        final AliInsideCardServerBaseResponseAdapter reportResultEventsResponse = response;
        ThreadPoolManager.getInstance().execute(new ServerRunnable<AliPaymentCodeServer>(this) {
            @Override
            public void execute(AliPaymentCodeServer server) {
                runReportPaymentEvents(server);
            }

            public void runReportPaymentEvents(final AliPaymentCodeServer server) {
                server.reportPaymentEvents(reportResultEventsResponse);
            }
        });
    }

    /**
     * Account check that, when the account is unchanged and valid, requests a code with isForce
     * set.
     */
    @Override
    public void checkAccountStateChange(String accountIdHash, String channel) {
        checkAccountState(accountIdHash, channel, false);
    }

    /**
     * A null hash does nothing. If the user info is invalid or belongs to another account, account
     * and channel are replaced and the stored info reloaded. Valid reloaded info then restarts the
     * flow with init; otherwise the Ali side is logged out. The same account with valid info
     * requests a code with isForce, unless aNoRequest is set.
     */
    private void checkAccountState(String accountIdHash, String channel, boolean aNoRequest) {
        if (accountIdHash == null) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "AliPayAccountStateManager checkAccountStateChange null == accountId", false);
        } else if (!this.aliUserInfo.isValidate() || !this.aliUserInfo.getHwAccountId().equals(accountIdHash)) {
            // instance is this object once created, so this updates the current server.
            instance.updateAccountIdAndChannel(accountIdHash, channel);
            if (this.aliUserInfo.isValidate()) {
                init();
            } else {
                LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "AliPayAccountStateManager AccountStateChange", false);
                accountLoginOut();
            }
        } else if (aNoRequest) {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "AliPayAccountStateManager checkAccountStateChange requestPaymentCode", false);
        } else {
            LogC.i("AliPaymentCodeServer", getSubProcessPrefix() + "AliPayAccountStateManager checkAccountStateChange requestPaymentCode", false);
            requestPaymentCode(true);
        }
    }

    /**
     * Same check as checkAccountStateChange, except that it never requests a code when the account
     * is unchanged and valid.
     */
    public void initAndCheckForSwipe(String accountIdHash, String channel) {
        checkAccountState(accountIdHash, channel, true);
    }

    /**
     * The caller's second argument is ignored; this class supplies its own sub-prefix instead.
     */
    @Override
    public void setProcessPrefix(String aProcessPrefix, String dummyPrefix) {
        super.setProcessPrefix(aProcessPrefix, "AliPaymentCodeServer|");
    }

    public AliUserInfo getAlipayUserInfo() {
        return this.aliUserInfo;
    }

    /**
     * Maps the eSE manufacturer code to a chip type name. "01" and "02" map to their own names and
     * any other non-empty value maps to "ST"; an empty or null code returns null. The first switch
     * compares the hash and then calls equals, so only exact strings match.
     */
    public String getCplcType() {
        String eSE = ProductConfigUtil.geteSEManufacturer();
        if (TextUtils.isEmpty(eSE)) {
            return null;
        }
        int type = -1;
        String cplcSTType = "ST";
        switch (eSE.hashCode()) {
            case 1537:
                if (eSE.equals("01")) {
                    type = 0;
                    break;
                }
                break;
            case 1538:
                if (eSE.equals("02")) {
                    type = 1;
                    break;
                }
                break;
        }
        switch (type) {
            case 0:
                return "NXP";
            case 1:
                return "HiSee";
            default:
                return cplcSTType;
        }
    }

    /**
     * Same effect as pauseQueryAndRefreshCode without the log; cleanClientTask uses it to stop the
     * timers once the last client is gone.
     */
    @Override
    public void clearMessageWhenPause() {
        this.state = 0;
        this.handler.removeMessages(1007);
        this.handler.removeMessages(1008);
    }
}
