/*
 * Fragment that fetches and shows a payment barcode for a chosen card. onCreateView attaches a
 * PrivaTraPayCodePresenter, binds four state views and their click listeners, then starts loading
 * with the target card id from the arguments. The public show methods each leave one of the four
 * state views visible; only showPayCodeLayout restarts a 240000 ms refresh timer on the handler.
 * Card switches, retries and the refresh task all go through requestBarcode to
 * presenter.applyBarcode. Static invoke helpers expose the private handlers to the listener and
 * task classes, and onDestroyView cancels everything pending on the handler.
 */
package com.huawei.wallet.bankcard.privatra.view.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraBarcode;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraPayCodePresenter;
import com.huawei.wallet.bankcard.privatra.view.widget.PrivaTraPayCodeApplyFailLayout;
import com.huawei.wallet.bankcard.privatra.view.widget.PrivaTraPayCodeView;
import com.huawei.wallet.bankcard.privatra.view.widget.PrivaTraPayableCardView;
import com.huawei.wallet.bankcard.privatra.view.widget.LoadingView;
import com.huawei.wallet.bankcard.common.widget.NetworkFailView;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

import unnamed.OpenUnionPaymentClickListener;
import unnamed.NetworkRetryClickListener;
import unnamed.FinishOnCancelListener;
import unnamed.DismissClickListener;
import unnamed.PayChannelItemClickListener;
import unnamed.SwitchCardClickListener;
import unnamed.BarCodeImgClickListener;
import unnamed.BarCodeNumClickListener;
import unnamed.RefreshClickListener;
import unnamed.UiLoadTask;
import unnamed.FinishOnClickListener;
import unnamed.BackgroundLoadTask;
import unnamed.RetryLoadRunnable;

public class PrivaTraPayQRCodeFragment extends Fragment {
    private static final String TAG = PrivaTraPayQRCodeFragment.class.getName();

    /**
     * Argument key shared by newInstance and readTargetCardId.
     */
    private static final String TARGET_CARD_ID = "targetCardId";

    /**
     * Stays null when the fragment has no arguments; it is passed to presenter.loadCards either
     * way.
     */
    private String targetCardId;

    private NetworkFailView networkFailView;
    private LoadingView loadingView;
    private PrivaTraPayCodeApplyFailLayout applyFailLayout;
    /**
     * Package-visible so PrivaTraBarcodeRefreshTask can read its visibility and current card.
     */
    PrivaTraPayCodeView payCodeView;
    private PrivaTraPayCodePresenter presenter;

    /**
     * Built without a looper, so it binds to the thread that constructs the fragment; it carries
     * only the refresh timer, which is cleared in showPayCodeLayout and onDestroyView.
     */
    Handler handler = new Handler();

    /**
     * One task instance, made with the fragment, is re-posted for every new barcode and re-posts
     * itself after an expiry verification.
     */
    private Runnable refreshRunnable = new PrivaTraBarcodeRefreshTask(this);

    // lets the refresh task request a new barcode for a card
    static void invokeRequestBarcode(PrivaTraPayQRCodeFragment fragment, PrivaTraCardInfo cardInfo) {
        fragment.requestBarcode(cardInfo);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogC.i(TAG, "onCreateView", false);
        // A new presenter is created for each view creation and attached before any loading
        // starts, so its results have a view to report to.
        presenter = new PrivaTraPayCodePresenter();
        presenter.attachView(this);
        View view = inflater.inflate(R.layout.privatra_paycode_fragment_layout, container, false);
        // Views must be bound before bindClickListeners uses them; readTargetCardId runs last
        // because it starts loading.
        bindViews(view);
        bindClickListeners();
        readTargetCardId();
        return view;
    }

    private void readTargetCardId() {
        Bundle args = getArguments();
        if (args != null) {
            targetCardId = args.getString(TARGET_CARD_ID);
        }
        // Loading starts even when there are no arguments.
        loadPayCodeData();
    }

    private void bindViews(View view) {
        networkFailView = (NetworkFailView) view.findViewById(R.id.paycode_nerwork_fail_layout);
        loadingView = (LoadingView) view.findViewById(R.id.paycode_progress_layout);
        applyFailLayout = (PrivaTraPayCodeApplyFailLayout) view.findViewById(R.id.paycode_open_fail_layout);
        payCodeView = (PrivaTraPayCodeView) view.findViewById(R.id.paycode_layout);
        adjustPayCodeLayoutSize();
    }

    private void adjustPayCodeLayoutSize() {
        if (payCodeView == null) {
            return;
        }
        // Worked example on a 1080 px wide screen in the default branch: width 1080, height 1080 *
        // 218 / 113 = 2083 after integer division; multiplying before dividing keeps that
        // precision.
        ViewGroup.LayoutParams params = payCodeView.getLayoutParams();
        // When UiUtil.getScreenStatus returns 1, the view takes half the screen width.
        if (1 == UiUtil.getScreenStatus(getActivity())) {
            params.width = ScreenUtils.getScreenWidth(getContext()) / 2;
        } else {
            params.width = ScreenUtils.getScreenWidth(getContext());
        }
        // keep the pay code view at a fixed aspect ratio
        params.height = params.width * 218 / 113;
        payCodeView.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Size is recomputed on each configuration change, such as rotation, because it depends on
        // screen width and status.
        adjustPayCodeLayoutSize();
    }

