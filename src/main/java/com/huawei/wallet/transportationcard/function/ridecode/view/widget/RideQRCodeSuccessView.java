/*
 * Displays a generated ride QR code with the linked bank card text, and routes taps on its refresh
 * and bank card areas to a caller-supplied listener.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.RideQrCodeSuccessBinding;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingLayout;

public class RideQRCodeSuccessView extends DataBindingLayout<RideQrCodeSuccessBinding> {

    public RideQRCodeSuccessView(Context context) {
        super(context);
    }

    public RideQRCodeSuccessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Its binding type RideQrCodeSuccessBinding is generated from this layout.
     */
    @Override
    public int getLayout() {
        return R.layout.ride_qr_code_success;
    }

    public void updateQrCode(Bitmap bitmap) {
        // A null bitmap is ignored, so the previous code stays on screen.
        if (bitmap != null) {
            binding.buscodeQr.setImageBitmap(bitmap);
        }
    }

    /**
     * 更新银行卡显示
     *
     * @param bankCard 卡号
     */
    public void updateBankCard(String bankCard) {
        // Null or empty text is skipped, leaving the last bank card shown.
        if (!TextUtils.isEmpty(bankCard)) {
            binding.buscodeBankcard.setText(bankCard);
        }
    }

    /**
     * 给刷新和银行卡区域设置单击事件
     *
     * @param onClickListener View.OnClickListener
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        // The same listener serves both areas; null leaves earlier listeners in place.
        if (onClickListener != null) {
            binding.refreshLayout.setOnClickListener(onClickListener);
            binding.bankCardLayout.setOnClickListener(onClickListener);
        }
    }
}
