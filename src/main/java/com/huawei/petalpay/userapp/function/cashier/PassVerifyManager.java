/*
 * Bridges verify-pass events between the API-side and common-side VerifyPassEvent types on the
 * default EventBus, copying fields across and reposting only selected message types on the main
 * thread. The single instance registers itself in its constructor, so forwarding starts with the
 * first getInstance call. Each handler forwards only types that the other handler ignores, so a
 * forwarded event is not bounced back.
 */
package com.huawei.petalpay.userapp.function.cashier;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.eventbus.VerifyPassEvent;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PassVerifyManager {
    private static volatile PassVerifyManager instance = null;
    /**
     * Empty array used only as the monitor for the double-checked creation in getInstance.
     */
    private static final byte[] lock = new byte[0];

    private PassVerifyManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */


    public static PassVerifyManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PassVerifyManager();
                }
            }
        }
        return instance;
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerifyPassEvent event) {
        if (event == null) {
            return;
        }
        String fromCashType = event.getMessageType();
        LogPetalPay.info(this.getClass().getSimpleName(), "onEvent from cash type is " + fromCashType);
        com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent root =
            new com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent();
        root.setMessageType(event.getMessageType());
        root.setContent(event.getContent());
        // Only cancel-activity and verify-again messages cross to the common side; others are
        // logged and dropped.
        if (TextUtils.equals(fromCashType, "type_cancel_activity") || TextUtils.equals(fromCashType, "type_verify_again")) {
            EventBus.getDefault().post(root);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent event) {
        if (event == null) {
            return;
        }
        LogPetalPay.info(this.getClass().getSimpleName(), "onEvent from user app type is " + event.getMessageType());
        // Only events tagged with this class's name return to the API side, and then only the
        // three collect message types.
        if (!TextUtils.equals(event.getActivityTag(), PassVerifyManager.class.getName())) {
            return;
        }
        VerifyPassEvent root = new VerifyPassEvent();
        root.setMessageType(event.getMessageType());
        root.setMessageFlag(event.getMessageFlag());
        root.setContent(event.getContent());
        root.setVerifyType(event.getVerifyType());
        if (TextUtils.equals("type_collect_pass", event.getMessageType()) || TextUtils.equals("type_collect_cancel", event.getMessageType()) || TextUtils.equals("type_collect_forget", event.getMessageType())) {
            EventBus.getDefault().post(root);
        }
    }
}
