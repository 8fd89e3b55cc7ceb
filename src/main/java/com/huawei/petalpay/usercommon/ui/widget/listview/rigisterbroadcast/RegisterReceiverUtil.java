/*
 * Chooses one status-bar click action and its matching sender permission once per process, and
 * registers a ScrollToTopReceiver for that action so list views can react to status-bar taps.
 */
package com.huawei.petalpay.usercommon.ui.widget.listview.rigisterbroadcast;

import android.content.Context;
import android.content.IntentFilter;

import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;

/**
 * 注册广播工具类
 *
 */
public class RegisterReceiverUtil {
    /**
     * Set once at class initialization from PetalPayPhoneDeviceUtil.isNewHonorApi(). BC_PERMISSION
     * uses the same test, so the action and the permission always come from the same pair.
     */
    public static final String BC_ACTION = PetalPayPhoneDeviceUtil
        .isNewHonorApi() ? ActionbarConstant.NEWHONOR_ACTION_CLICK_STATUSBAR
        : ActionbarConstant.ACTION_CLICK_STATUSBAR;

    public static final String BC_PERMISSION = PetalPayPhoneDeviceUtil
        .isNewHonorApi()
        ? ActionbarConstant.NEWHONOR_PERMISSION_CLICK_STATUSBAR_BROADCAST
        : ActionbarConstant
            .PERMISSION_CLICK_STATUSBAR_BROADCAST;

    /**
     * ActionbarConstant，状态栏常量
     *
     */
    public interface ActionbarConstant {
        String ACTION_CLICK_STATUSBAR = "com.huawei.intent.action.CLICK_STATUSBAR";

        String PERMISSION_CLICK_STATUSBAR_BROADCAST = "huawei.permission.CLICK_STATUSBAR_BROADCAST";

        String NEWHONOR_ACTION_CLICK_STATUSBAR = "com.hihonor.intent.action.CLICK_STATUSBAR";

        String NEWHONOR_PERMISSION_CLICK_STATUSBAR_BROADCAST = "hihonor.permission.CLICK_STATUSBAR_BROADCAST";

    }

    public static void register(Context mContext, ScrollToTopReceiver scrollToTopReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RegisterReceiverUtil.BC_ACTION);
        // Only broadcasts sent by holders of BC_PERMISSION are delivered. The null scheduler makes
        // onReceive run on the main thread.
        mContext.registerReceiver(scrollToTopReceiver,
            intentFilter, RegisterReceiverUtil.BC_PERMISSION, null);
    }
}
