package com.huawei.oto.logic.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.oto.system.context.OTOContext;
import com.huawei.oto.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * OTOIntentManager for starting the components of other apps
 */
public final class OTOIntentManager {
    private static final String TAG = OTOIntentManager.class.getSimpleName();

    private static volatile OTOIntentManager instance = null;

    public static final String GET_HCOIN_SUCCESS_ACTION = "com.huawei.oto.gethcoinsuccess.action";

    public static final String HCOIN_AMOUNT = "hcoin_amount";

    /**
     * startService is fail
     */
    public static final int STATT_SERVER_FAILURE = -1;

    /**
     * startService by normal
     */
    public static final int STATT_SERVER_SUCCESS = 1;

    /**
     * startService by location
     */
    public static final int STATT_SERVER_FOR_LOCATION = 2;

    private OTOIntentManager() {
    }

    /**
     * getInstance for creating object of OTOIntentManager
     * 
     * @return OTOIntentManager
     */
    public static OTOIntentManager getInstance() {
        if (instance == null) {
            instance = new OTOIntentManager();
        }
        return instance;
    }

    /**
     * startComponent for calling third party app(can be use to calling other
     * modules of software)
     * 
     * @param context
     *            Context
     * @param intent
     *            the OTOIntent info
     */
    public void startComponent(Context context, OTOIntent intent) {
        if (intent == null) {
            LogC.i(TAG, "startService is fail. the item of OTOItem is null.");
            return;
        }
        if (StringUtil.isEmpty(intent.getUrl(), true)) {
            LogC.i(TAG, "startService is fail. the link of OTOItem.");
            return;
        }

        context = context == null ? OTOContext.getInstance().getApplicationContext() : context;
 
        // 1: webview, 2: activity, 3: broadcast
        if (intent.getStartModel() == 1) {
            LogC.i(TAG, "startService by webview.");
            Intent targetIntent = new Intent();

            targetIntent.setClassName(context, "com.huawei.oto.ui.webview.OTOWebViewActivity");
            addNewTaskFlag(context, targetIntent);
            
            Bundle bundle = intent.getExtras();
            
            if (bundle != null) {
                bundle.putString("url", intent.getUrl());
                targetIntent.putExtras(bundle);
            }
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, targetIntent);
        } else if (intent.getStartModel() == 2) {
            try {
                LogC.i(TAG, "startService by activity.");
                Intent targetIntent = new Intent();
                
                Bundle bundle = intent.getExtras();
                
                if (bundle != null) {
                    targetIntent.putExtras(bundle);
                }

                addNewTaskFlag(context, targetIntent);
                applyClassNameOrAction(intent, targetIntent);
                applyData(intent, targetIntent);

                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(context, targetIntent);
            } catch (Exception e) {
                LogC.e(TAG, " the activity is not to start. the activity is :" + intent.getUrl(), e, true);
            }
        } else if (intent.getStartModel() == 3) {
            try {
                LogC.i(TAG, "startService by broadcast.");
                Intent targetIntent = new Intent();
                Bundle bundle = intent.getExtras();
                
                if (bundle != null) {
                    targetIntent.putExtras(bundle);
                }

                applyClassNameOrAction(intent, targetIntent);
                applyData(intent, targetIntent);

                context.sendBroadcast(targetIntent, "permission.OTO_SERVICE");
            } catch (Exception e) {
                LogC.e(TAG, " the broadcast is not to start. the activity is :" + intent.getUrl(), e, true);
            }
        } else {
            LogC.e(TAG, " the oto item is not to start, because not find Impltype!");
        }
    }

    /**
     * applyClassNameOrAction, sets the class name, or the action and the
     * package, of the target intent
     * 
     * @param intent
     *            OTOIntent
     * @param targetIntent
     *            Intent
     */
    private void applyClassNameOrAction(OTOIntent intent, Intent targetIntent) {
        if (intent.isSetClassName()) {
            LogC.i(TAG, "intent.setClassName.");
            targetIntent.setClassName(intent.getPackageName(), intent.getUrl());
        } else {
            LogC.i(TAG, "intent.setAction.");
            targetIntent.setAction(intent.getUrl());
            setTargetPackage(targetIntent, intent.getPackageName());
        }
    }

    /**
     * applyData, sets the data uri of the target intent if one is given
     * 
     * @param intent
     *            OTOIntent
     * @param targetIntent
     *            Intent
     */
    private void applyData(OTOIntent intent, Intent targetIntent) {
        if (StringUtil.isEmpty(intent.getSetDataContent(), true)) {
            return;
        }
        if (intent.isSetData()) {
            LogC.i(TAG, "intent.setData.");
            targetIntent.setData(Uri.parse(intent.getSetDataContent()));
        }
    }

    /**
     * addNewTaskFlag, add flags FLAG_ACTIVITY_NEW_TASK when the context is
     * not an activity
     * 
     * @param context
     *            Context
     * @param targetIntent
     *            Intent
     */
    private void addNewTaskFlag(Context context, Intent targetIntent) {
        if (context instanceof Activity) {
            LogC.d(TAG, "context instanceof Activity");
        } else {
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * setTargetPackage, sets the package of the intent; the own module name
     * is replaced by the running package name
     * 
     * @param intent
     *            Intent
     * @param targetPackage
     *            String
     */
    private void setTargetPackage(Intent intent, String targetPackage) {
        if (null == intent) {
            LogC.e(TAG, " the intent is null.");
            return;
        }
        try {
            if (StringUtil.isEmpty(targetPackage, true)) {
                LogC.i(TAG, "the packageName is null.");
            } else {
                if ("com.huawei.oto".equals(targetPackage)) {
                    targetPackage = OTOContext.getInstance().getPackageName();
                }
                intent.setPackage(targetPackage);
            }
        } catch (Exception e) {
            LogC.e(TAG, " to set Intent package fail.", e);
        }
    }
}
