/*
 * Performs blocking HTTP GET and POST requests over one HttpURLConnection, copying a 200 response
 * body into the caller's stream and returning the status code. openConnection creates and
 * configures the connection and sets connectionState to 0. While the state stays 0, later calls
 * reuse that connection and ignore their url argument, until close resets the state to -1 and
 * disconnects. Each call closes the connection's streams, but only close releases the connection
 * itself.
 */
package com.huawei.pay.server.payapi.base.stream;

import com.huawei.oto.system.context.OTOContext;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequestHelper
  implements IHttpRequestHelper
{
  private static final String TAG = HttpRequestHelper.class.getSimpleName();
  private HttpURLConnection connection;
  /**
   * -1 means no configured connection exists; 0 means one is open and ready for reuse.
   */
  private int connectionState = -1;

  @Override
  public void close() {
    this.connectionState = -1;
    if (this.connection != null)
      this.connection.disconnect();
  }

  @Override
  public int post(String url, InputStream postsStream, OutputStream responseStream)
    throws IOException
  {
    InputStream is = null;
    OutputStream os = null;
    try
    {
      openConnection(url);
      this.connection.setDoOutput(true);
      this.connection.setRequestMethod("POST");
      os = this.connection.getOutputStream();

      copyStream(postsStream, os);
      os.flush();
      int code = this.connection.getResponseCode();
      // Any code other than 200 is returned without reading a body, leaving responseStream
      // untouched.
      if (code == 200) {
        is = this.connection.getInputStream();
        copyStream(new BufferedInputStream(is, 4096), responseStream);
        responseStream.flush();
      }
      return code;
    } finally {
      // Only the connection's own streams are closed here; postsStream and responseStream stay
      // open for the caller.
      IOUtils.closeQuietly(is);
      IOUtils.closeQuietly(os);
    }
  }

  @Override
  public int get(String url, OutputStream responseStream)
    throws IOException
  {
    InputStream is = null;
    try {
      openConnection(url);
      this.connection.setRequestMethod("GET");

      int code = this.connection.getResponseCode();
      if (code == 200) {
        is = this.connection.getInputStream();
        copyStream(new BufferedInputStream(is, 4096), responseStream);
        responseStream.flush();
      }
      return code;
    } finally {
      IOUtils.closeQuietly(is);
    }
  }

  private void openConnection(String url)
    throws IOException
  {
    if (this.connectionState == 0) {
      return;
    }
    URL myurl = new URL(url);
    this.connection = ((HttpURLConnection)myurl.openConnection());
    // If the custom socket factory cannot be built, the error is logged and the connection keeps
    // the platform's default HTTPS factory.
    if ((this.connection instanceof HttpsURLConnection))
      try
      {
        SecureSSLSocketFactory sslSocketFactory = SecureSSLSocketFactory.getInstance(OTOContext.getInstance().getApplicationContext());
        ((HttpsURLConnection)this.connection).setSSLSocketFactory(sslSocketFactory);
      } catch (Exception e) {
        LogC.e(TAG, "openConnection openHttpsConnection() err", false);
      }
    // 20000 ms is a 20 s connect timeout and a 20 s read timeout.
    this.connection.setConnectTimeout(20000);
    this.connection.setReadTimeout(20000);
    this.connection.setDoInput(true);
    this.connection.setUseCaches(false);
    this.connectionState = 0;
  }

  /**
   * Copies in 4096-byte chunks until read returns -1; neither stream is closed.
   */
  private void copyStream(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[4096];
    int count = 0;
    while (-1 != (count = in.read(buffer)))
      out.write(buffer, 0, count);
  }
}
