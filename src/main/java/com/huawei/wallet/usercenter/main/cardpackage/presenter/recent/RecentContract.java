/*
 * Pairs the recent-cards view and presenter interfaces; the view is typed to this presenter, which
 * exposes loadData, while the view exposes refreshView.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.recent;

import com.huawei.wallet.usercenter.main.cardpackage.presenter.base.BaseCarPackageView;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.base.BaseCardPackagePresenter;

public class RecentContract {

    public interface RecentView extends BaseCarPackageView<RecentPresenter> {
        void refreshView();
    }

    public interface RecentPresenter extends BaseCardPackagePresenter {
        void loadData();
    }
}
