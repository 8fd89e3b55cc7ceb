/*
 * General pass implementation, normally reached through getInstance. Add, add-by-JWT, delete, JWT
 * fetch and update each start a new thread object carrying the callback. The server query goes to
 * ThreadPoolFactory, and only when an account is logged in. queryPass ties these together: it
 * answers from the local pass table first, logging in beforehand when the pass has no user id,
 * then triggers the server query with the same callback. One callback can therefore be invoked
 * more than once. Local reads keep rows with status "1" and use revision as the order column.
 */
package com.huawei.wallet.pass.common.logic.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.common.logic.api.PassOperateApi;
import com.huawei.wallet.pass.common.logic.callback.AddPassCallBack;
import com.huawei.wallet.pass.common.logic.callback.GetPassJwtDataCallBack;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.thread.AddPassByJwtThread;
import com.huawei.wallet.pass.common.logic.thread.AddPassThread;
import com.huawei.wallet.pass.common.logic.thread.DeletePassThread;
import com.huawei.wallet.pass.common.logic.thread.GetPassJwtDataThread;
import com.huawei.wallet.pass.common.logic.thread.QueryPassThread;
import com.huawei.wallet.pass.common.logic.thread.UpdatePassThread;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;

import java.util.List;

public class PassOperateImpl implements PassOperateApi {
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "PassOperateImpl";
    public static volatile PassOperateImpl instance = null;
    public Context context;
    public PassTableOperator tableOperator;

    /**
     * Stores the application context, so the singleton does not retain a shorter-lived context.
     */
    public PassOperateImpl(Context context) {
        this.context = context.getApplicationContext();
        this.tableOperator = new PassTableOperator();
    }

    /**
     * Double-checked locking on the volatile instance; only the first caller's context is ever
     * used.
     */
    public static PassOperateApi getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PassOperateImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Prefixes the message with "PassOperateImpl : " and reports it immediately under the
     * membership detail action key. It is called on the failure paths of the local query.
     */
    public static void reportDetailAction(String str) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_detail_action_info", "PassOperateImpl : " + str);
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void addPass(PassInfo passInfo, PassCallBack passCallBack) {
        new AddPassThread(passInfo, passCallBack, this.context, this.tableOperator).start();
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void addPassByJwt(int i, String str, AddPassCallBack addPassCallBack) {
        new AddPassByJwtThread(i, str, addPassCallBack, this.context).start();
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void deletePass(PassInfo passInfo, PassCallBack passCallBack) {
        LogC.infoWithFlag(TAG, "deletePass start", false);
        new DeletePassThread(passInfo, passCallBack, this.context, this.tableOperator).start();
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void queryPassFromServer(final PassInfo passInfo, final PassCallBack passCallBack) {
        // With no logged-in account the request is dropped, and passCallBack receives nothing from
        // this path.
        if (AccountManager.getInstance().isAccountLogin(this.context)) {
            ThreadPoolFactory.executeByType(10010, TAG, "queryPassFormServer", new QueryPassThread(passInfo, passCallBack, this.context, this.tableOperator));
        }
    }

    /**
     * Reads rows whose passType equals the argument and whose status is "1", using revision as the
     * order column. A null result is logged as an error and reported, but still returned, so
     * queryPass can deliver onSuccess(null).
     */
    public final List<PassInfo> getPassInfoFromDb(String str) {
        List<PassInfo> allItems = this.tableOperator.getAllItems(new String[]{"passType", "status"}, new String[]{str, Integer.toString(1)}, "revision", false);
        if (allItems != null) {
            LogC.infoWithFlag(TAG, "getPassInfoFromDB size is" + allItems.size(), false);
        } else {
            LogC.errorWithFlagRaw(TAG, "getPassInfoFromDB passInfoListReturn is null", false);
            reportDetailAction("getPassInfoFromDB passInfoListReturn is null");
        }
        return allItems;
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void queryPass(final PassInfo passInfo, final PassCallBack passCallBack) {
        LogC.infoWithFlag(TAG, "queryPass begin", false);
        // passInfo must not be null. Its user id only decides whether a login happens first, and
        // its passType selects the rows returned.
        String userId = passInfo.getUserId();
        final String passType = passInfo.getPassType();
        LogC.infoWithFlag(TAG, "queryPass passType : " + passType, false);
        if (TextUtils.isEmpty(userId)) {
            LogC.infoWithFlag(TAG, "queryPass userId is empty", false);
            // Login is asynchronous, so the local result comes from this callback, possibly after
            // queryPassFromServer below has already been submitted.
            AccountManager.getInstance().loginHWAccount(this.context, new AccountLoginCallback() {

                @Override // com.huawei.wallet.logic.account.AccountLoginCallback
                public void onLoginError(int i) {
                    LogC.infoWithFlag(PassOperateImpl.TAG, "queryPass onLoginError errorCode : " + i, false);
                    PassOperateImpl.reportDetailAction("queryPass onLoginError errorCode : " + i);
                    passCallBack.onSuccess(PassOperateImpl.this.getPassInfoFromDb(passType));
                }

                @Override // com.huawei.wallet.logic.account.AccountLoginCallback
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.infoWithFlag(PassOperateImpl.TAG, "queryPass onLoginSuccess", false);
                    passCallBack.onSuccess(PassOperateImpl.this.getPassInfoFromDb(passType));
                }
            });
        } else {
            LogC.infoWithFlag(TAG, "queryPass userId is ok", false);
            passCallBack.onSuccess(getPassInfoFromDb(passType));
        }
        // Runs in both branches once the local answer or the login has been started. For a
        // logged-in account, QueryPassThread receives the same callback and may call it again.
        queryPassFromServer(passInfo, passCallBack);
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void getPassJwtData(String str, GetPassJwtDataCallBack getPassJwtDataCallBack) {
        new GetPassJwtDataThread(str, getPassJwtDataCallBack, this.context).start();
    }

    @Override // com.huawei.wallet.pass.common.logic.api.PassOperateApi
    public void updatePass(PassInfo passInfo, PassCallBack passCallBack) {
        new UpdatePassThread(passInfo, passCallBack, this.context, this.tableOperator).start();
    }

    /**
     * Like getPassInfoFromDb, but also matches srcSystemPassId, and a null result is returned
     * without logging or reporting.
     */
    public List<PassInfo> getPassInfoByTypeAndSrcId(String str, String str2) {
        return this.tableOperator.getAllItems(new String[]{"passType", "srcSystemPassId", "status"}, new String[]{str, str2, Integer.toString(1)}, "revision", false);
    }
}
