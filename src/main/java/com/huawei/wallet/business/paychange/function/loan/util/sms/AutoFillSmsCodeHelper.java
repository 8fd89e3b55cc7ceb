/*
 * Detects a one-time code in incoming SMS and hands it to a callback. requestSmsPermission asks
 * for READ_SMS. When it is granted, a pool task reads the latest SMS and posts it to handler,
 * which stores it as the baseline in sms. It also registers SmsContent on the SMS content URI.
 * Each change runs extractCode on the latest SMS under the helper's lock, and the observer is
 * unregistered once a code is delivered. setVerifyRule must be called first: without a rule,
 * nothing is extracted.
 */
package com.huawei.wallet.business.paychange.function.loan.util.sms;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.sms.Sms;
import com.huawei.pay.logic.sms.SmsManager;
import com.huawei.pay.logic.sms.iface.IReadSmsCodeCallBack;
import com.huawei.pay.logic.sms.iface.IVerifyRule;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class AutoFillSmsCodeHelper {
    /**
     * The observer is registered on this URI with descendants enabled, so changes under its child
     * paths also trigger onChange.
     */
    public static final String SMS_URI = "content://sms";

    /**
     * The value of what in the message that the baseline query posts, with the latest Sms as obj.
     */
    public static final int MSG_QUERY_SMS = 0;

    public static final String SMS_CODE_TEMPLATE = "SmsCodeTemplate";

    public static final String TAG = "AutoFillSmsCodeHelper";

    public Activity activity;

    public IReadSmsCodeCallBack callback;

    public SmsContent smsContent;

    public IVerifyRule verifyRule;

    // Latest SMS seen before observing; only newer messages are checked for a code.
    public Sms sms = null;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs this helper. A null obj leaves the baseline null, and then every later message is
     * checked.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_QUERY_SMS) {
                if (msg.obj != null) {
                    sms = (Sms) msg.obj;
                }
            }
        }
    };

    public AutoFillSmsCodeHelper(Activity activity, IReadSmsCodeCallBack callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Work starts only when the first result is PERMISSION_GRANTED. On denial, or with an empty
     * result, nothing is queried or observed.
     */
    public void requestSmsPermission() {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] permissionsResults) {
                if (permissionsResults != null && permissionsResults.length > 0
                        && permissionsResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogPayChange.info("SmsCodeHelper have permission to read sms", false);
                    ThreadPoolFactory.execute(10010, "AutoFillSmsCodeHelper", "beginQuerySms",
                            new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = Message.obtain();
                                    msg.what = MSG_QUERY_SMS;
                                    msg.obj = SmsManager.getInstance(activity).getLatestSms();
                                    handler.sendMessage(msg);
                                }
                            });
                    registerSmsObserver();
                }
            }
        }, activity, Manifest.permission.READ_SMS);
    }

    /**
     * Returns true only when the message is newer than the baseline and the rule yields a
     * non-empty code. For example, with baseline id 41, a message with id 42 is checked, while id
     * 41 again returns false. The callback is invoked when present, but true is returned either
     * way.
     */
    public final boolean extractCode(Sms newSms) {
        String resultCode;
        if (newSms != null && (sms == null || newSms.getId() > sms.getId())
                && verifyRule != null) {
            resultCode = verifyRule.extractCode(newSms.getBody());
            if (!TextUtils.isEmpty(resultCode)) {
                if (callback != null) {
                    callback.onSmsCodeRead(resultCode);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * An existing observer is reused, so repeated calls keep a single instance. Its handler uses
     * the main looper, which is why onChange moves the query to the pool. With a null resolver the
     * method returns with smsContent set but not registered.
     */
    public final void registerSmsObserver() {
        Uri uri = Uri.parse(SMS_URI);
        if (smsContent == null) {
            smsContent = new SmsContent(new Handler(Looper.getMainLooper()));
        }
        ContentResolver resolver = activity.getContentResolver();
        if (resolver == null) {
            LogPayChange.debug(TAG, "Get content resolver failed, could not register", false);
            return;
        }
        resolver.registerContentObserver(uri, true, smsContent);
    }

    public void setVerifyRule(IVerifyRule rule) {
        verifyRule = rule;
    }

    /**
     * Holds the helper's lock, so it cannot interleave with an onChange task. Clearing smsContent
     * makes queued tasks return early and makes the next registerSmsObserver build a new observer.
     */
    public synchronized void unregisterSmsObserver() {
        if (activity != null && smsContent != null) {
            ContentResolver resolver = activity.getContentResolver();
            if (resolver != null) {
                resolver.unregisterContentObserver(smsContent);
            }
            smsContent = null;
        }
    }

    public class SmsContent extends ContentObserver {
        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            ThreadPoolFactory.execute(10010, "AutoFillSmsCodeHelper", "onChange",
                    new Runnable() {
                        @Override
                        public void run() {
                            synchronized (AutoFillSmsCodeHelper.this) {
                                // Tasks queued for an observer that is no longer registered do nothing.
                                if (smsContent != SmsContent.this) {
                                    return;
                                }
                                // The lock is already held here; Java monitors are reentrant, so
                                // unregisterSmsObserver can take it again.
                                if (extractCode(SmsManager.getInstance(activity).getLatestSms())) {
                                    unregisterSmsObserver();
                                }
                            }
                        }
                    });
        }
    }
}
