/*
 * Lays out, draws and handles touches for a view that shows text tags flowing across lines,
 * optionally followed by a title string on a chosen line. Callers add tags and set styles, then
 * call applyDensity to fill in defaults. Next, measureSize or updateLayout runs
 * measureContentHeight, which splits each tag into pieces with TagTextMeasureMan and
 * TagTextRecycler. draw later paints those pieces and reads the measureResult left by that pass.
 * handleTouch records the gesture and scrolls when the content is taller than the view, and the
 * internal click listener tests the stored up position against the title and tag pieces.
 */
package com.huawei.wallet.business.insurance.widget.tagview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.insurance.util.LogInsurance;

import java.util.ArrayList;

public class TagTextDelegate {


    /**
     * Laid-out height including padding; it is -1 until the first measure. Compared with
     * viewHeight to decide whether touches scroll.
     */
    public int contentHeight = -1;

    /**
     * Height the view takes, capped by maxHeight; see measureSize.
     */
    public int viewHeight = 0;

    public final TagTextMeasureMan textMeasurer = new TagTextMeasureMan();

    /**
     * Width used by the last measure; -1 forces the first measureSize to lay out, and only a value
     * above 0 lets updateLayout run.
     */
    public int lastMeasuredWidth = -1;

    public final ArrayList<TagTextItem> items = new ArrayList<>();

    public String titleText;

    /**
     * Position and character range of the title on its line; reset on each layout and left empty
     * when the title is not placed.
     */
    public TagTextPieceInfo titlePiece = new TagTextPieceInfo();

    public float textSize;

    public int minLineHeight;

    /**
     * Cap on viewHeight; 0 or less means no cap.
     */
    public int maxHeight;

    /**
     * One-based line that also holds the title; it is compared with a line counter that starts at
     * 1, so 0 never places a title.
     */
    public int titleLine;

    /**
     * Extra height added above a line that follows a newline in tag text.
     */
    public float itemSpacing;

    public TextPaint textPaint;

    public TagTextRecycler recycler;

    /**
     * The result object of the last measureLine call, shared with TagTextMeasureMan; drawItem
     * reads its wrapped flag to pick how the last piece is drawn.
     */
    public TagTextMeasureMan.TagTextMeasureResult measureResult;

    /**
     * Width minus start and end padding, set by each layout pass and reused by drawItem when
     * fitting the title.
     */
    public float availableWidth;

    /**
     * View-local position of the last ACTION_UP, used by the click hit test; -1 before any touch.
     */
    public float touchUpX;

    public float touchUpY;

    /**
     * Screen position of ACTION_DOWN, used to detect a move beyond the 6px slop.
     */
    public float touchDownRawX;

    public float touchDownRawY;

    /**
     * Raw Y of the previous event, so each move scrolls only by the step since then.
     */
    public float lastRawY;

    /**
     * Time of ACTION_DOWN; 0 marks the gesture as cancelled, which makes the click listener treat
     * any later click as a long press and drop it.
     */
    public long touchDownTime;

    public static final String TAG = "TagTextDelegate";

    public View.OnClickListener clickListener;

    public TagItemClickListener itemClickListener;

    /**
     * Listener returned by setClickListener and setItemClickListener; it routes a click to the
     * title, a tag or the plain click listener.
     */
    public View.OnClickListener internalClickListener;

    public TagTextDelegate() {
        touchUpX = -1;
        touchUpY = -1;
        touchDownRawX = -1;
        touchDownRawY = -1;
        lastRawY = -1;
        touchDownTime = 0;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        recycler = new TagTextRecycler();
        internalClickListener = new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // a click long after the touch went down is treated as a long press and ignored
                if (System.currentTimeMillis() - touchDownTime > 1000) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                } else if (itemClickListener == null) {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                } else {
                    // A touch inside a non-empty title range clears the tags instead of selecting
                    // one.
                    if (titlePiece.start < titlePiece.end && titlePiece.left <= touchUpX
                            && titlePiece.right >= touchUpX && titlePiece.top <= touchUpY
                            && titlePiece.bottom >= touchUpY) {
                        itemClickListener.onClearTags();
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    boolean hit = false;
                    // Only the first piece containing the touch counts; the plain click listener
                    // also runs when the tag listener returns false for it.
                    for (final TagTextItem item : items) {
                        for (final com.huawei.wallet.business.insurance.widget.tagview.
                                TagTextPieceInfo piece : item.pieces) {
                            if (piece.left <= touchUpX && piece.right >= touchUpX
                                    && piece.top <= touchUpY && piece.bottom >= touchUpY) {
                                hit = true;
                                if (!itemClickListener.onTagSelected(item.tagId)
                                        && clickListener != null) {
                                    clickListener.onClick(view);
                                }
                                break;
                            }
                        }
                        if (hit) {
                            break;
                        }
                    }
                    // A touch that misses every piece falls back to the plain click listener.
                    if (!hit && clickListener != null) {
                        clickListener.onClick(view);
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            }
        };
        tagStyle = new TagTextStyle();
        titleStyle = new TagTextStyle();
    }

