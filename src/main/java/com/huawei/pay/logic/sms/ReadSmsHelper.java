package com.huawei.pay.logic.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.pay.logic.sms.iface.IReadSmsCodeCallBack;
import com.huawei.pay.logic.sms.iface.IVerifyRule;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class ReadSmsHelper {
    public static final String SMS_URI = "content://sms";

    public static final String TAG = "ReadSmsHelper";

    /**
     * This is the baseline message, and matchSmsCode ignores any message whose id is not above its
     * id. When it is null there is no baseline, so whatever message is latest gets checked.
     */
    public Sms lastSms = null;

    public List<IVerifyRule> rules;

    public SmsContent smsObserver;

    public Context context;

    public IReadSmsCodeCallBack callback;

    public ReadSmsHelper(Context context, List<IVerifyRule> rules, IReadSmsCodeCallBack callback) {
        this.context = context;
        this.rules = rules;
        this.callback = callback;
    }

    /**
     * Holds the handler and the context weakly so that a queued query keeps neither alive, and it
     * posts nothing if either one has been collected.
     */
    public static class GetLastSmsRunnable implements WalletRunnable {
        public WeakReference<Handler> handlerRef;

        public WeakReference<Context> contextRef;

        public GetLastSmsRunnable(Handler handler, Context context) {
            this.handlerRef = new WeakReference<>(handler);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            Handler handler = this.handlerRef.get();
            Context context = this.contextRef.get();
            if (context == null || handler == null)
                return;
            Message message = Message.obtain();
            // 1002 equals RxqSmsCodeHelper.MSG_SMS_LOADED, which RxqSmsHandler treats as the
            // baseline message for the observer.
            message.what = 1002;
            message.obj = SmsManager.getInstance(context).getLatestSms();
            handler.sendMessage(message);
        }
    }

    /**
     * onChange runs on the handler's thread, which is the main looper when registerObserver
     * creates this observer, so the database read is moved to a pool thread.
     */
    public class SmsContent extends ContentObserver {
        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            ThreadPoolFactory.executeByType(10010, ReadSmsHelper.TAG, "SmsContent", new WalletRunnable() {
                @Override
                public void run() {
                    ReadSmsHelper.this.checkSmsCode();
                }
            });
        }
    }

    public void queryLastSms(Handler handler) {
        ThreadPoolFactory.executeByType(10010, TAG, "beginQuerySms", new GetLastSmsRunnable(handler, this.context));
    }

    /**
     * Being synchronized together with unregisterObserver means a check and an unregister never
     * interleave, so a burst of changes that queues several checks stops after the first match.
     */
    public final synchronized void checkSmsCode() {
        // Tasks still queued after the observer was unregistered do nothing.
        if (this.smsObserver == null)
            return;
        Sms sms = SmsManager.getInstance(this.context).getLatestSms();
        if (matchSmsCode(sms))
            unregisterObserver();
    }

    /**
     * The rules are tried in list order and the first non-empty code wins. Example: with a
     * baseline id of 40, message 41 is checked and message 40 returns false. It returns true even
     * when the callback is null, so the observer is still removed. An empty rule list finds
     * nothing.
     */
    public final boolean matchSmsCode(Sms sms) {
        if (sms == null)
            return false;
        if (this.rules == null)
            return false;
        // only messages newer than the one seen when observing started
        if (this.lastSms != null && sms.getId() <= this.lastSms.getId())
            return false;
        Iterator<IVerifyRule> iterator = this.rules.iterator();
        while (iterator.hasNext()) {
            String str = iterator.next().extractCode(sms.getBody());
            if (!TextUtils.isEmpty(str)) {
                if (this.callback != null)
                    this.callback.onSmsCodeRead(str);
                return true;
            }
        }
        return false;
    }

    public void registerObserver(Sms sms) {
        this.lastSms = sms;
        Uri uri = Uri.parse("content://sms");
        if (this.smsObserver == null)
            this.smsObserver = new SmsContent(new Handler(Looper.getMainLooper()));
        ContentResolver contentResolver = this.context.getContentResolver();
        if (contentResolver == null) {
            LogC.error("ReadSmsHelper", "Content Resolver is null");
            return;
        }
        contentResolver.registerContentObserver(uri, true, this.smsObserver);
    }

    /**
     * smsObserver is cleared even when unregistering throws, so queued checks return early, and a
     * second call does nothing.
     */
    public synchronized void unregisterObserver() {
        if (this.context == null || this.smsObserver == null)
            return;
        ContentResolver contentResolver = this.context.getContentResolver();
        if (contentResolver != null)
            try {
                contentResolver.unregisterContentObserver(this.smsObserver);
            } catch (Exception exception) {
                LogC.errorWithFlagRaw("ReadSmsHelper", "contentResolver.unregisterContentObserver is failed", false);
            }
        this.smsObserver = null;
    }
}
