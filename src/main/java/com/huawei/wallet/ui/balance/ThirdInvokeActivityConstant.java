package com.huawei.wallet.ui.balance;

/**
 * Intent keys, request code and names shared by the third-party invoke entry points.
 */
public class ThirdInvokeActivityConstant {

    public static final String KEY_THIRD_INVOKE = "key_third_invoke";
    public static final String KEY_THIRD_TOURIST_PUSH = "key_third_tourist_push";
    public static final String KEY_NEED_STORAGE_PERMISSIONS = "key_need_storage_permissions";

    /**
     * Request code for start activity for result.
     */
    public static final int REQUEST_CODE = 2003;

    /**
     * Third invoke activity class name.
     */
    public static final String THIRD_INVOKE_ACTIVITY_CLASS = "com.huawei.wallet.ui.balance.ThirdInvokeActivity";

    /**
     * Intent extra flag for ThirdInvokeActivity.
     */
    public static final String EXTRA_FROM_THIRD_INVOKE = "is_from_third_invoke_activity";
    public static final String EXTRA_FROM_FA_CARD_RECHARGE = "is_from_fa_card_recharge";
    public static final String EXTRA_JUMP_TO_RECHARGE_CENTER = "is_jump_to_recharge_center";

    /**
     * Action that starts the main activity.
     */
    public static final String ACTION_MAIN_ACTIVITY = "com.huawei.pay.intent.action.MAINACTIVITY";

    /**
     * Key made unique by the time the class is loaded.
     */
    public static final String SESSION_KEY = "ThirdInvokeActivity_" + System.currentTimeMillis();
}