    @Override
    public void onDestroyView() {
        // Drops the pending refresh task so it cannot touch views after they are destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public static void invokeLoadCards(PrivaTraPayQRCodeFragment fragment) {
        fragment.loadCards();
    }

    private void requestBarcode(PrivaTraCardInfo cardInfo) {
        // A null card is ignored, leaving the current state view unchanged.
        if (cardInfo == null) {
            return;
        }
        // A visible barcode stays on screen while the new one is requested; loading is shown only
        // when some other state view is up.
        if (payCodeView.getVisibility() != View.VISIBLE) {
            showLoadingLayout();
        }
        presenter.applyBarcode(cardInfo);
    }

    private void onNetworkRetryClick(View view) {
        retryIfNetworkConnected();
    }

    private void bindClickListeners() {
        networkFailView.setOnClickListener(new NetworkRetryClickListener(this));
        applyFailLayout.setOpenUnionPaymentButtonOnClickListener(new OpenUnionPaymentClickListener(this));
        applyFailLayout.setSwitchCardButtonOnClickListener(new SwitchCardClickListener(this));
        payCodeView.setBarCodeNumLayoutOnClickListener(new BarCodeNumClickListener(this));
        payCodeView.setBarCodeImgOnClickListener(new BarCodeImgClickListener(this));
        payCodeView.setRefreshViewOnClickListener(new RefreshClickListener(this));
    }

    private void onApplyFailedRetryClick(View view) {
        requestBarcode(applyFailLayout.getApplyFailedCardInfo());
    }

    private void onRetryClick(View view) {
        doNothing();
    }

    private void onBarcodeNumClick(View view) {
        refreshBarcodeText();
    }

    private void onBarcodeImgClick(View view) {
        refreshBarcodeText();
    }

    private void onRefreshClick(View view) {
        requestBarcode(payCodeView.getCardInfo());
    }

