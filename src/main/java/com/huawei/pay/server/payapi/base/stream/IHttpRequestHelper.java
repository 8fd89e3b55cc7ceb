/*
 * Contract for a blocking HTTP client that posts to or gets a URL, writes the response into a
 * caller-supplied stream, and returns the HTTP status code.
 */
package com.huawei.pay.server.payapi.base.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract interface IHttpRequestHelper
{
  public static final int HTTP_OK = 200;

  public abstract void close();

  public abstract int post(String paramString, InputStream paramInputStream, OutputStream paramOutputStream)
    throws IOException;

  public abstract int get(String paramString, OutputStream paramOutputStream)
    throws IOException;
}
