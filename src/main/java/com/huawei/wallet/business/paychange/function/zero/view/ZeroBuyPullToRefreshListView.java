/*
 * Pull-to-refresh list that carries a precharge summary header, holding the bond total and a
 * corner title view, above its rows. Every constructor inflates and attaches this header.
 * setSolidHeaderView waits until the header has been laid out, then uses the measured height of
 * the precharge block to set up a FloatTitleListener that drives the floating title while the list
 * scrolls.
 */
package com.huawei.wallet.business.paychange.function.zero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.callback.SpinnerItemClickCallBack;
import com.huawei.wallet.util.BaseActionBarUtil;

public class ZeroBuyPullToRefreshListView extends PullToRefreshListView {
    public static final String TAG = "ZeroBuyPullToRefreshListView";
    /**
     * Public so hosts can reach the header's title view directly; getmSolidTitleView returns the
     * same object.
     */
    public PreChargeCornerTitleView cornerTitleView;
    public TextView bondTotalText = null;

    /**
     * Stays 0 until the runnable posted by setSolidHeaderView measures the precharge block.
     */
    private int prechargeViewHeight = 0;
    private Context hostContext;

    private LinearLayout contentLayout;
    private LinearLayout prechargeLayout;

    public ZeroBuyPullToRefreshListView(Context context) {
        super(context);
        hostContext = context;
        initHeaderView();
    }

    public ZeroBuyPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        initHeaderView();

    }

    public ZeroBuyPullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        initHeaderView();
    }

    /**
     * The header is inflated without a parent and added through addHeaderView. The content
     * background is chosen once here, from whether the host context uses the dark theme.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(hostContext).inflate(R.layout.zero_precharge_header, null);
        contentLayout = headerView.findViewById(R.id.linear_content);
        prechargeLayout = headerView.findViewById(R.id.layout_precharge);
        bondTotalText = headerView.findViewById(R.id.tv_bond_total);
        cornerTitleView = headerView.findViewById(R.id.fix_title_view);
        addHeaderView(headerView);
        if (BaseActionBarUtil.isDarkTheme(hostContext)) {
            contentLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.paychange_zerobuy_bg_dark));
        } else {
            contentLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.paychange_zerobuy_bg));
        }
    }

    public PreChargeCornerTitleView getmSolidTitleView() {
        return this.cornerTitleView;
    }

    public void showBondTotal(String bondTotal) {
        LogPayChange.logWarn(TAG, "showBondTotal", false);
        bondTotalText.setText(bondTotal);
    }

    public void setSolidHeaderView(LinearLayout solidView, SpinnerItemClickCallBack callBack) {
        LogPayChange.logWarn(TAG, "setSolidHeaderView", false);
        // Posting defers the measurement until after a layout pass. Measured earlier, the height
        // would be 0 and the floating title would get a wrong threshold.
        prechargeLayout.post(new Runnable() {
            @Override
            public void run() {
                if (prechargeLayout != null) {
                    prechargeViewHeight = prechargeLayout.getMeasuredHeight();
                    LogPayChange.logWarn(TAG, "onWindowFocusChanged|prechargeViewHeight = " + prechargeViewHeight,
                        false);
                    // Replaces any scroll listener already set on this list.
                    setOnScrollListener(new FloatTitleListener(solidView, hostContext, prechargeViewHeight));
                }
            }
        });
        // Applied at once, unlike the scroll listener, which is only installed after measurement.
        cornerTitleView.setItemClickCallBack(callBack);
    }
}
