/*
 * Keeps a local table of ad ids per card type in step with one server dictionary entry.
 * loadPpsAdIdFromDic replaces the whole table from the dictionary in the background.
 * queryPpsInfoFromDb looks up one card type on a pool thread and falls back to filling the table
 * from the dictionary only when the table is empty. Both paths parse the dictionary's JSON array
 * through readAdIdListFromDic. Results reach the caller through the callback on the worker thread,
 * not on the calling thread.
 */
package com.huawei.wallet.pps.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.pps.callback.QueryPpsAdIdCallback;
import com.huawei.wallet.pps.db.PpsAdIdDBHelper;
import com.huawei.wallet.pps.db.PpsAdIdEntity;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PpsAdIdManager {
    public static final String dicKey = "adIdList";
    public static final String dicName = "PpsAdId";
    public static final String tag = "PpsAdIdManager";

    public void queryPpsInfoFromDb(final Context context, final String cardType, final QueryPpsAdIdCallback callback) {
        ThreadPoolFactory.executeByType(10010, tag, "getPpsInfoFromDb", new WalletRunnable() {
            public void run() {
                // When the callback is null or the card type is empty, nothing is reported at all,
                // not even a null result.
                if (callback == null || TextUtils.isEmpty(cardType)) {
                    LogC.info(PpsAdIdManager.tag, "callback or cardType is null");
                    return;
                }
                // Takes the first row whose cardType equals the argument; if several rows share a
                // card type, findFirst decides which one is returned.
                PpsAdIdEntity ppsAdId = PpsAdIdDBHelper.getInstance(context).findFirst("where cardType = ?", null, new String[]{cardType});
                if (ppsAdId != null) {
                    callback.onResult(ppsAdId);
                } else {
                    // On a miss, queryByCardType reports either a matching dictionary entry or
                    // null.
                    queryByCardType(context, cardType, callback);
                }
            }
        });
    }

    /**
     * The table is replaced only when the dictionary yields at least one entry; an empty or
     * unparsable entry leaves the existing rows untouched.
     */
    public void loadPpsAdIdFromDic(final Context context) {
        // Once the dictionary has been loaded before, later reloads are delayed
        ThreadPoolFactory.executeDelayed(NFCPreferences.getInstance(context).getBoolean("has_load_pps_from_dic", false) ? ThreadPoolFactory.computeRandomDelay() : 0, 10020, tag, "loadPpsAdIdFromDic", new WalletRunnable() {
            public void run() {
                List<PpsAdIdEntity> adIdList = readAdIdListFromDic(context);
                if (ListUtils.isEmpty(adIdList)) {
                    LogC.infoWithFlag(PpsAdIdManager.tag, "loadPpsAdIdFromDic:adIdList size is null", false);
                    return;
                }
                LogC.infoWithFlag(PpsAdIdManager.tag, "loadPpsAdIdFromDic:adIdList size is " + adIdList.size(), false);
                // Clears the table before saving the new list, so rows from an earlier load do not
                // remain alongside the new ones.
                PpsAdIdDBHelper.getInstance(context).delete(null, null);
                boolean isSaveOk = PpsAdIdDBHelper.getInstance(context).saveAll(adIdList);
                // The flag is set even when saveAll reports failure, so every later load after
                // this one is delayed.
                NFCPreferences.getInstance(context).putBoolean("has_load_pps_from_dic", true);
                LogC.info(PpsAdIdManager.tag, "loadPpsAdIdFromDic:isSaveOk = " + isSaveOk);
            }
        });
    }

    /**
     * Parses the dictionary value as a JSON array of objects with optional cardType, bannerAdId
     * and cardFaceAdid strings, and always returns a list, empty for an empty or malformed value.
     * For example, [{"cardType":"A","bannerAdId":"b1"}] yields one entity whose cardFaceAdid is
     * null.
     */
    public final List<PpsAdIdEntity> readAdIdListFromDic(Context context) {
        int i = 0;
        String ppsAdIdListByDics = GetDicUtil.getDicDataOrDefault(dicName, dicKey, "");
        List<JSONObject> jsonObjects = new ArrayList();
        List<PpsAdIdEntity> adIdList = new ArrayList();
        if (!TextUtils.isEmpty(ppsAdIdListByDics)) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(ppsAdIdListByDics);
            } catch (JSONException e) {
                LogC.errorWithFlag(tag, "ppsAdIdListByDics JSONException", false);
                jsonArray = new JSONArray();
            }
            while (i < jsonArray.length()) {
                jsonObjects.add(jsonArray.optJSONObject(i));
                i++;
            }
            for (JSONObject jsonObject : jsonObjects) {
                try {
                    PpsAdIdEntity adIdEntity = new PpsAdIdEntity();
                    if (jsonObject.has("cardType")) {
                        adIdEntity.setCardType(jsonObject.getString("cardType"));
                    }
                    if (jsonObject.has("bannerAdId")) {
                        adIdEntity.setBannerAdId(jsonObject.getString("bannerAdId"));
                    }
                    if (jsonObject.has("cardFaceAdid")) {
                        adIdEntity.setCardFaceAdid(jsonObject.getString("cardFaceAdid"));
                    }
                    // Objects that lack some keys are still added, with those fields left null; an
                    // element whose getString throws is logged and skipped instead.
                    adIdList.add(adIdEntity);
                } catch (JSONException e2) {
                    LogC.errorWithFlag(tag, "adIdList JSONException", false);
                }
            }
        }
        LogC.infoWithFlag(tag, "query adid from dic adIdList size=" + adIdList.size(), false);
        return adIdList;
    }

    /**
     * Consults the dictionary only when the table holds no rows at all; if rows exist, the lookup
     * has already missed this card type, so null is reported.
     */
    public final void queryByCardType(Context context, String cardType, QueryPpsAdIdCallback callback) {
        if (ListUtils.isEmpty(PpsAdIdDBHelper.getInstance(context).findAll(null, null, null))) {
            List<PpsAdIdEntity> adIdList = readAdIdListFromDic(context);
            if (ListUtils.isEmpty(adIdList)) {
                LogC.infoWithFlag(tag, "ppsAdIdListFromDics is null", false);
                callback.onResult(null);
                return;
            }
            LogC.infoWithFlag(tag, "adIdList will insert DB, size is " + adIdList.size(), false);
            // Saves the whole parsed list before searching it, so later queries for any card type
            // are answered from the table.
            PpsAdIdDBHelper.getInstance(context).delete(null, null);
            PpsAdIdDBHelper.getInstance(context).saveAll(adIdList);
            for (PpsAdIdEntity adIdEntity : adIdList) {
                // queryPpsInfoFromDb checks that cardType is non-empty before calling here, and
                // equals works even for entities whose card type is null; the first match is
                // returned.
                if (cardType.equals(adIdEntity.getCardType())) {
                    callback.onResult(adIdEntity);
                    return;
                }
            }
            LogC.infoWithFlag(tag, "ppsAdIdListFromDics is null", false);
            callback.onResult(null);
            return;
        }
        callback.onResult(null);
    }
}
