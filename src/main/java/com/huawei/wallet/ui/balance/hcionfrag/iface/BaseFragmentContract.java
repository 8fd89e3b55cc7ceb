/*
 * Declares the base view and presenter contracts for fragments. A view is typed by its presenter,
 * and the presenter receives resume, create, destroy and activity-result callbacks.
 */
package com.huawei.wallet.ui.balance.hcionfrag.iface;

import android.content.Intent;
import android.os.Bundle;

public interface BaseFragmentContract {

    public interface IBaseFragmentView<T extends IBaseFragmentPresenter> extends View<T> {
    }

    public interface IBaseFragmentPresenter extends Presenter {
        void onFragmentRusume();

        void onViewActivityResult(int i, int i2, Intent intent);

        void onViewCreate(Bundle bundle);

        void onViewDestroy();
    }
}
