package com.huawei.hvi.ability.component.http.accessor.intercept;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.exception.SessionExpiredException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLProtocolException;

/**
 * Watches the stages and failures of the http requests registered under its identifier tag.
 */
public interface HttpMonitor {
    void onStart(MonitorData data);

    void onFinish(MonitorData data);

    void onTimeOut(MonitorData data, SocketTimeoutException e);

    void onParameterException(MonitorData data, ParameterException e);

    void onSpecParameterException(MonitorData data, ParameterException e);

    void onAbort(MonitorData data, AbortRuntimeException e);

    void onNullRsp(MonitorData data);

    void onSSLProtocolException(MonitorData data, SSLProtocolException e);

    void onSessionExpiredException(MonitorData data, SessionExpiredException e);

    void onIOException(MonitorData data, IOException e);

    void onException(MonitorData data, Exception e);

    void onThrowable(MonitorData data, Throwable e);
}
