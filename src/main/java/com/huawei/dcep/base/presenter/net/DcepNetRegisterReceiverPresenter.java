package com.huawei.dcep.base.presenter.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Listens for connectivity changes and calls back connect() when a network is available.
 */
public class DcepNetRegisterReceiverPresenter implements DcepNetRegisterReceiverInter {
    private final Context context;
    private final DcepNetReceiverCallBackInter callBack;
    private BroadcastReceiver receiver;

    public DcepNetRegisterReceiverPresenter(Context context, DcepNetReceiverCallBackInter callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void registerReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                if (info != null && info.isConnected() && callBack != null) {
                    callBack.connect();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
