/*
 * Default handler that receives failures no listener consumed.
 */
package com.huawei.oto.util.protocol;

import com.huawei.oto.util.protocol.failure.Failure;

/**失败执行器*/
public abstract interface FailureExecutor {
  public abstract void execute(Failure failure);
}
