/*
 * Hosts one consumption line chart page. It inflates a layout holding the chart and a marker view,
 * wraps the chart in ConsumptionLineChartView and registers itself as that view's
 * LineChartListener, so marker show and reset calls are forwarded to the marker view. The
 * dailyConsumptions list is the shared state: queryMonthConsumption replaces it from a daily stats
 * request and refreshView re-applies it. Each of them pushes the list to the chart view and, when
 * totalView is set, writes its summed total.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.consumption.model.DailyConsumption;
import com.huawei.wallet.business.huaweicard.function.consumption.request.ConsumptionStatsByDayRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.response.ConsumptionStatsByDayResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.service.ConsumptionServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.util.ArrayList;

/**
 * 折线图的容器 View
 */
public class LineChartPagerView extends FrameLayout implements LineChartListener {

    public static final String TAG = "LineChartPagerView";

    public ConsumptionLineChartView chartView;

    // 总消费文本
    public TextView totalView;

    // 折线图 marker 提示框
    public ChartMarkerView markerView;
    public ConsumptionLineChart chart;
    public ArrayList<DailyConsumption> dailyConsumptions;

    public Context context;

    /**
     * Only this constructor sets totalView. The attribute-set constructors leave it null, so
     * refreshView and a successful query then skip the total text.
     */
    public LineChartPagerView(Context context, TextView totalView) {
        super(context);
        this.context = context;
        this.totalView = totalView;
        initView();
    }

    public LineChartPagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LineChartPagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        // Inflating with a null root drops the root's own XML layout attributes; addView below
        // then gives it the FrameLayout's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pager_consumption, null);
        chart = view.findViewById(R.id.analysis_line_chart);

        dailyConsumptions = new ArrayList<>();
        chartView = new ConsumptionLineChartView(context, chart);
        // The chart view is given an empty list before any query returns.
        chartView.setData(dailyConsumptions);
        chartView.setListener(LineChartPagerView.this);

        markerView = view.findViewById(R.id.analysis_marker);
        // The marker starts hidden until showMarker is called.
        markerView.hide();
        addView(view);
    }

    /**
     * 刷新每个分页展示的 Chart
     */
    public void refreshView() {
        // A null list is replaced with an empty one before being passed on, so the total below
        // sums to zero.
        if (dailyConsumptions == null) {
            dailyConsumptions = new ArrayList<>();
        }
        chartView.setData(dailyConsumptions);
        if (totalView != null) {
            totalView.setText(sumAmount(dailyConsumptions));
        }
    }

    /**
     * 累加所有金额
     */
    public final String sumAmount(ArrayList<DailyConsumption> dailyConsumptions) {
        long total = 0;
        for (DailyConsumption consumption : dailyConsumptions) {
            try {
                // Totals are parsed as whole numbers; any that fail to parse, including null, are
                // logged and skipped. Example: "1200", "abc", "300" sum to 1500.
                total += Long.parseLong(consumption.getTotal());
            } catch (NumberFormatException e) {
                LogHuaweiCard.info(TAG, "sumAmount NumberFormatException", false);
            }
        }
        // An empty list gives a total of 0, and the sum is passed on as decimal text.
        return HuaweiCardMoneyUtil.getInstance().fenToYuan(total + "");
    }

    /**
     * 关闭显示提示框
     */
    @Override
    public void resetMarker() {
        if (markerView == null) {
            return;
        }
        markerView.hide();
    }

    /**
     * 展示提示框，并且更新提示框内容
     */
    @Override
    public void showMarker(String yToYuanCons, String xDescText, float x, int barIndex, int valueIndex) {
        markerView.updateContent(yToYuanCons, xDescText, x, barIndex, valueIndex);
    }

    /**
     * 查询日消费统计数据并刷新图表
     *
     * @param ChargeDate 构造请求所用的参数
     * @param startDate  查询开始日期
     * @param endDate    查询结束日期
     */
    public void queryMonthConsumption(String ChargeDate, String startDate, String endDate) {

        LogHuaweiCard.info(TAG, "queryConsumptionForMonth start", false);
        ConsumptionStatsByDayRequest request = new ConsumptionStatsByDayRequest(ChargeDate);
        request.setStartDate(startDate);
        request.setEndDate(endDate);

        ConsumptionServiceModel.getInstance().enqueueDailyQuery(getContext(), new ResultCall<ConsumptionStatsByDayResponse>() {
            @Override
            public void onResult(final ConsumptionStatsByDayResponse response) {
                // A null response ends the callback without logging the end message.
                if (response == null) {
                    return;
                }
                // Only return code 0 updates the page; any other code leaves the current list,
                // chart and total as they are.
                if (response.returnCode == 0) {
                    // post queues the update on this view's UI thread, so the list field and the
                    // views are changed there rather than directly in the callback.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The response list replaces the field itself, so a later refreshView
                            // re-applies this data.
                            dailyConsumptions = response.getStatsData();
                            chartView.setData(dailyConsumptions);
                            if (totalView != null) {
                                totalView.setText(sumAmount(dailyConsumptions));
                            }
                        }
                    });
                }
                LogHuaweiCard.info(TAG, "queryConsumptionForMonth end", false);
            }

        }, request);
    }
}
