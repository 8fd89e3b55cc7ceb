/*
 * Runs one HTTP or HTTPS request against the URL fixed at construction and turns the outcome into
 * a subclass-defined Result. processTask checks connectivity and, for POST, asks the subclass to
 * serialize the params. doRequest then opens the connection (HTTPS gets the secure socket factory
 * and strict host check), sends headers and body, and on status 200 passes the stream to
 * resultSuccessResponse, which either decodes it as UTF-8 text or saves it to a file. Each failure
 * path shown ends in readErrorResponse with the HTTP status or one of the negative local codes.
 * Subclasses supply the four abstract hooks, while context, URL and timeouts stay fixed per
 * instance.
 */
package com.huawei.wallet.base.pass.third.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.commonbase.log.LogC;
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

/**
 * the base http task with URLConnection
 * @param <Result>  the return data type
 * @param <RequestParams> the request params
 */
public abstract class HttpConnPassTask<Result, RequestParams> {
    private static final String TAG = "HttpConnPassTask";
    private static final String METHOD_POST = "POST";

    private static final String REQUEST_HEADER_CONTENT_TYPE = "Content-Type";
    private static final String REQUEST_HEADER_JSON = "application/json";
    private static final String REQUEST_HEADER_CHARSET = "Charset";
    private static final String REQUEST_HEADER_UTF8 = "UTF-8";

    private static final String REQUEST_HEADER_AUTHORIZATION = "Authorization";
    /**
     * Followed by the Base64 of the authorization string, so "ab" is sent as "HuaweiPassToken
     * YWI=".
     */
    private static final String REQUEST_HEADER_AUTHORIZATION_START = "HuaweiPassToken ";
    private static final int BUFFER_SIZE = 1024;
    /**
     * Default connect and read timeout in milliseconds (30000), used by the two-argument
     * constructor.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    /**
     * Used for the connectivity check, the SSL socket factory and resolving the download path.
     */
    protected Context mContext;

    private String url;

    private int connectTimeout;

    private int readTimeout;

    /**
     * Local codes are negative, so subclasses can tell them apart from the positive HTTP status
     * codes that readErrorResponse also receives for non-200 replies.
     */
    protected static final int ERROR_CODE_NO_NETWORK = -1;
    protected static final int ERROR_CODE_CONNECTION_FAILED = -2;
    protected static final int ERROR_CODE_PARAMS_ERROR = -3;

    public HttpConnPassTask(Context context, String url) {
        this.connectTimeout = TIMEOUT_MS;
        this.readTimeout = TIMEOUT_MS;
        mContext = context;
        this.url = url;
    }

    public HttpConnPassTask(Context context, String url, int connectTimeout, int readTimeout) {
        mContext = context;
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Only POST calls prepareRequestStr; for any other method the body stays empty and nothing is
     * written. A null from prepareRequestStr stops the task with ERROR_CODE_PARAMS_ERROR before
     * any connection opens. mimetype and transcodingFileID are passed through unchanged to
     * resultSuccessResponse.
     */
    public Result processTask(RequestParams params, String method, String authorization,String mimetype,String transcodingFileID) {
        // check network firstly
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            LogC.e(TAG, " processTask, no network.", false);
            return readErrorResponse(ERROR_CODE_NO_NETWORK);
        }
        String strRequest = "";
        if (METHOD_POST.equals(method)) {
            // prepare the post request
            strRequest = prepareRequestStr(params);
            if (strRequest == null) {
                LogC.e(TAG, " processTask, invalid request params.", false);
                return readErrorResponse(ERROR_CODE_PARAMS_ERROR);
            }
        }
        return doRequest(strRequest, method, authorization,mimetype,transcodingFileID);
    }

