/*
 * Declares the id card view, which is told to redraw through refreshView. It also declares the
 * presenter, which adds loadIdCardsData to the base card package presenter methods.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards;

import com.huawei.wallet.usercenter.main.cardpackage.presenter.base.BaseCarPackageView;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.base.BaseCardPackagePresenter;

public class IdCardsContract {
    public interface IdCardsView extends BaseCarPackageView<IdCardsPresenter> {
        void refreshView();

    }

    public interface IdCardsPresenter extends BaseCardPackagePresenter {
        void loadIdCardsData();

    }
}
