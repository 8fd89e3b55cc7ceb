/*
 * Shows the transaction-done screen: an animated image, plus white 14sp text that is also
 * announced to accessibility services. It remembers the image view so that onResume can start the
 * animation.
 */
package com.huawei.nfc.carrera.ui.swipe.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.TalkBackUtils;

/**
 * SwipPaymentCodeDoneFragment
 */
public class SwipPaymentCodeDoneFragment extends BaseSwipePaymentCodeFragment {
    /**
     * Set by bindImage during view creation, and null before then.
     */
    public ImageView doneImage;

    @Override
    public void onResume() {
        LogC.info("SwipPaymentCodeDoneFragment", "onResume");
        super.onResume();
        // The cast relies on bindImage having set an animation-list drawable. The null check
        // covers resumes before any view has been created.
        if (doneImage != null) {
            ((AnimationDrawable) doneImage.getDrawable()).start();
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void bindImage(ImageView imageView) {
        this.doneImage = imageView;
        imageView.setImageResource(R.drawable.nfc_swipe_transdone_anim_emui_new);
    }

    @Override
    public void bindText(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.huaweipay_white_a_C0));
        textView.setText(getString(R.string.nfc_swipe_done_text));
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 14sp.
        textView.setTextSize(2, 14);
        TalkBackUtils.announceForAccessibility(textView.getText().toString());
    }

}
