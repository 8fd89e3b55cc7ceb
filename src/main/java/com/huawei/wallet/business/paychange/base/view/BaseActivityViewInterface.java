package com.huawei.wallet.business.paychange.base.view;

import android.content.Context;

/**
 * 基本接口
 */
public interface BaseActivityViewInterface {
    /**
     * CodeVerificationActivity returns itself here.
     */
    Context getContext();
}
