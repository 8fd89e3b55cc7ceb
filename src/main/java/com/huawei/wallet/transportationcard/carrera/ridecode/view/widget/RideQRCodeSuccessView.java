/*
 * Success panel for the ride QR code with a text line and two tappable areas, the code and a
 * refresh layout, which share one caller-supplied listener.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingLayout;
import com.huawei.wallet.transportationcard.databinding.RideQrCodeSuccessBinding;

public class RideQRCodeSuccessView extends DataBindingLayout<RideQrCodeSuccessBinding> {
    public RideQRCodeSuccessView(Context context) {
        super(context);
    }

    public RideQRCodeSuccessView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public int getLayout() {
        return R.layout.ride_qr_code_success;
    }

    public void setDisplayText(String displayText) {
        // Null or empty text is ignored, so the previously shown text stays.
        if (!TextUtils.isEmpty(displayText)) {
            this.binding.buscodeBankcard.setText(displayText);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        // A null listener is ignored; otherwise the QR view and the refresh layout get the same
        // listener, so the handler must check view ids.
        if (listener != null) {
            this.binding.buscodeQr.setOnClickListener(listener);
            this.binding.refreshLayout.setOnClickListener(listener);
        }
    }
}
