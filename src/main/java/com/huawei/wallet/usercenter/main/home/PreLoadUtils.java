/*
 * Loads transportation card data into memory at most once per process, and only after the license
 * is accepted and the project, oversea-pass and feature checks all pass. The static loaded flag is
 * set only when the query is actually issued, so a call that fails a check leaves later calls free
 * to try again.
 */
package com.huawei.wallet.usercenter.main.home;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.transportationcard.TransportationCardRepository;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.utils.ProductConfigUtil;

public class PreLoadUtils {
    public static final String TAG = "PreLoadUtils";
    public static boolean loaded = false;

    public static void preload(Context context) {
        // Without license acceptance, the call only logs and leaves loaded unchanged.
        boolean accept = LicenseCommonUtil.isAcceptAgreement();
        if (!accept) {
            LogC.info(TAG, "not accept license");
        } else if (!loaded) {
            boolean isSupportProject = ProjectComonUtils.isProjectSupported(context);
            boolean isOverseaPassVersion = OverseaWalletPassUtil.isOverseaPassSupported(context);
            if (isSupportProject && !isOverseaPassVersion && ProductConfigUtil.isFeatureSupported()) {
                LogC.info(TAG, "load card data to mem");
                TransportationCardRepository.getInstance(context).queryCardInfo();
                loaded = true;
            }
        }
    }
}
