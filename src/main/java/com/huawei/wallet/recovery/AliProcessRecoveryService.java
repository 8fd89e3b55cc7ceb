/*
 * Bound service that hands each binding client a Messenger and answers it with this process's pid.
 * A client sends a message with what 1000 and its own Messenger in obj; the handler passes that
 * Messenger to bindClient, which stores it and calls sendPid to reply with what 1000 and arg1 set
 * to the pid. onCreate must build serviceMessenger before onBind can return its binder.
 */
package com.huawei.wallet.recovery;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public class AliProcessRecoveryService extends Service
{

    private static final String TAG = "AliProcessRecoveryService";

    private Messenger serviceMessenger = null;

    private Messenger clientMessenger = null;

    static class MessageHandler extends Handler
    {
        /**
         * Held weakly so a queued message never keeps a destroyed service reachable; get() may
         * then return null.
         */
        private WeakReference<AliProcessRecoveryService> serviceRef = null;

        public MessageHandler(AliProcessRecoveryService service)
        {
            serviceRef = new WeakReference<AliProcessRecoveryService>(service);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            LogC.i(TAG, " MessageHandler handleMessage", false);
            // Only code 1000 is acted on; any other message is ignored apart from the log line.
            if (null != msg && msg.what == 1000)
            {
                LogC.i(TAG, "MessageHandler handleMessage null != msg && msg.what == 1000", false);
                AliProcessRecoveryService service = serviceRef.get();
                if (null != msg.obj)
                {
                    Messenger messenger = (Messenger) msg.obj;
                    // If the service has already been collected, the client Messenger is dropped
                    // and no pid reply is sent.
                    if (null != service)
                    {
                        service.bindClient(messenger);
                    }
                }
                else
                {
                    LogC.e(TAG, "MessageHandler handleMessage null == msg.obj", false);
                }
            }
        }
    }

    @Override
    public void onCreate()
    {
        LogC.i(TAG, " onCreate", false);
        super.onCreate();
        // Created here so onBind, which runs after onCreate, always has a binder to return.
        serviceMessenger = new Messenger(new MessageHandler(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        LogC.i(TAG, "onStartCommand RecoveryService kill pid " + android.os.Process.myPid(), false);
        // Not recreated by the system if the process is killed after a start request.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogC.i(TAG, "onDestroy", false);
    }

    private void sendPid()
    {
        LogC.i(TAG, "sendPid ", false);
        Message msg = Message.obtain();
        msg.what = 1000; // 对方收到此消息，识别码
        msg.arg1 = android.os.Process.myPid();
        try
        {
            // Only reached from bindClient, which sets clientMessenger first; a dead client
            // process raises RemoteException, which is only logged.
            clientMessenger.send(msg);
        }
        catch (RemoteException e)
        {
            LogC.e(TAG, "sendPid messenger.send(msg) RemoteException", false);
        }
    }

    private void bindClient(Messenger messenger)
    {
        // A later client replaces the earlier one, so only the most recent binder gets the pid.
        clientMessenger = messenger;
        sendPid();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return serviceMessenger.getBinder();
    }
}
