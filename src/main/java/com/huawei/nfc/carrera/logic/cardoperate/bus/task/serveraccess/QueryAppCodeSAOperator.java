/*
 * Resolves a transit card's city code, which queryAppCode also returns as the app code, by trying
 * three sources in turn: the TA card record for the card id, a city code cached for the issuer,
 * and the fixed default "01". The instance holds only the Context used to reach the TA manager and
 * the cache.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.TrafficCardBaseDistinctUtil;
import com.huawei.wallet.utils.StringUtil;

public class QueryAppCodeSAOperator {
    /**
     * Cache lifetime in milliseconds: 600000 ms is 10 minutes, passed with the timestamp key to
     * getCachedCityCode.
     */
    public static final long CITY_CODE_CACHE_DURATION = 600000L;
    public static final String CITY_CODE_TIME_STAMP_KEY = "lnt_cityCode_timeStamp";
    public final Context context;

    public QueryAppCodeSAOperator(Context context) {
        this.context = context;
    }

    /**
     * An empty or blank result from one source falls through to the next, so "01" comes back when
     * neither card nor cache has a value.
     */
    public String getCityCode(String issuerId, String cardId) {
        String result = getCityCodeFromCard(cardId);
        if (!StringUtil.isEmptyOrBlank(result, true)) {
            return result;
        }
        result = TrafficCardBaseDistinctUtil.getInstance().getCachedCityCode(this.context, issuerId, CITY_CODE_TIME_STAMP_KEY, 600000L);
        if (!StringUtil.isEmptyOrBlank(result, true)) {
            return result;
        }
        return "01";
    }

    /** The card's app code, which for these issuers is its city code. */
    public String queryAppCode(String issuerId, String cardId) {
        return getCityCode(issuerId, cardId);
    }

    /**
     * Prefers the TA record's city code and falls back to its app code when that is empty; returns
     * null when no card matches cardId.
     */
    public final String getCityCodeFromCard(String cardId) {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByPanId(cardId);
        if (taCardInfo != null) {
            return TextUtils.isEmpty(taCardInfo.getCityCode()) ? taCardInfo.getAppCode() : taCardInfo.getCityCode();
        }
        return null;
    }
}
