/*
 * Makes protocol names inside a TextView clickable in two ways. setProtocolClickText applies
 * styling to the named parts of a text and wraps a LicenseBackListener in a TvAgreeClickListener,
 * which forwards the tapped text. TvAgreeOnTouchListener instead maps each touch to a character
 * offset through getCharacterOffsetAt and compares it with up to three start/end pairs. On press
 * it highlights the matching range; on release it calls the matching ClickCallBackListener method
 * and clears the highlight. Both highlight paths add BackgroundColorSpan objects to the shared
 * SpannableString and set it back on the view.
 */
package com.huawei.wallet.business.huaweicard.base.common;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.StringUtil;

public class LicenseClickUtil {
    public static final String TAG = "LicenseClickUtil";

    /**
     * Forwards the clicked text to the wrapped LicenseBackListener. With a null listener the click
     * is ignored.
     */
    public static class TvAgreeClickListener implements SpanUtil.TextClickListener {
        public LicenseBackListener listener;

        public TvAgreeClickListener(LicenseBackListener agreeBackListener) {
            this.listener = agreeBackListener;
        }

        @Override
        public void onClick(String text) {
            if (this.listener != null) {
                LogHuaweiCard.info("LicenseClickUtil", "TvAgreeClickListener performOneProtocolClick ", false);
                this.listener.onProtocolClick(text);
            }
        }
    }

    public static class TvAgreeOnTouchListener implements View.OnTouchListener {
        public Activity activity;
        public ClickCallBackListener callBackListener;
        public SpannableString spannableString;
        public int[] tipsIndexes;
        public TextView textView;

