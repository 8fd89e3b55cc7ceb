/*
 * Performs one GET request for queryUrl and reports the outcome to an IQueryProduceCodeListener on
 * the main thread. run only enqueues the request on RestClientQuery; its callbacks fill a
 * ReturnInfo and post a message to QueryResultHandler, which is bound to the main looper.
 * dispatchResult then turns message 100 into the success callback with the decoded body. Message
 * -100 becomes the failure callback, with the code carried in arg1.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;

public class QueryThread extends Thread {
    private static final String logTag = QueryThread.class.getSimpleName();

    private Context context;

    private String queryUrl;

    private IQueryProduceCodeListener callback;

    private Handler resultHandler;

    public QueryThread(Context context, String url, IQueryProduceCodeListener callback) {
        this.context = context;
        this.queryUrl = url;
        this.callback = callback;
        // Bound to the main looper whatever thread builds this object, so listener callbacks
        // always run on the UI thread even though the network callbacks may not.
        resultHandler = new QueryResultHandler(Looper.getMainLooper(), this);
    }

    @Override
    public void run() {
        final ReturnInfo info = new ReturnInfo();
        RestClientQuery query = RestClientQuery.getInstance(context);
        // The request is sent with an empty header map.
        HashMap<String, String> headerMap = new HashMap<String, String>();
        // The call is asynchronous, so run returns right after enqueueing and the thread ends
        // before the response arrives.
        query.getEnqueue(queryUrl, headerMap, new ResultCallback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                if (response.isSuccessful()) {
                    // The code is set before decoding, so a decoding failure still yields a
                    // success message with whatever result info holds.
                    info.setCode(4);
                    try {
                        // The body is URL-decoded as UTF-8, so "a%20b" becomes "a b" and "+"
                        // becomes a space. A malformed escape such as "%zz" raises
                        // IllegalArgumentException and is only logged.
                        String result = URLDecoder.decode(response.getBody(), "UTF-8");
                        info.setResult(result);
                    } catch (UnsupportedEncodingException e) {
                        LogC.e(logTag, "QueryThread UnsupportedEncodingException", false);
                    } catch (IllegalArgumentException e) {
                        LogC.e(logTag, "QueryThread IllegalArgumentException", false);
                    }
                    sendSuccessMessage(info);
                } else {
                    // A response that arrives but is not successful is reported as -2.
                    info.setCode(-2);
                    sendFailMessage(info.getCode());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                setErrorCode(info, throwable);
                sendFailMessage(info.getCode());
            }
        });
    }

    private void dispatchResult(Message message) {
        int what = message.what;
        LogC.i(logTag, "QueryThread what ---> " + what, false);
        // Only 100 and -100 are handled; any other what is logged and ignored, and a null callback
        // is tolerated in both branches.
        if (100 == what) {
            String result = (String) message.obj;
            if (callback != null) {
                callback.onQuerySuccessCallBack(result);
            }

        } else if (-100 == what) {
            if (callback != null) {
                callback.onQueryFailCallBack(message.arg1);
            }
        }
    }

    private void sendSuccessMessage(ReturnInfo info) {
        Message message = resultHandler.obtainMessage();
        message.what = 100;
        message.obj = info.getResult();
        resultHandler.sendMessage(message);
    }

    private void sendFailMessage(int code) {
        Message message = resultHandler.obtainMessage();
        message.what = -100;
        message.arg1 = code;
        resultHandler.sendMessage(message);
    }

    /**
     * MalformedURLException is a subclass of IOException, so it must be tested first to keep code
     * -3 instead of -2. A throwable matching none of these types leaves info's code as it was, and
     * that value is sent as the failure code.
     */
    private void setErrorCode(ReturnInfo info, Throwable e) {
        if (e instanceof MalformedURLException) {
            LogC.e(logTag, "MalformedURLException: ", e, false);
            info.setCode(-3);
        } else if (e instanceof NoSuchAlgorithmException) {
            LogC.e(logTag, "NoSuchAlgorithmException: ", e, false);
            info.setCode(-2);
        } else if (e instanceof KeyManagementException) {
            LogC.e(logTag, "KeyManagementException: ", e, false);
            info.setCode(-2);
        } else if (e instanceof IOException) {
            LogC.e(logTag, "IOException: ", e, false);
            info.setCode(-2);
        } else if (e instanceof CertificateException) {
            LogC.e(logTag, "CertificateException: ", e, false);
            info.setCode(-2);
        } else if (e instanceof KeyStoreException) {
            LogC.e(logTag, "KeyStoreException: ", e, false);
            info.setCode(-3);
        }
    }

    static class QueryResultHandler extends Handler {

        /**
         * A strong reference to the thread object, which keeps it and its listener reachable while
         * messages are pending.
         */
        private QueryThread queryThread;

        public QueryResultHandler(Looper looper, QueryThread queryThread) {
            super(looper);
            this.queryThread = queryThread;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (queryThread != null) {
                queryThread.dispatchResult(message);
            }
        }
    }
}