    private void refreshBarcodeText() {
        // Taps that come too close together are ignored; the barcode number and image taps share
        // this check.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogC.i(TAG, "set barcodeNum or barcodeImg layoutOnClickListener too fast ", false);
            return;
        }
        // Re-sets the view's text from the barcode string it already holds; no new barcode is
        // requested.
        payCodeView.setBarcodeText(payCodeView.getBarCodeString());
    }

    private void retryIfNetworkConnected() {
        // With no connection the tap does nothing and the network failure view stays.
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getApplication())) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // The reload runs on the main looper after 1000 ms.
        handler.postDelayed(new RetryLoadRunnable(this), 1000);//1000ms
    }

    private void doNothing() {
    }

    private void loadPayCodeData() {
        // Two tasks start together, one on the UI thread and one on the shared thread pool.
        UIUtil.runOnUIThread(new UiLoadTask(this));
        ThreadPoolManager.getInstance().execute(new BackgroundLoadTask(this));
    }

    private void showLoadingIfHidden() {
        // Same visibility rule as requestBarcode: loading replaces every view except a visible
        // barcode.
        if (payCodeView.getVisibility() != View.VISIBLE) {
            showLoadingLayout();
        }
    }

    private void loadCards() {
        presenter.loadCards(targetCardId);
    }

    /**
     * Hides every state view first. If the host is not PrivaTraPayCodeActivity, no dialog appears
     * and the screen is left blank.
     */
    public void showGetPayCodeFailedDialog() {
        payCodeView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        applyFailLayout.setVisibility(View.GONE);
        final Activity context = getActivity();
        if (context instanceof PrivaTraPayCodeActivity) {
            HwDialogInterface mHwDialogInterface = WidgetBuilder.createDialog(context);
            // The dialog cannot be dismissed by tapping outside; the button and cancel (such as
            // Back) both finish the activity.
            mHwDialogInterface.setCanceledOnTouchOutside(false);
            mHwDialogInterface.setShowingOnClick(false);
            mHwDialogInterface.setMessage(getString(R.string.payment_code_get_failed_please_retry));
            mHwDialogInterface.setNegativeButton(getString(R.string.hwpay_about_know),
                    new FinishOnClickListener(context));
            mHwDialogInterface.setOnCancelListener(new FinishOnCancelListener(context));
            mHwDialogInterface.show();
        }
    }

    /**
     * The dialog and which arguments are unused; only the activity is finished.
     */
    private static void finishActivityOnClick(Activity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    /**
     * Same as finishActivityOnClick, for the cancel path.
     */
    private static void finishActivityOnCancel(Activity activity, DialogInterface dialog) {
        activity.finish();
    }

    /**
     * Each show method sets all four state views, so exactly one is visible afterwards.
     */
    public void showNetworkFailLayout() {
        payCodeView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        networkFailView.setVisibility(View.VISIBLE);
        applyFailLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        payCodeView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        networkFailView.setVisibility(View.GONE);
        applyFailLayout.setVisibility(View.GONE);
    }

    public void showPayBarCode(String message) {
        payCodeView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        applyFailLayout.setVisibility(View.GONE);
        // Unlike showPayCodeLayout, this neither sets card data nor restarts the refresh timer.
        payCodeView.setBarcodeIcon(message);
    }

    public void showPayCodeLayout(PrivaTraCardInfo cardInfo, PrivaTraBarcode privaTraBarcode) {
        payCodeView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        applyFailLayout.setVisibility(View.GONE);
        payCodeView.setBarCodeStr(privaTraBarcode);
        payCodeView.setAccountInfo();
        payCodeView.refreshPayChannelName(cardInfo);
        // Clearing first keeps a single pending refresh and restarts the four-minute countdown for
        // each new barcode.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(refreshRunnable, 240000);//240000ms
    }

    public void showPayChannelList(List<PrivaTraCardInfo> payableCardList) {
        // A null or empty list shows no dialog.
        if (payableCardList == null || payableCardList.isEmpty()) {
            return;
        }
        PrivaTraCardInfo cardInfo = payCodeView.getCardInfo();
        // The current card is preselected; with no current card, the first card in the list is.
        if (cardInfo == null) {
            cardInfo = payableCardList.get(0);
        }
        PrivaTraPayableCardView selectLayout = new PrivaTraPayableCardView(getContext());
        selectLayout.setData(payableCardList, cardInfo);
        HwDialogInterface mSelectLayoutDialog = WidgetBuilder.createDialog(getActivity());
        mSelectLayoutDialog.setCustomContentView(selectLayout);
        mSelectLayoutDialog.show();
        // Both listeners hold the dialog so a pick or cancel can dismiss it.
        selectLayout.setOnPayCardClickListener(new PayChannelItemClickListener(this,
                payableCardList, mSelectLayoutDialog));
        selectLayout.setCancelButtonClickListener(new DismissClickListener(mSelectLayoutDialog));
    }

    private static void dismissDialog(HwDialogInterface dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The card id goes into arguments, which are kept with the fragment, and is read back in
     * onCreateView.
     */
    public static PrivaTraPayQRCodeFragment newInstance(String targetCardId) {
        PrivaTraPayQRCodeFragment fragment = new PrivaTraPayQRCodeFragment();
        Bundle args = new Bundle();
        args.putString(TARGET_CARD_ID, targetCardId);
        fragment.setArguments(args);
        return fragment;
    }

    public static void invokeOnRefreshClick(PrivaTraPayQRCodeFragment fragment, View view) {
        fragment.onRefreshClick(view);
    }

    public static void finishActivityOnNegative(Activity activity, DialogInterface dialog, int which) {
        PrivaTraPayQRCodeFragment.finishActivityOnClick(activity, dialog, which);
    }

    public static void invokeOnApplyFailedRetryClick(PrivaTraPayQRCodeFragment fragment, View view) {
        fragment.onApplyFailedRetryClick(view);
    }

    public static void invokeFinishOnCancel(Activity activity, DialogInterface dialog) {
        PrivaTraPayQRCodeFragment.finishActivityOnCancel(activity, dialog);
    }

    public static void invokeOnBarcodeNumClick(PrivaTraPayQRCodeFragment fragment, View view) {
        fragment.onBarcodeNumClick(view);
    }

    public static void invokeDismissDialog(HwDialogInterface dialog, View view) {
        PrivaTraPayQRCodeFragment.dismissDialog(dialog, view);
    }

    public static void invokeOnBarcodeImgClick(PrivaTraPayQRCodeFragment fragment, View view) {
        fragment.onBarcodeImgClick(view);
    }

    public static void invokeLoadPayCodeData(PrivaTraPayQRCodeFragment fragment) {
        fragment.loadPayCodeData();
    }

    public static void invokeOnRetryClick(PrivaTraPayQRCodeFragment fragment, View view) {
        fragment.onRetryClick(view);
    }

    public static void invokePayChannelSelected(PrivaTraPayQRCodeFragment fragment, List payableCardList, HwDialogInterface mSelectLayoutDialog, AdapterView parent, View v, int position, long id) {
        fragment.onPayChannelSelected(payableCardList, mSelectLayoutDialog, parent, v, position, id);
    }

    private void onPayChannelSelected(List payableCardList,
                                      HwDialogInterface selectLayoutDialog,
                                      AdapterView<?> adapterView, View view, int position, long id) {
        // An empty list or a null entry at position leaves the dialog open and sends no request.
        if (!payableCardList.isEmpty() && payableCardList.get(position) != null) {
            requestBarcode((PrivaTraCardInfo) payableCardList.get(position));
            selectLayoutDialog.dismiss();
        }
    }

    public static void invokeOnSwitchCardClick(PrivaTraPayQRCodeFragment fragment, View view) {
        // Calls the presenter directly, since it is a private field.
        fragment.presenter.loadPayChannelCardList();
    }

    public static void invokeShowLoading(PrivaTraPayQRCodeFragment fragment) {
        fragment.showLoadingIfHidden();
    }

    public static void invokeOnNetworkRetryClick(PrivaTraPayQRCodeFragment fragment, View view) {
        fragment.onNetworkRetryClick(view);
    }
}
