/*
 * View contract for coupon loading: show or update one of five int states, numbered 0 to 4, marked
 * by the source-only CouponViewState annotation.
 */
package com.huawei.wallet.transportationcard.function.coupon.presenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ICouponView {

    void showState(@CouponViewState int viewState);

    void updateState(@CouponViewState int viewState);

    @Retention(RetentionPolicy.SOURCE)
    @interface CouponViewState {

    }

    int STATE_INITIAL = 0;
    int STATE_FAILED = 1;
    int STATE_EMPTY = 2;
    int STATE_AVAILABLE = 3;
    int STATE_LOADED = 4;
}
