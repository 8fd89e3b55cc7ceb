/*
 * A LinearLayout that shows a ride QR code in one of several panels: loading, the code with its
 * refresh row, a notice panel with a button, an apply-failed tip, and an open-account guide.
 * Methods such as showQrCode, showLoading, showApplyFailed, showNeedActivate, showGuideView,
 * showStopServiceTip and showCodeMessage each make one panel visible and hide the other four. On
 * an apply failure, error info is fetched on a pool thread into mErrorInfo, and the tip is then
 * set back on the UI thread. The same map later feeds showErrorDialog and its custom-URL button.
 * An error banner is inflated lazily from a ViewStub, and an infinitely spinning refresh icon is
 * stopped by its update listener at a full turn.
 */
package com.huawei.wallet.ridecode;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.model.RideCodeSwitch;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.util.Router;
import com.huawei.oto.server.ServerConstant;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.RideCodeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class SwipeSuccessCodeView extends LinearLayout {

    public static final String TAG = "SwipeSuccessCodeView";

    public LinearLayout mApplyFailedLayout;

    /**
     * Replaced as a whole by loadErrorInfo on a pool thread. It is read on the UI thread by
     * updateFailTip, shouldEllipsizeFailTip, showErrorDialog and ApplyRideCodeFailedClickListener,
     * so those see whatever the last lookup stored.
     */
    public Map<String, String> mErrorInfo = new HashMap<>();

    /**
     * Recreated together with mObjectAnimator in initAnimator, so the stop flag always belongs to
     * the animator currently in use.
     */
    public AnimatorListener mAnimatorListener;

    public LinearLayout mLoadingLayout;

    public RelativeLayout mFailedLayout;

    public ObjectAnimator mObjectAnimator;

    public ImageView mImageViewRefresh;

    public ImageView mQrFailImage;

    public ImageView mImageViewQrCode;

    public LinearLayout mSuccessLayout;

    public ViewStub mViewStub;

    public RelativeLayout mErrorLayout;

    public RelativeLayout mGuideLayout;

    public ImageView mAlertIcon;

    public ImageView mGuideImage;

    public Button mCliBtnGuideOpenMRt;

    public HwTextView mGuideTip;

    /**
     * Appended to ServerConstant.getBaseUrl() in showGuideView to build the guide image URL.
     */
    public static final String GUIDE_PIC_PATH =
            "/TransportationCard/cloudRes/home/open_ride_code_guide_pic.png";

    /**
     * Used by AnimatorListener as the modulus that detects a completed turn.
     */
    public static final int ROTATION_DEGREES = 360;

    /**
     * Event name reported with the card id each time the lazily inflated error banner is clicked.
     */
    public static final String CLICK_ERROR_LAYOUT_EVENT = "click ride code error layout";

    public TextView mTextFailTip;

    public TextView mFailTipViewMore;

    public TextView mTextViewTip;

    public TextView mTextViewApplyDesc;

    public Button mCliBtnApplyFailed;

    public LinearLayout mLlRefreshView;

    /**
     * These keys are looked up in mErrorInfo: the suggestion is the fail tip and dialog message,
     * the custom button is the dialog's positive label, and the custom URL is opened by that
     * button.
     */
    public static final String ERROR_SUGGEST_KEY = "error_suggest_new";

    public static final String ERROR_CUSTOM_BUTTON_KEY = "error_custom_button";

    public static final String ERROR_CUSTOM_URL_KEY = "error_custom_url";

    public boolean mStopRefresh;

    public SwipeSuccessCodeView(Context context) {
        super(context);
        initViews(context);
        // initAnimator must run after initViews, because the animator targets mImageViewRefresh,
        // which is only assigned once the layout is inflated.
        initAnimator();
    }

    public SwipeSuccessCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initAnimator();
    }

    /**
     * Inflates the layout with this view as the root, then caches every child that the show
     * methods toggle. Both action buttons get the same minimum width.
     */
    public final void initViews(Context context) {
        inflate(context, R.layout.view_swipe_card_ride_code_success, this);
        mViewStub = findViewById(R.id.vs_error_layout);
        mSuccessLayout = findViewById(R.id.success_layout);
        mFailedLayout = findViewById(R.id.failed_layout);
        mAlertIcon = findViewById(R.id.img_failed_icon);
        mGuideLayout = findViewById(R.id.guide_layout);
        mGuideImage = findViewById(R.id.img_guide);
        mCliBtnGuideOpenMRt = findViewById(R.id.guide_btn);
        mGuideTip = findViewById(R.id.guide_tip);
        mApplyFailedLayout = findViewById(R.id.apply_failed_layout);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mTextViewTip = findViewById(R.id.failed_tip);
        mFailTipViewMore = findViewById(R.id.fail_tip_view_more);
        mTextViewApplyDesc = findViewById(R.id.failed_desc);
        mCliBtnApplyFailed = findViewById(R.id.failed_btn);
        mTextFailTip = findViewById(R.id.fail_tip);
        mQrFailImage = findViewById(R.id.img_qr_fail);
        mLlRefreshView = findViewById(R.id.ll_refresh_qr_code);
        mImageViewRefresh = findViewById(R.id.iv_refresh);
        mImageViewQrCode = findViewById(R.id.img_qr_code);
        RideCodeUtil.setButtonMinWidth(getContext(), mCliBtnApplyFailed);
        RideCodeUtil.setButtonMinWidth(getContext(), mCliBtnGuideOpenMRt);
    }

    public final void initAnimator() {
        mAnimatorListener = new AnimatorListener();
        // Rotates from 0 to 360 degrees every 500 ms and repeats forever, so it ends only through
        // AnimatorListener's cancel or onDetachedFromWindow.
        mObjectAnimator = ObjectAnimator.ofFloat(mImageViewRefresh, "rotation", 0, 360F);
        mObjectAnimator.setDuration(500L);
        mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator.addUpdateListener(mAnimatorListener);
    }

    /**
     * Retints the refresh icon on each call. The bitmap then belongs to this view:
     * onDetachedFromWindow recycles it, so the caller must not draw it elsewhere afterwards.
     */
    public void showQrCode(Bitmap bitmap) {
        mImageViewQrCode.setImageBitmap(bitmap);
        setRefreshIcon();
        mSuccessLayout.setVisibility(VISIBLE);
        mFailedLayout.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mGuideLayout.setVisibility(GONE);
        mApplyFailedLayout.setVisibility(GONE);
    }

    public void showLoading() {
        mLoadingLayout.setVisibility(VISIBLE);
        mSuccessLayout.setVisibility(GONE);
        mFailedLayout.setVisibility(GONE);
        mApplyFailedLayout.setVisibility(GONE);
        mGuideLayout.setVisibility(GONE);
    }

    public void showApplyFailed(String errorCode, final String errorMsg) {
        mSuccessLayout.setVisibility(GONE);
        mFailedLayout.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mGuideLayout.setVisibility(GONE);
        mApplyFailedLayout.setVisibility(VISIBLE);
        // An unparsable code falls back to 0; for example, "E12" is logged and looked up as 0,
        // while "1203" becomes 1203.
        int errorCodeInt = 0;
        try {
            errorCodeInt = Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            LogC.info(TAG, "rideCodeApplyErrorCode has NumberFormatException");
        }
        final int errorCodePa = errorCodeInt;
        // The lookup runs off the UI thread. Until it completes, the apply-failed panel shows
        // whatever tip text it already had.
        ThreadPoolFactory.executeByType(10010, TAG, "showApplyFailed", () -> loadErrorInfo(errorCodePa, errorMsg));
    }

    /**
     * Runs on the pool thread started by showApplyFailed and overwrites mErrorInfo before the
     * context check. The tip update is then posted to the UI thread because it touches views.
     */
    public final void loadErrorInfo(int errorCode, String errorMsg) {
        mErrorInfo = Router.getTransportationCardManager(BaseCommonContext.getContext())
                .getQueryErrorInfo(BaseCommonContext.getContext(), errorCode, "1", errorMsg);
        if (getContext() == null) {
            LogC.info(TAG, "showApplyFailed getContext() == null");
            return;
        }
        UIUtil.runOnUiThread(() -> updateFailTip());
    }

    public final void updateFailTip() {
        // With no usable suggestion, the tip depends on connectivity: a network-error string when
        // offline, otherwise a generic QR-failure string.
        if (mErrorInfo.isEmpty() || TextUtils.isEmpty(mErrorInfo.get(ERROR_SUGGEST_KEY))) {
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                mTextFailTip.setText(getResources()
                        .getString(ResourceUtil.getStringId(getContext(), "huaweipay_network_error")));
            } else {
                mTextFailTip.setText(getResources().getString(
                        ResourceUtil.getStringId(getContext(), "transportation_ride_code_qr_fail_tip1")));
            }
        } else {
            setFailShowStyle(mErrorInfo.get(ERROR_SUGGEST_KEY));
        }
        // Only sets the abnormal icon when the image is still empty; see setAbnormalIcon.
        setAbnormalIcon(mQrFailImage);
    }

    private void setFailShowStyle(String errorSuggest) {
        // The width of the whole suggestion is measured on one line with the tip's own paint, so
        // it can be compared with the screen width before any wrapping.
        int textWidth = (int) mTextFailTip.getPaint().measureText(errorSuggest);
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        mTextFailTip.setText(errorSuggest);
        // When the check passes, the tip is cut to one line with an ellipsis and a view-details
        // link is shown. That link shares the click listener set in setOnItemClickListener.
        if (shouldEllipsizeFailTip(screenWidth, textWidth)) {
            mTextFailTip.setMaxLines(1);
            mTextFailTip.setEllipsize(TextUtils.TruncateAt.END);
            String viewMore = ResourceUtil.getStringByName("hi_wallet_view_details");
            mFailTipViewMore.setText(viewMore);
            mFailTipViewMore.setVisibility(VISIBLE);
        }
        mApplyFailedLayout.setVisibility(VISIBLE);
    }

    /**
     * Always ellipsizes when a custom button label exists. Otherwise it ellipsizes only when the
     * text is wider than 70% of the screen: on a 1080 px screen the limit is 756, so 800 px of
     * text is cut and 700 px is not.
     */
    public final boolean shouldEllipsizeFailTip(int screenWidth, int textWidth) {
        return TextUtils.isEmpty(mErrorInfo.get(ERROR_CUSTOM_BUTTON_KEY)) ? (screenWidth * 0.7d) < textWidth : true;
    }

    public final void setRefreshIcon() {
        Drawable refreshImg = getResources().getDrawable(
                ResourceUtil.getDrawableId(getContext(),
                        "ic_bus_code_refresh_white"));
        // The drawable lookup can fail by name; in that case the icon keeps its current image and
        // no tint is applied.
        if (refreshImg == null) {
            LogC.info(TAG, "getRefreshImg Error");
            return;
        }
        // The drawable is wrapped before tinting so the tint goes through DrawableCompat on every
        // API level.
        Drawable wrappedDrawable = DrawableCompat.wrap(refreshImg);
        DrawableCompat.setTint(wrappedDrawable,
                ContextCompat.getColor(getContext(), R.color.ride_code_color_secondary)
        );
        mImageViewRefresh.setImageDrawable(wrappedDrawable);
    }

    public void showNeedActivate(String rideCardNo) {
        mSuccessLayout.setVisibility(GONE);
        mApplyFailedLayout.setVisibility(GONE);
        mGuideLayout.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mFailedLayout.setVisibility(VISIBLE);
        // Resets any bottom padding that showStopServiceTip may have left on the shared failed
        // panel.
        mFailedLayout.setPadding(0, 0, 0, 0);
        String activateTip = getContext().getString(R.string.transportation_ride_code_need_activated);
        mTextViewTip.setText(activateTip);
        // A non-empty card number is wrapped in full-width parentheses, so "1234" becomes
        // "（1234）". A null or empty number becomes "", and "" is also the fallback for the whole
        // hint.
        String tip = ResourceUtil.getFormattedStringOrDefault(
                "transportation_active_ride_code_hint", "",
                TextUtils.isEmpty(rideCardNo) ? ""
                        : "（" + rideCardNo + "）"
        );
        mTextViewApplyDesc.setText(tip);
        mTextViewApplyDesc.setVisibility(VISIBLE);
        String activeUrl = getContext().getString(R.string.transportation_ridecode_home_activate_btn);
        mCliBtnApplyFailed.setText(activeUrl);
        mCliBtnApplyFailed.setVisibility(VISIBLE);
        setAbnormalIcon(mAlertIcon);
    }

    /**
     * Sets the icon at most once. A null view, or one that already has a drawable, is left
     * untouched, so repeated state changes do not reload it.
     */
    public final void setAbnormalIcon(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (imageView.getDrawable() != null) {
            return;
        }
        Drawable refreshImg = getResources()
                .getDrawable(ResourceUtil.getDrawableId(getContext(), "ic_abnormal"));
        if (refreshImg != null) {
            imageView.setImageDrawable(refreshImg);
        }
    }

    public void showGuideView(String tip) {
        mSuccessLayout.setVisibility(GONE);
        mApplyFailedLayout.setVisibility(GONE);
        mFailedLayout.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mGuideLayout.setVisibility(VISIBLE);
        mCliBtnGuideOpenMRt.setText(
                ResourceUtil.getStringId(getContext(), "transportation_open_account"));
        mGuideTip.setText(tip);
        // The guide picture is loaded asynchronously into mGuideImage, so the panel can appear
        // before the image arrives.
        WalletImageRequest guideLoadRequest = new WalletImageRequest(true,
                "SwipeSuccessCodeView_showGuideView", getContext(), mGuideImage)
                .setUrl(ServerConstant.getBaseUrl() + GUIDE_PIC_PATH);
        WalletImageLoader.loadImage(guideLoadRequest);
    }

    public void showStopServiceTip(RideCodeInfoItem rideCodeInfoItem) {
        mSuccessLayout.setVisibility(GONE);
        mApplyFailedLayout.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mGuideLayout.setVisibility(GONE);
        mFailedLayout.setVisibility(VISIBLE);
        mTextViewApplyDesc.setVisibility(GONE);
        CardNotice cardNotice = Router.getTransportationRideCodeManager(getContext())
                .getRideCodeNoticeInfo(getContext(), rideCodeInfoItem);
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_margin_12dp);
        // Three outcomes are possible. A notice with content and a link shows the text and a link
        // button with no padding. A notice with content but no link hides the button and adds
        // bottom padding. No notice, or an empty one, shows a default stop-service tip with that
        // padding.
        if (cardNotice != null && !TextUtils.isEmpty(cardNotice.getContent())) {
            if (TextUtils.isEmpty(cardNotice.getClickUrl())) {
                mCliBtnApplyFailed.setVisibility(GONE);
                mTextViewTip.setText(cardNotice.getContent());
                mFailedLayout.setPadding(0, 0, 0, bottomMargin);
            } else {
                mTextViewTip.setText(cardNotice.getContent());
                mCliBtnApplyFailed.setText(
                        ResourceUtil.getStringId(getContext(), "hwpay_mbe_card_link_info"));
                mCliBtnApplyFailed.setVisibility(VISIBLE);
                mFailedLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            mCliBtnApplyFailed.setVisibility(GONE);
            mTextViewTip.setText(
                    ResourceUtil.getStringId(getContext(), "transportation_ridecode_stop_service_default_tip"));
            mFailedLayout.setPadding(0, 0, 0, bottomMargin);
        }
        setAbnormalIcon(mAlertIcon);
    }

    public void showErrorButton(final Context context, final RideCodeInfoItem rideCodeInfoItem,
        final RideCodeSwitch rideCodeSwitch) {
        // After the first successful inflation, later calls only re-show the banner. The click
        // handler keeps the item and switch passed on that first call.
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(VISIBLE);
            return;
        }
        // A ViewStub loses its parent once inflated. A stub with no parent here means inflation
        // already ran but the root view was not found, so nothing can be shown.
        if (mViewStub == null || mViewStub.getParent() == null) {
            LogC.warn(TAG, "showErrorBtn viewStub is null");
            return;
        }
        int layoutId = ResourceUtil.getLayoutId(context, "ride_code_error_layout");
        // ResourceUtil lookups return 0 when the name is missing, and inflating with id 0 would
        // fail.
        if (layoutId == 0) {
            LogC.warn(TAG, "showErrorBtn layout is null");
            return;
        }
        mViewStub.setLayoutResource(layoutId);
        View errorView = mViewStub.inflate();
        if (errorView == null) {
            LogC.warn(TAG, "showErrorBtn view is null");
            return;
        }
        mErrorLayout = errorView.findViewById(ResourceUtil.getViewId(context, "ride_code_error_root"));
        if (mErrorLayout == null) {
            LogC.warn(TAG, "showErrorBtn rideCodeErrorLayout is null");
            return;
        }
        // A non-blank switch URL jumps through RideCodeUtil.jumpToRideCodeSwitch. Otherwise the
        // switch's H5 URL opens in a web view.
        mErrorLayout.setOnClickListener(v -> {
            RideCodeUtil.reportRideCodeEvent(rideCodeInfoItem.getCardId(), CLICK_ERROR_LAYOUT_EVENT);
            if (!StringUtil.isEmpty(rideCodeSwitch.getUrl(), true)) {
                RideCodeUtil.jumpToRideCodeSwitch(rideCodeInfoItem, rideCodeSwitch);
            } else {
                RideCodeUtil.openWebView(context, rideCodeSwitch.getH5Url());
            }
            ViewClickInstrumentation.clickOnView(v);
        });
        setErrorLayoutBackground(context);
        TextView contentView = errorView.findViewById(ResourceUtil.getViewId(context, "ride_code_error_content"));
        if (contentView != null) {
            contentView.setText(rideCodeSwitch.getLabel());
        }
    }

    /**
     * Recolors the banner's shape background to a theme color. It expects the banner background to
     * be a GradientDrawable and skips the step when there is no background.
     */
    public final void setErrorLayoutBackground(Context context) {
        if (mErrorLayout == null || context == null) {
            return;
        }
        Drawable background = mErrorLayout.getBackground();
        if (background == null) {
            return;
        }
        GradientDrawable gd = (GradientDrawable) background;
        int colorId = ResourceUtil.getColorId(context, "black5unalpha");
        gd.setColor(context.getResources().getColor(colorId));
    }

    /**
     * Loading is shown on top of any non-success state, but is hidden whenever the QR code itself
     * is visible.
     */
    public void toggleLoading() {
        if (mSuccessLayout.getVisibility() == VISIBLE) {
            mLoadingLayout.setVisibility(GONE);
        } else {
            mLoadingLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Clearing the stop flag first means that calling this during a pending stop keeps a running
     * spin going. A new animator and listener are built only when nothing is running.
     */
    public void startRefreshAnimation() {
        mStopRefresh = false;
        mAnimatorListener.setStopRequested(false);
        if (mObjectAnimator == null || !mObjectAnimator.isRunning()) {
            LogC.info(TAG, "anim start");
            initAnimator();
            mObjectAnimator.start();
        }
    }

    /**
     * Does not cancel right away. The listener cancels at the next frame whose angle truncates to
     * a multiple of 360, so the icon stops upright, at most about one 500 ms turn later.
     */
    public void stopRefreshAnimation() {
        mStopRefresh = true;
        mAnimatorListener.setStopRequested(true);
        LogC.info(TAG, "anim need stop");
    }

    public void hideErrorLayout() {
        if (mErrorLayout == null) {
            return;
        }
        mErrorLayout.setVisibility(GONE);
    }

    /**
     * One listener serves all six clickable views, so the caller must tell them apart by the
     * clicked view.
     */
    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        mLlRefreshView.setOnClickListener(onClickListener);
        mImageViewQrCode.setOnClickListener(onClickListener);
        mApplyFailedLayout.setOnClickListener(onClickListener);
        mCliBtnApplyFailed.setOnClickListener(onClickListener);
        mCliBtnGuideOpenMRt.setOnClickListener(onClickListener);
        mFailTipViewMore.setOnClickListener(onClickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Router.getTransportationRideCodeManager(getContext())
                .rideCodeRemoveMsg(getContext(), 8);
        // Cancelling keeps the infinite animator from running while the view is off screen.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        // The QR bitmap is recycled and the drawable cleared, so the ImageView never tries to draw
        // a recycled bitmap. This relies on the code image having been set as a bitmap, as
        // showQrCode does.
        if (mImageViewQrCode != null && mImageViewQrCode.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) mImageViewQrCode.getDrawable()).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            mImageViewQrCode.setImageDrawable(null);
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it. It shows the stored suggestion as its
     * message, and adds a positive button only when mErrorInfo has a non-blank custom button
     * label.
     */
    public void showErrorDialog(Context context) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setMessage(mErrorInfo.get(ERROR_SUGGEST_KEY));
        dlg.setNegativeButton(context.getString(com.huawei.nfc.R.string.nfc_cancel),
                new DialogDismiss());
        if (!StringUtil.isEmpty(
                mErrorInfo.get(ERROR_CUSTOM_BUTTON_KEY), true)) {
            dlg.setPositiveButton(
                    mErrorInfo.get(ERROR_CUSTOM_BUTTON_KEY), new ApplyRideCodeFailedClickListener());
        }
        dlg.show();
    }

    /**
     * Cancels the infinite rotation once a stop is requested and the icon is back at a full turn.
     */
    public static class AnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * Set from start/stopRefreshAnimation and read on every animation frame.
         */
        public boolean stopRequested;

        private AnimatorListener() {
        }

        public void setStopRequested(boolean stopRequested) {
            this.stopRequested = stopRequested;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // ofFloat produces Float values; any other type is ignored rather than cast.
            if (!(animation.getAnimatedValue() instanceof Float)) {
                return;
            }
            Float value = (Float) animation.getAnimatedValue();
            // The value is truncated to an int. For example, 359.8 becomes 359 and the spin
            // continues, while 360.0, or 0.4 just after a repeat, becomes a multiple of 360 and
            // the spin is cancelled.
            if (stopRequested
                    && (int) (float) value % ROTATION_DEGREES == 0) {
                LogC.info(TAG, "must stop");
                animation.cancel();
            }
        }
    }

    /**
     * Dismisses the dialog, then reports the click to the analytics instrumentation.
     */
    public static class DialogDismiss implements DialogInterface.OnClickListener {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * An inner class, so it reads mErrorInfo and the view's context at click time rather than when
     * the dialog was built.
     */
    public class ApplyRideCodeFailedClickListener implements DialogInterface.OnClickListener {
        private ApplyRideCodeFailedClickListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            // The custom URL is opened in the wallet web view with back navigation on and sharing
            // off.
            String customUrl = mErrorInfo.get(ERROR_CUSTOM_URL_KEY);
            WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
            webViewIntentData.setUrl(customUrl);
            webViewIntentData.setCanGoBack(true);
            webViewIntentData.setShareEnable(false);
            WalletWebViewActivity.launchWalletWebView(getContext(), webViewIntentData);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Same behavior as showQrCode, including ownership of the bitmap.
     */
    public void showQrBitmap(Bitmap bitmap) {
        showQrCode(bitmap);
    }

    /**
     * Leaves only the success layout (the QR code and its refresh row) visible.
     */
    public void showCodeSuccess() {
        mSuccessLayout.setVisibility(VISIBLE);
        mFailedLayout.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mGuideLayout.setVisibility(GONE);
        mApplyFailedLayout.setVisibility(GONE);
    }

    /**
     * The code is shown and its text is read out for accessibility.
     */
    public void showCodeText(String text) {
        showCodeSuccess();
        mImageViewQrCode.setContentDescription(text);
    }

    /**
     * A message in place of the code: the tip and, when given, a description under it.
     */
    public void showCodeMessage(String tip, String desc) {
        mSuccessLayout.setVisibility(GONE);
        mApplyFailedLayout.setVisibility(GONE);
        mGuideLayout.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mFailedLayout.setVisibility(VISIBLE);
        mTextViewTip.setText(tip);
        mTextViewApplyDesc.setText(desc);
        mTextViewApplyDesc.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
        mCliBtnApplyFailed.setVisibility(GONE);
        setAbnormalIcon(mAlertIcon);
    }

    /**
     * Only changes the accessibility description of the code image; the visible panel stays the
     * same.
     */
    public void showCardName(String cardName) {
        mImageViewQrCode.setContentDescription(cardName);
    }

    /**
     * With no ride code the loading state stays; otherwise the code shows under the card's name.
     */
    public void showCodeInfo(RideCodeInfoItem rideCodeInfoItem) {
        if (rideCodeInfoItem == null) {
            showLoading();
            return;
        }
        showCardName(rideCodeInfoItem.getCardName());
        showCodeSuccess();
    }

    /**
     * Only starts the spinning refresh icon; this method changes nothing else about the shown
     * code.
     */
    public void refreshCode(Context context) {
        startRefreshAnimation();
    }

    /** The refresh row sits under the code; it is hidden while the payment area is closed. */
    public void hidePaymentView() {
        mLlRefreshView.setVisibility(GONE);
    }

    /**
     * Brings back the refresh row hidden by hidePaymentView, then shows loading or the code
     * depending on whether an item was passed.
     */
    public void showPaymentView(Context context, RideCodeInfoItem rideCodeInfoItem, RideCodeSwitch rideCodeSwitch) {
        mLlRefreshView.setVisibility(VISIBLE);
        showCodeInfo(rideCodeInfoItem);
    }
}
