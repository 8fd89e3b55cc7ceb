/*
 * Declares the actions a presenter offers a bancomat card detail screen: card operations keyed by
 * a string, intent handling, status and error callbacks, list refresh and alias updates.
 */
package com.huawei.wallet.business.bancomat.presenter.inter;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.model.unicard.UniCardInfo;

public interface BancomatCardDetailPresenter {
    void activateCard(String str);

    void deleteCard(String str);

    void handleIntent(SafeIntent safeIntent);

    void loadCard(String str);

    void onBackPressed();

    void onErrorCode(int i);

    void onStatusChanged(int i);

    void queryCardStatus(String str);

    void refreshCardList();

    void resumeCard();

    void showCardDetail();

    void showUniCardInfo(UniCardInfo uniCardInfo);

    void updateCardAlias(UniCardInfo uniCardInfo, String str);
}
