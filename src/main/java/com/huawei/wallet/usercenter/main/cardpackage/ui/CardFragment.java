/*
 * Shows the card package tab: it builds a CardPresenter on content creation, receives card lists
 * and empty state through the CardContract.CardView methods, and passes lifecycle events on to the
 * presenter's managers. Each onResume shows the card list and reloads the one-card-pass and
 * medicare data. Bank and traffic data are reloaded only when more than REFRESH_INTERVAL_MS has
 * passed since the last such reload. The empty state toggles an auth container whose button starts
 * child-account verification.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.ui.cardpackage.view.CardPackageCommonLayout;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.manager.NoNFCTipsAdapter;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.base.BaseCardPackagePresenter;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.card.CardContract;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.card.CardPresenter;
import com.huawei.wallet.usercenter.main.cardpackage.ui.base.BaseCardPackageFragment;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageSharedPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class CardFragment extends BaseCardPackageFragment implements CardContract.CardView {
    public static final String TAG = "CARD_PACKAGE_" + CardFragment.class.getSimpleName();

    public CardPresenter cardPresenter;
    public LinearLayout authContainer;
    public HwButton overseaChildButton;
    public CardPackageCommonLayout cardPackageCommonLayout;
    public NoNFCTipsAdapter noNfcTipsAdapter;
    /**
     * Time of the last resume that reloaded bank and traffic data; starting at 0 makes the first
     * resume reload.
     */
    public long lastResumeTimeMs = 0L;

    public static final int REFRESH_INTERVAL_MS = 3000;

    public static CardFragment createInstance() {
        return new CardFragment();
    }

    /**
     * Shows or hides the auth container and binds the oversea child button; either view may be
     * null, and each is skipped then.
     */
    public final void updateAuthContainer(boolean isVisibility) {
        if (authContainer != null) {
            authContainer.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
        if (overseaChildButton != null) {
            overseaChildButton.setOnClickListener(this::onOverseaChildClick);
        }
    }

    @Override
    public void setPresenter(CardContract.CardPresenter presenter) {
        // Stored in the inherited presenter field, which the lifecycle methods check with
        // instanceof CardPresenter before use.
        this.presenter = presenter;
    }

    @Override
    public void showEmptyView(boolean isVisibility) {
        // Skipped when the fragment has no activity or the activity is finishing; otherwise the
        // view change is posted to the UI thread.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> updateAuthContainer(isVisibility));
        }
    }

    @Override
    public void showCards(List<CardViewBeanEx> cards) {
        LogC.infoWithFlag(TAG, "refreshUI start", false);
        if (cardPackageCommonLayout != null) {
            cardPackageCommonLayout.setCardTab(true);
            cardPackageCommonLayout.setData(cards);
        }
        LogC.infoWithFlag(TAG, "refreshUI cardPackageCommonLayout finish", false);
        // The total card count is updated after the layout has received the new data.
        CardNumCountManager.updateTotalCard();
        if (CommonUtil.isDeviceUnsupported()) {
            LogC.info(TAG, "tipsAdapter init stop.");
        } else if (noNfcTipsAdapter == null) {
            RecyclerView recyclerView = cardPackageCommonLayout.findViewById(R.id.hwRecyclerView);
            ViewGroup.LayoutParams listParams = recyclerView.getLayoutParams();
            ((RelativeLayout.LayoutParams) listParams).height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(listParams);
            noNfcTipsAdapter = new NoNFCTipsAdapter();
            noNfcTipsAdapter.init(getContext(), rootView, "page_card_list");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (cardPresenter != null) {
            // Elder mode is refreshed on every configuration change, once the presenter exists.
            cardPresenter.updateElderMode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cardPresenter != null) {
            cardPresenter.refresh();
        }
        if (cardPackageCommonLayout != null) {
            // Clears the layout's caches after the presenter call, when the layout was created.
            cardPackageCommonLayout.clearAllCaches();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is cancelled unless the stored presenter is a CardPresenter.
        if (!(presenter instanceof CardPresenter)) {
            return;
        }
        CardPresenter cardPresenter = (CardPresenter) presenter;
        if (cardPresenter.getMedicareCardViewManager() != null) {
            // Cancels the medicare card query while the fragment is paused; onResume starts it
            // again with loadCardData.
            cardPresenter.getMedicareCardViewManager().cancelQuery();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "onResume start");
        if (!(presenter instanceof CardPresenter)) {
            return;
        }
        CardPresenter cardPresenter = (CardPresenter) presenter;
        cardPresenter.onPause();
        cardPresenter.showCardList();
        if (cardPresenter.getOneCardPassManager() != null) {
            cardPresenter.getOneCardPassManager().refreshOneCardData();
        }
        if (cardPresenter.getMedicareCardViewManager() != null) {
            cardPresenter.getMedicareCardViewManager().loadCardData();
        }
        long nowMs = System.currentTimeMillis();
        // The comparison is strict: with a reload at t, a resume at t+2000 or exactly t+3000 skips
        // it, and one at t+3500 reloads and moves the timestamp forward.
        if (nowMs - lastResumeTimeMs > REFRESH_INTERVAL_MS) {
            LogC.infoWithFlag(TAG, "onResume load bank and traffic data", false);
            lastResumeTimeMs = nowMs;
            // The stored flag is reset to false before the bank and traffic reload starts.
            CardPackageSharedPreferences.getInstance(getContext()).putBoolean("hasReloadBankTrafficData", false);
            cardPresenter.refreshCards();
            if (cardPresenter.getTrafficCardManager() != null) {
                // Traffic data is reloaded only when the presenter has a traffic card manager.
                cardPresenter.getTrafficCardManager().loadData();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_card;
    }

    @Override
    public void onContentCreated() {
        LogC.infoWithFlag(TAG, "init", false);
        // The fragment is passed twice, and this presenter is kept in cardPresenter, separate from
        // the inherited presenter field.
        cardPresenter = new CardPresenter(this, this);
        authContainer = (LinearLayout) rootView.findViewById(R.id.auth_container);
        overseaChildButton = (HwButton) rootView.findViewById(R.id.bt_oversea_child);
        cardPackageCommonLayout = (CardPackageCommonLayout) rootView.findViewById(R.id.cardPackageCommonLayout);
        // The inherited presenter field must already be set through setPresenter here, or this
        // call fails.
        presenter.start();
    }

    @HAInstrumented
    public final void onOverseaChildClick(View view) {
        // Opens the child-account verification dialog with this fragment and request code 400,
        // then records the click for analytics.
        AccountComonUtil.startVerifyChildAuthDialog(getActivity(), this, 400);
        ViewClickInstrumentation.clickOnView(view);
    }
}
