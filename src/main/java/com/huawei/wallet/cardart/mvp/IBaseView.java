/*
 * Minimal view contract: a view exposes the Context its presenter works with.
 */
package com.huawei.wallet.cardart.mvp;

import android.content.Context;

public interface IBaseView {
    Context getContext();
}
