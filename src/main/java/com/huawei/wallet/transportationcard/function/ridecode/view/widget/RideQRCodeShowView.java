/*
 * Hosts the ride code screen: a header naming the card and city, plus three swapped panes for the
 * QR code, loading and failure. Each method that changes the state shows exactly one pane and
 * hides the other two. The failure variants also refresh the header and hand the detailed state to
 * the embedded RideQRCodeFailedView. The is-methods answer which state is on screen by reading
 * pane visibility or by delegating to that failed view, so they reflect the most recent update
 * call.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.RideCodeShowBinding;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingLayout;

public class RideQRCodeShowView extends DataBindingLayout<RideCodeShowBinding> {
    public RideQRCodeShowView(Context context) {
        super(context);
    }

    public RideQRCodeShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.ride_code_show;
    }

    /**
     * Unlike most failure updates it leaves the header untouched. A null bitmap keeps the
     * previously drawn code while the success pane is still shown.
     */
    public void updateQRSuccess(Bitmap bitmap) {
        binding.qrSuccessView.updateQrCode(bitmap);
        binding.qrFailedView.setVisibility(GONE);
        binding.loadingLayout.setVisibility(View.GONE);
        binding.qrSuccessView.setVisibility(View.VISIBLE);
    }

    /**
     * An empty bankCard is ignored by the success view, which keeps the last number shown.
     */
    public void updateBankCardInfo(String bankCard) {
        binding.qrSuccessView.updateBankCard(bankCard);
    }

    /**
     * The only method that switches between the two header layouts; updateHeadInfo changes text
     * but not which header is visible.
     */
    public void updateRideCodeInfo(RideCodeInfoItem rideCodeInfoItem) {
        if (rideCodeInfoItem != null) {
            binding.headName.setText(rideCodeInfoItem.getCardName());
            binding.headCity.setText(rideCodeInfoItem.getCityName());
            binding.headSuccessLayout.setVisibility(View.VISIBLE);
            binding.headFailedLayout.setVisibility(View.GONE);
        } else {
            //显示无可开通城市
            binding.headSuccessLayout.setVisibility(View.GONE);
            binding.headFailedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefers currentItem and falls back to hasConsumeCard; with both null the header text stays
     * as it was.
     */
    private void updateHeadInfo(RideCodeInfoItem currentItem, RideCodeInfoItem hasConsumeCard) {
        //界面上显示当前界面信息
        if (currentItem != null) {
            binding.headName.setText(currentItem.getCardName());
            binding.headCity.setText(currentItem.getCityName());
        } else if (hasConsumeCard != null) {
            binding.headCity.setText(hasConsumeCard.getCityName());
            binding.headName.setText(hasConsumeCard.getCardName());
        }
    }

    /**
     * Does not touch the header, unlike the other failure updates.
     */
    public void updateQRFailed(String tip) {
        binding.qrSuccessView.setVisibility(View.GONE);
        binding.loadingLayout.setVisibility(View.GONE);
        binding.qrFailedView.setVisibility(View.VISIBLE);
        binding.qrFailedView.showFailedView(tip);
    }

    public void updateQRLoading() {
        binding.qrSuccessView.setVisibility(View.GONE);
        binding.qrFailedView.setVisibility(View.GONE);
        binding.loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示重新上线提示
     */
    public void updateQROffline(RideCodeInfoItem currentItem, RideCodeInfoItem hasConsumeCard) {
        updateHeadInfo(currentItem, hasConsumeCard);
        binding.qrSuccessView.setVisibility(View.GONE);
        binding.qrFailedView.setVisibility(View.VISIBLE);
        binding.qrFailedView.showOnlineView();
        binding.loadingLayout.setVisibility(View.GONE);
    }

    public void updateQRNeedActivited(RideCodeInfoItem currentItem, RideCodeInfoItem hasConsumeCard) {
        updateHeadInfo(currentItem, hasConsumeCard);
        binding.qrSuccessView.setVisibility(View.GONE);
        binding.qrFailedView.setVisibility(View.VISIBLE);
        binding.qrFailedView.showActivatedView();
        binding.loadingLayout.setVisibility(View.GONE);
    }

    public void updateRepayment(RideCodeInfoItem currentItem, RideCodeInfoItem hasConsumeCard, RideCodeConsumeRecordItem rideCodeConsumeRecordItem) {
        updateHeadInfo(currentItem, hasConsumeCard);
        binding.qrFailedView.setVisibility(View.VISIBLE);
        // Passes both cards down so the failed view can tell whether the bill belongs to the card
        // on screen.
        binding.qrFailedView.showRepayView(currentItem, hasConsumeCard, rideCodeConsumeRecordItem);
        binding.qrSuccessView.setVisibility(View.GONE);
        binding.loadingLayout.setVisibility(View.GONE);
    }

    public void updateIncompleteTrip(RideCodeInfoItem currentItem, RideCodeInfoItem hasConsumeCard, RideCodeTripInfo rideCodeTripInfo) {
        updateHeadInfo(currentItem, hasConsumeCard);
        binding.qrFailedView.setVisibility(View.VISIBLE);
        // Uses the same card comparison as repayment, here choosing between the own-trip and
        // other-card trip tips.
        binding.qrFailedView.showIncompleteTrip(currentItem, hasConsumeCard, rideCodeTripInfo);
        binding.qrSuccessView.setVisibility(View.GONE);
        binding.loadingLayout.setVisibility(View.GONE);
    }

    public void updateBindBankCard(RideCodeInfoItem currentItem, RideCodeInfoItem hasConsumeCard) {
        updateHeadInfo(currentItem, hasConsumeCard);
        binding.qrFailedView.setVisibility(View.VISIBLE);
        binding.qrFailedView.showBindBankCard();
        binding.qrSuccessView.setVisibility(View.GONE);
        binding.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * True only after updateQRSuccess, since every other state update hides the success pane.
     */
    public boolean isShowQR() {
        return binding.qrSuccessView.getVisibility() == View.VISIBLE;
    }

    /**
     * One listener is attached to the QR refresh and bank card areas, the failed panel, the
     * traffic entrance and both header areas, so it receives clicks from all of them. A null
     * listener is ignored.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            binding.qrSuccessView.setClickListener(onClickListener);
            binding.qrFailedView.setRefreshListener(onClickListener);
            binding.trafficEntranceLayout.setOnClickListener(onClickListener);
            binding.headCityLayout.setOnClickListener(onClickListener);
            binding.headFailedLayout.setOnClickListener(onClickListener);
        }
    }

    public boolean isActivate() {
        // Also true in the offline state, because the re-online button text counts as activation.
        return binding.qrFailedView.isActivate();
    }

    /**
     * 是否补缴
     *
     * @return 是否补缴
     */
    public boolean isRePay() {
        return binding.qrFailedView.isRePay();
    }

    /**
     * 是否未完结行程
     *
     * @return 是否未完结行程
     */
    public boolean isIncompleteTrip() {
        return binding.qrFailedView.isIncompleteTrip();
    }

    /**
     * 是否绑定三方银行卡
     */
    public boolean isBindBankCard() {
        return binding.qrFailedView.isBindBankCard();
    }

    public boolean isApplyQRFailed() {
        // True only when the failed pane's main tip equals the generic QR failure string.
        return binding.qrFailedView.isApplyQRFailed();
    }
}
