/*
 * Alipay payment-code view for card-swiping payment that adds a clickable card name and number
 * line to the shared payment-code view. Each constructor lets the parent build the layout, then
 * showQrCodeLayout makes the QR image square, shows the card line, forwards taps on it to the
 * payment listener's onChannelClick and hides the close arrow. setCardNameAndNumber fills the line
 * afterwards.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.wallet.bankcard.R;

/**
 * 刷卡支付机支付宝付款码界面,相比于通用视图，增加了银行卡信息显示
 */
public class SwipeCardAlipayPaymentCodeView extends SwipeCardPaymentCodeView {
    /**
     * Looked up in the parent's inflatedView by showQrCodeLayout; setCardNameAndNumber writes to
     * it.
     */
    private TextView cardNameAndNumberView;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public SwipeCardAlipayPaymentCodeView(@NonNull Context context) {
        super(context);
        // Must run after super(context). It reads inflatedView and qrcodeImage, which are fields of the
        // parent view.
        showQrCodeLayout();
    }

    /**
     * 构造函数
     *
     * @param context   上下文
     * @param qrCodeUrl 动态码URL
     */
    public SwipeCardAlipayPaymentCodeView(@NonNull Context context, String qrCodeUrl) {
        // Same setup as the one-argument constructor, run after the parent has handled qrCodeUrl.
        super(context, qrCodeUrl);
        showQrCodeLayout();
    }

    private void showQrCodeLayout() {
        cardNameAndNumberView = inflatedView.findViewById(R.id.card_name_and_number);
        int mQrcodeWidth = getQrcodeWidth();
        // Sizes the QR image as a square of getQrcodeWidth pixels; both casts expect these views
        // to sit in a LinearLayout.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) qrcodeImage.getLayoutParams();
        llp.width = mQrcodeWidth;
        llp.height = mQrcodeWidth;
        qrcodeImage.setLayoutParams(llp);
        LinearLayout.LayoutParams layoutParams
                = (LinearLayout.LayoutParams) cardNameAndNumberView.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_l);
        cardNameAndNumberView.setLayoutParams(layoutParams);
        cardNameAndNumberView.setVisibility(View.VISIBLE);
        // The payment listener is fetched when the click happens, not when this handler is
        // attached.
        cardNameAndNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSwipCardPaymentListener().onChannelClick();
            }
        });
        hideCloseArrow();
    }

    @Override
    protected Bitmap getLogoBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_alipay_shield);
    }

    @Override
    protected int getQrcodeWidth() {
        // Read from a dimension resource, so the square QR size follows the device's screen
        // density.
        return getResources().getDimensionPixelSize(R.dimen.swipe_card_alipay_payment_code_width);
    }

    /**
     * Does nothing if the card line was not found.
     */
    public void setCardNameAndNumber(String cardNameAndNumber) {
        if (cardNameAndNumberView != null) {
            cardNameAndNumberView.setText(cardNameAndNumber);
        }
    }
}
