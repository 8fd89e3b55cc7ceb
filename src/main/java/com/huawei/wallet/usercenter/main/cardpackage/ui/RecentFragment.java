/*
 * Shows recently used cards, acting as the view for RecentPresenter, which onContentCreated
 * builds. mPresenter, set through setPresenter, supplies the card list and is started. The
 * separately stored presenter field is refreshed in onDestroy. On every resume, the fragment asks
 * PassOperateManager to notify its callbacks.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.recent.RecentContract;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.recent.RecentPresenter;
import com.huawei.wallet.usercenter.main.cardpackage.ui.base.BaseCardPackageFragment;
import com.huawei.wallet.walletmain.R;

public class RecentFragment extends BaseCardPackageFragment implements RecentContract.RecentView {
    public RecentContract.RecentPresenter mPresenter;

    public static final String TAG = "CARD_PACKAGE_" + RecentFragment.class.getSimpleName();
    public RecentPresenter presenter;

    public static RecentFragment newInstance() {
        return new RecentFragment();
    }

    @Override
    public void refreshView() {
        LogC.info(TAG, "refreshUI", false);
        // Unlike the ID and ticket fragments, this refresh does not update the total card count.
        if (this.commonLayout != null) {
            this.commonLayout.setData(this.mPresenter.getCardList());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "onResume", false);
        // Runs on every resume, not just the first, so registered callbacks are notified each time
        // the fragment returns to the screen.
        PassOperateManager.getInstance(getActivity()).notifyCallbacks();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recent;
    }

    @Override
    public void onContentCreated() {
        LogC.info(TAG, "init", false);
        this.presenter = new RecentPresenter(this, this);
        this.mPresenter.start();
    }

    @Override
    public void setPresenter(RecentContract.RecentPresenter recentPresenter) {
        this.mPresenter = recentPresenter;
    }
}
