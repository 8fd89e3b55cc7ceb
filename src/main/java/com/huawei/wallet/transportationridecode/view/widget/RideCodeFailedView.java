/*
 * Shows one state at a time for a ride-code card area. The states are loading, load failure with
 * retry, location failure, unsupported city, a bind-bank-card prompt, an unfinished trip, an order
 * error, or a fare to repay. Each show method switches the sibling sections (notSupportLayout,
 * loadingView, failedLayout, repayLayout) on or off, fills the shared tip, description and single
 * action button, then makes the whole widget visible. Callers pass in the click listeners and can
 * later query which state is showing through the visibility and button-label checks. The repay
 * detail row comes from a ViewStub and is cached in public fields once inflated.
 */
package com.huawei.wallet.transportationridecode.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.databinding.RideCodeFailedBinding;
import com.huawei.wallet.transportationridecode.elder.RideCodeElderViewAdapter;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity;
import com.huawei.wallet.transportationridecode.view.base.DataBindingLayout;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * Holds no state flag of its own: the current state lives only in view visibilities and in the
 * text of btnFailed, which the query methods read back.
 */
public class RideCodeFailedView extends DataBindingLayout<RideCodeFailedBinding> {
    public static final String TAG = "RideCodeFailedView";

    /**
     * Stays null until showRepayDetailLayout inflates the stub; after that the same view is
     * reused, and its click listener is attached only at that first inflation.
     */
    public RelativeLayout repayDetailLayout;
    /**
     * Set together with repayDetailLayout from the inflated stub; may stay null if the inflated
     * layout has no such child.
     */
    public TextView repayDetailContent;

    public RideCodeFailedView(Context context) {
        super(context);
    }

    public RideCodeFailedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // The repay detail layout is inflated lazily from its stub on first use.
    private void showRepayDetailLayout(View.OnClickListener detailListener) {
        // Already-inflated case: just re-show the row, hide the line row and refresh the label,
        // without touching the stub again.
        if (repayDetailLayout != null) {
            repayDetailLayout.setVisibility(View.VISIBLE);
            binding.lineLayout.setVisibility(GONE);
            if (repayDetailContent != null) {
                repayDetailContent.setText(ResourceUtil.getStringByName("hi_wallet_view_details"));
            }
            return;
        }
        ViewStub stubView = binding.repayDetailStub.getViewStub();
        // A ViewStub is removed from its parent when inflated, and inflating it again throws
        // IllegalStateException. The parent check stops a second inflation.
        if (stubView != null && stubView.getParent() != null) {
            View view = stubView.inflate();
            if (view == null) {
                LogC.debug(TAG, "controlRepayDetailLayout view is null");
                return;
            }
            repayDetailLayout = view.findViewById(R.id.repay_detail_layout);
            repayDetailLayout.setOnClickListener(detailListener);
            String repayDetailText = ResourceUtil.getStringByName("hi_wallet_view_details");
            repayDetailContent = view.findViewById(R.id.repay_detail_content);
            if (repayDetailContent != null) {
                repayDetailContent.setText(repayDetailText);
            }
            // The detail entry replaces the bus line row that showRepayView may have just made
            // visible.
            binding.lineLayout.setVisibility(GONE);
        } else {
            LogC.debug(TAG, "controlRepayDetailLayout viewStub is null");
        }
    }


    @Override
    public int getLayout() {
        return R.layout.ride_code_failed;
    }

    @Override
    public void inflateLayout() {
        // The base inflation runs first; the adjustments below all go through binding.
        super.inflateLayout();
        // The loading view is set to non-full-screen mode so it sits inside this widget.
        if (binding.loadingView != null) {
            binding.loadingView.setFullScreen(false);
        }
        // Both the choose-city button and the shared action button get the common minimum width.
        RideCommonUtil.setButtonMinWidth(getContext(), binding.btnChoose);
        RideCommonUtil.setButtonMinWidth(getContext(), binding.btnFailed);
    }

    public final void hideRepayDetailLayout() {
        // Before the stub has ever been inflated there is nothing to hide, so every show method
        // can call this safely.
        if (repayDetailLayout == null) {
            return;
        }
        repayDetailLayout.setVisibility(View.GONE);
    }

