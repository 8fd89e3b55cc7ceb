/*
 * Decides whether an issuer id, or any card in the TA card list, belongs to a set of DESFire
 * issuers held as one pipe-separated string. The string starts with a built-in default and can be
 * replaced by the value of the first dictionary item returned by the server. Each check calls
 * queryDesFireIssuerId first, and the queried flag means the server request is attempted only once
 * per instance, even when it fails. Membership is tested with String.contains on the whole string.
 * The two upper-case DESFire methods only delegate to hasDesFireCard and isDesFireIssuer.
 */
package com.huawei.wallet.transportationcard.function.nol.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

public class DESFireCardManager {
    public static final String TAG = "DESFireCardManager";
    /**
     * Serves only as the monitor for the double-checked creation in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    public String issuerIds = "AE1101010|AE1101020";

    /**
     * Set before the request is sent, so a null, failed or empty response is not retried and the
     * default ids stay in use.
     */
    public boolean queried = false;

    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully constructed
     * instance published by another thread.
     */
    public static volatile DESFireCardManager instance;

    /**
     * get instance of this manager
     *
     * @return DESFireCardManager
     */
    public static DESFireCardManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DESFireCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true at the first card whose non-empty issuer id is contained in issuerIds. A null
     * or empty card list, or no match, gives false.
     */
    public boolean hasDesFireCard(Context context) {
        queryDesFireIssuerId(context);
        ArrayList<TACardInfo> mTACardInfos = WalletTaManager.getInstance(context).getCardList();
        if (ListUtils.isEmpty(mTACardInfos)) {
            return false;
        }
        for (TACardInfo taCardInfo : mTACardInfos) {
            if (!TextUtils.isEmpty(taCardInfo.getIssuerId()) && issuerIds.contains(
                    taCardInfo.getIssuerId())) {
                return true;
            }
        }

        return false;
    }

    //query des fire issuer id layer list from server
    public final void queryDesFireIssuerId(Context context) {
        if (queried) {
            return;
        }
        queried = true;
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName("des_fire_card");
        queryDicsRequset.setItemName("des_fire_card_issuer_id");
        // The request is made synchronously on the calling thread. A null response, a non-zero
        // returnCode or an empty item list leaves issuerIds unchanged.
        QueryDicsResponse response = ServerServiceFactory.createServerApi(context, null).queryDics(queryDicsRequset);
        if (response == null || response.returnCode != 0
                || ListUtils.isEmpty(response.getDicItems())) {
            return;
        }
        // Only the first dictionary item is used, and a null item or a value StringUtil reports as
        // empty keeps the default.
        DicItem dicItem = response.getDicItems().get(0);
        if (dicItem == null || StringUtil.isEmpty(dicItem.getValue(), true)) {
            return;
        }
        LogC.i(TAG, "query service DESFire card success");
        // The server value replaces the whole default string, so an issuer id is accepted
        // afterwards only if it appears in this value.
        issuerIds = dicItem.getValue();
    }

    public boolean isDesFireIssuer(Context context, String issuerId) {
        queryDesFireIssuerId(context);
        // Empty issuer ids are rejected because contains("") is true for any list.
        return !TextUtils.isEmpty(issuerId) && issuerIds.contains(issuerId);
    }

    /**
     * Alias kept alongside hasDesFireCard; it adds no logic of its own.
     */
    public boolean isDESFireCardExist(Context context) {
        return hasDesFireCard(context);
    }

    /**
     * Alias of isDesFireIssuer with the same empty-id rule.
     */
    public boolean isDESFireCard(Context context, String issuerId) {
        return isDesFireIssuer(context, issuerId);
    }
}
