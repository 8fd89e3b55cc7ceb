/*
 * Declares the calls a presenter makes on the card-number entry screen: card image and number
 * display, enabling next, errors, progress and checking state, and handing intent data on to the
 * open-card guide screen. Progress is shown with a hint text and later cancelled by a separate
 * call, so each toShowProgress call needs a matching toCancelProgress.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.inter;

import android.graphics.Bitmap;

import com.huawei.wallet.business.bankcardumps.nopay.model.bean.UmpsNoPayOpenCardIntentData;
import com.huawei.wallet.business.financialcommon.api.base.mvp.IBaseView;

public interface IInputCardNumView extends IBaseView {
    void showCardImage(String imageUrl, Bitmap bitmap);

    void setNextEnabled(boolean enabled);

    void setIntentData(UmpsNoPayOpenCardIntentData data);

    void showCardNumError(String message);
    void toShowProgress(String hintText);

    void toCancelProgress();

    void showCheckCardErrorInfo(String info);
    void showCheckCardLoadingView(boolean loading);
    void goToOpenCardGuideActivity(UmpsNoPayOpenCardIntentData bean);
    void showCardNumAndCaptureCropImg(String cardNum, Bitmap cropCardBitmap);
}
