/*
 * Gives presenters the view's Context.
 */
package com.huawei.wallet.superaccesscard.basemvp;

import android.content.Context;

/**
 * MVP基类view
 */
public interface IBaseView {
   Context getContext();
}
