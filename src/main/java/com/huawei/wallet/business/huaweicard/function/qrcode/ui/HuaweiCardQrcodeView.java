/*
 * Defines the callbacks through which the qrcode presenters report verify-code, open-QR and
 * non-NFC-token results to the activity. Each request reports either a success or a failure.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.ui;

import com.huawei.wallet.business.huaweicard.function.qrcode.response.GetNonPayVerifyCodeResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.HuaweiCardQRCodeCardRollResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.NonNfcTokenApplyResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface HuaweiCardQrcodeView extends IBaseView {
  void onGetVerifyCodeSuccess(GetNonPayVerifyCodeResponse response);

  void onGetVerifyCodeFail(String returnMsg);

  void onOpenQrcodeSuccess(HuaweiCardQRCodeCardRollResponse response);

  void onOpenQrcodeFail(HuaweiCardQRCodeCardRollResponse response);

  /**
   * In the activity, this success is the step that starts the QR open operation.
   */
  void onNonNfcTokenSuccess(NonNfcTokenApplyResponse response);

  void onNonNfcTokenFail(NonNfcTokenApplyResponse response);
}
