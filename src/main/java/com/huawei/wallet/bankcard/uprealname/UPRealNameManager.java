/*
 * Works out whether the user counts as real-name verified for the UP flow by combining two
 * presenter checks. It also submits the account's real-name data in the background, calls the
 * server for real-name info and status, opens the add-card screen and stores a status string.
 * synIsRealName starts both checks through UPRealNameCheckPresenter and blocks on a two-count
 * latch until both view callbacks have stored their results in instance fields, then ANDs them.
 * asynIsRealName runs that blocking check on a pool thread and passes the result to a callback.
 * doRealNameBackground queries the account's real-name data and, only when the query succeeds with
 * a valid card type, submits the name and id number through UPRealNameEditPresenter.
 */
package com.huawei.wallet.bankcard.uprealname;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.pay.util.account.RealNameManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.bankcard.uprealname.listener.UPRealNameResultCallBack;
import com.huawei.wallet.bankcard.uprealname.model.UPRealNameServer;
import com.huawei.wallet.bankcard.uprealname.model.bean.UPAccountAuthStatus;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameInfoGetRequest;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameQueryRequest;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameInfoGetResponse;
import com.huawei.wallet.bankcard.uprealname.model.response.UPRealNameQueryResponse;
import com.huawei.wallet.bankcard.uprealname.presenter.impl.UPRealNameCheckPresenter;
import com.huawei.wallet.bankcard.uprealname.presenter.impl.UPRealNameEditPresenter;
import com.huawei.wallet.bankcard.uprealname.ui.inter.IViewUPRealNameCheck;
import com.huawei.wallet.bankcard.uprealname.ui.inter.IViewUPRealNameEdit;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.concurrent.CountDownLatch;

public class UPRealNameManager {
    public static final Object LOCK;
    public static final String SP_KEY_STATUS = "up_real_name_status";
    public static final String STATUS_REAL_NAME = "1";
    public static final String TAG = "UPRealNameManager";
    public static volatile UPRealNameManager instance;
    /**
     * Written by the check callbacks inside synIsRealName and read there once the latch has
     * opened.
     */
    public boolean accountAuthStatus;
    public Context appContext;
    public boolean upRealNameStatus;

    /**
     * View handed to the edit presenter by doRealNameBackground; display calls do nothing, and
     * only edit errors are logged and reported to analytics.
     */
    public static class MyIViewUPRealNameEdit implements IViewUPRealNameEdit {
        private MyIViewUPRealNameEdit() {
        }

        @Override
        public void showRealNameInfo(String realName, String idCardType, String idCardNum) {
        }

        @Override
        public void showNameAndId(String realName, String id) {
        }

        @Override
        public void showEditError(int result, String msg) {
            // The presenter's result code is put into both the log line and the analytics report.
            String info = "doRealNameBackground realNameApplyResult is " + result;
            LogC.info("UPRealNameManager", info);
            BankHianalyticsUtil.report("UPRealNameManager", info);
        }
    }

    static {
        instance = null;
        LOCK = new Object();
    }

    public UPRealNameManager(Context context) {
        this.upRealNameStatus = false;
        this.accountAuthStatus = false;
        this.appContext = context.getApplicationContext();
    }

