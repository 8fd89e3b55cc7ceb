/*
 * Opens the add-card screen and keeps a static flag recording that it did so;
 * ReceiveCodeViewContainer.refreshCode reads that flag and clears it to reload cards afterwards.
 */
package com.huawei.wallet.bankcard.receivecode.code.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 收款码的公用工具方法
 */
public final class ReceiveCodeUtil {
    public static final String TAG = "ReceiveCodeUtil";

    /**
     * Set only after the add-card start call returns, and stays true until something calls
     * setAddCardJumped(false).
     */
    public static boolean addCardJumped;

    /**
     * 是否已跳转添加卡
     *
     * @return 是否已跳转添加卡
     */
    public static boolean isAddCardJumped() {
        return addCardJumped;
    }

    /**
     * 添加卡跳转
     */
    public static void jumpToAddCard(final Context context) {
        LogC.info(TAG, "jumpToAddCard");
        SafeIntent securityIntent = new SafeIntent(new Intent());
        securityIntent.setClass(context, InputCardNumActivity.class);
        String jumpScr;
        // The source screen name for the BI info comes from the context's own class when it is an
        // Activity; otherwise the current activity tracked by MyLifeCycleCallback supplies it.
        if (context instanceof Activity) {
            jumpScr = context.getClass().getSimpleName();
        } else {
            jumpScr = MyLifeCycleCallback.getInstance().getCurrentActivity().getClass().getSimpleName();
        }
        CardBiInfo cardBiInfo = new CardBiInfo(500013).setJumpScr(jumpScr);
        securityIntent.putExtra("key_bi_info", cardBiInfo);
        SafeStartActivityUtil.startContextActivity(context, securityIntent);
        setAddCardJumped(true);
    }

    /**
     * 设置是否已跳转添加卡
     */
    public static void setAddCardJumped(boolean addCardJumped) {
        ReceiveCodeUtil.addCardJumped = addCardJumped;
    }
}
