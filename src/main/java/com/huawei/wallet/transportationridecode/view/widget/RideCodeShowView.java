/*
 * Shows one ride-code card inside a single data-bound layout and switches it between a guide, an
 * apply-success panel, a live QR code with a refresh button, an activation prompt, a stop-service
 * notice and a failure panel. showView is the entry point: it stores the card info and picks a
 * panel from the card status and QR info. The QR panel asks operateLogic for a code through a
 * weakly held ApplyRideQRCodeListener, whose callback draws the bitmap or the failure panel and
 * then passes itself into the next apply request. codeInfo, qrCodeInfo, errorInfo and several
 * flags are shared by the panels, the callback and onClick, so showView must run before any click
 * or callback is handled. releaseResources ends the cycle by stopping the animator, recycling the
 * bitmap and dropping the host references.
 */
package com.huawei.wallet.transportationridecode.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.RideCodeSwitch;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationridecode.databinding.RideCodeShowViewBinding;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.RideCodeHomeFragment;
import com.huawei.wallet.transportationridecode.view.RideQRCodeDisplayActivity;
import com.huawei.wallet.transportationridecode.view.base.DataBindingLayout;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves every button and panel in the layout; onClick tells them apart by view
 * id, and the layout itself comes from DataBindingLayout through getLayout.
 */
