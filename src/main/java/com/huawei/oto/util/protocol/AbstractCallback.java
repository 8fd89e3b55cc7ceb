/*
 * Base class for typed request callbacks: subclasses handle success in onSuccess, and failures go
 * through handleFailure. handleFailure offers the Failure to this instance's listener first, then
 * falls back to one FailureExecutor held statically and shared by every callback. dispatchFailure
 * skips the listener and goes straight to that executor.
 */
package com.huawei.oto.util.protocol;

import com.huawei.oto.R;
import com.huawei.oto.util.protocol.failure.Failure;

public abstract class AbstractCallback<T> {
  public static FailureExecutor failureExecutor;

  public FailureListener failureListener;

  public static void setFailureExecutor(FailureExecutor failureExecutor) {
    AbstractCallback.failureExecutor = failureExecutor;
  }

  public static int getFailureMessageId(int errorCode) {
    switch (errorCode) {
      case Failure.ERROR_NO_NETWORK:
        return R.string.oto_common_no_network_toast;
      case Failure.ERROR_TIMEOUT:
        return R.string.common_request_timeout;
      default:
        return R.string.common_receive_failed;
    }
  }

  public static void dispatchFailure(Failure failure) {
    if (failureExecutor != null) {
      failureExecutor.execute(failure);
    }
  }

  public abstract void onSuccess(T response);

  public void setFailureListener(FailureListener failureListener) {
    this.failureListener = failureListener;
  }

  public void handleFailure(Failure failure) {
    // A listener returning true consumes the failure; false, or no listener, passes it to the
    // shared executor if one is set, else it is dropped.
    boolean dispatched = (failureListener != null) && failureListener.onFailure(failure);
    if (dispatched == false && failureExecutor != null) // 如果监听器未处理，则使用默认处理器
    {
      failureExecutor.execute(failure);
    }
  }

  public interface FailureListener {
    boolean onFailure(Failure failure);
  }
}