    public static UPRealNameManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UPRealNameManager(context);
                }
            }
        }
        return instance;
    }

    public void asynIsRealName(final UPRealNameResultCallBack callBack) {
        LogC.info("UPRealNameManager", "asynIsRealName start");
        // Moves the blocking synIsRealName off the caller's thread; the callback is invoked on the
        // pool thread, and the check still runs when callBack is null.
        ThreadPoolFactory.execute(10010, "UPRealNameManager", "asynIsRealName", new Runnable() {
            public void run() {
                boolean isRealName = UPRealNameManager.this.synIsRealName();
                if (callBack != null) {
                    callBack.onResult(isRealName);
                }
                LogC.info("UPRealNameManager", "asynIsRealName end");
            }
        });
    }

    public void doRealNameBackground() {
        LogC.info("UPRealNameManager", "doRealNameBackground");
        BankHianalyticsUtil.report("UPRealNameManager", "doRealNameBackground start");
        RealNameManager.queryRealName(this.appContext, (result, realName, idCardType, idCardNum) -> {
            String info = "doRealNameBackground queryRealName result is " + result + " cardType is " + idCardType;
            LogC.info("UPRealNameManager", info);
            BankHianalyticsUtil.report("UPRealNameManager", info);
            // A failed query or an invalid id card type ends the flow after the report, and
            // nothing is submitted.
            if (result != 0 || !RealNameManager.isValidCardType(idCardType)) {
                return;
            }
            // A new presenter and view are created on every successful query, and only the name
            // and id number are passed on.
            new UPRealNameEditPresenter(UPRealNameManager.this.appContext, new MyIViewUPRealNameEdit()).submitRealName(realName, idCardNum);
        });
    }

    public UPRealNameInfoGetResponse getRealNameInfoFromServer(UPRealNameInfoGetRequest upRealNameInfoGetRequest) {
        LogC.info("UPRealNameManager", "getRealNameInforomServer start");
        UPRealNameInfoGetResponse response = new UPRealNameServer(this.appContext).getRealNameInfo(upRealNameInfoGetRequest);
        // A null or failed response is only logged and then returned unchanged, so callers must
        // check both null and returnCode themselves.
        if (response == null || response.returnCode != 0) {
            LogC.info("UPRealNameManager", "getRealNameInforomServer error returnCode " + (response != null ? response.returnCode : -99));
        } else {
            LogC.info("UPRealNameManager", "getRealNameInforomServer success ");
        }
        LogC.info("UPRealNameManager", "getRealNameInforomServer end");
        return response;
    }

    public void jumpToAddCard() {
        LogC.info("UPRealNameManager", "jumpToAddCard");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.appContext, InputCardNumActivity.class);
        CardBiInfo biInfo = new CardBiInfo();
        // The simple class name of the current foreground activity is recorded as the entrance in
        // the BI info attached to the intent.
        OpenCUPCardReportUtil.recordEntranceTransfer(biInfo, 500013, MyLifeCycleCallback.getInstance().getCurrentActivity().getClass().getSimpleName(), "");
        safeIntent.putExtra("key_bi_info", biInfo);
        // Started from the application context, not from the current activity.
        SafeStartActivityUtil.startActivity(this.appContext, safeIntent);
    }

    public boolean queryStatusRealNameFromServer() {
        LogC.info("UPRealNameManager", "queryStatusRealNameFromServer start");
        boolean isRealName = false;
        UPRealNameQueryResponse response = new UPRealNameServer(this.appContext).realNameQuery(new UPRealNameQueryRequest());
        // A null response or a non-zero returnCode yields false; otherwise the response's
        // real-name flag is returned.
        if (response == null || response.returnCode != 0) {
            LogC.info("UPRealNameManager", "queryStatusRealNameFromServer error returnCode " + (response != null ? response.returnCode : -99));
        } else {
            LogC.info("UPRealNameManager", "queryStatusRealNameFromServer success status is  " + response.isRealNameFlag());
            isRealName = response.isRealNameFlag();
        }
        LogC.info("UPRealNameManager", "queryStatusRealNameFromServer end isRealName is " + isRealName);
        return isRealName;
    }

    /**
     * Synchronized on the instance, so concurrent callers wait in turn and do not overwrite each
     * other's status fields mid-wait; this monitor is separate from LOCK.
     */
    public synchronized boolean synIsRealName() {
        LogC.info("UPRealNameManager", "synIsRealName start");
        // On the main thread this only logs an error; the method still goes on to block.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogC.error("UPRealNameManager", "UPRealNameManager.synIsRealName can not be invoke in main Thread, it can cause anr");
        }
        // Released once for the real-name status and once for the account auth status
        final CountDownLatch latch = new CountDownLatch(2);
        UPRealNameCheckPresenter presenter = new UPRealNameCheckPresenter(this.appContext, new IViewUPRealNameCheck() {
            @Override
            public void showCheckResult(boolean realNameStatus) {
                LogC.info("UPRealNameManager", "upRealNameStatusResult");
                // Field writes made on the callback's thread are visible to the waiting thread,
                // because countDown happens-before the return from await.
                UPRealNameManager.this.upRealNameStatus = realNameStatus;
                latch.countDown();
            }

            @Override
            public void showAuthStatus(UPAccountAuthStatus authStatus) {
                LogC.info("UPRealNameManager", "accountAuthResult");
                UPRealNameManager.this.accountAuthStatus = authStatus.isAuthorized();
                latch.countDown();
            }
        });
        // Both checks start before the wait; await has no timeout and returns only after both
        // callbacks have counted down or the thread is interrupted.
        presenter.checkRealNameStatus();
        presenter.checkAccountAuthStatus();
        try {
            latch.await();
        } catch (InterruptedException e) {
            // On interruption the method goes on and combines whatever values the two fields hold
            // at that point.
            LogC.info("UPRealNameManager", "synIsRealName InterruptedException");
        }
        // Both checks must pass; e.g. real-name true with account auth false gives false.
        boolean result = this.accountAuthStatus && this.upRealNameStatus;
        LogC.info("UPRealNameManager", "synIsRealName end result is " + result);
        return result;
    }

    public void saveUpRealNameStatus(String status) {
        LogC.info("UPRealNameManager", "updateSPValue");
        // The given string is stored under SP_KEY_STATUS without any checking.
        NFCPreferences.getInstance(this.appContext).putString(SP_KEY_STATUS, status);
    }
}
