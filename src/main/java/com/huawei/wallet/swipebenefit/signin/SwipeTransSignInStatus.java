/*
 * Status codes shared by the sign-in checks and the panel's choice of view.
 */
package com.huawei.wallet.swipebenefit.signin;

/**
 * 刷卡签到状态
 */
public interface SwipeTransSignInStatus {
    int statusError = -1;
    int statusNotAttended = 0;
    int statusAttended = 1;
}
