/*
 * Declares a single operation that queries movie information, given an IPassDataCallback.
 */
package com.huawei.wallet.pass.movie;

import com.huawei.wallet.base.pass.IPassDataCallback;

public abstract interface IMovieOperate
{
  public abstract void queryMovieInfo(IPassDataCallback callback);
}
