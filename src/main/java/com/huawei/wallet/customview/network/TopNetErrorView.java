/*
 * Banner shown at the top of the screen for network errors. Constructors chain to the
 * three-argument one, which stores the context and inflates top_net_error_view into this
 * FrameLayout. The view is itself the click listener for the settings link: a tap opens the system
 * network settings and then reports the click to the analytics instrumentation. Callers attach a
 * retry action to the alert text through setOnRefreshClickListener. If the alert view was not
 * found, that listener is dropped and only a log line records it.
 */
package com.huawei.wallet.customview.network;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.utils.BaseLibUtil;

public class TopNetErrorView extends FrameLayout implements View.OnClickListener {

    public static final String TAG = "TopNetErrorView";

    public Context context;

    public TextView settingNetText;

    public TextView alertText;

    public TopNetErrorView(Context context) {
        this(context, null);
    }

    public TopNetErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopNetErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView, because inflation and onClick both use this field.
        this.context = context;
        addView(initView());
    }

    public final View initView() {
        View rootView = View.inflate(context, R.layout.top_net_error_view, null);

        alertText = rootView.findViewById(R.id.error_alert);
        settingNetText = rootView.findViewById(R.id.setting_net);
        // Only the settings link is wired to this view's onClick. The alert text gets its listener
        // from setOnRefreshClickListener.
        settingNetText.setOnClickListener(this);

        return rootView;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        LogC.infoWithFlag(TAG, "jumpToSettings", false);
        BaseLibUtil.jumpToNetworkSettings(context);
        // The clicked view goes to the analytics click instrumentation after the settings jump has
        // been started.
        ViewClickInstrumentation.clickOnView(v);
    }

    public void setOnRefreshClickListener(OnClickListener clickListener) {
        LogC.infoWithFlag(TAG, "setOnRefreshClickListener", false);
        if (alertText != null) {
            alertText.setOnClickListener(clickListener);
        } else {
            LogC.infoWithFlag(TAG, "mTvAlert is null", false);
        }
    }

}
