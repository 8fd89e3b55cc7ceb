/*
 * Runs one blocking HTTP or HTTPS exchange for pass requests and turns no-network, bad-parameter,
 * I/O and TLS failures into Results built by the subclass's readErrorResponse. execute and
 * sendRequest both call processTask, which checks the network and asks the subclass for a POST
 * body, then executeRequest opens the connection, sets it up with configureConnection, writes the
 * body and hands the status code to handleResponseCode. A 200 body is read whole as UTF-8 text and
 * passed to readStringResponse, while any other status goes to readErrorResponse. Each step
 * reports an event that carries the commander, the transaction id and one of the action names held
 * in the public fields.
 */
package com.huawei.wallet.eidcard.server.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.util.ConfictedAidUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.ssl.SSFCompatiableSystemCA;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public abstract class EidPassHttpConnTask<Result, RequestParams> {
    public static final String LOG_TAG = "IDCard:EidPassHttpConnTask";
    public Context context;
    /**
     * Both timeouts are in milliseconds, so 30000 is 30 seconds; configureConnection applies them
     * to every connection.
     */
    public int connectTimeout = 30000;
    public String url;
    public int readTimeout = 30000;
    /**
     * The receive action tags events about the response, the send action tags events about no
     * network, bad parameters and connection failures, and the process-time action tags the timing
     * trace.
     */
    public String receiveReportAction = "IDCard_receive_http_msg";
    /**
     * requestJson only chooses the Content-Type: empty or null sends
     * application/vnd.huawei.hwpass, any other text sends application/json; the body itself always
     * comes from prepareRequestStr.
     */
    public String requestJson = null;
    public String sendReportAction = "IDCard_send_http_msg";
    public String processTimeAction = "IDCard_http_process_time";
    /**
     * transactionId and commander start as "default" and are written into every reported event.
     */
    public String transactionId = "default";
    public String commander = "default";

    /**
     * Called only for POST; returning null makes processTask stop with readErrorResponse(-3)
     * before any connection opens.
     */
    public abstract String prepareRequestStr(RequestParams requestparams);

    /**
     * Receives either an HTTP status other than 200 or a local code: -1 for no network, -2 for I/O
     * or TLS failures, -3 for bad parameters or a malformed URL.
     */
    public abstract Result readErrorResponse(int i);

    public abstract Result readFileResponse(File file);

    public abstract Result readStringResponse(String str);

    public EidPassHttpConnTask(Context ctx, String baseUrl) {
        this.context = ctx;
        this.url = baseUrl;
    }

    /**
     * Reads the whole stream into a string first, so readStringResponse gets null when the stream
     * was null or reading failed.
     */
    public Result readStreamResponse(InputStream inStream) {
        return readStringResponse(readString(inStream));
    }

    // Copies the stream into the common pass file path and returns that file.
    public File saveToFile(InputStream inStream) {
        File file = null;
        // A null stream is reported with code -1 under the receive action and nothing is created.
        if (inStream == null) {
            reportEvent("getFileOutputStream fileName is null", "-1", this.commander, this.receiveReportAction, this.transactionId);
            return null;
        }
        FileOutputStream fileOutputStream = null;
        try {
            String fileName = PassUtil.getCommonPassPath(this.context);
            if (TextUtils.isEmpty(fileName)) {
                LogC.infoWithFlag(LOG_TAG, "getFileOutputStream fileName is null", false);
                reportEvent("getFileOutputStream inputStream is null", "-1", this.commander, this.receiveReportAction, this.transactionId);
            } else {
                // The File is assigned before the output stream opens, so it is returned even when
                // opening fails. A null stream, an empty path or a failed copy gives null.
                file = new File(fileName);
                fileOutputStream = new FileOutputStream(file);
                byte[] byteBuffer = new byte[1024];
                while (true) {
                    int length = inStream.read(byteBuffer);
                    if (-1 == length) {
                        break;
                    }
                    fileOutputStream.write(byteBuffer, 0, length);
                }
                fileOutputStream.flush();
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first; it
            // is reported with code -2 and leaves file as it was.
            LogC.infoWithFlag(LOG_TAG, "HttpConnPassTask FileNotFoundException", false);
            reportEvent("getFileOutputStream FileNotFoundException", "-2", this.commander, this.receiveReportAction, this.transactionId);
        } catch (IOException e) {
            LogC.infoWithFlag(LOG_TAG, "HttpConnPassTask IOException", false);
            // A failed read or write clears the result so callers get null, although a partially
            // written file can stay on disk.
            file = null;
            reportEvent("getFileOutputStream IOException", "-2", this.commander, this.receiveReportAction, this.transactionId);
        } finally {
            // The output stream is closed in every case, and a failure to close is only logged.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogC.infoWithFlag(LOG_TAG, " fileOutputStream.close", false);
                }
            }
        }
        return file;
    }

    /**
     * Buffers the whole stream in memory 1024 bytes at a time and decodes it as UTF-8, so an empty
     * stream gives "" while a null stream or a read error gives null.
     */
    public String readString(InputStream inStream) {
        String responseStr = null;
        try {
            if (inStream != null) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int n = inStream.read(buffer);
                    if (-1 == n) {
                        break;
                    }
                    output.write(buffer, 0, n);
                }
                byte[] out_p = output.toByteArray();
                responseStr = new String(out_p, "UTF-8");
                output.flush();
            } else {
                reportEvent("getStringOutputStream fileName is null", "-1", this.commander, this.receiveReportAction, this.transactionId);
            }
        } catch (FileNotFoundException e) {
            LogC.infoWithFlag("EidPassHttpConnTask", "HttpConnPassTask FileNotFoundException", false);
        } catch (IOException e) {
            LogC.infoWithFlag("EidPassHttpConnTask", "HttpConnPassTask IOException", false);
        }
        return responseStr;
    }

    public Result processTask(RequestParams reqParams, String httpMethod, String userToken) {
        // Collects a trace of " |step:millis" entries that executeRequest reports under
        // processTimeAction once a response has been handled.
        StringBuilder time = new StringBuilder("");
        // No network short-circuits with -1 before prepareRequestStr or any connection.
        if (!NetworkUtil.isNetworkConnected(this.context)) {
            LogC.debugWithFlag(LOG_TAG, " processTask, no network.", false);
            Result networkError = readErrorResponse(-1);
            reportEvent("processTask, no network.", "-1", this.commander, this.sendReportAction, this.transactionId);
            return networkError;
        }
        String requestStr = "";
        // For methods other than POST, requestStr stays "" and prepareRequestStr is never called.
        if ("POST".equals(httpMethod)) {
            time.append(" |prepareRequestStr:" + System.currentTimeMillis());
            requestStr = prepareRequestStr(reqParams);
            if (requestStr == null) {
                LogC.debugWithFlag(LOG_TAG, " processTask, invalid request params.", false);
                Result parseError = readErrorResponse(-3);
                reportEvent("processTask, invalid request params.", "-3", this.commander, this.sendReportAction, this.transactionId);
                return parseError;
            }
        }
        return executeRequest(httpMethod, userToken, requestStr, time);
    }

    public final Result executeRequest(String httpMethod, String userToken, String requestStr, StringBuilder time) {
        DataOutputStream dataOutputStream = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.url);
            if ("https".equals(url.getProtocol())) {
                connection = openHttpsConnection(url);
            } else {
                connection = openHttpConnection(url);
            }
            configureConnection(connection, httpMethod, userToken);
            connection.connect();
            // The body is written after connect and only for POST; processTask never passes null
            // here for POST, and an empty string writes zero bytes.
            if ("POST".equals(httpMethod) && requestStr != null) {
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.write(requestStr.getBytes("UTF-8"));
                dataOutputStream.flush();
            }
            time.append(" |after open connection:" + System.currentTimeMillis());
            // getResponseCode waits for the server's status, and the timing trace is reported only
            // when this path completes without an exception.
            Result handleResponce = handleResponseCode(connection.getResponseCode(), connection);
            reportEvent(time.toString(), "0", this.commander, this.processTimeAction, this.transactionId);
            return handleResponce;
        } catch (MalformedURLException e) {
            // Each caught failure logs, builds readErrorResponse with -3 for a malformed URL or -2
            // for every other case, and reports under the send action; no timing is reported.
            LogC.errorWithFlagRaw("EidPassHttpConnTask", "processTask, MalformedURLException", false);
            Result malformedError = readErrorResponse(-3);
            reportEvent("processTask, MalformedURLException.", "-3", this.commander, this.sendReportAction, this.transactionId);
            return malformedError;
        } catch (NoSuchAlgorithmException e) {
            LogC.errorWithFlagRaw("EidPassHttpConnTask", "processTask, NoSuchAlgorithmException", false);
            Result nsaError = readErrorResponse(-2);
            reportEvent("processTask, NoSuchAlgorithmException.", "-2", this.commander, this.sendReportAction, this.transactionId);
            return nsaError;
        } catch (KeyManagementException e) {
            LogC.errorWithFlagRaw("EidPassHttpConnTask", "processTask, KeyManagementException", false);
            Result kmError = readErrorResponse(-2);
            reportEvent("processTask, KeyManagementException.", "-2", this.commander, this.sendReportAction, this.transactionId);
            return kmError;
        } catch (IOException e) {
            LogC.errorWithFlagRaw("EidPassHttpConnTask", "processTask, IOException", false);
            Result ioError = readErrorResponse(-2);
            reportEvent("processTask, IOException.", "-2", this.commander, this.sendReportAction, this.transactionId);
            return ioError;
        } catch (CertificateException e) {
            LogC.errorWithFlagRaw("EidPassHttpConnTask", "processTask, CertificateException", false);
            Result certError = readErrorResponse(-2);
            reportEvent("processTask, CertificateException.", "-2", this.commander, this.sendReportAction, this.transactionId);
            return certError;
        } catch (KeyStoreException e) {
            LogC.errorWithFlagRaw("EidPassHttpConnTask", "processTask, KeyStoreException", false);
            Result keyStoreError = readErrorResponse(-2);
            reportEvent("processTask, KeyStoreException.", "-2", this.commander, this.sendReportAction, this.transactionId);
            return keyStoreError;
        } finally {
            // Runs after handleResponseCode has finished reading, so the connection is
            // disconnected only once the Result exists, or after a failure.
            closeResources(dataOutputStream, null, connection);
        }
    }

    /**
     * Only 200 counts as success; any other status, 204 included, goes unchanged to
     * readErrorResponse and is also the event's return code.
     */
    public final Result handleResponseCode(int connectResponseCode, HttpURLConnection connection) {
        LogC.debugWithFlag(LOG_TAG, "processTask connection result code : " + connectResponseCode, false);
        InputStream inStream = null;
        Result readResult;
        try {
            if (200 == connectResponseCode) {
                inStream = connection.getInputStream();
                readResult = readStreamResponse(inStream);
                reportEvent("processTask connection result code : " + connectResponseCode, "0", this.commander, this.receiveReportAction, this.transactionId);
            } else {
                readResult = readErrorResponse(connectResponseCode);
                reportEvent("processTask connection result code : " + connectResponseCode, connectResponseCode + "", this.commander, this.receiveReportAction, this.transactionId);
            }
        } catch (IOException e) {
            // A failure opening or reading the body becomes -2, and this event is reported under
            // the send action, not the receive one.
            LogC.errorWithFlagRaw("EidPassHttpConnTask", "processTask IOException", false);
            readResult = readErrorResponse(-2);
            reportEvent("processTask IOException.", "-2", this.commander, this.sendReportAction, this.transactionId);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    LogC.errorWithFlagRaw(LOG_TAG, " processTask close stream error2.", false);
                }
            }
        }
        return readResult;
    }

    /**
     * Must run before connect, because these settings cannot change once the connection is open;
     * setRequestMethod rejects unknown methods with a ProtocolException, which executeRequest maps
     * to -2.
     */
    public final void configureConnection(HttpURLConnection connection, String httpMethod, String userToken) throws IOException {
        connection.setConnectTimeout(this.connectTimeout);
        connection.setReadTimeout(this.readTimeout);
        if ("POST".equals(httpMethod)) {
            // Output is enabled only for POST, since getOutputStream is reached only on that path.
            connection.setDoOutput(true);
        }
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod(httpMethod);
        if (TextUtils.isEmpty(this.requestJson)) {
            connection.setRequestProperty("Content-Type", "application/vnd.huawei.hwpass");
        } else {
            connection.setRequestProperty("Content-Type", "application/json");
        }
        connection.setRequestProperty("Charset", "UTF-8");
        // The token is UTF-8 encoded, then Base64 encoded with Base64.NO_WRAP, so no line break
        // is added. For example, "abc" encodes as YWJj.
        if (!StringUtil.isEmpty(userToken, true)) {
            connection.setRequestProperty("Authorization", "HuaweiPass " + Base64.encodeToString(userToken.getBytes("UTF-8"), Base64.NO_WRAP));
        }
    }

    /**
     * Each resource is closed in its own guard so one failed close does not skip the rest;
     * executeRequest passes null for the byte stream.
     */
    public final void closeResources(DataOutputStream out, ByteArrayOutputStream byteArrayOutputStream, HttpURLConnection connection) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                LogC.errorWithFlagRaw(LOG_TAG, " processTask close stream error1.", false);
            }
        }
        if (byteArrayOutputStream != null) {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e2) {
                LogC.errorWithFlagRaw(LOG_TAG, " processTask close stream error3.", false);
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    public final HttpURLConnection openHttpConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    public final HttpsURLConnection openHttpsConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException, CertificateException, KeyStoreException {
        // The cast holds because executeRequest calls this only for https URLs.
        HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
        configureSslSocket(httpsConnection);
        return httpsConnection;
    }

    public final void configureSslSocket(HttpsURLConnection connection) throws NoSuchAlgorithmException, KeyManagementException, CertificateException, KeyStoreException, IOException {
        // Any key, certificate or algorithm failure thrown here reaches executeRequest and becomes
        // -2; StrictHostnameVerifier rejects hosts that do not match the certificate, with a
        // wildcard covering only one label.
        connection.setSSLSocketFactory(SSFCompatiableSystemCA.h(this.context, EncryptUtil.c()));
        connection.setHostnameVerifier(new StrictHostnameVerifier());
    }

    public final void reportEvent(String operDesc, String resultCode, String userId, String reportAction, String srcTransactionId) {
        StringBuilder reportData = new StringBuilder();
        // With the default fields and a no-network report this builds "commander:default;
        // srcTranID:default;  ; result:processTask, no network.; returnCode:-1; ".
        reportData.append("commander:").append(userId).append("; srcTranID:").append(srcTransactionId).append("; ").append(" ; result:").append(operDesc).append("; returnCode:").append(resultCode).append("; ");
        LogC.infoWithFlag(LOG_TAG, ConfictedAidUtil.getLogPrefix() + "EidPassHttpConnTask onReportEvent, action:" + reportAction + ", Report data: " + reportData, true);
        BaseHianalyticsUtil.reportEventDesc(reportAction, reportData.toString());
    }

    /**
     * execute and sendRequest are the same entry point; both block on network I/O in the caller's
     * thread, so Android forbids calling them on the main thread.
     */
    public Result execute(RequestParams reqParams, String httpMethod, String userToken) {
        return processTask(reqParams, httpMethod, userToken);
    }

    public Result sendRequest(RequestParams reqParams, String httpMethod, String userToken) {
        return processTask(reqParams, httpMethod, userToken);
    }
}
