/*
 * Adapts the FMService operations onto a remote CardAppManager reached through an Android bound
 * service. Most operations check the request, then call checkNetAndLogin, which requires a
 * network, binds the service through bindCardAppService (blocking on bindLock until
 * onServiceConnected supplies the binder) and logs in only while loggedIn is false. They then make
 * the remote call, and when it answers 1009 or 9912 they clear loggedIn, call login and repeat the
 * call one time. Outcomes go into response objects through setFmCode and setSubCode, and a nonzero
 * result code goes to reportFailure. Shared state is the binder reference, the connected and
 * loggedIn flags and the application number cached by getAppNo; calls made inside
 * IAPDUService.APDU_LOCK cannot overlap other holders of that lock, and getInstance hands out one
 * lazily built instance.
 */
package com.huawei.nfc.carrera.logic.spi.fm.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;

import cn.com.melrevik.nfcos.client.service.huawei.CardAppInfo;
import cn.com.melrevik.nfcos.client.service.huawei.CardAppManager;
import cn.com.melrevik.nfcos.client.service.huawei.LoginInfo;
import cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder;
import cn.com.melrevik.nfcos.client.service.huawei.NfcosMainOrder;
import cn.com.melrevik.nfcos.client.service.huawei.UserInfo;
import cn.com.melrevik.nfcos.client.service.huawei.VoucherInfo;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.fm.api.FMService;
import com.huawei.nfc.carrera.logic.spi.fm.request.ApplyIssueOrderRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.ApplyRechargeOrderRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.DoIssueRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.PreTrafficCardRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.QueryBusinessOrderRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.QueryBusinessOrdersRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.QueryMainOrderRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.RechargeOrDoUnsolvedOrderRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.RefundRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.TransferTrafficCardRequest;
import com.huawei.nfc.carrera.logic.spi.fm.response.FMBaseResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.MainOrderResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryBusinessOrderResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryBusinessOrdersResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryCardInfoResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryMainOrderResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryTradeResponse;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.issuerattr.IssuerAttrRepository;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * FM SPI service implementation backed by the NFC OS card app service.
 */
