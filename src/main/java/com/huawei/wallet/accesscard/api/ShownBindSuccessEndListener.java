package com.huawei.wallet.accesscard.api;

/**
 * Notified when the bind-success display ends. It also holds stage numbers zero to seven, which
 * onShownBindSuccessEnd itself neither takes nor returns.
 */
public interface ShownBindSuccessEndListener {
    public static final int STAGE_FIVE = 5;
    public static final int STAGE_FOUR = 4;
    public static final int STAGE_ONE = 1;
    public static final int STAGE_SEVEN = 7;
    public static final int STAGE_SIX = 6;
    public static final int STAGE_THREE = 3;
    public static final int STAGE_TWO = 2;
    public static final int STAGE_ZERO = 0;

    void onShownBindSuccessEnd();
}
