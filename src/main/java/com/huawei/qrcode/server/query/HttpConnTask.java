/*
 * Performs one blocking GET against a stored URL and reports the outcome as a ReturnInfo holding a
 * numeric code and, on success, the body as UTF-8 text. processTask first checks connectivity. It
 * then opens either an HTTPS connection, set up with SecureSSLSocketFactory and strict hostname
 * verification, or a plain connection for any other scheme. It applies the timeouts and reads the
 * whole body into memory. Each caught exception type becomes a negative code, and closeStream runs
 * in finally so streams and the connection are released on every exit, including the early non-200
 * return.
 */
package com.huawei.qrcode.server.query;

import android.content.Context;

import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.util.Util;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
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

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpConnTask {

	/**
	 * Only this exact status counts as success; any other code, including other 2xx values, makes
	 * processTask return -2.
	 */
	public static final int HTTP_REQUEST_SUCCESS = 200;

    /**
     * 30 * 1000 = 30000 milliseconds, used as the starting value for both the connect timeout and
     * the read timeout.
     */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;

    private static final String HTTP_PROTOCOL = "https";

    private static final String HTTP_METHOD="GET";

    private int mConnTimeout = DEFAULT_TIMEOUT;

    private int mSocketTimeout = DEFAULT_TIMEOUT;

    /**
     * Used both for the network availability check and to build the secure socket factory.
     */
    private Context mContext;

    private String mUrl;

    public HttpConnTask(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    /**
     * Codes set here are -1 for no network, -2 for a non-200 status or an I/O, algorithm,
     * key-management or certificate failure, -3 for a malformed URL or a KeyStoreException, and 4
     * for success with the decoded body as result; the request runs on the calling thread.
     */
    public ReturnInfo processTask() {
        ReturnInfo returnInfo = new ReturnInfo();
        // Without a network no connection is attempted at all, so the -1 code means nothing was
        // sent.
        if (!Util.isNetworkAvailable(mContext)) {
            returnInfo.setCode(-1);
            return returnInfo;
        }
        HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        InputStream is = null;
        ByteArrayOutputStream outputStream = null;
        try {
            URL url = new URL(mUrl);

            // An exact match with "https" selects the TLS path; every other scheme goes through
            // openHttpConnection without any TLS setup.
            if(HTTP_PROTOCOL.equals(url.getProtocol())) {
                conn = openHttpsConnection(url);
            } else {
                conn = openHttpConnection(url);
            }

             // Timeouts must be set before connect() to take effect for this request.
             conn.setConnectTimeout(mConnTimeout);
             conn.setReadTimeout(mSocketTimeout);

            conn.setRequestMethod(HTTP_METHOD);

            conn.connect();
            int code = conn.getResponseCode();
            LogX.i("HttpConnTask conn.getResponseCode() ----> " + conn.getResponseCode(), false);
            // For example a 204 or 301 reply sets -2 and returns here; the finally block still
            // closes the connection.
            if(HTTP_REQUEST_SUCCESS!=code){
                LogX.i("HttpConnTask resp fail.", true);
                returnInfo.setCode(-2);
                return returnInfo;
            }

            is = conn.getInputStream();

            outputStream = new ByteArrayOutputStream();
            // At most 1024 bytes are copied per read until read returns -1, so a 2500-byte body
            // needs at least three reads (for example 1024, 1024 and 452 bytes).
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            byte[] byteData = outputStream.toByteArray();

            // The body is always decoded as UTF-8, whatever charset the server declares.
            String string = new String(byteData, "UTF-8");
            returnInfo.setCode(4);
            returnInfo.setResult(string);

            LogX.i("HttpConnTask resp json ---> " + string, true);
        }catch (MalformedURLException e) {
            LogX.e("MalformedURLException: ", e, false);
            returnInfo.setCode(-3);
        }catch (NoSuchAlgorithmException e){
            LogX.e("NoSuchAlgorithmException: ", e, false);
            returnInfo.setCode(-2);
        }catch (KeyManagementException e){
            LogX.e("KeyManagementException: ", e, false);
            returnInfo.setCode(-2);
        }catch (IOException e){
            LogX.e("IOException: ", e, false);
            returnInfo.setCode(-2);
        }catch (CertificateException e){
            LogX.e("CertificateException: ", e, false);
            returnInfo.setCode(-2);
        }catch (KeyStoreException e){
            LogX.e("KeyStoreException: ", e, false);
            returnInfo.setCode(-3);
        }finally{
            // Runs after success, after the early non-200 return and after any caught exception,
            // so resources are released on each of these paths.
            closeStream(outStream, is, outputStream, conn);
        }
        return returnInfo;
    }

    /**
     * Each close has its own try so that one failing close does not skip the rest; the connection
     * is disconnected last, after its streams are closed.
     */
    private void closeStream( DataOutputStream outStream,  InputStream is,  ByteArrayOutputStream outputStream,HttpURLConnection conn){
        if(outStream != null) {
            try {
                outStream.close();
            } catch (IOException e) {
                LogX.e("closeStream outStream IOException: ", e, false);
            }
        }

        if(is != null) {
            try {
                is.close();
            } catch (IOException e) {
                LogX.e("closeStream is IOException: ", e, false);
            }
        }

        if(outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LogX.e("closeStream outputStream3 IOException: ", e, false);
            }
        }

        if(conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Configures TLS on the connection before it is returned, so that the timeouts and connect()
     * in processTask apply to a connection that already has its socket factory.
     */
    private HttpsURLConnection openHttpsConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException, CertificateException, KeyStoreException {
        HttpsURLConnection httpsConn = (HttpsURLConnection)url.openConnection();
        initHttpsConnection(httpsConn);
        return httpsConn;
    }

    private HttpURLConnection openHttpConnection(URL url) throws IOException {
        HttpURLConnection httpConn = (HttpURLConnection)url.openConnection();
        return httpConn;
    }

    /**
     * If SecureSSLSocketFactory.getInstance throws IllegalAccessException, it is only logged, the
     * hostname verifier line is skipped, and the connection keeps its default settings.
     */
    private void initHttpsConnection(HttpsURLConnection httpsConn) throws NoSuchAlgorithmException, KeyManagementException, IOException, CertificateException, KeyStoreException {
        try {
            httpsConn.setSSLSocketFactory(SecureSSLSocketFactory.getInstance(mContext));
            httpsConn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (IllegalAccessException e) {
            LogX.e("HttpConnTask initHttpsConnection IllegalAccessException");
        }
    }
}
