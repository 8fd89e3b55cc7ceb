/*
 * Shows a single pass code at full size, with a number label under it and a close button. The
 * caller picks bar-code or QR rendering through setData, which also fills the label. A tap on the
 * close button goes to an optional CloseListener. The constructor inflates the layout into this
 * view and caches its children, and the show methods rely on those lookups. Code bitmaps are
 * generated at a fixed resolution, then the image views are resized from the screen width, so the
 * shown size follows the device rather than the bitmap.
 */
package com.huawei.wallet.pass.oversea.white.card.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.swipecard.R;

public class BarCodeView extends RelativeLayout {

    public ImageView barCodeView;
    public CloseListener closeListener;
    public TextView codeNumberText;
    public ImageView qrCodeView;

    public interface CloseListener {
        void onClose();
    }

    public BarCodeView(Context context) {
        this(context, null);
    }

    public BarCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bar_code_view_layout, this);
        initViews();
    }

    public final void initViews() {
        this.codeNumberText = (TextView) findViewById(R.id.ba_code_number);
        this.qrCodeView = (ImageView) findViewById(R.id.qr_code);
        this.barCodeView = (ImageView) findViewById(R.id.bar_code);
        ((ImageView) findViewById(R.id.close_code)).setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // With no listener set, a tap does nothing except reach the click instrumentation
                // below.
                if (BarCodeView.this.closeListener != null) {
                    BarCodeView.this.closeListener.onClose();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    public final void showBarCode(String barcode) {
        // Bar codes are drawn with a 3.8:1 width-to-height ratio
        Bitmap barImage = QrCodeUtils.createBarCode(barcode, 1300, (int) ((1300.0d / 3.8d) + 0.5d));
        // The view is three fifths of the screen width and keeps the 3.8:1 ratio. On a 1080-pixel
        // screen that is 648 wide and (int)(648 / 3.8 + 0.5) = 171 high, while the bitmap itself
        // is 1300 by 342.
        float width = getResources().getDisplayMetrics().widthPixels * 3.0f / 5.0f;
        ViewGroup.LayoutParams layoutParams = this.barCodeView.getLayoutParams();
        double viewWidth = width;
        layoutParams.width = (int) (viewWidth + 0.5d);
        layoutParams.height = (int) (viewWidth / 3.8d + 0.5d);
        this.barCodeView.setImageBitmap(barImage);
        this.barCodeView.setVisibility(View.VISIBLE);
    }

    public final void showQrCode(String qrCode) {
        Bitmap img = QrCodeUtils.createQrCode(qrCode, 750, 750);
        // The QR view is square and one third of the screen width, so 360 by 360 on a 1080-pixel
        // screen, drawn from a 750 by 750 bitmap.
        float screenWidth = getResources().getDisplayMetrics().widthPixels / 3.0f;
        ViewGroup.LayoutParams layoutParams = this.qrCodeView.getLayoutParams();
        layoutParams.height = layoutParams.width = (int) (screenWidth + 0.5d);
        this.qrCodeView.setImageBitmap(img);
        this.qrCodeView.setVisibility(View.VISIBLE);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setData(String codeNumber, String codeInfo, String codeInfoType) {
        // Only the exact string codabar selects a bar code; any other type, null included, renders
        // a QR code.
        if ("codabar".equals(codeInfoType)) {
            showBarCode(codeInfo);
        } else {
            showQrCode(codeInfo);
        }
        this.codeNumberText.setText(codeNumber);
    }
}
