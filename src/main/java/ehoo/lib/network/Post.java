/*
 * Sends a string body, usually JSON built from a map, as a UTF-8 HTTP POST and returns the
 * response body as one string. Every map and string overload funnels into the six-argument post.
 * That method can encrypt the body before sending, copy the response into a cache file, and
 * decrypt the response afterward. Each transform uses the per-call Encryptor first, then the
 * shared default, and otherwise leaves the text unchanged. Timeouts return a "501" result and a
 * non-200 status returns "500"; any other error returns null.
 */
package ehoo.lib.network;

import ehoo.jfb.jhf.utils.Object2Json;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

public class Post {

  /**
   * Pluggable transform. encrypt is applied to the outgoing body and decrypt only to a body
   * actually received from the server.
   */
  public interface Encryptor {

    String encrypt(String params);

    String decrypt(String response);

  }

  private static final String TAG = "PostUtils";
  private static final int SECOND = 1000;
  /**
   * Both timeouts are 20 * 1000 = 20000 ms.
   */
  public static final int      CONNECT_TIMEOUT_TIME = 20 * SECOND;
  public static final int      GETDATA_TIMEOUT_TIME = 20 * SECOND;
  public static final int      K = 1024;
  private static final int MINUTE = 60 * SECOND;
  public static final int INPUTBUFFSIZE = 8 * K;

  /**
   * Shared by every call that passes no Encryptor of its own. While it is null, the encrypt and
   * decrypt flags do nothing for such calls.
   */
  private static Encryptor DEFAULT_ENCRYPTOR = null;

  public static void setDefaultENCRYPTOR(Encryptor encryptor){
    DEFAULT_ENCRYPTOR = encryptor;
  }

  public static String post(HashMap<String,Object> params, String url, String cachePath, boolean encrypt, boolean decrypt){
    return post(Object2Json.toJson(params), url, cachePath, encrypt, decrypt);
  }

  public static String post(HashMap<String,Object> params, String url, String cachePath){
    return post(params, url, cachePath, false, false);
  }

  public static String post(HashMap<String,Object> params, String url, boolean encrypt, boolean decrypt){
    return post(params, url, null, encrypt, decrypt);
  }

  public static String post(HashMap<String,Object> params, String url){
    return post(params, url, null, false, false);
  }

  public static String post(String param, String url, String cachePath, boolean encrypt, boolean decrypt){
    return post(param,url, cachePath, encrypt, decrypt, null);
  }

