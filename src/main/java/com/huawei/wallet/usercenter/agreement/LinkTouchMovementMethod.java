/*
 * Tracks which span lies under the finger so it can be highlighted while pressed. On press it
 * selects and marks the span. Moving off the span cancels it. Any other action clears the
 * highlight and forwards the event to the parent class only if a span was still pressed.
 * findClickSpan maps the touch point to a character offset for each of these steps.
 */
package com.huawei.wallet.usercenter.agreement;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    private ClickSpan pressedSpan;

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Remembers the span under the finger and selects its text range, giving visual press
            // feedback.
            this.pressedSpan = findClickSpan(widget, buffer, event);
            if (this.pressedSpan != null) {
                this.pressedSpan.setSelected(true);
                Selection.setSelection(buffer, buffer.getSpanStart(this.pressedSpan), buffer.getSpanEnd(this.pressedSpan));
            }
        } else if (2 == event.getAction()) {
            ClickSpan touchedSpan = findClickSpan(widget, buffer, event);
            if (!(this.pressedSpan == null || touchedSpan == this.pressedSpan)) {
                this.pressedSpan.setSelected(false);
                this.pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // Up, cancel and other actions clear the selection. When no span is pressed, the event
            // is consumed here and never reaches the parent class.
            Selection.removeSelection(buffer);
            if (this.pressedSpan == null) {
                return true;
            }
            this.pressedSpan.setSelected(false);
            this.pressedSpan = null;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Converts view coordinates to content coordinates by removing padding and adding scroll, then
     * finds the line and the character offset on that line. Returns the first span covering that
     * offset, or null if there is none.
     */
    private ClickSpan findClickSpan(TextView textView, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, (float) x);
        ClickSpan[] spanArr = buffer.getSpans(off, off, ClickSpan.class);
        return spanArr.length > 0 ? spanArr[0] : null;
    }
}
