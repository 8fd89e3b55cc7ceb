/*
 * Shows a floating chart tooltip with a title line and a content line, inflated from a layout
 * inside every constructor. Callers pass the text plus the touched point's x position, its index
 * and the chart width to updateContent, which measures the tooltip box and sets its left margin so
 * the box stays inside the chart. hide resets that margin and makes the view invisible. The
 * inflated child views live in public fields that both methods share.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;

public class ChartMarkerView extends FrameLayout {
    public View markerView;
    public Context context;
    public TextView contentView;
    public TextView titleView;
    public int contentWidth;
    public LinearLayout layoutContainer;

    public ChartMarkerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ChartMarkerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public ChartMarkerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initView();
    }

    public void updateContent(String title, String content, float xPosition, int index, int chartWidth) {
        // The text views come from initView; if the layout lacks those ids they are null and the
        // whole update is skipped.
        if (this.titleView == null || this.contentView == null) {
            return;
        }

        this.titleView.setText(title);
        this.contentView.setText(content);
        setVisibility(View.VISIBLE);

        // Measuring with an unspecified size on both axes gives the box its natural width for the
        // new text, which the margin math below needs before any layout pass.
        int specMode = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int specMode2 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        this.layoutContainer.measure(specMode, specMode2);
        this.contentWidth = this.layoutContainer.getMeasuredWidth();

        // Keep the marker inside the chart near the left and right edges
        MarginLayoutParams layoutParams = (MarginLayoutParams) this.layoutContainer.getLayoutParams();
        // Example with chartWidth 1000 and measured width 200: index 2 gives margin 0, index 28
        // gives 1000 - 200 = 800, and index 10 at x 500 gives 500 - 100 = 400, centring the box on
        // the point.
        if (index <= 3) {
            layoutParams.leftMargin = 0;
        } else if (index >= 27) {
            layoutParams.leftMargin = chartWidth - this.contentWidth;
        } else {
            layoutParams.leftMargin = ((int) xPosition) - (this.contentWidth / 2);
        }

        this.layoutContainer.setLayoutParams(layoutParams);
    }

    public void hide() {
        MarginLayoutParams layoutParams = (MarginLayoutParams) this.layoutContainer.getLayoutParams();
        layoutParams.leftMargin = 0;
        this.layoutContainer.setLayoutParams(layoutParams);
        // INVISIBLE rather than GONE keeps this view's slot in its parent's layout.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public final void initView() {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Inflated without a parent, then attached by addView below; the three child lookups must
        // succeed before updateContent or hide can use them.
        this.markerView = LayoutInflater.from(this.context).inflate(R.layout.item_consumption_line_marker, null);
        this.layoutContainer = (LinearLayout) markerView.findViewById(R.id.item_marker_layout);
        this.titleView = (TextView) markerView.findViewById(R.id.item_marker_title);
        this.contentView = (TextView) markerView.findViewById(R.id.item_marker_content);

        addView(markerView);
    }
}
