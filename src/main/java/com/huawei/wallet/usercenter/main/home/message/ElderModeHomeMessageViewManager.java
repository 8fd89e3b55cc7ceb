/*
 * Wraps a MessageCenterManager for the home page in elder mode. The constructor stores the
 * activity, view and readiness flag, and creates the manager only if elder mode is active at that
 * moment. Each lifecycle method forwards to the manager, or does nothing when no manager was
 * created; loadAdData also logs an error in that case.
 */
package com.huawei.wallet.usercenter.main.home.message;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.ElderModeUtil;

/**
 * 适老化模式下的首页消息管理
 *
 */
public class ElderModeHomeMessageViewManager {
    public static final String TAG = "ElderModeHomeMessageViewManager";

    public Activity activity;
    public View messageView;

    /**
     * Readiness flag from the constructor, passed unchanged to the manager.
     */
    public final boolean enabled;
    public MessageCenterManager messageCenterManager;

    public ElderModeHomeMessageViewManager(Activity activity, View homeMessageView, boolean surfaceIsReady) {
        this.activity = activity;
        enabled = surfaceIsReady;
        messageView = homeMessageView;
        initMessageCenter();
    }

    public final void initMessageCenter() {
        LogC.k(TAG, "enter eldermode initMessageCenter");
        // Checked only once, at construction; if elder mode is switched on later, this instance
        // keeps a null manager.
        if (!ElderModeUtil.isElderModeActive()) {
            LogC.k(TAG, "current is not elder mode, need not initMessageCenter");
            return;
        }
        messageCenterManager = new MessageCenterManager(activity, messageView, enabled);
    }

    public void loadAdData() {
        if (null!=messageCenterManager) {
            messageCenterManager.loadMessageData();
        }else {
            LogC.e(TAG,"loadAdData messageCenter manager is null");
        }
    }

    public void onResume() {
        if (null!=messageCenterManager) {
            messageCenterManager.onResume();
        }
    }

    public void onPause() {
        if (null!=messageCenterManager) {
            messageCenterManager.onPause();
        }
    }

    public void onStop() {
        if (null!=messageCenterManager) {
            messageCenterManager.stopRefreshMsgTask();
        }
    }

    public void onDestroy() {
        if (null!=messageCenterManager) {
            messageCenterManager.onDestroyCleanup();
        }
    }

    /**
     * newConfig is not used; the manager is only told that the screen changed.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (null!=messageCenterManager) {
            messageCenterManager.onScreenChanged();
        }
    }
}