    /**
     * The finally block runs only after the return value is computed, so the subclass hook has
     * fully read the response stream before closeResources closes it.
     */
    private Result doRequest(final String requestStr, final String method, final String authorization,String mimetype,String transcodingFileID) {
        InputStream is = null;
        HttpURLConnection connection = null;
        DataOutputStream out = null;
        ByteArrayOutputStream out2 = null;
        URL urlStr = null;
        try {
            // A malformed URL throws here and is reported as ERROR_CODE_PARAMS_ERROR rather than a
            // connection failure.
            urlStr = new URL(url);
            String protocol = urlStr.getProtocol();
            if ("https".equals(protocol)) {
                // https request
                connection = openHttpsConnection(urlStr);
            } else {
                connection = openHttpConnection(urlStr);
            }
            // connection setting
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // Output must be enabled before connect(); only POST writes a body, so other methods
            // leave it off.
            if (METHOD_POST.equals(method)) {
                connection.setDoOutput(true);
            }
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(method);
            // Sent for every method, even when no body follows.
            connection.setRequestProperty(REQUEST_HEADER_CONTENT_TYPE, REQUEST_HEADER_JSON);
            connection.setRequestProperty(REQUEST_HEADER_CHARSET, REQUEST_HEADER_UTF8);
            // The header is added only when StringUtil.isEmpty reports the token as non-empty.
            if(!StringUtil.isEmpty(authorization, true)) {
                connection.setRequestProperty(REQUEST_HEADER_AUTHORIZATION, REQUEST_HEADER_AUTHORIZATION_START
                        + Base64.encodeToString(authorization.getBytes(REQUEST_HEADER_UTF8), Base64.NO_WRAP ));
            }
            // All request properties above must be set before this call, because HttpURLConnection
            // rejects them with IllegalStateException once connected.
            connection.connect();
            // set post info
            if (METHOD_POST.equals(method)) {
                out = new DataOutputStream(connection.getOutputStream());
                out.write(requestStr.getBytes(REQUEST_HEADER_UTF8));
                out.flush();
            }
            // get the response code
            int code = connection.getResponseCode();
            LogC.i(TAG, "processTask connection result code : " + code, false);
            // Only exactly 200 counts as success; any other status, including other 2xx codes,
            // goes to readErrorResponse with the raw code.
            if (200 == code) {
                // get the returned data
                is = connection.getInputStream();
                return resultSuccessResponse(is,mimetype,transcodingFileID);
            } else {
                LogC.e(TAG, "Service err. resultCode :" + code, false);
                return readErrorResponse(code);
            }
        } catch (MalformedURLException e) {
            LogC.e(TAG, "processTask url invalid: ", false);
            return readErrorResponse(ERROR_CODE_PARAMS_ERROR);
        } catch (NoSuchAlgorithmException e) {
            LogC.e(TAG, "processTask, NoSuchAlgorithmException : ", e, true);
            return readErrorResponse(ERROR_CODE_CONNECTION_FAILED);
        } catch (KeyManagementException e) {
            LogC.e(TAG, "processTask, KeyManagementException : ", e, true);
            return readErrorResponse(ERROR_CODE_CONNECTION_FAILED);
        } catch (IOException e) {
            LogC.e(TAG, "processTask IOException : ", e, true);
            return readErrorResponse(ERROR_CODE_CONNECTION_FAILED);
        } catch (CertificateException e) {
            LogC.e(TAG, "processTask CertificateException : ", e, true);
            return readErrorResponse(ERROR_CODE_CONNECTION_FAILED);
        } catch (IllegalAccessException e) {
            LogC.e(TAG, "processTask IllegalAccessException : ", e, true);
            return readErrorResponse(ERROR_CODE_CONNECTION_FAILED);
        } catch (KeyStoreException e) {
            LogC.e(TAG, "processTask KeyStoreException : ", e, true);
            return readErrorResponse(ERROR_CODE_CONNECTION_FAILED);
        }finally {
            closeResources(out, is, out2, connection);
        }
    }

