/*
 * Contract for a screen that raises a payment quota: it shows or hides progress, shows an error
 * text, displays quota details as string pairs and reports success.
 */
package com.huawei.wallet.business.paychange.base.view;

import java.util.Map;

public interface IncreaseQuotaViewInterface extends MultiBaseViewInterface {
    public static final int INCREASE_QUOTA_CODE_10010 = 10010;
    public static final int INCREASE_QUOTA_CODE_10011 = 10011;
    public static final int INCREASE_QUOTA_CODE_10012 = 10012;

    void onQuotaIncreaseSuccess();

    void setProgressVisible(boolean z);

    void showErrorMessage(String str);

    void showQuotaInfo(Map<String, String> map);
}
