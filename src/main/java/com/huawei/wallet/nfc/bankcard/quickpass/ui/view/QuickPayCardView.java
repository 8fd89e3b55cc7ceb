/*
 * Defines what a quick-pay card screen offers its logic: the activity, context and card id,
 * posting UI messages, a loading state, and showing, listing or selecting quick-pay and unified
 * cards.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.huawei.nfc.carrera.logic.dbmanager.QuickPayCardInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;

public interface QuickPayCardView {
    Activity getActivity();

    void sendUiMessage(Message msg);

    void setLoading(boolean status);

    void showQuickPayCards(List<QuickPayCardInfo> infos);

    void showUniCards(List<UniCardInfo> unicards, boolean isSupport);

    List<UniCardInfo> getUniCards();

    void selectUniCard(UniCardInfo info);

    boolean isCardListEmpty();

    String getCardId();

    Context getContext();
}
