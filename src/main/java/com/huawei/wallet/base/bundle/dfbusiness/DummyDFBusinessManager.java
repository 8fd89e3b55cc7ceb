/*
 * Singleton fallback for the DFBusiness API that reports each call through the inherited logDummy
 * and does nothing else. It also holds the reflectively loaded real implementation as a delegate
 * for DFBusinessManagerProviderRegister. All five interface methods are overridden, so even those
 * with empty defaults log.
 */
package com.huawei.wallet.base.bundle.dfbusiness;

import android.view.View;

import com.huawei.wallet.base.bundle.BundleDFBaseApiManager;

import java.util.Map;

import org.json.JSONObject;

public class DummyDFBusinessManager extends BundleDFBaseApiManager implements IDFBusiness {
    public static final byte[] lock = new byte[0];
    public static volatile DummyDFBusinessManager sInstance;
    /**
     * Null until DFBusinessManagerProviderRegister stores the loaded implementation.
     */
    public IDFBusiness delegate;

    /**
     * Fills the inherited logTag and dummyInfo fields from BundleDFBaseApiManager.
     */
    public DummyDFBusinessManager() {
        this.logTag = "DummyDFBusinessManager";
        this.dummyInfo = "DFBusiness";
    }

    /**
     * Uses double-checked locking: the volatile field publishes the instance to unlocked readers,
     * and the inner check prevents a second instance.
     */
    public static DummyDFBusinessManager getInstance() {
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new DummyDFBusinessManager();
                }
            }
        }
        return sInstance;
    }

    public IDFBusiness getDelegate() {
        return this.delegate;
    }

    public void setDelegate(IDFBusiness iDFBusiness) {
        this.delegate = iDFBusiness;
    }

    @Override // com.huawei.wallet.base.bundle.dfbusiness.IDFBusiness
    public void initHiAnalyticsVisualSdk() {
        logDummy("initHiAnalyticsVisualSdk");
    }

    @Override // com.huawei.wallet.base.bundle.dfbusiness.IDFBusiness
    public void preInitHiAnalyticsVisualSdk() {
        logDummy("preInitHiAnalyticsVisualSdk");
    }

    @Override // com.huawei.wallet.base.bundle.dfbusiness.IDFBusiness
    public void markViewExposure(View view, String str, JSONObject jSONObject, String str2, float f) {
        logDummy("markViewExposure");
    }

    @Override // com.huawei.wallet.base.bundle.dfbusiness.IDFBusiness
    public void stopViewExposure(View view) {
        logDummy("stopViewExposure");
    }

    @Override // com.huawei.wallet.base.bundle.dfbusiness.IDFBusiness
    public void configCustomizeParamReport(Map<String, String> map) {
        logDummy("configCustomizeParamReport");
    }
}
