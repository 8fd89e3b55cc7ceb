/*
 * Builds the common JSON object that DCEP requests start from: a timestamp-based transaction id,
 * version "1.0", Unix time in seconds, the wrapped access token, locale, device model, ROM version
 * and app version code.
 */
package com.huawei.wallet.dcep.base.util;

import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DcepServerUtil
{
    public static final String TAG;

    static {
        TAG = "DcepServerUtil";
    }

    public static JSONObject createBaseRequest(final String s) {
        LogC.i(DcepServerUtil.TAG, "createBaseRequest");
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("srcTranId", Generator.generateTimestampId());
            jsonObject.put("version", "1.0");
            final long n = System.currentTimeMillis();
            // Seconds, not milliseconds: 12345678 ms becomes 12345.
            jsonObject.put("ts", n / 1000L);
            jsonObject.put("accessTokenAuth", JSONHelper.toJson(s));
            final Locale locale = Locale.getDefault();
            final StringBuilder sb = new StringBuilder();
            sb.append(locale.getLanguage());
            sb.append("-");
            sb.append(locale.getCountry());
            // Language and country joined with "-", e.g. "en-US"; a locale with no country yields
            // "en-".
            jsonObject.put("language", sb.toString());
            jsonObject.put("terminal", PhoneDeviceUtil.getDefaultPhoneModel());
            jsonObject.put("romVersion", EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION);
            jsonObject.put("clientVersion", WalletPackageUtil.getInstance().getVersionCode(BaseCommonContext.getContext()));
        }
        catch (JSONException ex) {
            // The partly filled object is still returned, holding whichever keys were put before
            // the exception.
            LogC.e(DcepServerUtil.TAG, "createBaseRequest, JSONException");
        }
        return jsonObject;
    }
}
