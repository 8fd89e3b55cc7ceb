/*
 * Opens InputCardNumActivity with the source marker "4" and the card BI info from checkInfo. It
 * then passes the check immediately, without waiting for that activity to return.
 */
package com.huawei.wallet.bankcard.checker.bindcard;

import android.app.Activity;
import android.content.Intent;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 跳转到输入卡片页面
 */
public class JumpInputCardNumChecker extends BaseChecker {

    /**
     * 构造
     *
     * @param activity  引用的Activity
     * @param bindCardCheckInfo      检查选项、参数
     */
    public JumpInputCardNumChecker(Activity activity,
                                   BindCardCheckInfo  bindCardCheckInfo) {
        super(activity, bindCardCheckInfo);
    }

    /**
     * 检查
     *
     * @param callback Callback
     */
    @Override
    public void start(Callback callback) {
        super.start(callback);

        Intent sendIntent = new Intent();
        sendIntent.putExtra("sourcePetalPayOrHuaweiPay", "4");
        sendIntent.setClass(activity.getApplicationContext(), InputCardNumActivity.class);
        sendIntent.putExtra("key_bi_info", checkInfo.getCardBiInfo());
        // startActivityPlain asks for no result, so success is called straight after the launch,
        // whatever the user does on the new screen.
        SafeStartActivityUtil.startActivityPlain(activity, sendIntent);
        success();
    }

    @Override
    public int getConditionFlag() {
        return TYPE_JUMP_INPUT_CARD_NUM;
    }
}
