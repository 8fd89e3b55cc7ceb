package com.welrotec.mfs.mwsdk.provisioning.push;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.provisioning.listener.PushServiceListener;

import util.internal.codec.state.DecryptState;
import util.bytes.ByteUtils;
import util.notify.NotificationHolder;
import util.payload.MessageDispatcher;
import util.internal.core.storage.PayloadStorage;

/*
 * IntentService that delivers push payloads to the registered PushServiceListener on a worker thread.
 */
public class CPSCommService extends IntentService {

    // Seeds used by the string decoder
    private static int seedInt;
    private static long seedLong;
    // Opaque control-flow state
    private static int opaqueState;
    private static PushServiceListener giant = null;
    private static char seedChar;
    public static final String NOTIFICATION_EXTRA;
    private static final String className;
    private static int opaqueCounter;

    HandlerThread workerThread = null;
    Handler handler = null;
    private int notificationId = 59;
    private boolean foregroundStarted = false;

    static {
        opaqueCounter = 1;
        resetState();
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        NOTIFICATION_EXTRA = decrypt((char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1, "\0\0\0\0",
                "",
                "").intern();
        className = CPSCommService.class.getName();
        opaqueCounter = (opaqueState + 37) % 128;
    }

    public CPSCommService() {
        super(decrypt((char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 6623), TextUtils.indexOf("", ""),
                "\0\0\0\0", "",
                "").intern());
    }

    /**
     * Sets the PushServiceListener that receives delivered payloads.
     */
    public static void setPushServiceListener(PushServiceListener listener) {
        int next = opaqueCounter + 55;
        opaqueState = next % 128;
        int parity = next % 2;
        giant = listener;
        if (parity != 0) {
            throw null;
        }
    }

    private void startWorkerThread() {
        synchronized (this) {
            if (workerThread == null || !workerThread.isAlive()) {
                workerThread = new HandlerThread(decrypt((char) ((ViewConfiguration.getTouchSlop() >> 8) + 1826),
                        51048751 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), "\0\0\0\0", "",
                        "").intern());
                workerThread.start();
                handler = new Handler(workerThread.getLooper());
            }
        }
    }

    public static void handleIntent(Intent notification) {
        int next = opaqueCounter + 29;
        opaqueState = next % 128;
        int parity = next % 2;
        deliverPayload(notification);
        if (parity != 0) {
            int trap = 31 / 0;
        }
    }

    /** Decodes an obfuscated string. */
    private static String decrypt(char key, int offset, String seedText, String cipherText, String keyText) {
        char[] keyChars = keyText != null ? keyText.toCharArray() : null;
        char[] cipherChars = cipherText != null ? cipherText.toCharArray() : null;
        char[] seedChars = seedText != null ? seedText.toCharArray() : null;
        synchronized (DecryptState.lock) {
            char[] keyState = keyChars.clone();
            char[] seedState = seedChars.clone();
            keyState[0] = (char) (key ^ keyState[0]);
            seedState[2] += (char) offset;
            int length = cipherChars.length;
            char[] result = new char[length];
            DecryptState.index = 0;
            while (true) {
                int index = DecryptState.index;
                if (index >= length) {
                    return new String(result);
                }
                int nextSlot = (index + 2) % 4;
                int targetSlot = (index + 3) % 4;
                int product = keyState[index % 4] * 32718;
                char seedValue = seedState[nextSlot];
                char value = (char) ((product + seedValue) % 65535);
                DecryptState.current = value;
                seedState[targetSlot] = (char) ((keyState[targetSlot] * 32718 + seedValue) / 65535);
                keyState[targetSlot] = value;
                int position = DecryptState.index;
                result[position] = (char) (value ^ cipherChars[position] ^ seedLong ^ seedInt ^ seedChar);
                DecryptState.index = position + 1;
            }
        }
    }

    private static void deliverPayload(Intent notification) {
        opaqueState = (opaqueCounter + 21) % 128;
        BaseBundle extras = notification.getExtras();
        int next;
        if (extras != null) {
            String payload = extras.getString(decrypt((char) ((ViewConfiguration.getScrollBarSize() >> 8) + 50338),
                    TextUtils.getCapsMode("", 0, 0), "\0\0\0\0",
                    "",
                    "").intern());
            new MessageDispatcher(giant, notification).dispatch(payload);
            next = opaqueCounter + 45;
        } else {
            try {
                byte[] payloadBytes = PayloadStorage.instance.readPayload();
                if (payloadBytes != null && !ByteUtils.isEmpty(payloadBytes)) {
                    new MessageDispatcher(giant, notification).dispatch(new String(payloadBytes));
                }
            } catch (InternalComponentException e) {
                e.getMessage();
                return;
            }
            next = opaqueCounter + 81;
        }
        opaqueState = next % 128;
    }

    public static void resetState() {
        seedLong = 0L;
        seedInt = 0;
        seedChar = '\ub31c';
    }

    @Override
    public void onDestroy() {
        opaqueCounter = (opaqueState + 95) % 128;
        super.onDestroy();
        if (foregroundStarted) {
            stopForeground(true);
        }
        opaqueState = (opaqueCounter + 99) % 128;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (NotificationHolder.getInstance().getContext() == null) {
            NotificationHolder.getInstance().setContext(getApplicationContext());
        }
        Notification serviceNotification = null;
        if (intent != null && intent.getExtras() != null) {
            opaqueState = (opaqueCounter + 13) % 128;
            serviceNotification = intent.getExtras()
                    .getParcelable(decrypt((char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                    -1 - android.os.Process.getGidForName(""), "\0\0\0\0",
                    "",
                    "").intern());
        }
        if (serviceNotification != null) {
            int next = opaqueState + 37;
            opaqueCounter = next % 128;
            if (next % 2 != 0 || Build.VERSION.SDK_INT >= 82) {
                opaqueState = (opaqueCounter + 29) % 128;
                foregroundStarted = true;
                startForeground(notificationId, serviceNotification);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int next = opaqueCounter + 43;
        opaqueState = next % 128;
        if (next % 2 != 0) {
            super.onStartCommand(intent, flags, startId);
            Context context = NotificationHolder.getInstance().getContext();
            int trap = 94 / 0;
            if (context == null) {
                NotificationHolder.getInstance().setContext(getApplicationContext());
                opaqueState = (opaqueCounter + 99) % 128;
            }
        } else {
            super.onStartCommand(intent, flags, startId);
            if (NotificationHolder.getInstance().getContext() == null) {
                NotificationHolder.getInstance().setContext(getApplicationContext());
                opaqueState = (opaqueCounter + 99) % 128;
            }
        }
        startWorkerThread();
        handler.post(new Runnable() {
            private static int runState;
            private static int runCounter = 1;

            @Override
            public void run() {
                int current = runState;
                runCounter = ((current ^ 0x1b) + ((current & 0x1b) << 1)) % 128;
                handleIntent(intent);
                workerThread.interrupt();
                handler.getLooper().quitSafely();
                int value = runState;
                int mixed = ((value | 0x71) << 1) - (value ^ 0x71);
                runCounter = mixed % 128;
                if (mixed % 2 == 0) {
                    int trap = 58 / 0;
                }
            }
        });
        int after = opaqueState + 93;
        opaqueCounter = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return START_STICKY;
    }
}
