/*
 * Loads an account-opening configuration for a given type and delivers it to a callback in up to
 * two steps. First, a JSON copy cached in shared preferences is parsed and delivered at once. Then
 * the common-parameter service is queried, and a valid reply is cached and delivered again. The
 * callback can therefore run zero, one or two times per call, and the config field holds the last
 * value loaded.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.api.bindcard.UnOpenAccountConfig;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.manager.CommonParamCallBack;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询配置数据
 */
public class QueryConfigData {

    /**
     * Holds the most recent config, replaced by a parsed cache entry or a server result.
     */
    private UnOpenAccountConfig config = new UnOpenAccountConfig();

    /**
     * 查询配置数据
     *
     * @param context context
     * @param callback 回调
     * @param type 类型
     */
    public void queryConfig(Context context, Caller.One<UnOpenAccountConfig> callback, String type) {
        if (config == null) {
            config = new UnOpenAccountConfig();
        }
        // The type is written on every call, even when it is empty.
        PetalPaySharePreference.getInstance(context).putString("sp_register_prompt_type", type);
        String cache = "sp_un_common_open_account_config";
        String key = "UN_COMM_OPEN_ACCOUNT_CONFIG_DESCRIPTION";
        // Both the cache name and the query key depend on type. Type "A" gives cache
        // "sp_un_common_open_account_configA" and key "A". An empty type keeps the default pair.
        if (!TextUtils.isEmpty(type)) {
            cache = "sp_un_common_open_account_config" + type;
            key = type;
        }
        String getDataFormCache = PetalPaySharePreference.getInstance(context).getString(cache, "");
        // A cache hit is delivered before the network request starts. Malformed cached JSON is
        // only logged, and the query still runs.
        if (!StringUtil.isEmpty(getDataFormCache, true)) {
            try {
                config = StringUtil.fromJson(getDataFormCache, UnOpenAccountConfig.class);
                callback.onCall(config);
            } catch (JsonSyntaxException e) {
                LogPetalPay.error("QueryConfigData", "getDataFormCache JsonSyntaxException");
            }
        }
        // cache is reassigned above, so the anonymous callback captures this final copy.
        String finalCache = cache;
        CommonParamInfoManager.getInstance()
                .queryParamByTypeAndKey(context, "UN_COMMON_OPEN_ACCOUNT_CONFIG", key, new CommonParamCallBack() {
                    @Override
                    public void onSuccess(String info) {
                        // An empty reply changes nothing: no cache write and no callback, so the
                        // caller keeps whatever the cache delivered.
                        if (TextUtils.isEmpty(info)) {
                            LogPetalPay.warn("QueryConfigData", "get info is null", false);
                            return;
                        }
                        try {
                            // getString throws when any of the six fields is missing. A partial
                            // reply is therefore neither cached nor delivered.
                            JSONObject jsonObject = new JSONObject(info);
                            UnOpenAccountConfig newConfig = new UnOpenAccountConfig();
                            newConfig.setTitle(jsonObject.getString("title"));
                            newConfig.setDescription(jsonObject.getString("description"));
                            newConfig.setDetailIntroduction(jsonObject.getString("detailIntroduction"));
                            newConfig.setOpenSuccess(jsonObject.getString("openSuccess"));
                            newConfig.setUnderReview(jsonObject.getString("underReview"));
                            newConfig.setReviewIntroduction(jsonObject.getString("reviewIntroduction"));
                            // The cache is written before the callback, so the next call starts
                            // from this result.
                            PetalPaySharePreference.getInstance(context)
                                    .putString(finalCache, StringUtil.toJson(newConfig));
                            config = newConfig;
                            callback.onCall(newConfig);
                        } catch (JSONException e) {
                            LogPetalPay.error("QueryConfigData", "get Json is error", false);
                        }
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        // A failed query only logs, so the callback never hears of it.
                        LogPetalPay.error("QueryConfigData", "get data fail. errorCode=" + errorCode, false);
                    }
                });

    }
}
