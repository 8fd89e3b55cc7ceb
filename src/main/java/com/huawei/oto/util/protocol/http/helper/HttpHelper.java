/*
 * Runs one blocking HTTP request described by a RequestWrapper and reports the outcome in an
 * HttpFailure, which also carries the body and headers on success. execute checks connectivity;
 * openConnection then opens the connection (HTTPS when isHttps is true), applies timeouts, headers
 * and the method; writeRequestBody sends the parameters; and the response code decides what is
 * recorded. execute closes the input stream and disconnects before returning.
 */
package com.huawei.oto.util.protocol.http.helper;

import com.huawei.oto.exception.HwWalletException;
import com.huawei.oto.system.context.OTOContext;
import com.huawei.oto.util.protocol.Helper;
import com.huawei.oto.util.protocol.failure.Failure;
import com.huawei.oto.util.protocol.http.HttpFailure;
import com.huawei.oto.util.protocol.http.response.ResponseInterceptor;
import com.huawei.oto.util.protocol.wraper.RequestWrapper;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HttpHelper implements Helper {
    public static final String METHOD_DELETE = "DELETE";

    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    public static final String METHOD_PUT = "PUT";

    public static final String ENCODING_GZIP = "gzip";

    public static final String HEADER_LOCATION = "Location";

    public static final String HEADER_RETRY_AFTER = "Retry-After";

    public static final int HTTP_INTERNAL_ERROR = 500;

    public static final int HTTP_SERVICE_UNAVAILABLE = 503;

    public static final int HTTP_TEMPORARY_REDIRECT = 307;

    public static final String HEADER_SET_COOKIE = "Set-Cookie";

    /** 连接和读取超时时间，单位毫秒 */
    public static final int TIMEOUT_MS = 30000;

    public static final String TAG = "HttpHelper";

  /**
   * The error body is read only when Content-Encoding is gzip; otherwise the message keeps its
   * earlier value. Any exception, including a NullPointerException when getErrorStream returns
   * null, replaces the caller's HTTP code with ERROR_IO, so a 500 becomes -3.
   */
  public final void readErrorStream(HttpURLConnection conn, HttpFailure failure) {

    // Only a gzip-encoded error stream is read
    GZIPInputStream errorIs = null;
    try {
      String charset = conn.getContentEncoding();
      if (ENCODING_GZIP.equalsIgnoreCase(charset)) {
        errorIs = new GZIPInputStream(conn.getErrorStream());
      }
      if (errorIs != null) {
        readResponseBody(errorIs, failure);
      }
    } catch (RuntimeException exception) {
      failure.setErrorCode(Failure.ERROR_IO);
      failure.setMessage("RuntimeException");
    } catch (Exception exception) {
      failure.setErrorCode(Failure.ERROR_IO);
      failure.setMessage("Exception");
    } finally {
      IOUtils.closeQuietly(errorIs);
    }
  }

  /**
   * Copies the stream into memory in 20 KB chunks and stores it as the message, decoded as UTF-8
   * whatever charset the server sent. The stream is closed here, so callers must not read it
   * again.
   */
  public final void readResponseBody(InputStream is, HttpFailure failure) {
    byte[] buffer = new byte[20 * 1024];
    // Response body
    try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
      int count;
      while ((count = is.read(buffer)) != -1) {
        os.write(buffer, 0, count);
      }
      String message = new String(os.toByteArray(), "UTF-8");
      failure.setMessage(message);
    } catch (IOException exception) {
      failure.setErrorCode(Failure.ERROR_IO);
      failure.setMessage("Fail to parse response to string because of a ioexception.");
    } finally {
      IOUtils.closeQuietly(is);
    }
  }

    /**
     * cacheKey carries the HTTP method name; only an exact "POST" enables output, and this check
     * runs before openConnection normalizes the key. Connect and read each time out after 30 s,
     * and "Connection: close" stops the socket being reused.
     */
    public void configureConnection(HttpURLConnection conn, String cacheKey) {
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestProperty("Connection", "close");

        conn.setDoInput(true);
        // Only POST requests write a body
        if (METHOD_POST.equals(cacheKey)) {
            conn.setDoOutput(true);
        }
        conn.setUseCaches(false);
        conn.setRequestProperty("Accept-Encoding", "identity");
    }

    /**
     * Errors surface as HwWalletException: ERROR_CONNECTION when opening fails or yields null,
     * ERROR_PROTOCOL when setRequestMethod rejects the method. The request's header wrapper, if
     * any, is applied after configureConnection's defaults.
     */
    public final HttpURLConnection openConnection(final RequestWrapper<?> request, Failure failureWrapper)
            throws HwWalletException {
        HttpURLConnection conn = null;
        try {
            if (isHttps()) {
                conn = HttpUtil.openHttpsConnection2(request.getUrl());
            } else {
                conn = HttpUtil.openConnection(request.getUrl());
            }
        } catch (Exception ex) {
            throw new HwWalletException(Failure.ERROR_CONNECTION, "opening connection", ex);
        }
        if (conn == null) {
            throw new HwWalletException(Failure.ERROR_CONNECTION, "unkown exception");
        }
        configureConnection(conn, request.getCacheKey());
        if (request.getHeaderWrapper() != null) {
            request.getHeaderWrapper().apply(conn);
        }

        // Rewrites the request's cacheKey to one of the four method names, defaulting to GET; for
        // example "PATCH" or null becomes "GET", which setRequestMethod then uses.
        if (METHOD_GET.equals(request.getCacheKey())) {
            request.setCacheKey(METHOD_GET);
        } else if (METHOD_POST.equals(request.getCacheKey())) {
            request.setCacheKey(METHOD_POST);
        } else if (METHOD_PUT.equals(request.getCacheKey())) {
            request.setCacheKey(METHOD_PUT);
        } else if (METHOD_DELETE.equals(request.getCacheKey())) {
            request.setCacheKey(METHOD_DELETE);
        } else {
            // Set default GET
            request.setCacheKey(METHOD_GET);
        }
        try {
            conn.setRequestMethod(request.getCacheKey());
        } catch (ProtocolException e) {
            throw new HwWalletException(Failure.ERROR_PROTOCOL, "protocol exception", e);
        }

        return conn;
    }

    /**
     * Does nothing without a parameter wrapper. When the request reports isMainThread the body is
     * gzip-compressed; the stream is closed in finally.
     */
    public final void writeRequestBody(RequestWrapper<?> request, HttpURLConnection conn,
            Failure failureWrapper) throws SocketTimeoutException, HwWalletException {
        if (request.getParamWrapper() != null) {
            OutputStream os = null;
            try {
                os = conn.getOutputStream();
                if (request.isMainThread()) {
                    os = new GZIPOutputStream(os);
                }
                request.getParamWrapper().write(os);
          // finish writes the gzip trailer; without it the server would receive a truncated
          // compressed body.
          if (os instanceof GZIPOutputStream) {
            ((GZIPOutputStream) os).finish();
          }
          os.flush();
        } catch (SocketTimeoutException exception) {
          // Rethrown unwrapped so execute records ERROR_TIMEOUT rather than ERROR_IO.
          throw exception;
        } catch (Exception exception) {
          throw new HwWalletException(Failure.ERROR_IO, "ioexception", exception);
        } finally {
          IOUtils.closeOutputQuietly(os);
        }
      }
    }

    public String getMethod() {
        return METHOD_GET;
    }

    public boolean isHttps() {
        return false;
    }

    /**
     * Returns early for IO and timeout codes; other failures are logged with code, message and URL
     * as metadata, and isReportApiSDK is passed to the logger.
     */
    public final void logFailure(HttpFailure failure, String path, Throwable tr, boolean isReportApiSDK) {
        // Ignore IO and timeout failures.
        int failureErrorCode = failure.getErrorCode();
        if ((failureErrorCode == Failure.ERROR_IO) || (failureErrorCode == Failure.ERROR_TIMEOUT)) {
            return;
        }
        MetadataBundle bundle = LogUtil.createMetadata(907125000);

        bundle.put("eCode", String.valueOf(failure.getErrorCode()));
        bundle.put("eMsg", failure.getMessage());
        bundle.put("url", path);
        LogUtil.logWithMetadata(TAG, failure.getMessage(), null, failure.getErrorCode(), bundle,
                isReportApiSDK, true);

    }

    /**
     * Never returns null: every outcome, success included, is the returned HttpFailure. On 200 or
     * 201 the error code keeps its initial value and the body goes to the interceptor or, without
     * one, into the message.
     */
    public <T> HttpFailure execute(final RequestWrapper<?> request,
            ResponseInterceptor<T> responseInterceptor) {
        InputStream is = null;
        HttpURLConnection conn = null;
        HttpFailure failure = new HttpFailure();
        // With no connection active or pending, returns ERROR_NO_NETWORK at once and opens
        // nothing.
        if (!NetworkUtil.isConnectingOrConnected(OTOContext.getInstance().getContext())) {
            failure.setErrorCode(Failure.ERROR_NO_NETWORK);
            return failure;
        }
        try {
            LogUtil.debug(TAG, "Begin to get response from url=" + request.getUrl(), true);
            conn = openConnection(request, failure);
            writeRequestBody(request, conn, failure);
            // getResponseCode sends the request if needed and blocks until the status line
            // arrives; a slow server raises SocketTimeoutException after the 30 s read timeout.
            int responseCode = conn.getResponseCode();
            StringBuilder sb = new StringBuilder(128);
            sb.append(String.valueOf(responseCode));
            sb.append(" from url=");
            sb.append(request.getUrl());
            LogUtil.debug(TAG, "Success to get response code=" + sb.toString(), true);
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_CREATED:
                    is = conn.getInputStream();
                    String charset = conn.getContentEncoding();
                    if (ENCODING_GZIP.equalsIgnoreCase(charset)) {
                        is = new GZIPInputStream(is);
                    }
                    // Keep the response headers
                    failure.setHeaders(conn.getHeaderFields());
                    // The interceptor reads the stream and fills the failure itself, receiving its
                    // own getData() value; the finally block still closes the stream.
                    if (responseInterceptor != null) {
                        responseInterceptor.readResponse(is, failure,
                                responseInterceptor.getData());
                    } else {
                        readResponseBody(is, failure);
                    }
                    break;
                // 503 stores the Retry-After header as the message, null when absent, and reads no
                // body.
                case HTTP_SERVICE_UNAVAILABLE:
                    failure.setErrorCode(HTTP_SERVICE_UNAVAILABLE);
                    failure.setMessage(conn.getHeaderField(HEADER_RETRY_AFTER));
                    logFailure(failure, request.getUrl(), null, false);
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    failure.setErrorCode(Failure.ERROR_UNAUTHORIZED);
                    readErrorStream(conn, failure);
                    logFailure(failure, request.getUrl(), null, false);
                    break;
                case HTTP_INTERNAL_ERROR:
                    failure.setErrorCode(responseCode);
                    readErrorStream(conn, failure);
                    logFailure(failure, request.getUrl(), null, false);
                    break;
                // 307 stores the Location header as the message with ERROR_REDIRECT and is not
                // logged, leaving the redirect to the caller.
                case HTTP_TEMPORARY_REDIRECT:
                    failure.setErrorCode(Failure.ERROR_REDIRECT);
                    failure.setMessage(conn.getHeaderField(HEADER_LOCATION));
                    break;
                // Any other status, e.g. 404, keeps the raw HTTP code, with no body read.
                default:
                    failure.setErrorCode(responseCode);
                    logFailure(failure, request.getUrl(), null, false);
                    break;
            }
        } catch (SocketTimeoutException exception) {
            failure.setErrorCode(Failure.ERROR_TIMEOUT);
            failure.setMessage("SocketTimeoutException");
            logFailure(failure, request.getUrl(), exception, true);
        } catch (HwWalletException exception) {
            // Takes the code thrown by openConnection or writeRequestBody, e.g. 7 for a failed
            // open or -3 for a write error; -3 is then skipped by logFailure.
            failure.setErrorCode(exception.getErrorCode());
            failure.setMessage("HwWalletException");
            logFailure(failure, request.getUrl(), exception, true);
        } catch (IOException exception) {
            // Remaining IO errors, such as from getResponseCode or the gzip wrapper, map to
            // ERROR_IO and so are not logged by logFailure.
            failure.setErrorCode(Failure.ERROR_IO);
            failure.setMessage("IOException");
            logFailure(failure, request.getUrl(), exception, true);
        } finally {
            IOUtils.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return failure;
    }
}
