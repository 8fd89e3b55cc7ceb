package com.huawei.pay.ui.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that handles a touch only where it hits a link, so touches elsewhere on the text
 * go on to the views around it.
 */
public class LocalLinkMovementMethod extends LinkMovementMethod {
    private static LocalLinkMovementMethod instance;

    /** Highlight of a link while it is pressed; 0 keeps the text view's own. */
    private int pressedColor;

    public static synchronized LocalLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new LocalLinkMovementMethod();
        }
        return instance;
    }

    public void setPressedColor(int color) {
        pressedColor = color;
    }

    public void setClickColor(int color) {
        pressedColor = color;
    }

    public void setLinkColor(int color) {
        pressedColor = color;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0 || x > layout.getLineRight(line)) {
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        } else {
            if (pressedColor != 0) {
                widget.setHighlightColor(pressedColor);
            }
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        }
        return true;
    }

    public void setClickedColor(int color) {
        setPressedColor(color);
    }
}