    public boolean isBindBankCardButtonShown() {
        // Detects the bind-bank-card state by matching the button label against the same string
        // resource that showBindBankCardView sets. isShown() also requires every ancestor to be
        // visible, so a hidden failedLayout or widget yields false.
        String text = binding.btnFailed.getText().toString();
        return getContext()
            .getString(com.huawei.base.R.string.transportation_ridecode_bind_bank_card_button)
            .equals(text)
            && binding.btnFailed.isShown();
    }

    public boolean isUnfinishedTripButtonShown() {
        // Same label comparison as above, this time against the text that showIncompleteTripView
        // puts on the button.
        String text = binding.btnFailed.getText().toString();
        return getContext().getString(
                com.huawei.base.R.string.transportation_ridecode_has_unfinished_trip_dialog_positive_text)
            .equals(text)
            && binding.btnFailed.isShown();
    }


    public boolean isContentVisible() {
        // repayLayout is only made visible by showRepayView with a non-null consume record, so
        // this is true only for a repay state with an amount shown.
        return getVisibility() == VISIBLE && binding.failedLayout.getVisibility()
            == VISIBLE && binding.repayLayout.getVisibility() == VISIBLE;
    }

    public boolean isWidgetVisible() {
        return getVisibility() == VISIBLE;
    }

    public boolean isLoadingViewVisible() {
        // True for both the spinner and the failed/retry mode, because showFailedView also makes
        // loadingView visible.
        return getVisibility() == VISIBLE && binding.loadingView.getVisibility() == VISIBLE;
    }

    public boolean isLoading() {
        // Unlike isLoadingViewVisible, this asks the loading view itself, so the failed/retry mode
        // reports false.
        return getVisibility() == VISIBLE && binding.loadingView.isLoading();
    }

    @HAInstrumented
    public final void onChooseCityClicked(View view) {
        // Repeated clicks within the guard window are dropped, but the instrumentation call still
        // runs so every click is recorded.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The analytics event is sent only for clicks that pass the guard, before the chooser
        // opens.
        NfcHianalyticsUtil.reportEventWithCommonFields(getContext(),
                "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_GO", null, null);

        Intent intent = new SafeIntent(new Intent());
        // The chooser activity is targeted explicitly by package and class name rather than by an
        // action.
        intent.setClassName("com.huawei.wallet", RideCodeChooseActivity.class.getName());
        SafeStartRideActivityUtil.startActivity(getContext(), intent);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onSupportCityClicked(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", RideCodeChooseActivity.class.getName());
        SafeStartRideActivityUtil.startActivity(getContext(), intent);
        ViewClickInstrumentation.clickOnView(view);
    }

    public void showBindBankCardView(View.OnClickListener bindBankCardListener, String desc) {
        LogC.info(TAG, "showBindBankCard -> true");
        binding.notSupportLayout.setVisibility(GONE);
        binding.loadingView.setVisibility(GONE);
        binding.failedLayout.setVisibility(VISIBLE);
        binding.repayLayout.setVisibility(GONE);
        binding.tvFailedTip.setText(com.huawei.base.R.string.transportation_ride_code_need_bind_bankcard);
        // Uses the caller's description when given; a null or empty desc falls back to the default
        // bind-card tip.
        if (TextUtils.isEmpty(desc)) {
            binding.tvFailedDesc.setText(com.huawei.base.R.string.transportation_ride_code_need_bind_bankcard_tip);
        } else {
            binding.tvFailedDesc.setText(desc);
        }
        binding.tvFailedDesc.setVisibility(VISIBLE);
        binding.btnFailed.setText(com.huawei.base.R.string.transportation_ridecode_bind_bank_card_button);
        binding.btnFailed.setOnClickListener(bindBankCardListener);
        // A null listener leaves the button visible but disabled, so the prompt still shows
        // without an action.
        binding.btnFailed.setEnabled(bindBankCardListener != null);
        binding.btnFailed.setVisibility(VISIBLE);
        hideRepayDetailLayout();
        setVisibility(VISIBLE);
    }

    public void showIncompleteTripView(RideCodeInfoItem tripInfoItem,
            RideCodeInfoItem currentRideCodeInfoItem, RideCodeTripInfo tripInfo,
            View.OnClickListener continueTripListener) {
        LogC.info(TAG, "showIncompleteTrip -> true");
        binding.loadingView.setVisibility(GONE);
        binding.notSupportLayout.setVisibility(GONE);
        binding.failedLayout.setVisibility(VISIBLE);
        binding.repayLayout.setVisibility(GONE);
        binding.btnFailed
            .setText(com.huawei.base.R.string.transportation_ridecode_has_unfinished_trip_dialog_positive_text);
        binding.btnFailed.setOnClickListener(continueTripListener);
        binding.btnFailed.setEnabled(true);
        binding.btnFailed.setVisibility(VISIBLE);
        // The description appears only when trip info exists and is filled with its claim time
        // limit. Without trip info the description row is hidden.
        if (tripInfo != null) {
            binding.tvFailedDesc.setVisibility(VISIBLE);
            binding.tvFailedDesc.setText(getContext().getString(
                    com.huawei.base.R.string.transportation_ride_code_incomplete_trip_desc,
                    tripInfo.getClaimTimeLimit()));
        } else {
            binding.tvFailedDesc.setVisibility(GONE);
        }
        binding.tvFailedTip.setText(com.huawei.base.R.string.transportation_ridecode_has_unfinished_trip_tip);
        // Hides a repay detail row left over from an earlier repay state.
        hideRepayDetailLayout();
        setVisibility(VISIBLE);
    }

    public void showLoadingView(boolean isMaxViewHeight) {
        LogC.info(TAG, "showLoadingView -> true");
        binding.notSupportLayout.setVisibility(GONE);
        binding.failedLayout.setVisibility(GONE);
        binding.loadingView.setVisibility(VISIBLE);
        // The cast needs loadingView's parent to be a FrameLayout; any other parent type throws
        // ClassCastException here.
        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) binding.loadingView.getLayoutParams();
        // With isMaxViewHeight the spinner is pushed down by the dp48 dimension; otherwise it sits
        // at the top with a margin of 0.
        lp.topMargin = isMaxViewHeight
                ? getContext().getResources().getDimensionPixelSize(
                com.huawei.wallet.transportationcard.R.dimen.dp48) : 0;
        binding.loadingView.setLayoutParams(lp);
        // repayLayout and the repay detail row are not touched here; only the sections above are
        // switched.
        binding.loadingView.showLoading();
        setVisibility(VISIBLE);
    }

