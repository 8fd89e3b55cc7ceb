/*
 * Runs one secure-element payment. onCreate either posts MSG_START_PAY straight away or first
 * opens NFC on a pool thread, and the handler then calls invokeUnionPaySdk, which decrypts the
 * order parameters from the launching intent and calls UPPayAssistEx.startSEPay. The outcome
 * arrives in onActivityResult and becomes handler messages whose what is 0, 10007 or 10008, and
 * each of these ends in notifyResult. notifyResult dispatches at most one result event, guarded by
 * hasNotification, and then finishes. Home presses and onDestroy also call notifyResult with a
 * cancel result, so a result is dispatched even when the pay flow reports none.
 */
package com.huawei.nfc.carrera.ui.pay;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.nfc.carrera.logic.util.PayEvent;
import com.huawei.nfc.openapi.impl.hwtransit.OpenNFCOperator;
import com.huawei.pay.ui.BaseInvokeActivity;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.unionpay.UPPayAssistEx;

import java.util.Iterator;
import java.util.List;

public class StartUnionPayActivity
        extends BaseInvokeActivity {
    /**
     * Handler message that triggers invokeUnionPaySdk; the code posts it as the literal 1.
     */
    public static final int MSG_START_PAY = 1;
    
    /**
     * onActivityResult compares against the literal 1002, the same value; a RESULT_CANCELED with
     * this code finishes without posting a result.
     */
    public static final int REQUEST_CODE_UNION_PAY = 1002;
    
    public static final String TAG = "StartUnionPayActivity";
    
    /**
     * mode, orderInfo and seType are filled by invokeUnionPaySdk from the decrypted params_key
     * extras; when that bundle is absent, orderInfo stays empty and mode and seType stay null.
     */
    public String mode;
    
    public String orderInfo = "";
    
    public String seType;
    
    /**
     * Set by the first notifyResult call. Later calls, including the cancel from onDestroy, are
     * then ignored, and invokeUnionPaySdk returns at once.
     */
    public boolean hasNotification = false;

    /**
     * Set when invokeUnionPaySdk starts a pay; until then updateStatus treats a Home press as a
     * cancel.
     */
    public boolean hasStartPay = false;
    
    /**
     * Short and long Home presses both go through updateStatus, which may report a cancel and
     * close the activity.
     */
    public final HomeWatchManager.OnHomePressedListener homePressedListener = new HomeWatchManager.OnHomePressedListener() {
        @Override
        public void onHomeLongPressed() {
            LogC.info("StartUnionPayActivity", "onHomeLongPressed", false);
            StartUnionPayActivity.handleHomePressed(StartUnionPayActivity.this);
        }
        
        @Override
        public void onHomePressed() {
            LogC.info("StartUnionPayActivity", "onHomePressed", false);
            StartUnionPayActivity.handleHomePressed(StartUnionPayActivity.this);
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_PAY:
                    StartUnionPayActivity.startPayFromHandler(StartUnionPayActivity.this);
                    break;
                case 10007:
                    msg.what = 10007;
                    StartUnionPayActivity.dispatchNotification(StartUnionPayActivity.this, msg);
                    break;
                case 0:
                    msg.what = 0;
                    StartUnionPayActivity.dispatchNotification(StartUnionPayActivity.this, msg);
                    break;
                case 10008:
                    msg.what = 10008;
                    StartUnionPayActivity.dispatchNotification(StartUnionPayActivity.this, msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Packs the code and description into a bundle under errorCode and errorDesc, and uses errorID
     * as what so the handler can route it. Example: createResultMessage(10024, desc, 10007) gives
     * what 10007 with errorCode 10024.
     */
    private Message createResultMessage(int result, String resultMsg, int errorID) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putInt("errorCode", result);
        data.putString("errorDesc", resultMsg);
        msg.setData(data);
        msg.what = errorID;

        return msg;
    }

    /**
     * Asks for only the most recent task and compares its top activity class with this object's
     * runtime class name. Returns false when the list is null or holds no top activity.
     */
    private boolean isActivityOnTop() {
        ActivityManager am = (ActivityManager)getSystemService("activity");
        List runningTaskInfo = am.getRunningTasks(1);

        if (runningTaskInfo != null) {
            for (Iterator iterator = runningTaskInfo.iterator(); iterator.hasNext();) {
                ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo)iterator.next();
                
                if (taskInfo != null) {
                    if (null != taskInfo.topActivity) {
                        String className = taskInfo.topActivity.getClassName();

                        LogC.info("StartUnionPayActivity", className, false);
                        if (getClass().getName().equals(taskInfo.topActivity.getClassName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Sends msg to the event dispatcher under ONLINE_PAY_OPERATOR_ID, hides the progress and
     * finishes. The flag is set before dispatch, so any later message, such as the cancel that
     * onDestroy sends after a real result, is dropped.
     */
    private void notifyResult(Message msg) {
        LogC.info("StartUnionPayActivity", "notificationCallBack:hasNotification==" + hasNotification, false);
        if (!hasNotification) {
            hasNotification = true;
            cancelProgress();

            EventDispatchManager.getInstance().dispatchEvent(PayEvent.ONLINE_PAY_OPERATOR_ID, IEventType.TYPE_ONLINE_PAY_RESULT, msg);

            finish();
        }
    }
    
    /**
     * openNfcAndWait blocks, so it runs on a pool thread. Pay starts only if NFC comes up. On
     * failure the activity waits for Home or onDestroy to report a cancel.
     */
    private void openNFCEnvironment() {
        Runnable openNFCEnvironmentRunnable = new Runnable() {
            @Override
            public void run() {
                boolean result = new OpenNFCOperator(mContext).openNfcAndWait();
                if (result) {
                    // Posting MSG_START_PAY moves invokeUnionPaySdk off the pool thread and onto
                    // the handler's thread.
                    handler.sendEmptyMessage(1);
                } else {
                    LogC.warn("StartUnionPayActivity", "open NFC failed", false);
                }
                
            }
        };
        try {
            // If the submit throws, this is only logged, so no pay starts and the activity waits
            // just as it does after an NFC failure.
            ThreadPoolFactory.submitByType(10010, "StartUnionPayActivity", "openNFCEnvironmentRunnable", openNFCEnvironmentRunnable);
        } catch (RuntimeException e) {
            LogC.warn("StartUnionPayActivity", "hit RuntimeException while openNFCEnvironmentRunnable", false);
        }
    }
    
    private void applyTheme() {
        // A zero identifier means the theme was not found, so the default theme and background
        // stay.
        int theme = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (theme != 0) {
            LogC.info(TAG, "this is Adroid UI above EMUI3", false);
            setTheme(theme);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    /**
     * Nothing is reported only when the pay has started and this activity is still the top one;
     * otherwise a cancel with errorCode 10022 under what 10007 is dispatched and the activity
     * finishes.
     */
    private void updateStatus() {
        LogC.info(TAG, "updateStatus:hasStartPay=" + hasStartPay, false);
        if ((!hasStartPay) || (!isActivityOnTop())) {
            notifyResult(createResultMessage(10022, "flag activity is not visible notification pay cancel", 10007));
        }
        
    }

    /**
     * These static bridges let the anonymous listener and handler reach the instance methods.
     */
    public static void handleHomePressed(StartUnionPayActivity activity) {
        activity.updateStatus();
    }
    
    public static void startPayFromHandler(StartUnionPayActivity activity) {
        activity.invokeUnionPaySdk();
    }
    
    public static void dispatchNotification(StartUnionPayActivity activity, Message msg) {
        activity.notifyResult(msg);
    }
    
    /**
     * Runs on the handler's thread. If the SDK call throws, the activity finishes and onDestroy
     * then reports the cancel.
     */
    public final void invokeUnionPaySdk() {
        LogC.info(TAG, "Begin to invoke the StartUnionPayActivity pay tsm sdk.", false);
        if (hasNotification) {
            return;
        }
        hasStartPay = true;
        Intent intent = new SafeIntent(this.getIntent());
        Bundle params = intent.getBundleExtra("params_key");
        if (params != null) {
            // Each extra arrives encrypted and is decrypted here before use.
            orderInfo = CommonAegisAESManager.getInstance().decryptAegisPersistentString(params.getString("orderInfo"));
            seType = CommonAegisAESManager.getInstance().decryptAegisPersistentString(params.getString("seType"));
            mode = CommonAegisAESManager.getInstance().decryptAegisPersistentString(params.getString("mode"));
        }
        
        try {
            LogC.info("StartUnionPayActivity", "StartUnionPayActivity Begin To Invoke China Union Pay SDK ", false);
            UPPayAssistEx.startSEPay(this, null, null, orderInfo, mode, seType);
            
            LogC.info("StartUnionPayActivity", "StartUnionPayActivity End To Invoke China Union Pay SDK", false);
        } catch (Exception e) {
            LogC.warn("StartUnionPayActivity", "StartUnionPayActivity Failed to invoke China Union Pay SDK", false);
            finish();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.info("StartUnionPayActivity", "StartUnionPayActivity Begin to handle the union pay activity", false);
        super.onActivityResult(requestCode, resultCode, data);
        
        // This is checked before the null-data test, so this case finishes even when data is null.
        if ((1002 == requestCode) && (resultCode == RESULT_CANCELED)) {
            LogC.info("StartUnionPayActivity",
                    "StartUnionPayActivity Download the union tsm latest version successfully or user canceled the installation.",
                    false);
            finish();
            return;
        }
        if (data == null) {
            LogC.info("StartUnionPayActivity", "StartUnionPayActivity The union pay result data is null", false);
            finish();
            return;
        }
        
        BaseBundle bundle = data.getExtras();
        if (bundle == null) {
            LogC.info("StartUnionPayActivity", "StartUnionPayActivity The union pay result data extras is null", false);
            finish();
            return;
        }
        
        String payResult = bundle.getString("pay_result");
        // An empty or missing pay_result finishes, and onDestroy then reports a cancel.
        if (TextUtils.isEmpty(payResult)) {
            finish();
            return;
        }
        
        // Matching ignores case. Success does not call finish here; notifyResult finishes when the
        // handler delivers what 0.
        if (payResult.equalsIgnoreCase("success")) {
            handler.sendEmptyMessage(0);
        } else if (payResult.equalsIgnoreCase("fail")) {
            LogC.info("StartUnionPayActivity", "Pay failed", false);

            Message msg = createResultMessage(10016, "StartUnionPayActivity The onActivityResult pay result data extras is fail", 10008);

            handler.sendMessage(msg);
            
            finish();
        } else if (payResult.equalsIgnoreCase("cancel")) {
            LogC.info("StartUnionPayActivity", "Pay canceled", false);
            
            Message msg = createResultMessage(10024, "StartUnionPayActivity The onActivityResult pay result data extras is cancel", 10007);
            
            handler.sendMessage(msg);
            
            finish();
        } else {
            LogC.info("StartUnionPayActivity", "StartUnionPayActivity The onActivityResult requestCode is" + requestCode + " and the resultCode is" + resultCode, false);
            
            finish();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "Begin to invoke the StartUnionPayActivity", false);
        super.onCreate(savedInstanceState);
        applyTheme();
        
        SystemBroadcastManager.registerHomePressedListener2(TAG, homePressedListener);

        if (!CommonUtil.isDeviceUnsupported()) {
            handler.sendEmptyMessage(1);
        } else {
            openNFCEnvironment();
        }
    }
    
    @Override
    public void onDestroy() {
        LogC.info("StartUnionPayActivity", "onDestroy", false);
        super.onDestroy();
        
        Message msg = createResultMessage(10023, "OpenUnionPayActivity onDestroy pay cancel", 10007);
        notifyResult(msg);
        SystemBroadcastManager.unregisterHomePressedListener(TAG, homePressedListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogC.info("StartUnionPayActivity", "PonBackPressed", false);
            
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        LogC.info("StartUnionPayActivity", "onPause", false);
        super.onPause();
    }

    @Override
    public void onResume() {
        LogC.info("StartUnionPayActivity", "onResume", false);
        super.onResume();
    }
}
