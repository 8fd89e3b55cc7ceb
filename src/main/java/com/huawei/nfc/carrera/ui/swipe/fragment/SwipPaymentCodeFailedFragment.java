/*
 * Fills the shared layout with the payment-failed icon and message, and announces the message to
 * accessibility services.
 */
package com.huawei.nfc.carrera.ui.swipe.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.R;
import com.huawei.wallet.util.TalkBackUtils;

/**
 * SwipPaymentCodeFailedFragment
 */
public class SwipPaymentCodeFailedFragment extends BaseSwipePaymentCodeFragment {

    @Override
    public void bindImage(ImageView imageView) {
        imageView.setImageResource(R.drawable.ic_swipe_card_pay_failed);
    }

    @Override
    public void bindText(TextView textView) {
        // The announcement reads the text back after setText, so it speaks the message that is
        // actually shown.
        textView.setTextColor(getResources().getColor(R.color.finger_tips_txt_color));
        textView.setText(getString(R.string.nfc_swipe_done_alert_text_failed));
        TalkBackUtils.announceForAccessibility(textView.getText().toString());
    }

}
