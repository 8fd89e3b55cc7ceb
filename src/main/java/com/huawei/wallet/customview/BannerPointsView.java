/*
 * Draws a row of round page-indicator dots for a banner carousel: one dot per item in allCount,
 * with the dot at currentPosition drawn larger and in the focus color. Colors, radii and spacing
 * come from layout attributes in readAttributes, falling back to the class constants. onMeasure
 * fixes the view height to the focused dot's diameter, and onDraw lays the dots out around the
 * horizontal middle of the screen. Callers update the row through setAllCount and
 * setCurrentPosition, each of which asks for a redraw.
 */
package com.huawei.wallet.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.wallet.customview.util.ScreenUtil;

/**
 * 轮播图指示器
 */
public class BannerPointsView extends View {
    // 默认底色
    public static final String defaultColorHex = "#f0c3c3c3";

    // 选中色
    public static final String focusColorHex = "#3F51B5";

    // 初始尺寸 半径
    public static final int DEFAULT_DOT_SIZE_VALUE = 8;
    public static final int FOCUS_DOT_SIZE_VALUE = 10;

    // 间距
    public static final int DOT_SPACING_VALUE = 25;

    /**
     * Kept for reading attributes and for the screen-width lookup in every onDraw.
     */
    public Context context;

    // 画笔
    public Paint paint = new Paint();

    // 间距
    public int dotSpacing;

    // 底色
    public int defaultColor;

    // 默认尺寸
    public int defaultDotSize;

    // 选中色
    public int focusColor;

    // 选中得尺寸
    public int focusDotSize;

    // 当前位置
    public int currentPosition = 0;

    // 总数量
    public int allCount = 0;

    public BannerPointsView(Context context) {
        this(context, null);
    }

    public BannerPointsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerPointsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // readAttributes calls obtainStyledAttributes on this.context, so the assignment above
        // must stay before this call.
        readAttributes(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BannerPointsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;

        readAttributes(attrs);
    }

    public final int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    // 读取布局的属性
    public final void readAttributes(AttributeSet attrs) {
        // Each value falls back to a class constant when the attribute is absent; the dimension
        // defaults are passed as plain pixel counts.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bannerPointView);
        defaultColor = a.getColor(R.styleable.bannerPointView_colorDefault,
            Color.parseColor(defaultColorHex));
        focusColor = a.getColor(R.styleable.bannerPointView_colorFocus, Color.parseColor(focusColorHex));
        defaultDotSize = a.getDimensionPixelSize(R.styleable.bannerPointView_defaultSize,
            DEFAULT_DOT_SIZE_VALUE);
        focusDotSize = a.getDimensionPixelSize(R.styleable.bannerPointView_focusSize, FOCUS_DOT_SIZE_VALUE);
        dotSpacing = a.getDimensionPixelSize(R.styleable.bannerPointView_betweenDistance,
            DOT_SPACING_VALUE);

        // Recycled only after every read, since the TypedArray can't be used once recycled.
        a.recycle();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int shape_part_size, shape_part_gap, max_shape_size, radius_shape_size;
        // The row is centered on half the screen width in this view's own coordinates, so it lands
        // mid-screen only when the view begins at the screen's left edge.
        int half_margin_size = (getScreenWidth(context)) / 2;

        // 总长度
        max_shape_size = (allCount - 1) * dotSpacing + 2 * focusDotSize;

        // 总长度的一半
        radius_shape_size = max_shape_size / 2;

        // Worked example: 3 dots, spacing 25, focus radius 10, screen 1080 px: total length
        // 2*25+20=70, half 35, start 540-35=505, so the centers fall at 515, 540 and 565, and the
        // middle one sits on 540.
        int temp_locate = half_margin_size - radius_shape_size;
        // With allCount 0 nothing is drawn; a currentPosition outside 0..allCount-1 leaves every
        // dot in the default style.
        for (int i = 0; i < allCount; i++) {
            if (i == currentPosition) {
                paint.setColor(focusColor);
                shape_part_size = focusDotSize;
                // The focused dot's center y equals its radius, so it touches the top of the view,
                // whose height onMeasure sets to twice that radius.
                canvas.drawCircle(i * dotSpacing + shape_part_size + temp_locate, shape_part_size,
                    shape_part_size, paint);
            } else {
                paint.setColor(defaultColor);
                shape_part_size = defaultDotSize;
                // Unfocused dots keep the same x step as the focused one and are pushed down by
                // half the radius difference; with radii 10 and 8 the center y is 10+1=11.
                shape_part_gap = (focusDotSize - defaultDotSize) / 2;
                canvas.drawCircle(i * dotSpacing + focusDotSize + temp_locate,
                    focusDotSize + shape_part_gap, shape_part_size, paint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width_measureSpec = widthMeasureSpec;
        // The width spec passes through unchanged; the height is forced to exactly the focused
        // dot's diameter, e.g. 20 px for radius 10, whatever the parent offered.
        int height_measureSpec = MeasureSpec.makeMeasureSpec((focusDotSize * 2), MeasureSpec.EXACTLY);
        super.onMeasure(width_measureSpec, height_measureSpec);
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
        // Only a redraw is requested; the measured height depends on focusDotSize alone, which
        // neither setter changes.
        invalidate();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        invalidate();
    }
}
