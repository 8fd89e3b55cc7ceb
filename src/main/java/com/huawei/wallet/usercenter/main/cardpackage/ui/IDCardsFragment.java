/*
 * Shows the ID cards list. The fragment acts as the view for IdCardsPresenter, which it creates in
 * onContentCreated. Two presenter fields exist: presenter holds the object built here, while
 * mPresenter holds whatever setPresenter received. Refreshing, starting and list reads go through
 * mPresenter, but onDestroy uses presenter.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards.IdCardsContract;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards.IdCardsPresenter;
import com.huawei.wallet.usercenter.main.cardpackage.ui.base.BaseCardPackageFragment;
import com.huawei.wallet.walletmain.R;

public class IDCardsFragment extends BaseCardPackageFragment implements IdCardsContract.IdCardsView {
    public IdCardsContract.IdCardsPresenter mPresenter;

    public static final String TAG = "CARD_PACKAGE_" + IDCardsFragment.class.getSimpleName();
    public IdCardsPresenter presenter;

    public static IDCardsFragment newInstance() {
        return new IDCardsFragment();
    }

    @Override
    public void refreshView() {
        LogC.info(TAG, "refreshUI", false);
        // The presenter's list is pushed only once commonLayout exists. The total card count is
        // updated either way.
        if (this.commonLayout != null) {
            this.commonLayout.setData(this.mPresenter.getCardList());
        }
        CardNumCountManager.updateTotalCard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "onDestroy...", false);
        // Refreshes the locally built presenter after the fragment is destroyed.
        if (this.presenter != null) {
            this.presenter.refresh();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_id_cards;
    }

    @Override
    public void onContentCreated() {
        LogC.info(TAG, "init", false);
        this.presenter = new IdCardsPresenter(this, this);
        this.mPresenter.start();
    }

    @Override
    public void setPresenter(IdCardsContract.IdCardsPresenter idCardsPresenter) {
        this.mPresenter = idCardsPresenter;
    }
}
