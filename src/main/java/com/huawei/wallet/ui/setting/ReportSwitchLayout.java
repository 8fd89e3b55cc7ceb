/*
 * Settings row that shows one switch for operation reporting. initView inflates the row and makes
 * a tap anywhere on the row flip the switch. It then sets the switch to the stored reporting
 * state. OnCheckChangeListenerImpl handles every change: it turns reporting on or off through
 * OperateReportSwitchUtil and sends a BI event carrying the new state.
 */
package com.huawei.wallet.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.report.SwitchReportManager;
import com.huawei.wallet.walletmain.R;

/**
 * ReportSwitchLayout 是否操作上报开关布局
 *
 */
public class ReportSwitchLayout extends RelativeLayout {
    public HwSwitch reportSwitch;

    /**
     * 不带属性的构造函数
     *
     * @param context Context
     */
    public ReportSwitchLayout(Context context) {
        super(context);
        // Both constructors inflate and wire the row, so reportSwitch is set once construction
        // ends.
        initView();
    }

    /**
     * 带属性的构造函数
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public ReportSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化view
     */
    public final void initView() {
        inflate(getContext(), R.layout.report_switch_layout, this);
        reportSwitch = findViewById(R.id.switch_report);
        findViewById(R.id.report_swich_layout).setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                // Flipping the switch here fires the checked-change listener, so a row tap and a
                // direct toggle share one path.
                reportSwitch.setChecked(!reportSwitch.isChecked());
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // The listener is attached before the stored state is applied. If the switch's current
        // state differs from the stored value, the setChecked below fires it, which reapplies the
        // setting and sends a BI event.
        reportSwitch.setOnCheckedChangeListener(new OnCheckChangeListenerImpl(getContext()));
        // 获取是否开启操作上报的配置信息
        reportSwitch.setChecked(OperateReportSwitchUtil.isOperateReportEnabled());
        // Gives the row at least the two-line preference height, even if the inflated content is
        // shorter.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.setting_preference_height_two_line));
    }

    /**
     * Depends on reportSwitch having been found in initView, which both constructors run.
     */
    public void setSwitchBlue() {
        ViewUtil.setSwitchBlue(getContext(), reportSwitch);
    }

    /**
     * OnCheckChangeListenerImpl
     *
     */
    public static class OnCheckChangeListenerImpl implements CompoundButton.OnCheckedChangeListener {
        /**
         * Context passed to SwitchReportManager with each BI event.
         */
        public Context context;

        public OnCheckChangeListenerImpl(Context context) {
            this.context = context;
        }

        @HAInstrumented
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both branches send the same event id; only the boolean records whether reporting was
            // turned on or off.
            if (isChecked) {
                OperateReportSwitchUtil.enableOperateReport();
                SwitchReportManager.reportSwitchBi(context, "share_data_switch_bi_report_eventid", true);
            } else {
                OperateReportSwitchUtil.disableOperateReport();
                SwitchReportManager.reportSwitchBi(context, "share_data_switch_bi_report_eventid", false);
            }
            ViewClickInstrumentation.clickOnView(buttonView);
        }
    }
}
