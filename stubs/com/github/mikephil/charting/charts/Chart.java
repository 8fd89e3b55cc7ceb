// Stand-in for com.github.mikephil.charting.charts.Chart (the MPAndroidChart charting library):
// the base chart view: holds the data, the animator, the viewport, the legend, the description
// and the marker; draws the no-data text, the legend and the markers; turns taps into selected
// values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup
    implements ChartInterface {
    protected T mData;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected DataRenderer mRenderer;
    protected Legend mLegend;
    protected Description mDescription;
    protected MarkerView mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected OnChartValueSelectedListener mSelectionListener;
    protected boolean mHighLightPerTapEnabled = true;
    protected boolean mTouchEnabled = true;
    protected float mExtraLeftOffset;
    protected float mExtraTopOffset;
    protected float mExtraRightOffset;
    protected float mExtraBottomOffset;
    private String noDataText = "No chart data available.";
    private Paint infoPaint;
    private Paint descPaint;
    private Paint legendPaint;
    private float downX;
    private float downY;
    private float lastX;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mViewPortHandler = new ViewPortHandler();
        mAnimator = new ChartAnimator(animation -> postInvalidate());
        mLegend = new Legend();
        mDescription = new Description();
        infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(Utils.convertDpToPixel(12f));
        descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        descPaint.setTextAlign(Paint.Align.RIGHT);
        legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    @Override
    public T getData() {
        return mData;
    }

    /** Recomputes ranges, legend, buffers and offsets after the data changed. */
    public abstract void notifyDataSetChanged();

    protected abstract void calculateOffsets();

    /** The selected value under a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where the marker of a highlight is drawn. */
    protected abstract float[] getMarkerPosition(Highlight highlight);

    public void setRenderer(DataRenderer renderer) {
        if (renderer != null) {
            mRenderer = renderer;
        }
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = Utils.convertDpToPixel(left);
        mExtraTopOffset = Utils.convertDpToPixel(top);
        mExtraRightOffset = Utils.convertDpToPixel(right);
        mExtraBottomOffset = Utils.convertDpToPixel(bottom);
    }

    public void setExtraBottomOffset(float offsetDp) {
        mExtraBottomOffset = Utils.convertDpToPixel(offsetDp);
    }

    /** Charts here stop as soon as a drag ends, so the friction has no effect. */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis);
    }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    /** Selects these values without telling the listener; null or empty clears the selection. */
    public void highlightValues(Highlight[] highlights) {
        mIndicesToHighlight = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    public void highlightValue(Highlight highlight) {
        highlightValue(highlight, false);
    }

    /** Selects one value (null clears), telling the listener if asked. */
    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry e = highlight == null || mData == null ? null : mData.getEntryForHighlight(highlight);
        mIndicesToHighlight = e == null ? null : new Highlight[] {highlight};
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, highlight);
            }
        }
        invalidate();
    }

    protected boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Legend entries from the data: one per pie slice, else one per data set. */
    protected void computeLegend() {
        List<LegendEntry> entries = new ArrayList<>();
        float size = mLegend.getFormSize();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSets().get(i);
            if (set instanceof PieDataSet) {
                PieDataSet pie = (PieDataSet) set;
                for (int j = 0; j < pie.getEntryCount(); j++) {
                    entries.add(new LegendEntry(pie.getEntryForIndex(j).getLabel(), mLegend.getForm(), size, 3f, null,
                        pie.getColor(j)));
                }
            } else {
                entries.add(new LegendEntry(set.getLabel(), mLegend.getForm(), size, 3f, null, set.getColor()));
            }
        }
        mLegend.setComputedEntries(entries);
    }

    private float legendLineHeight() {
        legendPaint.setTextSize(mLegend.getTextSize());
        return Math.max(legendPaint.getFontSpacing(), Utils.convertDpToPixel(mLegend.getFormSize()))
            + Utils.convertDpToPixel(mLegend.getYEntrySpace());
    }

    private float legendEntryWidth(LegendEntry e) {
        legendPaint.setTextSize(mLegend.getTextSize());
        float form = e.form == Legend.LegendForm.NONE ? 0f
            : Utils.convertDpToPixel(e.formSize) + Utils.convertDpToPixel(5f);
        return form + (e.label == null ? 0f : legendPaint.measureText(e.label));
    }

    /** The room the legend takes on each side (left, top, right, bottom) when drawn outside. */
    protected float[] legendOffsets() {
        float[] out = new float[4];
        if (!mLegend.isEnabled() || mLegend.isDrawInsideEnabled() || mLegend.getEntries().length == 0) {
            return out;
        }
        LegendEntry[] entries = mLegend.getEntries();
        if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            float width = 0f;
            for (LegendEntry e : entries) {
                width = Math.max(width, legendEntryWidth(e));
            }
            width += mLegend.getXOffset();
            if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                out[0] = width;
            } else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                out[2] = width;
            }
        } else {
            float height = legendLineHeight() + mLegend.getYOffset();
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                out[1] = height;
            } else {
                out[3] = height;
            }
        }
        return out;
    }

    protected void drawLegend(Canvas c) {
        if (!mLegend.isEnabled() || mLegend.getEntries().length == 0) {
            return;
        }
        LegendEntry[] entries = mLegend.getEntries();
        legendPaint.setTextSize(mLegend.getTextSize());
        legendPaint.setColor(mLegend.getTextColor());
        float line = legendLineHeight();
        float space = Utils.convertDpToPixel(6f);
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float blockWidth = 0f;
        for (LegendEntry e : entries) {
            blockWidth = vertical ? Math.max(blockWidth, legendEntryWidth(e))
                : blockWidth + legendEntryWidth(e) + space;
        }
        float blockHeight = vertical ? line * entries.length : line;
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - mLegend.getXOffset() - blockWidth;
                break;
            case CENTER:
                x = (getWidth() - blockWidth) / 2f;
                break;
            default:
                x = mLegend.getXOffset();
                break;
        }
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                y = mLegend.getYOffset();
                break;
            case CENTER:
                y = (getHeight() - blockHeight) / 2f + mLegend.getYOffset();
                break;
            default:
                y = getHeight() - mLegend.getYOffset() - blockHeight;
                break;
        }
        Paint.FontMetrics fm = legendPaint.getFontMetrics();
        float startX = x;
        for (LegendEntry e : entries) {
            float size = Utils.convertDpToPixel(e.formSize);
            float centerY = y + line / 2f;
            float textX = x;
            if (e.form != Legend.LegendForm.NONE) {
                Paint form = new Paint(Paint.ANTI_ALIAS_FLAG);
                form.setColor(e.formColor);
                if (e.form == Legend.LegendForm.CIRCLE) {
                    c.drawCircle(x + size / 2f, centerY, size / 2f, form);
                } else if (e.form == Legend.LegendForm.LINE) {
                    form.setStrokeWidth(Utils.convertDpToPixel(e.formLineWidth));
                    c.drawLine(x, centerY, x + size, centerY, form);
                } else if (e.form != Legend.LegendForm.EMPTY) {
                    c.drawRect(x, centerY - size / 2f, x + size, centerY + size / 2f, form);
                }
                textX += size + Utils.convertDpToPixel(5f);
            }
            if (e.label != null) {
                c.drawText(e.label, textX, centerY - (fm.ascent + fm.descent) / 2f, legendPaint);
            }
            if (vertical) {
                x = startX;
                y += line;
            } else {
                x += legendEntryWidth(e) + space;
            }
        }
    }

    protected void drawDescription(Canvas c) {
        String text = mDescription == null ? null : mDescription.getText();
        if (mDescription == null || !mDescription.isEnabled() || text == null || text.isEmpty()) {
            return;
        }
        descPaint.setTextSize(mDescription.getTextSize());
        descPaint.setColor(mDescription.getTextColor());
        c.drawText(text, getWidth() - mViewPortHandler.offsetRight() - mDescription.getXOffset(),
            getHeight() - mViewPortHandler.offsetBottom() - mDescription.getYOffset(), descPaint);
    }

    protected void drawMarkers(Canvas c) {
        if (mMarker == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            float[] pos = getMarkerPosition(h);
            if (mViewPortHandler.isInBoundsX(pos[0]) && mViewPortHandler.isInBoundsY(pos[1])) {
                mMarker.refreshContent(e, h);
                mMarker.draw(c, pos[0], pos[1]);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null && noDataText != null && !noDataText.isEmpty()) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPortHandler.setChartDimens(w, h);
        if (mData != null) {
            notifyDataSetChanged();
        } else {
            calculateOffsets();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(l, t, r, b);
        }
    }

    /** A drag by dx pixels; charts that scroll override this. */
    protected void onDrag(float dx) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                onDrag(event.getX() - lastX);
                lastX = event.getX();
                if (Math.abs(event.getX() - downX) > slop) {
                    downY = Float.NaN;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!Float.isNaN(downY) && Math.abs(event.getY() - downY) <= slop && mHighLightPerTapEnabled) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    Highlight current = valuesToHighlight() ? mIndicesToHighlight[0] : null;
                    boolean same = h != null && current != null && h.getX() == current.getX()
                        && h.getDataSetIndex() == current.getDataSetIndex();
                    highlightValue(same ? null : h, true);
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
