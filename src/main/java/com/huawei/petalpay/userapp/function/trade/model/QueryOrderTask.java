/*
 * Polls one order's status until it reaches a final state, errors pile up or time runs out, then
 * reports once through OrderResultCallback. run alternates waits with queryOrderStatus, which
 * never returns null, and handleOrderStatus. On a final status, handleOrderStatus also starts a
 * balance query whose reply updateBalance stores in PetalPayAccountManager. The task blocks its
 * thread for up to about 16 seconds.
 */
package com.huawei.petalpay.userapp.function.trade.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.trade.model.response.QueryOrderStatusResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryBalanceRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;

public class QueryOrderTask implements PetalPayRunnable {
    private Context context;
    private String orderId;
    private OrderResultCallback callback;
    
    public QueryOrderTask(Context context, String orderId, OrderResultCallback callback) {
        this.context = context;
        this.orderId = orderId;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        // Backoff state: sleepImep counts the long waits, and countime is the next long wait,
        // doubled before each use.
        int sleepImep = 0;
        QueryOrderStatusResponse response;
        boolean finalStauts = false;
        String status = "";
        int errorCount = 0;
        long countime = 1000L;
        long starttime = System.currentTimeMillis();
        while (true) {
            // Timing, assuming fast requests: the first poll has no wait, then polls come every
            // 200ms until 2s have passed. After that the waits are 2s, 4s and 8s. The poll after
            // the 8s wait is the last, since sleepImep has reached 4 and about 16s have passed.
            long longliveTime = System.currentTimeMillis() - starttime;
            if (longliveTime >= 2000) {
                countime = countime * 2;
                try {
                    Thread.sleep(countime);
                } catch (InterruptedException e) {
                    LogPetalPay.info("QueryOrderTask", "InterruptedException");
                }
                sleepImep++;
            } else {
                try {
                    Thread.sleep(sleepImep * 200L);
                } catch (InterruptedException e) {
                    LogPetalPay.info("QueryOrderTask", "InterruptedException");
                }
                if (sleepImep == 0) {
                    sleepImep = 1;
                }
                LogPetalPay.info("QueryOrderTask", " run first countTime is " + longliveTime);
            }
            
            response = queryOrderStatus();
            if (TextUtils.equals(response.getResultCode(), "000000")) {
                status = response.getOrderStatus();
                finalStauts = handleOrderStatus(status);
                LogPetalPay.info("QueryOrderTask",
                        "queryOrderStatus order status is " + " " + response.getOrderStatus());
                if (finalStauts) {
                    break;
                }
            } else if (errorCount == 3) {
                break;
            } else {
                errorCount++;
            }
            
            // A non-final status or a counted error falls through to here, so polling goes on only
            // while both limits still allow it.
            if (isTimeout(starttime) || sleepImep > 3) {
                break;
            }
        }
        
        // status holds the last status from a successful reply, while response is the latest
        // reply. After a later error, the two can therefore come from different polls.
        notifyResult(status, response);
    }
    
    private boolean isTimeout(long starttime) {
        long useTime = System.currentTimeMillis() - starttime;
        LogPetalPay.info("QueryOrderTask", "outTimeCHeck useTime is " + useTime);
        return useTime > 15000;
    }
    
    private void notifyResult(String status, QueryOrderStatusResponse response) {
        // An empty status means no successful reply ever arrived.
        if (TextUtils.isEmpty(status)) {
            LogPetalPay.info("QueryOrderTask", "queryOrderStatus end query error no status");
            if (callback != null) {
                callback.onFailure();
            }
        } else {
            LogPetalPay.info("QueryOrderTask", "queryOrderStatus end status is " + status);
            if (callback != null) {
                callback.onResult(status, response);
            }
        }
    }
    
    private QueryOrderStatusResponse queryOrderStatus() {
        TradeServer server = new TradeServer(context);
        // Request type 2 selects the regular order path in TradeServer rather than the long-lived
        // one.
        QueryOrderStatusResponse response = server.queryOrderStatus(orderId, 2);
        // A null reply becomes a "-99" response, so run can read its result code without a null
        // check.
        if (response == null) {
            response = new QueryOrderStatusResponse();
            response.setResultCode("-99");
        }
        LogPetalPay.info("QueryOrderTask", "queryOrderStatus returnCode is " + response.getResultCode());
        
        return response;
    }
    
    private boolean handleOrderStatus(String status) {
        boolean finalStatus = false;
        // Only these four statuses end polling, and each also starts an asynchronous balance
        // refresh. Any other status returns false, and polling continues.
        switch (status) {
            case "RCHG_SUCCESS":
            case "WDRL_SUCCESS":
            case "WDRL_FAILED":
            case "RCHG_FAILED":
                CommonServiceModel.getInstance().balanceQuery(context.getApplicationContext(),
                        response -> updateBalance(response), new QueryBalanceRequest());
                finalStatus = true;
                break;
            default:
                break;
        }
        return finalStatus;
    }
    
    private void updateBalance(QueryBalanceResponse response) {
        // A missing or unsuccessful balance reply leaves the stored balance unchanged.
        if (response == null || !TextUtils.equals(response.getResultCode(), "000000")) {
            return;
        }
        
        PetalPayAccountManager.getInstance(context)
                .setAccountBalance(response.getAccountBalanceInfo().getAvailableBalance());
    }
    
    public interface OrderResultCallback {
        void onResult(String status, QueryOrderStatusResponse response);
        
        void onFailure();
    }
}
