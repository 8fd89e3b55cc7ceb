package com.huawei.petalpay.usercommon.base.util;

import android.app.Activity;
import android.text.SpannableString;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.listener.ClickCallBackListener;

import java.util.Arrays;

/**
 * Makes the agreement names inside a sentence bold and tappable.
 */
public final class LicenseClickUtil {
    private LicenseClickUtil() {
    }

    /**
     * Shows content in the view with each click text bold and clickable; a tap on the first, second
     * or third text goes to the listener's matching protocol callback.
     */
    public static void setLicenseTextColor(Activity activity, TextView textView, ClickCallBackListener listener,
            String content, String... clickTexts) {
        if (activity == null || textView == null || StringUtil.isEmpty(content, true)) {
            return;
        }
        PetalLinkMovementMethod movementMethod = PetalLinkMovementMethod.getInstance();
        movementMethod.setClickColor(activity.getApplication().getResources().getColor(R.color.wt_license_click_h5));
        textView.setMovementMethod(movementMethod);
        int clickColor = activity.getApplication().getResources().getColor(R.color.wallet_revision_theme_color);
        SpannableString spannable = new SpannableString(content);
        SpanUtil.makeTextBold(spannable, clickTexts);
        SpanUtil.makeTextClickable(spannable, clickColor, new TvAgreeClickListener(listener, clickTexts), clickTexts);
        textView.setText(spannable);
    }

    /**
     * Hands a tapped text to the protocol callback of its place among clickTexts (the first one
     * when none are given), with the text itself as argument.
     */
    public static class TvAgreeClickListener implements SpanUtil.TextClickListener {
        private final ClickCallBackListener listener;

        private final String[] clickTexts;

        public TvAgreeClickListener(ClickCallBackListener listener, String... clickTexts) {
            this.listener = listener;
            this.clickTexts = clickTexts == null ? new String[0] : clickTexts;
        }

        @Override
        public void onClick(String clickText) {
            if (listener == null) {
                return;
            }
            int index = Arrays.asList(clickTexts).indexOf(clickText);
            if (index == 1) {
                listener.performTwoProtocolClick(clickText);
            } else if (index == 2) {
                listener.performThreeProtocolClick(clickText);
            } else {
                listener.performOneProtocolClick(clickText);
            }
        }
    }
}
