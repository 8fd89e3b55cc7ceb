/*
 * Declares the DFBusiness API on top of a WalletProcessTraceBase from a different package than the
 * one DcepManagerApi extends. The exposure and parameter-report methods default to no-ops. The two
 * SDK initialisation methods have no default and must be implemented.
 */
package com.huawei.wallet.base.bundle.dfbusiness;

import android.view.View;

import com.huawei.server.uniwallet.base.WalletProcessTraceBase;

import java.util.Map;

import org.json.JSONObject;

public interface IDFBusiness extends WalletProcessTraceBase {
    default void configCustomizeParamReport(Map<String, String> map) {
    }

    void initHiAnalyticsVisualSdk();

    default void markViewExposure(View view, String str, JSONObject jSONObject, String str2, float f) {
    }

    void preInitHiAnalyticsVisualSdk();

    default void stopViewExposure(View view) {
    }
}
