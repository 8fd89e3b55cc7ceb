/*
 * Runs one typed request through a new BaseRequest and returns the response bean, typed by the
 * request bean's generic parameter.
 */
package com.huawei.wallet.jssdk.service.http;

import android.content.Context;

import com.huawei.wallet.jssdk.service.http.bean.RequestBean;
import com.huawei.wallet.jssdk.service.http.bean.ResponseBean;

public class HttpHelper
{
  public static <T extends ResponseBean> T invoke(RequestBean<T> requestBean, Context context)
  {
    return new BaseRequest().doRequest(requestBean, context);
  }
}
