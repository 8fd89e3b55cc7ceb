/*
 * Shows a scannable pay code inside OverSeaPayCodeActivity and switches between five layouts of
 * which each show method leaves exactly one visible: progress, network failure, no usable card,
 * open failure and the code itself. It implements the view interface handed to
 * UMPSPayCodePresenter through attachView, so layout changes and the card list arrive through the
 * overridden show methods. Each onStart reloads the card status on a pool thread. Once a code is
 * shown, a handler timer asks for a fresh one every 55 seconds while it stays visible. Popups for
 * the card picker and the bar-code hint report back through onDialogClick. A String event on
 * EventBus can close the host activity.
 */
package com.huawei.wallet.bankcard.oversea.paycode;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.business.financialcommon.api.widget.NetworkFailView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PayCodeBigImageActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PayCardListAdapter;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PopMonitor;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.TakeCardPop;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.UnionPayCardNotOpenLayoutView;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.UnionPayCodeView;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionPayBaseFragmentUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OverseaUnionPayQRCodeFragment extends Fragment implements PopMonitor, IOverSeaUnionPayCodeView {
    /**
     * 55 s between automatic refreshes; showPayCode uses it to start the timer and refreshRunnable
     * uses it to reschedule itself.
     */
    public static final long REFRESH_INTERVAL_MILLIS = 55000L;

    /**
     * Delay before reloadData when the network-failure view is tapped while a connection exists.
     */
    public static final long RETRY_DELAY_MILLIS = 1000L;

    public static final String TAG = "OverseaUnionPayQRCodeFragment";

    /**
     * Set in onAttach only when the host is OverSeaPayCodeActivity, otherwise null; onCreateView
     * and requestPayCodeAsync read card and auth data from it without a null check.
     */
    public OverSeaPayCodeActivity activity = null;

    /**
     * Carries the refresh timer; showPayCode and onDestroyView drop every pending callback on it
     * with removeCallbacksAndMessages(null).
     */
    public Handler handler = new Handler();

    public NetworkFailView networkFailView;

    public LinearLayout progressLayout;

    public OverSeaUnionPayCodeOpenFailLayoutView openFailLayout;

    public UnionPayCardNotOpenLayoutView notOpenLayout;

    public UnionPayCodeView payCodeView;

    public UMPSPayCodePresenter presenter;

    // Refreshes the pay code periodically while it is shown.
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // When no code is shown the runnable returns without reposting, so refreshing resumes
            // only when showPayCode schedules it again.
            if (payCodeView.getVisibility() != View.VISIBLE) {
                return;
            }
            refreshPayCodeWithCard(OverseaUnionPayQRCodeFragment.this, payCodeView.getCardInfo());
            // Reposting keeps the cycle going; if showPayCode runs meanwhile it clears this
            // pending post before adding its own, so posts do not pile up.
            OverseaUnionPayQRCodeFragment.this.handler.postDelayed(this, REFRESH_INTERVAL_MILLIS);
        }
    };

    /**
     * Content view of the card-picker popup; getPopCardListView needs both this and dialog to be
     * set.
     */
    public View popView;

    /**
     * Card-picker dialog handed over in onDialogClick type 1; dismissed again in onStart, on
     * cancel and after a card is picked.
     */
    public HwDialogInterface dialog = null;

    /**
     * Must run after initView, because every listener is attached to a view field that initView
     * fills.
     */
    private void initListener() {
        this.notOpenLayout.setOpenCardButonOnClickListener(v -> onOpenCardButtonClicked(v));
        this.networkFailView.setOnClickListener(v -> onNetworkFailViewClicked(v));
        this.openFailLayout.setOpenUnionPaymentButtonOnClickListener(v -> onOpenUnionPaymentButtonClicked(v));
        this.openFailLayout.setSwitchCardButtonOnClickListener(v -> onSwitchCardButtonClicked(v));
        this.payCodeView.setPayChannelLayoutOnClickListener(v -> onPayChannelLayoutClicked(v));
        this.payCodeView.setBarCodeNumLayoutOnClickListener(v -> onBarCodeNumLayoutViewClicked(v));
        this.payCodeView.setBarCodeImgOnClickListener(v -> onBarCodeLayoutImgClicked(v));
        this.payCodeView.setQrCodeImgOnClickListener(v -> onQrCodeLayoutImgClicked(v));
        this.payCodeView.setRefreshViewOnClickListener(v -> onRefreshViewClicked(v));
    }

    @HAInstrumented
    private void onOpenCardButtonClicked(View v) {
        UnionPayBaseFragmentUtil.startBindCard(this.activity, this, null);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onNetworkFailViewClicked(View v) {
        retryIfNetworkAvailable();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onOpenUnionPaymentButtonClicked(View v) {
        refreshPayCode(this.openFailLayout.getApplyFailedCardInfo());
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onSwitchCardButtonClicked(View v) {
        showPayChannelPop();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onPayChannelLayoutClicked(View v) {
        showPayChannelPop();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Double taps are only logged, and a tap flagged by isFromPowerClick is recorded without
     * opening anything; otherwise a type 0 popup opens at the bar-code number, the type
     * onDialogClick answers by wiring the know button to openBigImage.
     */
    @HAInstrumented
    private void onBarCodeNumLayoutViewClicked(View v) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.infoWithFlag(TAG, "setBarCodeNumLayoutOnClickListener too fast ", false);
        } else if (BankCardCommonUtil.isFromPowerClick()) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        } else {
            new TakeCardPop(this.activity, this, R.layout.take_num_pop, 0).show(this.payCodeView.getBarCodeNumLayoutView());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Same gate and the same popup as the bar-code number tap, also anchored at the number view
     * rather than at the image.
     */
    @HAInstrumented
    private void onBarCodeLayoutImgClicked(View v) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.infoWithFlag(TAG, "setBarCodeImgOnClickListener too fast ", false);
        } else if (BankCardCommonUtil.isFromPowerClick()) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        } else {
            new TakeCardPop(this.activity, this, R.layout.take_num_pop, 0).show(this.payCodeView.getBarCodeNumLayoutView());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onQrCodeLayoutImgClicked(View v) {
        // No power-click check here because showQrCodeBigImage makes it itself.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.infoWithFlag(TAG, "setQrCodeImgOnClickListener too fast ", false);
        } else {
            showQrCodeBigImage(this.payCodeView.getCardInfo(), this.payCodeView.getQrCodeString());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onRefreshViewClicked(View v) {
        refreshPayCode(this.payCodeView.getCardInfo());
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Type 1 is the value onDialogClick treats as the card picker, storing the popup and asking
     * the presenter for cards.
     */
    private void showPayChannelPop() {
        new TakeCardPop(this.activity, this, R.layout.take_card_pop, 1).show(this.payCodeView.getPayChannelLayoutView());
    }

    public final void showQrCodeBigImage(BaseCardInfo cardInfo, String qrCodeInfo) {
        // Skips when no host activity or card is known; the enlarged QR code gets the logo
        // drawable and the pay_qrcode_width dimension as its size.
        if (!(this.activity == null || cardInfo == null)) {
            if (BankCardCommonUtil.isFromPowerClick()) {
                return;
            }
            PayCodeBigImageActivity.startQrCodeBigImage(this.activity, qrCodeInfo, BitMapUtils.decodeResource(getResources(), R.drawable.ic_pament_code_union_logo), this.activity.getResources().getDimensionPixelOffset(R.dimen.pay_qrcode_width));
        }
    }

    private void openBigImage() {
        if (this.activity != null) {
            PayCodeBigImageActivity.startBarCodeBigImage(this.activity, this.payCodeView.getBarCodeImgView().getX(), this.payCodeView.getBarCodeImgView().getY(), this.payCodeView.getBarCodeString());
        }
    }

    /**
     * Target of the delayed retry in retryIfNetworkAvailable.
     */
    public final void reloadData() {
        loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width can change with the configuration, so the code view is sized again.
        updateCodeViewSize();
    }

    // Keeps the pay code view at a 113:218 aspect ratio, at half the screen width in the wide screen state.
    private void updateCodeViewSize() {
        if (this.payCodeView != null) {
            android.view.ViewGroup.LayoutParams params = this.payCodeView.getLayoutParams();
            // Integer division rounds the height down: on a 1080 px wide screen the normal branch
            // gives 1080 x 2083 (1080*218/113), and status 1 gives 540 x 1041.
            if (1 == UiUtil.getScreenStatus(getActivity())) {
                params.width = ScreenUtils.getScreenWidth(getContext()) / 2;
                params.height = (params.width * 218) / 113;
                this.payCodeView.setLayoutParams(params);
                return;
            }
            params.width = ScreenUtils.getScreenWidth(getContext());
            params.height = (params.width * 218) / 113;
            this.payCodeView.setLayoutParams(params);
        }
    }

    /**
     * Looks up the five state layouts that the show methods toggle, sets the logo and backgrounds,
     * then sizes the code view.
     */
    private void initView(View rootView) {
        this.networkFailView = (NetworkFailView) rootView.findViewById(R.id.paycode_nerwork_fail_layout);
        this.progressLayout = (LinearLayout) rootView.findViewById(R.id.paycode_progress_layout);
        this.openFailLayout = (OverSeaUnionPayCodeOpenFailLayoutView) rootView.findViewById(R.id.paycode_open_fail_layout);
        this.notOpenLayout = (UnionPayCardNotOpenLayoutView) rootView.findViewById(R.id.paycode_not_open_layout);
        this.notOpenLayout.setTip(getString(R.string.bankcard_no_available_bankcard_for_pay_code_hint_global));
        this.payCodeView = (UnionPayCodeView) rootView.findViewById(R.id.paycode_layout);
        ((ImageView) rootView.findViewById(R.id.top_icon)).setImageResource(R.drawable.ic_pament_code_union_logo);
        this.payCodeView.setPayBackGroud(R.drawable.bg_union_payment_code_contain);
        if (BaseActionBarUtil.isDarkTheme(this.activity)) {
            this.payCodeView.setRootPayCodeBackGround(getResources().getColor(R.color.CS_black));
        }
        updateCodeViewSize();
    }

    /**
     * The spinner check is posted to the UI thread while the status query runs on a pool thread,
     * so the query does not block the UI; 10010 is passed through as given.
     */
    public final void loadData() {
        UIUtil.runOnUiThread(() -> showLoadingIfHidden());
        ThreadPoolFactory.executeByType(10010, "OverseaUnionPayQRCodeFragment", "loadDataAsync", () -> requestPayCodeAsync());
    }

    /**
     * Leaves a code that is already shown on screen during a reload instead of swapping in the
     * spinner.
     */
    public final void showLoadingIfHidden() {
        if (this.payCodeView.getVisibility() != View.VISIBLE) {
            showProgress();
        }
    }

    public final void requestPayCodeAsync() {
        this.presenter.queryCardStatus(this.activity.getTargetCardId());
    }

    /**
     * EventBus delivers every posted String event here on the main thread; the host is finished
     * only when verifyUmpsPin accepts it against the QR and bar-code strings currently held by the
     * code view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyPushSuceess(String logSeq) {
        if (FinancialApiManager.getApi(UmpsManagerApi.class).verifyUmpsPin(getContext(), logSeq, this.payCodeView.getQrCodeString(), this.payCodeView.getBarCodeString()) && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Used by refreshRunnable to refresh with whichever card the code view currently holds.
     */
    public static void refreshPayCodeWithCard(OverseaUnionPayQRCodeFragment fragment, BaseCardInfo cardInfo) {
        fragment.refreshPayCode(cardInfo);
    }

    public static Handler getHandler(OverseaUnionPayQRCodeFragment fragment) {
        return fragment.handler;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        if (act instanceof OverSeaPayCodeActivity) {
            this.activity = (OverSeaPayCodeActivity) act;
        }
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogC.infoWithFlag(TAG, "onCreateView", false);
        // The presenter is created and sent the open and status requests before attachView; the
        // view then starts in the progress state until a show method replaces it.
        this.presenter = new UMPSPayCodePresenter();
        this.presenter.openUnionPay(this.activity.getPayPassword(), this.activity.getEncryptedAuthInfo());
        this.presenter.queryOpenStatus(this.activity.getUplanPassId());
        this.presenter.attachView(this);
        View rootView = inflater.inflate(R.layout.oversea_unionpaycode_fragment_layout, container, false);
        initView(rootView);
        initListener();
        showProgress();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the presenter and clearing the handler keep later callbacks and the refresh
        // loop off the destroyed views.
        this.presenter.detachView();
        this.handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.infoWithFlag(TAG, "onStart", false);
        // A picker dialog left open from before is closed, and the status is reloaded on every
        // start.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        checkCardAndLoad();
    }

    private void checkCardAndLoad() {
        LogC.infoWithFlag(TAG, "judgmentCard", false);
        // On the isDeviceUnsupported branch loading waits for openNfcAsync to answer;
        // onCardCheckResult ignores the result and loads in every case.
        if (CommonUtil.isDeviceUnsupported()) {
            UnionPayBaseFragmentUtil.openNfcAsync(result -> onCardCheckResult(result));
        } else {
            loadData();
        }
    }

    public final void onCardCheckResult(String openResult) {
        loadData();
    }

    @Override
    public void showCardOpenFailed(BaseCardInfo applyFailedCardInfo) {
        // The failed card is kept so onOpenUnionPaymentButtonClicked can retry with it.
        this.payCodeView.setVisibility(View.GONE);
        this.progressLayout.setVisibility(View.GONE);
        this.networkFailView.setVisibility(View.GONE);
        this.notOpenLayout.setVisibility(View.GONE);
        this.openFailLayout.setVisibility(View.VISIBLE);
        this.openFailLayout.setApplyFailedCardInfo(applyFailedCardInfo);
    }

    @Override
    public void showOpenFailedView() {
        // Shows the no-card layout, whose button starts card binding.
        this.payCodeView.setVisibility(View.GONE);
        this.progressLayout.setVisibility(View.GONE);
        this.networkFailView.setVisibility(View.GONE);
        this.notOpenLayout.setVisibility(View.VISIBLE);
        this.openFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPayCode(BaseCardInfo cardInfo, String qrCodeStr, String barCodeStr) {
        // The only state with a timer: any pending refresh is dropped and a new one is set 55 s
        // out, so each shown code restarts the countdown.
        this.payCodeView.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.GONE);
        this.networkFailView.setVisibility(View.GONE);
        this.notOpenLayout.setVisibility(View.GONE);
        this.openFailLayout.setVisibility(View.GONE);
        this.payCodeView.setBarCodeStrAndQrCodeStr(barCodeStr, qrCodeStr);
        this.payCodeView.setAccountInfo();
        this.payCodeView.updateCardInfo(cardInfo);
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(this.refreshRunnable, REFRESH_INTERVAL_MILLIS);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        // These overrides pass lifecycle and visibility changes to the analytics instrumentation
        // after the normal fragment handling.
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    public final void refreshPayCode(BaseCardInfo cardInfo) {
        // A null card is ignored; the spinner appears only if no code is visible, so an existing
        // code stays on screen while selectCard runs.
        if (cardInfo != null) {
            if (this.payCodeView.getVisibility() != View.VISIBLE) {
                showProgress();
            }
            this.presenter.selectCard(cardInfo);
        }
    }

    @Override
    public void showProgress() {
        this.payCodeView.setVisibility(View.GONE);
        this.progressLayout.setVisibility(View.VISIBLE);
        this.networkFailView.setVisibility(View.GONE);
        this.notOpenLayout.setVisibility(View.GONE);
        this.openFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        // Despite the name this switches to the network-failure view, whose tap calls
        // retryIfNetworkAvailable.
        this.payCodeView.setVisibility(View.GONE);
        this.progressLayout.setVisibility(View.GONE);
        this.networkFailView.setVisibility(View.VISIBLE);
        this.notOpenLayout.setVisibility(View.GONE);
        this.openFailLayout.setVisibility(View.GONE);
    }

    private void retryIfNetworkAvailable() {
        // Without a connection the tap does nothing; with one, reloadData runs 1 s later on a new
        // main-looper Handler, which clearing the handler field does not cancel.
        if (NetworkUtil.isNetworkConnected(this.activity)) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> reloadData(), RETRY_DELAY_MILLIS);
        }
    }

    @Override
    public void showCardList(List<BaseCardInfo> cardInfoList) {
        // Does nothing for a null or empty list, or before onDialogClick has stored the popup;
        // when the code view holds no card, the first list entry goes to the adapter as the
        // current one.
        if (cardInfoList != null && !cardInfoList.isEmpty()) {
            ListView listView = getPopCardListView();
            if (listView != null) {
                BaseCardInfo currentCardInfo = this.payCodeView.getCardInfo();
                if (currentCardInfo == null) {
                    currentCardInfo = cardInfoList.get(0);
                }
                listView.setAdapter(new PayCardListAdapter(getActivity(), cardInfoList, currentCardInfo));
                listView.setOnItemClickListener((parent, itemView, position, id) -> onCardItemClicked(cardInfoList, parent, itemView, position, id));
            }
        }
    }

    @HAInstrumented
    public final void onCardItemClicked(List cardInfoList, AdapterView parent, View view, int position, long id) {
        // An empty list or a null entry only records the click.
        if (cardInfoList.isEmpty() || ((BaseCardInfo) cardInfoList.get(position)) == null) {
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }
        BaseCardInfo cardInfo = (BaseCardInfo) cardInfoList.get(position);
        // Only a card whose isHidden() returns true causes a refresh and closes the picker; for
        // any other card the tap is recorded and the picker stays open.
        if (cardInfo.isHidden()) {
            refreshPayCode(cardInfo);
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    public ListView getPopCardListView() {
        // Returns null until onDialogClick type 1 has stored popView and dialog; each call also
        // reattaches the cancel handler.
        if (this.popView == null || this.dialog == null) {
            return null;
        }
        ListView listView = (ListView) this.popView.findViewById(R.id.list_item_card);
        ((TextView) this.popView.findViewById(R.id.txt_cancel)).setOnClickListener(v -> onCancelClicked(v));
        return listView;
    }

    @HAInstrumented
    public final void onCancelClicked(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onKnowClicked(HwDialogInterface dialogInterface, View view) {
        // Opens the enlarged bar code with its current position and string before closing the hint
        // popup.
        openBigImage();
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onDialogClick(View view, HwDialogInterface dialogInterface, int type) {
        // Type 0 is the bar-code hint popup and type 1 the card picker, matching the TakeCardPop
        // instances created in this class.
        if (type == 0) {
            ((TextView) view.findViewById(R.id.txt_know)).setOnClickListener(v -> onKnowClicked(dialogInterface, v));
        } else if (type == 1) {
            // Both are stored before loadCards so getPopCardListView can find the list when
            // showCardList is called.
            this.popView = view;
            this.dialog = dialogInterface;
            this.presenter.loadCards();
        } else {
            LogC.errorWithFlagRaw(TAG, "monitor unreach", false);
        }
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }
}
