/*
 * Fills the shared layout with the failure icon and the timeout message, both made visible, and
 * announces the text to accessibility services.
 */
package com.huawei.nfc.carrera.ui.swipe.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.R;
import com.huawei.wallet.util.TalkBackUtils;

/**
 * SwipPaymentCodeTimeOutFragment
 */
public class SwipPaymentCodeTimeOutFragment extends BaseSwipePaymentCodeFragment {

    @Override
    public void bindImage(ImageView imageView) {
        // Visibility is set explicitly on both views so the icon and text show even if the layout
        // or an earlier state hid them.
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.ic_swipe_card_pay_failed);
    }

    @Override
    public void bindText(TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(getResources().getColor(R.color.finger_tips_txt_color));
        textView.setText(getString(R.string.nfc_swipe_done_alert_text_timeout));
        TalkBackUtils.announceForAccessibility(textView.getText().toString());
    }

}
