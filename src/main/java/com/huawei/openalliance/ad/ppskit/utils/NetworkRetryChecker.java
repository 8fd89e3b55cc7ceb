/*
 * Decides whether a failed network request is worth retrying. getRetryFlag maps an HTTP status to
 * a flag: 404 gives RETRY_ON_NOT_FOUND, and any other status gives NO_RETRY.
 * isRetryableIoException walks an IOException's cause chain and reports true as soon as one link
 * is a connection, timeout, host, protocol or SSL failure type.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

/**
 * 网络请求失败重试类
 */
public class NetworkRetryChecker {

    public static final int NO_RETRY = 0;

    /**
     * A single bit, value 8.
     */
    public static final int RETRY_ON_NOT_FOUND = 1 << 3;

    /**
     * Bounds the walk so that a cause chain which loops back on itself cannot spin forever.
     */
    private static final int MAX_CAUSE_DEPTH = 10;

    /**
     * 获取http错误码对应的重试标志
     */
    public static int getRetryFlag(int responseCode) {
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            return RETRY_ON_NOT_FOUND;
        }
        return NO_RETRY;
    }

    public static boolean isRetryableIoException(IOException ioException) {

        if (ioException == null) {
            return false;
        }

        boolean ret = false;
        int i = 0;
        // 沿异常链向下检查，最多检查MAX_CAUSE_DEPTH层
        Throwable cause = ioException;
        // With i starting at 0 and the post-increment test, at most ten throwables are examined:
        // the exception itself plus nine causes. For example, an IOException wrapping a
        // SocketTimeoutException fails the first check and matches on the second.
        while (cause != null && (i++) < MAX_CAUSE_DEPTH) {
            if (isRetryableThrowable(cause)) {
                ret = true;
                break;
            }
            cause = cause.getCause();
        }
        return ret;
    }

    private static boolean isRetryableThrowable(Throwable throwable) {
        if (throwable == null) {
            return false;
        }

        // The order of these checks does not change the result, since every match returns true.
        if (throwable instanceof PortUnreachableException) {
            return true;
        }

        if (throwable instanceof ConnectException) {
            return true;
        }

        if (throwable instanceof HttpRetryException) {
            return true;
        }

        if (throwable instanceof SocketTimeoutException) {
            return true;
        }

        if (throwable instanceof UnknownHostException) {
            return true;
        }

        if (throwable instanceof NoRouteToHostException) {
            return true;
        }

        if (throwable instanceof UnknownServiceException) {
            return true;
        }

        if (throwable instanceof ProtocolException) {
            return true;
        }

        if (throwable instanceof SSLKeyException) {
            return true;
        }

        if (throwable instanceof SSLPeerUnverifiedException) {
            return true;
        }

        if (throwable instanceof SSLProtocolException) {
            return true;
        }

        if (throwable instanceof SSLHandshakeException) {
            return true;
        }

        // Any other SSLException subtype, beyond those checked above, also counts as retryable.
        if (throwable instanceof SSLException) {
            return true;
        }

        // Everything else, such as a plain IOException, is not retryable on its own, though a
        // matching cause further down the chain can still make the caller return true.
        return false;
    }
}
