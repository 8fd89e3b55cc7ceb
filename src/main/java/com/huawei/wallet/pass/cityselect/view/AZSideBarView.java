/*
 * Draws a vertical strip of index letters along the end edge of the view, or the left edge when
 * the default locale is right-to-left, and turns touches on it into letter selections. onMeasure
 * places the strip rectangle. drawLetters divides the strip into equal rows and records the row
 * height, and dispatchTouchEvent maps a touch's y back to a row with that same height, so
 * hit-testing uses the height from the last draw. While a finger is down, onDraw also paints an
 * enlarged copy of the selected letter in a rounded square beside the strip. Touch selections are
 * reported to the LetterChangeListener; chooseSelect changes the selection silently.
 */
package com.huawei.wallet.pass.cityselect.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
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
import com.huawei.wallet.pass.cityselect.click.LetterChangeListener;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AZSideBarView extends View {
    private static final String TAG = "AZSideBarView";
    /**
     * Index entries in display order; the size of this list sets the number of rows in the strip.
     */
    private List<String> letters;
    private TextPaint textPaint;
    private Paint backgroundPaint;
    /**
     * Bounds of the letter strip within the view, created on the first measure and reused; drawing
     * and hit-testing both read it, so both need a measure pass first.
     */
    private RectF barRect;

    //列表条目的高度,初始化时计算
    private float letterHeight;

    /**
     * Highlighted letter, -1 (the initial value) while none is selected; touches set it only to an
     * index inside letters, and chooseSelect sets the found index or 0.
     */
    private int selectedIndex;

    //触摸事件的监听器
    private LetterChangeListener listener;

    /**
     * Set by every touch event and cleared on ACTION_UP, ACTION_CANCEL or a declined ACTION_DOWN.
     * drawHint runs only while it is true.
     */
    private boolean isTouched;

    //列表文字颜色
    private int textColor;
    //列表文字大小

    private int textSize;

    //选中字母文字颜色
    private int selectTextColor;

    //提示字母文字颜色
    private int hintTextColor;

    //提示字母文字大小
    private int hintTextSize;

    //中间提示字母正方形的边长
    private int hintSquareLength;

    //中间提示字母正方形的圆角
    private int hintSquareCornerRadius;

    //中间提示字母正方形的背景颜色
    private int hintSquareBackgroundColor;

    /**
     * Pixel gap between the hint square's end edge and the strip; defaults to 72dp.
     */
    private int hintSquareMarginEnd;

    //内容距离上下padding
    private int contentPadding;

    //侧边bar距离视图四周padding
    private int barPadding;

    // 侧边bar宽度，不设置则自动计算
    private int barWidth;

    //手机方向属性
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isRtlDirection() {
        // Reads direction from the default locale, not from the view's own layout direction; below
        // API 17 the layout always counts as left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    public AZSideBarView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public AZSideBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 样式值
     */
    public AZSideBarView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化属性
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 样式值
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Each attribute falls back to a resource color or to a size converted from sp or dp for
        // the current display, and getDimensionPixelOffset truncates fractional pixels. Defaults:
        // text 12sp, hint text 24sp, a 56dp hint square with 8dp corners, 72dp hint margin, 2dp
        // content padding and 6dp bar padding.
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.AZSideBarView, defStyle, 0);

        textColor = typedArray.getColor(R.styleable.AZSideBarView_textColor,
            context.getResources().getColor(R.color.mc_home_side_bar_character_text));

        textSize = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_textSize,
            (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

        selectTextColor = typedArray.getColor(R.styleable.AZSideBarView_selectTextColor,
            context.getResources().getColor(R.color.mc_home_side_bar_character_text_selected));

        hintTextColor = typedArray.getColor(R.styleable.AZSideBarView_hintTextColor,
            context.getResources().getColor(R.color.mc_home_side_bar_hint_text));

        hintTextSize = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_hintTextSize,
            (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));

        hintSquareLength = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_hintSquareLength,
            (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()));

        hintSquareCornerRadius = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_hintSquareCornerRadius,
            (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));

        hintSquareBackgroundColor = typedArray.getColor(R.styleable.AZSideBarView_hintSquareBackgroundColor,
            context.getResources().getColor(R.color.mc_home_side_bar_hint_square_bg));

        hintSquareMarginEnd = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_hintSquareMarginEnd,
            (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics()));

        contentPadding = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_contentPadding,
            (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

        barPadding = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_barPadding,
            (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));

        // The strip width used for layout is the text size plus the end reference dimension plus
        // the safe side distance, computed right after this read.
        barWidth = typedArray.getDimensionPixelOffset(R.styleable.AZSideBarView_barWidth,
            (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        // 文字大小 + 参考线端距离 + 安全边距离
        barWidth = textSize + context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_end)
            + UiUtil.getSafeSideDistance();
        // The TypedArray is recycled once every value has been copied into fields; it must not be
        // read afterwards.
        typedArray.recycle();
    }

    private void init() {
        // Arrays.asList gives a fixed-size list backed by the resource array.
        letters = Arrays.asList(getContext().getResources().getStringArray(R.array.slide_bar_value_list));
        textPaint = new TextPaint();
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        selectedIndex = -1;
    }

    /**
     * Keeps the default measured size and only positions the strip. It spans from barPadding to
     * height minus barPadding and is barWidth wide, inset barPadding from the right edge, or from
     * the left edge in right-to-left. For example, a 1080 px wide view with barWidth 60 and
     * barPadding 18 puts the strip from x 1002 to 1062.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (barRect == null) {
            barRect = new RectF();
        }

        // 侧边bar整个布局的范围
        float rectLeft = getMeasuredWidth() - (barWidth + barPadding);
        float rectRight = getMeasuredWidth() - barPadding;
        float rectBottom = barPadding;
        float rectTop = getMeasuredHeight() - barPadding;

        //RTL布局时侧边bar位于左侧
        float rectLeft1 = barPadding;
        float rectRight1 = barPadding + barWidth;
        float rectBottom1 = barPadding;
        float rectTop1 = getMeasuredHeight() - barPadding;

        // The second and fourth arguments of set are top and bottom, so the strip's top is
        // barPadding in both branches.
        if (isRtlDirection()) {
            barRect.set(rectLeft1, rectBottom1, rectRight1, rectTop1);
        } else {
            barRect.set(rectLeft, rectBottom, rectRight, rectTop);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制文字列表
        drawLetters(canvas);
        // The hint is drawn after the letters so it lies on top. It appears only between an
        // accepted touch-down and ACTION_UP or ACTION_CANCEL.
        if (isTouched) {
            //当触摸时显示提示
            drawHint(canvas);
        }
    }

    /**
     * Splits the strip height, minus contentPadding at top and bottom, evenly among the letters,
     * with a floor of 20dp per row, and stores it in letterHeight for dispatchTouchEvent. For
     * example, a 980 px strip with 10 px padding and 24 letters gives (980 - 20) / 24 = 40 px
     * rows, and letter 2 is centered at top + 10 + 80 + 20 = top + 110.
     */
    private void drawLetters(Canvas canvas) {
        //计算项目的高度
        letterHeight = (barRect.bottom - barRect.top - contentPadding * 2) / letters.size();
        if (letterHeight < UiUtil.dip2px(getContext(), 20.0f)) {
            letterHeight = UiUtil.dip2px(getContext(), 20.0f);
        }
        for (int i = 0; i < letters.size(); i++) {
            //选中的字体加粗变色
            if (i == selectedIndex) {
                // Color, typeface and size are reapplied for every letter because drawHint leaves
                // the shared paint with the hint's color, size and bold face.
                textPaint.setColor(selectTextColor);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textPaint.setColor(textColor);
                textPaint.setTypeface(Typeface.DEFAULT);
            }

            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);

            // Center alignment makes x the horizontal middle of the strip.
            float letterCenterX = barRect.left + (barRect.right - barRect.left) / 2;
            float letterCenterY = barRect.top + contentPadding + i * letterHeight + letterHeight / 2;
            //计算baseline让文字居中
            float letterBaseline = computeBaseline(letterCenterY, textPaint, textSize);
            canvas.drawText(letters.get(i), letterCenterX, letterBaseline, textPaint);
        }
    }

    /**
     * Returns the baseline that puts the middle of the font's top-to-bottom box at centerY; the
     * size is set first because the metrics depend on it. With top -30 and bottom 8 the box is 38
     * tall, and the baseline is centerY + 19 - 8 = centerY + 11, so the box spans centerY - 19 to
     * centerY + 19.
     */
    private float computeBaseline(float centerY, TextPaint paint, int size) {
        paint.setTextSize(size);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        return centerY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }

    /**
     * Draws nothing until a letter is selected. The square is vertically centered, and its end
     * edge lies hintSquareMarginEnd before a strip-wide band at the view's right side. For
     * example, width 1000, strip 50, margin 200 and side 150 give x from 600 to 750, with the
     * letter centered at 675.
     */
    private void drawHint(Canvas canvas) {
        if (selectedIndex != -1) {
            //绘制中间提示字母背景
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(hintSquareBackgroundColor);

            // Local width taken from the measured strip; it shadows the field of the same name.
            float barWidth = barRect.right - barRect.left;

            float hintSquareRectLeft = getMeasuredWidth() - barWidth - hintSquareMarginEnd - hintSquareLength;
            float hintSquareRectTop = getMeasuredHeight() / 2.0f - hintSquareLength / 2.0f;
            float hintSquareRectRight = getMeasuredWidth() - barWidth - hintSquareMarginEnd;
            float hintSquareRectBottom = getMeasuredHeight() / 2.0f + hintSquareLength / 2.0f;
            RectF hintSquareRect = new RectF(hintSquareRectLeft, hintSquareRectTop,
                hintSquareRectRight, hintSquareRectBottom);
            canvas.drawRoundRect(hintSquareRect, hintSquareCornerRadius,
                hintSquareCornerRadius, backgroundPaint);

            //绘制字母
            textPaint.setColor(hintTextColor);
            textPaint.setTextSize(hintTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);

            String selectedLetter = letters.get(selectedIndex);
            float hintLetterCenterX = hintSquareRectLeft + hintSquareLength / 2.0f;
            float hintLetterCenterY = getMeasuredHeight() / 2.0f;
            float hintLetterBaseline = computeBaseline(hintLetterCenterY, textPaint, hintTextSize);
            canvas.drawText(selectedLetter, hintLetterCenterX, hintLetterBaseline, textPaint);
        }
    }

    /**
     * Handles touches here and consumes every event after an accepted ACTION_DOWN. The row is (y -
     * strip top) / letterHeight truncated toward zero: with top 10 and 40 px rows, y = 95 gives 85
     * / 40 = 2.125, which is row 2.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Set before the switch, so every event except a declined down, an up or a cancel leaves
        // the hint showing.
        isTouched = true;

        int action = event.getAction();
        float y = event.getY();
        float x = event.getX();
        int oldSelectedIndex = selectedIndex;
        int newSelectedIndex = (int) ((y - barRect.top) / letterHeight);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN makes Android stop sending this view the rest of
                // the gesture, so touches above, below or beside the strip pass on. The left-edge
                // check applies in both directions; the right-edge check applies only in
                // right-to-left.
                if (y < barRect.top || y >= barRect.bottom) {
                    isTouched = false;
                    return false;
                }
                if (isRtlDirection() && x > barRect.right) {
                    isTouched = false;
                    return false;
                }
                if (x < barRect.left) {
                    isTouched = false;
                    return false;
                }
                selectIndex(newSelectedIndex, oldSelectedIndex);
                break;

            case MotionEvent.ACTION_MOVE:
                // Rows outside the list, as when the finger slides past either end, keep the
                // previous selection. Truncation maps a y just above the top to row 0.
                if (oldSelectedIndex != newSelectedIndex) {
                    if (newSelectedIndex >= 0 && newSelectedIndex < letters.size()) {
                        selectedIndex = newSelectedIndex;
                        if (listener != null) {
                            listener.onLetterChange(letters.get(newSelectedIndex));
                        }
                    }
                }
                // Redraws on every move, even when the row is unchanged, so the hint shows after a
                // down on the already selected letter, which selectIndex does not redraw.
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // invalidate only schedules a draw, so isTouched is already false when that draw
                // runs and the hint disappears; the selected letter stays highlighted.
                invalidate();
                isTouched = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Applies a touch-down row only when it differs from the current one and lies within the list,
     * then notifies the listener and redraws.
     */
    private void selectIndex(int newSelectedIndex, int oldSelectedIndex) {
        if (oldSelectedIndex != newSelectedIndex) {
            if (newSelectedIndex >= 0 && newSelectedIndex < letters.size()) {
                selectedIndex = newSelectedIndex;

                if (listener != null) {
                    listener.onLetterChange(letters.get(newSelectedIndex));
                }
                invalidate();
            }
        }
    }

    /**
     * Choose select.
     *
     * @param s index text.
     */
    public void chooseSelect(String s) {
        // Sets the highlight from outside without notifying the listener and hides the hint. An
        // entry that is not in the list falls back to index 0.
        isTouched = false;
        int select = letters.indexOf(s);
        LogC.i(TAG, "AZSideBar: chooseIndex=" + s + ", select=" + select + ", isTouched=" + isTouched);
        if (select == -1) {
            select = 0;
        }
        selectedIndex = select;
        invalidate();
    }

    /**
     * 设置接口事件
     *
     * @param listener 接口
     */
    public void setOnLetterChangeListener(LetterChangeListener listener) {
        this.listener = listener;
    }
}
