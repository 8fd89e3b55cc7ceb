/*
 * Presenter for an open-card entry screen. It forwards three asynchronous queries to a
 * CardInfoManagerApi and passes each result to the attached OpenCardView, dropping the result if
 * the view has already detached. It also has two synchronous helpers: getIssuerInfos reads every
 * issuer record from the local database and keeps those of one issuer group, and
 * isGoToIssuerGroupActivity decides from such a list whether the user has more than one card to
 * choose from. Database reads in getIssuerInfos are serialised by a static lock.
 */
package com.huawei.wallet.transportationcard.function.opencard.present;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.function.opencard.OpenCardView;

import java.util.ArrayList;
import java.util.List;

public class CompositeEntranceOpenCardPresenter extends TransportBasePresenter<OpenCardView> {
    private static final String TAG = CompositeEntranceOpenCardPresenter.class.getSimpleName();

    /**
     * Static, so issuer queries from every presenter instance run one at a time.
     */
    private static final Object lock = new Object();

    /**
     * queryCardNotice
     *
     * @param cardInfoManager cardInfoManager
     * @param aid             aid
     * @param orderNo         orderNo
     */
    public void queryCardNotice(CardInfoManagerApi cardInfoManager, String aid, String orderNo) {
        cardInfoManager.queryCardNotice(orderNo, aid, list -> notifyCardNoticeFinished(list));
    }

    private void notifyCardNoticeFinished(List<CardNotice> list) {
        // The callback can fire after the view is gone; checking isDetached first keeps getView()
        // from being used then.
        if (isDetached()) {
            return;
        }
        getView().queryCardNoticeFinished(list);
    }

    /**
     * queryTrafficCardInfo
     *
     * @param cardInfoManager cardInfoManager
     * @param aid             aid
     */
    public void queryTrafficCardInfo(CardInfoManagerApi cardInfoManager, String aid) {
        LogC.i(TAG, "queryTrafficCardInfo");
        cardInfoManager.queryTrafficCardInfo(aid, 2,
                (result, trafficCardInfo) -> notifyTrafficCardInfoFinished(result, trafficCardInfo));
    }

    private void notifyTrafficCardInfoFinished(int result, TrafficCardInfo trafficCardInfo) {
        if (isDetached()) {
            return;
        }
        getView().queryTrafficCardInfoFinished(result, trafficCardInfo);
    }

    /**
     * queryTrafficCardList
     *
     * @param cardInfoManager cardInfoManager
     */
    public void queryTrafficCardList(CardInfoManagerApi cardInfoManager) {
        cardInfoManager.querySupportedTrafficCardListFromSwitchActivity(list -> notifyTrafficCardListFinished(list));
    }

    private void notifyTrafficCardListFinished(ArrayList<SupportedTrafficCardListItem> list) {
        if (isDetached()) {
            return;
        }
        getView().queryTrafficCardListFinished(list);
    }

    /**
     * 获取数据库中issuerInfo的值信息
     *
     * @param context     context
     * @param issuerGroup issuerGroup
     * @return ArrayList<IssuerInfoItem>
     */
    public ArrayList<IssuerInfoItem> getIssuerInfos(final Context context, String issuerGroup) {
        LogC.i(TAG, "getIssuerInfos loadLocalIssuerInfo " );
        ArrayList<IssuerInfoItem> IssuerInfoItemList = new ArrayList<>();

        // A null context yields an empty list rather than null, so callers can iterate without a
        // check.
        if (context == null) {
            LogC.i(TAG, "context is null " );

            return IssuerInfoItemList;
        }
        synchronized (lock) {
            List<IssuerInfoItem> localIssuerInfoList;
            WalletCardInfoDBManager walletCardInfoDBManager = WalletCardInfoDBManager.getInstance(context);
            localIssuerInfoList = walletCardInfoDBManager.queryIssuerInfo();

            if (localIssuerInfoList == null || localIssuerInfoList.isEmpty()) {
                return IssuerInfoItemList;
            }

            // An empty or null issuerGroup matches nothing, so the result is then empty.
            for (IssuerInfoItem item : localIssuerInfoList) {
                //获取指定issuerGroup的数据
                if (!TextUtils.isEmpty(issuerGroup) && issuerGroup.equals(item.getIssuerGroup())) {
                    IssuerInfoItemList.add(item);
                }
            }
            return IssuerInfoItemList;
        }
    }

    /**
     * 判断同一个城市卡是否有多张双面卡，过滤掉reader-mode的卡后再判断
     *
     * @param issuerInfoItemArrayList 该城市卡数据列表
     * @return boolean 过滤后数量不等于一 true，列表为空或过滤后数量等于一 false
     */
    public boolean isGoToIssuerGroupActivity(List<IssuerInfoItem> issuerInfoItemArrayList) {

        if (ListUtils.isEmpty(issuerInfoItemArrayList)) {
            LogC.i(TAG, " list is null or size is 0");
            return false;
        }

        // Only the last reader-mode entry found is remembered, so only one such entry is removed
        // per call.
        IssuerInfoItem IssuerInfoItem = null;
        // 去除海外卡
        for (IssuerInfoItem item : issuerInfoItemArrayList) {
            if ("reader-mode".equals(item.getProvisionType())) {
                IssuerInfoItem = item;
            }
        }

        if (IssuerInfoItem != null) {
            // This removes the entry from the caller's own list, not from a copy.
            issuerInfoItemArrayList.remove(IssuerInfoItem);
        }

        // Example: three entries with one reader-mode leave two, so the result is true; two
        // entries with one reader-mode leave one, so it is false; a list holding only one
        // reader-mode entry ends up empty and returns true.
        if (1 == issuerInfoItemArrayList.size()) {
            LogC.i(TAG, " list.size() is only one");
            return false;
        }

        return true;
    }
}
