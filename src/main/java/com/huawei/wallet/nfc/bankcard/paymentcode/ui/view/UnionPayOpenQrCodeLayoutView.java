/*
 * A layout that prompts the user to open a QR payment code. Each constructor inflates
 * unionpay_open_qr_code_layout into this LinearLayout and binds the root, icon, tip, button and
 * pay-text views, and the setters rely on those bound fields. Callers then set the tip and button
 * text, the button's click listener and the root background color. setMiddleImageview turns the
 * icon into a square with no top margin, shows the pay text and loads the icon from a URL.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

/**
 * 仅开通选择卡付款码的high layout
 */
public class UnionPayOpenQrCodeLayoutView extends LinearLayout {

    public ImageView unionIcon;

    public TextView openQrCodeTips;

    public HwButton openQrCodeButton;

    public TextView openQrCodeToPayText;

    public LinearLayout rootLayout;

    public UnionPayOpenQrCodeLayoutView(Context context) {
        super(context);
        init();
    }

    public UnionPayOpenQrCodeLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        initViews();
    }

    public final void initViews() {
        // Inflating with this view as the root attaches the layout's views here, so the lookups
        // below search the inflated tree.
        inflate(getContext(), R.layout.unionpay_open_qr_code_layout, this);
        rootLayout = (LinearLayout) findViewById(R.id.rl_root_layout);
        unionIcon = (ImageView) findViewById(R.id.union_icon);
        openQrCodeTips = (TextView) findViewById(R.id.open_qr_code_tips);
        openQrCodeButton = (HwButton) findViewById(R.id.open_qr_code_now);
        openQrCodeToPayText = (TextView) findViewById(R.id.open_qr_code_to_pay);
    }

    public void setMiddleImageview(Activity activity, String iconUrl) {
        // The cast to LinearLayout.LayoutParams requires the icon's parent in the layout to be a
        // LinearLayout.
        LayoutParams layoutParams = (LayoutParams) unionIcon.getLayoutParams();
        layoutParams.topMargin = 0;
        // Width and height take the same dimension, which makes the icon square.
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.bankcard_pay_change_not_open_icon_width);
        layoutParams.width = size;
        layoutParams.height = size;
        unionIcon.setLayoutParams(layoutParams);
        openQrCodeToPayText.setVisibility(VISIBLE);
        // The request is named after this method and loads the image at iconUrl into unionIcon.
        WalletImageLoader.loadImage(new WalletImageRequest("UnionPayOpenQrCodeLayoutView_setMiddleImageview_union_icon",
                getContext(), unionIcon).setUrl(iconUrl));
    }


    public void setTip(String unionTip) {
        openQrCodeTips.setText(unionTip);
    }

    public void setBtnText(String unionTip) {
        openQrCodeButton.setText(unionTip);
    }

    public void setOpenQrCodeButonOnClickListener(OnClickListener onClickListener) {
        openQrCodeButton.setOnClickListener(onClickListener);
    }

    public void setRootLayoutBackGround(int color) {
        rootLayout.setBackgroundColor(color);
    }
}
