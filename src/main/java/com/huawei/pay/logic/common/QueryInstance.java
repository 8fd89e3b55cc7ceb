/*
 * Logs the user in, then runs three queries for a pay flow: system information, phone
 * initialization and wallet balance. Each query reports through an internal main-looper handler,
 * whose messages update resultStates and notify a shared MultiCondition. The condition's
 * completion callback folds the states into a single success or fail message for the caller's
 * handler. executeQuery starts the flow and stores the caller's handler and message codes, which
 * later steps use.
 */
package com.huawei.pay.logic.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.MultiCondition;

public class QueryInstance {
    /**
     * 查询状态，查询中
     */
    public static final int QUERY_STATE_QUERYING = 0;

    /**
     * 查询状态，成功
     */
    public static final int QUERY_STATE_SUCCESS = 1;

    /**
     * 查询状态，失败
     */
    public static final int QUERY_STATE_FAIL = 2;

    /**
     * 查询状态，网络错误
     */
    public static final int QUERY_STATE_NET_ERROR = 3;

    private static final String LOG_TAG = QueryInstance.class.getSimpleName();

    /**
     * 成功的消息
     */
    private int successWhat = 0;

    /**
     * 失败的消息
     */
    private int failWhat = 0;

    /**
     * 多条件等待
     */
    private MultiCondition condition;

    /**
     * 结果分别是手机初始化结果，系统信息查询结果和余额查询结果
     */
    private int[] resultStates = new int[]{0, 0, 0, 0};

    /**
     * 外部的handler
     */
    private Handler handler;

    /**
     * Set when the balance query fails with code 1202, 102 or 900200; onQueryComplete then adds
     * arg1 = 1202 to the fail message.
     */
    private boolean balanceAuthError = false;
    
    /**
     * 内部的handler
     */
    private QueryHandler queryHandler = new QueryHandler(Looper.getMainLooper(),
            this);

    /**
     * Holds an explicit reference to its QueryInstance and forwards every message it receives on
     * the main looper to dispatchMessage, so all result-state updates happen on the main thread.
     */
    static class QueryHandler extends Handler {
        private QueryInstance queryInstance;

        public QueryHandler(Looper looper, QueryInstance queryInstance) {
            super(looper);
            this.queryInstance = queryInstance;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (queryInstance != null) {
                queryInstance.dispatchMessage(msg);
            }
        }
    }

    /**
     * Each result is stored as 1 for success or -1 for failure in its resultStates slot (0 phone
     * init, 1 system info, 2 balance). notifyCondition then gets that query's flag: 256, 1 or 16.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            // 系统信息查询完成
            case 4097:
                LogC.i(LOG_TAG, "query system info complete.", false);
                // System info counts as success only if the dictionary is filled once the message
                // arrives, since the query sends the same code for both outcomes.
                if (SystemInfoUtil.isDicEmpty()) {
                    resultStates[1] = -1;
                } else {
                    resultStates[1] = 1;
                }
                notifyCondition(1);
                break;
            // 初始化手机成功
            case 65568:
                LogC.i(LOG_TAG, "init phone success.", false);
                resultStates[0] = 1;
                notifyCondition(256);
                break;
            // 初始化手机失败
            case 65569:
                LogC.i(LOG_TAG, "init phone fail.", false);
                resultStates[0] = -1;
                notifyCondition(256);
                break;
            // 余额查询成功
            case 65584:
                LogC.i(LOG_TAG, "query balance success.", false);
                resultStates[2] = 1;
                notifyCondition(16);
                break;
            // 余额查询失败
            case 65585:
                LogC.i(LOG_TAG, "query balance fail.", false);
                resultStates[2] = -1;
                // Only a String obj equal to "1202", "102" or "900200" sets balanceAuthError; a
                // non-String obj or any other code leaves it unchanged.
                if(msg.obj != null && msg.obj instanceof String){
                    String temp = msg.obj.toString();
                    if(String.valueOf(1202).equals(temp) || String.valueOf(102).equals(temp) || "900200".equals(temp)){
                        balanceAuthError = true;
                    }
                }
                notifyCondition(16);
                break;
            default:
                break;
        }
    }

    /**
     * Ignored while condition is still null.
     */
    private void notifyCondition(int state) {
        if (condition != null) {
            condition.notifyCondition(state);
        }
    }

