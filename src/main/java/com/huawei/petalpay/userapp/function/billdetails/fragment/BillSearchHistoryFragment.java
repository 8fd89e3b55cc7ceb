/*
 * Shows the user's saved bill search terms as a wrapped row of tappable chips and can collapse
 * them to two rows with a "more" button. initView loads the JSON list from encrypted preferences,
 * builds one text view per term in reverse order, and hands their generated ids to a Flow helper.
 * Unless the show-all argument is set, a global-layout listener folds any third row away over up
 * to two passes. Chip, delete and "more" clicks go to the host Activity through
 * BillSearchHistoryListener, and each handler is wrapped in an AspectJ join point so
 * ReporterAspectJ reports the click even on early return.
 */
package com.huawei.petalpay.userapp.function.billdetails.fragment;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpFragment;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.walletapi.util.EMUIBuildUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 账单搜索记录Fragment
 *
 */
public class BillSearchHistoryFragment extends BaseMvpFragment implements View.OnClickListener {
    /**
     * Kept in stored order; showHistory walks it backwards, so the last stored term appears first.
     */
    private List<String> historyList = new ArrayList<>();

    /**
     * Keyed by each chip's generated view id; insertion order equals display order, which the
     * expand path relies on when it rebuilds the layout from keySet().
     */
    private LinkedHashMap<Integer, HwTextView> historyViews = new LinkedHashMap<>();

    private LinearLayout historyLayout;
    private ConstraintLayout contentLayout;
    private Flow contentFlow;
    private BillSearchHistoryListener listener;
    private HwImageView deleteButton;
    private HwImageView moreButton;

