package com.huawei.nfc.carrera.ui.bus.area;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The side bar
 *
 */
public class AZSideBarView extends View {
    /**
     * DEFAULT TEXT SIZE
     */
    public static final int DEFAULT_TEXT_SIZE = 12;

    /**
     * DEFAULT TEXT SIZE FOR HINT TEXT
     */
    public static final int DEFAULT_HINT_TEXT_SIZE = 24;

    /**
     * DEFAULT BACKGROUND WIDTH FOR HINT TEXT
     */
    public static final int DEFAULT_HINT_SQUARE_LENGTH = 56;

    /**
     * DEFAULT BACKGROUND CORNER FOR HINT TEXT
     */
    public static final int DEFAULT_HINT_SQUARE_CORNER_RADIUS = 8;

    /**
     * DEFAULT MARGIN END FOR HINT SQUARE
     */
    public static final int DEFAULT_HINT_SQUARE_MARGIN_END = 72;

    /**
     * DEFAULT PADDING
     */
    public static final int DEFAULT_CONTENT_PADDING = 2;

    /**
     * DEFAULT BAR PADDING
     */
    public static final int DEFAULT_BAR_PADDING = 2;

    /**
     * BAR WIDTH
     */
    public static final int DEFAULT_BAR_WIDTH = 0;

    /**
     * DEFAULT BACKGROUND WIDTH OF SELECTED ITEM
     */
    public static final int DEFAULT_ITEM_BACKGROUND_WIDTH = 0;

    /**
     * DEFAULT CORNER RADIUS
     */
    public static final int DEFAULT_ITEM_BACKGROUND_CORNER_RADIUS = 0;

    /**
     * MEDIUM FONT FAMILY
     */
    public static final String MEDIUM_FONT_FAMILY = "sans-serif-medium";

    /**
     * DEFAULT LETTER SPACING
     */
    public static final float DEFAULT_SPACING = 2;

    /**
     * SELECT BACKGROUND ratio
     */
    public static final float DEFAULT_RATIO = 3.2f;

    /**
     * index value,generally letters or strs
     */
    public List<String> values;

    /**
     * letters to show
     */
    public List<String> letters;

    /**
     * hint text bg paint
     */
    public Paint hintBackgroundPaint;

    /**
     * draw selected text
     */
    public Typeface selectedTypeface;

    /**
     * Font face of a letter on the A-Z sidebar that is not in focus
     */
    public Typeface normalTypeface;

    /**
     * current selected text bg paint
     */
    public Paint selectedBackgroundPaint;

    /**
     * text paint
     */
    public TextPaint textPaint;

    /**
     * height of each letter
     */
    public float letterHeight;

    /**
     * text color
     */
    public int textColor;

    /**
     * text size
     */
    public float textSize;

    /**
     * selected text color
     */
    public int selectTextColor;

    /**
     * the hint text color
     */
    public int hintTextColor;

    /**
     * the hint text size
     */
    public int hintTextSize;

    /**
     * the square background color
     */
    public int hintSquareBackgroundColor;

    /**
     * the square background width
     */
    public int hintSquareLength;

    /**
     * the square background corner radius
     */
    public int hintSquareCornerRadius;

    /**
     * the square background margin
     */
    public int hintSquareMarginEnd;

    /**
     * the text padding
     */
    public int contentPadding;

    /**
     * the side bar padding;
     */
    public int barPadding;

    /**
     * the side bar width
     */
    public int barWidth;

    /**
     * the background width of selected text
     */
    public int itemBackgroundWidth;

    /**
     * the background corner of selected text
     */
    public int itemBackgroundCornerRadius;

    /**
     * the background color of selected text
     */
    public int itemBackgroundColor;

    /**
     * the bar rect
     */
    public RectF barRect;

    /**
     * the letter change listener
     */
    public LetterChangeListener letterChangeListener;

