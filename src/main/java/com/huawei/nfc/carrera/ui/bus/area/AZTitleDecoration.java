/*
 * Draws alphabetical section headers for a RecyclerView backed by a CityAdapter and keeps the
 * current section's header pinned at the top. getItemOffsets uses isGroupStart to reserve a
 * titleHeight gap above the first item of each section. onDraw paints a header into each visible
 * gap, and onDrawOver paints the sticky header last so it covers the list, pushing it up as the
 * next section's header arrives. All three passes read sizes and colors from one shared
 * TitleAttributes and reuse the same paints. With any other adapter, or an empty display list,
 * nothing is offset or drawn.
 */
package com.huawei.nfc.carrera.ui.bus.area;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;

import java.util.Locale;

public class AZTitleDecoration extends RecyclerView.ItemDecoration {
    /**
     * Shared by the in-list headers and the sticky header; onDrawOver re-applies size and color
     * from attributes on every pass.
     */
    public TextPaint textPaint;

    /**
     * Used for both the in-list header fill and the sticky header fill, so its color is set again
     * before each of those draws.
     */
    public Paint backgroundPaint;

    /**
     * Fills a strip, margin pixels tall, at the top of each header whose letter sorts after
     * DEFAULT_LETTER; its color is read only once, in the constructor.
     */
    public Paint dividerPaint;

    public TitleAttributes attributes;

    /**
     * Only sections whose first char is greater than this get the divider strip, so an "A" section
     * has none.
     */
    public static final char DEFAULT_LETTER = 'A';

    /**
     * Holds pixel sizes and colors; the constructor loads defaults from resources, and the chained
     * setters take dp or sp and store the converted pixel value, truncated to int.
     */
    public static class TitleAttributes {
        public int textSize, titleHeight, textColor, leftPadding, itemBackgroundColor;
        public int shadowColor, headerBackgroundColor, margin;
        public Context context;

        @SuppressLint("ResourceType")
        public TitleAttributes(Context context) {
            this.context = context;
            titleHeight = context.getResources().getDimensionPixelSize(R.dimen.dp48);
            // Left padding starts at zero and only grows through setLeftPadding.
            leftPadding = 0;
            textSize = context.getResources().getDimensionPixelSize(R.dimen.wallet_master_body_2);
            shadowColor = context.getResources().getColor(R.color.emui_color_subbg);
            itemBackgroundColor = context.getResources().getColor(R.color.emui_color_subbg);
            margin = context.getResources().getDimensionPixelSize(R.dimen.common_margin_8dp);
            textColor = this.context.getResources().getColor(R.color.wallet_color_gray_7);
            headerBackgroundColor = this.context.getResources().getColor(R.color.emui_color_subbg);
        }

        public TitleAttributes setItemBackgroundColor(int itemBackgroundColor) {
            this.itemBackgroundColor = itemBackgroundColor;
            return this;
        }

        /**
         * Converts dp to px with the display density; for example 40 dp at density 3.0 is stored
         * as 120 px.
         */
        public TitleAttributes setTitleHeight(int titleHeightDp) {
            int titleHeightPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    titleHeightDp,
                    context.getResources().getDisplayMetrics()
            );
            titleHeight = titleHeightPx;
            return this;
        }

