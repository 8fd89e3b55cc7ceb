/*
 * Contract a card detail presenter fulfils: hooks tied to the screen's lifecycle, methods that
 * load or show a card's data, and user actions such as opening links or help and removing or
 * updating a card. Only signatures are declared here, so all behaviour lies with each
 * implementation.
 */
package com.huawei.nfc.carrera.ui.carddetail.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.wallet.business.financialcommon.api.faq.FaqSdkListener;

public interface CardDetailPresenter {
    void initialize(Context context);

    void onDestroy();

    void onStart();

    void onStop();

    void openApp(AppInfo appInfo);

    void openFaq(FaqSdkListener faqSdkListener);

    void openUrl(String url);

    void refresh();

    void removeCard(String cardId);

    void setCardInfo(BaseCardInfo baseCardInfo);

    void showCardDetail(BaseCardInfo baseCardInfo);

    void showProgress(boolean show);

    void updateStatus(String cardId, int status);

    void jumpToDeleteCard();

    void startUnionpayPlatform(Context context);
}
