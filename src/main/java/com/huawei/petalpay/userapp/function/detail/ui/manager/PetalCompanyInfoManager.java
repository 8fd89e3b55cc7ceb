/*
 * Caches a company information link and shows it in a dialog. queryCompanyInfo asks
 * CommonParamInfoManager for the CUST_PAGE_LINK / ABOUT_US parameter when the cached value is
 * empty or its timestamp is a day or more away from now. On success it stores the returned url
 * together with the current time, and on failure it only logs. showCustomerService reads the same
 * cache and opens a PaymentInstitutionDialog with it, or logs and returns when nothing is cached.
 */
package com.huawei.petalpay.userapp.function.detail.ui.manager;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.function.detail.ui.dialog.PaymentInstitutionDialog;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.manager.CommonParamCallBack;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;

public class PetalCompanyInfoManager {
    private static final String TAG = "PetalCompanyInfoManager";
    private final Activity activity;
    private PaymentInstitutionDialog dialog;

    public PetalCompanyInfoManager(@NonNull Activity activity) {
        this.activity = activity;
    }

    private String getCachedCompanyInfo() {
        PetalPaySharePreference sp = PetalPaySharePreference.getInstance(activity);
        return sp.getString("petalpay_home_page_company", "");
    }

    public void queryCompanyInfo() {
        LogPetalPay.info(TAG, "queryCompanyInfo");
        String companyInfo = getCachedCompanyInfo();
        PetalPaySharePreference sp = PetalPaySharePreference.getInstance(activity);
        long lastTime = sp.getLong("petalpay_home_page_company_timestamp", 0L);
        // 86400000 ms is 24 hours. With the default timestamp of 0, any current clock is far past
        // that, and Math.abs also refetches when the stored time lies a day or more in the future.
        if (TextUtils.isEmpty(companyInfo)
                || Math.abs(System.currentTimeMillis() - lastTime) >= 86400000L) {
            CommonParamInfoManager.getInstance().queryParamByTypeAndKey(activity,
                    "CUST_PAGE_LINK",
                    "ABOUT_US",
                    new CommonParamCallBack() {
                        @Override
                        public void onFailed(String errorCode) {
                            LogPetalPay.warn(TAG, "getCompanyLoad fail. returnCode=" + errorCode, false);
                        }

                        @Override
                        public void onSuccess(String url) {
                            PetalPaySharePreference sp = PetalPaySharePreference.getInstance(activity);
                            sp.putString("petalpay_home_page_company", url);
                            sp.putLong("petalpay_home_page_company_timestamp", System.currentTimeMillis());
                        }
                    });
        } else {
            LogPetalPay.info(TAG, "queryCompanyInfo cache is valid");
        }
    }

    public void showCustomerService() {
        // Uses only the cache, so nothing is shown until an earlier query has succeeded.
        String companyInfo = getCachedCompanyInfo();
        if (TextUtils.isEmpty(companyInfo)) {
            LogPetalPay.error(TAG, "customer service info is null", false);
            return;
        }
        BusinessBiUtil.report(activity, TAG, "action_is_query_enterprise");
        // Any dialog still showing is dismissed before the new one replaces the field, so only one
        // is on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissDialog();
        }
        dialog = new PaymentInstitutionDialog(activity, companyInfo);
        dialog.show();
    }
}
