/*
 * Handles touches on a TextView's text so that a ClickableSpan is tinted with clickColor while
 * pressed, cleared on release or cancel, and clicked on release. DOWN records the span under the
 * finger in lastSpan. UP or CANCEL first clears lastSpan's range, then handles whatever span lies
 * under the pointer at that moment. getInstance returns one shared object, so every TextView using
 * it shares clickColor and lastSpan. Touches outside spans, and all other actions, go to
 * Touch.onTouchEvent for scrolling.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * PetalLinkMovementMethod
 *
 */
public class PetalLinkMovementMethod extends LinkMovementMethod {
    private static final String TAG = "PetalLinkMovementMethod";

    /**
     * The default 0 equals Color.TRANSPARENT, so no visible tint appears until setClickColor is
     * called.
     */
    private int clickColor;

    /**
     * Span pressed on DOWN, kept so that UP or CANCEL can clear its tint even if the pointer has
     * moved off it.
     */
    private ClickableSpan lastSpan;

    /**
     * 设置点击时的背景色
     *
     * @param color color
     */
    public void setClickColor(int color) {
        clickColor = color;
    }

    public static PetalLinkMovementMethod getInstance() {
        return PetalLinkMovementMethodHolder.INSTANCE;
    }

    /**
     * 通过内部类实现单例模式，解决多线程安全问题
     */
    public static class PetalLinkMovementMethodHolder {
        /**
         * Created when the holder class is first initialized, which the JVM does once under its
         * own locking.
         */
        public static final PetalLinkMovementMethod INSTANCE = new PetalLinkMovementMethod();

        private PetalLinkMovementMethodHolder() {
        }
    }

    public PetalLinkMovementMethod() {
        super();
        clickColor = 0;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
        try {
            int spanEnd;
            int spanStart;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action ==
                    MotionEvent.ACTION_CANCEL) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts the touch point to layout coordinates by subtracting padding and adding
                // scroll, then maps y to a line and x to a character offset.
                int x2 = x - widget.getTotalPaddingLeft();
                int findLastSpan = y - widget.getTotalPaddingTop();
                int x3 = x2 + widget.getScrollX();
                int findLastSpan2 = findLastSpan + widget.getScrollY();
                Layout layout = widget.getLayout();
                int off = layout.getOffsetForHorizontal(layout.getLineForVertical(findLastSpan2), x3);
                // Clears the DOWN span first, since the span under the pointer now may differ or
                // be absent.
                if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    ClickableSpan clickableSpan = lastSpan;
                    if (clickableSpan != null) {
                        spanStart = text.getSpanStart(clickableSpan);
                        spanEnd = text.getSpanEnd(lastSpan);
                        // A span no longer attached to the text returns -1, which this skips.
                        if (spanStart >= 0 && (spanEnd > spanStart)) {
                            text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), spanStart, spanEnd,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // Zero-width query at the offset; only the first overlapping span is used.
                ClickableSpan[] urls = text.getSpans(off, off, ClickableSpan.class);
                if (urls.length != 0) {
                    lastSpan = urls[0];
                    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                        text.setSpan(new BackgroundColorSpan(clickColor), text.getSpanStart(urls[0]), text
                                .getSpanEnd(urls[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // The click fires on UP when the pointer is over a span; CANCEL only
                        // clears the highlight.
                        if (action == MotionEvent.ACTION_UP) {
                            urls[0].onClick(widget);
                        }
                        text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), text
                                .getSpanStart(urls[0]), text.getSpanEnd(urls[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Reset so that a later UP does not clear a span that is no longer
                        // pressed.
                        lastSpan = null;
                    }
                    return true;
                }
                // No span under the pointer: drop any selection and let Touch scroll, then return
                // false so this method does not claim the event.
                Selection.removeSelection(text);
                Touch.onTouchEvent(widget, text, event);
                return false;
            }
        } catch (RuntimeException exception) {
            // A RuntimeException, such as a null layout before the view is laid out, is logged and
            // the event falls through to Touch.
            LogPetalPay.info(TAG, "LocalLinkMovementMethod onTouchEvent  Exception", false);
        }
        return Touch.onTouchEvent(widget, text, event);
    }
}
