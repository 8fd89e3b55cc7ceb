/*
 * Runs one BaseBiz request on a worker thread and reports its outcome twice: to the optional
 * IBizResultCallBack and to BaseBiz.onFinish. run calls onStart, then request. On success it
 * passes the raw result to onSuccess. Each known exception maps to a client code that goes to
 * onFailure. In every case that reaches the try, the finally block calls deliverResult, so
 * onFinish gets either the raw result or a JSON object holding the code.
 */
package com.huawei.pay.server.payapi.impl;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.server.payapi.base.BaseBiz;
import com.huawei.pay.server.payapi.base.ServiceOverloadException;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpsBizRunnable extends WalletProcessTrace implements WalletRunnable {
    public static final String logPefix = "HttpsBizRunnable|";
    public IBizResultCallBack resultCallBack;
    public BaseBiz baseBiz;

    /**
     * A null argument leaves both fields null, and run then returns before doing anything.
     */
    public HttpsBizRunnable(RequestCallBack requestCallback) {
        if (requestCallback != null) {
            this.baseBiz = requestCallback.getBaseBiz();
            this.resultCallBack = requestCallback.getResultCallBack();
        }
    }

    // A set return code is passed on as a JSON object; otherwise the raw result is passed on.
    public final void deliverResult(String result, String returnCode) {
        if (returnCode != null) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("returnCode", returnCode);
            } catch (JSONException jsonE) {
                LogC.info(logPefix, getSubProcessPrefix() + "returnCode JSONException.", false);
            }
            // For example returnCode "client10004" is delivered as {"returnCode":"client10004"}.
            this.baseBiz.onFinish(jsonObj.toString());
        } else {
            this.baseBiz.onFinish(result);
        }
    }

    @Override
    public void run() {
        // Returning here skips onStart and onFinish alike, so the BaseBiz sees no lifecycle calls.
        if (this.baseBiz == null) {
            LogC.warn(logPefix, getSubProcessPrefix() + "baseBiz is null!", false);
            return;
        }
        this.baseBiz.onStart();
        String result = null;
        String returnCode = null;
        try {
            result = this.baseBiz.request();
            LogC.info(logPefix, getSubProcessPrefix() + "baseBiz result:: get result Success", false);
            // A null result is not reported to the callback, but onFinish still runs in the
            // finally block and receives that null.
            if (this.resultCallBack == null || result == null) {
                LogC.warn(logPefix, getSubProcessPrefix() + "resultCallBack or result is null", false);
            } else {
                this.resultCallBack.onSuccess(result);
            }
        } catch (ServiceOverloadException soEx) {
            // Each catch sets returnCode so the finally block sends the code instead of the null
            // result. The callback receives the same code: overload 10009, bad argument 10007,
            // timeout 10004, I/O 10005, JSON 10002.
            LogC.warn(logPefix, getSubProcessPrefix() + "baseBiz ServiceOverloadException.", false);
            returnCode = "client10009";
            if (this.resultCallBack != null) {
                this.resultCallBack.onFailure("client10009");
            }
        } catch (IllegalArgumentException illegalArgumentExcep) {
            LogC.info(logPefix, getSubProcessPrefix() + "baseBiz IllegalArgumentException.", false);
            returnCode = "client10007";
            if (this.resultCallBack != null) {
                this.resultCallBack.onFailure("client10007");
            }
        } catch (TimeoutException e) {
            LogC.info(logPefix, getSubProcessPrefix() + "baseBiz TimeoutException.", false);
            returnCode = "client10004";
            if (this.resultCallBack != null) {
                this.resultCallBack.onFailure("client10004");
            }
        } catch (IOException ex) {
            LogC.info(logPefix, getSubProcessPrefix() + "baseBiz IOException.", false);
            BaseHianalyticsUtil.reportLogImmediately(logPefix, "baseBiz IOException." + ex.getMessage());
            returnCode = "client10005";
            if (this.resultCallBack != null) {
                this.resultCallBack.onFailure("client10005");
            }
        } catch (JSONException jsonE) {
            LogC.info(logPefix, getSubProcessPrefix() + "baseBiz JSONException.", false);
            returnCode = "client10002";
            if (this.resultCallBack != null) {
                this.resultCallBack.onFailure("client10002");
            }
        } finally {
            // This also runs when an exception that no clause catches escapes. returnCode is then
            // null, so onFinish gets whatever result holds.
            deliverResult(result, returnCode);
        }
    }

    @Override
    public void setProcessPrefix(String pre, String suf) {
        // suf is ignored; the suffix is always this class's log prefix.
        super.setProcessPrefix(pre, logPefix);
    }
}
