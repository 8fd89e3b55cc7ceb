/*
 * Base view contract that adds access to an Android Context.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.content.Context;

import com.huawei.wallet.business.paychange.mvp.base.IBaseView;

/**
 * 基本接口
 */
public interface BaseActivityViewInterface extends IBaseView {
    Context getContext();
}