    /**
     * 执行查询
     *
     * @param activity   activity
     * @param callback   接收结果的handler
     * @param initParams 参数
     */
    public void executeQuery(final Activity activity, final Handler callback,
                             final InitParams initParams, int success, int fail) {
        // With no callback there is nowhere to report, so it just returns; a null activity or
        // initParams sends the empty fail message.
        if (callback == null) {
            LogC.w(LOG_TAG, "execute query, but handler is null.", false);
            return;
        }

        if (activity == null) {
            LogC.w(LOG_TAG, "execute query, but activity is null.", false);
            callback.sendEmptyMessage(fail);
            return;
        }

        if (initParams == null) {
            LogC.w(LOG_TAG, "execute query, but initparams is null.", false);
            callback.sendEmptyMessage(fail);
            return;
        }

        // No network sends QUERY_STATE_NET_ERROR (3) as the message code instead of fail, before
        // the handler and codes are stored.
        if (!checkNetwork(activity, callback)) {
            return;
        }
        // These are stored before login starts because onLoginError and onQueryComplete read them.
        this.handler = callback;
        this.successWhat = success;
        this.failWhat = fail;

        PayAccountManager.login(activity, false,
                new AccountLoginCallback() {

                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo) {
                        LogC.i(LOG_TAG, "query instance, login success.", false);
                        // The account ID must be set before queryOtherInfo, because the phone-init
                        // and balance queries look it up from initParams.
                        initParams.setAccountId(accountInfo.getUserId());

                        // 检查网络
                        if (!checkNetwork(activity, callback)) {
                            return;
                        }

                        queryOtherInfo(activity, initParams);
                    }

                    @Override
                    public void onLoginError(int arg0) {
                        LogC.i(LOG_TAG,
                                "query instance, onLoginError, arg0 = " + arg0,
                                false);
                        // A login error puts its code in arg1 with failWhat, and no queries run.
                        Message msg = callback.obtainMessage();
                        msg.what = failWhat;
                        msg.arg1 = arg0;
                        callback.sendMessage(msg);
                    }
                });
    }

    /**
     * Takes a snapshot of the dictionary and phone-init state. It creates the condition before
     * starting the queries, so every result notification has a condition to reach.
     */
    private void queryOtherInfo(Activity activity, final InitParams initParams) {
        String clsName = activity.getClass().getName();
        LogC.i(LOG_TAG, "query other info, activity is " + clsName, false);
        boolean isDicEmpty = SystemInfoUtil.isDicEmpty();
        boolean hasPhoneInit = WalletInfoManager
                .hasSecurityPhoneInit(initParams.getAccountId());
        // 273 is 256 + 16 + 1, the three flags dispatchMessage passes to notifyCondition.
        condition = new MultiCondition(273, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                onQueryComplete();
            }
        });
        querySystemInfo(isDicEmpty, activity, initParams);
        queryPhoneInit(hasPhoneInit, activity, initParams);
        queryBalance(initParams);
    }

    /**
     * Any -1 state means failure, while 0 is not treated as failure. Example: states {1, 1, -1, 0}
     * log "11-10" and send failWhat. The fail message carries arg1 = 1202 when balanceAuthError is
     * set, and is empty otherwise.
     */
    private void onQueryComplete() {
        StringBuilder sb = new StringBuilder();
        for (int state : resultStates) {
            sb.append(state);
        }
        LogC.i(LOG_TAG, "query complete, result is " + sb.toString(), false);
        boolean isAllSuccess = true;
        for (int state : resultStates) {
            if (state == -1) {
                isAllSuccess = false;
                break;
            }
        }
        if (isAllSuccess) {
            if (handler != null) {
                handler.sendEmptyMessage(successWhat);
            }
        } else {
            if (handler != null) {
                if(balanceAuthError){
                    Message msg = handler.obtainMessage();
                    msg.what = failWhat;
                    msg.arg1 = 1202;
                    handler.sendMessage(msg);
                }else{
                    handler.sendEmptyMessage(failWhat);
                }
            }
        }

    }

    /**
     * 查询手机初始化结果
     */
    private void queryPhoneInit(boolean hasPhoneInit, Activity activity,
                                final InitParams initParams) {
        // When the snapshot said not initialized, the state is checked again. If it became
        // initialized meanwhile, success is posted without a query; otherwise the wallet query
        // with type 16 reports 65568 or 65569.
        if (!hasPhoneInit) {
            if (WalletInfoManager.hasSecurityPhoneInit(initParams
                    .getAccountId())) {
                if (queryHandler != null) {
                    queryHandler
                            .sendEmptyMessage(65568);
                }
            } else {
                // 查询钱包基本信息
                WalletInfoManager.getInstance().queryWalletInfo(
                        initParams.getAccountId(),
                        16, queryHandler,
                        65568,
                        65569);
            }
        } else {
            if (queryHandler != null) {
                queryHandler.sendEmptyMessage(65568);
            }
            // The slot is set here and again by dispatchMessage when the posted message arrives.
            resultStates[0] = 1;
        }
    }

    /**
     * 查询系统信息
     */
    private void querySystemInfo(boolean isDicEmpty, Activity activity,
                                 final InitParams initParams) {
        // An empty dictionary starts a real query whose success and failure codes are both 4097;
        // dispatchMessage decides the outcome.
        if (isDicEmpty) {
            SystemInfoUtil.querySystemInfo(queryHandler, 4097, 4097);
        } else {
            if (queryHandler != null) {
                queryHandler.sendEmptyMessage(4097);
            }
            resultStates[1] = 1;
        }
    }

    /**
     * 余额查询
     */
    private void queryBalance(final InitParams initParams) {
        // The balance query always runs, and its failure message may carry a String code that
        // dispatchMessage checks for balanceAuthError.
        WalletInfoManager.getInstance().queryWalletInfo(
                initParams.getAccountId(), 42402,
                queryHandler, 65584,
                65585);
    }

    /**
     * Uses the handler passed in rather than the stored field, so it works before executeQuery
     * stores the caller's handler.
     */
    private boolean checkNetwork(Activity activity, Handler handler) {
        if (!Util.isNetworkAvailable(activity.getApplicationContext())) {
            LogC.w(LOG_TAG, "execute query, but net is error.", false);
            handler.sendEmptyMessage(QUERY_STATE_NET_ERROR);
            return false;
        }

        LogC.i(LOG_TAG, "execute query, net is ok.", false);
        return true;
    }
}
