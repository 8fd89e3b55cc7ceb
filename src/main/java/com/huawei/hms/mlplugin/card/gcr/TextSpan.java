/*
 * Holds one recognized text line as its text plus a bounding rectangle, and estimates sub-ranges
 * of it by assuming every character has the same width. offset records where the current text
 * starts within the original line, and trimTo narrows the text and border in place.
 */
package com.huawei.hms.mlplugin.card.gcr;

import android.graphics.Rect;

import com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextLine;

public class TextSpan implements Cloneable {
    static final String TAG = "k0";
    Rect border;
    int count;
    int offset;
    String text;

    public Rect getBorder() {
        return this.border;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Returns the horizontal slice for a character range of the current text, or null when the
     * range is out of bounds. For example, with a border 100 px wide and 10 characters, offset 2
     * and count 3 give left + 20 and a width of 30.
     */
    public Rect getSubRect(int offset, int count) {
        int length = this.text.length();
        if (offset < 0 || length <= offset || length < offset + count) {
            return null;
        }
        Rect resultRect = new Rect(this.border);
        int width = resultRect.width();
        int front = (offset * width) / length;
        int back = (width * count) / length;
        resultRect.left += front;
        resultRect.right = resultRect.left + back;
        return resultRect;
    }

    public boolean trimTo(int offset, int count) {
        if (this.text == null || this.border == null) {
            return false;
        }

        int length = this.text.length();
        if (offset < 0 || count < 0 || length <= offset || length < offset + count) {
            return false;
        }

        String partialText = this.text.substring(offset, offset + count);
        Rect originalBorder = this.border;
        int top = originalBorder.top;
        int bottom = originalBorder.bottom;
        int frontOffset = (offset * originalBorder.width()) / length;
        int left = originalBorder.left + frontOffset;
        int partialWidth = (count * this.border.width()) / length;
        int right = left + partialWidth;

        this.text = partialText;
        // Offsets add up, so after trimming twice the offset is still relative to the original
        // line.
        this.offset = offset + this.offset;
        this.count = count;
        this.border.set(left, top, right, bottom);
        return true;
    }

    public TextSpan(MLTextLine line) {
        this.text = line.getStringValue();
        this.border = new Rect(line.getBorder());
        this.offset = 0;
        this.count = this.text.length();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        TextSpan clonedSpan = (TextSpan) super.clone();
        // The border is copied because trimTo changes it in place, which would otherwise alter
        // both spans.
        clonedSpan.border = new Rect(this.border);
        return clonedSpan;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("content=");
        sb.append(this.text);
        sb.append(",border=");
        sb.append(this.border);
        sb.append(",offset=");
        sb.append(this.offset);
        sb.append(",count=");
        sb.append(this.count);
        return sb.toString();
    }
}
