/*
 * Adapts a ModifyNFCCardCallBack to the white card callback types: each result of the write flow
 * becomes a PassAccessResponseInfo handed to the wrapped callback. The passcommon parent is built
 * with a null callback, so all reporting goes through the wrapped one held here.
 */
package com.huawei.wallet.base.whitecard.logic;

import android.os.Parcel;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.base.pass.ModifyNFCCardCallBack;
import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.base.whitecard.base.BaseCallback;

public class WhiteCardCallBack
  extends com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardCallBack
  implements BaseCallback
{
  private ModifyNFCCardCallBack nfcCardCallBack;

  public WhiteCardCallBack(ModifyNFCCardCallBack modifyNFCCardCallBack)
  {
    super((com.huawei.wallet.passcommon.base.passcomponent.callback.ModifyNFCCardCallBack) null);
    this.nfcCardCallBack = modifyNFCCardCallBack;
  }
  /**
   * Rebuilds the wrapped callback from a Parcel, reading it with ModifyNFCCardCallBack's class
   * loader so the parcelable class can be resolved.
   */
  public WhiteCardCallBack(Parcel parcel) {
    super((com.huawei.wallet.passcommon.base.passcomponent.callback.ModifyNFCCardCallBack) null);
    this.nfcCardCallBack = ((ModifyNFCCardCallBack)parcel.readParcelable(
      ModifyNFCCardCallBack.class
      .getClassLoader()));
  }

  /**
   * Success is always reported as return code 0 with the text success; callType is not used.
   */
  public void onSuccess(int callType)
  {
    PassAccessResponseInfo responseInfo = new PassAccessResponseInfo();
    responseInfo.setPassAccessReturnCode(0);
    responseInfo.setPassAccessReturnRes("success");
    this.nfcCardCallBack.modifyNFCCardCallBack(responseInfo);
  }

  public void onFail(int reason, ErrorInfo errorInfo)
  {
    PassAccessResponseInfo responseInfo = new PassAccessResponseInfo();
    responseInfo.setPassAccessReturnCode(reason);
    // Falls back to a fixed failure text when no ErrorInfo is given; the reason is passed on as
    // the return code unchanged.
    responseInfo.setPassAccessReturnRes(
      errorInfo != null ? errorInfo.getCodeMsg() : "Write card failure");
    this.nfcCardCallBack.modifyNFCCardCallBack(responseInfo);
  }

  /**
   * The passcommon write flow reports through onError and onStateChanged; both go to this
   * callback's results.
   */
  @Override
  public void onError(int reason, ErrorInfo errorInfo)
  {
    onFail(reason, errorInfo);
  }

  @Override
  public void onStateChanged(int callType)
  {
    onSuccess(callType);
  }
}
