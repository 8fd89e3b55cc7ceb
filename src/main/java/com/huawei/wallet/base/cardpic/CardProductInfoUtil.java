/*
 * Syncs card product info from the server into the local wallet database. syncFromServer turns
 * request beans into parameter maps, picks a timestamp from the locally stored rows, and sends the
 * query through CommonCardServer. saveServerItems then keeps only the server items whose id
 * matches a requested "productid" and saves them as CardProductInfoItem rows. Results go only into
 * the database, so callers must read them back from there afterwards. syncProductInfo is a second
 * entry point to the same sync.
 */
package com.huawei.wallet.base.cardpic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.RequestParam;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryCardProductInfoRequest;
import com.huawei.nfc.carrera.server.card.response.CardProductInfoServerItem;
import com.huawei.nfc.carrera.server.card.response.QueryCardProductInfoResponse;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardProductInfoUtil {
    /**
     * A null set gives an empty set, and null entries are skipped. Because the result is a
     * HashSet, params whose maps are equal collapse into one.
     */
    public static Set<Map<String, String>> toParamMaps(Set<RequestParam> paramList) {
        Set<Map<String, String>> paramMaps = new HashSet(0);
        if(paramList == null) {
            return paramMaps;
        }
        for(RequestParam param : paramList) {
            if(param == null) {
            }else {
                paramMaps.add(param.convert2Map());
            }
        }
        return paramMaps;
    }

    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * Linear scan that returns the first match. An empty id or a null or empty list gives null,
     * which syncFromServer treats as missing.
     */
    public static CardProductInfoItem findItemById(String productID, List<CardProductInfoItem> itemList) {
        if(TextUtils.isEmpty(productID) || itemList == null || itemList.isEmpty()) {
            return null;
        }
        for(CardProductInfoItem item : itemList) {
            if(productID.equals(item.getProductId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns true when at least one server item matched a request param and the matched list was
     * handed to saveCardProductInfoList. Server items with no matching param are dropped.
     */
    public static boolean saveServerItems(Set<Map<String, String>> params, QueryCardProductInfoResponse response) {
        List<CardProductInfoServerItem> cardProductInfoServerItemList = response.cardProductInfoList;
        if(cardProductInfoServerItemList == null || cardProductInfoServerItemList.isEmpty()) {
            return false;
        }
        List<CardProductInfoItem> infoItemList = new ArrayList(0);
        for(CardProductInfoServerItem serverItem : response.cardProductInfoList) {
            // Each server item is checked against every request map until one has the same
            // "productid". The break stops a second copy of the same item being added.
            Iterator paramItr = params.iterator();
            while(paramItr.hasNext()) {
                String productID;
                Map<String, String> param = (Map) paramItr.next();
                if(serverItem.getProductId().equals(param.get("productid"))) {
                    productID = serverItem.getProductId();
                }else {
                    productID = null;
                }
                if(productID != null) {
                    // The row is built from the server item, and its id is set to the matched id.
                    CardProductInfoItem item = new CardProductInfoItem(serverItem);
                    item.setProductId(productID);
                    infoItemList.add(item);
                    break;
                }
            }
        }
        boolean isSaveSuccess = false;
        if(!infoItemList.isEmpty()) {
            WalletCardInfoDBManager.getInstance(getContext()).saveCardProductInfoList(infoItemList);
            isSaveSuccess = true;
        }
        return isSaveSuccess;
    }

    public static boolean syncFromServer(List<CardProductInfoRequestBean> dataList) {
        boolean syncSuccess=false;
        if(dataList == null || dataList.isEmpty()) {
            return syncSuccess;
        }
        Set<RequestParam> paramList = new HashSet(0);
        for(CardProductInfoRequestBean data : dataList) {
            // Beans with an empty product id are left out of the request but still count in the
            // timestamp loop below.
            if (TextUtils.isEmpty(data.getProductId())) {
            }else {
                paramList.add(new RequestParam(data.getProductId(), data.getCardType(), data.getStatus(), data.getProductType()));
            }
        }
        List<CardProductInfoItem> localInfoList = WalletCardInfoDBManager.getInstance(getContext()).getCardProductInfoList();
        // Send the newest local timestamp only when every requested product is already stored locally
        long minTimeStamp = 0;
        boolean hasNull = false;
        // Example: A is stored with timestamp 100 and B with 250, so a request for [A, B] sends
        // 250. If C is also requested but not stored, 0 is sent. A bean with an empty id also
        // finds no row, which forces 0.
        for(CardProductInfoRequestBean data : dataList) {
            CardProductInfoItem item = findItemById(data.getProductId(), localInfoList);
            if(item == null) {
                hasNull = true;
                break;
            }else if(minTimeStamp <= item.getTimeStamp()) {
                minTimeStamp = item.getTimeStamp();
            }
        }

        if(hasNull) {
            minTimeStamp = 0;
        }
        QueryCardProductInfoRequest request = new QueryCardProductInfoRequest();
        request.setTimeStamp(minTimeStamp);
        request.setParamMaps(toParamMaps(paramList));
        QueryCardProductInfoResponse response = new CommonCardServer(getContext()).queryCardProductInfoList(request);
        // Success needs both a return code of 0 and at least one item saved, so a successful query
        // that matches nothing returns false.
        if(response.returnCode == 0 && saveServerItems(request.getParamMaps(), response)) {
            syncSuccess = true;
        }
        return syncSuccess;
    }

    public static boolean syncProductInfo(List<CardProductInfoRequestBean> dataList) {
        return syncFromServer(dataList);
    }
}
