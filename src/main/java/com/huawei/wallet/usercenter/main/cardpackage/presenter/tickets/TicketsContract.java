/*
 * Pairs the tickets presenter and view contracts. The presenter extends the base card-package
 * presenter with ticket and invoice loading, and the view adds empty, loading and refresh states.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.tickets;

import com.huawei.wallet.usercenter.main.cardpackage.presenter.base.BaseCarPackageView;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.base.BaseCardPackagePresenter;

public class TicketsContract {

    public interface TicketsPresenter extends BaseCardPackagePresenter {
        void loadInvoicesData();

        void loadTicketsData();
    }

    public interface TicketsView extends BaseCarPackageView<TicketsPresenter> {
        void showTicketsEmpty();

        void showTicketsLoading();

        void showTicketsRefresh();
    }
}
