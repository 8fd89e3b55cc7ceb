/*
 * View contract for opening a card: on top of IBaseView, it receives the results of the card
 * notice query, the traffic card info query (with its return code) and the supported traffic card
 * list query.
 */
package com.huawei.wallet.transportationcard.function.opencard;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.wallet.transportationcard.base.mvp.IBaseView;

import java.util.ArrayList;
import java.util.List;

public interface OpenCardView extends IBaseView {
    void queryCardNoticeFinished(List<CardNotice> list);

    void queryTrafficCardInfoFinished(int i, TrafficCardInfo trafficCardInfo);

    void queryTrafficCardListFinished(ArrayList<SupportedTrafficCardListItem> arrayList);
}
