/*
 * Pools piece and item objects so repeated layout passes reuse them, and turns a line number and
 * offsets into piece bounds. configure must run before a pass: it stores the metrics fillPiece
 * uses and rewinds the piece cursor, so pieces handed out earlier are overwritten by the next
 * pass.
 */
package com.huawei.wallet.business.insurance.widget.tagview;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TagTextRecycler {

    public List<TagTextPieceInfo> piecePool;
    public int pieceIndex = 0;
    public List<TagTextItem> itemPool;
    public int itemIndex = 0;
    public float fontHeight;
    public int lineHeight;
    public int paddingTop;
    public int paddingLeft;

    public TagTextRecycler() {
        itemPool = new ArrayList<>(16);
        piecePool = new ArrayList<>(48);

        for (int k = 0; k < 48; k++) {
            piecePool.add(new TagTextPieceInfo());
            if (k < 16) {
                itemPool.add(new TagTextItem());
            }
        }
    }

    public TagTextPieceInfo obtainPiece(int x, int y, float s, float e, int line, float totalHeight) {
        while (piecePool.size() <= pieceIndex) {
            piecePool.add(new TagTextPieceInfo());
        }
        final TagTextPieceInfo pi = piecePool.get(pieceIndex);
        fillPiece(pi, x, y, s, e, line, totalHeight);
        pieceIndex++;
        return pi;
    }

    public TagTextItem obtainItem(int id, String text, TagTextStyle style) {
        final TagTextItem ti = acquireItem(id, text, style, true);
        return ti;
    }

    /**
     * With isNew true the cursor advances before use, so the first item obtained is slot 1; isNew
     * false rewinds to slot 0. The pool grows as needed and the item gets a copy of the given
     * style.
     */
    public TagTextItem acquireItem(int id, String text, TagTextStyle style, boolean isNew) {
        if (isNew) {
            itemIndex++;
        } else {
            itemIndex = 0;
        }
        while (itemPool.size() <= itemIndex) {
            itemPool.add(new TagTextItem());
        }
        final TagTextItem ti = itemPool.get(itemIndex);
        ti.tagId = id;
        ti.text = text;
        ti.style.copyFrom(style);
        return ti;
    }

    public void fillPiece(@NonNull TagTextPieceInfo pi, int x, int y, float s, float e,
                          int line, float totalHeight) {
        pi.start = x;
        pi.end = y;
        pi.left = paddingLeft + s;
        pi.top = paddingTop + (line - 1) * lineHeight + totalHeight;
        pi.right = pi.left + e;
        pi.bottom = pi.top + lineHeight;
        pi.textX = s;
        pi.baseline = pi.top + (lineHeight + fontHeight) / 2;
    }

    public void configure(int left, int top, float fontHeight, int lineHeight) {
        pieceIndex = 0;
        this.fontHeight = fontHeight;
        this.lineHeight = lineHeight;
        this.paddingTop = top;
        this.paddingLeft = left;
    }
}
