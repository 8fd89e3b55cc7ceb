/*
 * Shows a bank list for adding a card: once the view exists it shows a spinner, asks
 * OOBEOpenCardHelper for quick-bind issuers, and on a zero result code with a non-empty list swaps
 * the spinner for a list backed by BankCardItemListAdapter. The number of collapsed rows comes
 * from the min_height argument set by newInstance, divided by the row height after reserving room
 * for the more row. A tap on a bank row comes back through the adapter callback to onBankSelected,
 * which reports the choice and opens the add-card flow for that bank group. On any other result
 * the spinner stays visible.
 */
package com.huawei.wallet.oobe.presentation.main.fragment.bankcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.oobe.shared.utils.OOBEReportUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class AddBankCardFragment extends Fragment {

    public static final String TAG = AddBankCardFragment.class.getSimpleName();

    public static final String REPORT_TAG = "OOBE_" + AddBankCardFragment.class.getSimpleName();

    /**
     * Argument key for the pixel height available to the list; calcMinDisplayNum reads it back and
     * treats a missing value as 0.
     */
    public static final String ARG_MIN_HEIGHT = "min_height";

    /**
     * The view fields are null until onViewCreated runs initView, and the bank callbacks touch
     * them, so the query starts only after they are found.
     */
    public NoSrollListView bankListView;

    public ProgressBar progressBar;

    public View rootView;

    public AddBankCardFragment() {
    }

    /**
     * The bank row height is scaled for elder mode only at a font scale of 3.2 or more; below that
     * it stays at 56dp.
     */
    private boolean isElderModeLarge() {
        return ElderModeUtil.getFontScale() >= 3.2F;
    }

    public static AddBankCardFragment newInstance(int minHeight) {
        Bundle args = new Bundle();
        args.putInt(ARG_MIN_HEIGHT, minHeight);

        AddBankCardFragment fragment = new AddBankCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the same text as both report fields under the OOBE_ prefixed tag.
     */
    private void reportEvent(final String info) {
        OOBEReportUtil.reportAddBankCard(REPORT_TAG, info, info);
    }

    /**
     * Keeps exactly one of list and spinner visible: false shows the spinner while loading, and
     * true shows the list.
     */
    private void setListVisible(final boolean isVisible) {
        bankListView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    private void registerBankListCallback() {
        // Results are routed to onBankDataReady, which re-posts them to the UI thread before any
        // view is touched.
        OOBEOpenCardHelper.queryQuickBindIssuers(
                (callbackCode, quickBindIssuerInfoS, errmsg) -> onBankDataReady(callbackCode, quickBindIssuerInfoS, errmsg), true);

    }

    private void initView() {
        progressBar = rootView.findViewById(R.id.progress_bar);
        bankListView = rootView.findViewById(R.id.add_bank_card_list_view);
        setListVisible(false);
    }

    /**
     * Counts the rows that fit in min_height after reserving the more row. For example, minHeight
     * 600, moreButton 138 and rows of 168 px give (600 - 138) / 168 = 2 by integer division.
     * Returns 0 when the height is missing or smaller than either part, and the adapter then falls
     * back to its default of 3 rows.
     */
    public final int calcMinDisplayNum() {
        final int moreButton = UiUtil.dpToPx(getActivity(), ElderModeUtil.scaleDimension(40.0F) + 6.0F);
        int singleBankCardHeight = UiUtil.dpToPx(getActivity(),
                isElderModeLarge() ? ElderModeUtil.scaleDimension(56.0F) : 56.0F);
        Bundle bundle = getArguments();
        int minHeight = bundle != null ? bundle.getInt(ARG_MIN_HEIGHT) : 0;

        LogC.info(TAG, "[calcMinDisplayNum] minHeight(" + minHeight + ") moreButton(" + moreButton + ") "
                + "singleBankCardHeight(" + singleBankCardHeight + ")");
        if (minHeight == 0 || minHeight < moreButton || minHeight < singleBankCardHeight) {
            LogC.errorDefault(TAG, "[calcMinDisplayNum] warning! minHeight is 0 or minHeight "
                    + "smaller than moreButton or singleBankCardHeight");
            return 0;
        }
        return (minHeight - moreButton) / singleBankCardHeight;

    }

    /**
     * The double-click guard is keyed on this class's TAG, so two selections in quick succession
     * act only once. The first issuer in the group picks the bank, and the whole group is passed
     * along with it.
     */
    public final void onBankSelected(final int backCode, final List<QuickBindIssuerInfo> data, final String errmsg) {
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogC.error(TAG, "[showBankList] click too fast");
            return;
        }
        if (ListUtils.isEmpty(data)) {
            LogC.error(TAG, "[showBankList] quickBindIssuerInfoS are empty");
            reportEvent("[showBankList] quickBindIssuerInfoS are empty");
            return;
        }
        if (data.get(0) == null) {
            LogC.error(TAG, "[showBankList] quickBindIssuerInfo is empty");
            reportEvent("[showBankList] quickBindIssuerInfo is empty");
            return;
        }
        String info = "[showBankList] click bankName = " + data.get(0).getBankName() + " button to add bank card";
        LogC.info(TAG, info);
        reportEvent(info);
        OOBEOpenCardHelper.goToAddBankCardForNoCardScene(getActivity(), data.get(0), data);
    }


    /**
     * Error codes and empty lists are ignored, which leaves the spinner showing.
     */
    public final void onBankListLoaded(final int backCode, final List<QuickBindIssuerInfo> quickBindIssuerInfoS) {
        if (backCode == 0 && !ListUtils.isEmpty(quickBindIssuerInfoS)) {
            showBankList(quickBindIssuerInfoS);
        }
    }

    public final void onBankDataReady(final int backCode, final List<QuickBindIssuerInfo> quickBindIssuerInfoS,
            final String errmsg) {
        UIUtil.runOnUiThread(() -> onBankListLoaded(backCode, quickBindIssuerInfoS));

    }

    /**
     * A new adapter is built for each result, so the expansion state starts collapsed each time
     * data arrives.
     */
    public final void showBankList(final List<QuickBindIssuerInfo> quickBindIssuerInfoList) {
        BankCardItemListAdapter adapter = new BankCardItemListAdapter(getActivity(),
                quickBindIssuerInfoList, calcMinDisplayNum(),
                (backCode, data, errmsg) -> {
                    onBankSelected(backCode, data, errmsg);
                });
        bankListView.setAdapter(adapter);
        setListVisible(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onCreateView", false);
        return inflater.inflate(R.layout.fragment_oobe_bank_card_list, null);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle hook calls super first and then forwards the event to the analytics
        // instrumentation.
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onViewCreated", false);
        // rootView must be set before initView, which looks up views through it.
        rootView = view;
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Started after initView so that a fast callback finds bankListView and progressBar
        // already set.
        registerBankListCallback();
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
