/*
 * Runs the SMS verification-code flow for the pay, auth, recharge and card-bind types.
 * requestSmsCodeOfType sends the server request with this helper's handler, using 1000 for a sent
 * request and 1001 for a failure, and sets up a ReadSmsHelper with rules parsed from a dictionary
 * template. On 1000 the handler reports status 0, asks for READ_SMS and, if it is granted, queries
 * the latest SMS. The 1002 reply registers the observer with that message as its baseline and
 * starts the countdown. Codes, ticks, the countdown end and failures all reach the
 * ISmsReqCallBack, and release stops the observer and the timer.
 */
package com.huawei.pay.logic.sms;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.pay.logic.common.BankCardBaseManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.RxqSmsCodeUtil;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.sms.iface.IReadSmsCodeCallBack;
import com.huawei.pay.logic.sms.iface.IVerifyRule;
import com.huawei.pay.logic.sms.impl.SMSCodeTemplate;
import com.huawei.pay.model.MyPayType;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardResponse;
import com.huawei.pay.server.payapi.iface.pay.response.PayResponse;
import com.huawei.pay.server.payapi.iface.sms.SmsCodeParams;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RxqSmsCodeHelper {
    public static final String TAG = "RxqSmsCodeHelper";

    public static final int TYPE_UP_SMS = 0;

    public static final int TYPE_AUTH = 1;

    public static final int TYPE_PAY = 2;

    public static final int TYPE_CARD_BIND = 3;

    public static final int TYPE_CARD_OTHER = 4;

    public static final int TYPE_RECHARGE = 5;

    public static final int RESULT_SUCCESS = 0;

    public static final int CODE_REQUEST_FAIL = 3003;

    public static final int CODE_CONNECTION_FAIL = 29;

    public static final int CODE_SMS_RECEIVED = 2011;

    public static final int MSG_SMS_LOADED = 1002;

    public static final int MSG_QUERY_DONE = 1000;

    public static final int DEFAULT_COUNT_MS = 60000;

    public static final int TICK_INTERVAL_MS = 1000;

    public static final int MSG_PAY_RESPONSE = 1001;

    public static final int MAX_RETRY = 3;

    /**
     * Holds every type constant from 0 to 5. Type 4 passes this check but has no case in the
     * switch of requestSmsCodeOfType, so it returns without sending a request.
     */
    public static final List<Integer> VALID_TYPES = Arrays.asList(new Integer[] { Integer.valueOf(0), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(2), Integer.valueOf(1), Integer.valueOf(5) });

    public Activity activity;

    public ISmsReqCallBack callback;

    public CountDownTimerTool countDownTimer;

    /**
     * It is built on the main looper in the constructor, so all of its message handling, including
     * the permission request and the countdown start, runs on the main thread.
     */
    public RxqSmsHandler handler = null;

    /**
     * Read only when startCountDown builds a new timer, so a change made by setCountDownSeconds
     * applies to the next countdown and not to one already running.
     */
    public int countDownMillis = 60000;

    /**
     * Stays null until startSmsListener runs, and release or a later startSmsListener replaces it.
     */
    public ReadSmsHelper readSmsHelper = null;

    public RxqSmsCodeHelper(Activity activity, ISmsReqCallBack callback) {
        this.activity = activity;
        this.callback = callback;
        this.handler = new RxqSmsHandler(this, Looper.getMainLooper());
    }

    /**
     * Stops the observer and the timer and drops both of them, and calling it twice does nothing
     * extra.
     */
    public void release() {
        if (this.readSmsHelper != null) {
            this.readSmsHelper.unregisterObserver();
            this.readSmsHelper = null;
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancelTimer();
            this.countDownTimer = null;
        }
    }

    /**
     * Returns null for null initParams, for a business type other than AUTH, PAY or RCHG, or for a
     * channel other than "1" or "0". For a combination pay type, the cert number gets an "R_"
     * prefix (cert "123" becomes "R_123"), the user id comes from the pay type, and the scene is
     * fixed. Otherwise the init params' own values and package name are used.
     */
    public final SmsCodeParams buildSmsCodeParams(InitParams initParams, String realName, String busiType, String channel) {
        if (initParams == null) {
            LogC.infoWithFlag(TAG, "initParams is null", false);
            return null;
        }
        if (TextUtils.isEmpty(busiType) || (
                !busiType.equals("AUTH") && !busiType.equals("PAY") && !"RCHG".equals(busiType))) {
            LogC.infoWithFlag(TAG, "businessType is null", false);
            return null;
        }
        if (TextUtils.isEmpty(channel) || (
                !channel.equals("1") && !channel.equals("0"))) {
            LogC.infoWithFlag(TAG, "smsChannel is null", false);
            return null;
        }
        SmsCodeParams smsCodeParams = new SmsCodeParams();
        MyPayType myPayType = initParams.getPayTypeInfo();
        if (MyPayType.isCombinationPayType(myPayType)) {
            smsCodeParams.setCertNo("R_" + initParams.getCertNo());
            smsCodeParams.setUserId(myPayType.getUserId());
            smsCodeParams.setScene("com.huawei.wallet");
        } else {
            smsCodeParams.setCertNo(initParams.getCertNo());
            smsCodeParams.setUserId(initParams.getUserId());
            smsCodeParams.setScene(initParams.packageName);
        }
        smsCodeParams.setRealName(realName);
        smsCodeParams.setSmsTemplate(busiType);
        smsCodeParams.setCheckFlag(channel);
        smsCodeParams.setBankCardNo(Util.getLocaleTag(null));
        return smsCodeParams;
    }

    /**
     * Only the two known keys are looked up in the system dictionary, and any other key yields
     * null. The value is split on '|' and each part goes through parseTemplate, with bad parts
     * dropped. Example: "4,6,p1|x" gives one rule, because "x" has fewer than three fields. The
     * list can come back empty when every part is bad.
     */
    public final List<IVerifyRule> parseTemplates(String type) {
        if ("UpSMSCodeTemplate".equals(type) || "YeePaySMSCodeTemplate".equals(type)) {
            type = SystemInfoUtil.getDic(type);
        } else {
            type = null;
        }
        if (!TextUtils.isEmpty(type)) {
            List<IVerifyRule> linkedList = new ArrayList<>();
            String[] templates = type.split("\\|");
            for (String template : templates) {
                SMSCodeTemplate smsCodeTemplate = parseTemplate(template);
                if (smsCodeTemplate != null)
                    linkedList.add(smsCodeTemplate);
            }
            return linkedList;
        }
        return null;
    }

    public final void requestSmsCodeWithChannel(InitParams initParams, String realName, String busiType) {
        SmsCodeParams smsCodeParams = buildSmsCodeParams(initParams, realName, busiType, "1");
        // Replies come back on the handler as 1000 for a sent request and 1001 for a failure,
        // which is how RxqSmsHandler reads them.
        RxqSmsCodeUtil.sendRxqSmsCode(smsCodeParams, this.handler, 1000, 1001);
    }

    public final void requestPaySmsCode(InitParams initParams, String realName) {
        // Uses business type PAY with channel "0", while type 2 uses PAY with channel "1".
        SmsCodeParams smsCodeParams = buildSmsCodeParams(initParams, realName, "PAY", "0");
        RxqSmsCodeUtil.sendRxqSmsCode(smsCodeParams, this.handler, 1000, 1001);
    }

    public final void requestBankCardSmsCode(InitParams initParams) {
        // Uses the same reply ids, and the success object is read as a BindCardResponse so that
        // its token id can be reported.
        BankCardBaseManager.getInstance().requestBindCard(
                BankCardBaseManager.getInstance().buildBindCardParams(initParams), this.handler, 1000, 1001);
    }

    public final boolean checkNetworkConnected() {
        return Util.isNetworkAvailable(this.activity);
    }

    // format: "min,max,pattern[,pattern...]"
    public final SMSCodeTemplate parseTemplate(String templateStr) {
        // Fields are split on ',', so a pattern can never contain a comma. The first two fields
        // are trimmed and parsed as the lengths and are swapped if they are reversed, while the
        // rest are kept untrimmed as patterns. Example: "6, 4,abc" gives min 4, max 6 and the
        // pattern "abc". A non-numeric length returns null.
        String[] templates;
        List<String> patterns;
        if (TextUtils.isEmpty(templateStr)) {
            LogC.errorWithFlagRaw(TAG, "parseTemplate templateStr is null or tempty", false);
            return null;
        }
        templates = templateStr.split(",");
        if (templates.length < 3) {
            LogC.infoWithFlag(TAG, "parseTemplate templateStr formate error", false);
            return null;
        }
        try {
            int minLength = Integer.parseInt(templates[0].trim());
            int maxLength = Integer.parseInt(templates[1].trim());
            if (minLength > maxLength) {
                int temp = minLength;
                minLength = maxLength;
                maxLength = temp;
            }
            patterns = new ArrayList<>();
            for (int i = 2; i < templates.length; i++) {
                patterns.add(templates[i]);
            }
            return new SMSCodeTemplate(minLength, maxLength, patterns);
        } catch (NumberFormatException e) {
            LogC.infoWithThrowable(TAG, "parseTemplate templateStr format Exception", e, false);
            return null;
        }
    }

    public final void querySmsCodeFromUp() {
        List<IVerifyRule> rules = parseTemplates("UpSMSCodeTemplate");
        // Without rules, it stops only when AccountComonUtil.isChina2() is true. Otherwise it
        // still starts a listener with a null or empty rule list, whose matchSmsCode then never
        // finds a code.
        if (rules == null || rules.size() == 0) {
            if (AccountComonUtil.isChina2()) {
                LogC.infoWithFlag(TAG, "querySmsCodeFromUp,but template is null or tempty", false);
                return;
            }
            startSmsListener(rules);
            return;
        }
        startSmsListener(rules);
    }

    public final void querySmsCodeFromYeePay() {
        List<IVerifyRule> rules = parseTemplates("YeePaySMSCodeTemplate");
        // Unlike the UP template, this path never starts a listener without at least one rule.
        if (rules == null || rules.size() == 0) {
            LogC.infoWithFlag(TAG, "querySmsCodeFromYeePayOrBank,but template is null or tempty", false);
            return;
        }
        startSmsListener(rules);
    }

    /**
     * The previous helper's observer is unregistered before the helper is replaced. The new helper
     * does not watch anything until onSmsReceived registers it, and it reports codes as status
     * 2011 with the code as the text.
     */
    public final void startSmsListener(List<IVerifyRule> rules) {
        if (this.readSmsHelper != null) {
            this.readSmsHelper.unregisterObserver();
        }
        this.readSmsHelper = new ReadSmsHelper(this.activity, rules, new IReadSmsCodeCallBack() {
            @Override
            public void onSmsCodeRead(String code) {
                if (RxqSmsCodeHelper.this.callback != null)
                    RxqSmsCodeHelper.this.callback.onSmsStatusChanged(2011, code);
            }
        });
    }

    /**
     * The sms argument becomes the baseline. A null argument leaves no baseline, so the first
     * change checks whatever message is latest.
     */
    public void onSmsReceived(Sms sms) {
        if (this.readSmsHelper == null)
            return;
        this.readSmsHelper.registerObserver(sms);
    }

    /**
     * Holds the helper weakly, so messages that arrive after the helper has been collected are
     * logged and dropped.
     */
    public static class RxqSmsHandler extends Handler {
        public WeakReference<RxqSmsCodeHelper> helperRef = null;

        public RxqSmsHandler(RxqSmsCodeHelper helper, Looper looper) {
            super(looper);
            this.helperRef = new WeakReference<>(helper);
        }

        /**
         * Only RequestResponseBase payloads reach the callback: 3003 when the network is up and 29
         * when it is not. Any other payload is only logged.
         */
        public final void handleRequestFail(Message msg, RxqSmsCodeHelper smsHelper) {
            if (msg.obj != null && msg.obj instanceof RequestResponseBase) {
                RequestResponseBase response = (RequestResponseBase) msg.obj;
                if (smsHelper.checkNetworkConnected()) {
                    LogC.infoWithFlag(RxqSmsCodeHelper.TAG, "SmsCodeHelper request smsCode fail ", false);
                    if (smsHelper.callback != null)
                        smsHelper.callback.onSmsRequestFail(3003, response);
                    return;
                }
                LogC.infoWithFlag(RxqSmsCodeHelper.TAG, "SmsCodeHelper request smsCode connection fail ", false);
                if (smsHelper.callback != null)
                    smsHelper.callback.onSmsRequestFail(29, response);
                return;
            }
            LogC.infoWithFlag(RxqSmsCodeHelper.TAG, "SmsCodeHelper request smsCode response fail ", false);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RxqSmsCodeHelper smsHelper = this.helperRef.get();
            if (smsHelper == null) {
                LogC.errorWithFlag(RxqSmsCodeHelper.TAG, "RxqSmsHandler handleMessage, WeakReference get rxqSmsCodeHelper null.", false);
                return;
            }
            switch (msg.what) {
                case 1000: {
                    // The bind order id (the token id, as CardBaseActivity keeps it) goes to the callback.
                    String smsMessage = msg.obj != null && msg.obj instanceof BindCardResponse
                            ? ((BindCardResponse) msg.obj).getTokenId() : null;
                    // Sends status 0 with the token id, or null for replies that are not bind
                    // replies, before the permission request starts.
                    if (smsHelper.callback != null)
                        smsHelper.callback.onSmsStatusChanged(0, smsMessage);
                    // Passes this handler so that the latest-SMS reply returns here as 1002.
                    smsHelper.checkPermissionAndRead(this);
                    break;
                }
                case 1001:
                    handleRequestFail(msg, smsHelper);
                    break;
                case 1002:
                    // The baseline is registered before the countdown starts. After release,
                    // readSmsHelper is null, so no observer is registered, but the countdown still
                    // starts.
                    smsHelper.onSmsReceived((Sms) msg.obj);
                    LogC.infoWithFlag(RxqSmsCodeHelper.TAG, "SmsCodeHelper request smsCode success,begin counting ", false);
                    smsHelper.startCountDown();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Continues only when the first result is 0, which is PackageManager.PERMISSION_GRANTED. On a
     * denial, or when there is no listener, no 1002 is posted, so neither the observer nor the
     * countdown starts.
     */
    public final void checkPermissionAndRead(final Handler handler) {
        if (this.activity == null) {
            LogC.errorWithFlagRaw(TAG, "SmsCodeHelper mContext is null", false);
            return;
        }
        PermissionsManager permissionsManager = PermissionsManager.getInstance();
        PermissionsManager.PermissionsResultsCallback callback = new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                    LogC.infoWithFlag(RxqSmsCodeHelper.TAG, "SmsCodeHelper have permission to read sms", false);
                    if (RxqSmsCodeHelper.this.readSmsHelper != null) {
                        RxqSmsCodeHelper.this.readSmsHelper.queryLastSms(handler);
                    } else {
                        LogC.infoWithFlag(RxqSmsCodeHelper.TAG, "SmsCodeHelper mReadSmsHelper is null.", false);
                    }
                }
            }
        };
        permissionsManager.requestPermission(callback, this.activity, "android.permission.READ_SMS");
    }

    public void requestSmsCode(InitParams params, String name) {
        requestSmsCodeOfType(params, name, 0);
    }

    public void requestSmsCodeOfType(InitParams params, String name, int type) {
        LogC.infoWithFlag(TAG, "begin request smsCode::" + type, false);
        if (this.activity == null) {
            LogC.errorWithFlagRaw(TAG, "requestSmsCode mActivity is null ", false);
            return;
        }
        if (params == null) {
            LogC.errorWithFlagRaw(TAG, "requestSmsCode initParams is null ", false);
            return;
        }
        if (!VALID_TYPES.contains(Integer.valueOf(type))) {
            LogC.logMetadata(TAG, " requestSmsCode type error :: "
                    + type, 907118001, LogErrorConstant.buildErrorParams(
                    "RxqSmsCodeHelper.requestSmsCode", "" + type), false);
            return;
        }
        // Type 0 sends PAY on channel "0" and uses the UP template. Type 3 binds a card, and types
        // 2, 1 and 5 send PAY, AUTH and RCHG on channel "1". Every type except 0 listens with the
        // YeePay template.
        switch (type) {
            case 0:
                requestPaySmsCode(params, name);
                querySmsCodeFromUp();
                return;
            case 3:
                requestBankCardSmsCode(params);
                querySmsCodeFromYeePay();
                return;
            case 2:
                requestSmsCodeWithChannel(params, name, "PAY");
                querySmsCodeFromYeePay();
                return;
            case 1:
                requestSmsCodeWithChannel(params, name, "AUTH");
                querySmsCodeFromYeePay();
                return;
            case 5:
                requestSmsCodeWithChannel(params, name, "RCHG");
                querySmsCodeFromYeePay();
                return;
        }
    }

    /**
     * Sends a pay response down the failure path 1001, so it reaches the callback as 3003 or 29
     * only if it is a RequestResponseBase.
     */
    public void sendPayResponse(PayResponse payResponse) {
        Message message = this.handler.obtainMessage();
        message.what = 1001;
        message.obj = payResponse;
        this.handler.sendMessage(message);
    }

    /**
     * Sets up the YeePay listener and then posts an empty 1000, so the callback gets status 0 with
     * null text and the permission and read flow begins without a server request.
     */
    public void startSmsQuery() {
        querySmsCodeFromYeePay();
        this.handler.sendEmptyMessage(1000);
    }

    public void setCountDownSeconds(int seconds) {
        // Example: 90 seconds gives 90000 ms. Values above 2147483 overflow the int product.
        this.countDownMillis = seconds * 1000;
        LogC.infoWithFlag(TAG, "SmsCodeHelper setConutTimer: " + this.countDownMillis, false);
    }

    /**
     * Any running timer is cancelled first, so only one countdown runs at a time, with ticks every
     * 1000 ms. Finish reports 3001 with empty text and stops the observer. Each tick reports 3002
     * with the whole seconds left, so 59500 ms gives "59".
     */
    public final void startCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancelTimer();
        }
        this.countDownTimer = new CountDownTimerTool(this.countDownMillis, 1000L, new CountTimerCallBack() {
            @Override
            public void onCountDownFinish() {
                if (RxqSmsCodeHelper.this.callback != null)
                    RxqSmsCodeHelper.this.callback.onSmsStatusChanged(3001, "");
                if (RxqSmsCodeHelper.this.readSmsHelper != null)
                    RxqSmsCodeHelper.this.readSmsHelper.unregisterObserver();
            }

            @Override
            public void onCountDownTick(long millisUntilFinished) {
                if (RxqSmsCodeHelper.this.callback != null)
                    RxqSmsCodeHelper.this.callback.onSmsStatusChanged(3002, millisUntilFinished / 1000L + "");
            }
        });
        this.countDownTimer.startTimer();
    }
}
