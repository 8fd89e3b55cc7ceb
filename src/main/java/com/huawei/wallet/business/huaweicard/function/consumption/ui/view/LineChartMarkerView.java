/*
 * Marker shown over a selected chart point. refreshContent fills the title with an amount built
 * from the entry's y value and fills the content with the formatted x value.
 * getOffsetForDrawingAtPoint starts from a 4dp horizontal offset and clamps it so the marker box
 * stays inside the chart.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * 折线图 marker 提示框的布局
 */
public class LineChartMarkerView extends MarkerView {
    // 用于格式化 x 值作为提示框内容
    public IAxisValueFormatter xFormatter;
    public TextView contentView;

    // 根据图表边缘调整偏移量，使标记视图完全显示在图表内（不切断边界）
    public MPPointF drawOffset
            = new MPPointF();
    public TextView titleView;

    public LineChartMarkerView(Context context, IAxisValueFormatter xFormatter) {
        super(context, R.layout.item_consumption_line_marker);
        this.xFormatter = xFormatter;
        contentView = findViewById(R.id.item_marker_content);
        titleView = findViewById(R.id.item_marker_title);
    }

    @Override
    public MPPointF getOffset() {
        // 距对应点 x 轴 4dp 边距显示
        float px = UiUtil.dpToPx(getContext(), 4f);
        return new MPPointF(px, 0);
    }


    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        // drawOffset is one shared object that every call overwrites, so a returned point must not
        // be kept across calls.
        drawOffset.x = offset.x;
        drawOffset.y = offset.y;

        Chart chart = getChartView();

        float width = getWidth();
        float height = getHeight();

        // 此处为微调边缘位置（保证完全显示在图表内）
        if (posX + drawOffset.x < 0) {
            drawOffset.x = -posX;
        } else if (chart != null && posX + width + drawOffset.x > chart.getWidth()) {
            // Example: posX 300, width 80, offset 4, chart width 360 gives 384 > 360, so x becomes
            // -20 and the marker's right edge lands at 360.
            drawOffset.x = chart.getWidth() - posX - width;
        } else {
            LogHuaweiCard.info("", "else1", false);
        }
        if (posY + drawOffset.y < 0) {
            drawOffset.y = -posY;
        } else if (chart != null && posY + height + drawOffset.y > chart.getHeight()) {
            // Unlike the right edge, the bottom clamp also subtracts the view port's bottom
            // offset, so the marker sits above that area.
            drawOffset.y = chart.getHeight() - posY - height - chart.getViewPortHandler().offsetBottom();
        } else {
            LogHuaweiCard.info("", "else2", false);
        }
        return drawOffset;
    }

    // 根据选中的数据点更新提示框内容
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The y value goes to fenToYuan as float text such as "1234.0", and the title gets a fixed
        // symbol prefix.
        String Y2Yuan = HuaweiCardMoneyUtil.getInstance().fenToYuan(e.getY() + "");
        titleView.setText("\uffe5" + Y2Yuan);
        contentView.setText(xFormatter.getFormattedValue(e.getX(), null));
        super.refreshContent(e, highlight);
    }
}
