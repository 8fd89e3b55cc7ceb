/*
 * Shows the ticket list, an empty state or a child-authorization prompt, as a TicketsPresenter
 * directs. onContentCreated builds the presenter, looks up the scroll view and the empty and auth
 * layouts, and only then starts mPresenter if it is set. The show methods toggle those views, so
 * they depend on onContentCreated having run first. onDestroy refreshes the locally built
 * presenter before calling super.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.tickets.TicketsContract;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.tickets.TicketsPresenter;
import com.huawei.wallet.usercenter.main.cardpackage.ui.base.BaseCardPackageFragment;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletmain.R;

public class TicketsFragment extends BaseCardPackageFragment implements TicketsContract.TicketsView {
    public TicketsContract.TicketsPresenter mPresenter;

    public static final String TAG = "CARD_PACKAGE_" + TicketsFragment.class.getSimpleName();
    public LinearLayout authContainer;
    public LinearLayout emptyTicketsLayout;
    public HwButton overseaChildButton;
    public HwScrollView scrollView;
    public TicketsPresenter presenter;

    public static TicketsFragment newInstance() {
        return new TicketsFragment();
    }

    @Override
    public void showTicketsRefresh() {
        LogC.info(TAG, "refreshUI", false);
        // Both commonLayout and mPresenter are checked before use. The total card count is updated
        // even when neither is set.
        if (this.commonLayout != null && this.mPresenter != null) {
            this.commonLayout.setData(this.mPresenter.getCardList());
        }
        CardNumCountManager.updateTotalCard();
    }

    @Override
    public void setPresenter(TicketsContract.TicketsPresenter ticketsPresenter) {
        this.mPresenter = ticketsPresenter;
    }

    @Override
    public void showTicketsLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        LogC.info(TAG, "showChildAuthView", false);
        getActivity().runOnUiThread(() -> showChildAuthLayout());
    }

    @Override
    public void showTicketsEmpty() {
        LogC.info(TAG, "showEmptyTicketsView", false);
        this.scrollView.setVisibility(View.GONE);
        this.emptyTicketsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // The presenter is refreshed before super.onDestroy, the reverse of the order used in the
        // ID and recent fragments.
        if (this.presenter != null) {
            this.presenter.refresh();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tickets;
    }

    @Override
    public void onContentCreated() {
        LogC.info(TAG, "init", false);
        this.presenter = new TicketsPresenter(this, this);
        this.scrollView = (HwScrollView) this.rootView.findViewById(R.id.card_layout);
        this.emptyTicketsLayout = (LinearLayout) this.rootView.findViewById(R.id.empty_tickets_layout);
        this.authContainer = (LinearLayout) this.rootView.findViewById(R.id.auth_container);
        this.overseaChildButton = (HwButton) this.rootView.findViewById(R.id.bt_oversea_child);
        // Views are looked up before start(), so presenter callbacks that arrive during start can
        // find them.
        if (this.mPresenter != null) {
            this.mPresenter.start();
        }
    }

    /**
     * Hides the ticket list, shows the auth container and sets the child button's listener again
     * each time it is called. A tap opens the child verification dialog, passing the activity,
     * this fragment and 400.
     */
    public final void showChildAuthLayout() {
        this.scrollView.setVisibility(View.GONE);
        this.authContainer.setVisibility(View.VISIBLE);
        this.overseaChildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                AccountComonUtil.startVerifyChildAuthDialog(TicketsFragment.this.getActivity(), TicketsFragment.this, 400);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }
}
