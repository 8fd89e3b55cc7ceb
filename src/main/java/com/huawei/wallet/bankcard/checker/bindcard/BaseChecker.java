/*
 * Base for the bind-card checkers. It keeps the activity and a non-null BindCardCheckInfo, and
 * defines the TYPE flags each subclass returns from getConditionFlag. It also adds helpers that
 * send -4, -5 or -3 to the callback, tagged with that flag. The TYPE values are distinct powers of
 * two from 1 to 256.
 */
package com.huawei.wallet.bankcard.checker.bindcard;

import android.app.Activity;

import com.huawei.wallet.bankcard.checker.base.CommonChecker;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;

/**
 * 绑卡检查的基类
 */
public abstract class BaseChecker extends CommonChecker<BindCardCheckInfo> {
    public static final int REQUEST_CODE_OTHER_900 = 900;

    public static final int REQUEST_CODE_DOWNLOAD_CUP_TSM = 888;

    //检查项配置
    /**
     * 跳转到输入卡片页面
     */
    public static final int TYPE_JUMP_INPUT_CARD_NUM = 1;

    public static final int TYPE_RESERVED_2 = 2;

    public static final int TYPE_RESERVED_4 = 4;

    /**
     * 检查CUPTSM
     */
    public static final int TYPE_CUP_TSM = 8;

    /**
     * 检查华为账号
     */
    public static final int TYPE_ACCOUNT = 16;

    public static final int TYPE_RESERVED_32 = 32;

    public static final int TYPE_RESERVED_64 = 64;

    public static final int TYPE_RESERVED_128 = 128;

    /**
     * 检查是否支持添加该卡片
     */
    public static final int TYPE_BANK_CARD_SUPPORT = 256;

    /**
     * Kept as given; it may be null, which BankCardSupportChecker checks for.
     */
    public Activity activity;

    public BindCardCheckInfo checkInfo;

    public static final int CODE_94 = 94;

    public static final int CODE_126 = 126;

    public static final int CODE_95 = 95;

    /**
     *   构造方法
     *
     * @param activity 界面引用
     * @param bindCardCheckInfo 检查信息
     */
    public BaseChecker(Activity activity, BindCardCheckInfo bindCardCheckInfo) {
        super(activity, bindCardCheckInfo);

        this.activity = activity;
        // A null info is replaced with a fresh BindCardCheckInfo, so subclasses call checkInfo
        // methods without null checks. The super constructor still receives the original argument,
        // which may be null.
        this.checkInfo = bindCardCheckInfo == null ? new BindCardCheckInfo() : bindCardCheckInfo;
    }

    /**
     * 以结果码-4通知回调
     *
     * @param reason 原因
     */
    public void notifyFailed(String reason) {
        // Each notify helper does nothing while no callback is set. It only reports a code, and
        // the subclasses follow it with their own fail or success call.
        if (callback != null) {
            callback.onResult(-4, getConditionFlag(), reason);
        }
    }

    /**
     * 以结果码-5通知回调
     *
     * @param reason 原因
     */
    public void notifyCancelled(String reason) {
        if (callback != null) {
            callback.onResult(-5, getConditionFlag(), reason);
        }
    }

    /**
     * 以结果码-3通知回调
     *
     * @param reason 原因
     */
    public void notifyError(String reason) {
        if (callback != null) {
            callback.onResult(-3, getConditionFlag(), reason);
        }
    }
}
