/*
 * Produces the return URL for a re-approval. It takes the configured recheck redirect URL and
 * appends the bankId, transactionId and reapprovalNo query parameters. The whole URL is then
 * URL-encoded so it can travel as a single parameter value inside another request.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.utils;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class OpenCardReapprovalUrlHelper {
    public static final String REAPPROVAL_NO_PARAM = "reapprovalNo";
    public static final String TAG = OpenCardReapprovalUrlHelper.class.getSimpleName();
    public static final String TRANSACTION_ID_PARAM = "transactionId";

    @NonNull
    public static String buildReapprovalUrl(String str, String str2, String str3) {
        String str4 = TAG;
        String str5 = "";
        try {
            Uri.Builder buildUpon = Uri.parse(HuaweiCardProperties.getOpenCardRecheckRedirectUrl(BaseCommonContext.getContext())).buildUpon();
            buildUpon.appendQueryParameter("bankId", str);
            buildUpon.appendQueryParameter(TRANSACTION_ID_PARAM, str2);
            buildUpon.appendQueryParameter(REAPPROVAL_NO_PARAM, str3);
            return URLEncoder.encode(buildUpon.toString(), StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException unused) {
            LogHuaweiCard.error(str4, "encode url fail...", false);
            return str5;
        }
    }
}
