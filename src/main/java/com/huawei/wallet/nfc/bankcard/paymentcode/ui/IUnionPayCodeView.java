/*
 * Display contract for a payment-code screen: implementations show code bitmaps, card details and
 * lists, errors and progress. They report whether they are active and which code is displayed, and
 * react to refresh failure, card selection and expiry.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

import java.util.List;

public interface IUnionPayCodeView {

    /**
     * 更新codeInfo
     */
    void updateCodeInfo(BaseCardInfo cardInfo, String generateTime, String expireTime);

    void showPayCode(BaseCardInfo carInfo, String dom, String task, Bitmap[] codeBitmap);

    void showCardDetail(BaseCardInfo cardInfo);

    void showCardList(List<BaseCardInfo> allCardInfoList);

    void showErrorMessage(String errorMessage);

    Activity getViewActivity();

    void onRefreshFailed();

    void onCardSelected(BaseCardInfo cardInfo);

    void showProgress();

    void hideProgress();

    boolean isViewActive();

    /**
     * The default does nothing, so implementers override it only when needed.
     */
    default void onCardStatusChanged(BaseCardInfo cardInfo, boolean isExpired) {
    }

    String getDisplayCode();

    void onPayCodeExpired();
}
