package com.huawei.wallet.transportationcard.carrera.traffictravel.presenter;

import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;

import java.util.List;

/**
 * 首页功能数据和配置查询
 */
public interface IHomePresenter {
    /**
     * @return 获取缓存中的交通卡信息
     */

    List<TrafficCardListItem> getUserCacheCards();

    /**
     * @return 获取排序后的交通卡列表
     */

    List<TrafficCardListItem> getSortedCards();

    /**
     * @return 获取云端配置的交通卡
     */

    List<TrafficCardListItem> getCloudCards();

    /**
     * @param cardNo 卡号
     * @param cardAid 卡aid
     * @param issuerId 发卡方id
     * @param needFresh 是否刷新
     */
    List<NolTrafficTicketInfo> queryTicketInfos(String cardNo, String cardAid, String issuerId, int needFresh);

    /**
     * @param cardNo 卡号
     * @param cardAid 卡aid
     * @param issuerId 发卡方id
     * @param needFresh 是否刷新
     */
    void updateTicketInfo(String cardNo, String cardAid, String issuerId, int needFresh);
}
