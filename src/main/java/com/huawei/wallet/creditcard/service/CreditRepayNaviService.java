/*
 * Builds the UnionPay repayment page URL and opens the credit repay screens. loadUnionPayUrlConfig
 * reads a JSON asset into a config object. buildUnionPayUrl combines that config with per-card
 * navigation params into a home page URL whose fragment holds a hash path with query parameters.
 * Each start method turns a string map into CreditRepayNaviParams through a Gson round trip, then
 * passes it as an intent extra to the bind card or navigation activity.
 */
package com.huawei.wallet.creditcard.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.util.FileUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.creditcard.model.CreditRepayNaviParams;
import com.huawei.wallet.creditcard.model.CreditRepayUnionPayUrlConfig;
import com.huawei.wallet.creditcard.model.CreditRepayUnionPayUrlParams;
import com.huawei.wallet.creditcard.ui.activity.CreditRepayBindCardActivity;
import com.huawei.wallet.creditcard.ui.activity.CreditRepayNaviActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Map;

public class CreditRepayNaviService {
    public static final String CONFIG_PATH = "dict/financial_credit_repay_union_pay_url_config.json";
    public static final String TAG = "CreditRepayNaviService";

    public static class Singleton {
        public static final CreditRepayNaviService INSTANCE = new CreditRepayNaviService();

        public static CreditRepayNaviService getInstance() {
            return INSTANCE;
        }
    }

    public static CreditRepayNaviService getInstance() {
        return Singleton.getInstance();
    }

    private CreditRepayNaviService() {
    }

    /**
     * Returns null when the asset text is empty or its JSON is malformed; only JsonSyntaxException
     * is caught here.
     */
    public CreditRepayUnionPayUrlConfig loadUnionPayUrlConfig() {
        try {
            String jsonDataFromAssetsFile = FileUtil.readAssetFileUtf8(CONFIG_PATH);
            if (TextUtils.isEmpty(jsonDataFromAssetsFile)) {
                LogC.errorWithFlagRaw(TAG, "no assert data...", false);
                return null;
            }
            return new Gson().fromJson(jsonDataFromAssetsFile, CreditRepayUnionPayUrlConfig.class);
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "catch JsonSyntaxException while deserializing object...", false);
            return null;
        }
    }

    public String buildUnionPayUrl(@Nullable CreditRepayUnionPayUrlConfig creditRepayUnionPayUrlConfig, @Nullable CreditRepayNaviParams creditRepayNaviParams) {
        // A null config or null params gives about:blank instead of a partial URL, so callers
        // still get a loadable address.
        if (creditRepayUnionPayUrlConfig == null || creditRepayNaviParams == null) {
            LogC.errorWithFlagRaw(TAG, "config or params is null...", false);
            return "about:blank";
        }
        // The config supplies the fixed fields and the navigation params supply the per-card ones.
        CreditRepayUnionPayUrlParams creditRepayUnionPayUrlParams = new CreditRepayUnionPayUrlParams();
        creditRepayUnionPayUrlParams.setInnersysId(creditRepayUnionPayUrlConfig.getHashParamInnersysId());
        creditRepayUnionPayUrlParams.setRedirectUrl(creditRepayUnionPayUrlConfig.getHashParamRedirectUrl());
        creditRepayUnionPayUrlParams.setCoopInsCd(creditRepayUnionPayUrlConfig.getHashParamCoopInsCd());
        creditRepayUnionPayUrlParams.setIssInsIdCd(creditRepayNaviParams.getIssuerId());
        creditRepayUnionPayUrlParams.setCardNumber(creditRepayNaviParams.getCardNo());
        creditRepayUnionPayUrlParams.setBusinessType(creditRepayNaviParams.getUnionPayBusinessCode());
        creditRepayUnionPayUrlParams.setChannelCode(creditRepayNaviParams.getUnionPayChannelCode());
        Uri.Builder buildUpon = Uri.parse(creditRepayUnionPayUrlConfig.getHashPath()).buildUpon();
        // Gson turns the params into a JSON object whose field names become query parameter names;
        // Gson drops null fields by default, so unset params add no parameter.
        for (Map.Entry<String, JsonElement> next : new Gson().toJsonTree(creditRepayUnionPayUrlParams).getAsJsonObject().entrySet()) {
            buildUpon.appendQueryParameter(next.getKey(), next.getValue().getAsString());
        }
        Uri.Builder buildUpon2 = Uri.parse(creditRepayUnionPayUrlConfig.getHomePage()).buildUpon();
        // the hash path with its query goes into the fragment of the home page
        buildUpon2.encodedFragment(buildUpon.toString());
        return buildUpon2.build().toString();
    }

    /**
     * The map is written to JSON and parsed back, so entries whose keys match
     * CreditRepayNaviParams fields fill them; a parse failure only drops the params extra, and the
     * activity still starts.
     */
    public void startBindCardActivity(Activity activity, Map<String, String> map) {
        Intent intent = new Intent();
        Intent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(activity, CreditRepayBindCardActivity.class);
        try {
            CreditRepayNaviParams creditRepayNaviParams = new Gson().fromJson(new Gson().toJson(map), CreditRepayNaviParams.class);
            if (creditRepayNaviParams != null) {
                safeIntent.putExtra("credit_repay_intent_key_navi_activity_params", creditRepayNaviParams);
            }
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "catch JsonSyntaxException when deserialize json string...", false);
        }
        // The original URI is forwarded as its own extra only when it is non-empty; map must not
        // be null, since get is called on it.
        String str = map.get("credit_repay_intent_key_original_uri");
        if (!TextUtils.isEmpty(str)) {
            safeIntent.putExtra("credit_repay_intent_key_original_uri", str);
        }
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
    }

    /**
     * Same params conversion as startBindCardActivity, but it targets the navigation activity and
     * does not forward the original URI.
     */
    public void startNaviActivity(Activity activity, Map<String, String> map) {
        Intent intent = new Intent();
        Intent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(activity, CreditRepayNaviActivity.class);
        try {
            CreditRepayNaviParams creditRepayNaviParams = new Gson().fromJson(new Gson().toJson(map), CreditRepayNaviParams.class);
            if (creditRepayNaviParams != null) {
                safeIntent.putExtra("credit_repay_intent_key_navi_activity_params", creditRepayNaviParams);
            }
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "catch JsonSyntaxException when deserialize json string...", false);
        }
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
    }
}
