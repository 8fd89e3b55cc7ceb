/*
 * Declares the pairing of an activity view with its presenter, which is handed the activity's
 * create, resume, destroy and activity-result events.
 */
package com.huawei.pay.ui.base;

import android.content.Intent;
import android.os.Bundle;

public interface BaseActivityContract {

    /**
     * The type parameter ties each view to the presenter type it works with.
     */
    interface IBaseActivityView<T extends IBaseActivityPresenter>
            extends BaseView<T> {

    }

    interface IBaseActivityPresenter extends BasePresenter {
        void onViewCreate(Bundle savedInstanceState);

        void onViewRusume();

        void onViewDestroy();

        void onViewActivityResult(int requestCode, int resultCode, Intent data);

    }

}
