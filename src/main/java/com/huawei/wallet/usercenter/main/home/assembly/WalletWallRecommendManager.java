/*
 * Decides whether the wallet mall may be shown by checking, in order, that the device is not a
 * pad, that the personal recommendation switch in user preferences is on, and that the control
 * value read from the dictionary is supported. Each failed check logs its reason and returns false
 * at once. release does nothing.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.ControlUtil;

public class WalletWallRecommendManager {
    public static final int MAX_RECOMMEND_COUNT = 10;

    public static final String MALL_CONTROL_KEY = "wallet_mall_control";

    public static final String TAG = "WalletWallRecommendManager";

    public void release(Context paramContext) {
    }

    public boolean isSupportWalletMall2(Context paramContext) {
        boolean bool1 = true;
        if (UiUtil.isPad(paramContext)) {
            LogC.log("WalletWallRecommendManager", "isSupportWalletMall() return false, case: current device is pad");
            return false;
        }
        // A switch that was never stored counts as on, because the default passed is true.
        boolean bool4 = UserCenterPreferences.getInstance(paramContext).getBoolean("personalRecommendationSwitch", true);
        if (!bool4) {
            LogC.log("WalletWallRecommendManager", "isSupportWalletMall() return false, case: switchStatus is false");
            return false;
        }
        // The dictionary lookup passes an empty string as its default, and ControlUtil.isSupported
        // alone makes this last decision.
        bool4 = ControlUtil.isSupported(paramContext, GetDicUtil.getDicValue("sysinfor", "subsidy_mall_control_dic", ""));
        LogC.log("WalletWallRecommendManager", "isSupportWalletMall = " + bool4);
        // bool1 starts true and is cleared only here, so the result equals the control check.
        if (!bool4)
            bool1 = false;
        return bool1;
    }
}