        public TitleAttributes setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TitleAttributes setLeftPadding(int paddingDp) {
            int paddingPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    paddingDp,
                    context.getResources().getDisplayMetrics()
            );
            this.leftPadding = paddingPx;
            return this;

        }

        /**
         * Converts sp to px so user font scaling applies; the value reaches textPaint in the
         * constructor and again on every onDrawOver pass.
         */
        public TitleAttributes setTextSize(int textSizeSp) {
            int candidateTextSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    textSizeSp,
                    context.getResources().getDisplayMetrics()
            );
            textSize = candidateTextSize;
            return this;
        }
    }

    /**
     * The paints copy attribute values here, so attribute changes made after construction only
     * show where a draw method sets the paint again.
     */
    public AZTitleDecoration(TitleAttributes attrs) {
        this.attributes = attrs;
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(attrs.textSize);
        textPaint.setColor(attrs.textColor);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(attrs.itemBackgroundColor);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(attrs.shadowColor);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the first item of a section gets a top offset, which leaves the empty band that
        // onDraw fills with its header.
        if (isGroupStart(view, parent)) {
            outRect.set(0, attributes.titleHeight, 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Section letters come from CityAdapter, so with any other adapter no headers are drawn.
        if (parent.getAdapter() == null || !(parent.getAdapter() instanceof CityAdapter)) {
            return;
        }
        CityAdapter adapter = (CityAdapter) parent.getAdapter();
        if (adapter.getDisplayCities() != null && !adapter.getDisplayCities().isEmpty()) {
            // Only attached children are checked, so headers are painted just for sections whose
            // first item is on screen.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(view);
                if (isGroupStart(view, parent)) {
                    drawGroupHeader(c, parent, view, adapter.getSectionLetter(position));
                }
            }
        }
    }

    public final void drawGroupHeader(Canvas c, RecyclerView parent, View view, String title) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
        backgroundPaint.setColor(attributes.itemBackgroundColor);
        // The band spans the padded width and runs from titleHeight above the item's top, less its
        // bottom margin, down to that point.
        c.drawRect(parent.getPaddingLeft(), view.getTop() - param.bottomMargin - attributes.titleHeight,
                parent.getWidth() - parent.getPaddingRight(), view.getTop() - param.bottomMargin, backgroundPaint);
        // Compares char codes: "B" (66 > 65) gets the divider strip, "A" does not.
        if (title.charAt(0) > DEFAULT_LETTER) {
            c.drawRect(parent.getPaddingLeft(), view.getTop() - param.bottomMargin - attributes.titleHeight,
                    parent.getWidth() - parent.getPaddingRight(), view.getTop() - param.bottomMargin -
                            attributes.titleHeight + attributes.margin, dividerPaint);
        }
        // Vertical center of the header band; getTextBaseline turns it into the text baseline.
        float baseLine = view.getTop() - param.bottomMargin - attributes.titleHeight / 2;
        // In RTL locales the text is anchored at the right padding minus the default margin
        // instead of at the left padding plus leftPadding.
        if (isRtl()) {
            c.drawText(title, (float) parent.getWidth() - parent.getPaddingRight() - UiUtil.getDefaultMargin(),
                    getTextBaseline(baseLine, textPaint), textPaint);
        } else {
            c.drawText(title, parent.getPaddingLeft() + attributes.leftPadding + UiUtil.getDefaultMargin(),
                    getTextBaseline(baseLine, textPaint), textPaint);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getAdapter() == null || !(parent.getAdapter() instanceof CityAdapter)) {
            return;
        }
        CityAdapter adapter = (CityAdapter) parent.getAdapter();
        if (adapter.getDisplayCities() == null || adapter.getDisplayCities().isEmpty()) {
            return;
        }
        // The first attached child decides which section's letter the sticky header shows.
        int itemPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        // Saving the canvas here and restoring it at the end keeps the push-up translation from
        // affecting later drawing.
        c.save();

        // push the sticky header up when the next section header comes close
        int pos = adapter.findNextSectionIndex(itemPosition);
        // pos - itemPosition is the child index of the next section's first item, so it is read
        // only when that index falls within the attached children.
        if (pos != -1 && pos - itemPosition < parent.getChildCount()) {
            View child = parent.getChildAt(pos - itemPosition);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.bottomMargin - parent.getPaddingTop();
            // The next header fills the titleHeight above child's top, so it meets the sticky
            // header once top drops below twice titleHeight. Example: titleHeight 144 and top 200
            // translate by -88, moving the sticky header up as the new one arrives.
            if (top < attributes.titleHeight * 2) {
                c.translate(0, top - attributes.titleHeight * 2);
            }
        }
        // The sticky header uses headerBackgroundColor, while drawGroupHeader switches the same
        // paint to itemBackgroundColor.
        backgroundPaint.setColor(attributes.headerBackgroundColor);
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + attributes.titleHeight, backgroundPaint);

        textPaint.setTextSize(attributes.textSize);
        textPaint.setColor(attributes.textColor);
        if (isRtl()) {
            c.drawText(adapter.getSectionLetter(itemPosition),
                    (float) parent.getWidth() - parent.getPaddingRight() - UiUtil.getDefaultMargin(),
                    getTextBaseline(parent.getPaddingTop() + attributes.titleHeight / 2f, textPaint), textPaint);
        } else {
            c.drawText(adapter.getSectionLetter(itemPosition), parent.getPaddingLeft() + attributes.leftPadding +
                            UiUtil.getDefaultMargin(), getTextBaseline(parent.getPaddingTop() + attributes.titleHeight / 2f, textPaint),
                    textPaint);
        }
        c.restore();
    }

    public final float getTextBaseline(float lineY, TextPaint forText) {
        Paint.FontMetrics fm = forText.getFontMetrics();
        // Centers the font's top-to-bottom height on lineY, then shifts it down by margin.
        // Example: top -40 and bottom 10 give lineY + 25 - 10 + margin, which is lineY + 15 +
        // margin.
        return lineY + (fm.bottom - fm.top) / 2 - fm.bottom + attributes.margin;
    }

    /**
     * True for adapter position 0 and for any item whose section letter differs from the previous
     * item's; false with no CityAdapter or an empty display list.
     */
    public final boolean isGroupStart(View view, RecyclerView parent) {
        Boolean flag = false;
        if (parent.getAdapter() != null && parent.getAdapter() instanceof CityAdapter) {
            CityAdapter expressAdapter = (CityAdapter) parent.getAdapter();
            if (expressAdapter.getDisplayCities() == null || expressAdapter.getDisplayCities().isEmpty()) {
                return flag;
            }
            int pos = parent.getChildAdapterPosition(view);
            flag = pos == 0 ||
                    expressAdapter.getDisplayCities().get(pos) != null &&
                            !expressAdapter.getSectionLetter(pos).equals(expressAdapter.getSectionLetter(pos - 1));
        }
        return flag;

    }

    /**
     * Follows the default locale's direction, not the RecyclerView's own layout direction.
     */
    public final boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
