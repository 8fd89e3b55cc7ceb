/*
 * Runs an asynchronous GET through the RestClientQuery singleton and passes the result to an
 * IQueryProduceCodeListener on the main thread. run only enqueues the request. The ResultCallback
 * turns the outcome into a ReturnInfo code and posts a message to a Handler bound to the main
 * looper: what 100 carries the decoded body, and what -100 carries the failure code in arg1.
 * handlerMesg then calls the matching listener method. The handler and the thread hold references
 * to each other.
 */
package com.huawei.qrcode.server.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.wallet.ui.qrcode.scankit.IQueryProduceCodeListener;
import com.huawei.qrcode.util.LogX;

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

    private Context mContext;

    private String mUrl;

    private IQueryProduceCodeListener mQueryProduceCodeListener;

    /**
     * Bound to the main looper in the constructor, so listener callbacks always run on the main
     * thread, whatever thread invokes the ResultCallback.
     */
    private Handler queryResultHandler;

    public QueryThread(Context context, String url, IQueryProduceCodeListener listener) {
        mContext = context;
        mUrl = url;
        mQueryProduceCodeListener = listener;
        queryResultHandler = new QueryResultHandler(Looper.getMainLooper(), this);
    }

    @Override
    public void run() {
        // One ReturnInfo is shared by both callback methods; it is final so the anonymous callback
        // can capture it.
        final ReturnInfo returnInfo = new ReturnInfo();
        RestClientQuery.getInstance(mContext)
            .getEnqueue(mUrl, new HashMap<String, String>(), new ResultCallback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                    // A successful response sets code 4 and URL-decodes the body as UTF-8, for
                    // example "a%20b+c" becomes "a b c"; if decoding throws, the result is left
                    // unset but the success message is still sent.
                    if (response.isSuccessful()) {
                        returnInfo.setCode(4);
                        try {
                            String result = URLDecoder.decode(response.getBody(), "UTF-8");
                            returnInfo.setResult(result);
                        } catch (UnsupportedEncodingException e) {
                            LogX.e("QueryThread getEnqueue UnsupportedEncodingException", false);
                        } catch (IllegalArgumentException e) {
                            LogX.e("QueryThread getEnqueue IllegalArgumentException", false);
                        }
                        sendSuccessMsg(returnInfo);
                    } else {
                        // An unsuccessful response always reports -2, whatever the HTTP status.
                        returnInfo.setCode(-2);
                        sendFailMsg(returnInfo.getCode());
                    }
                }

                @Override
                public void onFailure(Throwable exception) {
                    // A Throwable not listed in setExceptionCode leaves the code at whatever
                    // ReturnInfo starts with before it is sent.
                    setExceptionCode(returnInfo, exception);
                    sendFailMsg(returnInfo.getCode());
                }
            });
    }

    /**
     * MalformedURLException is a subclass of IOException, so its check must stay before the
     * IOException branch to keep code -3; KeyStoreException also gives -3, and the other listed
     * types give -2.
     */
    private void setExceptionCode(ReturnInfo returnInfo, Throwable exception) {
        if (exception instanceof MalformedURLException) {
            LogX.e("MalformedURLException: ", exception, false);
            returnInfo.setCode(-3);
        } else if (exception instanceof NoSuchAlgorithmException) {
            LogX.e("NoSuchAlgorithmException: ", exception, false);
            returnInfo.setCode(-2);
        } else if (exception instanceof KeyManagementException) {
            LogX.e("KeyManagementException: ", exception, false);
            returnInfo.setCode(-2);
        } else if (exception instanceof IOException) {
            LogX.e("IOException: ", exception, false);
            returnInfo.setCode(-2);
        } else if (exception instanceof CertificateException) {
            LogX.e("CertificateException: ", exception, false);
            returnInfo.setCode(-2);
        } else if (exception instanceof KeyStoreException) {
            LogX.e("KeyStoreException: ", exception, false);
            returnInfo.setCode(-3);
        }
    }

    /**
     * Only what values 100 and -100 are acted on; any other value is just logged, and nothing is
     * called when the listener is null.
     */
    private void handlerMesg(Message msg) {
        int what = msg.what;
        LogX.i("QueryThread what ---> " + what, false);
        if (100 == what) {
            final String jsonString = (String) msg.obj;
            if (null != mQueryProduceCodeListener) {
                mQueryProduceCodeListener.onQuerySuccessCallBack(jsonString);
            }
        } else if (-100 == what) {
            if (null != mQueryProduceCodeListener) {
                mQueryProduceCodeListener.onQueryFailCallBack(msg.arg1);
            }
        }
    }

    /**
     * obtainMessage takes a pooled Message already targeted at this handler, so sendMessage
     * delivers it to handleMessage on the main looper.
     */
    private void sendSuccessMsg(final ReturnInfo returnInfo) {
        final Message msg = queryResultHandler.obtainMessage();
        msg.what = 100;
        msg.obj = returnInfo.getResult();
        queryResultHandler.sendMessage(msg);
    }

    /**
     * The failure code travels in arg1 because the message has no object payload.
     */
    private void sendFailMsg(int resultCode) {
        final Message msg = queryResultHandler.obtainMessage();
        msg.what = -100;
        msg.arg1 = resultCode;
        queryResultHandler.sendMessage(msg);
    }

    /**
     * A static nested class holds no implicit reference to an outer instance, so it keeps the
     * QueryThread in an explicit field and forwards each message to it.
     */
    static class QueryResultHandler extends Handler {
        private QueryThread mQueryThread;

        public QueryResultHandler(Looper looper, QueryThread queryThread) {
            super(looper);
            mQueryThread = queryThread;
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != mQueryThread) {
                mQueryThread.handlerMesg(msg);
            }
        }
    }
}
