/*
 * Starts face risk verification from a transaction id, an auth type and image bytes.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.presenter;

public interface FaceDetectPresenterInterface
{
  void faceRiskVerify(String transactionId, String authType, byte[] imageData);
}
