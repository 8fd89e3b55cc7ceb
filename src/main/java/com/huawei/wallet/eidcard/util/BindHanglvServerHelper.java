/*
 * Process-wide singleton that binds to a status service and talks to it over Messenger IPC,
 * passing results to registered BoardingCheckCallBack listeners. On connect it sends a register
 * message (what 1) with replyMessenger as replyTo and calls onServiceConnect on each callback.
 * Replies with what 3 reach IncomingHandler and go to onBoardingResult with arg1.
 * unbindHanglvService sends unregister (what 2), unbinds and clears the callbacks, and
 * unregisterCallback triggers it once the list is empty.
 */
package com.huawei.wallet.eidcard.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BindHanglvServerHelper {
    public static final String appId = "APP_ID_PLACEHOLDER";
    public static final String appIdKey = "appid";
    public static final int msgUnregister = 2;
    public static final int msgRegister = 1;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile BindHanglvServerHelper instance;
    public static final String logTag = "IDCard:BindHanglvServerHelper";
    public static final byte[] instanceLock = new byte[0];
    public static final int msgBoardingStatus = 3;
    public static final Object bindLock = new Object();
    public static final String appPackageName = ("com.umetrip.android.msky.app");
    public static final String huaweiAppPackageName = "com.umetrip.android.msky.huawei";
    /**
     * Service class bound inside whichever package bindHanglvService receives.
     */
    public static final String statusServiceName = ("com.umetrip.android.msky.app.module.startup.ProvideStatusService");
    /**
     * registerCallback rejects duplicates, and unbindHanglvService empties the list.
     */
    public List<BoardingCheckCallBack> callbacks;
    public Context context;
    /**
     * Null means not connected; bindHanglvService checks it under bindLock to decide between
     * binding and reporting an existing connection.
     */
    public Messenger serviceMessenger = null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the singleton, so
     * replies are handled on that thread.
     */
    public final Messenger replyMessenger = new Messenger(new IncomingHandler());
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogC.infoWithFlag(BindHanglvServerHelper.logTag, "onServiceConnected", false);
            BindHanglvServerHelper.this.serviceMessenger = new Messenger(service);
            try {
                // Message what 1 is msgRegister; replyTo tells the service where to send status
                // replies.
                Message msg = Message.obtain(null, 1);
                msg.replyTo = BindHanglvServerHelper.this.replyMessenger;
                BindHanglvServerHelper.this.serviceMessenger.send(msg);
                LogC.infoWithFlag(BindHanglvServerHelper.logTag, "send regist message", false);
            } catch (RemoteException e) {
                LogC.infoWithFlag(BindHanglvServerHelper.logTag, "RemoteException", false);
            }
            // Callbacks are notified even when the register send failed.
            Iterator it = BindHanglvServerHelper.this.callbacks.iterator();
            while (it.hasNext()) {
                ((BoardingCheckCallBack) it.next()).onServiceConnect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only clears the messenger; callbacks are not told, and the next bindHanglvService
            // call binds again.
            BindHanglvServerHelper.this.serviceMessenger = null;
        }
    };

    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LogC.infoWithFlag(BindHanglvServerHelper.logTag, "handleMessage: " + msg.what, false);
            super.handleMessage(msg);
            Iterator it;
            // Only msgBoardingStatus is forwarded, with arg1 as the result; every other what value
            // is logged and dropped.
            switch (msg.what) {
                case BindHanglvServerHelper.msgBoardingStatus:
                    it = BindHanglvServerHelper.this.callbacks.iterator();
                    while (it.hasNext()) {
                        ((BoardingCheckCallBack) it.next()).onBoardingResult(msg.arg1);
                    }
                    return;
                default:
                    return;
            }
        }
    }


    /**
     * Every bind and unbind uses the context taken here from BaseCommonContext.
     */
    public BindHanglvServerHelper() {
        this.context = BaseCommonContext.getInstance().getContext();
        this.callbacks = new ArrayList<>();
    }

    public static BindHanglvServerHelper getInstance() {
        LogC.infoWithFlag(logTag, "BindHanglvServerHelper.getInstance executed", false);
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new BindHanglvServerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * When already connected, no new bind happens and callbacks just get onServiceConnect again.
     * If bindService returns false, every callback gets onBindFailed. After a successful bind,
     * onServiceConnect comes later from serviceConnection.
     */
    public void bindHanglvService(String appPackage) {
        synchronized (bindLock) {
            if (this.serviceMessenger == null) {
                Intent in = new Intent();
                in.putExtra(appIdKey, appId);
                in.setComponent(new ComponentName(appPackage, statusServiceName));
                boolean ret = this.context.bindService(in, this.serviceConnection, Context.BIND_AUTO_CREATE);
                LogC.infoWithFlag(logTag, "bind service is " + ret, false);
                if (!ret) {
                    for (BoardingCheckCallBack callBack : this.callbacks) {
                        callBack.onBindFailed();
                    }
                }
            } else {
                for (BoardingCheckCallBack callBack2 : this.callbacks) {
                    callBack2.onServiceConnect();
                }
            }
        }
    }

    /**
     * A callback already in the list is ignored, so each listener is notified once per event.
     */
    public void registerCallback(BoardingCheckCallBack callBack) {
        if (this.callbacks != null && !this.callbacks.contains(callBack)) {
            this.callbacks.add(callBack);
        }
    }

    /**
     * Needs a non-null serviceMessenger; a RemoteException is logged and swallowed.
     */
    public void sendCommand(int cmd) {
        Message msg = Message.obtain();
        msg.replyTo = this.replyMessenger;
        msg.what = cmd;
        try {
            this.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogC.infoWithFlag(logTag, "sendCommand: RemoteException", false);
        }
    }

    /**
     * Sends unregister only while connected, then unbinds in any case, and an
     * IllegalArgumentException from unbindService is logged. Because callbacks are cleared,
     * listeners must register again before the next bind.
     */
    public void unbindHanglvService() {
        LogC.info(logTag, "unBindService");
        synchronized (bindLock) {
            if (this.serviceMessenger != null) {
                sendCommand(2);
                this.serviceMessenger = null;
            }
            try {
                this.context.unbindService(this.serviceConnection);
            } catch (IllegalArgumentException e) {
                LogC.infoWithFlag(logTag, "unbindService: not bound", false);
            }
            if (this.callbacks != null) {
                this.callbacks.clear();
            }
        }
    }

    /**
     * Unbinds as soon as no listener remains; for example, removing the only registered callback
     * unbinds, and so does removing an unknown callback from an empty list.
     */
    public void unregisterCallback(BoardingCheckCallBack callBack) {
        LogC.info(logTag, "unRegistBoardingCheckListener");
        if (this.callbacks != null && this.callbacks.contains(callBack)) {
            this.callbacks.remove(callBack);
        }
        if (this.callbacks == null || this.callbacks.isEmpty()) {
            unbindHanglvService();
        }
    }
}
