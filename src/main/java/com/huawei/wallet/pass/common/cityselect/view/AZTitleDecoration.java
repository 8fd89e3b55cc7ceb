/*
 * Draws alphabetical section titles for a RecyclerView whose adapter is a CityAdapter. For each
 * item that starts a section, getItemOffsets reserves titleHeight pixels above it and onDraw
 * paints a title band in that space. onDrawOver then paints a sticky band for the section of the
 * first visible child and slides it up when the next section's band reaches it. Each of these
 * steps first checks that the adapter is a CityAdapter with a non-empty display list, and does
 * nothing otherwise; TitleAttributes supplies the sizes and colours, and the paints built from it
 * are shared by both draw passes.
 */
package com.huawei.wallet.pass.common.cityselect.view;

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
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.cityselect.adapter.CityAdapter;

import java.util.Locale;

public class AZTitleDecoration extends RecyclerView.ItemDecoration {
    /**
     * A section title whose first character sorts after this one gets a divider strip at the top
     * of its band; a title starting with 'A', or with an earlier character such as '#', gets none.
     */
    public static final char DEFAULT_LETTER = 'A';

    public TitleAttributes attributes;

    public TextPaint textPaint;

    public Paint backgroundPaint;

    public Paint dividerPaint;

    public AZTitleDecoration(TitleAttributes attributes) {
        this.attributes = attributes;
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(this.attributes.titleTextSize);
        textPaint.setColor(this.attributes.textColor);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(this.attributes.backgroundColor);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(this.attributes.dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isGroupHeader(view, parent)) {
            // Only the top inset grows, which leaves room for the band drawn in onDraw; other
            // items keep the default offsets.
            outRect.set(0, attributes.titleHeight, 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (parent.getAdapter() != null && (parent.getAdapter() instanceof CityAdapter)) {
            CityAdapter adapter = (CityAdapter) parent.getAdapter();
            if (adapter.getDisplayCities() != null && !adapter.getDisplayCities().isEmpty()) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View view = parent.getChildAt(i);
                    // The title is looked up by adapter position, not by child index, because
                    // while scrolling child i can be at any adapter position.
                    int position = parent.getChildAdapterPosition(view);
                    if (isGroupHeader(view, parent)) {
                        drawTitle(c, parent, view, adapter.getSectionTitle(position));
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getAdapter() != null && (parent.getAdapter() instanceof CityAdapter)) {
            CityAdapter adapter = (CityAdapter) parent.getAdapter();
            if (adapter.getDisplayCities() != null && !adapter.getDisplayCities().isEmpty()) {
                // Get top displaying item
                View view = parent.getChildAt(0);
                int position = parent.getChildAdapterPosition(view);
                c.save();

                // the distance between top text and next text
                int offset = Integer.MAX_VALUE;

                // get the next section index
                int nextSection = adapter.findNextSectionIndex(position);

                // when the area of top positioned title overlaps with next one,
                // get the offset between them.
                if (nextSection != -1) {
                    // Child index of the next header, assuming the children are laid out in
                    // adapter order from position: with position 10 and nextSection 13, child 3 is
                    // used. A header beyond the attached children leaves offset unchanged.
                    int nextPosition = nextSection - position;
                    if (nextPosition < parent.getChildCount()) {
                        View nextTextView = parent.getChildAt(nextPosition);
                        ViewGroup.MarginLayoutParams params =
                            (RecyclerView.LayoutParams) nextTextView.getLayoutParams();
                        // Distance from the list's top padding to the next header item's top less
                        // its bottom margin, which is the lower edge of that item's band.
                        offset = nextTextView.getTop() - params.bottomMargin
                            - parent.getPaddingTop();
                    }
                }

                // translate with the offset to keep the top display part
                if (offset < attributes.titleHeight * 2) {
                    c.translate(0, offset - attributes.titleHeight * 2);
                }

                // draw the background and text of the title.
                backgroundPaint.setColor(attributes.stickyBackgroundColor);
                c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getRight() - parent.getPaddingRight(),
                    parent.getPaddingTop() + attributes.titleHeight, backgroundPaint);
                // Size and colour are applied again from attributes each frame, so changes made to
                // attributes after construction reach the paint here.
                textPaint.setTextSize(attributes.titleTextSize);
                textPaint.setColor(attributes.textColor);
                // In right-to-left the text is right-aligned at the right padding, inset by the
                // safe side distance; titleStartPadding applies only in left-to-right.
                textPaint.setTextAlign(isRtl() ? Paint.Align.RIGHT : Paint.Align.LEFT);

                if (isRtl()) {
                    c.drawText(adapter.getSectionTitle(position),
                        parent.getWidth() - parent.getPaddingRight() - UiUtil.getSafeSideDistance(),
                        adjustBaseline(parent.getPaddingTop() + attributes.titleHeight / 2f, textPaint), textPaint);
                } else {
                    c.drawText(adapter.getSectionTitle(position),
                        parent.getPaddingLeft() + attributes.titleStartPadding + UiUtil.getSafeSideDistance(),
                        adjustBaseline(parent.getPaddingTop() + attributes.titleHeight / 2f, textPaint), textPaint);
                }
                // restore undoes the translate, so later drawing on this canvas is not shifted.
                c.restore();
            }
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, View view, String character) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        backgroundPaint.setColor(attributes.backgroundColor);
        // The band fills the reserved titleHeight directly above the item, measured from its top
        // less its bottom margin, across the width between the list's paddings.
        c.drawRect(parent.getPaddingLeft(),
            view.getTop() - params.bottomMargin - attributes.titleHeight,
            parent.getWidth() - parent.getPaddingRight(),
            view.getTop() - params.bottomMargin,
            backgroundPaint);

        // The divider is textBaselineOffset pixels tall and lies along the top edge of the band.
        if (character.charAt(0) > DEFAULT_LETTER) {
            c.drawRect(parent.getPaddingLeft(),
                view.getTop() - params.bottomMargin - attributes.titleHeight,
                parent.getWidth() - parent.getPaddingRight(),
                view.getTop() - params.bottomMargin - attributes.titleHeight + attributes.textBaselineOffset,
                dividerPaint);
        }

        // Vertical middle of the band, passed to adjustBaseline.
        float centerY = view.getTop() - params.bottomMargin - attributes.titleHeight / 2;
        textPaint.setTextAlign(isRtl() ? Paint.Align.RIGHT : Paint.Align.LEFT);
        if (isRtl()) {
            c.drawText(character, parent.getWidth() - parent.getPaddingRight() - UiUtil.getSafeSideDistance(),
                adjustBaseline(centerY, textPaint), textPaint);
        } else {
            c.drawText(character, parent.getPaddingLeft() + attributes.titleStartPadding +
                    UiUtil.getSafeSideDistance(),
                adjustBaseline(centerY, textPaint), textPaint);
        }
    }

    // to adjust the offset of the text to the center, considering with text ascent and descent
    private float adjustBaseline(float centerY, TextPaint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the font box on centerY as centerY minus the mean of the top and bottom metrics,
        // then moves it down by textBaselineOffset: with top -30, bottom 8 and an offset of 24,
        // the baseline is centerY + 35.
        return centerY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + attributes.textBaselineOffset;
    }

    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    private boolean isGroupHeader(View view, RecyclerView recyclerView) {
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof CityAdapter) {
            CityAdapter adapter = (CityAdapter) recyclerView.getAdapter();
            if (adapter.getDisplayCities() != null && !adapter.getDisplayCities().isEmpty()) {
                int position = recyclerView.getChildAdapterPosition(view);
                // A child is a header at position 0, or when its section title differs from that
                // of the previous position; equal titles mean it continues the same section.
                return position == 0 || (adapter.getDisplayCities().get(position) != null
                    && !adapter.getSectionTitle(position).equals(adapter.getSectionTitle(position - 1)));
            }
        }

        return false;
    }

    /**
     * Settings read by the decoration: the constructor's defaults come from resources already in
     * pixels, while the dimension setters take dp or sp and convert them.
     */
    public static class TitleAttributes {
        public Context context;

        // title height
        public int titleHeight;

        // title text size
        public int titleTextSize;

        // color of the text
        public int textColor;

        // background color of the title
        public int backgroundColor;

        // color of the divider
        public int dividerColor;

        // the color of the sticky background
        public int stickyBackgroundColor;

        // the start padding of the title
        public int titleStartPadding;

        // the baseline offset of the text
        public int textBaselineOffset;

        @SuppressLint("ResourceType")
        public TitleAttributes(Context context) {
            this.context = context;
            titleHeight = context.getResources().getDimensionPixelSize(R.dimen.height_48_dp);
            titleStartPadding = 0;
            titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.wallet_master_body_2);
            dividerColor = context.getResources().getColor(R.color.emui_color_subbg);
            backgroundColor = context.getResources().getColor(R.color.emui_color_subbg);
            textBaselineOffset = context.getResources().getDimensionPixelSize(R.dimen.common_margin_8dp);
            textColor = this.context.getResources().getColor(R.color.wallet_color_gray_7);

            stickyBackgroundColor = this.context.getResources().getColor(R.color.emui_color_subbg);
        }

        /**
         * Colour setters store the value as given, and every setter returns this for chaining.
         */
        public TitleAttributes setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TitleAttributes setTitleHeight(int titleHeight) {
            // Takes dp: 48 at density 3 becomes 144 px, and the int cast truncates any fraction.
            this.titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titleHeight,
                context.getResources().getDisplayMetrics());
            return this;
        }

        public TitleAttributes setTitleTextSize(int titleSize) {
            // Takes sp, so the result also scales with the user's font size setting.
            this.titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, titleSize,
                context.getResources().getDisplayMetrics());
            return this;
        }

        public TitleAttributes setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public TitleAttributes setTitleStartPadding(int titleStartPadding) {
            // Takes dp; the value only affects left-to-right title placement.
            this.titleStartPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titleStartPadding,
                context.getResources().getDisplayMetrics());
            return this;
        }
    }
}