    /**
     * Counts fold passes during one round of layouts: 0 before any fold, 1 after the first, 2
     * after a correction; it is reset to 0 when the layout listener is removed.
     */
    private int refreshTimes;
    private boolean showAllHistory = false;
    private static JoinPoint.StaticPart onClickStaticPart;
    private static JoinPoint.StaticPart lambdaStaticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BillSearchHistoryFragment.java", BillSearchHistoryFragment.class);
        // Join point descriptors are built once per class and reused for every onClick and
        // chip-click report.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
            "com.huawei.petalpay.userapp.function.billdetails.fragment.BillSearchHistoryFragment", "android.view.View",
            "view", "", "void"), 285);
        lambdaStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$generateRecordView$0",
            "com.huawei.petalpay.userapp.function.billdetails.fragment.BillSearchHistoryFragment",
            "java.lang.String:android.view.View", "record:view", "", "void"), 223);
    }

    @Override
    public void initView(View rootView) {
        // Must run before showHistory, which reads both historyList and showAllHistory.
        loadHistory();
        historyLayout = rootView.findViewById(R.id.bill_search_history);
        deleteButton = rootView.findViewById(R.id.bill_search_history_delete);
        contentLayout = rootView.findViewById(R.id.bill_search_history_content);
        contentFlow = rootView.findViewById(R.id.bill_search_history_content_flow);
        // The "more" button is created in code and is added to contentLayout only when a fold
        // happens.
        moreButton = createMoreButton();
        bindClickListeners();
        showHistory();
    }

    private void bindClickListeners() {
        deleteButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    private void loadHistory() {
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            showAllHistory = arguments.getBoolean("bill_search_show_all_history", false);
        }
        String historyJson = PetalPaySharePreference.getInstance(mContext)
            .getStringWithAESDecrypt("sp_search_history_record", "");
        // When nothing is stored, the preference returns an empty string and historyList stays the
        // initial empty list.
        if (!TextUtils.isEmpty(historyJson)) {
            historyList = StringUtil.fromJson(historyJson, new TypeToken<List<String>>() {
            });
        }
    }

    private void showHistory() {
        // With no terms, the whole section is hidden and no layout listener is registered.
        if (CollectionUtil.isEmpty(historyList)) {
            historyLayout.setVisibility(View.GONE);
            return;
        }

        if (historyViews.size() > 0) {
            historyViews.clear();
        }

        int maxWidth = getHistoryItemWidth();
        // Reverse walk: a stored list ["a","b","c"] shows c, b, a.
        for (int i = historyList.size() - 1; i >= 0; i--) {
            HwTextView recordView = createHistoryView(historyList.get(i), maxWidth);
            contentLayout.addView(recordView);
        }
        // The ids come out in insertion order, so the Flow places chips in the order the loop
        // created them.
        int[] ids = historyViews.keySet().stream().mapToInt(Integer::intValue).toArray();
        contentFlow.setReferencedIds(ids);

        if (showAllHistory) {
            return;
        }

        contentFlow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogPetalPay.info("BillSearchHistoryFragment",
                    "onGlobalLayout mSearchHistoryRefreshTimes: " + refreshTimes);
                // A fold re-adds views and triggers another layout, so the listener fires again.
                // Pass 1 (count 0) folds if a third row exists. Pass 2 (count 1) folds again,
                // dropping one chip, if the "more" button itself spilled into a third row. Once
                // the count reaches 2, or no overflow is found, the short-circuit ends the cycle
                // and the listener is removed.
                if ((refreshTimes == 0 || refreshTimes == 1)
                    && checkOverflow()) {
                    return;
                }

                refreshTimes = 0;
                contentFlow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private HwTextView createHistoryView(String record, int maxWidth) {
        // The generated id serves both as the historyViews key and as the Flow reference.
        int historyViewId = View.generateViewId();
        HwTextView historyView = new HwTextView(mContext);

        historyView.setId(historyViewId);
        historyView.setText(record);
        historyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        historyView.setTextColor(getResources().getColor(R.color.emui_color_text_primary));

        int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        historyView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        // Caps the chip at the per-column width from getHistoryItemWidth; longer terms are cut to
        // one line ending in an ellipsis.
        historyView.setMaxWidth(maxWidth);
        historyView.setMaxLines(1);
        historyView.setEllipsize(TextUtils.TruncateAt.END);
        historyView.setBackgroundResource(R.drawable.petal_guide_union_info_bkg);
        historyView.setOnClickListener(view -> {
            generateRecordView(record, view);
            ViewClickInstrumentation.clickOnView(view);
        });

        // Registering here is what lets showHistory, foldOverflowRow and the expand path find the
        // chip by id.
        historyViews.put(historyViewId, historyView);
        return historyView;
    }

    private void generateRecordView(String record, View view) {
        try {
            // The join point is built before the handler runs, and the finally block reports even
            // if onHistoryItemSelected throws; any throwable is then rethrown as is through
            // sneakyThrow.
            JoinPoint joinPoint = Factory.makeJP(lambdaStaticPart, this, this, record, view);
            try {
                onHistoryItemSelected(record);
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the given throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type only lets callers write "throw sneakyThrow(...)"; the
        // method never returns normally.
        throw (T) thrown;
    }

    private boolean checkOverflow() {
        return foldOverflowRow();
    }

    /**
     * Rows are detected by bottom edge, with 0 meaning not yet seen. The first child sets the
     * first-row bottom, and the first child lower than that sets the second-row bottom. The first
     * child lower than both starts a third row. Example: bottoms 40, 40, 80, 80, 120 trigger at
     * the fifth child, and the layout is rebuilt with the four collected ids plus the "more"
     * button.
     */
    private boolean foldOverflowRow() {
        List<Integer> itemIds = new ArrayList<>();
        int firstRowBottom = 0;
        int secondRowBottom = 0;

        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);
            if (view instanceof Flow) {
                continue;
            }

            if (firstRowBottom == 0) {
                firstRowBottom = view.getBottom();
            }
            if (view.getBottom() > firstRowBottom && secondRowBottom == 0) {
                secondRowBottom = view.getBottom();
            }

            if (view.getBottom() > secondRowBottom && secondRowBottom > 0) {
                // Clearing all children also removes the Flow, so it is re-added before the kept
                // chips.
                contentLayout.removeAllViews();
                contentLayout.addView(contentFlow);
                if (refreshTimes == 1) {
                    // On the correction pass the "more" button overflowed, so the last kept chip
                    // is dropped to make room for it.
                    itemIds.remove(itemIds.size() - 1);
                }
                itemIds.add(moreButton.getId());
                refreshTimes += 1;
                layoutHistoryViews(itemIds);
                return true;
            }

            itemIds.add(view.getId());
        }

        return false;
    }

    /**
     * The width is (screen − dp_28 − 2·dp_24 − dp_1 − dp_8·columns) / columns, where dp_28 is the
     * same dimension used for the "more" button's size. Example: if those resolve to 84, 72, 3 and
     * 24 px on a 1080 px screen with 2 columns, the result is (1080 − 84 − 144 − 3 − 48) / 2 = 400
     * px, using integer division.
     */
    private int getHistoryItemWidth() {
        int screenWidth = UIUtil.getScreenWith(mContext);
        int layoutPadding = getResources().getDimensionPixelOffset(R.dimen.dp_24);
        int horizontalSpace = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        int flowPadding = getResources().getDimensionPixelOffset(R.dimen.dp_1);
        return (screenWidth - getResources().getDimensionPixelSize(R.dimen.dp_28) - layoutPadding * 2 - flowPadding
            - horizontalSpace * getColumnCount()) / getColumnCount();
    }

    private int getColumnCount() {
        // && binds before ||, so this means a pad that is not a Mate X, or a screen whose status
        // is OPEN_STATUS.
        boolean isMultiColumn = EMUIBuildUtil.isPadDevice(mContext) && !UIUtil.isHuaWeiMateX()
            || EMUIBuildUtil.getScreenStatus(mContext) == EMUIBuildUtil.OPEN_STATUS;
        // Elder mode halves the column count: 2 or 1 instead of 4 or 2.
        return UITool.isElderMode() ? (isMultiColumn ? 2 : 1) : (isMultiColumn ? 4 : 2);
    }

    private void layoutHistoryViews(List<Integer> idList) {
        int[] ids = idList.stream().mapToInt(Integer::intValue).toArray();
        for (int itemId : ids) {
            HwTextView historyView = historyViews.get(itemId);
            if (historyView != null) {
                contentLayout.addView(historyView);
            }

            // The "more" button is not stored in historyViews, so it is matched by its own id.
            if (itemId == moreButton.getId()) {
                contentLayout.addView(moreButton);
            }
        }
        // The Flow references exactly the given ids in the given order.
        contentFlow.setReferencedIds(ids);
        contentLayout.invalidate();
    }

    private HwImageView createMoreButton() {
        HwImageView moreButton = new HwImageView(mContext);
        moreButton.setId(View.generateViewId());
        moreButton.setImageResource(R.drawable.ic_keyboard_pack_up);
        moreButton.setBackgroundResource(R.drawable.petal_guide_union_info_bkg);
        moreButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // A square button with the same dimension that getHistoryItemWidth reserves.
        int buttonSize = getResources().getDimensionPixelSize(R.dimen.dp_28);
        ViewGroup.LayoutParams buttonLayoutParams = new ViewGroup.LayoutParams(buttonSize, buttonSize);
        moreButton.setLayoutParams(buttonLayoutParams);

        int buttonPadding = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        moreButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        moreButton.setContentDescription(getString(R.string.petalpay_click_to_show_more));

        return moreButton;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A listener is set only when the host Activity implements the interface; otherwise the
        // clicks only report and update the layout.
        if (context instanceof BillSearchHistoryListener) {
            listener = (BillSearchHistoryListener) context;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            int viewId = view.getId();
            // Repeated taps on the same view id within the double-click window are ignored.
            if (PetalPayDoubleClickUtil.isDoubleClick(viewId)) {
                LogPetalPay.info("BillSearchHistoryFragment", "click isDoubleClick", false);
                return;
            }

            // Both delete and expand are blocked while offline, with a toast shown instead.
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                ToastManager.show(mContext, getString(R.string.petalpay_network_fail));
                return;
            }
            if (viewId == R.id.bill_search_history_delete) {
                if (listener != null) {
                    listener.onClearHistory();
                }
            } else if (viewId == moreButton.getId()) {
                if (listener != null) {
                    listener.onExpandHistory();
                }
                // Expanding rebuilds the layout with every chip in map order and leaves out the
                // "more" button.
                contentLayout.removeAllViews();
                contentLayout.addView(contentFlow);
                layoutHistoryViews(new ArrayList<>(historyViews.keySet()));
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    private void onHistoryItemSelected(String record) {
        // The section is hidden only when a host listener received the term.
        if (listener != null) {
            listener.onHistoryItemClick(record);
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clear all cached historical records
     */
    public void clearHistory() {
        // Clears the in-memory list, the id map and the stored preference; the chips already in
        // contentLayout stay but are hidden with the section.
        historyList.clear();
        historyViews.clear();
        PetalPaySharePreference.getInstance(mContext).remove("sp_search_history_record");
        historyLayout.setVisibility(View.GONE);
    }

    @Override
    public String getPrefixTag() {
        return "BillSearchHistoryFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_petalpay_bill_search_history;
    }

    @Override
    public void addPresenters() {

    }

    public interface BillSearchHistoryListener {
        /**
         * Recording item that was clicked
         *
         * @param record history record
         */
        void onHistoryItemClick(String record);

        /**
         * Delete local history record
         */
        void onClearHistory();

        /**
         * Display all history
         */
        void onExpandHistory();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener releases the reference to the host Activity once the fragment is
        // detached.
        listener = null;
    }
}
