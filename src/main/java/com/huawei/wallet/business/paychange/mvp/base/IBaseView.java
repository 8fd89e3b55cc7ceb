/*
 * Minimal view contract exposing only the Context a view runs in.
 */
package com.huawei.wallet.business.paychange.mvp.base;

import android.content.Context;

public interface IBaseView {
    Context getContext();
}