  /**
   * Works in two phases: the first try block connects and writes the body, and the second reads
   * the reply only if that write completed.
   */
  public static String post(String param, String url, String cachePath, boolean encrypt, boolean decrypt, Encryptor encryptor){
    String responseString  = null;

    if (encrypt) {
      if ( encryptor != null)
        param = encryptor.encrypt(param);
      else if (DEFAULT_ENCRYPTOR != null)
        param = DEFAULT_ENCRYPTOR.encrypt(param);
    }

    boolean needCache = (cachePath == null?false:true);

    HttpURLConnection connection = null;
    DataOutputStream outputStream = null;
    BufferedWriter writer = null;
    InputStream inputStream = null;
    FileOutputStream cacheStream = null;
    // Stays true only when responseString holds a real server body. This keeps the synthetic "500"
    // and "501" results away from decrypt.
    boolean fromNet = true;
    // timeouts answer with a "501" result, any other failure leaves the response null
    boolean sent = false;
    try {
      java.net.URL restURL = new java.net.URL(url);
      connection = (HttpURLConnection) restURL.openConnection();
      connection.setConnectTimeout(CONNECT_TIMEOUT_TIME);
      connection.setReadTimeout(GETDATA_TIMEOUT_TIME);
      connection.setRequestProperty("Accept", "*/*");
      connection.setRequestProperty("Connection", "Keep-Alive");
      connection.setRequestProperty("Accept-Language", "zh-CN");
      connection.setRequestProperty("Content-type", "application/json;charset=UTF-8");
      connection.setDoOutput(true);
      connection.setDoInput(true);
      connection.setRequestMethod("POST");
      connection.setUseCaches(false);
      connection.setInstanceFollowRedirects(true);
      connection.connect();
      outputStream = new DataOutputStream(connection.getOutputStream());
      writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
      writer.write(param);
      writer.flush();
      sent = true;
    } catch (ConnectTimeoutException e) {
      responseString = stringToJson("501");
      fromNet = false;
    } catch (SocketTimeoutException e) {
      responseString = stringToJson("501");
      fromNet = false;
    } catch (RuntimeException e) {
      responseString = null;
    } catch (Exception e) {
      responseString = null;
    } finally {
      // After a successful send the connection is left open so the second phase can read the
      // status and body. The close calls below throw NullPointerException on streams that were
      // never opened, and that exception is swallowed.
      if (!sent && connection != null)
        connection.disconnect();
      try {
        outputStream.close();
      } catch (Exception e) {
      }
      try {
        writer.close();
      } catch (Exception e) {
      }
    }

    if (sent)
      try {
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
          inputStream = connection.getInputStream();
          BufferedInputStream bis = new BufferedInputStream(inputStream, INPUTBUFFSIZE);
          // The mark limit equals the 8192-byte buffer, so reset can rewind only a body shorter
          // than that.
          bis.mark(INPUTBUFFSIZE);
          int len;

          // Bodies of INPUTBUFFSIZE bytes or more are read back from the cache file, because the
          // mark set above does not survive a read past that many bytes. Shorter bodies are rewound
          // and read again from the buffered stream.
          if (needCache) {
            // Creates or truncates the file at cachePath. The whole body is then copied into it
            // one byte at a time, and len counts the bytes.
            cacheStream = new FileOutputStream(cachePath);
            len = 0;
            for (; ; ) {
              int b = bis.read();
              if (b == -1) {
                cacheStream.close();
                break;
              }
              cacheStream.write(b);
              len++;
            }
            // Example: a 10000-byte body is reread from the cache file. A 3000-byte body is
            // rewound, with 3000 as the reader buffer size. An empty body gives len 0, so the
            // reader uses its default buffer size.
            if (len >= INPUTBUFFSIZE)
              responseString = convertStreamToString(new FileInputStream(cachePath),-1);
            else {
              bis.reset();
              responseString = convertStreamToString(bis, len);
            }
          } else {
            responseString = convertStreamToString(bis, -1);
          }
        } else {
          responseString = stringToJson("500");
          fromNet = false;
        }
      } catch (ConnectTimeoutException e) {
        responseString = stringToJson("501");
        fromNet = false;
      } catch (SocketTimeoutException e) {
        responseString = stringToJson("501");
        fromNet = false;
      } catch (RuntimeException e) {
        responseString = null;
        fromNet = false;
      } catch (Exception e) {
        responseString = null;
        fromNet = false;
      } finally {
        // Here the connection is always released, whether reading succeeded or not.
        if (connection != null)
          connection.disconnect();
        try {
          outputStream.close();
        } catch (Exception e) {
        }
        try {
          writer.close();
        } catch (Exception e) {
        }
        try {
          if (inputStream != null)
            inputStream.close();
        } catch (Exception e) {
        }
        try {
          if (cacheStream != null)
            cacheStream.close();
        } catch (Exception e) {
        }
      }
    // Decryption needs a non-null body that came from the network and the decrypt flag.
    if (responseString != null && fromNet && decrypt) {
      if (encryptor != null)
        responseString = encryptor.decrypt(responseString);
      else if (DEFAULT_ENCRYPTOR != null)
        responseString = DEFAULT_ENCRYPTOR.decrypt(responseString);
    }
    return responseString;
  }

  /**
   * Builds a one-field result object with single quotes. For example, "501" becomes
   * {'result':'501'}.
   */
  public static String stringToJson(String s) {
    return "{'result':'" + s + "'}";
  }

  /**
   * A positive bufSize sets the reader's buffer size; zero or -1 keeps the default. The
   * InputStreamReader uses the platform default charset. readLine strips line terminators, so a
   * two-line body "a\nb" comes back as "ab". The stream is closed before returning.
   */
  private static String convertStreamToString(InputStream inputStream, int bufSize) throws IOException {
    BufferedReader reader = (bufSize>0)?
            new BufferedReader(new InputStreamReader(inputStream),bufSize):
            new BufferedReader(new InputStreamReader(inputStream));
    StringBuilder sb = new StringBuilder();
    String line;
    while ((line = reader.readLine()) != null) {
      sb.append(line);
    }
    inputStream.close();
    return sb.toString();
  }

}
