/*
 * Ride QR code screen that combines a header, a loading layout and two content views, one for a
 * successful code and one for failure. showLoadingState and showQrCodeImage each leave exactly one
 * of those three content areas visible, and the hide methods clear all three. showCodeInfo
 * separately switches the header between its success and failure layouts. setClickListener hands
 * one listener to every tappable part, so the caller tells taps apart by view id.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingLayout;
import com.huawei.wallet.transportationcard.databinding.RideCodeShowBinding;

public class RideQRCodeShowView extends DataBindingLayout<RideCodeShowBinding> {
    public RideQRCodeShowView(Context context) {
        super(context);
    }

    public RideQRCodeShowView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public int getLayout() {
        return R.layout.ride_code_show;
    }

    public void showQrCode(String qrCodeString) {
        // Passes the string to the success view without changing any visibility.
        this.binding.qrSuccessView.updateBankCard(qrCodeString);
    }

    /**
     * Shows the applied QR code, or the failed view when no code image came back.
     */
    public void showQrCodeImage(Bitmap qrImg) {
        // Loading is hidden first, so a result of either kind ends the loading state.
        this.binding.loadingLayout.setVisibility(View.GONE);
        if (qrImg == null) {
            this.binding.qrSuccessView.setVisibility(View.GONE);
            // The failure tip is set before the failed view is shown, so it appears with this
            // text.
            this.binding.qrFailedView.showFailedView(getResources().getString(R.string.transportation_ride_code_qr_fail_tip1));
            this.binding.qrFailedView.setVisibility(View.VISIBLE);
            return;
        }
        this.binding.qrFailedView.setVisibility(View.GONE);
        this.binding.qrSuccessView.updateQrCode(qrImg);
        this.binding.qrSuccessView.setVisibility(View.VISIBLE);
    }

    public void showCodeInfo(RideCodeInfoItem codeInfoItem) {
        // A null item switches to the header's failed layout, which setClickListener also makes
        // tappable.
        if (codeInfoItem != null) {
            this.binding.headName.setText(codeInfoItem.getTitle());
            this.binding.headCity.setText(codeInfoItem.getSubtitle());
            this.binding.headSuccessLayout.setVisibility(View.VISIBLE);
            this.binding.headFailedLayout.setVisibility(View.GONE);
            return;
        }
        this.binding.headSuccessLayout.setVisibility(View.GONE);
        this.binding.headFailedLayout.setVisibility(View.VISIBLE);
    }

    public void showLoadingState() {
        this.binding.qrSuccessView.setVisibility(View.GONE);
        this.binding.qrFailedView.setVisibility(View.GONE);
        this.binding.loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all three content areas and leaves the header as it is.
     */
    public void hideContentState(RideCodeInfoItem codeInfoItem) {
        this.binding.qrSuccessView.setVisibility(View.GONE);
        this.binding.qrFailedView.setVisibility(View.GONE);
        this.binding.loadingLayout.setVisibility(View.GONE);
    }

    public void hideAllStates(RideCodeInfoItem codeInfoItem) {
        this.binding.qrSuccessView.setVisibility(View.GONE);
        this.binding.qrFailedView.setVisibility(View.GONE);
        this.binding.loadingLayout.setVisibility(View.GONE);
    }

    public void setClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so earlier listeners stay attached.
        if (listener != null) {
            this.binding.qrSuccessView.setClickListener(listener);
            this.binding.qrFailedView.setRefreshListener(listener);
            this.binding.trafficEntranceLayout.setOnClickListener(listener);
            this.binding.headCityLayout.setOnClickListener(listener);
            this.binding.headFailedLayout.setOnClickListener(listener);
        }
    }
}
