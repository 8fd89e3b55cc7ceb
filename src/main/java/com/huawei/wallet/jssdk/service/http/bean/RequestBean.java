/*
 * Describes one HTTP request (URL, method, body, content type and headers) and creates the
 * response bean typed to match it.
 */
package com.huawei.wallet.jssdk.service.http.bean;

public abstract class RequestBean<T extends ResponseBean>
{
  public abstract String genBody();

  public abstract String genContentType();

  public abstract T genResponseBean();

  public abstract String genUrl();

  /**
   * Defaults to no extra headers; subclasses override this to add some.
   */
  public String[] getHeaders()
  {
    return new String[0];
  }

  public abstract String getMethod();
}
