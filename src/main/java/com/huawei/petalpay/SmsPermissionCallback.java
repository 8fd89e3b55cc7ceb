/*
 * Receives the SMS permission request result for a SmsCodeDialogFragment and, when any result
 * arrives, builds an SMS receiver through UserServiceManager's userService with a
 * SmsListenerAdapter around the fragment, stores it on the fragment and registers it.
 */
package com.huawei.petalpay;

import androidx.fragment.app.FragmentActivity;

import com.huawei.petalpay.checkout.pay.common.fragment.SmsCodeDialogFragment;
import com.huawei.petalpay.userapi.api.callback.SmsReceiver;

/**
 * 权限申请回调类
 */
public final class SmsPermissionCallback implements PermissionsManager2.PermissionCallback {
    public final SmsCodeDialogFragment fragment;

    public SmsPermissionCallback(SmsCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int[] ints) {
        PetalPayLogger.logWithTag("SmsCodeDialogFragment", "onRequestPermissionsResult", false);
        // An empty result array returns early; the grant values themselves are not inspected, so a
        // denied result still goes on to create the receiver.
        if (ints.length <= 0) {
            return;
        }
        PetalPayLogger.logWithTag("SmsCodeDialogFragment", "initSmsReceiver.enter", false);
        UserServiceManager manager = UserServiceManager.InstanceHolder.instance;
        FragmentActivity activity = fragment.getActivity();
        SmsListenerAdapter smsCallback = new SmsListenerAdapter(fragment);
        PetalPayLogger.logWithTag("UserServiceManager", "getSMSCode, enter", false);
        SmsReceiver receiver;
        if (activity != null) {
            if (manager.userService == null) {
                manager.userService = manager.createUserService();
            }
            receiver = manager.userService.genSmsReceiver(activity, smsCallback);
        } else {
            LogUtil3.logError("UserServiceManager", "context or callback is null", false);
            receiver = null;
        }
        // Assigned before registering, replacing any receiver the fragment held before, even with
        // null.
        fragment.smsReceiver = receiver;
        // 页面已脱离时没有接收器
        if (receiver != null) {
            receiver.register();
        }
    }
}