public final class FMServiceImpl
    implements com.huawei.nfc.carrera.logic.spi.fm.api.FMService
{
    /**
     * Return code that requestRechargeOrder groups with 1126 and 1103 as an order-state answer,
     * and that isPendingIssueCode also accepts; mapResultCode passes it through unchanged, so the
     * caller sees sub code 6.
     */
    public static final int ISSUE_FAILED_CODE = 6;
    
    public static final String CLASS_TAG = "FMServiceImpl";

    public static final String WAKE_LOCK_TAG = "FMServiceImplWakeLock";
    
    /**
     * Timeout handed to acquireWakeLock in queryCardInfo; 180000 ms is three minutes.
     */
    public static final int WAIT_TIMEOUT_MS = 180000;
    
    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed object written
     * under instanceLock by another thread.
     */
    public static volatile FMServiceImpl instance;

    /**
     * Set only while queryCardInfo holds its wake lock and reset to null after release; no other
     * method in this class reads it.
     */
    public PowerManager.WakeLock wakeLock;
    
    /**
     * Holds the application context taken in the constructor, so the long-lived singleton does not
     * keep a caller's activity or service context alive.
     */
    public Context context = null;
    
    /**
     * Monitor shared by bindCardAppService and onServiceConnected: it guards the bound flag, is
     * the object waited on until connected turns true, and is the object notified when the binder
     * arrives.
     */
    public static final Object bindLock = new Object();
    
    /**
     * Volatile because the connection callbacks write it while callers read it outside any lock on
     * the fast path of bindCardAppService.
     */
    public volatile boolean connected = false;

    /**
     * Set under bindLock once bindService has registered the single ServiceConnection.
     */
    private boolean bound = false;
    
    /**
     * Session flag: cleared whenever a remote call answers 1009 or 9912 and set after login
     * succeeds; checkNetAndLogin skips login while it is true, so a session lost without such a
     * code is only noticed on the next failing call.
     */
    public boolean loggedIn = false;
    
    /**
     * Cache filled by getAppNo from the service's card information; applyIssueOrder sets it back
     * to null so the number is read again afterwards.
     */
    public byte[] cardAppNo = null;
    
    /**
     * Binder proxy assigned in onServiceConnected and cleared in onServiceDisconnected;
     * preDownloadApp does not call bindCardAppService, so it expects an earlier operation to have
     * connected the service.
     */
    public CardAppManager cardAppManager = null;
    
    /**
     * Zero-length array used purely as the monitor for getInstance.
     */
    public static final byte[] instanceLock = new byte[0];

    /**
     * Identity key passed to WakeLockDistinctUtil for creating, acquiring and releasing the
     * queryCardInfo wake lock, so all three calls refer to the same entry.
     */
    public static final Object WAKE_LOCK_KEY = new Object();

    public static final String TAG = FMServiceImpl.class.getSimpleName();

    public static final int RESULT_OK = 0;

    /**
     * One of the two return codes that make an operation drop its session, log in again and retry
     * the call once.
     */
    public static final int NEED_LOGIN_CODE = 1009;

    /**
     * Value of LoginInfo.loginResult for which login registers the account and then logs in a
     * second time.
     */
    public static final int LOGIN_RETRY_CODE = 1000;

    /**
     * Mapped to 1 by mapResultCode; counted as an order-state answer by requestRechargeOrder and
     * isPendingIssueCode.
     */
    public static final int ORDER_PENDING_CODE = 1103;

    /**
     * Mapped to 1 by mapResultCode and accepted by isPendingIssueCode, which also reports it as an
     * analytics event; requestRechargeOrder does not include it in its group.
     */
    public static final int ORDER_DONE_CODE = 1104;

    /**
     * Order-state code in both requestRechargeOrder and isPendingIssueCode; mapResultCode leaves
     * it as 1126.
     */
    public static final int ORDER_EXISTS_CODE = 1126;

    /**
     * Besides triggering the relogin retry, this code turns into sub code -2 when it comes back
     * again after the retry, and login and register set -2 when they receive it.
     */
    public static final int INVALID_SESSION_CODE = 9912;

    /**
     * Accepted only by isPendingIssueCode, so applyIssueOrder reports it as sub code 1207 while
     * requestRechargeOrder leaves the sub code unset for it.
     */
    public static final int ISSUE_PENDING_CODE = 1207;

    /**
     * Same config name that getLoginKey reads as a literal.
     */
    public static final String LOGIN_KEY_NAME = "fdw_login_key";

    /**
     * Only stores the application context; no binding happens here, it is deferred to the first
     * bindCardAppService call.
     */
    public FMServiceImpl(Context paramContext)
    {
        this.context = paramContext.getApplicationContext();
    }

    /**
     * Connects to the card app service and blocks the caller until the binder is available, then
     * switches the service channel mode; because it waits on a monitor, it must not run on the
     * thread that delivers onServiceConnected or that callback could never run.
     */
    public final void bindCardAppService()
    {
        // Fast path read outside bindLock; connected is volatile, so a true value also means
        // cardAppManager was assigned before it in the callback.
        if (this.connected)
        {
            return;
        }
        // The service is addressed by action name, and setIntentPackage limits resolution to this
        // application's own package.
        Intent localIntent = new Intent();
        localIntent.setAction("cn.com.melrevik.nfcos.client.service.huawei.NfcosService4Huawei");
        ActivityUtil.setIntentPackage(localIntent, this.context.getPackageName());
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not running. Only
        // the first call that finds connected false registers a ServiceConnection.
        synchronized (bindLock)
        {
            if (!this.bound)
            {
                // The ServiceConnection is anonymous and created only when bound is false, so one
                // connection object serves all later reconnections delivered by the framework.
                this.bound = this.context.bindService(localIntent, new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName paramAnonymousComponentName, IBinder paramAnonymousIBinder)
            {
                // asInterface wraps the raw binder in the CardAppManager proxy; it is stored
                // before connected is set so a thread released by the flag never sees a null
                // proxy.
                FMServiceImpl.this.cardAppManager = CardAppManager.Stub.asInterface(paramAnonymousIBinder);
                // connected is set and notifyAll is called under bindLock so a waiter cannot check
                // the flag, miss the notification and sleep forever; notifyAll wakes every caller
                // blocked in the wait loop.
                synchronized (FMServiceImpl.bindLock)
                {
                    FMServiceImpl.this.connected = true;
                    FMServiceImpl.bindLock.notifyAll();
                }
                
            }
            
            @Override
            public void onServiceDisconnected(ComponentName paramAnonymousComponentName)
            {
                // Clearing connected without notifying means the next bindCardAppService call
                // waits for the framework to reconnect. cardAppManager stays null until that happens.
                FMServiceImpl.this.cardAppManager = null;
                FMServiceImpl.this.connected = false;
            }
        }, Context.BIND_AUTO_CREATE);
            }
            // When bindService returned false, bound stays false so the next call attempts the
            // bind again, and switchMode2OMA is skipped for this call.
            if (!this.bound)
            {
                LogC.e(TAG, TAG + ", bindNfcosService bindService failed");
                return;
            }
            // Block until the service connection callback reports the binder.
            try
            {
                // The loop re-checks connected after each wake-up, covering spurious wake-ups;
                // wait releases bindLock so the connection callback can acquire it.
                while (!this.connected)
                {
                    bindLock.wait();
                }
            }
            catch (InterruptedException localInterruptedException)
            {
                // After an interrupt the method still goes on to switchMode2OMA, which checks
                // cardAppManager for null before using it.
                LogC.e(TAG, TAG + ", bindNfcosService InterruptedException");

            }
        }
        // Reached only by calls that found connected false on entry and had a successful bind, so
        // the mode switch is not repeated on the fast path.
        switchMode2OMA();
    }

    /**
     * Sends the message to the segmented analytics reporter under a fixed event name; every
     * failure path in this class funnels through here.
     */
    public final void reportFailure(String paramString)
    {
        HianalyticsUtil.reportSegmented("FuDan_log", paramString);
    }

    /**
     * Lazily creates the single instance with double-checked locking; the context is only used on
     * the first call, later callers' contexts are ignored.
     */
    public static FMService getInstance(Context paramContext)
    {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new FMServiceImpl(paramContext);
                }
            }
        }
        return instance;
    }

    @Override
    public FMBaseResponse recharge(RechargeOrDoUnsolvedOrderRequest paramRechargeOrDoUnsolvedOrderRequest)
    {
        FMBaseResponse localFMBaseResponse = new FMBaseResponse();
        // A null request or empty order data returns the fresh response without touching the
        // service, so the caller gets whatever default codes FMBaseResponse starts with.
        if ((paramRechargeOrDoUnsolvedOrderRequest == null) || (paramRechargeOrDoUnsolvedOrderRequest.orderData == null) || (paramRechargeOrDoUnsolvedOrderRequest.orderData.length == 0))
        {
            LogC.e(TAG, TAG + ", recharge illegal params");
            return localFMBaseResponse;
        }
        // checkNetAndLogin writes its failure codes into the same response object that is returned
        // here.
        if (!checkNetAndLogin(localFMBaseResponse))
        {
            LogC.e(TAG, TAG + ", checkNetAndIslogin is false");
            return localFMBaseResponse;
        }
        byte[] arrayOfByte = paramRechargeOrDoUnsolvedOrderRequest.orderData;
        // getAppNo takes APDU_LOCK itself and is called before this method takes it; the result
        // may be null when the service could not report an application number.
        byte[] arrayOfByte2 = getAppNo();
        synchronized (IAPDUService.APDU_LOCK)
        {
            try
            {
                // doRecharge builds and returns a new response; if it throws, the response created
                // at the top of this method is the one returned.
                localFMBaseResponse = doRecharge(arrayOfByte, arrayOfByte2);
            }
            catch (RemoteException localRemoteException)
            {
                LogC.e(TAG, TAG + ", recharge RemoteException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl recharge fail, RemoteException.");
            }
            catch (IllegalStateException localIllegalStateException)
            {
                LogC.e(TAG, TAG + ", recharge IllegalStateException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl recharge fail, IllegalStateException.");
            }
            catch (NoSuchElementException localNoSuchElementException)
            {
                LogC.e(TAG, TAG + ", recharge NoSuchElementException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl recharge fail, NoSuchElementException.");
            }
            catch (SecurityException localSecurityException)
            {
                LogC.e(TAG, TAG + ", recharge SecurityException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl recharge fail, SecurityException.");
            }
            catch (Exception localException)
            {
                LogC.e(TAG, TAG + ", recharge Exception");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl recharge fail, Exception.");

            }
            // The failure report is made while APDU_LOCK is still held, and covers both service
            // errors and caught exceptions.
            if (localFMBaseResponse.getResultCode() != 0) {
                reportFailure("FMServiceImpl recharge fail, resultCode: " + localFMBaseResponse.getResultCode());
            }
            return localFMBaseResponse;
        }
    }

    @Override
    public QueryMainOrderResponse queryMainOrder(QueryMainOrderRequest paramQueryMainOrderRequest)
    {
        QueryMainOrderResponse localQueryMainOrderResponse = new QueryMainOrderResponse();
        // Only null is rejected for the order id; an empty array is passed to the service.
        if ((paramQueryMainOrderRequest == null) || (paramQueryMainOrderRequest.getOrderId() == null))
        {
            LogC.e(TAG, TAG + ", queryMainOrders illegal params");
            return localQueryMainOrderResponse;
        }
        if (!checkNetAndLogin(localQueryMainOrderResponse)) {
            return localQueryMainOrderResponse;
        }
        byte[] arrayOfByte = paramQueryMainOrderRequest.getOrderId();
        NfcosMainOrder localNfcosMainOrder = new NfcosMainOrder();
        // This query runs without APDU_LOCK, unlike recharge and the issue calls.
        try
        {
            // bytesToString writes signed decimal bytes without separators, e.g. {1, -2} becomes
            // "1-2".
            String str = " orderId: " + bytesToString(arrayOfByte);
            int i = this.cardAppManager.queryMainOrder(arrayOfByte, localNfcosMainOrder);
            localQueryMainOrderResponse.setFmCode(i);
            LogC.info(TAG, TAG + ", queryMainOrder returnCode=" + i);
            if (i == 0)
            {
                localQueryMainOrderResponse.setSubCode(0);
                localQueryMainOrderResponse.mainOrder = localNfcosMainOrder;
            }
            else if ((i == NEED_LOGIN_CODE) || (i == INVALID_SESSION_CODE))
            {
                this.loggedIn = false;
                if (login(localQueryMainOrderResponse))
                {
                    this.loggedIn = true;
                    // The retry reuses the same NfcosMainOrder, so the order is only attached to
                    // the response when the second call returns 0.
                    i = this.cardAppManager.queryMainOrder(arrayOfByte, localNfcosMainOrder);
                    localQueryMainOrderResponse.setFmCode(i);
                    LogC.info(TAG, TAG + ", queryMainOrders returnCode=" + i);
                    if (i == 0)
                    {
                        localQueryMainOrderResponse.setSubCode(0);
                        localQueryMainOrderResponse.mainOrder = localNfcosMainOrder;
                    }
                    else if (i == INVALID_SESSION_CODE)
                    {
                        // -2 is the same sub code checkNetAndLogin uses for no network; other
                        // retry failures leave the sub code unset and only the fm code records the
                        // answer.
                        localQueryMainOrderResponse.setSubCode(-2);
                    }
                }
            }
            LogC.infoWithFlag(TAG, "FMServiceImpl queryMainOrder: returnCode= " + String.valueOf(i), true);
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryMainOrder: " + "entryParameter= " + str + " returnCode= " + String.valueOf(i));
        }
        catch (RemoteException localRemoteException)
        {
            LogC.e(TAG, TAG + ", queryMainOrders RemoteException");
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryMainOrder fail, " + "RemoteException.");
        }
        // Checked after the try block so both remote error codes and a RemoteException lead to a
        // failure report.
        if (localQueryMainOrderResponse.getResultCode() != 0) {
            reportFailure("FMServiceImpl queryMainOrder fail, resultCode: " + localQueryMainOrderResponse.getResultCode());
        }
        return localQueryMainOrderResponse;
    }

    @Override
    public FMBaseResponse refund(RefundRequest paramRefundRequest)
    {
        FMBaseResponse localFMBaseResponse = new FMBaseResponse();

        // Invalid input returns immediately; unlike recharge, no failure report is sent for a
        // refund that fails.
        if ((paramRefundRequest == null) || (paramRefundRequest.orderData == null) || (paramRefundRequest.orderData.length == 0))
        {
            LogC.e(TAG, TAG + ", refund illegal params");
            return localFMBaseResponse;
        }
        if (!checkNetAndLogin(localFMBaseResponse))
        {
            LogC.e(TAG, TAG + ", checkNetAndIslogin is false");
            return localFMBaseResponse;
        }
        byte[] arrayOfByte = paramRefundRequest.orderData;

        // doRefund runs outside APDU_LOCK and writes directly into this response object, so any
        // codes set before an exception stay in the returned response.
        try
        {
            doRefund(localFMBaseResponse, arrayOfByte);
        }
        catch (RemoteException localRemoteException)
        {
            LogC.e(TAG, TAG + ", refund RemoteException");
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl doRefund fail, RemoteException.");
        }
        catch (IllegalStateException localIllegalStateException)
        {
            LogC.e(TAG, TAG + ", refund IllegalStateException");
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl doRefund fail, IllegalStateException.");
        }
        catch (NoSuchElementException localNoSuchElementException)
        {
            LogC.e(TAG, TAG + ", refund NoSuchElementException");
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl doRefund fail, NoSuchElementException.");
        }
        catch (SecurityException localSecurityException)
        {
            LogC.e(TAG, TAG + ", refund SecurityException");
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl doRefund fail, SecurityException.");
        }
        catch (Exception localException)
        {
            LogC.e(TAG, TAG + ", refund Exception");
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl doRefund fail, Exception.");

        }
        return localFMBaseResponse;
    }

    @Override
    public MainOrderResponse applyRechargeOrder(ApplyRechargeOrderRequest paramApplyRechargeOrderRequest)
    {
        MainOrderResponse localMainOrderResponse = new MainOrderResponse();
        // Only the activation code is validated here; amount and mode are passed through as given.
        if ((paramApplyRechargeOrderRequest == null) || (paramApplyRechargeOrderRequest.getActCode() == null) || (paramApplyRechargeOrderRequest.getActCode().length == 0))
        {
            LogC.e(TAG, TAG + ", applyRechargeOrder illegal params");
            return localMainOrderResponse;
        }
        if (!checkNetAndLogin(localMainOrderResponse)) {
            return localMainOrderResponse;
        }
        // requestRechargeOrder fills and returns the same response object it receives.
        return requestRechargeOrder(paramApplyRechargeOrderRequest, localMainOrderResponse);
    }

    @Override
    public FMBaseResponse installAndPersonalizeApplet(DoIssueRequest paramDoIssueRequest)
    {
        FMBaseResponse localFMBaseResponse = new FMBaseResponse();
        // Requires non-empty order data and a non-empty seid.
        if (!isValidDoIssueRequest(paramDoIssueRequest))
        {
            LogC.e(TAG, TAG + ", installAndPersonalizeApplet illegal params");
            return localFMBaseResponse;
        }
        if (!checkNetAndLogin(localFMBaseResponse)) {
            return localFMBaseResponse;
        }
        byte[] arrayOfByte1 = paramDoIssueRequest.orderData;
        byte[] arrayOfByte2 = paramDoIssueRequest.seid;
        // The issue call runs under APDU_LOCK so no other holder of that lock can interleave with
        // it.
        synchronized (IAPDUService.APDU_LOCK)
        {
            try
            {
                // The seid is masked in the log text while the order bytes are written in decimal
                // form.
                String str = " seid: *** order: " + bytesToString(arrayOfByte1);
                // The fourth argument is null on both attempts; the byte constant 1 is passed
                // unchanged on both.
                int i = this.cardAppManager.doIssue(arrayOfByte1, (byte) 1, arrayOfByte2, null);
                localFMBaseResponse.setFmCode(i);
                LogC.info(TAG, TAG + ", installAndPersonalizeApplet returnCode=" + i);
                if (i == 0)
                {
                    localFMBaseResponse.setSubCode(0);
                }
                else if ((i == NEED_LOGIN_CODE) || (i == INVALID_SESSION_CODE))
                {
                    this.loggedIn = false;
                    if (login(localFMBaseResponse))
                    {
                        this.loggedIn = true;
                        i = this.cardAppManager.doIssue(arrayOfByte1, (byte) 1, arrayOfByte2, null);
                        localFMBaseResponse.setFmCode(i);
                        LogC.info(TAG, TAG + ", installAndPersonalizeApplet returnCode=" + i);
                        if (i == 0)
                        {
                            localFMBaseResponse.setSubCode(0);
                        }
                        else if (i == INVALID_SESSION_CODE)
                        {
                            localFMBaseResponse.setSubCode(-2);
                        }
                    }
                }
                LogC.debug(TAG, "FMServiceImpl installAndPersonalizeApplet: " + "entryParameter= " + str + " returnCode= " + String.valueOf(i));
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl installAndPersonalizeApplet: " + "entryParameter= " + str + " returnCode= " + String.valueOf(i));
            }
            catch (RemoteException localRemoteException)
            {
                LogC.e(TAG, TAG + ", installAndPersonalizeApplet RemoteException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl installAndPersonalizeApplet fail, RemoteException.");
            }
            catch (IllegalStateException localIllegalStateException)
            {
                LogC.e(TAG, TAG + ", installAndPersonalizeApplet IllegalStateException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl installAndPersonalizeApplet fail, IllegalStateException.");
            }
            catch (NoSuchElementException localNoSuchElementException)
            {
                LogC.e(TAG, TAG + ", installAndPersonalizeApplet NoSuchElementException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl installAndPersonalizeApplet fail, NoSuchElementException.");
            }
            catch (SecurityException localSecurityException)
            {
                LogC.e(TAG, TAG + ", installAndPersonalizeApplet SecurityException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl installAndPersonalizeApplet fail, SecurityException.");
            }
            catch (Exception localException)
            {
                LogC.e(TAG, TAG + ", installAndPersonalizeApplet Exception");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl installAndPersonalizeApplet fail, Exception.");

            }
            // Reported while APDU_LOCK is still held, before the response is returned.
            if (localFMBaseResponse.getResultCode() != 0) {
                reportFailure("FMServiceImpl installAndPersonalizeApplet fail, resultCode: " + localFMBaseResponse.getResultCode());
            }
            return localFMBaseResponse;
        }
    }

    @Override
    public QueryTradeResponse queryTrade()
    {
        // This query binds the service but skips the network and login checks, so it works offline
        // and without a session.
        bindCardAppService();
        QueryTradeResponse localQueryTradeResponse = new QueryTradeResponse();
        CardAppInfo localCardAppInfo = new CardAppInfo();
        synchronized (IAPDUService.APDU_LOCK)
        {
            try
            {
                // Both getInfo arguments are fixed here; queryCardInfo passes its own first
                // argument instead.
                int i = this.cardAppManager.getInfo(4, 1, localCardAppInfo);
                localQueryTradeResponse.setFmCode(i);
                LogC.info(TAG, TAG + ", queryTrade returnCode=" + i);
                // A zero return with a null records list leaves the sub code unset, so the caller
                // sees only the fm code.
                if ((i == 0) && (localCardAppInfo.records != null))
                {
                    localQueryTradeResponse.setSubCode(0);
                    localQueryTradeResponse.records = localCardAppInfo.records;
                }
                // The entry parameters logged are the same constants passed to getInfo.
                String str = " cardType: " + String.valueOf(1) + " type: " + String.valueOf(4);
                LogC.info(TAG, "FMServiceImpl queryTrade: " + "entryParameter= " + str + " returnCode= " + String.valueOf(i));
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryTrade: " + "entryParameter= " + str + " returnCode= " + String.valueOf(i));
            }
            catch (RemoteException localRemoteException)
            {
                LogC.e(TAG, TAG + ", queryTrade RemoteException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryTrade fail, RemoteException.");
            }
            catch (IllegalStateException localIllegalStateException)
            {
                LogC.e(TAG, TAG + ", queryTrade IllegalStateException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryTrade fail, IllegalStateException.");
            }
            catch (NoSuchElementException localNoSuchElementException)
            {
                LogC.e(TAG, TAG + ", queryTrade NoSuchElementException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryTrade fail, NoSuchElementException.");
            }
            catch (SecurityException localSecurityException)
            {
                LogC.e(TAG, TAG + ", queryTrade SecurityException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryTrade fail, SecurityException.");
            }
            catch (Exception localException)
            {
                LogC.e(TAG, TAG + ", queryTrade Exception");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryTrade fail, Exception.");

            }
            if (localQueryTradeResponse.getResultCode() != 0) {
                reportFailure("FMServiceImpl queryTrade fail, resultCode: " + localQueryTradeResponse.getResultCode());
            }
            return localQueryTradeResponse;
        }
    }

    @Override
    public QueryBusinessOrderResponse queryBusinessOrder(QueryBusinessOrderRequest paramQueryBusinessOrderRequest)
    {
        QueryBusinessOrderResponse localQueryBusinessOrderResponse = new QueryBusinessOrderResponse();
        // The order id must be non-null and non-empty, unlike queryMainOrder, which accepts an
        // empty id.
        if ((paramQueryBusinessOrderRequest == null) || (paramQueryBusinessOrderRequest.orderId == null) || (paramQueryBusinessOrderRequest.orderId.length == 0))
        {
            LogC.e(TAG, TAG + ", queryBusinessOrder illegal params");
            return localQueryBusinessOrderResponse;
        }
        if (!checkNetAndLogin(localQueryBusinessOrderResponse))
        {
            LogC.info(TAG, "checkNetAndIslogin is false");
            return localQueryBusinessOrderResponse;
        }
        NfcosBusinessOrder localNfcosBusinessOrder = new NfcosBusinessOrder();
        byte[] arrayOfByte = paramQueryBusinessOrderRequest.orderId;
        // Runs outside APDU_LOCK and catches only RemoteException, so a runtime exception from the
        // service call reaches the caller.
        try
        {
            String str = " orderId: " + bytesToString(arrayOfByte);
            int i = this.cardAppManager.queryBusinessOrder(arrayOfByte, localNfcosBusinessOrder);
            localQueryBusinessOrderResponse.setFmCode(i);
            LogC.info(TAG, TAG + ", queryBusinessOrder returnCode=" + i);
            if (i == 0)
            {
                localQueryBusinessOrderResponse.setSubCode(0);
                localQueryBusinessOrderResponse.businessOrder = localNfcosBusinessOrder;
            }
            else if ((i == NEED_LOGIN_CODE) || (i == INVALID_SESSION_CODE))
            {
                this.loggedIn = false;
                if (login(localQueryBusinessOrderResponse))
                {
                    this.loggedIn = true;
                    i = this.cardAppManager.queryBusinessOrder(arrayOfByte, localNfcosBusinessOrder);
                    localQueryBusinessOrderResponse.setFmCode(i);
                    LogC.info(TAG, TAG + ", queryBusinessOrder returnCode=" + i);
                    if (i == 0)
                    {
                        localQueryBusinessOrderResponse.setSubCode(0);
                        localQueryBusinessOrderResponse.businessOrder = localNfcosBusinessOrder;
                    }
                    else if (i == INVALID_SESSION_CODE)
                    {
                        localQueryBusinessOrderResponse.setSubCode(-2);
                    }
                }
            }
            LogC.debug(TAG, "FMServiceImpl queryBusinessOrder: " + "entryParameter= " + str + " returnCode= " + String.valueOf(i));
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryBusinessOrder: " + "entryParameter= " + str + " returnCode= " + String.valueOf(i));
        }
        catch (RemoteException localRemoteException)
        {
            LogC.e(TAG, TAG + ", queryBusinessOrder RemoteException");
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryBusinessOrder fail, RemoteException.");
        }
        if (localQueryBusinessOrderResponse.getResultCode() != 0) {
            reportFailure("FMServiceImpl queryBusinessOrder fail, resultCode: " + localQueryBusinessOrderResponse.getResultCode());
        }
        return localQueryBusinessOrderResponse;
    }

    @Override
    public FMBaseResponse preDownloadApp(PreTrafficCardRequest paramPreTrafficCardRequest)
    {
        FMBaseResponse localFMBaseResponse = new FMBaseResponse();
        // Only card app type 1 is accepted, and the device model must be non-null.
        if ((paramPreTrafficCardRequest == null) || (paramPreTrafficCardRequest.getCardAppType() != 1) || (paramPreTrafficCardRequest.getDeviceModel() == null) || (paramPreTrafficCardRequest.getSeid().length == 0))
        {
            LogC.e(TAG, TAG + ":preDownloadApp  illegal params");
            return localFMBaseResponse;
        }
        byte[] arrayOfByte = paramPreTrafficCardRequest.getSeid();
        String str = paramPreTrafficCardRequest.getDeviceModel();
        int i = paramPreTrafficCardRequest.getCardAppType();
        // No bind, network or login check is made first; the download relies on cardAppManager
        // being connected already.
        synchronized (IAPDUService.APDU_LOCK)
        {
            try
            {
                int j = this.cardAppManager.appletDownload(i, arrayOfByte, str);
                localFMBaseResponse.setFmCode(j);
                if (j == 0)
                {
                    localFMBaseResponse.setSubCode(0);
                    localFMBaseResponse.setFmCode(j);
                }
                else if ((j == NEED_LOGIN_CODE) || (j == INVALID_SESSION_CODE))
                {
                    this.loggedIn = false;
                    if (login(localFMBaseResponse))
                    {
                        this.loggedIn = true;
                        j = this.cardAppManager.appletDownload(i, arrayOfByte, str);
                        localFMBaseResponse.setFmCode(j);
                        // After the retry the sub code is set to the raw return code, so 0 means
                        // success and any other value passes straight through, unlike the -2
                        // mapping used elsewhere.
                        localFMBaseResponse.setSubCode(j);
                        LogC.info(TAG, TAG + ":preDownloadApp appletDownload returnCode=" + j);
                    }
                }
                // The seid is masked in the logged parameters; device model and card app type are
                // written in clear.
                String str1 = " seid: *** deviceModel: " + str + " cardAppType: " + String.valueOf(i);
                LogC.info(TAG, TAG + " preDownloadApp: " + "entryParameter= " + str1 + " returnCode= " + String.valueOf(j));
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl preDownloadApp: " + "entryParameter= " + str1 + " returnCode= " + String.valueOf(j));
            }
            catch (RemoteException localRemoteException)
            {
                LogC.e(TAG, TAG + ", preDownloadApp RemoteException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl preDownloadApp fail, RemoteException.");
            }
            catch (IllegalStateException localIllegalStateException)
            {
                LogC.e(TAG, TAG + ", preDownloadApp IllegalStateException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl preDownloadApp fail, IllegalStateException.");
            }
            catch (SecurityException localSecurityException)
            {
                LogC.e(TAG, TAG + ", preDownloadApp SecurityException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl preDownloadApp fail, SecurityException.");
            }
            catch (NoSuchElementException localNoSuchElementException)
            {
                LogC.e(TAG, TAG + ", preDownloadApp NoSuchElementException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl preDownloadApp fail, NoSuchElementException.");
            }
            catch (Exception localException)
            {
                LogC.e(TAG, TAG + ", preDownloadApp Exception");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl preDownloadApp fail, Exception.");

            }
            if (localFMBaseResponse.getResultCode() != 0) {
                reportFailure("FMServiceImpl preDownloadApp fail, resultCode: " + localFMBaseResponse.getResultCode());
            }
            return localFMBaseResponse;
        }
    }

    @Override
    public QueryBusinessOrdersResponse queryBusinessOrders(QueryBusinessOrdersRequest paramQueryBusinessOrdersRequest)
    {
        QueryBusinessOrdersResponse localQueryBusinessOrdersResponse = new QueryBusinessOrdersResponse();
        // Rejects a null request or null statuses; type 2 also needs a non-empty seid.
        if (!isValidQueryBusinessOrdersRequest(paramQueryBusinessOrdersRequest))
        {
            LogC.e(TAG, TAG + ", queryBusinessOrders illegal params");
            return localQueryBusinessOrdersResponse;
        }
        if (!checkNetAndLogin(localQueryBusinessOrdersResponse)) {
            return localQueryBusinessOrdersResponse;
        }
        byte[] arrayOfByte = null;
        // Type 2 queries by the seid from the request; every other type queries by the card's
        // application number.
        if (paramQueryBusinessOrdersRequest.getBusinessOrderType() == 2) {
            arrayOfByte = paramQueryBusinessOrdersRequest.getSeid();
        } else {
            arrayOfByte = getAppNo();
        }
        // Only null is caught here; an empty array from the request cannot occur for type 2 after
        // validation, but an empty array from getAppNo is passed on.
        if (arrayOfByte == null)
        {
            LogC.e(TAG, TAG + ", queryBusinessOrders appNoOrSeid == null");
            return localQueryBusinessOrdersResponse;
        }
        try
        {
            // fetchBusinessOrders returns a new response; on an exception the original response
            // from this method is returned instead.
            localQueryBusinessOrdersResponse = fetchBusinessOrders(paramQueryBusinessOrdersRequest, arrayOfByte);
        }
        catch (RemoteException localRemoteException)
        {
            LogC.e(TAG, TAG + ", queryBusinessOrder RemoteException");
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryBusinessOrders fail, RemoteException.");
        }
        catch (RuntimeException localRuntimeException)
        {
            LogC.e(TAG, TAG + ", queryBusinessOrder RuntimeException");
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryBusinessOrders fail, RuntimeException.");
        }
        if (localQueryBusinessOrdersResponse.getResultCode() != 0) {
            reportFailure("FMServiceImpl queryBusinessOrders fail, resultCode: " + localQueryBusinessOrdersResponse.getResultCode());
        }
        return localQueryBusinessOrdersResponse;
    }

    @Override
    public FMBaseResponse transferTrafficCard(TransferTrafficCardRequest paramTransferTrafficCardRequest)
    {
        FMBaseResponse localFMBaseResponse = new FMBaseResponse();
        // A true result means stop; the response already carries whatever codes checkNetAndLogin
        // set.
        if (checkTransferPreconditions(paramTransferTrafficCardRequest, localFMBaseResponse)) {
            return localFMBaseResponse;
        }
        byte[] arrayOfByte1 = paramTransferTrafficCardRequest.getAppManagerCode();
        int i = paramTransferTrafficCardRequest.getCardAppType();
        byte[] arrayOfByte2 = paramTransferTrafficCardRequest.getSeid();
        String str1 = paramTransferTrafficCardRequest.getDeviceModel();
        // The voucher is non-null here because isValidTransferRequest checked it.
        VoucherInfo localVoucherInfo = paramTransferTrafficCardRequest.getVoucherInfo();
        synchronized (IAPDUService.APDU_LOCK)
        {
            try
            {
                int j;
                // The app manager code is written as lowercase hex and the voucher through its
                // toString, while the seid is masked.
                String str2 = " appManagerCode: " + toHexString(arrayOfByte1) + " cardAppType: " + String.valueOf(i) + " seid: *** deviceModel: " + str1 + " voucherInfo: " + localVoucherInfo.toString();
                // moveApp receives the same five values on the first call and on the retry.
                j = this.cardAppManager.moveApp(arrayOfByte1, i, arrayOfByte2, str1, localVoucherInfo);
                localFMBaseResponse.setFmCode(j);
                LogC.info(TAG, TAG + ", transferOutTrafficCard returnCode=" + j);
                if (j == 0)
                {
                    localFMBaseResponse.setSubCode(0);
                }
                else if ((j == NEED_LOGIN_CODE) || (j == INVALID_SESSION_CODE))
                {
                    this.loggedIn = false;
                    if (login(localFMBaseResponse))
                    {
                        this.loggedIn = true;
                        j = this.cardAppManager.moveApp(arrayOfByte1, i, arrayOfByte2, str1, localVoucherInfo);
                        localFMBaseResponse.setFmCode(j);
                        LogC.info(TAG, TAG + ", transferOutTrafficCard returnCode=" + j);
                        if (j == 0)
                        {
                            localFMBaseResponse.setSubCode(0);
                        }
                        else if (j == INVALID_SESSION_CODE)
                        {
                            localFMBaseResponse.setSubCode(-2);
                        }
                    }
                }
                LogC.info(TAG, TAG + " transferTrafficCard: " + "entryParameter= " + str2 + " returnCode= " + String.valueOf(j));
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl transferTrafficCard: " + "entryParameter= " + str2 + " returnCode= " + String.valueOf(j));
            }
            catch (RemoteException localRemoteException)
            {
                LogC.e(TAG, TAG + ", transferOutTrafficCard RemoteException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl transferTrafficCard fail, RemoteException.");
            }
            catch (IllegalStateException localIllegalStateException)
            {
                LogC.e(TAG, TAG + ", transferTrafficCard IllegalStateException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl transferTrafficCard fail, IllegalStateException.");
            }
            catch (NoSuchElementException localNoSuchElementException)
            {
                LogC.e(TAG, TAG + ", transferTrafficCard NoSuchElementException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl transferTrafficCard fail, NoSuchElementException.");
            }
            catch (SecurityException localSecurityException)
            {
                LogC.e(TAG, TAG + ", transferTrafficCard SecurityException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl transferTrafficCard fail, SecurityException.");
            }
            catch (RuntimeException localRuntimeException)
            {
                LogC.e(TAG, TAG + ", transferTrafficCard RuntimeException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl transferTrafficCard fail, RuntimeException.");
            }
            catch (Exception localException)
            {
                LogC.e(TAG, TAG + ", transferTrafficCard Exception");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl transferTrafficCard fail, Exception.");
            }
            if (localFMBaseResponse.getResultCode() != 0) {
                reportFailure("FMServiceImpl transferTrafficCard fail, resultCode: " + localFMBaseResponse.getResultCode());
            }
            return localFMBaseResponse;
        }
    }

    @Override
    public FMBaseResponse doUnsolvedOrder(RechargeOrDoUnsolvedOrderRequest paramRechargeOrDoUnsolvedOrderRequest)
    {
        FMBaseResponse localFMBaseResponse = new FMBaseResponse();
        // Invalid input returns at once without a failure report.
        if ((paramRechargeOrDoUnsolvedOrderRequest == null) || (paramRechargeOrDoUnsolvedOrderRequest.orderData == null) || (paramRechargeOrDoUnsolvedOrderRequest.orderData.length == 0))
        {
            LogC.e(TAG, TAG + ", doUnsolvedOrder illegal params");
            return localFMBaseResponse;
        }
        if (!checkNetAndLogin(localFMBaseResponse))
        {
            LogC.e(TAG, TAG + ", doUnsolvedOrder checkNetAndIslogin is false");
            return localFMBaseResponse;
        }
        byte[] arrayOfByte = paramRechargeOrDoUnsolvedOrderRequest.orderData;
        // Runs under APDU_LOCK but catches only RemoteException, so a runtime exception releases
        // the lock and propagates to the caller.
        synchronized (IAPDUService.APDU_LOCK)
        {
            try
            {
                String str = " order: " + bytesToString(arrayOfByte);
                int i = this.cardAppManager.doUnsolvedOrder(arrayOfByte);
                localFMBaseResponse.setFmCode(i);
                LogC.info(TAG, TAG + ", doUnsolvedOrder returnCode=" + i);
                if (i == 0)
                {
                    localFMBaseResponse.setSubCode(0);
                }
                else if ((i == NEED_LOGIN_CODE) || (i == INVALID_SESSION_CODE))
                {
                    this.loggedIn = false;
                    if (login(localFMBaseResponse))
                    {
                        this.loggedIn = true;
                        i = this.cardAppManager.doUnsolvedOrder(arrayOfByte);
                        localFMBaseResponse.setFmCode(i);
                        LogC.info(TAG, TAG + ", doUnsolvedOrder returnCode=" + i);
                        if (i == 0)
                        {
                            localFMBaseResponse.setSubCode(0);
                        }
                        else if (i == INVALID_SESSION_CODE)
                        {
                            localFMBaseResponse.setSubCode(-2);
                        }
                    }
                }
                LogC.debug(TAG, "FMServiceImpl doUnsolvedOrder: entryParameter= " + str + " returnCode= " + String.valueOf(i));
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl doUnsolvedOrder: " + "entryParameter= " + str + " returnCode= " + String.valueOf(i));
            }
            catch (RemoteException localRemoteException)
            {
                LogC.e(TAG, TAG + ", doUnsolvedOrder RemoteException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl doUnsolvedOrder fail, RemoteException.");
            }

            // Reported while APDU_LOCK is still held.
            if (localFMBaseResponse.getResultCode() != 0) {
                reportFailure("FMServiceImpl doUnsolvedOrder fail, resultCode: " + localFMBaseResponse.getResultCode());
            }
            return localFMBaseResponse;
        }
    }


    /**
     * Reads card details for the given first getInfo argument; no network or login check is done,
     * only binding.
     */
    @Override
    public QueryCardInfoResponse queryCardInfo(int paramInt)
    {
        WakeLockDistinctUtil localWakeLockUtil = WakeLockDistinctUtil.getInstance();
        Context localContext = this.context;
        Object localWakeLockKey = WAKE_LOCK_KEY;
        // The wake lock is created afresh on every call and kept in the wakeLock field only for
        // the duration of this method.
        PowerManager.WakeLock localWakeLock = localWakeLockUtil.createWakeLock(localContext, localWakeLockKey, WAKE_LOCK_TAG);
        this.wakeLock = localWakeLock;
        // The wake lock is acquired before binding, so the device stays awake through a possible
        // wait in bindCardAppService and the remote call; WAIT_TIMEOUT_MS is passed as its
        // timeout.
        WakeLockDistinctUtil.getInstance().acquireWakeLock(localWakeLockKey, localWakeLock, WAIT_TIMEOUT_MS, WAKE_LOCK_TAG);
        bindCardAppService();
        QueryCardInfoResponse localQueryCardInfoResponse = new QueryCardInfoResponse();
        CardAppInfo localCardAppInfo = new CardAppInfo();
        synchronized (IAPDUService.APDU_LOCK)
        {
            try
            {
                // The caller's value selects the query while the second argument is fixed at 1, as
                // in the other getInfo calls.
                int i = this.cardAppManager.getInfo(paramInt, 1, localCardAppInfo);
                localQueryCardInfoResponse.setFmCode(i);
                LogC.info(TAG, TAG + ", queryCardInfo returnCode=" + i);
                if (i == 0)
                {
                    localQueryCardInfoResponse.setSubCode(0);
                    // The card face number becomes the card number and the balance is stored as
                    // the status value.
                    localQueryCardInfoResponse.setCardNo(localCardAppInfo.cardFaceNo);
                    localQueryCardInfoResponse.setStatus(localCardAppInfo.balance);
                    // The application number is rendered as hex then uppercased, e.g. {0x0A, 0xFF}
                    // gives "0aff" and then "0AFF"; a null appNo gives an empty string.
                    String appNoHex = toHexString(localCardAppInfo.appNo).toUpperCase(Locale.getDefault());
                    localQueryCardInfoResponse.setCardType(appNoHex);
                    localQueryCardInfoResponse.setCardInfo(localCardAppInfo.time4Validity);
                }
                String str2 = " cardType: " + String.valueOf(1);
                LogC.info(TAG, TAG + " queryCardInfo: " + "entryParameter= " + str2 + " returnCode= " + String.valueOf(i));
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryCardInfo: " + "entryParameter= " + str2 + " returnCode= " + String.valueOf(i));
            }
            catch (RemoteException localRemoteException)
            {
                LogC.e(TAG, TAG + ", queryCardInfo RemoteException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryCardInfo fail, RemoteException.");
            }
            catch (IllegalStateException localIllegalStateException)
            {
                LogC.e(TAG, TAG + ", queryCardInfo IllegalStateException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryCardInfo fail, IllegalStateException.");
            }
            catch (NoSuchElementException localNoSuchElementException)
            {
                LogC.e(TAG, TAG + ", queryCardInfo NoSuchElementException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryCardInfo fail, NoSuchElementException.");
            }
            catch (SecurityException localSecurityException)
            {
                LogC.e(TAG, TAG + ", queryCardInfo SecurityException");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryCardInfo fail, SecurityException.");
            }
            catch (Exception localException)
            {
                LogC.e(TAG, TAG + ", queryCardInfo Exception");
                BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryCardInfo fail, Exception.");

            }
            if (localQueryCardInfoResponse.getResultCode() != 0) {
                reportFailure("FMServiceImpl queryCardInfo fail, resultCode: " + localQueryCardInfoResponse.getResultCode());
            }
            // The release follows all catches, and the catches absorb every exception, so a failed
            // query still releases the wake lock.
            WakeLockDistinctUtil.getInstance().releaseWakeLock(WAKE_LOCK_KEY, localWakeLock, WAKE_LOCK_TAG);
            this.wakeLock = null;
            return localQueryCardInfoResponse;
        }
    }

    @Override
    public MainOrderResponse applyIssueOrder(ApplyIssueOrderRequest paramApplyIssueOrderRequest)
    {
        MainOrderResponse localMainOrderResponse = new MainOrderResponse();
        // Requires a non-blank module and non-empty seid and activation code.
        if (!isValidApplyIssueRequest(paramApplyIssueOrderRequest))
        {
            LogC.e(TAG, TAG + ", applyIssueOrder illegal params");
            return localMainOrderResponse;
        }
        if (!checkNetAndLogin(localMainOrderResponse)) {
            return localMainOrderResponse;
        }
        NfcosMainOrder localNfcosMainOrder = new NfcosMainOrder();
        int i = paramApplyIssueOrderRequest.getAmount();
        String str1= paramApplyIssueOrderRequest.getModule();
        byte[] arrayOfByte1 = paramApplyIssueOrderRequest.getSeid();
        byte[] arrayOfByte2 = paramApplyIssueOrderRequest.getActCode();
        int j = paramApplyIssueOrderRequest.getMode();
        // Clearing the cache makes the next getAppNo call query the service instead of reusing a
        // number read before this issue request.
        if (this.cardAppNo != null)
        {
            this.cardAppNo = null;
            LogC.info(TAG, TAG + " applyIssueOrder, cardAppNo set null");
        }
        try
        {
            // The activation code is logged in hex and the seid is masked.
            String str2 = " amount: " + String.valueOf(i) + " module: " + str1 + " seid: *** actCode: " + toHexString(arrayOfByte2) + " mode: " + String.valueOf(j);
            int k = this.cardAppManager.applyIssue(1, i, j, arrayOfByte1, str1, arrayOfByte2, localNfcosMainOrder);
            localMainOrderResponse.setFmCode(k);
            LogC.info(TAG, TAG + ", applyIssueOrder returnCode=" + k);
            // The login check is computed before the branches but only used after the success and
            // pending-code cases are ruled out; the two code sets do not overlap.
            boolean bool = (k == NEED_LOGIN_CODE) || (k == INVALID_SESSION_CODE);
            if (k == 0)
            {
                localMainOrderResponse.setSubCode(0);
                localMainOrderResponse.mainOrder = localNfcosMainOrder;
            }
            else if (isPendingIssueCode(k))
            {
                k = mapResultCode(k);
                localMainOrderResponse.setSubCode(k);
            }
            else if (bool)
            {
                this.loggedIn = false;
                if (login(localMainOrderResponse))
                {
                    this.loggedIn = true;
                    k = this.cardAppManager.applyIssue(1, i, j, arrayOfByte1, str1, arrayOfByte2, localNfcosMainOrder);
                    localMainOrderResponse.setFmCode(k);
                    LogC.info(TAG, TAG + ", applyIssueOrder returnCode=" + k);
                    if (k == 0)
                    {
                        localMainOrderResponse.setSubCode(0);
                        localMainOrderResponse.mainOrder = localNfcosMainOrder;
                    }
                    else if (isPendingIssueCode(k))
                    {
                        k = mapResultCode(k);
                        localMainOrderResponse.setSubCode(k);
                    }
                    else if (k == INVALID_SESSION_CODE)
                    {
                        localMainOrderResponse.setSubCode(-2);
                    }
                }
            }
            LogC.info(TAG, "FMServiceImpl applyIssueOrder: " + "entryParameter= " + str2 + " returnCode= " + String.valueOf(k));
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl applyIssueOrder: " + "entryParameter= " + str2 + " returnCode= " + String.valueOf(k));
        }
        catch (RemoteException localRemoteException)
        {
            LogC.e(TAG, TAG + ", applyIssueOrder RemoteException");
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl applyIssueOrder fail, RemoteException.");
        }
        if (localMainOrderResponse.getResultCode() != 0) {
            reportFailure("FMServiceImpl applyIssueOrder fail, resultCode: " + localMainOrderResponse.getResultCode());
        }
        return localMainOrderResponse;
    }

    /**
     * Asks the service to switch its channel mode using the eSE type reported by ESEInfoManager;
     * failures are logged and reported but never thrown.
     */
    public final void switchMode2OMA()
    {
        try
        {
            // getEseType returns -1 when the open mobile channel query failed.
            int i = ESEInfoManager.getInstance(this.context).getEseType();
            String str;
            // The -1 case is logged with metadata but does not stop the method: -1 is still passed
            // to switchMode2OMA below.
            if (-1 == i)
            {
                str = "switchMode2OMA query open mobile channel failed.";
                HashMap<String, String> localObject = new HashMap<>();
                localObject.put("fail_reason", str);
                localObject.put("fail_code", "switchMode2OMA channel=-1");
                LogC.logWithMetadata(TAG, 907125853, (Map) localObject, str, false, false);
            }
            // Without a binder, for example after an interrupted wait in bindCardAppService, the
            // switch is skipped silently.
            if (this.cardAppManager != null)
            {
                // The remote return code replaces the eSE type in i, and any nonzero value is
                // reported as a failure.
                i = this.cardAppManager.switchMode2OMA(i, 1);
                str = "FMServiceImpl, switchMode2OMA returnCode=" + i;
                LogC.debug(TAG, str);
                if (i != 0) {
                    reportFailure(str);
                }
            }

        }
        catch (RemoteException localRemoteException)
        {
            HashMap<String, String> metadata = new HashMap<>();
            metadata.put("fail_reason", "FMServiceImpl, switchMode2OMA RemoteException . ");
            metadata.put("fail_code", "switchMode2OMA RemoteException");
            LogC.logWithMetadata(TAG, 907125853, metadata, "FMServiceImpl, switchMode2OMA RemoteException . ", false, false);
            reportFailure("FMServiceImpl, switchMode2OMA RemoteException . ");
        }
        catch (IllegalStateException localIllegalStateException)
        {
            HashMap<String, String> metadata = new HashMap<>();
            metadata.put("fail_reason", "FMServiceImpl, switchMode2OMA IllegalStateException . ");
            metadata.put("fail_code", "switchMode2OMA IllegalStateException");
            LogC.logWithMetadata(TAG, 907125853, metadata, "FMServiceImpl, switchMode2OMA IllegalStateException . ", false, false);
            reportFailure("FMServiceImpl, switchMode2OMA IllegalStateException . ");
        }
    }

    /**
     * isEmptyWithTrim with true treats a whitespace-only module as empty; both byte arrays must be
     * non-null and non-empty.
     */
    public final boolean isValidApplyIssueRequest(ApplyIssueOrderRequest paramApplyIssueOrderRequest) {
        return (paramApplyIssueOrderRequest != null) && (!StringUtil.isEmptyWithTrim(paramApplyIssueOrderRequest.getModule(), true))
                && (paramApplyIssueOrderRequest.getSeid() != null) && (paramApplyIssueOrderRequest.getSeid().length != 0)
                && (paramApplyIssueOrderRequest.getActCode() != null) && (paramApplyIssueOrderRequest.getActCode().length != 0);
    }

    /**
     * Encodes bytes as lowercase hex with two digits each, e.g. {-1, 5} gives "ff05"; null gives
     * an empty string.
     */
    public final String toHexString(byte[] paramArrayOfByte)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        if (paramArrayOfByte == null) {
            return localStringBuilder.toString();
        }
        byte[] arrayOfByte = paramArrayOfByte;
        int i = paramArrayOfByte.length;
        for (int j = 0; j < i; j++)
        {
            byte currentByte = arrayOfByte[j];
            // Masking with 0xFF turns a negative byte into 0 to 255, so -1 prints as "ff" rather
            // than a sign-extended int.
            String str = Integer.toHexString(currentByte & 0xFF);
            // Single-digit values get a leading zero, so 5 becomes "05" and every byte takes
            // exactly two characters.
            if (str.length() == 1) {
                str = "0" + str;
            }
            localStringBuilder.append(str);
        }
        return localStringBuilder.toString();
    }

    /**
     * Concatenates each byte's signed decimal value with no separator, e.g. {-1, 5} gives "-15";
     * the text cannot be split back into bytes, it only serves the logs.
     */
    public final String bytesToString(byte[] paramArrayOfByte)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        if (paramArrayOfByte != null)
        {
            byte[] arrayOfByte = paramArrayOfByte;
            int i = paramArrayOfByte.length;
            for (int j = 0; j < i; j++)
            {
                byte currentByte = arrayOfByte[j];
                localStringBuilder.append(currentByte);
            }
        }
        return localStringBuilder.toString();
    }

    /**
     * Returns true when the transfer must stop: either the request is invalid or the network/login check failed.
     */
    public final boolean checkTransferPreconditions(TransferTrafficCardRequest paramTransferTrafficCardRequest, FMBaseResponse paramFMBaseResponse)
    {
        if (!isValidTransferRequest(paramTransferTrafficCardRequest))
        {
            LogC.e(TAG, TAG + ", applyRechargeOrder illegal params");
            return true;
        }
        // checkNetAndLogin returns true when ready, so the result is inverted to match this
        // method's stop-on-true contract.
        return !checkNetAndLogin(paramFMBaseResponse);
    }

    /**
     * Returns true when the network is up and a session exists; failure codes are written into the
     * given response for the caller to return.
     */
    public final boolean checkNetAndLogin(FMBaseResponse paramFMBaseResponse)
    {
        // The network is checked first, so offline callers get sub code -2 without binding or
        // logging in.
        if (!NetworkUtil.isNetworkConnected(this.context))
        {
            LogC.warn(TAG, TAG + ", applyRechargeOrder no network");
            paramFMBaseResponse.setSubCode(-2);
            return false;
        }
        // Binding may block until the service connects; the login below depends on cardAppManager
        // being set.
        bindCardAppService();
        // With loggedIn already true no remote call is made, so a stale session is only found when
        // an operation returns 1009 or 9912.
        if (!this.loggedIn)
        {
            if (login(paramFMBaseResponse))
            {
                this.loggedIn = true;
            }
            else
            {
                LogC.warn(TAG, TAG + " checkNetAndIslogin, " + "login(response) is error");
                return false;
            }
        }
        return true;
    }

    /**
     * Fetches one page of business orders; the caller supplies the seid or application number and
     * handles exceptions.
     */
    public final QueryBusinessOrdersResponse fetchBusinessOrders(QueryBusinessOrdersRequest paramQueryBusinessOrdersRequest, byte[] paramArrayOfByte)
            throws RemoteException
    {
        QueryBusinessOrdersResponse localQueryBusinessOrdersResponse = new QueryBusinessOrdersResponse();
        ArrayList<NfcosBusinessOrder> localArrayList = new ArrayList<>();
        int i = paramQueryBusinessOrdersRequest.getStart();
        int[] arrayOfInt = paramQueryBusinessOrdersRequest.getOrderStatuses();
        int j = paramQueryBusinessOrdersRequest.getBusinessOrderType();
        // The page size 10 and the constant 1 are passed unchanged on both attempts; results are
        // added to localArrayList by the service.
        int m = this.cardAppManager.queryBusinessOrders(i, 10, 1, arrayOfInt, j, paramArrayOfByte, localArrayList);
        localQueryBusinessOrdersResponse.setFmCode(m);
        LogC.info(TAG, TAG + ", queryBusinessOrder returnCode=" + m);
        if (m == 0)
        {
            localQueryBusinessOrdersResponse.setSubCode(0);
            // The list is attached only on a zero return, so callers see null business orders on
            // failure.
            localQueryBusinessOrdersResponse.businessOrders = localArrayList;
        }
        else if ((m == NEED_LOGIN_CODE) || (m == INVALID_SESSION_CODE))
        {
            this.loggedIn = false;
            if (login(localQueryBusinessOrdersResponse))
            {
                this.loggedIn = true;
                m = this.cardAppManager.queryBusinessOrders(i, 10, 1, arrayOfInt, j, paramArrayOfByte, localArrayList);
                localQueryBusinessOrdersResponse.setFmCode(m);
                LogC.info(TAG, TAG + ", queryBusinessOrder returnCode=" + m);
                if (m == 0)
                {
                    localQueryBusinessOrdersResponse.setSubCode(0);
                    localQueryBusinessOrdersResponse.businessOrders = localArrayList;
                }
                else if (m == INVALID_SESSION_CODE)
                {
                    localQueryBusinessOrdersResponse.setSubCode(-2);
                }
            }
            else
            {
                LogC.info(TAG, TAG + ", queryBusinessOrder login(response) is false");
            }
        }
        // The identifier argument is masked while start, page size, statuses and type are logged.
        String str = " start: " + String.valueOf(i) + " queryScope: " + String.valueOf(10) + " orderStatuses: " + Arrays.toString(arrayOfInt) + " businessOrderType: " + String.valueOf(j) + " appNoOrSeid: ***";
        LogC.info(TAG, "FMServiceImpl queryBusinessOrders: " + "entryParameter= " + str + " returnCode= " + String.valueOf(m));
        BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl queryBusinessOrders: " + "entryParameter= " + str + " returnCode= " + String.valueOf(m));
        return localQueryBusinessOrdersResponse;
    }

    /**
     * Logs in to the card app service; on result code 1000 the user is registered first and login is retried.
     */
    public final boolean login(FMBaseResponse paramFMBaseResponse)
    {
        // bool stays false unless a path below sets it, so exceptions and unhandled codes all end
        // as a failed login.
        boolean bool = false;
        String str = NFCAccountManager.getAccountName2();
        LoginInfo localLoginInfo = new LoginInfo();
        try
        {
            // The same account name and key are used for the first login, the registration and the
            // second login.
            String str1 = getLoginKey();
            int i = this.cardAppManager.login(str, str1, localLoginInfo);
            paramFMBaseResponse.setFmCode(i);
            LogC.info(TAG, TAG + ", login returnCode=" + i + ",loginInfo.loginResult=" + localLoginInfo.loginResult);
            // Success needs both a zero return code and a zero loginResult; a zero return with any
            // loginResult other than 0 or 1000 fails without setting a message.
            if (i == 0)
            {
                if (localLoginInfo.loginResult == 0)
                {
                    bool = true;
                    paramFMBaseResponse.setMessage("login Success, login result code : " + localLoginInfo.loginResult);
                }
                else if (localLoginInfo.loginResult == LOGIN_RETRY_CODE)
                {
                    if (register(paramFMBaseResponse))
                    {
                        i = this.cardAppManager.login(str, str1, localLoginInfo);
                        paramFMBaseResponse.setFmCode(i);
                        LogC.info(TAG, TAG + ", login returnCode=" + i + ",loginCode=" + localLoginInfo.loginResult);
                        if ((i != 0) || (localLoginInfo.loginResult != 0))
                        {
                            bool = false;
                            paramFMBaseResponse.setMessage("login Failed, login result code : " + localLoginInfo.loginResult);
                        }
                        else
                        {
                            bool = true;
                            paramFMBaseResponse.setMessage("login Success, login result code : " + localLoginInfo.loginResult);
                        }
                    }
                    else
                    {
                        bool = false;
                    }
                }
            }
            else if (i == INVALID_SESSION_CODE)
            {
                bool = false;
                paramFMBaseResponse.setMessage("login Failed, invalid session");
                paramFMBaseResponse.setSubCode(-2);
            }
            else
            {
                bool = false;
                paramFMBaseResponse.setMessage("login Failed, login result code : " + localLoginInfo.loginResult);
            }
        }
        catch (RemoteException localRemoteException)
        {
            LogC.e(TAG, TAG + ", login RemoteException");
        }
        catch (Throwable localThrowable)
        {
            LogC.e(TAG, TAG + ", login error");
        }

        // Every failed login is reported with the last loginResult, which stays at LoginInfo's
        // initial value if the remote call never filled it.
        if (!bool) {
            reportFailure("login Failed, login result code : " + localLoginInfo.loginResult);
        }
        return bool;
    }

    /**
     * Reads the login key from common config and, when it is null or empty, reloads the common
     * issuer attributes and reads once more; the result can still be null or empty.
     */
    public final String getLoginKey()
    {
        String loginKey = com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil.getCommonConfig("fdw_login_key");
        if (StringUtil.isNullOrEmpty(loginKey))
        {
            // Reload the common issuer attributes, then read the key again.
            IssuerAttrRepository.loadIssuerAttrs("common");
            loginKey = com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil.getCommonConfig("fdw_login_key");
        }
        return loginKey;
    }

    /**
     * Registers the current account with the login key as its password; returns true only on
     * return code 0.
     */
    public final boolean register(FMBaseResponse FMBaseResponse) {
        UserInfo localUserInfo = new UserInfo();
        localUserInfo.username = NFCAccountManager.getAccountName2();
        // Uses getLoginKey, so registration may also trigger a reload of the common issuer
        // attributes.
        localUserInfo.password = getLoginKey();
        try {
            int i = this.cardAppManager.register(localUserInfo);
            FMBaseResponse.setFmCode(i);
            LogC.info(TAG, TAG + ", register returnCode=" + i);
            if (i == 0) {
                return true;
            }
            // Invalid session sets sub code -2 as in login; any other nonzero code gets a generic
            // message.
            if (i == INVALID_SESSION_CODE) {
                FMBaseResponse.setMessage("register Failed, invalid session");
                FMBaseResponse.setSubCode(-2);
            } else {
                FMBaseResponse.setMessage("register Failed");
            }
        } catch (RemoteException localRemoteException) {
            LogC.e(TAG, TAG + ", register RemoteException");
        }
        // Reached on every failure, including RemoteException, so each failed registration is
        // reported exactly once.
        reportFailure(TAG + ", register failed");
        return false;
    }

    /**
     * Applies for a recharge order and writes the outcome into the response it receives, which is
     * also what it returns.
     */
    public final MainOrderResponse requestRechargeOrder(ApplyRechargeOrderRequest paramApplyRechargeOrderRequest, MainOrderResponse paramMainOrderResponse) {
        MainOrderResponse localMainOrderResponse = paramMainOrderResponse;
        NfcosMainOrder localNfcosMainOrder = new NfcosMainOrder();
        int i = paramApplyRechargeOrderRequest.getAmount();
        int j = paramApplyRechargeOrderRequest.getMode();
        byte[] arrayOfByte1 = getAppNo();
        // A missing application number is sent as an empty array rather than null.
        if (arrayOfByte1 == null) {
            arrayOfByte1 = new byte[0];
        }
        byte[] arrayOfByte2 = paramApplyRechargeOrderRequest.getActCode();
        if (arrayOfByte2 == null) {
            arrayOfByte2 = new byte[0];
        }
        try {
            String str = " amount: " + String.valueOf(i) + " mode: " + String.valueOf(j) + " appNo: " + bytesToString(arrayOfByte1) + " actCode: " + toHexString(arrayOfByte2);
            // The first argument is fixed at 1 on both attempts.
            int k = this.cardAppManager.apply4OrderEx(1, i, j, arrayOfByte1, arrayOfByte2, localNfcosMainOrder);
            localMainOrderResponse.setFmCode(k);
            LogC.info(TAG, TAG + ", applyRechargeOrder returnCode=" + k);
            // Only codes 6, 1126 and 1103 count as order-state answers here; 1104 and 1207 fall to
            // the other branches and leave the sub code unset.
            boolean bool = (k == ISSUE_FAILED_CODE) || (k == ORDER_EXISTS_CODE) || (k == ORDER_PENDING_CODE);
            if (k == 0) {
                localMainOrderResponse.setSubCode(0);
                localMainOrderResponse.mainOrder = localNfcosMainOrder;
            } else if (bool) {
                // mapResultCode turns 1103 into 1 and leaves 6 and 1126 unchanged, e.g. 1126 gives
                // sub code 1126.
                localMainOrderResponse.setSubCode(mapResultCode(k));
            } else if ((k == NEED_LOGIN_CODE) || (k == INVALID_SESSION_CODE)) {
                this.loggedIn = false;
                if (login(localMainOrderResponse)) {
                    this.loggedIn = true;
                    k = this.cardAppManager.apply4OrderEx(1, i, j, arrayOfByte1, arrayOfByte2, localNfcosMainOrder);
                    localMainOrderResponse.setFmCode(k);
                    LogC.info(TAG, TAG + ", applyRechargeOrder returnCode=" + k);
                    bool = (k == ISSUE_FAILED_CODE) || (k == ORDER_EXISTS_CODE) || (k == ORDER_PENDING_CODE);
                    if (k == 0) {
                        localMainOrderResponse.setSubCode(0);
                        localMainOrderResponse.mainOrder = localNfcosMainOrder;
                    } else if (bool) {
                        localMainOrderResponse.setSubCode(mapResultCode(k));
                    } else if (k == INVALID_SESSION_CODE) {
                        localMainOrderResponse.setSubCode(-2);
                    }
                }
            }
            LogC.info(TAG, "FMServiceImpl applyRechargeOrder: " + "entryParameter= " + str + " returnCode= " + String.valueOf(k));
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl applyRechargeOrder: " + "entryParameter= " + str + " returnCode= " + String.valueOf(k));
        } catch (RemoteException localRemoteException) {
            LogC.e(TAG, TAG + ", applyRechargeOrder RemoteException");
            BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl applyRechargeOrder fail, RemoteException.");
        }
        if (localMainOrderResponse.getResultCode() != 0) {
            reportFailure("FMServiceImpl applyRechargeOrder fail, resultCode: " + localMainOrderResponse.getResultCode());
        }
        return localMainOrderResponse;
    }

    /**
     * Performs the remote recharge and the relogin retry, returning a new response;
     * RemoteException goes to the caller, which holds APDU_LOCK.
     */
    public final FMBaseResponse doRecharge(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2) throws RemoteException {
        boolean bool = true;
        FMBaseResponse localFMBaseResponse = new FMBaseResponse();
        String str = " order: " + bytesToString(paramArrayOfByte1) + " appNo: " + bytesToString(paramArrayOfByte2);
        int j = cardAppManager.recharge(paramArrayOfByte1, paramArrayOfByte2);
        localFMBaseResponse.setFmCode(j);
        LogC.info(TAG, TAG + ", recharge returnCode=" + j);
        // On a first-attempt success the balance report is sent for the issuer stored under the
        // fixed id; the retry's success branch sets sub code 0 without sending that report.
        if (j == 0) {
            // The database lookup can return null, and in that case the balance report is skipped
            // while success is still recorded.
            IssuerInfoItem localIssuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo("t_sh_01");
            LogC.info(TAG, "start report balance and issuerInfo == null is :" + (localIssuerInfoItem == null ? bool : false));
            if (localIssuerInfoItem != null) {
                BusCardCommonUtil.reportBalance(context, -9999, 0, localIssuerInfoItem.getIssuerId(), localIssuerInfoItem.getAid(), localIssuerInfoItem.getProductId());
            }
            localFMBaseResponse.setSubCode(0);
        } else {
            // Any nonzero code other than 1009 or 9912 leaves the sub code unset and goes straight
            // to the logging below.
            if ((j == NEED_LOGIN_CODE) || (j == INVALID_SESSION_CODE)) {
                loggedIn = false;
                if (login(localFMBaseResponse)) {
                    loggedIn = true;
                    j = cardAppManager.recharge(paramArrayOfByte1, paramArrayOfByte2);
                    localFMBaseResponse.setFmCode(j);
                    LogC.info(TAG, TAG + ", recharge returnCode=" + j);
                    if (j == 0) {
                        localFMBaseResponse.setSubCode(0);
                    } else if (j == INVALID_SESSION_CODE) {
                        localFMBaseResponse.setSubCode(-2);
                    }
                } else {
                    LogC.info(TAG, TAG + ", login fail");
                }
            }
        }
        LogC.debug(TAG, "FMServiceImpl recharge: entryParameter= " + str +" returnCode= " + String.valueOf(j));
        BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl recharge: " + "entryParameter= " + str + " returnCode= " + String.valueOf(j));
        return localFMBaseResponse;
    }

    /**
     * Performs the remote refund with one relogin retry, writing codes into the caller's response;
     * RemoteException goes to the caller.
     */
    public final void doRefund(FMBaseResponse FMBaseResponse, byte[] paramArrayOfByte) throws RemoteException {
        String str = " order: " + bytesToString(paramArrayOfByte);
        int i = cardAppManager.doRefund(paramArrayOfByte);
        FMBaseResponse.setFmCode(i);
        LogC.info(TAG, TAG + ", refund returnCode=" + i);
        if (i == 0) {
            FMBaseResponse.setSubCode(0);
        } else {
            if ((i == NEED_LOGIN_CODE) || (i == INVALID_SESSION_CODE)) {
                loggedIn = false;
                if (login(FMBaseResponse)) {
                    loggedIn = true;
                    i = cardAppManager.doRefund(paramArrayOfByte);
                    FMBaseResponse.setFmCode(i);
                    LogC.info(TAG, TAG + ", refund returnCode=" + i);
                    if (i == 0) {
                        FMBaseResponse.setSubCode(0);
                    } else if (i == INVALID_SESSION_CODE) {
                        FMBaseResponse.setSubCode(-2);
                    }
                } else {
                    LogC.info(TAG, TAG + ", login fail");
                    // A failed login returns early, so the return code is not logged or reported
                    // to analytics on this path.
                    return;
                }
            } else {
                // Other nonzero codes only set the fm code; the sub code stays unset.
                LogC.info(TAG, "do nothing");
            }
        }
        LogC.info(TAG, "FMServiceImpl doRefund, returnCode= " + String.valueOf(i));
        BaseHianalyticsUtil.reportDescriptionWithLog(TAG, 2, "FMServiceImpl doRefund: " + "entryParameter= " + str + " returnCode= " + String.valueOf(i));
    }

    /**
     * Maps the pending and done order codes to 1; other codes are returned unchanged.
     */
    public final int mapResultCode(int paramInt) {
        // For example 1103 and 1104 both become 1, while 1126 or 9912 come back unchanged.
        boolean bool = (paramInt == ORDER_PENDING_CODE) || (paramInt == ORDER_DONE_CODE);
        if (bool) {
            paramInt = 1;
        }
        return paramInt;
    }

    /**
     * Returns the card application number, reading it from the service only when the cache is
     * null; the read happens under APDU_LOCK, which is reentrant for a caller already holding it.
     */
    public final byte[] getAppNo() {
        CardAppInfo localCardAppInfo = new CardAppInfo();
        synchronized (IAPDUService.APDU_LOCK) {
            int i;
            // The check and the fill happen in the same lock, so concurrent callers do not both
            // query the service once one has cached a value.
            if (cardAppNo == null)
            {
                try
                {
                    // The first two getInfo arguments are fixed; a nonzero return is reported but
                    // the info is still examined below.
                    i = cardAppManager.getInfo(1, 1, localCardAppInfo);
                    if (i != 0)
                    {
                        reportFailure("FMServiceImpl, getAppNo returnCode" + i);
                    }
                }
                catch (RemoteException localRemoteException)
                {
                    LogC.e(TAG, TAG + ", getAppNo RemoteException");
                    reportFailure("FMServiceImpl, getAppNo RemoteException");
                }
                catch (IllegalStateException localIllegalStateException)
                {
                    LogC.e(TAG, TAG + ", getAppNo IllegalStateException");
                    reportFailure("FMServiceImpl, getAppNo IllegalStateException");
                }
                catch (NoSuchElementException localNoSuchElementException)
                {
                    LogC.e(TAG, TAG + ", getAppNo NoSuchElementException");
                    reportFailure("FMServiceImpl, getAppNo NoSuchElementException");
                }
                catch (SecurityException localSecurityException)
                {
                    LogC.e(TAG, TAG + ", getAppNo SecurityException");
                    reportFailure("FMServiceImpl, getAppNo SecurityException");
                }
                catch (Exception localException)
                {
                    LogC.e(TAG, TAG + ", getAppNo Exception");
                    reportFailure("FMServiceImpl, getAppNo Exception");

                }
                // Only a non-empty number is cached, and a copy is stored so later changes to the
                // info object do not alter the cache.
                if ((localCardAppInfo.appNo != null) && (localCardAppInfo.appNo.length != 0))
                {
                    cardAppNo = localCardAppInfo.appNo.clone();
                }
                else
                {
                    cardAppNo = null;
                }
                LogC.info(TAG, "getAppNo cardappno is null and clone info.appNo");
                // The first fetch returns the info object's own array, which may be null or empty;
                // an empty array is returned but not cached, so the next call asks the service
                // again.
                return localCardAppInfo.appNo;
            }
            LogC.info(TAG, "getAppNo cardappno is not null");
            // Later calls return the cached array itself, not a copy.
            return cardAppNo;
        }
    }

    /**
     * Requires a non-empty app manager code and seid, a nonzero card app type, a non-blank device
     * model and a voucher.
     */
    public final boolean isValidTransferRequest(TransferTrafficCardRequest paramTransferTrafficCardRequest) {
        return (paramTransferTrafficCardRequest != null) && (paramTransferTrafficCardRequest.getAppManagerCode() != null) && (paramTransferTrafficCardRequest.getAppManagerCode().length != 0)
                && (paramTransferTrafficCardRequest.getCardAppType() != 0) && (paramTransferTrafficCardRequest.getSeid() != null) && (paramTransferTrafficCardRequest.getSeid().length != 0)
                && (!StringUtil.isEmptyWithTrim(paramTransferTrafficCardRequest.getDeviceModel(), true)) && (paramTransferTrafficCardRequest.getVoucherInfo() != null);
    }

    /**
     * Both the order data and the seid must be non-null and non-empty.
     */
    public final boolean isValidDoIssueRequest(DoIssueRequest paramDoIssueRequest) {
        return (paramDoIssueRequest != null) && (paramDoIssueRequest.orderData != null) && (paramDoIssueRequest.orderData.length != 0)
                && (paramDoIssueRequest.seid != null) && (paramDoIssueRequest.seid.length != 0);
    }

    /**
     * Rejects a null request or null statuses; the seid is required only for type 2, which is the
     * only type that queries by seid.
     */
    public final boolean isValidQueryBusinessOrdersRequest(QueryBusinessOrdersRequest paramQueryBusinessOrdersRequest) {
        if (paramQueryBusinessOrdersRequest == null) {
            LogC.e(TAG, TAG + " judgeQueryBusinessOrdersRequestValid, request is null");
            return false;
        }
        if (paramQueryBusinessOrdersRequest.getOrderStatuses() == null) {
            LogC.e(TAG, TAG + " judgeQueryBusinessOrdersRequestValid, request.getOrderStatuses() is null");
            return false;
        }
        // Other business order types skip the seid check because queryBusinessOrders uses getAppNo
        // for them.
        if (paramQueryBusinessOrdersRequest.getBusinessOrderType() == 2) {
            if (paramQueryBusinessOrdersRequest.getSeid() == null) {
                LogC.e(TAG, TAG + " judgeQueryBusinessOrdersRequestValid, request.getSeid() is null");
                return false;
            }
            if (paramQueryBusinessOrdersRequest.getSeid().length == 0) {
                LogC.e(TAG, TAG + " judgeQueryBusinessOrdersRequestValid, request.getSeid().length is 0");
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts the five codes listed below; applyIssueOrder uses this to turn them into sub codes
     * through mapResultCode.
     */
    public final boolean isPendingIssueCode(int paramInt) {
        Integer[] arrayOfInteger = new Integer[5];
        arrayOfInteger[0] = Integer.valueOf(ISSUE_PENDING_CODE);
        arrayOfInteger[1] = Integer.valueOf(ISSUE_FAILED_CODE);
        arrayOfInteger[2] = Integer.valueOf(ORDER_EXISTS_CODE);
        arrayOfInteger[3] = Integer.valueOf(ORDER_PENDING_CODE);
        arrayOfInteger[4] = Integer.valueOf(ORDER_DONE_CODE);

        // The list is rebuilt on every call and checked by value, since contains compares boxed
        // Integers with equals.
        List<Integer> localList = Arrays.asList(arrayOfInteger);
        boolean bool = localList.contains(Integer.valueOf(paramInt));
        if (bool) {
            // 1103 and 1104 are also sent as a segmented analytics event each time they are seen,
            // before the result is returned.
            if ((paramInt == ORDER_DONE_CODE) || (paramInt == ORDER_PENDING_CODE)) {
                HianalyticsUtil.reportSegmented("exist_issue_not_exist_ta_order", "FM 1104 order success");
            }
        }
        return bool;
    }
}
