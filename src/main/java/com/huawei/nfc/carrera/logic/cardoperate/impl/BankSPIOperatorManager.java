/*
 * Keeps one shared holder of the card operators and a background thread that manages a
 * CUPPowerKitManager resource lease. getInstance, getWorkHandler and getMainHandler each create
 * their object once, using double-checked locking on LOCK. The per-instance getters create the
 * CUP, UMPS and VISA operators lazily under lock, so every caller gets the same operator object.
 * Messages posted to the work handler start a lease, and a delayed timeout message ends it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.nfc.carrera.logic.cardoperate.cup.CUPCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.operator.UMPSCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.operator.VISACardOperator;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPPowerKitManager;
import com.huawei.wallet.commonbase.log.LogC;

public final class BankSPIOperatorManager {
    public static final String logTag = "BankSPIOperatorManager";
    public static final int MSG_START_TASK = 1000;
    public static final int MSG_TIMEOUT = 1001;
    /**
     * These statics are volatile so the unlocked null check in double-checked locking sees a fully
     * built object.
     */
    public static volatile Handler mainHandler = null;
    public static volatile Handler threadHandler = null;
    public static volatile BankSPIOperatorManager instance = null;
    public static final byte[] LOCK = new byte[0];
    public final Object lock = new Object();
    public final Context context;
    public final Handler handler;

    public CUPCardOperator cupCardOperator;
    public UMPSCardOperator umpsCardOperator;
    public VISACardOperator visaCardOperator;

    public BankSPIOperatorManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static void dispatchMessage(Message msg) {
        dealWithMessage(msg);
    }

    /**
     * Runs on the work thread, because only the work handler's handleMessage calls it, so
     * threadHandler is already set. msg.obj must be a String, or the cast throws.
     */
    public static void dealWithMessage(Message msg) {
        if (msg == null) {
            return;
        }
        LogC.infoWithFlag(logTag, "dealWithMessage what is " + msg.what, false);
        switch (msg.what) {
            case MSG_START_TASK:
                // Dropping any pending timeout first means each new start pushes the release back.
                // A start at 0 and another at 5 minutes release at 15 minutes.
                threadHandler.removeMessages(MSG_TIMEOUT);
                CUPPowerKitManager.getInstance().applyForResourceUseAsync((String) msg.obj);
                // release the resource after ten minutes unless a new start message arrives
                Message message = threadHandler.obtainMessage(MSG_TIMEOUT);
                message.obj = "timeout";
                threadHandler.sendMessageDelayed(message, 600000);
                return;
            case MSG_TIMEOUT:
                threadHandler.removeMessages(MSG_TIMEOUT);
                // Ends the lease with the "timeout" tag carried in the delayed message.
                CUPPowerKitManager.getInstance().unApplyForResourceUseAsync((String) msg.obj);
                return;
            default:
                return;
        }
    }

    public static Handler getWorkHandler() {
        if (BankSPIOperatorManager.threadHandler == null) {
            synchronized (LOCK) {
                if (BankSPIOperatorManager.threadHandler == null) {
                    // The thread is started before getLooper so the looper exists to back the
                    // handler.
                    HandlerThread bankSPIThread = new HandlerThread("bank_card_operate_thread");
                    bankSPIThread.start();
                    Looper mLooper = bankSPIThread.getLooper();
                    BankSPIOperatorManager.threadHandler = new Handler(mLooper) {
                        @Override
                        public void handleMessage(Message msg) {
                            BankSPIOperatorManager.dispatchMessage(msg);
                        }
                    };
                }
            }
        }
        return  BankSPIOperatorManager.threadHandler;
    }

    /**
     * Only the context and handler from the first call are kept, and later arguments are ignored.
     */
    public static BankSPIOperatorManager getInstance(Context context, Handler handler) {
        if (BankSPIOperatorManager.instance == null) {
            synchronized (LOCK) {
                if (BankSPIOperatorManager.instance == null) {
                    BankSPIOperatorManager.instance = new BankSPIOperatorManager(context, handler);
                }
            }
        }
        return BankSPIOperatorManager.instance;
    }

    public static Handler getMainHandler(Context context) {
        if (BankSPIOperatorManager.mainHandler == null) {
            synchronized (LOCK) {
                if (BankSPIOperatorManager.mainHandler == null) {
                    BankSPIOperatorManager.mainHandler = new Handler(context.getMainLooper());
                }
            }
        }
        return BankSPIOperatorManager.mainHandler;
    }

    /**
     * Both identify paths share this one operator, so scene and process prefixes set on it stay
     * until reset.
     */
    public CUPCardOperator getCupOperator() {
        synchronized (lock) {
            if (this.cupCardOperator == null) {
                this.cupCardOperator = new CUPCardOperator(context, handler);
            }
            return this.cupCardOperator;
        }
    }

    public UMPSCardOperator getUmpsOperator() {
        synchronized (lock) {
            if (this.umpsCardOperator == null) {
                this.umpsCardOperator = new UMPSCardOperator(context, handler);
            }
            return this.umpsCardOperator;
        }
    }

    public VISACardOperator getVisaOperator() {
        synchronized (lock) {
            if (this.visaCardOperator == null) {
                this.visaCardOperator = new VISACardOperator(context, handler);
            }
            return this.visaCardOperator;
        }
    }

    /**
     * The operator whose identifyCard(String) answers with the identify-card result the base check
     * task reads: the VISA one.
     */
    public VISACardOperator getCardOperate() {
        return getVisaOperator();
    }

    public CUPCardOperator getCupCardOperator() {
        return getCupOperator();
    }

    public UMPSCardOperator getUmpsCardOperator() {
        return getUmpsOperator();
    }
}
