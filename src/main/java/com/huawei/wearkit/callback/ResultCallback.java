/*
 * Single callback that delivers an error code with an untyped data payload.
 */
package com.huawei.wearkit.callback;

public interface ResultCallback {
  void onResult(int errorCode,  Object data);

}
