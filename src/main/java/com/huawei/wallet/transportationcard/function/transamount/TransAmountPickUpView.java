/*
 * Callbacks the pick-up presenter drives: one shows the eligible cards, the other shows a pick-up
 * outcome as a result type plus a message.
 */
package com.huawei.wallet.transportationcard.function.transamount;

import com.huawei.wallet.transportationcard.base.mvp.IBaseView;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;

import java.util.List;

public interface TransAmountPickUpView extends IBaseView {
    void showCardList(List<TrafficCardListItem> list);

    void showPickUpResult(int resultType, String message);
}
