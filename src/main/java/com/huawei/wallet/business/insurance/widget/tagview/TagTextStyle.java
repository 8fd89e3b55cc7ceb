/*
 * Carries the text decoration and colour for a tag or title and applies them to a paint before
 * drawing; copyFrom lets each item keep its own copy of a template style.
 */
package com.huawei.wallet.business.insurance.widget.tagview;

import android.graphics.Color;
import android.graphics.Paint;

public class TagTextStyle {

    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean strikeThrough;
    public int color;
    public int reserved;

    public void copyFrom(TagTextStyle style) {
        bold = style.bold;
        italic = style.italic;
        underline = style.underline;
        strikeThrough = style.strikeThrough;
        color = style.color;
        reserved = style.reserved;
    }

    public void applyTo(Paint paint, int color) {
        paint.setFakeBoldText(bold);
        paint.setUnderlineText(underline);
        paint.setStrikeThruText(strikeThrough);
        if (italic) {
            paint.setTextSkewX(-0.5f);
        } else {
            paint.setTextSkewX(0);
        }
        // A colour of Color.TRANSPARENT, which is also the default 0, counts as unset, so the
        // caller's fallback colour is used.
        if (this.color == Color.TRANSPARENT) {
            paint.setColor(color);
        } else {
            paint.setColor(this.color);
        }
    }
}
