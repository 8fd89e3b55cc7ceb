/*
 * Callbacks for face detection and face recording results; detection success delivers bytes, and
 * the other events deliver strings or nothing.
 */
package com.huawei.wallet.business.huaweicard.base.util;

public interface IFaceDetectHelper {
  void onFaceDetectCanceled();
  
  void onFaceDetectFailed(String paramString);
  
  void onFaceDetectStatus(String paramString);
  
  void onFaceDetectSuccess(byte[] paramArrayOfbyte);
  
  void onFaceRecordCanceled();
  
  void onFaceRecordSuccess(String paramString);
}
