package com.huawei.wearkit.callback;

/**
 * callback method when authorized complete
 */
public interface IAuthorizationCallback {
  /**
   * reason is untyped, so check its runtime type before casting it.
   */
  void onResult(int errorCode,  Object reason);

}
