/*
 * Declares the contract for a precharge flow presenter, grouping its steps: real-name check and
 * agreement confirmation, face authentication start, result query and verification against an
 * order id, product, bank card and bond status queries, bond page and info refresh, and precharge
 * order submission followed by result display.
 */
package com.huawei.wallet.business.paychange.function.zero.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.base.module.FaceAuthInfo;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrderReq;

public interface IZeroTransitPresenter {
    void bindClickableText(TextView textView, ClickCallBackListener clickCallBackListener, String text, String clickableText);

    void checkRealName();

    void confirmAgreement();

    void openBondPage();

    void queryBankCardInfo(String bankId, String cardId);

    void queryBondStatus();

    void queryFaceAuthResult();

    void queryProductDetail(String productId);

    void refreshBondInfo();

    void showPrechargeResult();

    void startFaceAuth(Activity activity, int requestCode);

    void submitPrechargeOrder(Context context, PrechargeOrderReq prechargeOrderReq);

    void verifyFaceAuth(FaceAuthInfo faceAuthInfo, String orderId);
}
