/*
 * Receives the secure element card-emulation selection result broadcast and, on success, passes
 * the stored selected flag and register type to a listener. The register type decides how often
 * this happens: immediate and deferred types notify on every successful broadcast, while the
 * first-check type notifies only once per receiver. Any result other than 0, including a missing
 * extra, is logged as a failure and reaches no listener.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;

@SuppressWarnings("unused")
public class SelectSEResultRecevier extends BroadcastReceiver {
    private static final String TAG = SelectSEResultRecevier.class.getSimpleName();

    private static final String ACTION_SWITCH_CE_STATE = "com.huawei.android.nfc.SWITCH_CE_STATE";

    private static final String ACTION_CE_SELECTED_STATE = "com.huawei.android.nfc.CE_SELECTED_STATE";

    public static final int TYPE_IMMEDIATE = 0x01;

    public static final int TYPE_FIRST_CHECK = 0x02;

    public static final int TYPE_DEFERRED = 0x03;

    private ISelectSEResultListener listener;

    /**
     * Passed to the listener as stored; broadcasts never change it, only the constructor and
     * setSelected do.
     */
    private boolean selected;

    /**
     * Only ever set to true in this class, so a first-check receiver notifies at most once in its
     * lifetime. setRegisterType does not reset it.
     */
    private boolean firstCheckDone = false;

    private int registerType;

    public SelectSEResultRecevier(int type, boolean selected) {
        this.registerType = type;
        this.selected = selected;
    }

    /**
     * With no listener set, the result is dropped silently.
     */
    private void notifyListener(boolean selected, int type) {
        if (listener != null) {
            listener.onSelectSEResult(selected, type);
        }
    }

    public void setListener(ISelectSEResultListener listener) {
        this.listener = listener;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent) {
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        // The result is read from the extra named by ACTION_CE_SELECTED_STATE. When that extra is
        // missing, -2 is returned, which falls into the failure branch.
        int result = SecureCommonUtil.getIntExtra(intent, ACTION_CE_SELECTED_STATE, -2);
        String desc =
                "SelectSEResultReceive change ese result is :" + result + " and mRegisterType is:" + registerType;
        LogC.info(TAG, desc);
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, desc);
        if (result == 0) {
            if (registerType == TYPE_IMMEDIATE || registerType == TYPE_DEFERRED) {
                notifyListener(selected, registerType);
            } else if (registerType == TYPE_FIRST_CHECK) {
                // 如果不是第一次回调
                if (firstCheckDone) {
                    LogC.infoWithFlag(TAG, "have do first check", false);
                    return;
                }
                // Set before notifying, so a later successful broadcast is dropped. Example: with
                // TYPE_FIRST_CHECK, two broadcasts with result 0 notify once, and the second logs
                // "have do first check".
                firstCheckDone = true;
                notifyListener(selected, registerType);
            } else {
                LogC.info(TAG, "switch SE no match mRegisterType");
            }
        } else {
            LogC.info(TAG, "switch SE fail");
        }
    }
}