    /**
     * whether the bar is currently being touched
     */
    public boolean touched;

    /**
     * selected index
     */
    public int currentIndex;

    /**
     * the bottom of bar
     */
    public float barBottom;

    public SideBarAccessHelper accessHelper;

    /**
     * launch sidebar view by java
     *
     * @param context the context
     */
    public AZSideBarView(Context context) {
        this(context, null);
    }

    /**
     * AZSideBarView
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public AZSideBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * construction function
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the style
     */
    public AZSideBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Order matters: attributes are read before anything uses them, and accessHelper must
        // exist before any hover, key or focus event reaches the overrides below. barRect stays
        // null until the first onMeasure.
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initResources();
        setupAccessibility();
    }

    /**
     * return ref barRect
     *
     * @param view the side bar
     * @return barRect
     */
    public static RectF getBarRect(AZSideBarView view) {
        return view.barRect;
    }

    /**
     * return ref letters
     *
     * @param view the side bar
     * @return letters
     */
    public static List<String> getLetters(AZSideBarView view) {
        return view.letters;
    }

    /**
     * expose layout direction
     *
     * @param view the side bar
     * @return true if it's rtl
     */
    public static boolean isRtl(AZSideBarView view) {
        return view.isLayoutRtl();
    }

    /**
     * expose barBottom
     *
     * @param view the side bar
     * @return the bar bottom
     */
    public static float getBarBottom(AZSideBarView view) {
        return view.barBottom;
    }

    /**
     * expose content padding
     *
     * @param view the side bar
     * @return content padding
     */
    public static int getContentPadding(AZSideBarView view) {
        return view.contentPadding;
    }

    /**
     * return currentIndex
     *
     * @param view the side bar
     * @return current index
     */
    public static int getCurrentIndex(AZSideBarView view) {
        return view.currentIndex;
    }

    /**
     * return letterChangeListener
     *
     * @param view the side bar
     * @return letterChangeListener
     */
    public static LetterChangeListener getListener(AZSideBarView view) {
        return view.letterChangeListener;
    }

    /**
     * onHoverEvent
     *
     * @param event the event
     * @return true accessibility can touch item
     */
    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // The helper gets the first chance at hover events so touch exploration can map them to
        // single letters; the view's own handling runs only if the helper declines.
        return accessHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
    }

    /**
     * onKeyEvent
     *
     * @param event KeyEvent
     * @return true The event was handled by the view, false otherwise.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return accessHelper.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * onTouchEvent
     *
     * @param event the event
     * @return true or false
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float touchY = event.getY();
        final float touchX = event.getX();
        int preIndex = currentIndex;
        // Maps the touch height to a letter slot by its share of the bar height. Example: top 2,
        // bottom 186, 10 letters, touchY 94 gives (92 / 184) * 10 = 5. The int cast truncates
        // toward zero, so a touch slightly above the top still yields 0.
        final int chooseIndex = (int) ((touchY - barRect.top) /
            (barRect.bottom - barRect.top) * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a DOWN outside the bar means this view receives none of the
                // rest of that gesture, so it can pass through to views beneath.
                if (!isTouchInBar(touchX, touchY)) {
                    return false;
                }
                touched = true;
                updateSelection(chooseIndex, preIndex);
                break;

            case MotionEvent.ACTION_MOVE:
                // Setting touched again here brings the hint square back when a drag returns into
                // range after leaving it.
                touched = true;
                if (preIndex != chooseIndex) {
                    if (chooseIndex >= 0 && chooseIndex < letters.size()) {
                        currentIndex = chooseIndex;
                        if (letterChangeListener != null) {
                            letterChangeListener.onLetterSelected(letters.get(chooseIndex));
                        }
                    } else {
                        // Dragging past either end hides the hint square but keeps currentIndex,
                        // so the last letter stays highlighted.
                        touched = false;
                    }
                }

                // Redraws on every move, even without a letter change, so the hint square follows
                // the touched state.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // invalidate only schedules a redraw, so that draw sees touched already false and
                // leaves out the hint square.
                invalidate();
                touched = false;
                break;
            default:
                break;
        }
        // After an accepted DOWN, every event of the gesture is consumed.
        return true;
    }

    /**
     * update selected index
     *
     * @param chooseIndex letter index
     */
    public void selectLetter(String chooseIndex) {
        // A programmatic selection never shows the hint square, so the logged isTouched is always
        // false.
        touched = false;
        int select = letters.indexOf(chooseIndex);
        LogC.info("AZSideBarView", "AZSideBar: chooseIndex=" + chooseIndex +
            ", select=" + select + ", isTouched=" + touched);
        // A letter not in the list selects the first entry instead of clearing the selection.
        currentIndex = select != -1 ? select : 0;
        invalidate();
    }

    /**
     * clear selection
     */
    public void clearSelection() {
        // -1 means no selection: drawLetters highlights nothing and drawHintSquare draws nothing.
        currentIndex = -1;
        invalidate();
    }

    /**
     * update current selected index
     *
     * @param chooseIndex newIndex
     * @param preIndex    oldIndex
     */
    public final void updateSelection(int chooseIndex, int preIndex) {
        // The listener is told only about a real change to a letter inside the list; out-of-range
        // indexes are ignored without a redraw.
        if (chooseIndex == preIndex) {
            return;
        }
        if (chooseIndex >= 0 && chooseIndex < letters.size()) {
            currentIndex = chooseIndex;
            if (letterChangeListener != null) {
                letterChangeListener.onLetterSelected(letters.get(chooseIndex));
            }
            invalidate();
        }
    }

    /**
     * check if the touch is inside the bar
     *
     * @param touchX x
     * @param touchY y
     * @return true or false
     */
    public final boolean isTouchInBar(float touchX, float touchY) {
        boolean consumed;
        if (isLayoutRtl()) {
            // Only the edge facing the bar is checked horizontally, and the vertical limit is
            // barBottom, not barRect.bottom. With fewer letters than values, a touch below the
            // last letter is accepted and gives an index at or past letters.size(), which callers
            // range-check.
            consumed = touchX <= barRect.right && touchY >= barRect.top && touchY <= barBottom;
        } else {
            consumed = touchX >= barRect.left && touchY >= barRect.top && touchY <= barBottom;
        }
        LogC.info("AZSideBarView", "handleTouch: consumed=" + consumed);
        return consumed;
    }

    /**
     * set delegate
     */
    public final void setupAccessibility() {
        accessHelper = new SideBarAccessHelper(this);
        ViewCompat.setAccessibilityDelegate(this, accessHelper);
    }

    /**
     * draw some text
     *
     * @param canvas the letter canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetters(canvas);
        if (touched) {
            drawHintSquare(canvas);
        }
    }

    /**
     * onFocusChanged
     *
     * @param gainFocus         gainFocus
     * @param direction         direction
     * @param previouslyFocused previouslyFocused
     */
    @Override
    public void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocused) {
        super.onFocusChanged(gainFocus, direction, previouslyFocused);
        accessHelper.onFocusChanged(gainFocus, direction, previouslyFocused);
    }

    /**
     * onMeasure
     *
     * @param widthMeasureSpec  the spec of widths
     * @param heightMeasureSpec the spec of heights
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (barRect == null) {
            barRect = new RectF();
        }
        // The bar sits at the right edge in LTR and at the left edge in RTL, inset by barPadding
        // on each side.
        float left = getMeasuredWidth() - barWidth - barPadding;
        float leftRtl = barPadding;
        float right = getMeasuredWidth() - barPadding;
        float rightRtl = barPadding + barWidth;
        float top = barPadding;
        barBottom = getMeasuredHeight() - barPadding;
        // Slot height comes from the full values array, while the bar height below uses the
        // current letters. A shorter letters list therefore keeps the same spacing and ends
        // higher. Example: barBottom 402, top 2, contentPadding 2 and 22 values give 396 / 22 =
        // 18; with 10 letters, bottom = 2 + 4 + 180 = 186.
        letterHeight = (barBottom - top - contentPadding * 2) / values.size();
        float bottom = top + contentPadding * 2 + letterHeight * letters.size();
        if (isLayoutRtl()) {
            barRect.set(leftRtl, top, rightRtl, bottom);
        } else {
            barRect.set(left, top, right, bottom);
        }
    }

    /**
     * read properties from context
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the attr to style your view
     */
    public final void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Dimension values go through getDimensionPixelOffset, so fractional pixels are truncated.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
            R.styleable.AZSideBarView, defStyleAttr, 0);
        textColor = typedArray.getColor(R.styleable.AZSideBarView_textColor,
            context.getResources().getColor(R.color.mc_home_side_bar_character_text));
        textSize = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_textSize,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
                getResources().getDisplayMetrics()));
        selectTextColor = typedArray.getColor(R.styleable.AZSideBarView_selectTextColor,
            context.getResources().getColor(R.color.wallet_revision_theme_color));
        hintTextColor = typedArray.getColor(R.styleable.AZSideBarView_hintTextColor,
            context.getResources().getColor(R.color.wallet_revision_theme_color));
        hintTextSize = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_hintTextSize,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_HINT_TEXT_SIZE,
                getResources().getDisplayMetrics()));
        hintSquareLength = typedArray
            .getDimensionPixelOffset(R.styleable.AZSideBarView_hintSquareLength,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    DEFAULT_HINT_SQUARE_LENGTH,
                    getResources().getDisplayMetrics()));
        hintSquareCornerRadius = typedArray
            .getDimensionPixelOffset(R.styleable.AZSideBarView_hintSquareCornerRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    DEFAULT_HINT_SQUARE_CORNER_RADIUS,
                    getResources().getDisplayMetrics()));
        hintSquareBackgroundColor = typedArray
            .getColor(R.styleable.AZSideBarView_hintSquareBackgroundColor, context.getResources()
                .getColor(R.color.mc_home_side_bar_hint_square_bg));
        hintSquareMarginEnd = typedArray
            .getDimensionPixelOffset(R.styleable.AZSideBarView_hintSquareMarginEnd,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    DEFAULT_HINT_SQUARE_MARGIN_END,
                    getResources().getDisplayMetrics()));
        contentPadding = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_contentPadding,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CONTENT_PADDING,
                getResources().getDisplayMetrics()));
        barPadding = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_barPadding,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BAR_PADDING,
                getResources().getDisplayMetrics()));
        barWidth = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_barWidth,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BAR_WIDTH,
                getResources().getDisplayMetrics()));
        // Replaces the styled barWidth with the end dimension plus the safe side distance; the
        // clamp below uses this final width.
        barWidth = context.getResources().
            getDimensionPixelOffset(R.dimen.wallet_dimens_max_end) + UiUtil.getSafeSideDistance();
        itemBackgroundWidth = typedArray
            .getDimensionPixelOffset(R.styleable.AZSideBarView_itemBackgroundWidthSelected,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    DEFAULT_ITEM_BACKGROUND_WIDTH,
                    getResources().getDisplayMetrics()));
        // Keeps the selected-letter background no wider than the bar. With the defaults (width 0,
        // transparent color) no background shows.
        itemBackgroundWidth = Math.min(barWidth, itemBackgroundWidth);
        itemBackgroundCornerRadius = typedArray
            .getDimensionPixelOffset(R.styleable.AZSideBarView_itemBackgroundCornerSelected,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    DEFAULT_ITEM_BACKGROUND_CORNER_RADIUS,
                    getResources().getDisplayMetrics()));
        itemBackgroundColor = typedArray.getColor(
            R.styleable.AZSideBarView_itemBackgroundColorSelected, context.getResources()
                .getColor(R.color.transparent));
        typedArray.recycle();
    }

    /**
     * prepare resource
     */
    public final void initResources() {
        Resources resources = getContext().getResources();
        // values and letters are two separate fixed-size lists from the same array. setLetters
        // later replaces only letters, while values keeps fixing the slot height.
        values = Arrays.asList(resources
            .getStringArray(R.array.slide_bar_value_list));
        letters = Arrays.asList(getContext().getResources()
            .getStringArray(R.array.slide_bar_value_list));

        textPaint = new TextPaint();
        hintBackgroundPaint = new Paint();
        hintBackgroundPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        selectedTypeface = Typeface.create(MEDIUM_FONT_FAMILY, Typeface.BOLD);
        normalTypeface = Typeface.create(MEDIUM_FONT_FAMILY, Typeface.NORMAL);

        selectedBackgroundPaint = new Paint();
        selectedBackgroundPaint.setAntiAlias(true);

        // Starts with nothing selected.
        currentIndex = -1;
    }

    /**
     * Is RTL
     *
     * @return true if it's rtl
     */
    public final boolean isLayoutRtl() {
        // Direction comes from the default locale, not from the view's resolved layout direction.
        final Locale locale = Locale.getDefault();
        final int layoutDirection =
            TextUtils.getLayoutDirectionFromLocale(locale);
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * set draw letters list
     *
     * @param letters the letter list
     */
    public void setLetters(List<String> letters) {
        // A null or empty list is ignored and the previous letters stay. barRect and letterHeight
        // follow the new list only after the next onMeasure.
        if (!ListUtils.isEmpty(letters)) {
            this.letters = letters;
        }
    }

    /**
     * set the letter change listener
     *
     * @param letterChangeListener the listener
     */
    public void setOnLetterChangeListener(LetterChangeListener letterChangeListener) {
        this.letterChangeListener = letterChangeListener;
    }

    /**
     * the small square
     *
     * @param canvas the canvas
     */
    public final void drawHintSquare(Canvas canvas) {
        // Without a selection there is no letter to show in the square.
        if (currentIndex == -1) {
            return;
        }
        hintBackgroundPaint.setStyle(Paint.Style.FILL);
        hintBackgroundPaint.setColor(hintSquareBackgroundColor);
        float barBlankWidth = barRect.right - barRect.left;
        // The square sits left of the bar by hintSquareMarginEnd and is centered vertically in the
        // view. Example: width 400, bar width 40, margin 72, length 56 give left 232 and right
        // 288.
        float left = getMeasuredWidth() - barBlankWidth - hintSquareMarginEnd - hintSquareLength;
        float top = getMeasuredHeight() / 2f - (float) hintSquareLength / 2;
        float right = getMeasuredWidth() - barBlankWidth - hintSquareMarginEnd;
        float bottom = getMeasuredHeight() / 2f + (float) hintSquareLength / 2;
        canvas.drawRoundRect(new RectF(left, top, right, bottom),
            hintSquareCornerRadius,
            hintSquareCornerRadius,
            hintBackgroundPaint);
        textPaint.setColor(hintTextColor);
        textPaint.setTextSize(hintTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(selectedTypeface);
        // Announced on every draw while touched, so each redraw during a drag repeats the current
        // letter for accessibility.
        String word = letters.get(currentIndex);
        float yPos = getTextBaseline(getMeasuredHeight() / 2f, textPaint, hintTextSize);
        float xPos = left + hintSquareLength / 2f;
        canvas.drawText(word, xPos, yPos, textPaint);
        BarrierfreeUtils.announceAccessibilityText(this, word);
    }

    /**
     * draw the letter
     *
     * @param canvas the canvas
     */
    public final void drawLetters(Canvas canvas) {
        for (int index = 0; index < letters.size(); index++) {
            float centerX = barRect.left + (barRect.right - barRect.left) / 2;
            // Slot centers start below the top contentPadding. Example: top 2, contentPadding 2,
            // letterHeight 18, index 3 give 2 + 2 + 54 + 9 = 67.
            float centerY = barRect.top + contentPadding + index * letterHeight + letterHeight / 2;
            // The baseline is measured with whatever typeface the paint still holds from the
            // previous letter; only the size is set here.
            float yPos = getTextBaseline(centerY, textPaint, textSize);
            if (index == currentIndex) {
                textPaint.setColor(selectTextColor);
                textPaint.setTypeface(selectedTypeface);
                selectedBackgroundPaint.setStyle(Paint.Style.FILL);
                selectedBackgroundPaint.setColor(itemBackgroundColor);
                // The background is a square of side itemBackgroundWidth centered on the letter,
                // drawn before the text so the text stays on top.
                RectF background = new RectF(centerX - (float) itemBackgroundWidth / 2,
                    centerY - (float) itemBackgroundWidth / 2,
                    centerX + (float) itemBackgroundWidth / 2,
                    centerY + (float) itemBackgroundWidth / 2);
                canvas.drawRoundRect(background, itemBackgroundCornerRadius, itemBackgroundCornerRadius,
                    selectedBackgroundPaint);
            } else {
                textPaint.setColor(textColor);
                textPaint.setTypeface(normalTypeface);
            }
            // Size and alignment are set again each time because getTextBaseline and
            // drawHintSquare also change this shared paint.
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(letters.get(index), centerX, yPos, textPaint);
        }
    }

    /**
     * get text baseline
     *
     * @param centerY   vertical center of the text
     * @param textPaint the paint to measure with
     * @param textSize  the text size
     * @return the baseline y position
     */
    public final float getTextBaseline(float centerY, TextPaint textPaint, float textSize) {
        // Changes the size of the passed paint as a side effect. Callers draw with that paint
        // afterward.
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Moves the baseline so the box from font top to bottom is centered on centerY. Example:
        // top -12, bottom 3 give height 15 and baseline centerY + 7.5 - 3 = centerY + 4.5.
        float wordCenterY = centerY + textHeight / 2 - fontMetrics.bottom;
        return wordCenterY;
    }

    /**
     * a delegate to help Accessibility
     */
    public class SideBarAccessHelper extends ExploreByTouchHelper {
        /**
         * TAG
         */
        public static final String TAG = "SideBarAccessHelper";
        /**
         * the rect of each item
         */
        public Rect bounds = new Rect();

        public SideBarAccessHelper(@NonNull View host) {
            super(host);
        }

        /**
         * check if accessibility can touch item
         *
         * @param touchX x
         * @param touchY y
         * @return true or false
         */
        public final boolean isTouchInBar(float touchX, float touchY) {
            boolean consumed;
            if (isRtl(AZSideBarView.this)) {
                consumed = touchX <= getBarRect(AZSideBarView.this).right &&
                    touchY >= getBarRect(AZSideBarView.this).top &&
                    touchY <= getBarBottom(AZSideBarView.this);
            } else {
                consumed = touchX >= getBarRect(AZSideBarView.this).left &&
                    touchY >= getBarRect(AZSideBarView.this).top &&
                    touchY <= getBarBottom(AZSideBarView.this);
            }
            LogC.info("AZSideBarView", "handleTouch: consumed=" + consumed);
            return consumed;
        }

        /**
         * return the id of item
         *
         * @param touchX x
         * @param touchY y
         * @return item id
         */
        @Override
        public int getVirtualViewAt(float touchX, float touchY) {
            if (!isTouchInBar(touchX, touchY)) {
                // -1 is ExploreByTouchHelper.HOST_ID, so a touch outside the bar goes to the host
                // view, not to a letter.
                return -1;
            }
            // Same slot mapping as dispatchTouchEvent. Between barRect.bottom and barBottom this
            // can return an id at or past the letter count, which onPopulateNodeForVirtualView
            // handles as an invalid node.
            int index = (int) ((touchY - getBarRect(AZSideBarView.this).top)
                / (getBarRect(AZSideBarView.this).bottom - getBarRect(AZSideBarView.this).top)
                * getLetters(AZSideBarView.this).size());
            return index;
        }

        /**
         * get id of each item
         *
         * @param virtualViewIds List<Integer> virtualViewIds
         */
        @Override
        public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            // Every letter is exposed as a virtual view whose id is its index.
            for (int i = 0; i < getLetters(AZSideBarView.this).size(); i++) {
                virtualViewIds.add(i);
            }
        }

        /**
         * notify the listener when an item is clicked
         *
         * @param virtualViewId the virtual view id of the node for which to perform the action
         * @param action        the id of the clicked accessibility action
         * @param arguments     the optional action arguments
         * @return true or false
         */
        @Override
        public boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
            if (action != AccessibilityNodeInfoCompat.ACTION_CLICK) {
                return false;
            }
            if (getListener(AZSideBarView.this) != null) {
                // A click on the letter already selected reports a release; any other letter
                // reports a selection. currentIndex is not changed here.
                if (virtualViewId != getCurrentIndex(AZSideBarView.this)) {
                    getListener(AZSideBarView.this).onLetterSelected(getLetters(AZSideBarView.this).get(virtualViewId));
                } else {
                    getListener(AZSideBarView.this).onLetterReleased(getLetters(AZSideBarView.this).get(virtualViewId));
                }
                return true;
            }
            // Without a listener the click is reported as not handled.
            return false;
        }

        /**
         * add range and index to accessibility node
         *
         * @param virtualViewId virtualViewId
         * @param node          AccessibilityNodeInfoCompat
         */
        @Override
        public void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
            if (getBarRect(AZSideBarView.this) == null || bounds == null) {
                LogC.info(TAG, "mSlideBarRect or mAccessRect is null");
                // Before the first measure the node is empty and disabled, as an out-of-range one.
                node.setBoundsInParent(new Rect());
                node.setEnabled(false);
                node.setContentDescription("");
                return;
            }
            if (virtualViewId < 0 || virtualViewId >= getLetters(AZSideBarView.this).size()) {
                // Out-of-range ids still get bounds and a description set, but empty and disabled,
                // so the node is not focusable.
                bounds.setEmpty();
                node.setBoundsInParent(bounds);
                node.setEnabled(false);
                node.setContentDescription("");
                LogC.debug(TAG, "onPopulateNodeForVirtualView, " + virtualViewId);
                return;
            }
            // Slot height leaves out both contentPadding strips. Example: bar height 184,
            // contentPadding 2, 10 letters give 180 / 10 = 18. The bounds below start at
            // barRect.top without the padding offset.
            float itemHeight = (getBarRect(AZSideBarView.this).bottom - getBarRect(AZSideBarView.this).top
                - getContentPadding(AZSideBarView.this) * 2) / getLetters(AZSideBarView.this).size();
            bounds.set((int) getBarRect(AZSideBarView.this).left,
                (int) (getBarRect(AZSideBarView.this).top + virtualViewId * itemHeight),
                (int) getBarRect(AZSideBarView.this).right,
                (int) (getBarRect(AZSideBarView.this).top + (virtualViewId + 1) * itemHeight));
            node.setBoundsInParent(bounds);
            node.setClickable(true);
            node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
            String text = getLetters(AZSideBarView.this).get(virtualViewId);
            // Marks the highlighted letter as selected so accessibility services can announce it.
            if (virtualViewId == getCurrentIndex(AZSideBarView.this)) {
                node.setSelected(true);
            } else {
                node.setSelected(false);
            }
            node.setContentDescription(text);
        }
    }
}
