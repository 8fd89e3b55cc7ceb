package com.huawei.wallet.ui.mybill;

import android.os.Bundle;
import android.view.View;

/**
 * Pairs a fragment view with its presenter; presenters also handle the view's clicks.
 */
public interface IFragmentContract {

    interface IFragmentPresenter extends View.OnClickListener {
        void start();

        void loadData(Bundle bundle, boolean needRefresh);
    }

    /**
     * This specifies the contract between the viewIface and the IFragmentPresenter.
     *
     * @param <T> presenter type
     */
    interface IFragmentView<T extends IFragmentPresenter> {
        void setPresenter(T presenter);
    }


}
