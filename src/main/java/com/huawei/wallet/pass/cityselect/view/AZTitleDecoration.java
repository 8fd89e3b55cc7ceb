/*
 * Draws alphabetical section headers for a RecyclerView whose adapter is a CityAdapter, using the
 * adapter's sort letters to find where each group starts. getItemOffsets reserves a band of
 * itemHeight above each group's first item, and onDraw paints the header into that band.
 * onDrawOver paints a pinned header for the first visible child's group and pushes it up as the
 * next group's header comes near. Sizes and colors come from TitleAttributes. With any other
 * adapter or an empty data list, nothing is drawn and no space is reserved.
 */
package com.huawei.wallet.pass.cityselect.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.cityselect.adapter.CityAdapter;

import java.util.Locale;

/**
 * 城市列表顶部显示样式.
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {
    /**
     * Values such as itemHeight and the colors are read from this object on each draw.
     */
    private TitleAttributes attributes;
    private TextPaint textPaint;
    /**
     * One paint serves both the inline bands and the pinned header, so each drawing path sets its
     * color before drawing.
     */
    private Paint backgroundPaint;
    private Paint dividerPaint;

    /**
     * Title attributes.
     */
    public static class TitleAttributes {
        /**
         * Sizes here are in pixels; the setters take dp or sp and convert them, while colors are
         * stored as given.
         */
        int textColor;
        int textSize;
        int textPadding;

        int itemHeight;
        int backgroundColor;
        /**
         * stripColor and stripHeight describe the divider drawn at the top of inline header bands;
         * headerBackgroundColor fills only the pinned header.
         */
        int stripColor;
        int stripHeight;
        int headerBackgroundColor;

        Context context;

        /**
         * All defaults are read from dimension and color resources, except text padding, which
         * starts at 0.
         */
        @SuppressLint("ResourceType")
        public TitleAttributes(Context context) {
            this.context = context;

            itemHeight = context.getResources().getDimensionPixelSize(R.dimen.height_48_dp);
            textPadding = 0;
            textSize = this.context.getResources().getDimensionPixelSize(R.dimen.emui_master_body_2);
            stripColor = this.context.getResources().getColor(R.color.emui_color_gray_1);
            backgroundColor = this.context.getResources().getColor(R.color.huaweipay_transparent);
            stripHeight = this.context.getResources().getDimensionPixelSize(R.dimen.common_margin_8dp);
            textColor = this.context.getResources().getColor(R.color.emui_color_gray_7);
            headerBackgroundColor = this.context.getResources().getColor(R.color.hwpay_white);
        }

        /**
         * Sets item height.
         *
         * @param itemHeight the item height
         * @return this TitleAttributes
         */
        public TitleAttributes setItemHeight(int itemHeight) {
            // The argument is in dp: 40 at a density of 3 stores 120 px, truncated to int.
            this.itemHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeight, context.getResources().getDisplayMetrics());
            return this;
        }

        /**
         * Sets text padding.
         *
         * @param textPadding the text padding
         * @return this TitleAttributes
         */
        public TitleAttributes setTextPadding(int textPadding) {
            // Converted from dp in the same way as setItemHeight.
            this.textPadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, textPadding, context.getResources()
                    .getDisplayMetrics());
            return this;
        }

        /**
         * Sets text size.
         *
         * @param textSize the text size
         * @return this TitleAttributes
         */
        public TitleAttributes setTextSize(int textSize) {
            // The argument is in sp, so the stored pixels also follow the user's font scale.
            this.textSize = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
            return this;
        }

        /**
         * Sets text color.
         *
         * @param textColor the text color
         * @return this TitleAttributes
         */
        public TitleAttributes setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Sets background color.
         *
         * @param backgroundColor the background color
         * @return this TitleAttributes
         */
        public TitleAttributes setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }
    }

    /**
     * AZTitleDecoration.
     *
     * @param attributes TitleAttributes
     */
    public AZTitleDecoration(TitleAttributes attributes) {
        // Alignment is fixed here from the locale. In right-to-left, the x passed to drawText is
        // the text's right edge; otherwise it is the left edge.
        this.attributes = attributes;
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(this.attributes.textSize);
        textPaint.setColor(this.attributes.textColor);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textPaint.setTextAlign(isRtlDirection() ? Paint.Align.RIGHT : Paint.Align.LEFT);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(this.attributes.backgroundColor);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(this.attributes.stripColor);
    }

    /**
     * RecyclerView calls this before drawing the children. It paints a header into the reserved
     * band above each attached child that starts a group.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //如果你的适配器不是CityAdapter请仿照着写一个
        if (parent.getAdapter() == null || !(parent.getAdapter() instanceof CityAdapter)) {
            return;
        }
        //绘制已显示的条目
        CityAdapter adapter = (CityAdapter) parent.getAdapter();
        if (adapter.getDataList() == null || adapter.getDataList().isEmpty()) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (isGroupHead(view, parent)) {
                drawTitle(c, parent, view, adapter.getSortLetters(position));
            }
        }
    }

    /**
     * RecyclerView calls this after drawing the children, so the pinned header covers content
     * scrolled under the top padding; it shows the sort letter of the first visible child's
     * position.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        //如果你的适配器不是CityAdapter请仿照着写一个
        if (parent.getAdapter() == null || !(parent.getAdapter() instanceof CityAdapter)) {
            return;
        }
        //绘制悬停在顶部的条目
        CityAdapter adapter = (CityAdapter) parent.getAdapter();
        if (adapter.getDataList() == null || adapter.getDataList().isEmpty()) {
            return;
        }

        View child = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(child);
        // save pairs with the restore at the end, so the translation below does not carry into
        // later drawing on this canvas.
        c.save();
        //判断当前项和下一个项是不是组头合并的时候用
        int nextPosition = adapter.getNextSortLetterPosition(position);
        // nextPosition is the next group's first position, or -1. Its child index is nextPosition
        // - position, which counts on visible children following adapter order from the first
        // child.
        if (nextPosition != -1 && nextPosition - position < parent.getChildCount()) {
            View nextView = parent.getChildAt(nextPosition - position);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) nextView.getLayoutParams();
            // dy is the distance from the top padding to the next group head's top. Below two item
            // heights, the canvas shifts by dy - 2 * itemHeight, so the pinned header's bottom
            // meets the top of the next band: itemHeight 48 and dy 70 give a shift of -26, and the
            // pinned header ends at paddingTop + 22, where that band begins.
            int dy = (nextView.getTop() - lp.bottomMargin) - parent.getPaddingTop();
            if (dy < attributes.itemHeight * 2) {
                c.translate(0, (dy - 2 * attributes.itemHeight));
            }
        }

        backgroundPaint.setColor(attributes.headerBackgroundColor);

        //绘制头背景
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
            parent.getPaddingTop() + attributes.itemHeight, backgroundPaint);

        //绘制头文字
        textPaint.setTextSize(attributes.textSize);
        textPaint.setColor(attributes.textColor);
        // In right-to-left, x is the right text edge inset by the paddings and the safe side
        // distance; otherwise it is the left edge plus textPadding and the safe side distance.
        if (isRtlDirection()) {
            c.drawText(adapter.getSortLetters(position), parent.getWidth() - parent.getPaddingRight()
                    - child.getPaddingRight() - UiUtil.getSafeSideDistance(),
                getTextBaseline(parent.getPaddingTop() + attributes.itemHeight / 2.0f, textPaint), textPaint);
        } else {
            c.drawText(adapter.getSortLetters(position),
                parent.getPaddingLeft() + child.getPaddingLeft() + attributes.textPadding
                    + UiUtil.getSafeSideDistance(),
                getTextBaseline(parent.getPaddingTop() + attributes.itemHeight / 2.0f, textPaint), textPaint);
        }
        c.restore();

    }

    /**
     * Gets text baseline.
     *
     * @param centerY  the center y
     * @param textPaint the text paint
     * @return the text baseline
     */
    private float getTextBaseline(float centerY, TextPaint textPaint) {
        // Centers the font's top-to-bottom box on centerY, then moves it down by stripHeight,
        // below the divider at the band's top. With top -30, bottom 8 and stripHeight 24, the
        // baseline is centerY + 11 + 24 = centerY + 35.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return centerY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + attributes.stripHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only group heads get a top offset; it is the band that drawTitle fills. Other items keep
        // the default zero offsets.
        if (isGroupHead(view, parent)) {
            outRect.set(0, attributes.itemHeight, 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    /**
     * The band runs from itemHeight above the child's top, less its bottom margin, down to that
     * point, and spans the parent's width inside its horizontal padding.
     */
    private void drawTitle(Canvas c, RecyclerView parent, View child, String title) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        backgroundPaint.setColor(attributes.backgroundColor);
        c.drawRect(parent.getPaddingLeft(), child.getTop() - params.bottomMargin - attributes.itemHeight,
            parent.getWidth() - parent.getPaddingRight(), child.getTop() - params.bottomMargin, backgroundPaint);
        // Only titles whose first character has a code above 'A' get the divider strip, so the 'A'
        // group, and digits or symbols that sort below it, start without one.
        if (title.charAt(0) > 'A') {
            c.drawRect(parent.getPaddingLeft(), child.getTop() - params.bottomMargin - attributes.itemHeight,
                parent.getWidth() - parent.getPaddingRight(),
                child.getTop() - params.bottomMargin - attributes.itemHeight + attributes.stripHeight, dividerPaint);
        }

        // itemHeight / 2 is integer division: an odd height such as 49 centers the text 24 px
        // above the band's bottom.
        float textY = child.getTop() - params.bottomMargin - attributes.itemHeight / 2;

        if (isRtlDirection()) {
            c.drawText(title, parent.getWidth() - parent.getPaddingRight() - child.getPaddingRight()
                    - UiUtil.getSafeSideDistance(), getTextBaseline(textY, textPaint), textPaint);
        } else {
            c.drawText(title, parent.getPaddingLeft() + child.getPaddingLeft() + attributes.textPadding
                    + UiUtil.getSafeSideDistance(), getTextBaseline(textY, textPaint), textPaint);
        }
    }

    /**
     * Uses the default locale's direction; before API 17 it always reports left-to-right.
     */
    private boolean isRtlDirection() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && TextUtils
            .getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * A child starts a group at adapter position 0, or when its sort letter differs from the
     * previous position's; past position 0, a null data entry never starts a group. Any other
     * adapter or an empty list gives false.
     */
    private boolean isGroupHead(View view, RecyclerView parent) {
        if (parent.getAdapter() == null || !(parent.getAdapter() instanceof CityAdapter)) {
            return false;
        }

        CityAdapter adapter = (CityAdapter) parent.getAdapter();
        if (adapter.getDataList() == null || adapter.getDataList().isEmpty()) {
            return false;
        }

        int position = parent.getChildAdapterPosition(view);
        return position == 0 || (adapter.getDataList().get(position) != null && !adapter.getSortLetters(position)
            .equals(adapter.getSortLetters(position - 1)));
    }
}
