package com.huawei.wallet.idcard.listener;

import android.view.View;

import com.huawei.wallet.idcard.util.CtidUtil;

/**
 * A click listener of the identity card screens that ignores clicks coming too fast after the
 * last one.
 */
public abstract class BaseListener implements View.OnClickListener {
    protected boolean whetherResponseClick() {
        return CtidUtil.whetherResponseClick();
    }
}
