/*
 * Turns ride QR code records into card view beans for the card list by joining each record with
 * locally stored ride-code metadata through its card id. A process-wide singleton holds the
 * context and the database operator it creates once. Building first loads all metadata into a map,
 * running a synchronous sync task and querying again if the local store is empty. Each bean then
 * gets an image URL, name, travel-type text and the original record, and the URL is also handed to
 * the image util as the latest for that service scope.
 */
package com.huawei.wallet.usercenter.cards.ridecode.data;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.wallet.base.ridecode.logic.SyncRideCodeInfosTask;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.RideCodeCardViewBean;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeCardImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RideCodeCardDataAdapter {
    /**
     * Volatile, together with the lock below, for double-checked creation. The first caller's
     * context is the one kept, and later getInstance calls ignore their argument.
     */
    private static volatile RideCodeCardDataAdapter instance;
    private static Context context;
    private static final Object lock = new Object();
    private static RideCodeDataOperator dataOperator;
    
    private RideCodeCardDataAdapter(Context context) {
        RideCodeCardDataAdapter.context = context;

        // 创建乘车码数据操作实例
        dataOperator = new RideCodeDataOperator(RideCodeCardDataAdapter.context);
    }
    
    public static RideCodeCardDataAdapter getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RideCodeCardDataAdapter(context);
                }
            }
        }
        return instance;
    }

    public List<CardViewBean> buildDataListForUI(List<RideQRCodeInfo> queryList) {
        List<CardViewBean> retList = new ArrayList<>();
        
        // 查询卡的元数据
        Map<String, RideCodeInfoItem> rideCodeInfoMap = queryRideCodeInfoMap();

        for (RideQRCodeInfo item : queryList) {
            RideCodeCardViewBean cardViewBean = new RideCodeCardViewBean();
            // Metadata is looked up by the record's card id, so a record whose id has no stored
            // metadata passes null here. The output keeps the order and size of queryList one to
            // one.
            fillCardViewBean(cardViewBean, item, rideCodeInfoMap.get(item.getCardId()));
            retList.add(cardViewBean);
        }
        return retList;
    }
    
    private void fillCardViewBean(RideCodeCardViewBean cardViewBean, RideQRCodeInfo rideQRCodeInfo,
            RideCodeInfoItem rideCodeInfoItem) {
        String serviceScope = rideCodeInfoItem.getServiceScope();
        String cardImageUrl = RideCodeCardImageUtil.getCardImageUrl(rideCodeInfoItem.getCardId(), serviceScope);
        cardViewBean.setCardImageUrl(cardImageUrl);
        RideCodeCardImageUtil.setLatestTravelImageUrl(serviceScope, cardImageUrl);
        // The card id comes from the QR record, while the image and name come from the metadata
        // item found under that same id.
        cardViewBean.setCardId(rideQRCodeInfo.getCardId());
        cardViewBean.setCardName(rideCodeInfoItem.getCardName());
        cardViewBean.setTravelTypeStrId(RideCodeCardImageUtil.getTravelTypeText(serviceScope));
        cardViewBean.setOrgData(rideQRCodeInfo);
    }

    private Map<String, RideCodeInfoItem> queryRideCodeInfoMap() {
        Map<String, RideCodeInfoItem> rideCodeInfoMap = new HashMap<String, RideCodeInfoItem>();

        List<RideCodeInfoItem> queryList = dataOperator.queryRideCodeInfos(false);
        if (ListUtils.isEmpty(queryList)) {
            // 本地为空时先同步再查询
            queryList = syncAndQueryRideCodeInfos();
        }
        if (ListUtils.isEmpty(queryList)) {
            return rideCodeInfoMap;
        }
        for (RideCodeInfoItem item : queryList) {
            // If card ids repeat, the map keeps the last item in query order, because put
            // overwrites the earlier entry.
            rideCodeInfoMap.put(item.getCardId(), item);
        }
        return rideCodeInfoMap;
    }

    private List<RideCodeInfoItem> syncAndQueryRideCodeInfos() {
        SyncRideCodeInfosTask syncRideCodeInfosTask = new SyncRideCodeInfosTask(context);
        LogC.i("RideCodeCardDataAdapter", "syncRideCodeRecords start");
        syncRideCodeInfosTask.syncRideCodeRecords();
        LogC.i("RideCodeCardDataAdapter", "syncRideCodeRecords end");
        
        return dataOperator.queryRideCodeInfos(false);
    }

}
