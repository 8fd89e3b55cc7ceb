/*
 * Two-column grid of instalment plans that keeps a sorted copy of the caller's list and shows
 * either all of it or only its first six entries. setRepayInstalmentInfoList fills and sorts the
 * backing list, then picks the starting state. When there are more than six plans, a "loading
 * more" row is shown, and taps on it reach toggleExpanded through the static onLoadingMoreClicked,
 * switching between the two states. Selection is held by the adapter as a position into whatever
 * data it currently shows.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.ui.adapter.RepayInstalmentPlanAdapter;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.customview.funentry.FunGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.InstalmentPlanComparator;
import unnamed.LoadingMoreClickListener;

public class InstalmentPlanGridLayout extends ConstraintLayout {
    private FunGridView gridView;

    private ConstraintLayout loadingMoreLayout;

    private ImageView loadingMoreIcon;

    /**
     * collapse sets this to true and expand sets it to false, so when it is true, the next toggle
     * expands the grid.
     */
    private boolean expanded = true;

    private RepayInstalmentPlanAdapter adapter;

    /**
     * Backing list owned by this layout; the adapter receives copies of it through setData.
     */
    private List<RepayInstalmentInfo> repayInstalmentInfos = new ArrayList<>();

    public InstalmentPlanGridLayout(Context context) {
        super(context);
        initView(context);
        bindListeners();
    }

    public InstalmentPlanGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        bindListeners();
    }

    public InstalmentPlanGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        bindListeners();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_loading_more_grid, this, true);
        gridView = findViewById(R.id.gv_data);
        loadingMoreLayout = findViewById(R.id.cl_loading_more);
        loadingMoreIcon = findViewById(R.id.iv_loading_more);
        gridView.setHorizontalSpacing((int) context.getResources().getDimension(R.dimen.margin_m));
        gridView.setVerticalSpacing((int) context.getResources().getDimension(R.dimen.margin_m));
        gridView.setNumColumns(2);
        // The adapter starts with the backing list itself, and later states replace that with
        // copies.
        adapter = new RepayInstalmentPlanAdapter(context, repayInstalmentInfos);
        gridView.setAdapter(adapter);
    }

    private void bindListeners() {
        // The listener is built with this layout, and onLoadingMoreClicked below takes the layout
        // and forwards the tap to toggleExpanded.
        loadingMoreLayout.setOnClickListener(new LoadingMoreClickListener(this));
    }

    private void toggleExpanded(View v) {
        if (expanded) {
            expand();
        } else {
            collapse();
        }
    }

    private void collapse() {
        expanded = true;
        // With nine plans, count is 6 and only the first six sorted plans are shown; with four
        // plans, all four are shown.
        int count = Math.min(repayInstalmentInfos.size(), 6);
        // subList is a view into the backing list, and the clear() in setRepayInstalmentInfoList
        // would invalidate it, so it is copied before being handed to the adapter.
        final ArrayList<RepayInstalmentInfo> subRepayInstalmentInfos = new ArrayList<>(repayInstalmentInfos.subList(0, count));
        adapter.setData(subRepayInstalmentInfos);
        loadingMoreIcon.setImageResource(R.drawable.hcard_ic_arrow_down);
    }

    private void expand() {
        expanded = false;
        final ArrayList<RepayInstalmentInfo> fullRepayInstalmentInfos = new ArrayList<>(repayInstalmentInfos);
        adapter.setData(fullRepayInstalmentInfos);
        loadingMoreIcon.setImageResource(R.drawable.hcard_ic_arrow_up);
    }

    /**
     * The caller's list is copied, so later changes to it do not reach the grid. Seven or more
     * plans start collapsed with the toggle row visible; six or fewer are shown in full with the
     * toggle row gone.
     */
    public void setRepayInstalmentInfoList(List<RepayInstalmentInfo> repayInstalmentInfoList) {
        repayInstalmentInfos.clear();
        repayInstalmentInfos.addAll(repayInstalmentInfoList);
        Collections.sort(repayInstalmentInfos, InstalmentPlanComparator.INSTANCE);
        if (repayInstalmentInfos.size() > 6) {
            loadingMoreLayout.setVisibility(View.VISIBLE);
            collapse();
        } else {
            loadingMoreLayout.setVisibility(View.GONE);
            expand();
        }
    }

    /**
     * Best plans sort first, and ties are broken by ascending period: a best plan against a
     * non-best plan gives l=1 and r=0, so the result is -1; two non-best plans with periods "3"
     * and "12" give 3-12=-9.
     */
    private static int compareBestPlanThenPeriod(RepayInstalmentInfo left, RepayInstalmentInfo right) {
        int l = left.isBestPlan() ? 1 : 0;
        int r = right.isBestPlan() ? 1 : 0;
        if (l == r) {
            return NumberUtils.toInt(left.getRepayPeriod()) - NumberUtils.toInt(right.getRepayPeriod());
        }
        return r - l;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    /**
     * The position indexes the adapter's current data, which in the collapsed state is only the
     * first six plans.
     */
    public RepayInstalmentInfo getSelected() {
        return getSelected(adapter.getSelectedPosition());
    }

    public RepayInstalmentInfo getSelected(int position) {
        return adapter.getItem(position);
    }

    public void setSelected(int idx) {
        adapter.setSelectedPosition(idx);
        // notifyDataSetChanged makes the grid redraw so the new selection shows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Public static entry point to the best-plan-then-period ordering.
     */
    public static int compare(RepayInstalmentInfo left, RepayInstalmentInfo right) {
        return compareBestPlanThenPeriod(left, right);
    }

    public static void onLoadingMoreClicked(InstalmentPlanGridLayout parent, View view) {
        parent.toggleExpanded(view);
    }
}
