/*
 * Watches the device SMS store for a newly arrived message that fits a verify rule and passes the
 * extracted code to a callback. startGetSmsFromNet loads the rule from the server dictionary on a
 * pool thread, sets it and calls beginQuerySms; a caller that already has a rule can set it and
 * call beginQuerySms itself. Once READ_SMS is granted, a pool thread reads the latest SMS as a
 * baseline, and the handler stores it and registers a ContentObserver on the SMS provider. Each
 * change is checked on a pool thread under the helper's lock, and observing stops after one code
 * is delivered or when unregister is called.
 */
package com.huawei.nfc.carrera.logic.sms;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.sms.Sms;
import com.huawei.pay.logic.sms.SmsManager;
import com.huawei.pay.logic.sms.iface.IReadSmsCodeCallBack;
import com.huawei.pay.logic.sms.iface.IVerifyRule;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

/**
 * Read sms code start.<br/>
 * 1.Get SMS verify code template.<br/>
 * 2.Get start for SMS verify code.<br/>
 * 3.Destroy observer.<br/>
 * 
 */
public class AutoFillSmsCodeHelper
{

    /*
     * latestSms : Latest sms message
     */
    private Sms latestSms = null;
    
    /*
     * verifyRule : SMS verification code format rules
     */
    private IVerifyRule verifyRule;

    /*
     * smsObserver : Listening class of message change
     */
    private SmsContent smsObserver;

    /**
     * Receives the extracted code; when it is null, a matching message still counts as handled and
     * observing stops.
     */
    private IReadSmsCodeCallBack callBack;
    
    private Activity activity;

    public AutoFillSmsCodeHelper(Activity activity, IReadSmsCodeCallBack iReadSmsCodeCallBack)
    {
        this.activity = activity;
        this.callBack = iReadSmsCodeCallBack;
    }

    /**
     * initialization SMS verify rules.
     * 
     * @param smsTemplate 
     *            rules.
     */
    public void setSmsCodeTemplate(IVerifyRule smsTemplate)
    {
        // handleSms reads this field on every change; while it is null, no message is accepted and
        // observing goes on.
        this.verifyRule = smsTemplate;
    }

    /**
     * Requests the READ_SMS permission and, once granted, records the current
     * verify SMS and starts observing new messages.
     */
    public void beginQuerySms()
    {
        PermissionsManager.PermissionsResultsCallback requestPermissionsCallback = new PermissionsManager.PermissionsResultsCallback()
        {
            @Override
            public void onRequestPermissionsResult(int[] results)
            {
                // Only the first result is checked because a single permission is requested; on
                // denial or an empty array nothing is registered and the callback never fires.
                if (null != results && results.length > 0 && PackageManager.PERMISSION_GRANTED == results[0])
                {
                    LogC.i("AutoFillSmsCodeHelper", "SmsCodeHelper have permission to read sms", false);
                    // Obtain the desired SMS
                    ThreadPoolManager.getInstance().execute(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            // The provider query runs on the pool thread; what 0 marks the
                            // baseline, and a null result (no SMS yet) is still posted so that
                            // registration happens.
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.obj = SmsManager.getInstance(activity).getLatestSms();
                            handler.sendMessage(msg);

                        }
                    });

                }
            }
        };
        PermissionsManager.getInstance().newRequestPermissions(requestPermissionsCallback, activity, android.Manifest.permission.READ_SMS);
    }

    private void registerSmsObserver()
    {
        // Descendant notifications are on, so changes under sub-paths such as the inbox also reach
        // onChange.
        Uri myUri = Uri.parse("content://sms");
        if (smsObserver == null)
        {
            smsObserver = new SmsContent(new Handler(Looper.getMainLooper()));
        }

        activity.getContentResolver().registerContentObserver(myUri, true, smsObserver);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the helper.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // With no baseline, latestSms stays null and handleSms treats any later message as
            // new.
            if (msg.what == 0 && msg.obj != null)
            {
                latestSms = (Sms) msg.obj;
            }
            // Observing begins only once the baseline is known.
            if (msg.what == 0)
            {
                registerSmsObserver();
            }
        }
    };

    class SmsContent extends ContentObserver
    {

        public SmsContent(Handler handler)
        {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            // Each notification queues its own task, so several may run for one change, and each
            // one re-reads the latest SMS.
            ThreadPoolManager.getInstance().execute(new Runnable()
            {

                @Override
                public void run()
                {
                    // Same monitor as unregister, so unregistering cannot slip between the
                    // observer check and delivery of the code.
                    synchronized (AutoFillSmsCodeHelper.this)
                    {
                        // Tasks queued for an observer that is no longer registered do nothing.
                        if (smsObserver != SmsContent.this)
                        {
                            return;
                        }
                        // Only the newest message is tested; if two arrive before a task runs, the
                        // older one is never examined.
                        Sms verifySms = SmsManager.getInstance(activity).getLatestSms();
                        if (handleSms(verifySms))
                        {
                            // unregister takes the lock this thread already holds; Java monitors
                            // are reentrant, so this does not block.
                            unregister();
                        }
                    }
                }
            });
        }
    }
    
    /**
     * unregister the listener of read sms code. <br/>
     * 
     */
    public synchronized void unregister()
    {

        if (null != activity)
        {
            ContentResolver resolver = activity.getContentResolver();
            if (null != resolver && null != smsObserver)
            {
                resolver.unregisterContentObserver(smsObserver);
            }
            // Cleared even when the resolver is null, so pending tasks of this observer stop at
            // the identity check.
            smsObserver = null;
        }
    }


    /**
     * Returns true only when a code was extracted and, if a callback is set, delivered to it.
     */
    private boolean handleSms(Sms sms)
    {
        if (sms == null)
        {
            return false;
        }

        // Ids up to the baseline's count as already seen: with a baseline id of 57, a change that
        // still reports id 57 returns false, while id 58 goes on to the rule.
        if (latestSms != null && sms.getId() <= latestSms.getId())
        {
            return false;
        }

        if (verifyRule == null)
        {
            return false;
        }
        String smsCode = verifyRule.extractCode(sms.getBody());
        if (!TextUtils.isEmpty(smsCode))
        {
            if (null != callBack)
            {
                callBack.onSmsCodeRead(smsCode);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Loads the SMS code template from the server and starts reading SMS.
     * @param context
     *      context
     * @param itemName
     *      template item name
     */
    public void startGetSmsFromNet(final Context context,final String itemName)
    {
        // Network access runs on a pool thread, and beginQuerySms is then called from that same
        // thread.
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
                @Override
                public void run()
                {
                    QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
                    queryDicsRequset.setDicName("SmsCodeTemplate");
                    queryDicsRequset.setItemName(itemName);
                    CommonCardServer commonCardServer = new CommonCardServer(context);
                    QueryDicsResponse queryDicsResponse = commonCardServer.queryDics(queryDicsRequset);
                    // Only the first dictionary item is used; with no response or no items, no
                    // rule is set and no permission is requested.
                    if(null != queryDicsResponse && queryDicsResponse.dicItems.size() > 0)
                    {
                        DicItem dicItem = queryDicsResponse.dicItems.get(0);
                        if(null != dicItem)
                        {
                            String serverRule = dicItem.getValue();
                            SmsTemplate template = new SmsTemplate(serverRule);
                            setSmsCodeTemplate(template);
                            beginQuerySms();
                        }
                    }
                }
         });
    }


}
