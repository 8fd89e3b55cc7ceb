/*
 * Failure panel for the ride QR code; its one behaviour is attaching a caller's listener to its
 * retry button, and a null listener is ignored, leaving any earlier one in place.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingLayout;
import com.huawei.wallet.transportationcard.databinding.RideQrCodeFailedBinding;

public class RideQRCodeFailedView extends DataBindingLayout<RideQrCodeFailedBinding> {
    public RideQRCodeFailedView(Context context) {
        super(context);
    }

    public RideQRCodeFailedView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public int getLayout() {
        return R.layout.ride_qr_code_failed;
    }

    public void setRefreshListener(View.OnClickListener listener) {
        if (listener != null) {
            this.binding.buscodeQrFailBtn.setOnClickListener(listener);
        }
    }
}
