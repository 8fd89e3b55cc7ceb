/*
 * Contract for views that hand presenters an Android Context.
 */
package com.huawei.wallet.transportationcard.base.mvp;

import android.content.Context;

public interface IBaseView {

    Context getContext();
}