public class RideCodeShowView extends DataBindingLayout<RideCodeShowViewBinding> implements View.OnClickListener {
    public static final String TAG = "RideQRCodeShowView";
    /**
     * Lottie asset played on the apply-success panel when payment is supported;
     * NONPAY_ANIMATION_FILE is used otherwise.
     */
    public static final String PAY_ANIMATION_FILE = "ride_code_pay_double_click.json";
    public static final String NONPAY_ANIMATION_FILE = "ride_code_nonpay_double_click.json";
    public static final int ROTATION_DEGREES = 360;
    /**
     * Milliseconds before the loading view appears if no QR result has arrived; showQRCodeView
     * passes the same value as a literal.
     */
    public static final int LOADING_DELAY = 1500;
    /**
     * Set only when the constructing context is an Activity, so it stays null in any other
     * context, and releaseResources sets it back to null.
     */
    public Activity activity;
    /**
     * Created once in the constructor and passed to every apply request, so all results arrive in
     * the same callback.
     */
    public ApplyRideQRCodeListener applyListener;
    /**
     * Set by closeAnim and cleared by showAnim; the update listener below reads it on each
     * animation frame.
     */
    public boolean animatorStopRequested;
    // Lets the refresh icon finish its current turn before the animator is cancelled.
    public ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Runs from 0 to 360 on every repeat of the animator built in initAnimator.
            float animatedValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            boolean needStop = animatorStopRequested;
            if (needStop) {
                // The cast truncates before the modulo: 359.6 becomes 359 and the icon keeps
                // turning, while 0.4 becomes 0 (or exactly 360 gives 0) and the animator is
                // cancelled, leaving the icon near its starting angle.
                if (((int) animatedValue) % 360 == 0) {
                    needStop = true;
                } else {
                    needStop = false;
                }
                if (needStop) {
                    LogC.info("RideQRCodeShowView", "must stop");
                    valueAnimator.cancel();
                }
            }
        }
    };
    /**
     * Filled by showStopServiceView; the btn_operate click later reads its URL and title to open
     * the notice page.
     */
    public CardNotice cardNotice;
    /**
     * Set by showView; onClick, the callback and most panels dereference it, so showView must have
     * run first.
     */
    public RideCodeInfoItem codeInfo;
    public Fragment fragment;
    /**
     * One-shot flag copied from showView's isApply; the first callback sends the apply-success
     * event and clears it.
     */
    public boolean isApplying;
    /**
     * Set only when double click is already on but the ride code is not the default card; btn_know
     * then asks for the default card instead of turning double click on. showApplySuccessView
     * resets it.
     */
    public boolean isDefaultCardPending;
    /**
     * Taken from the callback message ("1" means true) and handed to the full-screen QR activity
     * as the generator_type extra.
     */
    public boolean isSwipeEnabled;
    /**
     * Gates reportHianalytics and reportShowTimeCost; the first successful display clears it, so
     * later refreshes report nothing.
     */
    public boolean needReportApplyResult;
    /**
     * Supplies the start time that reportShowTimeCost subtracts from the current time.
     */
    public HianalyticsSceneInfo sceneInfo;
    public ShowViewListener listener;
    public RideCodeOperateLogic operateLogic;
    /**
     * Pixel sizes of dp16 and dp8 resolved once in the constructor and used as failure-panel
     * padding.
     */
    public int paddingLarge;
    public int paddingSmall;
    /**
     * QR info last accepted by showView; the callback draws a bitmap only while it is non-null
     * with status 0, and showView compares against it to skip a redraw.
     */
    public RideQRCodeInfo qrCodeInfo;
    /**
     * Latest bitmap from the callback; releaseResources recycles it.
     */
    public Bitmap qrCodeView;
    /**
     * Cleared when showQRCodeView starts and set by the first callback, so the delayed
     * showErrorLayout shows the loader only if no result came within 1500 ms.
     */
    public boolean qrStarted;
    /**
     * Replaced by initAnimator each time showAnim starts a new spin.
     */
    public ObjectAnimator refreshAnimator;
    /**
     * Written by dealErrorCode; isTextTooWide, showFailDialog and the dialog button listener read
     * its message, custom button and address.
     */
    public TrafficErrorInfo errorInfo;
    /**
     * Inflated from the error view stub on first use and then only toggled visible.
     */
    public RelativeLayout errorRootLayout;

    /**
     * Host hooks: isLoading and isFailedShown steer the callback and showView,
     * onRefreshStateChanged reports whether the refresh control applies, and onClosed replaces the
     * failure panel for the close-service result codes.
     */
    public interface ShowViewListener {
        boolean isLoading();

        void onRefreshStateChanged(boolean isShown);

        boolean isFailedShown();

        void onClosed();
    }

    /**
     * Receives the outcome of setting the default card from the btn_know click; holds the activity
     * weakly so a slow result does not keep a closed screen alive.
     */
    public static class SetRideCodeDefaultCardListener implements SetCardDefaultCallback {
        public WeakReference<Activity> reference;

        public SetRideCodeDefaultCardListener(Activity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void onSetDefault(int result) {
            LogC.info("RideQRCodeShowView", "setRideCodeDefaultCardListener: " + result + ", reference: " + (this.reference != null));
            WeakReference<Activity> reference2 = this.reference;
            // A cleared reference yields null, which fails instanceof, so it falls into the log
            // branch; any host other than TrafficMainActivity is ignored the same way.
            if (reference2 != null && (reference2.get() instanceof TrafficMainActivity)) {
                TrafficMainActivity activity = (TrafficMainActivity) this.reference.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.cancelProgress();
                    // Result 0 shows the success toast; any other value shows the failure toast,
                    // after the progress dialog opened in onClick is dismissed.
                    ToastManager.show(activity, result == 0 ? activity.getString(com.huawei.base.R.string.wb_set_default_card_success) : activity.getString(com.huawei.nfc.R.string.nfc_set_default_card_fail));
                }
            } else {
                LogC.info("RideQRCodeShowView", "setRideCodeDefaultCardListener reference null");
            }
        }
    }

    /**
     * Weakly held callback for QR apply requests, so a pending request does not keep a detached
     * view alive; the static helpers take the view as an argument for the same reason.
     */
    public static class ApplyRideQRCodeListener implements ApplyRideQRCodeCallback {
        public WeakReference<RideCodeShowView> reference;

        public ApplyRideQRCodeListener(RideCodeShowView view) {
            this.reference = new WeakReference<>(view);
        }

        /**
         * Touches views, so callers must be on the UI thread; handleApplyFailed posts it there.
         */
        public static void showFailTip(RideCodeShowView view, String tip) {
            view.showFailView(tip);
        }

        /**
         * Runs on a pool thread because dealErrorCode looks up error info; when the looked-up
         * message is empty the tip falls back to a generic failure text with a network connection,
         * or a network error text without one, and the panel is then updated on the UI thread.
         */
        public static void handleApplyFailed(RideCodeShowView view, String resultCode) {
            String tip = view.dealErrorCode(resultCode, view.codeInfo.getCardId());
            if (TextUtils.isEmpty(tip)) {
                if (NetworkUtil.isNetworkAvailable(view.getContext())) {
                    tip = view.getContext().getString(com.huawei.base.R.string.transportation_ride_code_qr_fail_tip1);
                } else {
                    tip = view.getContext().getString(com.huawei.pay.R.string.huaweipay_network_error);
                }
            }
            final String finalTip = tip;
            UIUtil.runOnUiThread(() -> showFailTip(view, finalTip));
        }

        @Override
        public void applyRideQRCodeCallback(final String resultCode, final String msg, final int type, Bitmap bmp) {
            LogC.info("RideQRCodeShowView", "applyRideQRCodeCallback: " + resultCode + ", reference: " + (this.reference != null));
            WeakReference<RideCodeShowView> weakReference = this.reference;
            // instanceof is false for a cleared reference too, so this single test also covers a
            // collected view.
            if (weakReference == null || !(weakReference.get() instanceof RideCodeShowView)) {
                LogC.info("RideQRCodeShowView", "applyRideQRCodeCallback reference null");
                return;
            }
            final RideCodeShowView view = this.reference.get();
            if (view == null) {
                LogC.info("RideQRCodeShowView", "applyRideQRCodeCallback view empty");
                return;
            }
            // Set before the activity check, so even a result that arrives after the activity is
            // finishing stops the delayed loader from appearing.
            view.qrStarted = true;
            view.qrCodeView = bmp;
            LogC.info("RideQRCodeShowView", "applyRideQRCodeCallback bitmap: " + bmp);
            // With no activity, as after releaseResources, or a finishing one, the result only
            // updates the two fields above.
            if (view.activity == null || view.activity.isFinishing()) {
            } else {
                LogC.info("RideQRCodeShowView", "applyRideQRCodeCallback: start");
                // The result is forwarded through Router before the local panels change, for every
                // outcome that reaches this branch.
                Router.getRideCodeApi(view.activity).refreshQRCode(resultCode, msg, type, bmp);
                view.binding.loadView.setVisibility(View.GONE);
                // Only requests the stop; the update listener cancels the spin at the end of its
                // current turn.
                view.closeAnim();
                if (view.isApplying) {
                    RideCommonUtil.reportEvent("RideCode_001", "RideCode_001005", view.codeInfo.getCardId(), "0", "RideQRCodeShowView register success and apply qrcode result: " + resultCode + ", errorMsg: " + msg, "0");
                    view.isApplying = false;
                }
                // While the unfinished_business preference is true, the panel is left as it is and
                // only a report is sent.
                if (NFCPreferences.getInstance(view.getContext()).getBoolean("unfinish_business", false)) {
                    LogC.info("RideQRCodeShowView", "applyRideQRCodeCallback has unfinish business");
                    view.reportHianalytics("1", "RideQRCodeShowView has unfinished business", "-2");
                    return;
                } else if (!"0000".equals(resultCode) || bmp == null) {
                    // With no QR code on screen, the secure window flag and the raised brightness
                    // are undone.
                    HwSecureScreen.setSecure(view.activity.getWindow(), false);
                    com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil.resetScreenBrightness(view.activity);
                    RideCommonUtil.reportPageEvent(view.getContext(), "2", "2", view.codeInfo.getIssuerId());
                    view.reportHianalytics(resultCode, "RideQRCodeShowView show view fail", "-1");
                    // Codes -2 and -11 skip the failure panel and go to the host's onClosed
                    // instead.
                    if (String.valueOf(-2).equals(resultCode) || String.valueOf(-11).equals(resultCode)) {
                        view.binding.failedLayout.setVisibility(View.GONE);
                        view.showCloseServiceView();
                        return;
                    } else if (view.listener != null && view.listener.isFailedShown()) {
                        LogC.info("RideQRCodeShowView", "applyRideQRCodeCallback failed has show");
                        return;
                    } else if (view.listener == null || !view.listener.isLoading()) {
                        ThreadPoolFactory.executeByType(10010, TAG, "applyRideQRCodeCallback", () -> handleApplyFailed(view, resultCode));
                    } else {
                        LogC.info("RideQRCodeShowView", "applyRideQRCodeCallback is loading show failed");
                        view.binding.failedLayout.setVisibility(View.GONE);
                        view.showCloseServiceView();
                        return;
                    }
                } else if (view.qrCodeInfo == null || view.qrCodeInfo.getStatus() != 0) {
                    LogC.info("RideQRCodeShowView", "applyRideQRCodeCallback no need refresh");
                    return;
                } else {
                    LogC.info("RideQRCodeShowView", "applyRideQRCodeCallback: showContentLayout");
                    view.binding.imgQrCode.setImageBitmap(bmp);
                    view.binding.qrCodeLayout.setVisibility(View.VISIBLE);
                    view.binding.failedLayout.setVisibility(View.GONE);
                    view.showRefreshLayout(true);
                    // Maximum brightness is applied only while the ride-code fragment of
                    // TrafficMainActivity is visible.
                    if ((view.activity instanceof TrafficMainActivity) && ((TrafficMainActivity) view.activity).isRideCodeFragmentShow()) {
                        RideCodeUtil.setMaxScreenBrightness(view.activity);
                    }
                    view.isSwipeEnabled = String.valueOf(1).equals(msg);
                    // Passes this listener back into operateLogic with the same type, so the next
                    // result also lands here and the code keeps refreshing while results succeed.
                    view.operateLogic.applyQRCode(view.codeInfo.getAid(), view.codeInfo.getBusinessType(), type, this);
                    RideCommonUtil.reportPageEvent(view.getContext(), "2", "1", view.codeInfo.getIssuerId());
                    view.reportHianalytics(resultCode, "RideQRCodeShowView show rideCode success", "0");
                    view.reportShowTimeCost();
                    // Cleared after the first successful display so later refreshes send no apply
                    // report or time cost.
                    view.needReportApplyResult = false;
                }
                LogC.info("RideQRCodeShowView", "applyRideQRCodeCallback end");
            }
        }
    }

    public RideCodeShowView(Context context) {
        this(context, null);
    }

    /**
     * initAnimator reads binding.refreshIcon, so it relies on the binding being ready once super
     * returns.
     */
    public RideCodeShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.operateLogic = RideCodeOperateLogic.getInstance(context);
        initAnimator();
        this.applyListener = new ApplyRideQRCodeListener(this);
        this.paddingLarge = context.getResources().getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp16);
        this.paddingSmall = context.getResources().getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp8);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // A repeated tap on the same id is dropped, but the click is still passed to the analytics
        // instrumentation, as on every exit below.
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Opens the account login with request code 100 when needed, otherwise goes straight to
        // the ride-code item; the click is reported either way.
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.btn_open) {
            if (AccountComonUtil.needLogin()) {
                AccountComonUtil.login(this.activity, this.fragment, 100);
            } else {
                requestAccountAuth();
            }
            RideCommonUtil.reportEvent("RideCode_001", "RideCode_001001", this.codeInfo.getCardId(), "0", "RideQRCodeShowView apply ridecode click need auth: " + this.codeInfo.getNeedAuth(), "0");
            RideCommonUtil.reportPageEvent(getContext(), "1", "1", this.codeInfo.getIssuerId());
        }
        // Shows the QR panel first; then, if the checkbox is visible and ticked, either asks to
        // make the ride code the default card (when isDefaultCardPending) or turns double click
        // on.
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.btn_know) {
            NfcHianalyticsUtil.reportEventWithCommonFields(getContext(), "CLICK_EVENT_PASSENGERCODE_OPENED_COMPLETE", this.codeInfo.getIssuerId(), null);
            showQRCodeView();
            if (this.binding.checkLayout.getVisibility() == View.VISIBLE && this.binding.checkBox.isChecked()) {
                if (this.isDefaultCardPending) {
                    Activity activity2 = this.activity;
                    if (activity2 instanceof TrafficMainActivity) {
                        ((TrafficMainActivity) activity2).showProgress(getResources().getString(com.huawei.nfc.R.string.nfc_open_swipe_setting));
                    }
                    Router.getCardOperateApi(getContext()).setCardDefault("8210510010167111100101", true, new SetRideCodeDefaultCardListener(this.activity), 4);
                    LogC.info("RideQRCodeShowView", "set default");
                } else {
                    LogC.info("RideQRCodeShowView", "set doubclick: " + DoubleClickPowerBtnUtil.setDoubleClickEnabled(getContext(), true));
                }
            }
        }
        // Starts the icon spin and requests a fresh code; the callback later calls closeAnim.
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.refresh_layout) {
            showAnim();
            this.operateLogic.applyQrCode(this.codeInfo.getAid(), this.codeInfo.getBusinessType(), this.applyListener);
        }
        // Opens the full-screen QR activity, passing isSwipeEnabled from the last successful
        // callback.
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.img_qr_code && this.codeInfo != null) {
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet", RideQRCodeDisplayActivity.class.getName());
            intent.putExtra("generator_type", this.isSwipeEnabled);
            SafeStartRideActivityUtil.startActivity(getContext(), intent);
        }
        // Works as a retry only while btnOperate is hidden, as showFailView leaves it; the offline
        // panel and a stop-service notice with a link show btnOperate, so tapping the panel there
        // does nothing.
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.failed_layout && this.binding.btnOperate.getVisibility() == View.GONE) {
            this.binding.loadView.startLoading();
            this.binding.failedLayout.setVisibility(View.GONE);
            HwSecureScreen.init();
            // The window is made secure again before the new request because a failure callback
            // turned the flag off.
            HwSecureScreen.setSecure(this.activity.getWindow(), true);
            this.operateLogic.applyQrCode(this.codeInfo.getAid(), this.codeInfo.getBusinessType(), this.applyListener);
        }
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.btn_operate) {
            // The button text tells the two panels apart: showOfflineView sets the activate text,
            // while showStopServiceView sets a link text and keeps cardNotice for the URL.
            if (getContext().getString(com.huawei.base.R.string.transportation_ridecode_home_activate_btn).equals(this.binding.btnOperate.getText().toString())) {
                activateRideCode();
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            CardNotice cardNotice2 = this.cardNotice;
            if (cardNotice2 == null || TextUtils.isEmpty(cardNotice2.getUrl())) {
                LogC.info("RideQRCodeShowView", "click stop service url empty");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            RideCommonUtil.openWebPage(getContext(), this.cardNotice.getUrl(), this.cardNotice.getTitle(), false);
        }
        // Opens the error dialog built from errorInfo; the view-more link only appears when
        // setFailShowStyle finds the tip too wide.
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.fail_tip_view_more) {
            showFailDialog();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Button handler for the titled failure dialog; opens errorInfo's address in the wallet web
     * view after making it a full URL and passing it through buildUrl, with back navigation on and
     * sharing off.
     */
    public class ApplyRideCodeFailedClickListener implements DialogInterface.OnClickListener {
        private ApplyRideCodeFailedClickListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            String url = RideCodeShowView.this.errorInfo.getAddress();
            String url2 = TransportCommonUtil.getFullUrl(url);
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.setUrl(TransportCommonUtil.buildUrl(url2));
            data.setCanGoBack(true);
            data.setShareEnable(false);
            WalletWebViewActivity.start(RideCodeShowView.this.activity, data);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    @Override
    public int getLayout() {
        return com.huawei.wallet.transportationridecode.R.layout.ride_code_show_view;
    }

    @Override
    public void inflateLayout() {
        super.inflateLayout();
        this.binding.loadView.setLoading(false);
        RideCommonUtil.setButtonMinWidth(getContext(), this.binding.btnKnow);
        RideCommonUtil.setButtonMinWidth(getContext(), this.binding.btnOpen);
        RideCommonUtil.setButtonMinWidth(getContext(), this.binding.btnOperate);
    }

    /**
     * Clearing the stop request first keeps an already running spin going after a closeAnim that
     * has not yet taken effect; a new animator is built only when none is running.
     */
    private void showAnim() {
        this.animatorStopRequested = false;
        ObjectAnimator objectAnimator = this.refreshAnimator;
        if (objectAnimator == null || !objectAnimator.isRunning()) {
            LogC.info("RideQRCodeShowView", "anim start");
            initAnimator();
            this.refreshAnimator.start();
        }
    }

    /**
     * Does not cancel directly, so the icon never freezes mid-turn; the update listener performs
     * the cancel.
     */
    private void closeAnim() {
        this.animatorStopRequested = true;
        LogC.info("RideQRCodeShowView", "anim need stop");
    }

    /**
     * One turn takes 500 ms and repeat count -1 repeats forever, so only the stop request in the
     * update listener ends it; each call builds a new animator.
     */
    public final void initAnimator() {
        this.refreshAnimator = ObjectAnimator.ofFloat(this.binding.refreshIcon, "rotation", new float[]{0.0f, 360.0f});
        this.refreshAnimator.setDuration(500);
        this.refreshAnimator.setRepeatCount(-1);
        this.refreshAnimator.addUpdateListener(this.animatorUpdateListener);
    }

    /**
     * Acts only when the switch asks for the error entry: the first time it inflates the stub,
     * wires the click and sets the text; later calls just make the existing layout visible. A
     * false switch leaves any shown layout as it is.
     */
    public final void showShowErrorLayout(RideCodeSwitch rideCodeSwitch) {
        if (rideCodeSwitch.isShowError()) {
            RelativeLayout relativeLayout = this.errorRootLayout;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.VISIBLE);
                return;
            }
            ViewStub viewStub = this.binding.errorLayout.getViewStub();
            // After inflation the stub has no parent, so this guard also stops a second inflation
            // if errorRootLayout was never assigned.
            if (viewStub == null || viewStub.getParent() == null) {
                LogC.warn("RideQRCodeShowView", "initRefreshOrErrorLayout viewStub is null");
                return;
            }
            View errorView = viewStub.inflate();
            if (errorView == null) {
                LogC.warn("RideQRCodeShowView", "initRefreshOrErrorLayout view is null");
                return;
            }
            this.errorRootLayout = (RelativeLayout) errorView.findViewById(com.huawei.wallet.transportationridecode.R.id.ride_code_error_root);
            this.errorRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    RideCommonUtil.reportEvent("RideCode_008", "RideCode_008002", RideCodeShowView.this.codeInfo.getCardId(), "0", "RideQRCodeShowView click ride code error layout", (String) null);
                    // With no URL the tap goes to the switch's jump page, otherwise to its URL.
                    if (StringUtil.isEmpty(rideCodeSwitch.getUrl(), true)) {
                        RideCodeUtil.jumpToPage(RideCodeShowView.this.activity, rideCodeSwitch.getJumpPage());
                    } else {
                        RideCodeUtil.jumpToUrl(RideCodeShowView.this.codeInfo, rideCodeSwitch);
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            ((TextView) errorView.findViewById(com.huawei.wallet.transportationridecode.R.id.ride_code_error_content)).setText(rideCodeSwitch.getContent());
        }
    }

    /**
     * UI-thread entry for switch data fetched by queryIssuerExtra.
     */
    public final void onRideCodeSwitchLoaded(final RideCodeSwitch rideCodeSwitch) {
        showShowErrorLayout(rideCodeSwitch);
    }

    private void queryIssuerExtraAsync() {
        // Pool thread, because queryIssuerExtra makes a server call.
        ThreadPoolFactory.executeByType(10010, "RideQRCodeShowView", "queryIssuerExtra", (WalletRunnable) () -> queryIssuerExtra());
    }

    /**
     * Fetches issuer extras for the card; only a zero return code with a non-empty list goes on.
     * The first filtered extra's JSON becomes the switch shown on the UI thread, and the full
     * unfiltered list is then cached by card id. A JSON error shows nothing and caches nothing.
     */
    public final void queryIssuerExtra() {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtras;
        QueryTransCardIssuerExtraResponse response = ServerServiceFactory.createServerService(getContext()).queryTransCardIssuerExtra(new QueryTransCardIssuerExtraRequest(this.codeInfo.getCardId()));
        if (response != null && response.returnCode == 0 && !ListUtils.isEmpty(response.getIssuerExtraList())) {
            LogC.info("RideQRCodeShowView", "queryIssuerExtra success");
            issuerExtras = RideCommonUtil.filterIssuerExtras(response.getIssuerExtraList());
            if (ListUtils.isEmpty(issuerExtras)) {
                return;
            }
            try {
                final RideCodeSwitch rideCodeSwitch = new RideCodeSwitch(new JSONObject(issuerExtras.get(0).getExtraInfo()));
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RideCodeShowView.this.onRideCodeSwitchLoaded(rideCodeSwitch);
                    }
                });
                WalletCardInfoDBManager.getInstance(getContext()).saveIssuerExtras(response.getIssuerExtraList(), this.codeInfo.getCardId());
            } catch (JSONException e) {
                LogC.error("RideQRCodeShowView", "queryIssuerExtra, JSONException");
            }
        }
    }

    public final void showErrorLayout() {
        // Despite the name, it only shows the loader, and only when no QR callback has arrived
        // since showQRCodeView began.
        if (!this.qrStarted) {
            this.binding.loadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the error-entry config, hides the other panels, wires the refresh and QR taps, and
     * requests a code; the callback does the drawing.
     */
    public void showQRCodeView() {
        queryEntranceConfig();
        this.binding.guideLayout.setVisibility(View.GONE);
        this.binding.applySuccessLayout.setVisibility(View.GONE);
        this.binding.failedLayout.setVisibility(View.GONE);
        this.binding.refreshLayout.setOnClickListener(this);
        this.binding.imgQrCode.setOnClickListener(this);
        this.qrStarted = false;
        // An already visible QR panel keeps its old image while the new one loads; otherwise the
        // loader appears after 1500 ms if no result has come.
        if (this.binding.qrCodeLayout.getVisibility() == View.VISIBLE) {
            this.binding.loadView.setVisibility(View.GONE);
        } else {
            UIUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RideCodeShowView.this.showErrorLayout();
                }
            }, 1500);
        }
        this.binding.refreshText.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_qr_refresh);
        Activity activity2 = this.activity;
        // The secure window flag is applied only while the ride-code fragment of
        // TrafficMainActivity is visible.
        if ((activity2 instanceof TrafficMainActivity) && ((TrafficMainActivity) activity2).isRideCodeFragmentShow()) {
            HwSecureScreen.init();
            HwSecureScreen.setSecure(this.activity.getWindow(), true);
        }
        LogC.info("RideQRCodeShowView", "showQRCodeView -> applyQrCode");
        this.operateLogic.applyQrCode(this.codeInfo.getAid(), this.codeInfo.getBusinessType(), this.applyListener);
    }

    /**
     * Reports the click, then lets a hosting RideCodeHomeFragment run its own apply flow; any
     * other host starts the payment activity directly.
     */
    public final void activateRideCode() {
        RideCommonUtil.reportEvent("RideCode_005", "RideCode_005001", this.codeInfo.getCardId(), "0", "RideQRCodeShowView activate ridecode go payment", "0");
        Fragment fragment2 = this.fragment;
        if (fragment2 instanceof RideCodeHomeFragment) {
            ((RideCodeHomeFragment) fragment2).applyRideCode();
        } else {
            RideCodeUtil.startRideCodePaymentActivity(this.activity, false, this.codeInfo.getCardId());
        }
    }

    /**
     * Clears imgLayout first so repeated calls do not stack pictures. Phones with double-click
     * support get the animation and the default-card check; others get a static banner, a visible
     * button and no checkbox.
     */
    public void showApplySuccessView() {
        this.binding.guideLayout.setVisibility(View.GONE);
        this.binding.loadView.setVisibility(View.GONE);
        this.binding.failedLayout.setVisibility(View.GONE);
        this.binding.qrCodeLayout.setVisibility(View.GONE);
        this.binding.applySuccessLayout.setVisibility(View.VISIBLE);
        this.binding.tvTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_double_click_open_tip);
        this.binding.tvSuccessTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_payment_tips);
        this.binding.btnKnow.setText(com.huawei.wallet.transportationcard.R.string.transportation_know_notice);
        this.binding.imgLayout.removeAllViews();
        this.isDefaultCardPending = false;
        if (PhoneFeatureUtil.isDoubleClickSupported()) {
            showDoubleSuccessView();
        } else {
            ImageView imageView = new ImageView(getContext());
            this.binding.imgLayout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            String bannerUrl = CommonUtil.isPaySupported() ? TrafficCardCloudRes.rideCodeOpenSuccessPayBgUrl : TrafficCardCloudRes.rideCodeOpenSuccessNonPayBgUrl;
            WalletImageLoader.load(new WalletImageRequest(false, "RideCodeShowView_showApplySuccessView_img_layout", getContext(), imageView).setUrl(bannerUrl));
            this.binding.tvSuccessTip.setText(com.huawei.base.R.string.transportation_ride_code_payment_tips);
            this.binding.tvSuccessTip.setVisibility(View.VISIBLE);
            this.binding.checkLayout.setVisibility(View.GONE);
            this.binding.btnKnow.setVisibility(View.VISIBLE);
        }
        this.binding.btnKnow.setOnClickListener(this);
    }

    /**
     * Hides btnOperate, which turns a tap on the panel into a retry. An empty tip leaves the
     * failure panel and loader visibility untouched, because only setFailShowStyle changes them.
     */
    public void showFailView(String tip) {
        this.binding.applySuccessLayout.setVisibility(View.GONE);
        this.binding.qrCodeLayout.setVisibility(View.GONE);
        this.binding.guideLayout.setVisibility(View.GONE);
        this.binding.failedLayout.setPadding(this.paddingSmall, 0, this.paddingSmall, this.paddingLarge);
        this.binding.failTipViewMore.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tip)) {
            setFailShowStyle(tip);
        }
        this.binding.failDesc.setVisibility(View.GONE);
        this.binding.btnOperate.setVisibility(View.GONE);
        this.binding.failedLayout.setOnClickListener(this);
        this.binding.failTipViewMore.setOnClickListener(this);
    }

    private void setFailShowStyle(String tip) {
        // Width in pixels of the tip in the tip view's own paint, compared with the screen width
        // below.
        int textWidth = (int) this.binding.failTip.getPaint().measureText(tip);
        int screenWidth = ScreenUtil.getScreenWidth(this.activity);
        this.binding.failTip.setText(tip);
        // For example, on a 1080 px screen the limit is 756 px, so an 800 px tip is cut to one
        // ellipsized line with a view-details link.
        if (isTextTooWide(screenWidth, textWidth)) {
            this.binding.failTip.setMaxLines(1);
            this.binding.failTip.setEllipsize(TextUtils.TruncateAt.END);
            this.binding.failTipViewMore.setText(ResourceUtil.getString("hi_wallet_view_details"));
            this.binding.failTipViewMore.setVisibility(View.VISIBLE);
        }
        this.binding.failedLayout.setVisibility(View.VISIBLE);
        this.binding.loadView.setVisibility(View.GONE);
    }

    /**
     * A custom dialog button always counts as too wide, so the view-more link is shown to reach
     * it; otherwise the text must exceed 70% of the screen width, e.g. 700 > 0.7 × 960 = 672.
     */
    public final boolean isTextTooWide(int screenWidth, int textWidth) {
        if (!TextUtils.isEmpty(this.errorInfo.getCustomButton())) {
            return true;
        }
        if (((double) screenWidth) * 0.7d < ((double) textWidth)) {
            return true;
        }
        return false;
    }

    /**
     * Plays the Lottie animation looped forever with images from the assets images folder; if
     * building it throws, a static banner chosen the same way replaces it. Both catch blocks do
     * the same thing, and every path ends with checkSetDefaultCard.
     */
    public final void showDoubleSuccessView() {
        try {
            LottieAnimationView animationView = new LottieAnimationView(getContext());
            this.binding.imgLayout.addView(animationView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            animationView.setImageAssetsFolder("images");
            String fileName = CommonUtil.isPaySupported() ? PAY_ANIMATION_FILE : NONPAY_ANIMATION_FILE;
            animationView.setAnimation(fileName);
            animationView.setRepeatCount(-1);
            animationView.playAnimation();
            this.binding.tvSuccessTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_stop_service_tip1);
        } catch (RuntimeException e) {
            LogC.info("RideQRCodeShowView", "show lottie runtime exception");
            ImageView imageView = new ImageView(getContext());
            this.binding.imgLayout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            String bannerUrl = CommonUtil.isPaySupported() ? TrafficCardCloudRes.rideCodeOpenSuccessPayDoubleBgUrl : TrafficCardCloudRes.rideCodeOpenSuccessNonPayDoubleBgUrl;
            WalletImageLoader.load(new WalletImageRequest(false, "RideCodeShowView_showDoubleSuccessView_img_layout", getContext(), imageView).setUrl(bannerUrl));
            this.binding.tvSuccessTip.setText(com.huawei.base.R.string.transportation_ride_code_payment_tips);
        } catch (Exception e2) {
            LogC.info("RideQRCodeShowView", "show lottie exception");
            ImageView imageView2 = new ImageView(getContext());
            this.binding.imgLayout.addView(imageView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            String bannerUrl2 = CommonUtil.isPaySupported() ? TrafficCardCloudRes.rideCodeOpenSuccessPayDoubleBgUrl : TrafficCardCloudRes.rideCodeOpenSuccessNonPayDoubleBgUrl;
            WalletImageLoader.load(new WalletImageRequest(false, "RideCodeShowView_showDoubleSuccessView_img_layout", getContext(), imageView2).setUrl(bannerUrl2));
            this.binding.tvSuccessTip.setText(com.huawei.base.R.string.transportation_ride_code_payment_tips);
        }
        checkSetDefaultCard();
    }

    /**
     * With payment or NFC support and intelligent switching off, the default-card check moves to a
     * pool thread; otherwise the panel is set from the double-click state alone.
     */
    public final void checkSetDefaultCard() {
        final boolean isDoubleSwitch = DoubleClickPowerBtnUtil.isDoubleClickEnabled(getContext());
        boolean isIntelligentSwitch = IntelligentSwitchCardUtil.isIntelligentSwitchEnabled(getContext());
        LogC.info("RideQRCodeShowView", "checkSetDefaultCard isDoubleSwitch: " + isDoubleSwitch + ", isIntelligentSwitch: " + isIntelligentSwitch);
        if ((CommonUtil.isPaySupported() || CommonUtil.isNfcSupported()) && !isIntelligentSwitch) {
            // The default card state is read off the UI thread.
            ThreadPoolFactory.executeByType(10010, "RideQRCodeShowView", "checkSetDefaultCard", () -> RideCodeShowView.this.checkDefaultCardAsync(isDoubleSwitch));
            return;
        }
        updateSwitchViews(isDoubleSwitch);
        // Double click already on means nothing is left to set, so only the success tip is shown.
        if (isDoubleSwitch) {
            this.binding.tvSuccessTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_double_click_is_opened_tip);
            return;
        }
        this.binding.tvTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_double_click_open_nonpay_tip);
        this.binding.checkBox.setChecked(true);
    }

    /**
     * Pool-thread half of checkSetDefaultCard: reads the default card here and applies the result
     * on the UI thread.
     */
    public final void checkDefaultCardAsync(boolean isDoubleSwitch) {
        final boolean isRideCodeDefault = isRideCodeDefaultCard();
        LogC.info("RideQRCodeShowView", "checkSetDefaultCard isRideCodeDefault: " + isRideCodeDefault);
        final boolean z = isDoubleSwitch;
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RideCodeShowView.this.updateDefaultCardViews(isRideCodeDefault, z);
            }
        });
    }

    /**
     * Four cases: default with double click shows only the default tip; default without double
     * click offers a ticked double-click checkbox; double click on but not default marks
     * isDefaultCardPending and offers setting the default, ticked only without payment support;
     * neither offers a ticked double-click checkbox.
     */
    public final void updateDefaultCardViews(boolean isRideCodeDefault, boolean isDoubleSwitch) {
        if (isRideCodeDefault) {
            updateSwitchViews(isDoubleSwitch);
            if (isDoubleSwitch) {
                this.binding.tvSuccessTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_is_default_tip);
                return;
            }
            this.binding.tvTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_double_click_open_tip);
            this.binding.checkBox.setChecked(true);
        } else if (isDoubleSwitch) {
            this.isDefaultCardPending = true;
            updateSwitchViews(false);
            this.binding.checkBox.setChecked(!CommonUtil.isPaySupported());
            this.binding.tvTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_set_default_tip);
        } else {
            updateSwitchViews(false);
            this.binding.tvTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_double_click_open_nonpay_tip);
            this.binding.checkBox.setChecked(true);
        }
    }

    /**
     * The checkbox row and the success tip are opposites: double click on hides the row (GONE) and
     * shows the tip (0, VISIBLE); off shows the row and hides the tip (8, GONE).
     */
    public final void updateSwitchViews(boolean isDoubleSwitch) {
        this.binding.btnKnow.setVisibility(View.VISIBLE);
        int i = 8;
        this.binding.checkLayout.setVisibility(isDoubleSwitch ? View.GONE : View.VISIBLE);
        if (isDoubleSwitch) {
            i = 0;
        }
        this.binding.tvSuccessTip.setVisibility(i);
        if (!isDoubleSwitch) {
            RideCommonUtil.adjustTextTopMargin(getContext(), this.binding.tvTip);
        }
    }

    /**
     * With payment support the default card comes from WalletTaManager and must have group type 9;
     * otherwise the card with the fixed AID supplies its own default flag, and a missing card
     * gives false.
     */
    public final boolean isRideCodeDefaultCard() {
        if (CommonUtil.isPaySupported()) {
            BaseCardInfo card = WalletTaManager.getInstance(getContext()).getDefaultCard();
            return card != null && card.getCardGroupType() == 9;
        }
        BaseCardInfo busCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(getContext(), "8210510010167111100101");
        if (busCardInfo != null) {
            return busCardInfo.isDefaultCard();
        }
        return false;
    }

    /**
     * The guide picture loads through Glide and lands in guideIcon whenever the bitmap is ready;
     * btn_open then drives login or authorization in onClick.
     */
    public void showGuideView() {
        this.binding.applySuccessLayout.setVisibility(View.GONE);
        this.binding.failedLayout.setVisibility(View.GONE);
        this.binding.qrCodeLayout.setVisibility(View.GONE);
        this.binding.loadView.setVisibility(View.GONE);
        this.binding.guideLayout.setVisibility(View.VISIBLE);
        this.binding.guideDesc.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_guide_tip4);
        this.binding.btnOpen.setText(com.huawei.wallet.transportationcard.R.string.transportation_open_account);
        this.binding.guideName.setText(this.codeInfo.getCardName());
        Glide.with(this).asBitmap().load(TrafficCardCloudRes.openRideCodeGuidePicUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                RideCodeShowView.this.binding.guideIcon.setImageDrawable(new BitmapDrawable(bitmap));
            }
        });
        this.binding.btnOpen.setOnClickListener(this);
        RideCommonUtil.reportPageEvent(getContext(), "1", "1", this.codeInfo.getIssuerId());
        reportHianalytics("1", "RideQRCodeShowView show guide view", "-2");
    }

    public void showOfflineView(RideQRCodeInfo qrcodeInfo) {
        this.binding.guideLayout.setVisibility(View.GONE);
        this.binding.loadView.setVisibility(View.GONE);
        this.binding.qrCodeLayout.setVisibility(View.GONE);
        this.binding.applySuccessLayout.setVisibility(View.GONE);
        this.binding.failedLayout.setVisibility(View.VISIBLE);
        this.binding.failedLayout.setPadding(0, 0, 0, 0);
        this.binding.failDesc.setVisibility(View.VISIBLE);
        this.binding.btnOperate.setVisibility(View.VISIBLE);
        this.binding.failTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_need_activate_tip);
        String issueName = RideCommonUtil.getIssuerName(getContext(), qrcodeInfo);
        // A non-empty issuer name is wrapped in full-width parentheses; an empty one is inserted
        // into the hint as is.
        if (!TextUtils.isEmpty(issueName)) {
            issueName = "（" + issueName + "）";
        }
        String desc = getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_active_ride_code_hint, new Object[]{issueName});
        this.binding.failDesc.setText(desc);
        // onClick compares btnOperate's text with this same string to route the tap to
        // activateRideCode.
        this.binding.btnOperate.setText(com.huawei.base.R.string.transportation_ridecode_home_activate_btn);
        this.binding.btnOperate.setOnClickListener(this);
        // Unlike the other panels, this one tolerates a null codeInfo and reports an empty issuer
        // id.
        RideCommonUtil.reportPageEvent(getContext(), "2", "4", this.codeInfo != null ? this.codeInfo.getIssuerId() : "");
        reportHianalytics("1", "RideQRCodeShowView show offline view", "-2");
    }

    /**
     * Tells the host whether the refresh control applies; only the successful callback passes
     * true.
     */
    private void showRefreshLayout(boolean isShown) {
        ShowViewListener showViewListener = this.listener;
        if (showViewListener != null) {
            showViewListener.onRefreshStateChanged(isShown);
        }
    }

    /**
     * Looks up a notice by card id and status: content with a URL shows a link button (no bottom
     * padding), content without one shows text only, and no notice or empty content shows the
     * default stop-service tip.
     */
    public void showStopServiceView() {
        this.binding.guideLayout.setVisibility(View.GONE);
        this.binding.loadView.setVisibility(View.GONE);
        this.binding.qrCodeLayout.setVisibility(View.GONE);
        this.binding.applySuccessLayout.setVisibility(View.GONE);
        this.binding.failedLayout.setVisibility(View.VISIBLE);
        this.binding.failDesc.setVisibility(View.GONE);
        this.cardNotice = RideCommonUtil.getNoticeCard(getContext(), this.codeInfo.getCardId(), String.valueOf(this.codeInfo.getStatus()));
        CardNotice cardNotice2 = this.cardNotice;
        if (cardNotice2 != null && !TextUtils.isEmpty(cardNotice2.getContent())) {
            if (TextUtils.isEmpty(this.cardNotice.getUrl())) {
                this.binding.btnOperate.setVisibility(View.GONE);
                this.binding.failTip.setText(this.cardNotice.getContent());
                this.binding.failedLayout.setPadding(0, 0, 0, this.paddingLarge);
            } else {
                this.binding.failTip.setText(this.cardNotice.getContent());
                this.binding.btnOperate.setText(com.huawei.pay.R.string.hwpay_mbe_card_link_info);
                this.binding.btnOperate.setVisibility(View.VISIBLE);
                this.binding.btnOperate.setOnClickListener(this);
                this.binding.failedLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            this.binding.btnOperate.setVisibility(View.GONE);
            this.binding.failTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ridecode_stop_service_default_tip);
            this.binding.failedLayout.setPadding(0, 0, 0, this.paddingLarge);
        }
        reportHianalytics("1", "RideQRCodeShowView show stop service: " + this.codeInfo.getStatus(), "-2");
    }

    /**
     * Leaves the closed state to the host; without a listener nothing happens.
     */
    public final void showCloseServiceView() {
        ShowViewListener showViewListener = this.listener;
        if (showViewListener != null) {
            showViewListener.onClosed();
        }
    }

    /**
     * No errorInfo yet means no dialog; without a custom button a plain tip dialog shows the
     * message, otherwise a dialog with an empty title whose button opens errorInfo's address.
     */
    public final void showFailDialog() {
        TrafficErrorInfo info = this.errorInfo;
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getCustomButton())) {
            HwDialogUtil.showTipDialog(this.activity, this.errorInfo.getMessage());
            return;
        }
        HwDialogUtil.showTitledMessageDialog(this.activity, "", this.errorInfo.getMessage(), this.errorInfo.getCustomButton(), new ApplyRideCodeFailedClickListener());
    }

    public final void reportHianalytics(String status, String msg, String errorCode) {
        // Reports only while the apply result is still due, i.e. until the first successful
        // display clears the flag.
        if (this.needReportApplyResult) {
            RideCommonUtil.reportEvent("RideCode_008", "RideCode_008001", this.codeInfo.getCardId(), status, msg, errorCode);
        }
    }

    public final void reportShowTimeCost() {
        if (this.needReportApplyResult && this.sceneInfo != null) {
            // Elapsed milliseconds since the scene started: a start time of 1000 and a current
            // time of 1850 report 850.
            String msg = "RideQRCodeShowView show_ride_code_time_consuming:" + String.valueOf(System.currentTimeMillis() - this.sceneInfo.getStartTime());
            this.sceneInfo.setCardId(this.codeInfo.getCardId());
            HianalyticsUtil.reportScene(this.sceneInfo, "0", 0, "0", msg, null);
        }
    }

    /**
     * When the sync_all_issuer_extra_delay preference is true, the cached extras for the card are
     * used right away; otherwise they are fetched from the server in the background. An empty
     * cache shows nothing.
     */
    public final void queryEntranceConfig() {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issueList;
        if (TCRemovablePreferences.getInstance(this.activity).getBoolean("sync_all_issuer_extra_delay", false)) {
            issueList = RideCommonUtil.filterIssuerExtras(WalletCardInfoDBManager.getInstance(this.activity).queryIssuerExtraList(this.codeInfo.getCardId()));
            if (!ListUtils.isEmpty(issueList)) {
                try {
                    showShowErrorLayout(new RideCodeSwitch(new JSONObject(issueList.get(0).getExtraInfo())));
                } catch (JSONException e) {
                    LogC.error("RideQRCodeShowView", "queryEntranceConfig, JSONObject exception");
                }
            }
        } else {
            LogC.info("RideQRCodeShowView", "need queryIssueExtra from server");
            queryIssuerExtraAsync();
        }
    }

    /**
     * A non-numeric code falls back to 0 before the lookup; errorInfo is replaced on every call
     * and its message, possibly empty, is returned for handleApplyFailed to judge.
     */
    public final String dealErrorCode(String errorCode, String cardId) {
        int error = 0;
        try {
            error = Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            LogC.info("RideQRCodeShowView", "dealErrorCode has NumberFormatException");
        }
        this.errorInfo = QueryErrorUtil.getErrorInfo(BaseCommonContext.getContext(), error, "1", cardId);
        return this.errorInfo.getMessage();
    }

    public void requestAccountAuth() {
        RideCommonUtil.openRideCodeItem(this.activity, this.codeInfo);
    }

    /**
     * The image is detached before the bitmap is recycled so the view no longer holds it; with
     * activity cleared, later callbacks skip all UI work.
     */
    public void releaseResources() {
        ObjectAnimator objectAnimator = this.refreshAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        this.binding.imgQrCode.setImageDrawable(null);
        Bitmap bitmap = this.qrCodeView;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.qrCodeView.recycle();
        }
        this.fragment = null;
        this.activity = null;
    }

    /**
     * True only when the QR panel is shown and a bitmap has been received.
     */
    public boolean isQrContentVisible() {
        return (this.binding).qrCodeLayout.getVisibility() == View.VISIBLE && this.qrCodeView != null;
    }

    /**
     * True whenever the failed layout is visible, which covers the failure, offline and
     * stop-service panels.
     */
    public boolean isPanelVisible() {
        return (this.binding).failedLayout.getVisibility() == View.VISIBLE;
    }

    public void setShowViewListener(ShowViewListener listener2) {
        this.listener = listener2;
    }

    /**
     * Main entry. A card with status 3, status 1 without QR info, or status 2 with QR info goes to
     * stop service; otherwise no QR info shows the guide, non-zero QR status the activation panel,
     * isApply the success panel, and the rest the QR panel. For example status 0 with QR status 0
     * and isApply false leads to showQRCodeView.
     */
    public void showView(RideCodeInfoItem codeInfo2, RideQRCodeInfo qrCodeInfo2, boolean isApply, Fragment fragment2, boolean isReportApply, HianalyticsSceneInfo scene) {
        RideCodeInfoItem rideCodeInfoItem = codeInfo2;
        if (rideCodeInfoItem == null) {
            LogC.info("RideQRCodeShowView", "current codeInfo null error");
            return;
        }
        this.codeInfo = codeInfo2;
        LogC.info("RideQRCodeShowView", "showView start cardId: " + rideCodeInfoItem.getCardId() + ", isApply: " + isApply + ", stopStatus: " + rideCodeInfoItem.getStatus());
        this.isApplying = isApply;
        this.needReportApplyResult = isReportApply;
        this.sceneInfo = scene;
        this.fragment = fragment2;
        boolean isServiceClosed = false;
        boolean isCardNotSwiped = qrCodeInfo2 == null && rideCodeInfoItem.getStatus() == 1;
        boolean isServiceSuspended = (qrCodeInfo2 == null || rideCodeInfoItem.getStatus() != 2) ? false : true;
        if (rideCodeInfoItem.getStatus() == 3) {
            isServiceClosed = true;
        }
        if (!isServiceClosed && !isCardNotSwiped && !isServiceSuspended) {
            // qrCodeInfo is cleared so late successful callbacks are ignored while the guide is
            // shown.
            if (qrCodeInfo2 == null) {
                this.qrCodeInfo = null;
                this.operateLogic.cancelApplyMessages(8);
                showGuideView();
                showRefreshLayout(false);
            } else if (qrCodeInfo2.getStatus() != 0) {
                this.operateLogic.cancelApplyMessages(8);
                showOfflineView(qrCodeInfo2);
                showRefreshLayout(false);
            } else if (isApply) {
                this.qrCodeInfo = qrCodeInfo2;
                this.operateLogic.cancelApplyMessages(8);
                showApplySuccessView();
                showRefreshLayout(false);
            } else if (this.listener == null || !this.listener.isLoading()) {
                if (qrCodeInfo2.equals(this.qrCodeInfo) && (isQrContentVisible() || this.binding.applySuccessLayout.getVisibility() == View.VISIBLE || isPanelVisible())) {
                    LogC.info("RideQRCodeShowView", "showView isShowQRCode not refresh");
                    return;
                } else {
                    this.qrCodeInfo = qrCodeInfo2;
                    showQRCodeView();
                }
            } else {
                LogC.info("RideQRCodeShowView", "showView isShowQRCode is loading");
                this.qrCodeInfo = qrCodeInfo2;
                showQRCodeView();
            }
        } else {
            // Pending apply messages of type 8 are cancelled, as in every branch except the QR
            // panel, before the stop-service panel is shown.
            this.operateLogic.cancelApplyMessages(8);
            showStopServiceView();
            showRefreshLayout(false);
        }
    }
}
