/*
 * Hosts the ride-code QR panel inside a PaymentCodeBaseActivity, wiring a RideCodeView to a
 * RideCodePresenter and routing clicks either to presenter calls or to activities launched by
 * class name. onCreateView builds the view, creates the presenter and attaches the view to it.
 * loadData then loads the DFBusiness bundle and, on success, asks the presenter to load data.
 * Loading needs an attached activity; when it is called earlier, needReloadData defers it to
 * onStart. Home-key and screen listeners are registered in onCreateView and removed in onDestroy,
 * and the presenter is detached in onDestroyView.
 */
package com.huawei.wallet.nfc.bankcard.ridecode.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.base.paycode.PaymentCodeBaseActivity;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.ridecode.presenter.RideCodePresenter;
import com.huawei.wallet.nfc.bankcard.ridecode.view.RideCodeView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class RideQRCodeFragment extends Fragment implements View.OnClickListener {
    /**
     * The activity classes here are started by name through Intent.setClassName with the host's
     * package name, so they must exist in that package at runtime.
     */
    public static final String CHOOSE_ACTIVITY_CLASS = "com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity";

    public static final String PAYMENT_ACTIVITY_CLASS = "com.huawei.wallet.transportationridecode.view.RideCodePaymentActivity";

    public static final String QR_DISPLAY_ACTIVITY_CLASS = "com.huawei.wallet.transportationridecode.view.RideQRCodeDisplayActivity";

    /**
     * Request code for the child-account password check started from the guide button;
     * onActivityResult matches it to continue authorization.
     */
    public static final int REQUEST_CODE_LOGIN = 666;

    public static final String TAG = "RideQRCodeFragment";

    public static final String TRAFFIC_MAIN_ACTIVITY_CLASS = "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity";

    /**
     * Host activity, set in onAttach and null before attachment; loadData uses that null to decide
     * whether to defer loading.
     */
    public PaymentCodeBaseActivity activity = null;

    /**
     * Set when loadData runs before the fragment is attached; onStart checks it and reruns
     * loadData, which clears it.
     */
    public boolean needReloadData;

    /**
     * Created lazily by getPresenter, which onCreateView calls; methods that read this field
     * directly assume onCreateView has already run.
     */
    public RideCodePresenter presenter;

    public RideCodeView rideCodeView;

    /**
     * Both home-key callbacks do the same thing, because the long press forwards to onHomePressed;
     * the ride-code message is removed only when the DFBusiness bundle is installed.
     */
    public final HomeWatchManager.OnHomePressedListener homePressedListener = new HomeWatchManager.OnHomePressedListener() {
        @Override // com.huawei.wallet.system.HomeWatchManager.OnHomePressedListener
        public void onHomeLongPressed() {
            onHomePressed();
        }

        @Override // com.huawei.wallet.system.HomeWatchManager.OnHomePressedListener
        public void onHomePressed() {
            if (BankCardCommonUtil.isDFBusinessInstalled()) {
                Router.getTransportationRideCodeManager(activity).rideCodeRemoveMsg(activity, 8);
            }
        }
    };

    /**
     * Only screen-off acts here, sending the same removal as the home-key listener; screen-on does
     * nothing.
     */
    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override // com.huawei.wallet.system.ScreenManager.ScreenListener
        public void onScreenOn() {
        }

        @Override // com.huawei.wallet.system.ScreenManager.ScreenListener
        public void onScreenOff() {
            if (BankCardCommonUtil.isDFBusinessInstalled()) {
                Router.getTransportationRideCodeManager(activity).rideCodeRemoveMsg(activity, 8);
            }
        }
    };

    /**
     * Sets the ride-code view to half the screen width when UiUtil.getScreenStatus returns 1 and
     * to the full width otherwise, so a 1080-pixel screen gives 540 or 1080. It runs at view
     * creation and on every configuration change, and does nothing before the view exists.
     */
    private void updateViewWidth() {
        RideCodeView codeView = this.rideCodeView;
        if (codeView != null) {
            ViewGroup.LayoutParams layoutParams = codeView.getLayoutParams();
            if (1 == UiUtil.getScreenStatus(getContext())) {
                layoutParams.width = ScreenUtils.getScreenWidth(getContext()) / 2;
                this.rideCodeView.setLayoutParams(layoutParams);
                return;
            }
            layoutParams.width = ScreenUtils.getScreenWidth(getContext());
            this.rideCodeView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Listeners are keyed by TAG, the same key onDestroy uses to unregister them; rideCodeView
     * must already be set by initView.
     */
    private void initListener() {
        SystemBroadcastManager.registerHomePressedListener2(TAG, this.homePressedListener);
        SystemBroadcastManager.registerScreenListener(TAG, this.screenListener);
        this.rideCodeView.setClickListener(this);
    }

    private void initView(View view) {
        this.rideCodeView = (RideCodeView) view.findViewById(R.id.ride_qr_code_layout);
        if (BaseActionBarUtil.isDarkTheme(this.activity)) {
            this.rideCodeView.setBackgroud(getResources().getColor(R.color.CS_black));
        }
        updateViewWidth();
        // Hidden while the DFBusiness bundle is not installed; onBundleLoaded makes it visible
        // once a load that installs the bundle succeeds.
        this.rideCodeView.setVisibility(BankCardCommonUtil.isDFBusinessInstalled() ? View.VISIBLE : View.GONE);
    }

    public Activity getPaymentActivity() {
        return this.activity;
    }

    public RideCodePresenter getPresenter() {
        if (this.presenter == null) {
            this.presenter = new RideCodePresenter();
        }
        return this.presenter;
    }

    /**
     * Callback from BundleDFManager.loadBundle. An Integer 0 counts as success; any other value,
     * including null or a non-Integer, goes to handleLoadFailure. isDFBusinessInstalled is the
     * state captured before loading, so the sync, content display and visibility switch run only
     * on the load that first installs the bundle, while presenter.loadData runs on every success.
     */
    public final void onBundleLoaded(boolean isDFBusinessInstalled, Object value) {
        if ((value instanceof Integer) && ((Integer) value).intValue() == 0) {
            if (!isDFBusinessInstalled) {
                Router.getTransportationRideCodeManager(this.activity).syncRideCodeData(this.activity);
                this.rideCodeView.showContent();
                this.rideCodeView.setVisibility(View.VISIBLE);
            }
            this.presenter.loadData();
            return;
        }
        BundleDFManager.getInstance().handleLoadFailure("RideQRCodeFragment", "bundle rideCode");
    }


    /**
     * Entry point for loading, called when the fragment becomes visible or from onStart; without
     * an attached activity it only sets needReloadData and returns.
     */
    public void loadData() {
        if (this.activity == null) {
            this.needReloadData = true;
            LogC.log("RideQRCodeFragment", "loadData not Attach", false);
            return;
        }
        this.needReloadData = false;
        LogC.info("RideQRCodeFragment", "start loadData");
        // Captured before loadBundle so that the callback can tell whether this load is the one
        // that installed the bundle.
        boolean isInstalled = BankCardCommonUtil.isDFBusinessInstalled();
        BundleDFManager.getInstance().loadBundle(this.activity, "DFBusiness", value -> onBundleLoaded(isInstalled, value));
    }

    /**
     * Handles the remaining click targets with independent id checks; only btn_guide can return
     * early, when it starts password verification.
     */
    public final void handleButtonClick(View v) {
        if (v.getId() == R.id.btn_net) {
            BaseLibUtil.openNetworkSettings(this.activity);
        }
        if (v.getId() == R.id.bank_card_layout) {
            // Passes the current QR code's reference ids to the payment activity, or an empty
            // string when no QR code is loaded.
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName(this.activity.getPackageName(), PAYMENT_ACTIVITY_CLASS);
            intent.putExtra("set_payment_from_manager", true);
            intent.putExtra("is_from_payment_code", this.activity.getClass().getName());
            RideQRCodeInfo rideQRCodeInfo = this.presenter.getCurrentQRCode();
            intent.putExtra("refId", rideQRCodeInfo != null ? rideQRCodeInfo.getReferenceIds() : "");
            SafeStartActivityUtil.startActivityPlain(this.activity, intent);
        }
        if (v.getId() == R.id.traffic_entrance_layout) {
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName(this.activity.getPackageName(), TRAFFIC_MAIN_ACTIVITY_CLASS);
            intent.putExtra("jump_to_ridecode", true);
            SafeStartActivityUtil.startActivityPlain(this.activity, intent);
            // The host activity is finished after handing over to the traffic main screen.
            this.activity.finish();
        }
        if (v.getId() == R.id.btn_guide) {
            // Child accounts must first pass password verification; the result arrives in
            // onActivityResult, which resumes with startAuthOrApply.
            if (AccountComonUtil.isChildAccount()) {
                AccountComonUtil.startVerifyPasswordActivity(null, this, REQUEST_CODE_LOGIN);
                return;
            }
            this.presenter.startAuthOrApply(this.activity);
        }
        if (v.getId() == R.id.btn_operate) {
            this.presenter.onOperateClick(this.activity);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result, such as a cancelled verification, leaves
        // authorization unstarted.
        if (resultCode == -1 && requestCode == REQUEST_CODE_LOGIN) {
            this.presenter.startAuthOrApply(this.activity);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity paymentCodeBaseActivity) {
        super.onAttach(paymentCodeBaseActivity);
        // The host must be a PaymentCodeBaseActivity; any other Activity makes this cast throw
        // ClassCastException.
        this.activity = (PaymentCodeBaseActivity) paymentCodeBaseActivity;
    }

    @Override // android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View view) {
        // Repeated clicks on the same id, as judged by WalletDoubleClickUtil, are dropped, but the
        // analytics click call at the end still runs for them.
        if (!WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            // The failure button goes to city choice only when the failed view shows the
            // choose-city button; otherwise it reaches onFailedViewRetry in the else branch. The
            // caller's class name is stored in preferences here instead of being passed as an
            // extra.
            if (view.getId() == R.id.btn_not_support || view.getId() == R.id.head_city_layout || (view.getId() == R.id.ride_code_qr_fail_btn && this.rideCodeView.getFailedView().isChooseCityButton())) {
                Intent intent = new SafeIntent(new Intent());
                intent.setClassName(this.activity.getPackageName(), CHOOSE_ACTIVITY_CLASS);
                NFCPreferences.getInstance(this.activity).putString("is_from_payment_code", this.activity.getClass().getName());
                SafeStartActivityUtil.startActivityPlain(this.activity, intent);
            } else {
                if (view.getId() == R.id.refresh_layout) {
                    // getCurrentItem must return non-null here; its card id and service scope
                    // select the QR code to request.
                    this.presenter.requestRideQRCode(this.presenter.getCurrentItem().getCardId(), this.presenter.getCurrentItem().getServiceScope());
                }
                if (view.getId() == R.id.ride_code_qr_fail_btn) {
                    onFailedViewRetry();
                }
                if (view.getId() == R.id.ride_code_qr) {
                    Intent intent = new SafeIntent(new Intent());
                    intent.setClassName(this.activity.getPackageName(), QR_DISPLAY_ACTIVITY_CLASS);
                    // Tells the display activity whether the presenter reports the QR code as
                    // refreshed.
                    intent.putExtra("generator_type", this.presenter.isQRCodeRefreshed());
                    if (BankCardCommonUtil.isFromPowerClick()) {
                        intent.putExtra("is_from_payment_code", this.activity.getClass().getName());
                    }
                    SafeStartActivityUtil.startActivityPlain(this.activity, intent);
                }
                // A retry from the offline area happens only when the QR view shows an error tip
                // and the network is connected; otherwise this click does nothing here.
                if (view.getId() == R.id.offline_layout && this.rideCodeView.getQRCodeView().isErrorTipShown() && NetworkUtil.isNetworkConnected(getContext())) {
                    this.rideCodeView.getQRCodeView().showLoading();
                    this.presenter.requestRideQRCode(this.presenter.getCurrentItem().getCardId(), this.presenter.getCurrentItem().getServiceScope());
                }
                if (view.getId() == R.id.net_error_layout) {
                    this.rideCodeView.showContent();
                    this.presenter.loadData();
                }
                // Reached for every click outside the city-choice branch, so the ids handled above
                // also pass through handleButtonClick, which matches none of them.
                handleButtonClick(view);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override // androidx.fragment.app.Fragment
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateViewWidth();
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info("RideQRCodeFragment", "onCreate");
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogC.info("RideQRCodeFragment", "onCreateView");
        // Order matters: initView sets rideCodeView before the presenter is created and attached
        // to it, and initListener needs that view for setClickListener.
        View view = inflater.inflate(R.layout.ride_code_fragment_layout, container, false);
        initView(view);
        getPresenter();
        this.presenter.attachView(this.rideCodeView);
        initListener();
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        LogC.info("RideQRCodeFragment", "onDestory");
        // Unregisters with the same TAG used at registration; the preference reset happens only if
        // the activity reference is still set.
        SystemBroadcastManager.unregisterHomePressedListener(TAG, this.homePressedListener);
        SystemBroadcastManager.unregisterScreenListener(TAG, this.screenListener);
        PaymentCodeBaseActivity paymentCodeBaseActivity = this.activity;
        if (paymentCodeBaseActivity != null) {
            NFCPreferences.getInstance(paymentCodeBaseActivity).putBoolean("is_qr_code_show", false);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the presenter from driving the destroyed layout; presenter is non-null here
        // because onCreateView created it.
        this.presenter.detachView();
    }

    @Override // androidx.fragment.app.Fragment
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override // androidx.fragment.app.Fragment
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override // androidx.fragment.app.Fragment
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        LogC.log(TAG, "onStart ,needReloadPayCode is " + this.needReloadData, false);
        super.onStart();
        // Retries a load that loadData deferred while the fragment was not attached.
        if (this.needReloadData) {
            loadData();
        }
    }

    @Override // androidx.fragment.app.Fragment
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleHint) {
        super.setUserVisibleHint(isVisibleHint);
        LogC.info(TAG, "isVisibleHint:" + isVisibleHint + ",isAdded:" + isAdded());
        // The analytics process ends whenever the fragment becomes visible, even before it is
        // added, but loading needs both visibility and isAdded.
        if (isVisibleHint) {
            UnionpayCodeHianalyticsUtil.endProcess();
        }
        if (isAdded() && isVisibleHint) {
            loadData();
        }
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleHint);
    }

    /**
     * Chooses the failure-button action by priority. A bank card is bound or updated if that
     * button shows; otherwise data reloads when there is no repay QR code. Failing that, repayment
     * starts if the repay layout is visible, or supplement starts if the unfinished-trip button
     * shows. If none of these holds, the click does nothing.
     */
    public final void onFailedViewRetry() {
        if (this.rideCodeView.getFailedView().isBindBankCardButton()) {
            this.presenter.addOrUpdateBankCard(this.activity);
        } else if (this.presenter.getRepayQRCode() == null) {
            this.rideCodeView.showContent();
            this.presenter.loadData();
        } else if (this.rideCodeView.getFailedView().isRepayLayoutVisible()) {
            LogC.info(TAG, "click start repay");
            this.presenter.startPaymentActivity(this.activity);
        } else if (this.rideCodeView.getFailedView().isUnfinishedTripButton()) {
            LogC.info(TAG, "click start supplement");
            this.presenter.startSupplementActivity(this.activity);
        }
    }
}
