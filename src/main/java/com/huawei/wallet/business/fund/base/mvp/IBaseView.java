/*
 * Minimal view contract: a view only has to supply its Context.
 */
package com.huawei.wallet.business.fund.base.mvp;

import android.content.Context;

public interface IBaseView {
    Context getContext();
}
