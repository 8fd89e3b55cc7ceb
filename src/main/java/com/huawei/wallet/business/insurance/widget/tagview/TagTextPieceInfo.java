package com.huawei.wallet.business.insurance.widget.tagview;

/**
 * One line piece of a tag text item: the character range [start, end), its hit rectangle and
 * where its text is drawn. Pooled by TagTextRecycler.
 */
public class TagTextPieceInfo {
    public int start;

    public int end;

    public float left;

    public float top;

    public float right;

    public float bottom;

    public float textX;

    public float baseline;

    /**
     * A piece holds text only when start is before end.
     */
    public boolean isValid() {
        return start < end;
    }

    public void reset() {
        start = 0;
        end = 0;
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
        textX = 0;
        baseline = 0;
    }
}
