/*
 * Declares the conversions from TACardInfo records into cloud, free and share card list items;
 * toShareCardItems takes the same input as getShareCardList.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.model;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;

import java.util.List;

public interface IHomeModel {
    List<TrafficCardListItem> getCloudCardList(List<TACardInfo> list);

    List<TrafficCardListItem> getFreeCardList(List<TACardInfo> list);

    List<TrafficCardListItem> getShareCardList(List<TACardInfo> list);

    List<TrafficCardListItem> toShareCardItems(List<TACardInfo> list);
}
