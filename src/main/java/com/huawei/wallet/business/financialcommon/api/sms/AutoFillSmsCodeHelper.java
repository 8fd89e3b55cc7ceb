package com.huawei.wallet.business.financialcommon.api.sms;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.logic.sms.Sms;
import com.huawei.pay.logic.sms.SmsManager;
import com.huawei.pay.logic.sms.iface.IReadSmsCodeCallBack;
import com.huawei.pay.logic.sms.iface.IVerifyRule;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class AutoFillSmsCodeHelper {
    public static final String DIC_NAME_SMS_TEMPLATE = "SmsCodeTemplate";
    public static final int MSG_READ_SMS = 0;
    public static final int OBSERVE_TYPE_RULE_NONE = 0;
    public static final int OBSERVE_TYPE_RULE_ONE = 1;
    public static final String READ_SMS_PERMISSION = "android.permission.READ_SMS";
    public static final String SMS_URI = "content://sms";
    public static final String TAG = "AutoFillSmsCodeHelper";
    public Activity activity;
    public IReadSmsCodeCallBack callback;
    /**
     * Newest SMS at the time listening began; a message with an id at or below it is treated as
     * already seen.
     */
    public Sms lastSms = null;
    public SmsContent smsContent;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the helper; message 0 carrying an Sms records that Sms as lastSms.
     */
    public Handler smsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && msg.obj != null) {
                AutoFillSmsCodeHelper.this.lastSms = (Sms) msg.obj;
            }
        }
    };
    public IVerifyRule verifyRule;

    /**
     * Observer on the SMS provider; observeType picks how a new message is turned into a code.
     */
    public class SmsContent extends ContentObserver {
        public int observeType;

        public SmsContent(Handler handler, int observeType) {
            super(handler);
            this.observeType = observeType;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The provider is read off the main thread, because onChange arrives on the
            // main-looper handler given at registration.
            ThreadPoolFactory.executeByType(10010, AutoFillSmsCodeHelper.TAG, "autoFillSMS", new WalletRunnable() {
                @Override
                public void run() {
                    // Takes the same lock as unregisterSmsObserver, so the check below sees a
                    // consistent smsContent.
                    synchronized (AutoFillSmsCodeHelper.this) {
                        // Tasks queued for an observer that is no longer registered do nothing.
                        if (AutoFillSmsCodeHelper.this.smsContent != SmsContent.this) {
                            return;
                        }
                        // type 0 extracts the code with the verify rule, type 1 passes the whole message body
                        if (SmsContent.this.observeType == 0) {
                            if (AutoFillSmsCodeHelper.this.handleSmsWithRule(SmsManager.getInstance(AutoFillSmsCodeHelper.this.activity).getLatestSms())) {
                                // Unregisters only after a code has been delivered, so SMS changes
                                // that yield no code keep the observer alive.
                                AutoFillSmsCodeHelper.this.unregisterSmsObserver();
                            }
                        } else if (SmsContent.this.observeType == 1 && AutoFillSmsCodeHelper.this.handleSmsCode(SmsManager.getInstance(AutoFillSmsCodeHelper.this.activity).getLatestSms())) {
                            AutoFillSmsCodeHelper.this.unregisterSmsObserver();
                        }
                    }
                }
            });
        }
    }

    public AutoFillSmsCodeHelper(Activity activity, IReadSmsCodeCallBack callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void beginReadSms() {
        requestSmsPermission(0);
    }

    /**
     * A grant both snapshots the current newest SMS and registers the observer; a denial does
     * nothing, so the callback never fires.
     */
    public void requestSmsPermission(final int observeType) {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                // grantResults[0] equal to 0 is PackageManager.PERMISSION_GRANTED for the single
                // permission requested.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                    LogC.infoWithFlag(AutoFillSmsCodeHelper.TAG, "SmsCodeHelper have permission to read sms", false);
                    ThreadPoolFactory.executeByType(10010, AutoFillSmsCodeHelper.TAG, "beginQuerySms", new WalletRunnable() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = 0;
                            message.obj = SmsManager.getInstance(AutoFillSmsCodeHelper.this.activity).getLatestSms();
                            AutoFillSmsCodeHelper.this.smsHandler.sendMessage(message);
                        }
                    });
                    AutoFillSmsCodeHelper.this.registerSmsObserver(observeType);
                }
            }
        }, this.activity, READ_SMS_PERMISSION);
    }

    /**
     * Does the same work as the granted branch of requestSmsPermission, but only checks the
     * permission, never prompts, and always uses observe type 0.
     */
    public void readSmsIfPermitted() {
        if (WalletPermissionsUtil.getInstance().checkPermissionGranted(this.activity, READ_SMS_PERMISSION)) {
            LogC.infoWithFlag(TAG, "SmsCodeHelper have permission to read sms", false);
            ThreadPoolFactory.executeByType(10010, TAG, "beginQuerySms", new WalletRunnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = SmsManager.getInstance(AutoFillSmsCodeHelper.this.activity).getLatestSms();
                    AutoFillSmsCodeHelper.this.smsHandler.sendMessage(message);
                }
            });
            registerSmsObserver(0);
        }
    }

    public final boolean handleSmsCode(Sms sms) {
        // Example: with lastSms id 40, messages with id 40 or 39 are rejected as old; id 41 with a
        // non-empty body is passed whole to the callback.
        if (sms == null || ((this.lastSms != null && sms.getId() <= this.lastSms.getId()) || TextUtils.isEmpty(sms.getBody()))) {
            return false;
        }
        if (this.callback != null) {
            this.callback.onSmsCodeRead(sms.getBody());
        }
        return true;
    }

    public final boolean handleSmsWithRule(Sms sms) {
        // Without a verify rule nothing is extracted, so a type-0 observer stays registered until
        // it is stopped.
        if (sms == null || ((this.lastSms != null && sms.getId() <= this.lastSms.getId()) || this.verifyRule == null)) {
            return false;
        }
        String text = this.verifyRule.extractCode(sms.getBody());
        // A null or empty extraction returns false, so the observer keeps waiting for a later
        // message.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (this.callback != null) {
            this.callback.onSmsCodeRead(text);
        }
        return true;
    }

    public final void registerSmsObserver(int observeType) {
        Uri smsUri = Uri.parse(SMS_URI);
        // An existing observer is reused with its original observeType; the argument matters only
        // when none is registered, which is why restart unregisters first.
        if (this.smsContent == null) {
            this.smsContent = new SmsContent(new Handler(Looper.getMainLooper()), observeType);
        }
        ContentResolver resolver = this.activity.getContentResolver();
        if (resolver != null) {
            resolver.registerContentObserver(smsUri, true, this.smsContent);
        }
    }

    public void setVerifyRule(IVerifyRule verifyRule) {
        this.verifyRule = verifyRule;
    }

    public void querySmsTemplate(final Context context, final String itemName) {
        ThreadPoolFactory.executeByType(10010, TAG, "sysOverSeaCardPost", new WalletRunnable() {
            @Override
            public void run() {
                QueryDicsRequset requset = new QueryDicsRequset();
                requset.setDicName(AutoFillSmsCodeHelper.DIC_NAME_SMS_TEMPLATE);
                requset.setItemName(itemName);
                QueryDicsResponse response = new CommonCardServer(context).queryDics(requset);
                // Only the first dictionary item is used; its value is the template string
                // SmsTemplate parses, such as "6,code,bank".
                if (response != null && response.dicItems.size() > 0) {
                    DicItem item = response.dicItems.get(0);
                    if (item != null) {
                        String verifyRule = item.getValue();
                        AutoFillSmsCodeHelper.this.setVerifyRule(new SmsTemplate(verifyRule));
                        // Reading starts only after the rule is set, so a reply with no item
                        // leaves the helper idle.
                        AutoFillSmsCodeHelper.this.beginReadSms();
                    }
                }
            }
        });
    }

    /**
     * Synchronized with the observer task, so it waits for an extraction in progress; smsContent
     * is reset only when activity is non-null.
     */
    public synchronized void unregisterSmsObserver() {
        if (this.activity != null) {
            ContentResolver resolver = this.activity.getContentResolver();
            if (!(resolver == null || this.smsContent == null)) {
                resolver.unregisterContentObserver(this.smsContent);
            }
            this.smsContent = null;
        }
    }

    public void startListening() {
        beginReadSms();
    }

    public void release() {
        unregisterSmsObserver();
    }

    public void unregister() {
        unregisterSmsObserver();
    }

    // The names the pages start and stop listening by.
    public void start() {
        beginReadSms();
    }

    public void startListen() {
        beginReadSms();
    }

    public void register() {
        beginReadSms();
    }

    /**
     * Unregistering first forces registerSmsObserver to build a new observer.
     */
    public void restart() {
        unregisterSmsObserver();
        beginReadSms();
    }

    public void stop() {
        unregisterSmsObserver();
    }

    public void stopListen() {
        unregisterSmsObserver();
    }

    public void destroy() {
        unregisterSmsObserver();
    }
}
