/*
 * Shows a payment code for one card and keeps it behind an SDK unlock with a time limit.
 * onCreateView attaches a new presenter, finds the four state views, wires their clicks, reads
 * targetCardId from the arguments and calls initPayCode. That call either starts verification,
 * whose success marks the time window and loads, or loads at once. Loading shows the spinner and
 * asks the presenter, on a pool thread, to update the code; the presenter answers through the
 * IPrivaTraPayCodeView methods below. Each displayed code reschedules refreshRunnable on the
 * shared handler, which later locks the SDK and shows the refresh view.
 */
package com.huawei.wallet.business.privatra.impl.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.DialogUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraBarcode;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraPayResponse;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraPayResult;
import com.huawei.wallet.business.privatra.impl.preseneter.impl.PrivaTraPayCodePresenter;
import com.huawei.wallet.business.privatra.impl.preseneter.inter.IBluePayCodePresenter;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraTimeLimitation;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraUtil;
import com.huawei.wallet.business.privatra.impl.view.inter.PrivaTraVerifyCallback;
import com.huawei.wallet.business.privatra.impl.view.inter.IPrivaTraPayCodeView;
import com.huawei.wallet.business.privatra.impl.view.widget.PrivaTraPayCodeApplyFailLayout;
import com.huawei.wallet.business.privatra.impl.view.widget.PrivaTraPayCodeView;
import com.huawei.wallet.business.privatra.impl.view.widget.PrivaTraPayableCardView;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.business.financialcommon.api.widget.NetworkFailView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.widget.LoadingView;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PrivaTraPayQRCodeFragment extends Fragment implements IPrivaTraPayCodeView {
    public static final String TAG = "PrivaTraPayQRCodeFragment";

    /**
     * Bundle key written by newInstance and read back in initData.
     */
    private static final String TARGET_CARD_ID_KEY = "targetCardId";

    public static final long REFRESH_DELAY_MS = 1000L;

    public NetworkFailView networkFailView;

    public LoadingView loadingView;

    public PrivaTraPayCodeApplyFailLayout applyFailLayout;

    public PrivaTraPayCodeView payCodeView;

    public IBluePayCodePresenter presenter;

    public String targetCardId;

    /**
     * Built with the looper of the thread that constructs the fragment. Only refreshRunnable is
     * posted here, so scheduleRefresh and onDestroy can clear everything on it with
     * removeCallbacksAndMessages(null).
     */
    public Handler handler = new Handler();

    /**
     * Runs on the field handler once the delay from scheduleRefresh has passed. It does nothing
     * unless the code is on screen. Otherwise it locks the SDK and shows the refresh view, whose
     * click starts verification again only when the host is PrivaTraPayCodeActivity.
     */
    public Runnable refreshRunnable = () -> {
        //do nothing if barcue code is not shown;
        if (payCodeView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Locks the SDK before offering the refresh view, so the next code needs a successful
        // verification through createRefreshVerifyCallback.
        releaseSdkIfBound();
        payCodeView.setPrivaTraRefreshView(View.VISIBLE, v -> {
            FragmentActivity activity = getActivity();
            if(activity instanceof PrivaTraPayCodeActivity){
                PrivaTraSdkOperator.getInstance(getContext()).startVerification(activity, createRefreshVerifyCallback());
            }
            ViewClickInstrumentation.clickOnView(v);
        });
    };

    /**
     * The id is kept in the fragment arguments rather than a field, so it is still there when the
     * system recreates the fragment; a null id is stored as is.
     */
    public static PrivaTraPayQRCodeFragment newInstance(String cardId) {
        PrivaTraPayQRCodeFragment fragment = new PrivaTraPayQRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_CARD_ID_KEY, cardId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes payCodeView for the new width; before onCreateView, payCodeView is null and the
        // call returns at once.
        updateLayoutSize();
    }

    /**
     * onCreateView
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @java.lang.Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new presenter is built on each onCreateView and detached in onDestroyView, so each
        // instance lives as long as one view hierarchy.
        super.onCreateView(inflater, container, savedInstanceState);
        LogC.info(TAG, "onCreateView", false);
        presenter = new PrivaTraPayCodePresenter();
        presenter.attachView(this);
        View view = inflater.inflate(R.layout.privatra_paycode_fragment_layout, container, false);

        // Order matters: initListener and initData use the fields set by initView, and initData
        // can already switch views or start verification.
        initView(view);
        initListener();
        initData();

        return view;
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        // Drops a pending refreshRunnable so it cannot touch payCodeView after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    private void initData() {
        // With no arguments the id stays null and is passed to the presenter unchanged.
        targetCardId = getArguments() == null ? null : getArguments().getString(TARGET_CARD_ID_KEY);
        initPayCode();
    }

    private void initListener() {
        networkFailView.setOnClickListener(this::onRetryClick);
        applyFailLayout.setOpenUnionPaymentButtonOnClickListener(this::onOpenUnionPayClick);
        applyFailLayout.setSwitchCardButtonOnClickListener(this::onSwitchCardClick);
        payCodeView.setBarCodeNumLayoutOnClickListener(this::onBarCodeNumClick);
        payCodeView.setBarCodeImgOnClickListener(this::onBarCodeImgClick);
        payCodeView.setRefreshViewOnClickListener(this::onRefreshClick);
    }

    private void initView(View view) {
        networkFailView = view.findViewById(R.id.paycode_nerwork_fail_layout);
        loadingView = view.findViewById(R.id.paycode_progress_layout);
        applyFailLayout = view.findViewById(R.id.paycode_open_fail_layout);
        payCodeView = view.findViewById(R.id.paycode_layout);
        // First sizing of payCodeView; later sizes come from onConfigurationChanged.
        updateLayoutSize();
    }

    private void onSwitchCard() {
    }

    private void releaseSdkIfBound() {
        // Locks only an unlocked SDK, so callers can use this without checking the state first.
        if (PrivaTraSdkOperator.getInstance(getContext()).isUnlocked()) {
            PrivaTraSdkOperator.getInstance(getContext()).lockSdk();
        }
    }

    private void retryLoadData() {
        // Without a network connection a retry tap does nothing and the network failure view
        // stays; otherwise loadData runs after 1000 ms on the main looper.
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::loadData, 1000);
    }

    public final void ensureCodeVisible() {
        // The spinner replaces the code area only when no code is on screen, so a shown code stays
        // visible while a new one is fetched.
        if (payCodeView.getVisibility() != View.VISIBLE) {
            showLoading8();
        }
    }

    public final void showCodeForCard(PrivaTraCardInfo cardInfo) {
        // A null card, for example from a layout that holds none, is ignored and the views stay as
        // they are.
        if (cardInfo == null) {
            return;
        }
        ensureCodeVisible();
        presenter.setCardInfo(cardInfo);
    }

    /**
     * Shows the loading view and requests the pay code in the background.
     */
    private void loadData() {
        // The view change goes through UIUtil.runOnUiThread, while the presenter request is handed
        // to ThreadPoolFactory with type 10010 and tagged with TAG and "loadDataAsync".
        UIUtil.runOnUiThread(this::ensureCodeVisible);

        ThreadPoolFactory.executeByType(10010,
            TAG,
            "loadDataAsync",
            this::requestCode);
    }

    public final void requestCode() {
        presenter.updatePayCode(targetCardId);
    }

    public final void scheduleRefresh() {
        // Clears any earlier refresh first, so only one refreshRunnable is ever pending.
        handler.removeCallbacksAndMessages(null);
        // Example: 300000 ms remaining gives a 240000 ms delay, 90000 ms stays 90000 ms, and zero
        // or a negative value gives 0, so the refresh view appears on the next turn of the
        // handler's loop.
        long delay = PrivaTraTimeLimitation.getInstance().getRemainingTime();
        if (delay > 0L) {
            // wait at most four minutes before showing the refresh view
            delay = Math.min(delay, 240000L);
        }else {
            delay = 0;
        }
        handler.postDelayed(refreshRunnable, delay);
    }

    @HAInstrumented
    private void onRetryClick(View view) {
        retryLoadData();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onOpenUnionPayClick(View view) {
        showCodeForCard(applyFailLayout.getApplyFailedCardInfo());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onSwitchCardClick(View view) {
        onSwitchCard();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onBarCodeNumClick(View view) {
        showFormattedBarCode();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onBarCodeImgClick(View view) {
        showFormattedBarCode();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final String getBarCodeText() {
        return payCodeView.getBarCodeString();
    }

    public final void showFormattedBarCode() {
        // Taps arriving too soon after the last one are logged and dropped.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.info(TAG, "set barcodeNum or barcodeImg layoutOnClickListener too fast ", false);
            return;
        }
        String barCodeString = getBarCodeText();
        // Only the displayed text is changed; the stored string stays unformatted, so repeated
        // taps give the same result.
        payCodeView.setBarcodeText(formatCardNumber(barCodeString));
    }

    public final String formatCardNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // insert a space after every four characters
        return text.replaceAll("(.{4})", "$1 ");
    }

    @HAInstrumented
    private void onRefreshClick(View view) {
        // Reloads the code for the card currently bound to payCodeView.
        showCodeForCard(payCodeView.getCardInfo());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The layout needs to be called again after switching between landscape and portrait modes because the width of activities changes.
     */
    private void updateLayoutSize() {
        if (payCodeView == null) {
            return;
        }
        ViewGroup.LayoutParams params = payCodeView.getLayoutParams();
        Context context = getContext();
        FragmentActivity activity = getActivity();
        // Before attach or after detach there is no activity or context, and the old size is kept.
        if (activity == null || context == null) {
            return;
        }
        // When UiUtil.getScreenStatus returns 1 the view takes half the screen width, otherwise
        // the full width.
        if (1 == UiUtil.getScreenStatus(activity)) {
            params.width = ScreenUtils.getScreenWidth(context) / 2;
        } else {
            params.width = ScreenUtils.getScreenWidth(context);
        }
        // Height keeps a 218:113 ratio with integer division: width 1080 gives 2083, width 540
        // gives 1041.
        params.height = params.width * 218 / 113;
        payCodeView.setLayoutParams(params);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override below calls super first and then forwards the same event to the
        // analytics instrumentation.
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    /**
     * setUserVisibleHint
     *
     * @param isVisibleToUser
     */
    @Override
    @HAInstrumented
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    /**
     * initPayCode
     * <p>
     * 验证已经过期，开启验证后更新付款码
     * 验证未过期，更新付款码
     */
    public final void initPayCode() {
        // An expired window locks the SDK and verifies; an unexpired window with a locked SDK only
        // verifies; an unlocked SDK within the window loads right away.
        if (PrivaTraTimeLimitation.getInstance().isExpired()) {
            releaseSdkIfBound();
            startVerifyAsync();
        } else if (!PrivaTraSdkOperator.getInstance(getContext()).isUnlocked()) {
            startVerifyAsync();
        } else {
            loadData();
        }
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @NotNull
    public final PrivaTraVerifyCallback createFinishVerifyCallback(FragmentActivity activity) {
        return new PrivaTraVerifyCallback() {
            @Override
            public void onVerifySuccess() {
                // Restarts the time window that scheduleRefresh reads as remaining time.
                PrivaTraTimeLimitation.getInstance().markStart();
                loadData();
            }

            @Override
            public void onVerifyFailed() {
                LogC.error(TAG, "onVerifyFailed", false);
                // A failed first verification closes the activity, since no code can be shown.
                activity.finish();
            }
        };
    }

    @NotNull
    public final PrivaTraVerifyCallback createRefreshVerifyCallback() {
        return new PrivaTraVerifyCallback() {
            @Override
            public void onVerifySuccess() {
                PrivaTraTimeLimitation.getInstance().markStart();
                // Success reloads the code for the bound card and hides the refresh view; failure
                // only logs, so the refresh view stays for another try.
                showCodeForCard(payCodeView.getCardInfo());
                payCodeView.setPrivaTraRefreshView(View.GONE, null);
            }

            @Override
            public void onVerifyFailed() {
                LogC.error(TAG, "onVerifyFailed", false);
            }
        };
    }

    /**
     * startVerify
     */
    public final void startVerify(){
        FragmentActivity activity = getActivity();
        // Without a host activity verification cannot start, so nothing happens.
        if(activity == null){
            return;
        }
        PrivaTraSdkOperator.getInstance(getContext()).startVerification(activity, createFinishVerifyCallback(activity));
    }

    public final void startVerifyAsync(){
        UIUtil.runOnUiThread(this::startVerify);
    }

    /**
     * onPayResult
     * <p>
     * 错误码处理
     *
     * @param error
     */
    @Override
    public void onPayResult(PrivaTraPayResult error, PrivaTraPayResponse resBean) {
        // Navigation uses the activity before finishActivity closes it.
        PrivaTraUtil.navigateByResult(getActivity(), error, resBean);
        finishActivity();
    }

    /**
     * setAccountAndPayChannel;设置账户和付款渠道信息
     *
     * @param cardInfo
     */
    @Override
    public void setAccountAndPayChannel(PrivaTraCardInfo cardInfo) {
        // Account details are set on the view before the card is bound.
        payCodeView.setAccountInfo();
        payCodeView.bindCardInfo(cardInfo);
    }

    @Override
    public void showMessage(String info) {
        // Shows only the code area. The raw string is stored for later formatting and for the
        // check in showLoading, and an abbreviated grouped form is shown as the number.
        payCodeView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        applyFailLayout.setVisibility(View.GONE);
        payCodeView.setBarCodeString(info);
        payCodeView.setBarcodeNumText(payCodeView.abbreviateNumber(formatCardNumber(info)));
        payCodeView.setBarcodeNumTvVisible(View.VISIBLE);
        payCodeView.setBarcodeIcon(info);
        payCodeView.setBarcodeViewVisible(info);
        // Each new code restarts the refresh timer.
        scheduleRefresh();
    }

    @Override
    public void showBarcode(PrivaTraBarcode code) {
        payCodeView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        applyFailLayout.setVisibility(View.GONE);
        // Same view switch as showMessage, but the code is given as a PrivaTraBarcode object.
        payCodeView.setBarCodeStr(code);
        scheduleRefresh();
    }

    @Override
    public void hideLoading() {
        // When detached no dialog can be built and the spinner stays visible.
        FragmentActivity activity = getActivity();
        if(activity == null){
            return;
        }
        loadingView.setVisibility(View.GONE);
        // Hides the spinner and shows an error dialog with one button; tapping it closes the
        // activity.
        DialogUtil.showDialogWithMessage(
            activity,
            null,
            getContext().getString(com.huawei.wallet.business.financialresource.R.string.umps_retrun_error_18_message),
            getContext().getString(com.huawei.wallet.old.R.string.hwpay_about_know),
            null,
            (dialog, which) -> {
                finishActivity();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            },
            null
        );
    }

    @Override

    public void refreshCode() {
        // Only the network failure view stays visible; tapping it goes through onRetryClick and
        // retryLoadData.
        payCodeView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        networkFailView.setVisibility(View.VISIBLE);
        applyFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // If a code string is already held, this returns at once and the shown code stays.
        // Otherwise all four views are hidden and, in PrivaTraPayCodeActivity, a dialog closes the
        // activity on its button or on cancel.
        if(!TextUtils.isEmpty(getBarCodeText())){
            return;
        }
        payCodeView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        applyFailLayout.setVisibility(View.GONE);
        Activity activity = getActivity();
        if(activity instanceof PrivaTraPayCodeActivity){
            HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setShowingOnClick(false);
            dialog.setMessage(getString(com.huawei.wallet.business.financialresource.R.string.payment_code_get_failed_please_retry));
            dialog.setNegativeButton(getString(com.huawei.wallet.old.R.string.hwpay_about_know), (d,which) ->{
                activity.finish();
                ViewClickInstrumentation.clickOnDialog(d, which);
            });
            dialog.setOnCancelListener((d)->{
                activity.finish();
            });
            dialog.show();
        }
    }

    /**
     * Shows the spinner alone; ensureCodeVisible uses it before a new code is requested.
     */
    public void showLoading8() {
        payCodeView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        networkFailView.setVisibility(View.GONE);
        applyFailLayout.setVisibility(View.GONE);
    }

    public void showPayableCards(List<PrivaTraCardInfo> cardInfos) {
        // A null or empty list opens no dialog.
        if (cardInfos == null || cardInfos.isEmpty()) {
            return;
        }
        // The dialog marks the card bound to payCodeView, or the first card when none is bound
        // yet.
        PrivaTraCardInfo selectedCard = payCodeView.getCardInfo();
        if (selectedCard == null) {
            selectedCard = cardInfos.get(0);
        }

        PrivaTraPayableCardView cardsView = new PrivaTraPayableCardView(getContext());
        cardsView.setData(cardInfos, selectedCard);

        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        dialog.setCustomContentView(cardsView);
        dialog.show();

        // Tapping a null entry leaves the dialog open; any other entry loads that card's code and
        // closes the dialog.
        cardsView.setOnPayCardClickListener((parent, view, position, id) -> {
            if (cardInfos.isEmpty() || cardInfos.get(position) == null) {
                ViewClickInstrumentation.clickOnListView(parent, view, position);
                return;
            }
            showCodeForCard(cardInfos.get(position));
            dialog.dismiss();
            ViewClickInstrumentation.clickOnListView(parent, view, position);
        });
        cardsView.setCancelButtonClickListener(v -> {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnView(v);
        });
    }
}
