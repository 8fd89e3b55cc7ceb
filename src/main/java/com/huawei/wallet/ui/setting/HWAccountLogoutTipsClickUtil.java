/*
 * Lets a TextView react to touches on one span of its text. A touch listener maps each touch point
 * to a character offset. On touch down it highlights the span when the offset falls inside it. On
 * touch up it calls back if the offset is inside, then clears the highlight over the whole text.
 * Highlighting sets a BackgroundColorSpan on a shared SpannableString and sets the text again.
 */
package com.huawei.wallet.ui.setting;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletmain.R;

/**
 * 提示文本中可点击词语的高亮与点击处理工具类
 */
@Deprecated
public class HWAccountLogoutTipsClickUtil {
    public static final String TAG = "HWAccountLogoutTipsClickUtil";

    /**
     * Provides a listener against tvAgree touch event
     */
    @Deprecated
    public static class TvAgreeOnTouchListener implements View.OnTouchListener {
        public TextView tvAgree;
        public Activity activity;
        public ClickCallBackListener callBackListener;
        public SpannableString agreeSpannable;
        /**
         * Holds the clickable range as start at index 0 and end at index 1; the array is cloned so
         * later changes to the caller's array do not move it, and a null argument leaves it null.
         */
        public int[] tipsIndexes;

        public TvAgreeOnTouchListener(TextView tvAgree, Activity activity, ClickCallBackListener callBackListener, SpannableString agreeSpannable, int[] tipsIndexes) {
            this.tvAgree = tvAgree;
            this.activity = activity;
            this.callBackListener = callBackListener;
            this.agreeSpannable = agreeSpannable;
            if (tipsIndexes != null) {
                this.tipsIndexes = tipsIndexes.clone();
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The offset is -1 for touches outside the laid-out text.
            int characterOffset = HWAccountLogoutTipsClickUtil.getClickOffset(tvAgree, (int) event.getX(), (int) event.getY());
            LogC.i("HWAccountLogoutTipsClickUtil", "onTouch characterOffset : " + characterOffset, false);

            Resources resources = activity.getResources();
            LogC.i("HWAccountLogoutTipsClickUtil", "tipsIndexs.lenght : " + tipsIndexes.length, false);
            // 可点击词语的字符区间
            int startTips = tipsIndexes[0];
            int endTips = tipsIndexes[1];

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    LogC.i("HWAccountLogoutTipsClickUtil", "action_up" + " startTipsPart1 # EndTipsPart1: " + startTips + " # " + endTips, false);
                    // Both ends are inclusive here, so a touch on the character at endTips counts
                    // even though the highlight span stops before it.
                    if (characterOffset >= startTips && characterOffset <= endTips) {
                        if (null != callBackListener) {
                            LogC.i("HWAccountLogoutTipsClickUtil", "callBackListener performAgreementClick ", false);
                            callBackListener.onAgreementClick(view);
                        }
                    }
                    // The highlight is cleared by laying a transparent span over the whole text,
                    // whether or not the touch hit the range.
                    HWAccountLogoutTipsClickUtil.applyTipsSpan(agreeSpannable, tvAgree, resources.getColor(R.color.transpaent), 0, tvAgree.getText().length());
                    break;
                case MotionEvent.ACTION_DOWN:
                    LogC.i("HWAccountLogoutTipsClickUtil", "action_down" + " startTipsPart1 # EndTipsPart1: " + startTips + " # " + endTips, false);
                    // 点击位置在可点击词语范围内时对其高亮显示
                    if (characterOffset >= startTips && characterOffset <= endTips) {
                        HWAccountLogoutTipsClickUtil.applyTipsSpan(agreeSpannable, tvAgree, resources.getColor(R.color.wt_license_click_h5), startTips, endTips);
                        // Returns false so the touch is not consumed and the view's own handling
                        // still runs.
                        return false;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * 点击事件的回调接口
     */
    public interface ClickCallBackListener {
        /**
         * 点击行为
         *
         * @param view the clicked TextView
         */
        void onAgreementClick(View view);
    }

    public static void applyTipsSpan(SpannableString spannableString, TextView tvAgree, int tipsresource, int starttips, int endtips) {
        setClickBgColor(spannableString, tvAgree, tipsresource, starttips, endtips);
    }

    /**
     * Get the character offset based on the coordinates of the click text
     *
     * @param textView targetTextView
     * @param x        x cordinate of targetTextView element
     * @param y        y cordinate of targetTextView element
     * @return charater OfSet
     */
    public static int getClickOffset(TextView textView, int x, int y) {
        // Moves view coordinates into layout coordinates; for example x=50 with 16 px left padding
        // and no scroll becomes 34.
        x += textView.getScrollX() - textView.getTotalPaddingLeft();
        y += textView.getScrollY() - textView.getTotalPaddingTop();
        Layout layout = textView.getLayout();
        int lineCount = layout.getLineCount();
        // Returns -1 when there are no lines or the point lies above the first line or below the
        // last.
        if (lineCount == 0 || y < layout.getLineTop(0) || y >= layout.getLineBottom(lineCount - 1)) {
            return -1;
        }
        int line = layout.getLineForVertical(y);
        int lineManage = layout.getLineStart(line);
        if (((float) x) < layout.getPrimaryHorizontal(lineManage)) {
            return -1;
        }
        int boundary = layout.getLineEnd(line);
        // On lines other than the last, the end moves back one character, so the position of the
        // wrapped line end is not used as the right edge.
        if (line != lineCount - 1) {
            boundary--;
        }
        // A point at or right of the boundary's position lies past the line's text and gives -1.
        if (((float) x) >= layout.getPrimaryHorizontal(boundary)) {
            return -1;
        }
        // Binary search for the last offset whose position is at or left of x, reusing lineCount
        // as the midpoint. Example: start 10 and boundary 20 give mid 15; if x is left of offset
        // 15 the boundary becomes 15, otherwise the start does, until they are one apart and the
        // start is returned.
        while (boundary > lineManage + 1) {
            lineCount = ((boundary - lineManage) / 2) + lineManage;
            if (((float) x) < layout.getPrimaryHorizontal(lineCount)) {
                boundary = lineCount;
            } else {
                lineManage = lineCount;
            }
        }
        return lineManage;
    }

    public static void setClickBgColor(SpannableString spannableString, TextView tvAgree, int tipsresource, int starttips, int endtips) {
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so endtips itself is not colored. Each call
        // adds one more span to the shared string and sets the text again so it redraws.
        spannableString.setSpan(new BackgroundColorSpan(tipsresource), starttips, endtips, 33);
        tvAgree.setText(spannableString);
        LogC.i("HWAccountLogoutTipsClickUtil", "setTvToClickBgClolor " + "startTips # endTips : " + starttips + " # " + endtips, false);
    }
}
