/*
 * Carries a per-instance list of recommended mall goods next to one process-wide flag saying
 * whether recommendations are enabled; the flag can only change while the extend service reports
 * itself open.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import android.content.Context;

import com.huawei.wallet.usercenter.main.home.assembly.server.WalletMallRecommendGoodsBean;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletMallRecommendEvent {
    /**
     * Static, so it is shared by every instance; it starts false and stays false until
     * setRecommendEnabled gets past its service check.
     */
    public static boolean recommendEnabled = false;

    public List<WalletMallRecommendGoodsBean> goodsList = new ArrayList();

    public static boolean getRecommendEnabled() {
        return recommendEnabled;
    }

    public static void setRecommendEnabled(Context paramContext, boolean paramBoolean) {
        // When the extend service is closed the call returns early and the flag keeps its previous
        // value, so it can then be neither turned on nor off.
        if (!ExtendServiceUtil.getInstance(paramContext).isExtendServiceOpen())
            return;
        recommendEnabled = paramBoolean;
    }

    public List<WalletMallRecommendGoodsBean> getGoodsList() {
        return this.goodsList;
    }

    public void setGoodsList(List<WalletMallRecommendGoodsBean> paramList) {
        this.goodsList = paramList;
    }
}
