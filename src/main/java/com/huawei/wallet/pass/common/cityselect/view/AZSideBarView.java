/*
 * Draws a vertical index bar of letters along one side of the view and turns touches on it into
 * letter selections. At construction, styled attributes and resources fill the colour and size
 * fields. onMeasure places the bar rectangle at the right edge, or at the left edge when the
 * default locale is right-to-left. onDraw paints the letters and, while a touch is active, a
 * rounded hint square that shows the selected letter. Touch handling maps the vertical position to
 * an index in letters and reports each change to the registered LetterChangeListener;
 * selectedIndex and isTouched are the shared state that chooseLetter and clearSelection also set
 * and that each redraw reads.
 */
package com.huawei.wallet.pass.common.cityselect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.cityselect.click.LetterChangeListener;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AZSideBarView extends View {
    /**
     * Index labels read from a string array resource in initPaints; a list position is the index
     * used by selectedIndex and by the touch mapping.
     */
    public List<String> letters;

    public int textColor; // 字母文字颜色

    public int textSize; // 字母文字大小

    public int selectTextColor; // 选中的字母文字颜色

    public int hintTextColor; // hint文字颜色

    public int hintTextSize; // hint文字大小

    public int hintSquareLength; // hint view的边长

    public int hintSquareCornerRadius; // hint view的圆角半径

    public int hintSquareBackgroundColor; // hint view的背景颜色

    public int hintSquareMarginEnd; // hint view到边栏的间距

    public int contentPadding; // 边栏内部与字母边缘间距

    public int barPadding; // 边栏宽度方向边距

    public int barWidth; // 边栏宽度

    /**
     * Bar bounds in view coordinates, created and set in onMeasure; drawing and touch handling
     * read it, so they need at least one measure pass first.
     */
    public RectF barRect;

    public Paint paint;

    public TextPaint textPaint;

    /**
     * Height of one letter slot, recomputed on every drawLetters call.
     */
    public float letterHeight;

    /**
     * Index into letters of the highlighted letter, or -1 when none is selected, which also stops
     * drawHint from drawing.
     */
    public int selectedIndex;

    /**
     * True while a gesture that started inside the bar is in progress; onDraw draws the hint
     * square only while it is set.
     */
    public boolean isTouched;

    public LetterChangeListener letterChangeListener;

    public static final int DEFAULT_TEXT_SIZE = 12;

    /**
     * Default for contentPadding in dp; the int defaults below are sp for text sizes and dp for
     * lengths, converted to pixels in initAttributes.
     */
    public static final float DEFAULT_PADDING_DP = 2; // dp

    public static final int DEFAULT_BAR_WIDTH = 0;

    public static final int DEFAULT_BAR_PADDING = 6;

    public static final int DEFAULT_CONTENT_PADDING = 2;

    public static final int DEFAULT_HINT_SQUARE_MARGIN_END = 72;

    public static final int DEFAULT_HINT_SQUARE_LENGTH = 56;

    public static final int DEFAULT_HINT_SQUARE_CORNER_RADIUS = 8;

    public static final int DEFAULT_HINT_TEXT_SIZE = 24;

    public AZSideBarView(Context context) {
        this(context, null);
    }

    public AZSideBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AZSideBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before the paints are made; initPaints also loads the letters list,
        // which every later draw and touch step indexes into.
        initAttributes(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // A value set in the layout XML or style overrides each default below; a default is a dp
        // or sp constant converted with the current display metrics, so 56 dp at density 3 gives
        // 168 px.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AZSideBarView, defStyle, 0);

        textColor = typedArray.getColor(R.styleable.AZSideBarView_textColor,
            context.getResources().getColor(R.color.mc_home_side_bar_character_text));
        textSize = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_textSize,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
                getResources().getDisplayMetrics()));

        selectTextColor = typedArray.getColor(R.styleable.AZSideBarView_selectTextColor,
            context.getResources().getColor(R.color.mc_home_side_bar_character_text_selected));

        hintTextColor = typedArray.getColor(R.styleable.AZSideBarView_hintTextColor,
            context.getResources().getColor(R.color.mc_home_side_bar_hint_text));
        hintTextSize = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_hintTextSize,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_HINT_TEXT_SIZE,
                getResources().getDisplayMetrics()));

        hintSquareLength = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_hintSquareLength,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HINT_SQUARE_LENGTH,
                getResources().getDisplayMetrics()));

        hintSquareCornerRadius = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_hintSquareCornerRadius,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HINT_SQUARE_CORNER_RADIUS,
                getResources().getDisplayMetrics()));

        hintSquareBackgroundColor = typedArray.getColor(R.styleable.AZSideBarView_hintSquareBackgroundColor,
            context.getResources().getColor(R.color.mc_home_side_bar_hint_square_bg));

        hintSquareMarginEnd = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_hintSquareMarginEnd,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HINT_SQUARE_MARGIN_END,
                getResources().getDisplayMetrics()));

        contentPadding = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_contentPadding,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING_DP,
                getResources().getDisplayMetrics()));

        barPadding = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_barPadding,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BAR_PADDING,
                getResources().getDisplayMetrics()));

        barWidth = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_barWidth,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BAR_WIDTH,
                getResources().getDisplayMetrics()));
        // The width used for layout is this end-margin dimension plus the safe side distance from
        // UiUtil, and it replaces the value read just above.
        barWidth = context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_end)
            + UiUtil.getSafeSideDistance();
        // Recycling hands the TypedArray back to the system, so no attribute may be read from it
        // afterwards.
        typedArray.recycle();
    }

    public final void initPaints() {
        String[] array = getContext().getResources().getStringArray(R.array.slide_bar_value_list);
        letters = Arrays.asList(array);

        textPaint = new TextPaint();
        paint = new Paint();
        paint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        // Starts with no selection, so no letter is highlighted and no hint is drawn until a touch
        // or chooseLetter sets an index.
        selectedIndex = -1;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The rectangle is reused across measure passes.
        if (barRect == null) {
            barRect = new RectF();
        }

        // In left-to-right layouts the bar sits against the right edge: for a 1080 px wide view
        // with barWidth 60 and barPadding 18, it spans x 1002 to 1062; vertically it runs from
        // barPadding to the measured height minus barPadding in both directions.
        float rectLeft = getMeasuredWidth() - barWidth - barPadding;
        float rectTop = barPadding;
        float rectRight = getMeasuredWidth() - barPadding;
        float rectBottom = barPadding + barWidth;
        float rectLeftEnd = barPadding;
        float rectRightEnd = getMeasuredHeight() - barPadding;

        // In right-to-left locales the bar sits at the left edge instead, spanning x from
        // barPadding to barPadding plus barWidth, with the same vertical range.
        if (isRtl()) {
            barRect.set(rectTop, rectLeftEnd, rectBottom, rectRightEnd);
        } else {
            barRect.set(rectLeft, rectTop, rectRight, rectRightEnd);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw all letters
        drawLetters(canvas);

        // draw hint
        if (isTouched) {
            drawHint(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Set on every event so the hint shows during a drag; the down branch clears it again when
        // the touch starts outside the bar.
        isTouched = true;
        float y = event.getY();
        float x = event.getX();

        int lastSelect = selectedIndex;
        // Maps y linearly over the full bar height to a letter index: with top 18, bottom 1902 and
        // 26 letters, y 960 gives (942 / 1884) * 26 = 13. Points below the bar give indexes of at
        // least letters.size(), and points more than one slot above it give negative ones; the
        // branches below reject both.
        int select = (int) ((y - barRect.top) / (barRect.bottom - barRect.top) * letters.size());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down inside the bar claims the gesture; returning false for a down
                // outside it means this view gets no further events of that gesture.
                if (isInBar(x, y)) {
                    selectIndex(select, lastSelect);
                    return true;
                } else {
                    isTouched = false;
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                // During a drag x is not checked, so sliding off the side of the bar still selects
                // by height; the listener fires only when the index actually changes.
                if (lastSelect != select && select >= 0 && select < letters.size()) {
                    selectedIndex = select;
                    if (letterChangeListener != null) {
                        letterChangeListener.onLetterChanged(letters.get(selectedIndex));
                    }
                }
                // Redraws on every move, even when the index stays the same.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling keeps selectedIndex, so the letter stays highlighted, but
                // clears isTouched so the next draw drops the hint square.
                invalidate();
                isTouched = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Uses the same change and range checks as the move branch: an index equal to the current one,
     * or outside letters, is ignored with no callback and no redraw.
     */
    public final void selectIndex(int select, int lastSelect) {
        if (select != lastSelect && select >= 0 && select < letters.size()) {
            selectedIndex = select;
            if (letterChangeListener != null) {
                letterChangeListener.onLetterChanged(letters.get(selectedIndex));
            }
            invalidate();
        }
    }

    public final void drawHint(Canvas canvas) {
        if (selectedIndex != -1) {
            // create square
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(hintSquareBackgroundColor);
            // The bar's width keeps the square clear of it: with a 1080 px view, a 60 px bar, a
            // 216 px margin and a 168 px square, the square spans x 636 to 804 and is centred
            // vertically in the view.
            float rtlPadding = barRect.right - barRect.left;
            float left = getMeasuredWidth() - rtlPadding - hintSquareMarginEnd - hintSquareLength;
            float top = getMeasuredHeight() / 2f - hintSquareLength / 2f;
            float right = getMeasuredWidth() - rtlPadding - hintSquareMarginEnd;
            float bottom = getMeasuredHeight() / 2f + hintSquareLength / 2f;
            RectF squareRectF = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(squareRectF, hintSquareCornerRadius, hintSquareCornerRadius, paint);

            // set the style of letter on center
            textPaint.setColor(hintTextColor);
            textPaint.setTextSize(hintTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // get letter on center
            String letter = letters.get(selectedIndex);
            float baseline = centerTextVertically(getMeasuredHeight() / 2f, textPaint, hintTextSize);

            // x is the square's horizontal centre, which with CENTER alignment centres the letter
            // inside it.
            canvas.drawText(letter, left + hintSquareLength / 2f, baseline, textPaint);
        }
    }

    /**
     * Returns the baseline that centres the font box on centerY, computed as centerY minus the
     * mean of the top and bottom metrics: with top -30 and bottom 8 the baseline is centerY + 11.
     * It also sets the paint's text size.
     */
    public final float centerTextVertically(float centerY, TextPaint paint, int textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return centerY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }

    public final void drawLetters(Canvas canvas) {
        // Slots divide the bar height, less the padding at both ends: a 1884 px bar with 6 px
        // padding and 26 letters gives 1872 / 26 = 72 px per letter.
        letterHeight = (barRect.bottom - barRect.top - contentPadding * 2) / letters.size();

        // keep a minimum letter height
        int radius = getContext().getResources().getDimensionPixelOffset(R.dimen.wallet_corner_radius_inputbox);
        // On a short bar the slot is raised to this corner-radius dimension, so the letters keep
        // that spacing and the lower ones are drawn below the bar's bottom.
        if (letterHeight < radius) {
            letterHeight = radius;
        }

        for (int i = 0; i < letters.size(); i++) {
            // set font active color and typeface
            if (i == selectedIndex) {
                textPaint.setColor(selectTextColor);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textPaint.setColor(textColor);
                textPaint.setTypeface(Typeface.DEFAULT);
            }

            // set text size
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);

            // draw by center
            float x = barRect.left + (barRect.right - barRect.left) / 2f;
            // Slot i is centred at top + padding + (i + 0.5) * letterHeight, for example 18 + 6 +
            // 2.5 * 72 = 204 for the third letter.
            float centerY = barRect.top + contentPadding + i * letterHeight + letterHeight / 2;
            float y = centerTextVertically(centerY, textPaint, textSize);
            canvas.drawText(letters.get(i), x, y, textPaint);
        }
    }

    /**
     * Judge whether the x,y values are within the slide bar
     *
     * @param x x
     * @param y y
     * @return {@code true} only if is in slide bar. {@code false} if not in slide bar.
     */
    public final boolean isInBar(float x, float y) {
        // when in RTL, only let right point (x) less than rectRight.
        if (isRtl()) {
            // In right-to-left only the right edge is tested and in left-to-right only the left
            // edge, so the strip between the bar and the screen edge also counts as inside.
            return x <= barRect.right && y >= barRect.top && y <= barRect.bottom;
        } else {
            return x >= barRect.left && y >= barRect.top && y <= barRect.bottom;
        }
    }

    public final boolean isRtl() {
        // Direction comes from the default locale, not from the view's resolved layout direction.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * set letter change listener
     *
     * @param listener LetterChangeListener
     */
    public void setOnLetterChangeListener(LetterChangeListener listener) {
        this.letterChangeListener = listener;
    }

    /**
     * Sets the selection from code: it clears isTouched so no hint is shown, and falls back to
     * index 0 when indexOf finds no equal string in letters. The listener is not called.
     */
    public void chooseLetter(String chooseIndex) {
        isTouched = false;
        int select = letters.indexOf(chooseIndex);
        LogC.info("AZSideBarView", "AZSideBar: chooseIndex=" +
            chooseIndex + ", select=" + select + ", isTouched=" + isTouched);

        if (select != -1) {
            selectedIndex = select;
        } else {
            selectedIndex = 0;
        }
        invalidate();
    }

    public void clearSelection() {
        // -1 removes the highlight and keeps drawHint from drawing even while touched.
        selectedIndex = -1;
        invalidate();
    }
}
