/*
 * Registers a ScrollToTopReceiver for the scroll-to-top broadcast action, and only senders holding
 * the scroll-to-top permission can reach it. The three other methods call
 * registerScrollToTopReceiver unchanged.
 */
package com.huawei.wallet.customview.receiver;

import android.content.Context;
import android.content.IntentFilter;

import com.huawei.wallet.customview.constant.ScrollToTopReceiverConstant;

/**
 * 注册广播信息
 */
public class RegisterReceiverUtil {

    public static void registerScrollToTopReceiver(Context context, ScrollToTopReceiver receiver)
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ScrollToTopReceiverConstant.scrollToTopAction);
        // A null handler means the receiver runs on the main thread. Each call registers again, so
        // every registration needs its own unregisterReceiver.
        context.registerReceiver(receiver, intentFilter,
                ScrollToTopReceiverConstant.scrollToTopPermission, null);
    }


    public static void register(Context context, ScrollToTopReceiver receiver) {
        registerScrollToTopReceiver(context, receiver);
    }

    public static void registerReceiver(Context context, ScrollToTopReceiver receiver) {
        registerScrollToTopReceiver(context, receiver);
    }

    public static void a(Context context, ScrollToTopReceiver receiver) {
        registerScrollToTopReceiver(context, receiver);
    }
}
