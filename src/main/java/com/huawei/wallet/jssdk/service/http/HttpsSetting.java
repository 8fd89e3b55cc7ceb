/*
 * Sets up the TLS socket factory and hostname verifier on an HTTPS connection before it is used.
 * Every failure is logged and swallowed, so callers get no signal and the connection keeps its
 * previous settings.
 */
package com.huawei.wallet.jssdk.service.http;

import android.content.Context;
import android.util.Log;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class HttpsSetting
{
  private static final String TAG = "HttpsSetting";

  public static void initSSLSocket(HttpsURLConnection connection, Context context)
  {
    // A null connection or context leaves nothing to configure, so the method logs and returns
    // without throwing.
    if ((connection == null) || (context == null))
    {
      Log.e("HttpsSetting", "init https ssl socket null.");
      return;
    }
    try
    {
      // The factory is built before either setter runs, so if building it throws, neither the
      // factory nor the verifier is changed.
      connection.setSSLSocketFactory(SecureSSLSocketFactoryNew.f(context.getApplicationContext(), SecureCommonUtil.getSecureRandom()));
      connection.setHostnameVerifier(SecureSSLSocketFactory.i);
      return;
    }
    catch (IOException e)
    {
      // Each checked exception from building the factory gets its own log message, so the log
      // still shows the cause.
      Log.e("HttpsSetting", "IOException init https ssl socket failed.");
      return;
    }
    catch (NoSuchAlgorithmException e)
    {
      Log.e("HttpsSetting", "NoSuchAlgorithmException init https ssl socket failed.");
      return;
    }
    catch (CertificateException e)
    {
      Log.e("HttpsSetting", "CertificateException init https ssl socket failed.");
      return;
    }
    catch (KeyStoreException e)
    {
      Log.e("HttpsSetting", "KeyStoreException init https ssl socket failed.");
      return;
    }
    catch (IllegalAccessException e)
    {
      Log.e("HttpsSetting", "IllegalAccessException init https ssl socket failed.");
      return;
    }
    catch (KeyManagementException e)
    {
      Log.e("HttpsSetting", "KeyManagementException init https ssl socket failed.");
    }
  }
}
