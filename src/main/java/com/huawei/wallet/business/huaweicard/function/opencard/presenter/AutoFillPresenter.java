/*
 * Loads the list of email suffixes for autofill from the "email_scheme_uri" entry of the
 * "huaweicard.dic" dictionary on a ThreadPoolFactory worker. It splits the value on commas and
 * passes the list to the view, or reports failure when the value is empty.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.view.AutoFillView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;
import java.util.List;

public class AutoFillPresenter extends BasePresenter<AutoFillView> {
    public static final String TAG = "AutoFillPresenter";

    @Override
    public void onAttached() {
    }

    public void queryEmailSuffix() {
        // The cast fixes WalletRunnable as the lambda's target type when it is passed to
        // executeByType.
        ThreadPoolFactory.executeByType(10010, TAG, "email Suffix query", (WalletRunnable) () -> loadEmailSuffixes());
    }

    public final void loadEmailSuffixes() {
        List<String> emailSoruceList = new ArrayList<>();
        String dicInfo = HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic", "email_scheme_uri", new String[]{null});
        AutoFillView view = getView();
        // With no view attached, the method returns before parsing and reports nothing.
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(dicInfo)) {
            LogHuaweiCard.info(TAG, "initEmailData success", false);
            // The dictionary value is a comma-separated list of email suffixes
            String[] data = dicInfo.split(",");
            emailSoruceList.clear();
            for (int i = 0; i < data.length; i++) {
                emailSoruceList.add(i, data[i]);
            }
            view.showAutoFillOptions(emailSoruceList);
            return;
        }
        // A null or empty dictionary value goes to onAutoFillFailed instead of showing an empty
        // list of options.
        view.onAutoFillFailed("dic query failed");
    }
}