        public TvAgreeOnTouchListener(TextView textView, Activity context, ClickCallBackListener callBackListener, SpannableString spannableString, int[] tipsIndexs) {
            this.textView = textView;
            this.activity = context;
            this.callBackListener = callBackListener;
            this.spannableString = spannableString;
            // Cloning means later changes to the caller's array cannot shift the ranges checked
            // here.
            if (tipsIndexs != null) {
                this.tipsIndexes = (int[]) tipsIndexs.clone();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent hitRect) {
            // The offset is -1 when the touch falls above or below the text lines. That value
            // matches no range as long as range starts are non-negative.
            int characterOffset = LicenseClickUtil.getCharacterOffset(this.textView, (int) hitRect.getX(), (int) hitRect.getY());
            LogHuaweiCard.info("LicenseClickUtil", "onTouch characterOffset : " + characterOffset, false);
            Resources resources = this.activity.getResources();
            LogHuaweiCard.info("LicenseClickUtil", "tipsIndexs.lenght : " + this.tipsIndexes.length, false);
            // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP. Press highlights the hit range;
            // release fires the callback first, then paints the whole text transparent. Other
            // actions fall through unchanged.
            switch (hitRect.getAction()) {
                case 0:
                    highlightClickedProtocol(characterOffset, resources, this.tipsIndexes);
                    break;
                case 1:
                    performProtocolClick(characterOffset, this.tipsIndexes);
                    LicenseClickUtil.highlightProtocolSpan(this.spannableString, this.textView, resources.getColor(R.color.transpaent), 0, this.textView.getText().length());
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs after this.
            return false;
        }

        /**
         * tipsIndexs holds up to three start/end pairs, at indexes 0-1, 2-3 and 4-5. Each check
         * needs the array to be long enough, and the end offset counts as a hit. The first
         * matching pair wins. Example: with {5,12,20,30}, offset 25 fails the first pair and
         * highlights 20..30; offset 40 matches nothing and is only logged.
         */
        public final void highlightClickedProtocol(int characterOffset, Resources resources, int[] tipsIndexs) {
            if (tipsIndexs.length >= 2 && characterOffset >= tipsIndexs[0] && characterOffset <= tipsIndexs[1]) {
                LicenseClickUtil.highlightProtocolSpan(this.spannableString, this.textView, resources.getColor(R.color.huaweicard_license_click), tipsIndexs[0], tipsIndexs[1]);
            } else if (tipsIndexs.length >= 4 && characterOffset >= tipsIndexs[2] && characterOffset <= tipsIndexs[3]) {
                LicenseClickUtil.highlightProtocolSpan(this.spannableString, this.textView, resources.getColor(R.color.huaweicard_license_click), tipsIndexs[2], tipsIndexs[3]);
            } else if (tipsIndexs.length < 6 || characterOffset < tipsIndexs[4] || characterOffset > tipsIndexs[5]) {
                LogHuaweiCard.debug("LicenseClickUtil", "click other index...", false);
            } else {
                LicenseClickUtil.highlightProtocolSpan(this.spannableString, this.textView, resources.getColor(R.color.huaweicard_license_click), tipsIndexs[4], tipsIndexs[5]);
            }
        }

        /**
         * This uses the same pair matching as highlightClickedProtocol, but calls the pair's
         * callback with subSequence(start, end). That excludes the end character even though an
         * offset equal to end counts as a hit. Example: with {5,12}, offset 12 passes text[5..11].
         * A null callBackListener makes a hit do nothing.
         */
        public final void performProtocolClick(int characterOffset, int[] tipsIndexs) {
            if (tipsIndexs.length >= 2 && characterOffset >= tipsIndexs[0] && characterOffset <= tipsIndexs[1]) {
                if (this.callBackListener != null) {
                    LogHuaweiCard.info("LicenseClickUtil", "callBackListener performOneProtocolClick ", false);
                    this.callBackListener.performOneProtocolClick(this.spannableString.subSequence(tipsIndexs[0], tipsIndexs[1]).toString());
                }
            } else if (tipsIndexs.length >= 4 && characterOffset >= tipsIndexs[2] && characterOffset <= tipsIndexs[3]) {
                if (this.callBackListener != null) {
                    LogHuaweiCard.info("LicenseClickUtil", "callBackListener performTwoProtocolClick ", false);
                    this.callBackListener.performTwoProtocolClick(this.spannableString.subSequence(tipsIndexs[2], tipsIndexs[3]).toString());
                }
            } else if (tipsIndexs.length < 6 || characterOffset < tipsIndexs[4] || characterOffset > tipsIndexs[5]) {
                LogHuaweiCard.info("LicenseClickUtil", "callBackListenerMethod other", false);
            } else if (this.callBackListener != null) {
                LogHuaweiCard.info("LicenseClickUtil", "callBackListener performThreeProtocolClick ", false);
                this.callBackListener.performThreeProtocolClick(this.spannableString.subSequence(tipsIndexs[4], tipsIndexs[5]).toString());
            }
        }
    }

    public static int getCharacterOffset(TextView tv, int x, int y) {
        return getCharacterOffsetAt(tv, x, y);
    }

    // Character offset under the given view coordinates, or -1 when outside the text lines.
    public static int getCharacterOffsetAt(TextView tv, int x, int y) {
        // Converts view coordinates into layout coordinates by removing the padding and adding the
        // scroll. Example: x=50, scrollX=0, total left padding 10 gives totalX=40.
        int totalX = x + (tv.getScrollX() - tv.getTotalPaddingLeft());
        int totalY = y + (tv.getScrollY() - tv.getTotalPaddingTop());
        Layout mLayout = tv.getLayout();
        int lineCount = mLayout.getLineCount();
        if (lineCount == 0 || totalY < mLayout.getLineTop(0) || totalY >= mLayout.getLineBottom(lineCount - 1)) {
            return -1;
        }
        // getOffsetForHorizontal returns the nearest offset on that line. An x past the line's end
        // therefore gives an offset near the line end rather than -1.
        return mLayout.getOffsetForHorizontal(mLayout.getLineForVertical(totalY), (float) totalX);
    }

    public static void setProtocolClickText(LicenseBackListener agreeBackListener, TextView tv, String content, String... showProtocolNames) {
        // Blank content, as judged by StringUtil.isEmpty with true, leaves the TextView untouched.
        if (!StringUtil.isEmpty(content, true)) {
            LocalLinkMovementMethod m = LocalLinkMovementMethod.getInstance();
            m.setPressedColor(tv.getResources().getColor(R.color.wt_license_click_h5));
            tv.setMovementMethod(m);
            int clickColor = tv.getResources().getColor(R.color.wallet_theme_color);
            if (WidgetBuilder.isHonor()) {
                clickColor = tv.getResources().getColor(R.color.wallet_theme_color);
            }
            SpannableString spannableString = new SpannableString(content);
            SpanUtil.a(spannableString, showProtocolNames);
            // Each call creates a new TvAgreeClickListener around agreeBackListener and passes it
            // along with the same protocol names.
            SpanUtil.b(spannableString, clickColor, new TvAgreeClickListener(agreeBackListener), showProtocolNames);
            tv.setText(spannableString);
        }
    }

    public static void highlightProtocolSpan(SpannableString spannableString, TextView tv, int highlightcolor, int bTip, int eTip) {
        setBackgroundColorSpan(spannableString, tv, highlightcolor, bTip, eTip);
    }

    public static void setBackgroundColorSpan(SpannableString spannableString, TextView tv, int highlightcolor, int bTip, int eTip) {
        // Equal bounds would make an empty range, so the span and the setText are skipped.
        if (bTip != eTip) {
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Each call adds a new span without removing
            // earlier ones, and setText makes the view show the updated string.
            spannableString.setSpan(new BackgroundColorSpan(highlightcolor), bTip, eTip, 33);
            tv.setText(spannableString);
            LogHuaweiCard.info("LicenseClickUtil", "setTvToClickBgClolor startTips # endTips : " + bTip + " # " + eTip, false);
        }
    }
}
