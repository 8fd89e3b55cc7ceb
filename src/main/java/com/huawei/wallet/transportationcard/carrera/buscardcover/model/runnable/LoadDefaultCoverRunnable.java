/*
 * Builds the default cover entries for the product IDs returned by getBusCardsFromTA and hands
 * them to a callback. For each ID it reads the product record, the cover ID and any stored cover
 * binding. It keeps only products that are bus cards and have a record, and it marks a cover
 * applied when that cover has no binding. The callback is called once, on the thread running run,
 * and gets an empty list if no product qualifies.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.CardInfoDBManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFaceBindingItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFaceBindingOperator;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.QueryDefaultCoverCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.DownLoadData;

import java.util.ArrayList;
import java.util.List;

public class LoadDefaultCoverRunnable extends BaseLoadResModel implements Runnable {
    private static final String TAG = LoadDefaultCoverRunnable.class.getSimpleName();

    private final Context context;

    private final QueryDefaultCoverCallBack callback;

    public LoadDefaultCoverRunnable(Context context, QueryDefaultCoverCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<String> productIds = getBusCardsFromTA(context);
        List<TrafficCoverItem> defaultProductCoverList = new ArrayList<>();
        for (String productId : productIds) {
            String resFile = NfcStorageUtil.getProductResPath(context, productId);
            // A new database manager and binding operator are created on each pass, and all the
            // lookups run before the bus-card check, so products that are skipped still cost their
            // queries.
            CardInfoDBManager mCardInfoDB = new CardInfoDBManager(context);
            String coverId = TrafficCoverProductsUtils.getCoverId(productId);
            CardProductInfoItem cardProductInfo = mCardInfoDB.queryCardProductInfo(productId);
            TrafficCardFaceBindingOperator mBindingOperator = new TrafficCardFaceBindingOperator(context.getContentResolver());
            boolean isBusCard = TrafficCoverUtils.isBusCard(context, cardProductInfo);
            TrafficCardFaceBindingItem item = mBindingOperator.queryItemByCardFaceId(coverId);
            // A null product record or a non-bus card drops that product, with no entry and no log
            // line.
            if (isBusCard && cardProductInfo != null) {
                TrafficCoverItem trafficCoverItem = new TrafficCoverItem();
                // The same product ID fills the face, default and user face product fields, tying
                // each entry to its own product.
                trafficCoverItem.setCardFaceProductName(cardProductInfo.getProductName());
                trafficCoverItem.setCardFaceProductId(cardProductInfo.getProductId());
                trafficCoverItem.setDefaultProductId(cardProductInfo.getProductId());
                trafficCoverItem.setResFilePath(resFile);
                trafficCoverItem.setCardFaceUrl(cardProductInfo.getPictureUrl());
                trafficCoverItem.setCardFaceId(coverId);
                trafficCoverItem.setUserCardFaceProductId(cardProductInfo.getProductId());
                DownLoadData downLoadData = new DownLoadData();
                // No binding for this cover means the default cover is in use
                if (item == null) {
                    LogC.d(TAG, "TrafficCardFaceModel run default cover is applied");
                    // An unbound cover gets status 2 and applied set to true; a found binding
                    // gives status 1 and leaves applied at the item's default.
                    downLoadData.setStatus(2);
                    trafficCoverItem.setApplied(true);
                } else {
                    downLoadData.setStatus(1);
                }
                trafficCoverItem.setDownLoadData(downLoadData);
                defaultProductCoverList.add(trafficCoverItem);
            }
        }
        // Called even when no product qualifies; all lookups above run synchronously, so the
        // thread executing run does not reach this line until every product has been read.
        callback.onDefaultCoversLoaded(defaultProductCoverList);
    }
}
