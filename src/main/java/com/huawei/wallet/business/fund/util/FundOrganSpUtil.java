/*
 * Reads and writes the organization data the fund module keeps in preferences. The list of opened
 * organizations lives under "organ_list", which FundUtil.handleOrganListResponse writes. The
 * current organization id lives under "current_organ_id". The stored list comes back as Gson
 * LinkedTreeMap objects, so convertToOrganEntities re-serializes each map to JSON and parses it
 * into a FundOrganEntity.
 */
package com.huawei.wallet.business.fund.util;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构相关存储工具
 *
 */
public class FundOrganSpUtil {
    public static final String TAG = "FundOrganSpUtil";

    /**
     * 从SP获取已开通金融机构信息列表
     *
     * @return List of FundOrganEntity
     */
    public static List<FundOrganEntity> getOrganList() {
        // Never returns null: when nothing is stored, the result is an empty list.
        return convertToOrganEntities(FundSharedPreferencesUtil.getList("organ_list"));
    }

    /**
     * 获取上次打开H5的服务商ID
     *
     * @return organId String
     */
    public static String getCurrentOrganId(Intent intent) {
        // An intent extra takes priority. A missing or empty extra (null or "") falls back to the
        // cached id, which in turn falls back to a fixed default. The result is therefore
        // non-empty unless an empty value was stored.
        SafeIntent safeIntent = new SafeIntent(intent);
        String currentOrganId = safeIntent.getStringExtra("organId");
        if (TextUtils.isEmpty(currentOrganId)) {
            LogFund.info(TAG, "currentOrganId from bundle null, get from cache", false);
            currentOrganId = getCachedOrganId();
        }
        return currentOrganId;
    }

    /**
     * 记录当前的机构ID
     *
     * @param organId String
     */
    public static void setCurrentOrganId(String organId) {
        // FundSharedPreferencesUtil adds its prefix, so the real preference key differs from
        // "current_organ_id".
        FundSharedPreferencesUtil.putString("current_organ_id", organId);
    }

    public static String getCachedOrganId() {
        // When no id has ever been stored, this returns the fixed default id instead of null.
        return FundSharedPreferencesUtil.getString("current_organ_id",
                "CGB");
    }

    public static List<FundOrganEntity> convertToOrganEntities(List<Object> mapList) {
        LogFund.infoMessage(TAG, "dealLinkedTreeMapData is begin");
        List<FundOrganEntity> organEntities = new ArrayList<>();
        // Null or empty input yields a new empty list, never null.
        if (ListUtils.isEmpty(mapList)) {
            LogFund.info(TAG, "dealLinkedTreeMapData mapList is null ", false);
            return organEntities;
        }
        Gson gson = new Gson();
        for (Object o : mapList) {
            // Entries that are not LinkedTreeMap are skipped without logging, so the output can be
            // shorter than the input. For example, three entries of which one is a String give two
            // entities. The round trip through JSON turns each untyped map into a typed entity.
            if (o instanceof LinkedTreeMap<?, ?>) {
                LinkedTreeMap<?, ?> organMap = (LinkedTreeMap<?, ?>) o;
                String jsonStr = gson.toJson(organMap);
                organEntities.add(StringUtil.fromJson(jsonStr,
                        FundOrganEntity.class));
            }
        }
        return organEntities;
    }
}