    public void showLocationFailedView() {
        LogC.info(TAG, "showLocationFailedView -> true");
        binding.notSupportLayout.setVisibility(GONE);
        binding.loadingView.setVisibility(GONE);
        binding.failedLayout.setVisibility(VISIBLE);
        binding.tvFailedTip.setText(
                com.huawei.wallet.transportationcard.R.string.transportation_ride_code_location_failed);
        binding.tvFailedDesc.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_location_failed_desc);
        binding.tvFailedDesc.setVisibility(VISIBLE);
        // The action button is reused for "choose city" and routed to onChooseCityClicked,
        // replacing any earlier listener.
        binding.btnFailed.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_choose_city);
        binding.btnFailed.setVisibility(VISIBLE);
        binding.btnFailed.setOnClickListener(this::onChooseCityClicked);
        binding.btnFailed.setEnabled(true);
        // Clears repay content that an earlier showRepayView may have left visible.
        binding.repayLayout.setVisibility(GONE);
        hideRepayDetailLayout();
        setVisibility(VISIBLE);
    }

    public void showFailedView(View.OnClickListener retryClickListener) {
        LogC.info(TAG, "showFailedView -> true");
        binding.notSupportLayout.setVisibility(GONE);
        // Failure is shown inside loadingView itself; failedLayout is hidden, so isContentVisible
        // reports false.
        binding.failedLayout.setVisibility(GONE);
        binding.loadingView.setVisibility(VISIBLE);
        binding.loadingView.showFailed();
        // The caller's listener becomes the retry action of the loading view rather than of
        // btnFailed.
        binding.loadingView.setLoadingListener(retryClickListener);
        setVisibility(VISIBLE);
    }

    public void showNotSupportView() {
        LogC.info(TAG, "showNotSupportView -> true");
        // The elder-mode button style is applied before the layout becomes visible.
        RideCodeElderViewAdapter.applyChooseButtonStyle(binding.notSupportLayout);
        binding.failedLayout.setVisibility(GONE);
        binding.loadingView.setVisibility(GONE);
        binding.notSupportLayout.setVisibility(VISIBLE);
        binding.tvNotSupportTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_not_support);
        binding.btnChoose.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_choose_support_city);
        // The guide picture is fetched asynchronously as a bitmap. The widget is shown at once,
        // and the background is replaced only when the load succeeds; on failure it stays
        // unchanged.
        Glide.with(this)
                .asBitmap()
                .load(TrafficCardCloudRes.openRideCodeGuidePicUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                            Transition<? super Bitmap> transition) {
                        binding.imgNotSupport.setBackground(new BitmapDrawable(resource));
                    }
                });
        binding.btnChoose.setOnClickListener(this::onSupportCityClicked);
        setVisibility(VISIBLE);
    }

    public void showOrderErrorView() {
        LogC.info(TAG, "showOrderErrorView -> true");
        binding.notSupportLayout.setVisibility(GONE);
        binding.loadingView.setVisibility(GONE);
        binding.failedLayout.setVisibility(VISIBLE);
        binding.tvFailedTip.setText(com.huawei.base.R.string.transportation_ride_code_order_error_tip);
        binding.tvFailedDesc.setText(com.huawei.base.R.string.transportation_ride_code_order_error_desc);
        binding.tvFailedDesc.setVisibility(VISIBLE);
        // The order-error state offers no action, so the shared button is hidden.
        binding.btnFailed.setVisibility(GONE);
        binding.repayLayout.setVisibility(GONE);
        hideRepayDetailLayout();
        setVisibility(VISIBLE);
    }

    public void showRepayView(RideCodeInfoItem currentRideCodeInfoItem,
            RideCodeInfoItem repayInfoItem, RideCodeConsumeRecordItem consumeRecordItem,
            View.OnClickListener detailListener) {
        LogC.info(TAG, "showRepayView -> true");
        binding.notSupportLayout.setVisibility(GONE);
        binding.loadingView.setVisibility(GONE);
        binding.failedLayout.setVisibility(VISIBLE);
        // Without a consume record only the tip and the button are shown; the amount, line and
        // detail rows stay hidden.
        if (consumeRecordItem != null) {
            binding.tvRepayMoneyTip.setText(com.huawei.base.R.string.transportation_ridecode_repay_amount);
            binding.tvLineTip.setText(com.huawei.base.R.string.transportation_ridecode_bus_line);
            binding.repayLayout.setVisibility(VISIBLE);
            // The amount is prefixed with the yen sign and a space, followed by the helper's
            // formatting of the record's transaction amount.
            binding.tvRepayMoney.setText("\u00a5 " + TransportMoneyUtil.getInstance()
                    .formatAmount(consumeRecordItem.getTransAmount()));
            // The line row needs both station names. For example, in "A" and out "B" give "A - B",
            // while a missing out station hides the row and clears its text.
            if (TextUtils.isEmpty(consumeRecordItem.getInStationName()) || TextUtils.isEmpty(
                    consumeRecordItem.getOutStationName())) {
                binding.lineLayout.setVisibility(GONE);
                binding.tvLineDetail.setText("");
            } else {
                binding.lineLayout.setVisibility(VISIBLE);
                binding.tvLineDetail.setText(
                        consumeRecordItem.getInStationName() + " - " + consumeRecordItem
                                .getOutStationName());
            }
            // Showing the detail row hides lineLayout again, so the station text set above ends up
            // hidden whenever a record is present.
            showRepayDetailLayout(detailListener);
        } else {
            binding.repayLayout.setVisibility(GONE);
        }
        binding.btnFailed
            .setText(com.huawei.base.R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text);
        binding.btnFailed.setVisibility(VISIBLE);
        // The action button and the detail row share detailListener, so both lead to the same
        // handler.
        binding.btnFailed.setOnClickListener(detailListener);
        binding.btnFailed.setEnabled(true);
        binding.tvFailedDesc.setVisibility(GONE);
        // A repay item other than the current card gets a tip naming that card; a null repay item,
        // or one equal to the current card, gets the generic repay tip.
        if (repayInfoItem != null && !repayInfoItem.equals(currentRideCodeInfoItem)) {
            binding.tvFailedTip.setText(getContext().getString(
                    com.huawei.base.R.string.transportation_ride_code_other_need_repay_tip,
                    repayInfoItem.getCardName()));
        } else {
            binding.tvFailedTip.setText(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_need_repay_tip);
        }
        setVisibility(VISIBLE);
    }
}
