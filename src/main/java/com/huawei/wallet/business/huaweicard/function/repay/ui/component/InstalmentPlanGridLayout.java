/*
 * Shows instalment plans in a two-column grid, dropping plans with period "1" or "9" and putting
 * best plans first, then the rest by ascending period. setRepayInstalmentInfoList stores the
 * sorted plans in allInfos and works out from the space below this view how many fit, between 2
 * and 6. If there are more plans than that, it shows a load-more row that toggles between that
 * prefix and the full list. The adapter gets a fresh list on each toggle while allInfos keeps
 * every plan. The selected position lives in the adapter and indexes the list it currently shows.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.ui.adapter.RepayInstalmentPlanAdapter;
import com.huawei.wallet.customview.funentry.FunGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class InstalmentPlanGridLayout extends ConstraintLayout {
    public static final String PERIOD_ONE = "1";

    public static final String PERIOD_NINE = "9";

    public static final int COLUMN_COUNT = 2;

    public static final int MIN_VISIBLE_COUNT = 2;

    public static final int DEFAULT_VISIBLE_COUNT = 6;

    public List<RepayInstalmentInfo> allInfos = new ArrayList<>();

    public FunGridView gridView;

    public ConstraintLayout loadMoreLayout;

    public ImageView loadMoreIcon;

    /**
     * Despite its name, true means the grid is collapsed and the next load-more click will expand
     * it. collapse sets it true and expand sets it false.
     */
    public boolean expanded = true;

    public RepayInstalmentPlanAdapter planAdapter;

    /**
     * Number of plans shown while collapsed. It is recomputed from screen space on each call to
     * setRepayInstalmentInfoList.
     */
    public int maxVisibleCount = DEFAULT_VISIBLE_COUNT;

    public InstalmentPlanGridLayout(Context context) {
        super(context);
        initViews(context);
        bindListeners();
    }

    public InstalmentPlanGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindListeners();
    }

    public InstalmentPlanGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindListeners();
    }

    /**
     * Removes periods "1" and "9" in place and returns the same list, so a caller that passes its
     * own list loses those entries. Null or empty input is returned unchanged.
     */
    private List<RepayInstalmentInfo> filterPeriods(List<RepayInstalmentInfo> infos) {
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(infos)) {
            Iterator<RepayInstalmentInfo> iterator = infos.iterator();
            while (iterator.hasNext()) {
                RepayInstalmentInfo info = iterator.next();
                if (TextUtils.equals(info.getRepayPeriod(), PERIOD_ONE) || TextUtils.equals(info.getRepayPeriod(), PERIOD_NINE)) {
                    iterator.remove();
                }
            }
        }
        return infos;
    }

    private void bindListeners() {
        loadMoreLayout.setOnClickListener(v -> onLoadMoreClick(v));
    }

    private void initViews(Context context) {
        // Inflated with this view as the attached root, so the ids below are found on this layout.
        // The adapter starts over allInfos while it is still empty.
        LayoutInflater.from(context).inflate(R.layout.layout_loading_more_grid, this, true);
        gridView = findViewById(R.id.gv_data);
        loadMoreLayout = findViewById(R.id.cl_loading_more);
        loadMoreIcon = findViewById(R.id.iv_loading_more);

        gridView.setHorizontalSpacing((int) context.getResources().getDimension(R.dimen.margin_m));
        gridView.setVerticalSpacing((int) context.getResources().getDimension(R.dimen.margin_m));
        gridView.setNumColumns(COLUMN_COUNT);
        planAdapter = new RepayInstalmentPlanAdapter(context, filterPeriods(allInfos));
        gridView.setAdapter(planAdapter);
    }

    @HAInstrumented
    private void onLoadMoreClick(View view) {
        if (expanded) {
            expand();
        } else {
            collapse();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Orders best plans before the others, then by numeric period. For example, best 12 against
     * non-best 3 gives best1 1 and best2 0 and returns -1, so 12 comes first. Two non-best plans 6
     * and 3 return 3, so 3 comes first.
     */
    public static int compareInfo(RepayInstalmentInfo info1, RepayInstalmentInfo info2) {
        int best1 = info1.isBestPlan() ? 1 : 0;
        int best2 = info2.isBestPlan() ? 1 : 0;
        if (best1 == best2) {
            return NumberUtils.parseInt(info1.getRepayPeriod()) - NumberUtils.parseInt(info2.getRepayPeriod());
        } else {
            return best2 - best1;
        }
    }

    public final void collapse() {
        expanded = true;
        int visibleLength = Math.min(allInfos.size(), maxVisibleCount);
        // Copying the sublist keeps filterPeriods from removing anything from allInfos. Because
        // allInfos is sorted, the collapsed list is a prefix of the expanded one, so a selected
        // position names the same plan in both.
        List<RepayInstalmentInfo> visibleInfos = filterPeriods(new ArrayList<>(allInfos.subList(0, visibleLength)));
        planAdapter.setData(visibleInfos);
        loadMoreIcon.setImageResource(R.drawable.hcard_ic_arrow_down);
    }

    public RepayInstalmentInfo getSelected() {
        return getInfoAt(planAdapter.getSelectedPosition());
    }

    public RepayInstalmentInfo getInfoAt(int position) {
        return planAdapter.getItem(position);
    }

    public final void expand() {
        expanded = false;
        List<RepayInstalmentInfo> visibleInfos = filterPeriods(new ArrayList<>(allInfos));
        planAdapter.setData(visibleInfos);
        loadMoreIcon.setImageResource(R.drawable.hcard_ic_arrow_up);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    /**
     * The caller's list is filtered in place before being copied into allInfos.
     */
    public void setRepayInstalmentInfoList(List<RepayInstalmentInfo> infoList) {
        allInfos.clear();
        allInfos.addAll(filterPeriods(infoList));
        Collections.sort(allInfos, (info1, info2) -> compareInfo(info1, info2));

        int[] location = new int[2];
        this.getLocationOnScreen(location);
        int windowHeight = UiUtil.getContextHeight(this.getContext());
        // rowCount holds the adapter's item height and serves as the height of one grid row.
        int rowCount = planAdapter.getItemHeight();
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.hwbutton_default_height);
        int dimensionPixelSize =
                getResources().getDimensionPixelSize(R.dimen.wallet_dimens_default_bottom_fixed);
        // This is the space below this view's top edge after subtracting one button height and two
        // bottom margins. With emptyHeight 500 and row height 120 it gives 4 rows and 8 items,
        // capped to 6. With emptyHeight 100 it gives 0 rows, raised to the minimum of 2.
        float emptyHeight = windowHeight - location[1] -itemHeight - dimensionPixelSize * 2;
        float maxRowCount = (float) Math.floor(emptyHeight / rowCount);
        int maxItemCount = (int) (maxRowCount * COLUMN_COUNT);
        maxVisibleCount = Math.min(maxItemCount, DEFAULT_VISIBLE_COUNT);
        maxVisibleCount = Math.max(maxVisibleCount, MIN_VISIBLE_COUNT);
        // The load-more row appears only when there are more plans than fit. Otherwise every plan
        // is shown and the row is hidden.
        if (allInfos.size() > maxVisibleCount) {
            loadMoreLayout.setVisibility(VISIBLE);
            collapse();
        } else {
            loadMoreLayout.setVisibility(GONE);
            expand();
        }
    }

    public void setSelected(int selectedPosition) {
        planAdapter.setSelectedPosition(selectedPosition);
        // Redraws the grid after the adapter takes the new position.
        planAdapter.notifyDataSetChanged();
    }
}
