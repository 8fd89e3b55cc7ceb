/*
 * Builds wallet deeplink strings on a fixed base URI. The query carries the action, an optional
 * bankId, the installed wallet version code and then any extra parameters, in that order.
 * buildDeepLink is the same call with no extras.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 华为卡Deep Link 统一生成类
 */
public final class HuaweiCardDeepLinkBuilder {

    public static final String BASE_URI = "wallet://com.huawei.wallet/openwallet";

    public static final String KEY_ACTION = "action";

    public static final String KEY_BANK_ID = "bankId";

    public static final String KEY_VERSION_CODE = "versionCode";

    /**
     * 生成DeepLink
     *
     * @param action action
     * @param bankId 卡id
     * @return String 对应要生成的DeepLink
     */
    public static String buildDeepLink(@NonNull String action, @Nullable String bankId) {
        // Passes null extras, so the link has only action, optional bankId and versionCode.
        return buildDeepLinkWithParams(action, bankId, null);
    }

    /**
     * 生成DeepLink
     *
     * @param action action
     * @param bankId 卡id
     * @param extend 自定义的其他参数，最终会组合在DeepLink中
     * @return String 对应要生成的DeepLink
     */
    public static String buildDeepLinkWithParams(@NonNull String action, @Nullable String bankId,
            @Nullable HashMap<String, String> extend) {
        Uri baseUri = Uri.parse(BASE_URI);
        Uri.Builder builder = baseUri.buildUpon();
        // appendQueryParameter encodes each key and value, so callers pass raw text.
        builder.appendQueryParameter(KEY_ACTION, action);
        // A null or empty bankId leaves the parameter out instead of sending an empty one.
        if (!StringUtil.isEmpty(bankId)) {
            builder.appendQueryParameter(KEY_BANK_ID, bankId);
        }
        // With action "a", bankId "b" and version code 100 the query is
        // ?action=a&bankId=b&versionCode=100.
        builder.appendQueryParameter(KEY_VERSION_CODE, String.valueOf(
                WalletPackageUtil.getInstance()
                        .getVersionCode(BaseCommonContext.getContext())));
        // 处理extend参数也添加到Builder
        if (extend != null) {
            // Extras come after the fixed keys; an extra named action adds a second value, and
            // Uri.getQueryParameter returns the first one when the link is read.
            for (Map.Entry<String, String> entry : extend.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
