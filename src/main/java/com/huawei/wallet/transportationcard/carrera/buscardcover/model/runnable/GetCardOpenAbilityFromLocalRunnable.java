/*
 * Matches the city cover services cached in preferences against the cards held on the device and
 * reports which products have a service entry. The cached JSON list is parsed first. Each card
 * whose group type and status both equal 2 is then looked up by product id in that list, and every
 * hit is put into a map keyed by product id. The callback is called at the end of run even when
 * the map is empty, for example when the cache is missing or cannot be parsed.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.cardart.bean.CityCoverServiceBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.LoadLocalQuickAppCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCardOpenAbilityFromLocalRunnable implements Runnable {
    private List<ItemBean> itemList;

    private LoadLocalQuickAppCallBack callBack;

    private final Context context;

    private String logTag;

    public GetCardOpenAbilityFromLocalRunnable(Context context, LoadLocalQuickAppCallBack callBack) {
        this.logTag = GetCardOpenAbilityFromLocalRunnable.class.getSimpleName();
        this.context = context;
        this.itemList = new ArrayList();
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Map<String, CityCoverServiceBean> localMap = new HashMap<>();
        List<CityCoverServiceBean> productIdsList = null;
        try {
            productIdsList = loadCityCoverServices(this.context, this.logTag);
        } catch (JsonSyntaxException ex) {
            LogC.i(logTag, "BuscardCoverViewModel loadCityFastAppBlock get list fail ", false);
        }
        if (!ListUtils.isEmpty(productIdsList)) {
            List<TACardInfo> cardList = WalletTaManager.getInstance(context).getCardList();
            if (!ListUtils.isEmpty(cardList)) {
                for (TACardInfo taCardInfo : cardList) {
                    if (2 == taCardInfo.getCardGroupType()
                            && 2 == taCardInfo.getCardStatus()) {
                        String itemTemp = taCardInfo.getProductId();
                        for (CityCoverServiceBean serivceInfo : productIdsList) {
                            // Cards with an empty product id are skipped. If several cached
                            // services share one product id, the last one in list order wins,
                            // because put replaces the earlier entry.
                            if (!StringUtil.isEmpty(itemTemp, true)) {
                                if (itemTemp.equals(serivceInfo.getProductId())) {
                                    localMap.put(itemTemp, serivceInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        LogC.i(logTag, "result size" + localMap.size());
        this.callBack.getCardOpenAbilityFromLocal(localMap);
    }

    /**
     * Package-visible helper that reads the list written by GetCardFaceOpenAbilityRunnable. A
     * missing key gives an empty list, while malformed JSON throws JsonSyntaxException to the
     * caller.
     */
    static List<CityCoverServiceBean> loadCityCoverServices(Context context, String logTag) {
        List<CityCoverServiceBean> cityCoverServicesBlocks = new ArrayList();
        String strJson = NFCPreferences.getInstance(context).getString("COVER_CITY_BLOCK_SERVICECARD", null);
        if (strJson == null) {
            LogC.i(logTag, "BuscardCoverViewModel getList strJson is null ", false);
            return cityCoverServicesBlocks;
        }
        Gson gson = new Gson();
        // The TypeToken keeps the element type, so Gson builds CityCoverServiceBean objects
        // instead of generic maps.
        Type type = new TypeToken<List<CityCoverServiceBean>>() {
        }.getType();
        cityCoverServicesBlocks = (List) gson.fromJson(strJson, type);
        return cityCoverServicesBlocks;
    }

}
