/*
 * Builds a map from product id to cached city cover service for the cards present on the device.
 * run reads the list that GetCardFaceOpenAbilityRunnable cached in NFCPreferences, then reads
 * every card from WalletTaManager. It keeps each service whose product id equals the product id of
 * a qualifying card. Every path of run ends with exactly one onLocalQuickAppLoaded call, and the
 * map is empty when either list is missing or empty.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.cardart.bean.CityCoverServiceBean;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.model.callback.LoadLocalQuickAppCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCardOpenAbilityFromLocalRunnable implements Runnable {
    public static final String TAG = "GetCardOpenAbilityFromLocalRunnable";
    public final Context context;
    public List<ItemBean> items;
    /**
     * run calls this without a null check on every path, so it must not be null.
     */
    public LoadLocalQuickAppCallBack callBack;

    public GetCardOpenAbilityFromLocalRunnable(Context param, LoadLocalQuickAppCallBack cb) {
        this.context = param;
        this.items = new ArrayList();
        this.callBack = cb;
    }

    @Override
    public void run() {
        Map<String, CityCoverServiceBean> serviceBeanMap = new HashMap<>();
        List<CityCoverServiceBean> cityCoverServiceBeanList = getLocalCityCovers(this.context);
        // Covers both a missing cache and a cache that failed to parse, since getLocalCityCovers
        // returns null in either case.
        if (ListUtils.isEmpty(cityCoverServiceBeanList)) {
            LogC.logWarn(TAG, "BuscardCoverViewModel loadCityFastAppBlock get list fail ", false);
            this.callBack.onLocalQuickAppLoaded(serviceBeanMap);
            return;
        }
        List<TACardInfo> cardList = WalletTaManager.getInstance(this.context).getAllCards();
        if (ListUtils.isEmpty(cardList)) {
            LogC.logInfo(TAG, "get getCardList fail");
            this.callBack.onLocalQuickAppLoaded(serviceBeanMap);
            return;
        }
        // Match the cached city cover services against the cards on the device by product id
        for (TACardInfo card : cardList) {
            // Only cards whose type and status both equal 2 are matched; all other cards are
            // skipped.
            if (2 == card.getCardType() && 2 == card.getCardStatus()) {
                String productId = card.getProductId();
                for (CityCoverServiceBean service : cityCoverServiceBeanList) {
                    // A null or empty product id never matches. If two cached services share a
                    // product id, the later one in the list replaces the earlier one in the map.
                    if (!StringUtil.isNullOrEmpty(productId, true)
                            && productId.equals(service.getProductId())) {
                        serviceBeanMap.put(productId, service);
                    }
                }
            }
        }
        LogC.logInfo(TAG, "result size" + serviceBeanMap.size());
        this.callBack.onLocalQuickAppLoaded(serviceBeanMap);
    }

    /**
     * Returns null when the key is absent or when the stored text is not valid JSON for a list of
     * CityCoverServiceBean; the key literal must match cityBlockKey in
     * GetCardFaceOpenAbilityRunnable.
     */
    public static List<CityCoverServiceBean> getLocalCityCovers(Context context) {
        String strJson = NFCPreferences.getInstance(context).getString("COVER_CITY_BLOCK_SERVICECARD", null);
        if (strJson == null) {
            LogC.logWarn(TAG, "BuscardCoverViewModel getList strJson is null ", false);
            return null;
        }
        try {
            return (List) new Gson().fromJson(strJson, new TypeToken<List<CityCoverServiceBean>>() {
            }.getType());
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogC.e(TAG, "getList failed");
            return null;
        }
    }
}
