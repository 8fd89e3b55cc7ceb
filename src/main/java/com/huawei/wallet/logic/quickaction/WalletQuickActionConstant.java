/*
 * Holds the extra key, intent actions and activity class name that quick-action launches use to
 * open wallet screens, including a flag telling whether the launch came from force touch.
 */
package com.huawei.wallet.logic.quickaction;

public class WalletQuickActionConstant
{
    /**
     * 判断是否由force touch启动
     */
    public static final String EXTRA_FROM_FORCE_TOUCH = "key_is_from_force_touch";

    /**
     * NFC首页
     */
    public static final String ACTION_NFC_HOME = "com.huawei.nfc.intent.action.NFC_HOME";

    /**
     * Fully qualified activity class name, suitable for building an explicit component rather than
     * an action-based intent.
     */
    public static final String ACTIVITY_THIRD_INVOKE = "com.huawei.wallet.ui.balance.ThirdInvokeActivity";

    /**
     * HCOIN
     */
    public static final String ACTION_HCOIN = "com.huawei.pay.intent.action.HCOIN";

    /**
     * 银行卡管理
     */
    public static final String ACTION_BANKCARD = "com.huawei.pay.intent.action.BANKCARD";

    /**
     * 我的账单
     */
    public static final String ACTION_MYBILLS = "com.huawei.pay.intent.action.MYBILLS";
}
