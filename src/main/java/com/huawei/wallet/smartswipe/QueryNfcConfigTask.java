/*
 * Fetches NFC configuration from the wallet server for this device's model and ROM version, then
 * stores the chosen values for two smart-swipe access-card keys in NFCPreferences.
 * prepareRequestStr builds the request body. readSuccessResponse parses the reply and, for each
 * key, calls selectConfigValue, which picks one entry from the returned list. Entries tied to a
 * user id take precedence over common entries. Within either group, PRIORITY_COMPARATOR puts
 * ROM-bound entries ahead of terminal-bound ones.
 */
package com.huawei.wallet.smartswipe;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.kit.aidl.util.KitJsonUtil;
import com.huawei.wallet.smartswipe.cloud.QueryNfcConfigResponseBody;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Comparator;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryNfcConfigTask extends BaseWalletTask<QueryNfcConfigResponseBody, Object> {
    public static final String TAG = "QueryNfcConfigTask";
    /**
     * Request path placed in the header that prepareRequestStr builds.
     */
    public static final String QUERY_PATH = "api/v1/client/queryNFCConfig";

    public QueryNfcConfigTask(Context context, String walletzoneAddr) {
        super(context, walletzoneAddr);
    }

    /**
     * The match is exact and case-sensitive; configName must be non-null because equals is called
     * on it, and a null entry key never matches.
     */
    public static boolean matchesName(@NonNull String configName, QueryNfcConfigResponseBody.ConfigValue value) {
        return configName.equals(value.getConfigKey());
    }

    /**
     * An entry with a null or empty user id counts as common; isPersonalizedValue is its exact
     * negation, so each entry lands in exactly one group.
     */
    public static boolean isCommonValue(QueryNfcConfigResponseBody.ConfigValue value) {
        return TextUtils.isEmpty(value.getUserId());
    }

    /**
     * Performs the same key test as matchesName; the personalized group is separated only by the
     * user-id filter.
     */
    public static boolean matchesPersonalizedName(@NonNull String configName, QueryNfcConfigResponseBody.ConfigValue value) {
        return configName.equals(value.getConfigKey());
    }

    public static boolean isPersonalizedValue(QueryNfcConfigResponseBody.ConfigValue value) {
        return !TextUtils.isEmpty(value.getUserId());
    }

    // Values bound to a ROM version come first, then values bound to a terminal model
    public static int compareValues(QueryNfcConfigResponseBody.ConfigValue a, QueryNfcConfigResponseBody.ConfigValue b) {
        if (!TextUtils.isEmpty(a.getRomVersion()) && TextUtils.isEmpty(b.getRomVersion())) {
            return -1;
        }
        if (TextUtils.isEmpty(a.getRomVersion()) && !TextUtils.isEmpty(b.getRomVersion())) {
            return 1;
        }
        if (!TextUtils.isEmpty(a.getTerminal()) && TextUtils.isEmpty(b.getTerminal())) {
            return -1;
        }
        if (TextUtils.isEmpty(a.getTerminal()) && !TextUtils.isEmpty(b.getTerminal())) {
            return 1;
        }
        return 0;
    }

    public static final Comparator<QueryNfcConfigResponseBody.ConfigValue> PRIORITY_COMPARATOR = QueryNfcConfigTask::compareValues;

    /**
     * Returns "" when the list is null or empty, or when no entry has the key. Example: a common
     * entry bound to a ROM and a personalized entry bound to nothing, both for the key, give the
     * personalized value, since the group is chosen before specificity is considered.
     */
    public static String selectConfigValue(@NonNull QueryNfcConfigResponseBody responseBody, @NonNull String configName) {
        String ret = "";
        if ((responseBody.getConfigValueList() != null) && (!responseBody.getConfigValueList().isEmpty())) {
            Optional<QueryNfcConfigResponseBody.ConfigValue> common = responseBody.getConfigValueList()
                .stream()
                .filter(valueItem -> matchesName(configName, valueItem))
                .filter(QueryNfcConfigTask::isCommonValue)
                .sorted(PRIORITY_COMPARATOR)
                .findFirst();

            Optional<QueryNfcConfigResponseBody.ConfigValue> personalized = responseBody.getConfigValueList()
                .stream()
                .filter(valueItem -> matchesPersonalizedName(configName, valueItem))
                .filter(QueryNfcConfigTask::isPersonalizedValue)
                .sorted(PRIORITY_COMPARATOR)
                .findFirst();

            // A personalized match wins even when a more specific common entry exists.
            if (personalized.isPresent()) {
                ret = personalized.get().getConfigValue();
                LogC.info(TAG, "get personalized " + configName);
            } else if (common.isPresent()) {
                ret = common.get().getConfigValue();
                LogC.info(TAG, "get common " + configName);
            } else {
                LogC.info(TAG, "do nothing " + configName);
            }
        } else {
            LogC.info(TAG, "no config values");
        }
        return ret;
    }

    @Override
    public QueryNfcConfigResponseBody readErrorResponse(int errorCode) {
        // A request error yields no body; only the code is logged.
        LogC.e(TAG, "readErrorResponse: " + errorCode);
        return null;
    }

    @Override
    public QueryNfcConfigResponseBody readSuccessResponse(String responseStr) {
        // A body that cannot be parsed arrives as null and is returned without touching
        // preferences.
        QueryNfcConfigResponseBody responseBody = KitJsonUtil.fromJson(responseStr, QueryNfcConfigResponseBody.class);
        if (responseBody == null) {
            LogC.info(TAG, "null response body");
        } else if (responseBody.isSuccess()) {
            String accessFenceParam = selectConfigValue(
                    responseBody, "accessCardFenceParam");
            NFCPreferences.getInstance(mContext).putString("SmartSwipeAccessCardFenceParam",
                    accessFenceParam);
            String accessPoiParam = selectConfigValue(
                    responseBody, "accessCardPoiParam");
            NFCPreferences.getInstance(mContext).putString("SmartSwipeAccessCardPoiParam",
                    accessPoiParam);
        }

        return responseBody;
    }

    @Override
    public int getErrorLogConstant() {
        // Zero is returned as this task's error log constant.
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) throws JSONException {

    }

    @Override
    public String prepareRequestStr(Object obj) {
        JSONObject jsonHeader = JSONHelper.createHeaderObject(Generator.generateTimestampId(), QUERY_PATH, true);
        if (jsonHeader == null) {
            LogC.errorWithFlagRaw(TAG, " createRequestData params error.", false);
            return null;
        }
        JSONObject jsonPayload = new JSONObject();
        try {
            jsonPayload.put("header", jsonHeader);
            // Model and ROM display version are the same attributes that returned entries can be
            // bound to, through getTerminal and getRomVersion.
            jsonPayload.put("terminal", Build.MODEL);
            jsonPayload.put("romVersion", EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION);
        } catch (JSONException e) {
            LogC.e(TAG, "prepareRequestStr: JSONException");
        }

        return jsonPayload.toString();
    }
}
