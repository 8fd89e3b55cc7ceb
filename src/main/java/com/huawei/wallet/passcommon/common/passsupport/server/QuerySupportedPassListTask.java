/*
 * Specializes the generic supported-card query for passes: it is built with the type "VirtualCard"
 * and turns issuer records into SupportedPassItem objects holding the issuer id, issuer detail and
 * a support version, returning null for records it does not accept. querySupportedPassesFromSp
 * takes the issuer map from the cache reached through Router and narrows it to the requested
 * groups with fitlerIssuerInfo. It then passes the rest, with getIssuersFromBigData, to the
 * inherited buildSupportedCardMap.
 */
package com.huawei.wallet.passcommon.common.passsupport.server;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.common.passsupport.model.SupportedPassItem;

public class QuerySupportedPassListTask extends QuerySupportedCardListTask<SupportedPassItem> {

    public static final String TAG = "QuerySupportedTask";

    public QuerySupportedPassListTask(Context mContext) {
        super(mContext, "VirtualCard");
        // Stores the context in the inherited field that querySupportedPassesFromSp passes to
        // Router.
        this.context = mContext;
    }

    /**
     * Like getSupportedCardsByIssuers, but reads only the locally stored issuer rules and never
     * asks the server.
     */
    public Map<String, SupportedPassItem> querySupportedPassesFromSp(List<String> passGroups) {
        Map<String, SupportedPassItem> supportedPasses = new LinkedHashMap<>();
        CardAndIssuerInfoCacheApi cacheApi = Router.getCardAndIssuerInfoCache(this.context);
        // A missing cache and a missing map are both treated as no stored issuers.
        Map<String, IssuerInfoItem> issuerInfoItems = cacheApi == null ? null : cacheApi.getIssuerInfoMap();
        if (issuerInfoItems == null || issuerInfoItems.isEmpty()) {
            // Returns an empty map, not null, when nothing is stored or nothing survives the group
            // filter.
            return supportedPasses;
        }
        issuerInfoItems = fitlerIssuerInfo(issuerInfoItems, passGroups);
        if (issuerInfoItems.isEmpty()) {
            return supportedPasses;
        }
        return buildSupportedCardMap(passGroups, issuerInfoItems, getIssuersFromBigData());
    }

    @Override
    public SupportedPassItem buildCardFromIssuer(IssuerInfoItem item) {
        // The default flag "0" parses to support version 0, one of the values canIssuePass
        // accepts.
        return buildCardFromIssuerAndFlag(item, "0");
    }

    @Override
    public SupportedPassItem buildCardFromIssuerAndFlag(IssuerInfoItem item, String flag) {
        if (item == null) {
            LogC.debugWithFlag(TAG, "getSupportedCard item is null", false);
            return null;
        } else if (item.getCardType() == 4 || item.getCardType() == 6) {
            // Only access cards (4) and white cards (6) are treated as passes
            SupportedPassItem supportedcardItem = new SupportedPassItem();
            supportedcardItem.setIssuerId(item.getIssuerId());
            // A null or empty flag gives -1, as does one that fails to parse, e.g. "abc"; -1 is
            // outside the values canIssuePass accepts.
            if (TextUtils.isEmpty(flag)) {
                supportedcardItem.setSupportVersion(-1);
            } else {
                try {
                    supportedcardItem.setSupportVersion(Integer.parseInt(flag));
                } catch (Exception e) {
                    LogC.infoWithFlag(TAG, "getSupportedCard Exception", false);
                    supportedcardItem.setSupportVersion(-1);
                }
            }
            supportedcardItem.setIssuerDetail(item.getIssuerDetail());
            return supportedcardItem;
        } else {
            LogC.debugWithFlag(TAG, "getSupportedCard item is not access card or white card", false);
            return null;
        }
    }
}
