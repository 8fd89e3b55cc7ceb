/*
 * Maps touch coordinates on a TextView to a character offset, then uses that offset to highlight
 * and click protocol ranges inside agreement text. On press, the touch listener paints a
 * background span over the range that holds the touched character. On release, it calls the
 * ClickCallBack if the character falls in a range, then paints the whole text with the transparent
 * color. Ranges are pairs of offsets in tipsIndexs, and at most two pairs are checked.
 */
package com.huawei.wallet.bankcard.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;

@Deprecated
public class LicenseClickUtil {
    public static final String TAG = "LicenseClickUtil";

    public static int getCharacterOffset(TextView textView, int x, int y) {
        return computeCharacterOffset(textView, x, y);
    }

    public static void applyHighlight(SpannableString spannableString, TextView textView, int color, int start, int end) {
        highlightRange(spannableString, textView, color, start, end);
    }

    /**
     * Turns view coordinates into layout coordinates by adding the scroll and subtracting the
     * total padding. For example, y=50 with scrollY=0 and paddingTop=10 gives posY=40. It returns
     * -1 when there are no lines or posY is above the first line or at or below the last line's
     * bottom. Otherwise it finds the line at posY and the offset nearest to posX on that line.
     */
    public static int computeCharacterOffset(TextView textView, int x, int y) {
        int posX = x + (textView.getScrollX() - textView.getTotalPaddingLeft());
        int posY = y + (textView.getScrollY() - textView.getTotalPaddingTop());
        Layout textViewLayout = textView.getLayout();
        int lineCount = textViewLayout.getLineCount();
        if (lineCount == 0 || posY < textViewLayout.getLineTop(0) || posY >= textViewLayout.getLineBottom(lineCount - 1)) {
            return -1;
        }
        return textViewLayout.getOffsetForHorizontal(textViewLayout.getLineForVertical(posY), posX);
    }

    /**
     * Does nothing for an empty range. Otherwise it adds a new BackgroundColorSpan over start up
     * to end with flag 33 (SPAN_EXCLUSIVE_EXCLUSIVE), then sets the text again so the view
     * redraws.
     */
    public static void highlightRange(SpannableString spannableString, TextView textView, int color, int start, int end) {
        if (start == end) {
            return;
        }
        spannableString.setSpan(new BackgroundColorSpan(color), start, end, 33);
        textView.setText(spannableString);
        LogC.infoWithFlag(TAG, "setTvToClickBgClolor startTips # endTips : " + start + " # " + end, false);
    }

    @Deprecated
    public static class TvAgreeOnTouchListener implements View.OnTouchListener {
        public Activity activity;
        public ClickCallBack callBack;
        public Context context;
        public SpannableString protocolText;
        public TextView textView;
        /**
         * Flat pairs of character offsets: [0] and [1] form the first range, [2] and [3] the
         * second. The constructors clone the array, so later changes to the caller's array have no
         * effect here.
         */
        public int[] tipsIndexs;

        public TvAgreeOnTouchListener(TextView textView, Activity activity, ClickCallBack clickCallBack, SpannableString spannableString,
                                      int[] indexes) {
            this.textView = textView;
            this.activity = activity;
            this.callBack = clickCallBack;
            this.protocolText = spannableString;
            if (indexes != null) {
                this.tipsIndexs = (int[]) indexes.clone();
            }
        }

        public TvAgreeOnTouchListener(TextView textView, Context context, ClickCallBack clickCallBack, SpannableString spannableString,
                                      int[] indexes) {
            this.textView = textView;
            this.context = context;
            this.callBack = clickCallBack;
            this.protocolText = spannableString;
            if (indexes != null) {
                this.tipsIndexs = (int[]) indexes.clone();
            }
        }

        /**
         * Calls the callback at most once per call, checking the first pair before the second,
         * with both bounds inclusive. With indexes {5,9,20,30}, offset 9 clicks and offset 10 does
         * nothing. The -1 offset from a touch outside the text matches no range whose bounds are
         * not negative.
         */
        public final void performProtocolClick(int filterCharacter, int[] indexes) {
            if (indexes.length >= 2 && filterCharacter >= indexes[0] && filterCharacter <= indexes[1]) {
                if (this.callBack != null) {
                    LogC.infoWithFlag(LicenseClickUtil.TAG, "callBackListener performOneProtocolClick ", false);
                    this.callBack.onProtocolClick();
                }
            } else if (indexes.length >= 4 && filterCharacter >= indexes[2] && filterCharacter <= indexes[3] && this.callBack != null) {
                LogC.infoWithFlag(LicenseClickUtil.TAG, "callBackListener performOneProtocolClick ", false);
                this.callBack.onProtocolClick();
            }
        }

        /**
         * Uses the same pair order and inclusive bounds as performProtocolClick, so the
         * highlighted range is the one a release at that offset would click.
         */
        public final void highlightProtocolSpan(int filterCharacter, Resources resources, int[] indexes) {
            if (indexes.length >= 2 && filterCharacter >= indexes[0] && filterCharacter <= indexes[1]) {
                LicenseClickUtil.applyHighlight(this.protocolText, this.textView,
                    resources.getColor(R.color.bind_card_dot_black), indexes[0], indexes[1]);
            } else if (indexes.length >= 4 && filterCharacter >= indexes[2] && filterCharacter <= indexes[3]) {
                LicenseClickUtil.applyHighlight(this.protocolText, this.textView,
                    resources.getColor(R.color.bind_card_dot_black), indexes[2], indexes[3]);
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int filterCharacter = LicenseClickUtil.getCharacterOffset(this.textView, (int) motionEvent.getX(),
                (int) motionEvent.getY());
            LogC.infoWithFlag(LicenseClickUtil.TAG, "onTouch characterOffset : " + filterCharacter, false);
            Resources resources;
            // The activity is used before the context. If both are null, the event is logged and
            // left unhandled.
            if (this.activity != null) {
                resources = this.activity.getResources();
            } else if (this.context != null) {
                resources = this.context.getResources();
            } else {
                LogC.error(LicenseClickUtil.TAG, "activity and Context all null.", false);
                return false;
            }
            LogC.infoWithFlag(LicenseClickUtil.TAG, "tipsIndexs.lenght : " + this.tipsIndexs.length, false);
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions, such as move or cancel,
            // change nothing here.
            switch (motionEvent.getAction()) {
                case 0:
                    highlightProtocolSpan(filterCharacter, resources, this.tipsIndexs);
                    break;
                case 1:
                    performProtocolClick(filterCharacter, this.tipsIndexs);
                    // After the click check, paints the transparent color from 0 to the current
                    // text length to reset the press highlight.
                    LicenseClickUtil.applyHighlight(this.protocolText, this.textView, resources.getColor(R.color.transpaent), 0,
                        this.textView.getText().length());
                    break;
            }
            // Returns false every time, so the view's own onTouchEvent still runs for each event.
            return false;
        }
    }
}