    /**
     * Each resource is closed in its own try, so one failing close does not skip the rest, and
     * null arguments are skipped. The connection is disconnected last, after its streams.
     */
    private void closeResources(DataOutputStream out, InputStream is, ByteArrayOutputStream out2, HttpURLConnection connection) {
        if(out != null){
            try {
                out.close();
            } catch (IOException e) {
                LogC.e(TAG, " processTask close stream error1.", false);
            }
        }
        if(is != null){
            try {
                is.close();
            } catch (IOException e) {
                LogC.e(TAG, " processTask close stream error2.", false);
            }
        }
        if(out2 != null){
            try {
                out2.close();
            } catch (IOException e) {
                LogC.e(TAG, " processTask close stream error3.", false);
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    private HttpURLConnection openHttpConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * The SSL settings are applied before doRequest calls connect(), which is required for them to
     * take effect on the handshake.
     */
    private HttpsURLConnection openHttpsConnection(URL url) throws IOException, NoSuchAlgorithmException,
            KeyManagementException, CertificateException, IllegalAccessException, KeyStoreException {
        HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
        applySslConfig(httpsConnection);
        return httpsConnection;
    }

    private void applySslConfig(HttpsURLConnection httpsConnection) throws NoSuchAlgorithmException,
            KeyManagementException, CertificateException, IllegalAccessException, KeyStoreException, IOException {
        // Replaces the default socket factory with one built from mContext, and the strict
        // verifier rejects hostnames that do not match the certificate.
        httpsConnection.setSSLSocketFactory(SecureSSLSocketFactory.getInstance(mContext));
        httpsConnection.setHostnameVerifier(new StrictHostnameVerifier());
    }

    /**
     * Reads the whole stream in 1024-byte chunks and decodes only once at the end, so a multi-byte
     * UTF-8 character split across two chunks still decodes correctly. Returns null for a null
     * stream or a read error. The input stream is left open for the caller to close.
     */
    public String getStringOutputStream(InputStream is)
    {
        InputStream mInputStream = is;
        String result = null;
        ByteArrayOutputStream baos = null;
        if (mInputStream != null) {
            try {
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while ((len = mInputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] bytes = baos.toByteArray();
                result = new String(bytes, REQUEST_HEADER_UTF8);
                baos.flush();
                baos.close();
            } catch (FileNotFoundException e) {
                LogC.e(TAG, " FileNotFoundException FileNotFoundException", false);
            } catch (IOException e) {
                LogC.e(TAG, " IOException FileNotFoundException", false);
            }
        }
        return result;
    }


    /**
     * Whatever getFileOutputStream returns, null included, is handed on to
     * readFileSuccessResponse, so that hook must handle a null File.
     */
    public Result resultSuccessResponse(InputStream is,String mime,String fileName) {
        // "0" means a text response, anything else is stored as a file
        if(mime.equals("0")){
            String jsonStr = getStringOutputStream(is);
            return readSuccessResponse(jsonStr);
        }else{
            return readFileSuccessResponse(getFileOutputStream(is,mime,fileName));
        }

    }
    /**
     * Returns null when the stream is null, PassFileOperation gives no path or writing fails. The
     * target path comes from the url, mimeType and fileName.
     */
    public File getFileOutputStream(InputStream is,String mimeType, String fileName) {
        InputStream mInputStream = is;
        FileOutputStream fos = null;
        String applogpath = null;
        File file = null;

        if (mInputStream != null) {
            try {
                int temp;
                // Resolved on each call from the task's url plus both arguments; FileOutputStream
                // opens without append, so an existing file at that path is overwritten from its
                // start.
                applogpath = PassFileOperation.getFilePath(mContext,url, mimeType, fileName);
                if(TextUtils.isEmpty(applogpath)){
                    LogC.i(TAG, "getFileOutputStream fileName is null", false);
                } else{
                    file = new File(applogpath);
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    // Copies in 1024-byte chunks until read returns -1, writing only the len bytes
                    // actually read each time.
                    while ((temp = mInputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, temp);
                    }
                    fos.flush();
                    // The finally block closes fos again to cover a write that threw; a second
                    // close on an already closed FileOutputStream has no effect.
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                LogC.i(TAG, " FileNotFoundException FileNotFoundException", false);
            } catch (IOException e) {
                LogC.i(TAG, " IOException IOException", false);
                file = null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogC.i(TAG, " fileOutputStream.close", false);
                    }
                }
            }
        }
        return file;
    }
    /**
     * Receives null when the response body could not be read.
     */
    protected abstract Result readSuccessResponse(final String jsonStr);
    /**
     * Gets either a non-200 HTTP status or one of the negative local error codes.
     */
    protected abstract Result readErrorResponse(final int errorCode);
    protected abstract Result readFileSuccessResponse(File file);
    /**
     * Returning null rejects the params and makes processTask report ERROR_CODE_PARAMS_ERROR; it
     * is never called for non-POST methods.
     */
    protected abstract String prepareRequestStr(RequestParams param);
}