    /**
     * Returns true, taking the event, only when the view is clickable or its content is taller
     * than it; otherwise nothing is recorded and false is returned.
     */
    public boolean handleTouch(@NonNull View view, MotionEvent event) {
        final boolean clickable = view.isClickable() || view.isLongClickable();
        if (clickable || viewHeight < contentHeight) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownRawX = event.getRawX();
                lastRawY = touchDownRawY = event.getRawY();
                touchDownTime = System.currentTimeMillis();
                view.cancelLongPress();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (viewHeight < contentHeight) {
                    // Scrolls by the raw Y step since the previous event, so repeated moves add up
                    // to the whole drag distance.
                    int scrollDy = (int) (event.getRawY() - lastRawY);
                    if (scrollDy != 0) {
                        view.scrollBy(0, scrollDy);
                    }
                }
                lastRawY = event.getRawY();

                // Moving more than 6px on either axis from the down point ends the tap: zeroing
                // touchDownTime makes the elapsed time seen in onClick exceed 1000ms.
                if (Math.abs(event.getRawX() - touchDownRawX) > 6.0F
                        || Math.abs(event.getRawY() - touchDownRawY) > 6.0F) {
                    touchDownTime = 0;
                    view.cancelLongPress();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Local coordinates are kept to compare with piece bounds, which are offsets from
                // the view's top-left corner including padding.
                touchUpX = event.getX();
                touchUpY = event.getY();
            } else {
                // Any other action, such as a cancel, also voids the pending click.
                touchDownTime = 0;
                view.cancelLongPress();
            }
            return true;
        }
        return false;
    }

    /**
     * Fills only unset values, so sizes or colours set earlier win. Example at density 3: textSize
     * 42 and minLineHeight 48 (3 * 16 + 0.5, truncated). The title copies the tag's bold, italic,
     * underline and strike flags but keeps its own colour.
     */
    public void applyDensity(float density) {
        textPaint.density = density;
        if (textSize == 0) {
            textSize = 14 * density;
        }
        if (minLineHeight == 0) {
            minLineHeight = (int) (density * 16 + 0.5f);
        }
        if (tagStyle.color == Color.TRANSPARENT) {
            tagStyle.color = Color.DKGRAY;
        }
        if (titleStyle.color == Color.TRANSPARENT) {
            titleStyle.color = Color.BLUE;
        }
        titleStyle.bold = tagStyle.bold;
        titleStyle.italic = tagStyle.italic;
        titleStyle.underline = tagStyle.underline;
        titleStyle.strikeThrough = tagStyle.strikeThrough;
        if (titleText == null) {
            titleText = "";
        }
    }

    /**
     * Lays out again only when the width changes, so tag edits at the same width need
     * updateLayout. An EXACTLY height spec wins over the content height, and maxHeight then caps
     * either. Example: content 300, AT_MOST 500, maxHeight 200 gives viewHeight 200, so
     * handleTouch will scroll. Returns an EXACTLY spec of the final height.
     */
    public int measureSize(View view, int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        if (lastMeasuredWidth != widthSize) {
            lastMeasuredWidth = widthSize;
            contentHeight = measureContentHeight(view, View.MeasureSpec.getSize(widthMeasureSpec));
        }
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        } else {
            viewHeight = contentHeight;
        }
        if (maxHeight > 0 && viewHeight > maxHeight) {
            viewHeight = maxHeight;
        }
        return View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY);
    }

    /**
     * Each item's style is applied before the empty check; items without pieces, such as those
     * skipped after the title line filled up, draw nothing.
     */
    public void draw(@NonNull View view, Canvas canvas) {
        if (canvas != null) {
            canvas.translate(0.0F, view.getScrollY());
            for (TagTextItem item : items) {
                item.style.applyTo(textPaint, tagStyle.color);
                if (item.pieces.size() == 0) {
                    continue;
                }
                drawItem(item, canvas);
            }
            // The title is drawn from its own range at the position found during layout, with the
            // tag colour as fallback.
            if (titlePiece.isValid()) {
                textPaint.setAlpha(1);
                titleStyle.applyTo(textPaint, tagStyle.color);
                canvas.drawText(titleText, titlePiece.start, titlePiece.end, titlePiece.textX,
                        titlePiece.baseline, textPaint);
            }
        }
    }

    /**
     * Replaces all tags with one; the returned style is the item's own copy of tagStyle, so
     * changing it affects only this tag.
     */
    public TagTextStyle setTag(String text, int id) {
        items.clear();
        final TagTextItem ti = recycler.obtainItem(id, text, tagStyle);
        items.add(ti);
        TagTextStyle style = ti.style;
        return style;
    }

    public final TagTextStyle tagStyle;

    public final TagTextStyle titleStyle;

    public void setTitleText(String title) {
        titleText = title;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setMinLineHeight(int minLine) {
        minLineHeight = minLine;
    }

    public void setMaxHeight(int maxLine) {
        maxHeight = maxLine;
    }

    public void setTitleLine(int line) {
        titleLine = line;
    }

    public void setItemSpacing(float spacing) {
        itemSpacing = spacing;
    }

    public boolean hasTitle() {
        return titlePiece.isValid();
    }

    public TagTextStyle appendTag(String text, int id) {
        return insertTag(text, id, -1);
    }

    /**
     * A position outside 0..size, including the -1 from appendTag, appends at the end.
     */
    public TagTextStyle insertTag(String text, int id, int position) {
        final TagTextItem ti = recycler.obtainItem(id, text, tagStyle);
        if (position >= 0 && position <= items.size()) {
            items.add(position, ti);
        } else {
            items.add(ti);
        }
        return ti.style;
    }

    /**
     * Returns padding only when no tags exist or no width is left. Example otherwise: padding 10
     * top and bottom, lineHeight 48, three lines and one newline spacing of 8 give 20 + 8 + 144 =
     * 172.
     */
    public final int measureContentHeight(@NonNull View view, int width) {
        availableWidth = width - view.getPaddingStart() - view.getPaddingEnd();
        if (availableWidth <= 0 || items.size() == 0) {
            return view.getPaddingTop() + view.getPaddingBottom();
        }
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this is the ascent size minus the descent; it sets the line
        // height floor and, in fillPiece, the baseline.
        float fontHeight = -(fm.ascent + fm.descent);
        int lineHeight = Math.max((int) (fontHeight + 0.5f), minLineHeight);

        float titleWidth = 0;
        titlePiece.reset();
        if (titleText != null && titleText.length() != 0) {
            titleWidth = textPaint.measureText(titleText);
        }
        // Rewinds the piece pool, so pieces from the previous pass are reused and overwritten
        // here.
        recycler.configure(view.getPaddingStart(), view.getPaddingTop(), fontHeight, lineHeight);
        float totalHeight = 0;
        float currentWidth = 0;
        boolean lineBreak = true;
        int lineCount = 0;
        boolean newLine = false;
        int itemIndex = 0;
        for (TagTextItem item : items) {
            item.pieces.clear();
            if (item.text != null && item.text.length() > 0) {
                // a negative width means the title line is already filled
                if (currentWidth < 0) {
                    continue;
                }
                int k = 0;
                while (k < item.text.length()) {
                    // A new line resets the offset and adds itemSpacing only when the previous
                    // line ended in a newline.
                    if (lineBreak) {
                        lineCount++;
                        if (newLine) {
                            totalHeight += itemSpacing;
                        }
                        currentWidth = 0;
                    }
                    // On the title line the title width is held back so the title fits after the
                    // text.
                    if (lineCount == titleLine) {
                        measureResult = textMeasurer.measureLine(availableWidth
                                        - currentWidth - titleWidth,
                                item.text, textPaint, k);
                    } else {
                        measureResult = textMeasurer.measureLine(availableWidth
                                - currentWidth, item.text, textPaint, k);
                    }
                    TagTextPieceInfo piece = null;
                    // A zero width, as when no character fits, yields no piece and k stays put;
                    // the wrapped flag then moves layout to the next line.
                    if (measureResult.width > 0) {
                        piece = recycler.obtainPiece(k, measureResult.endIndex,
                                currentWidth, measureResult.width, lineCount, totalHeight);
                    }
                    k = measureResult.endIndex;
                    if (lineCount == titleLine) {
                        if (measureResult.wrapped) {
                            boolean addTitle = titleWidth > 0;
                            // For the last tag only, if the rest of its text fits where the title
                            // would go, the piece is widened to the end of the text and the title
                            // is dropped.
                            if (piece != null && addTitle && itemIndex == items.size() - 1
                                    && measureResult.endIndex < item.text.length()) {
                                float prevLineWidth = measureResult.width;
                                int startIndex = measureResult.startIndex;
                                // the measurer reuses one result object, so it is restored if the rest does not fit
                                TagTextMeasureMan.TagTextMeasureResult rest = textMeasurer.measureLine(
                                        availableWidth - currentWidth - prevLineWidth,
                                        item.text, textPaint, measureResult.endIndex);
                                if (rest.endIndex == item.text.length()) {
                                    recycler.fillPiece(piece, startIndex, rest.endIndex, currentWidth,
                                            prevLineWidth + rest.width, lineCount, totalHeight);
                                    addTitle = false;
                                } else {
                                    measureResult.width = prevLineWidth;
                                    measureResult.startIndex = startIndex;
                                }
                            }
                            if (piece != null) {
                                item.pieces.add(piece);
                            }
                            if (addTitle) {
                                recycler.fillPiece(titlePiece, 0, this.titleText.length(),
                                        currentWidth + measureResult.width, titleWidth, lineCount,
                                        totalHeight);
                            }
                            // A width of -1 marks the title line as full, and lineBreak stays
                            // false so no further line is counted; tags after this one are skipped
                            // by the check above.
                            currentWidth = -1;
                            lineBreak = false;
                            break;
                        }
                        // Unwrapped text on the title line leaves lineBreak false, so the next tag
                        // continues on the same line.
                        if (piece != null) {
                            item.pieces.add(piece);
                        }
                        currentWidth += measureResult.width;
                        lineBreak = false;
                    } else {
                        if (piece != null) {
                            item.pieces.add(piece);
                        }
                        // Lines other than the title line break on wrap, and a newline sets
                        // newLine so spacing is added before the next line.
                        lineBreak = measureResult.wrapped;
                        currentWidth += measureResult.width;
                        newLine = measureResult.hardBreak;
                    }
                }
            }
            itemIndex++;
        }
        // Adding 0.499 before truncation rounds the float spacing to the nearest pixel, with exact
        // halves going down.
        return (int) (view.getPaddingTop() + view.getPaddingBottom()
                + totalHeight + 0.499f + lineCount * lineHeight);
    }

    public boolean canScrollHorizontally(int scrollX, int direction) {
        return false;
    }

    /**
     * Example: content 300, view 200, scroll 80 can still go down since 300 > 280; at scroll 100
     * it cannot.
     */
    public boolean canScrollVertically(int scrollY, int direction) {
        if (direction == 0) {
            return false;
        } else if (direction < 0) {
            return scrollY > 0;
        } else {
            return contentHeight > viewHeight + scrollY;
        }
    }

    /**
     * Clamps into the range viewHeight - contentHeight up to 0. Example: view 200 and content 300
     * allow -100 to 0, so 20 becomes 0 and -150 becomes -100.
     */
    public int clampScrollOffset(int scrollY) {
        final int lowerLimit = viewHeight - contentHeight;
        if (scrollY > 0) {
            scrollY = 0;
        } else if (scrollY < lowerLimit) {
            scrollY = lowerLimit;
        }
        return scrollY;
    }

    /**
     * Does nothing before the first measure. A changed height needs a relayout; the same height
     * only needs a redraw.
     */
    public void updateLayout(View view) {
        if (lastMeasuredWidth > 0 && view != null) {
            int h = measureContentHeight(view, view.getWidth());
            if (h != contentHeight) {
                contentHeight = h;
                view.requestLayout();
            } else {
                view.invalidate();
            }
        }
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Walks pieces from last to first, so the last one, drawn with a trailing "... ", sets
     * isSubFirstChar before the earlier pieces are drawn. A null piece is skipped and an invalid
     * one stops the walk.
     */
    public final void drawItem(TagTextItem item, Canvas canvas) {
        boolean isSubFirstChar = false;
        for (int k = item.pieces.size() - 1; k > -1; k--) {
            final TagTextPieceInfo pieceInfo = item.pieces.get(k);
            if (pieceInfo == null) {
                continue;
            } else if (!pieceInfo.isValid()) {
                break;
            }
            String str;
            if (k == item.pieces.size() - 1) {
                if (item.text == null) {
                    LogInsurance.logDebug(TAG, "textStr is null ", false);
                    break;
                }

                final float x = pieceInfo.textX;
                final float y = pieceInfo.baseline;
                int startIndex = pieceInfo.start;
                int endIndex = pieceInfo.end;
                String current;
                // The branch depends on the wrapped flag left by the last measureLine call of the
                // layout pass, not on this item. Here the last character of the range is dropped
                // before the ellipsis.
                if (measureResult == null || measureResult.wrapped) {
                    LogInsurance.logDebug(TAG, "draw  measureResult ", false);
                    current = item.text.substring(startIndex, endIndex - 1);
                    // matches() needs the whole slice to start with a letter, digit or underscore
                    // and hold no line terminator. Otherwise the slice moves one character left,
                    // unless it already starts at index 0.
                    boolean matches = current.matches("^\\w+?.*$");
                    LogInsurance.logInfo(TAG, "current textContent matches = " + matches, null, false);
                    if (!matches && startIndex > 0) {
                        startIndex = startIndex - 1;
                        endIndex = endIndex - 2;
                        current = item.text.substring(startIndex, endIndex);
                        isSubFirstChar = true;
                    } else {
                        isSubFirstChar = false;
                    }
                    current = current + "... ";
                } else {
                    LogInsurance.logInfo(TAG, "draw  measureResult new line", null, false);
                    current = item.text.substring(startIndex, endIndex);
                    final boolean matches = current.matches("^\\w+?.*$");
                    LogInsurance.logInfo(TAG, "current textContent matches = " + matches, null, false);
                    if (!matches && startIndex > 0) {
                        startIndex = startIndex - 1;
                        endIndex = endIndex - 1;
                        current = item.text.substring(startIndex, endIndex);
                        isSubFirstChar = true;
                    } else {
                        isSubFirstChar = false;
                    }
                    // The range is cut from its end, one character per step, until text, ellipsis
                    // and title fit in availableWidth or the whole range is used up. Cutting
                    // restarts from the piece's own start, not the shifted one.
                    float measureExtra = textPaint.measureText(current + "... ");
                    float titleWidth = textPaint.measureText(titleText);
                    int count = 0;
                    // shorten the text until it and the title fit on the line
                    while (measureExtra + titleWidth > availableWidth
                            && count <= pieceInfo.end - pieceInfo.start) {
                        current = item.text.substring(pieceInfo.start, pieceInfo.end - count);
                        measureExtra = textPaint.measureText(current + "... ");
                        count++;
                    }
                    current = current + "... ";
                    float measureText = textPaint.measureText(current);
                    // The title goes right after the ellipsis, and the item style is then restored
                    // for the text.
                    titleStyle.applyTo(textPaint, tagStyle.color);
                    canvas.drawText(titleText, 0, (titleText == null ? 0 :
                            titleText.length()), x + measureText, y, textPaint);
                    item.style.applyTo(textPaint, tagStyle.color);
                }

                // Alpha is set after the style because setColor replaces it; 153 of 255 is 60%
                // opacity.
                textPaint.setAlpha(153);
                canvas.drawText(current, 0, current.length(), x, y, textPaint);
            } else {
                str = item.text;
                int startIndex = pieceInfo.start;
                int endIndex = pieceInfo.end;
                float x = pieceInfo.textX;
                final float y = pieceInfo.baseline;
                textPaint.setAlpha(153);
                LogInsurance.logInfo(TAG, "current textContent isSubFirstChar = " + isSubFirstChar, null, false);
                // When the last piece shifted its range, each earlier piece drops its last
                // character too.
                if (isSubFirstChar) {
                    endIndex = endIndex - 1;
                    canvas.drawText(str, startIndex, endIndex, x, y, textPaint);
                } else {
                    canvas.drawText(str, startIndex, endIndex, x, y, textPaint);
                }
            }
        }
    }

    public TagTextStyle getTagStyle() {
        return tagStyle;
    }

    public TagTextStyle getTitleStyle() {
        return titleStyle;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getMinLineHeight() {
        return minLineHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getTitleLine() {
        return titleLine;
    }

    public float getItemSpacing() {
        return itemSpacing;
    }

    /**
     * Returns the internal listener while either callback is set, and null once both are null.
     */
    public View.OnClickListener setClickListener(View.OnClickListener l) {
        clickListener = l;
        if (itemClickListener != null || clickListener != null) {
            return internalClickListener;
        }
        return null;
    }

    public View.OnClickListener setItemClickListener(TagItemClickListener l) {
        itemClickListener = l;
        if (itemClickListener != null || clickListener != null) {
            return internalClickListener;
        }
        return null;
    }
}
