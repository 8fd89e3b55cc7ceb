/*
 * A tab strip of up to three text tabs that keeps one highlighted and reports the chosen index to
 * a listener. Construction inflates the layout, routes clicks on all three tabs to this view and
 * hides the whole strip. A caller then sets labels with setTagList and calls setMaxSize, which
 * hides unused tabs and makes the strip visible. A click passes a repeat-click filter and then
 * goes through setSelectTabView, which restyles all three tabs before notifying the listener.
 * Calling setSelectTabView directly also notifies the listener.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

/**
 * 导航标签自定义View
 *
 */
public class TabSwitchoverView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = TabSwitchoverView.class.getSimpleName();
    public static final int TAB_FIRST_INDEX = 0;
    public static final int TAB_NEXT_INDEX = 1;
    public static final int TAB_THIRD_INDEX = 2;
    public static final int MAX_TAB_COUNT = 3;
    public HwTextView firstMonthTab;
    public HwTextView nextMonthTab;
    public HwTextView thirdMonthTab;
    public View contentView;
    /**
     * Optional; while it is null, selection changes only restyle the tabs.
     */
    public TabSwitchoverListener tabSwitchoverListener;
    /**
     * Holds the last array accepted by setTagList; rejected input leaves it unchanged.
     */
    public String[] tagList;
    /**
     * These three fields hold resource ids, not resolved colors or drawables; setSelectTabView
     * resolves them through getResources on every call.
     */
    public int unselectedTextColor = R.color.wallet_color_gray_7;
    public int selectedBackground = R.drawable.equity_tab_selected_bkg;
    public int selectedTextColor = R.color.wallet_white;

    public TabSwitchoverView(Context context) {
        super(context);
        initView(context, null);
    }

    public TabSwitchoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TabSwitchoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Called by every constructor. Each styled-attribute lookup falls back to the same resource as
     * its field initializer when the attribute is absent, and the TypedArray is recycled before
     * the layout is inflated. The strip starts GONE, so nothing is shown until setMaxSize runs.
     */
    public final void initView(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabSwitchoverView);
        selectedBackground = typedArray.getResourceId(R.styleable.TabSwitchoverView_checkedTabBg,
                R.drawable.equity_tab_selected_bkg);
        selectedTextColor = typedArray.getResourceId(R.styleable.TabSwitchoverView_checkedTabBg,
                R.color.wallet_white);
        unselectedTextColor = typedArray.getResourceId(R.styleable.TabSwitchoverView_checkedTabBg,
                R.color.wallet_color_gray_7);
        typedArray.recycle();
        contentView = View.inflate(context, R.layout.tab_switchover_view, this);
        firstMonthTab = (HwTextView) findViewById(R.id.tv_tab_first_month);
        nextMonthTab = (HwTextView) findViewById(R.id.tv_tab_next_month);
        thirdMonthTab = (HwTextView) findViewById(R.id.tv_tab_third_month);
        firstMonthTab.setOnClickListener(this);
        nextMonthTab.setOnClickListener(this);
        thirdMonthTab.setOnClickListener(this);
        contentView.setVisibility(View.GONE);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        // Repeated clicks on the same view id are dropped, but the analytics hook still runs
        // before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
            LogHuaweiCard.info(TAG, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (viewId == R.id.tv_tab_first_month) {
            LogHuaweiCard.info(TAG, "click tab first month", false);
            setSelectTabView(TAB_FIRST_INDEX);
        } else if (viewId == R.id.tv_tab_next_month) {
            LogHuaweiCard.info(TAG, "click tab next month", false);
            setSelectTabView(TAB_NEXT_INDEX);
        } else if (viewId == R.id.tv_tab_third_month) {
            LogHuaweiCard.info(TAG, "click tab third month", false);
            setSelectTabView(TAB_THIRD_INDEX);
        } else {
            LogHuaweiCard.info(TAG, "click other ...", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Only the values 1 and 2 hide tabs: 1 hides the second and third tabs, and 2 hides the third.
     * Any other value, including 0 or a value above the limit (which only logs a warning), keeps
     * the current tab visibility. Tabs are never made visible again here, so a later call with a
     * larger size does not restore hidden tabs. Every call shows the strip.
     */
    public void setMaxSize(int maxSize) {
        if (maxSize > MAX_TAB_COUNT) {
            LogHuaweiCard.warn(TAG, "Max Size  exceeded the limit", false);
        }
        if (maxSize == 1) {
            nextMonthTab.setVisibility(GONE);
            thirdMonthTab.setVisibility(GONE);
        } else if (maxSize == 2) {
            thirdMonthTab.setVisibility(GONE);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标签被选中时的状态
     *
     * @param index 选中标签的索引下标
     */
    public void setSelectTabView(int index) {
        // The chosen tab gets the selected text color and background; the other two get the
        // unselected color and no background.
        if (index == TAB_FIRST_INDEX) {
            firstMonthTab.setTextColor(getResources().getColor(selectedTextColor));
            firstMonthTab.setBackground(getResources().getDrawable(selectedBackground));
            nextMonthTab.setTextColor(getResources().getColor(unselectedTextColor));
            nextMonthTab.setBackground(null);
            thirdMonthTab.setTextColor(getResources().getColor(unselectedTextColor));
            thirdMonthTab.setBackground(null);
        } else if (index == TAB_NEXT_INDEX) {
            firstMonthTab.setTextColor(getResources().getColor(unselectedTextColor));
            firstMonthTab.setBackground(null);
            nextMonthTab.setTextColor(getResources().getColor(selectedTextColor));
            nextMonthTab.setBackground(getResources().getDrawable(selectedBackground));
            thirdMonthTab.setTextColor(getResources().getColor(unselectedTextColor));
            thirdMonthTab.setBackground(null);
        } else if (index == TAB_THIRD_INDEX) {
            firstMonthTab.setTextColor(getResources().getColor(unselectedTextColor));
            firstMonthTab.setBackground(null);
            nextMonthTab.setTextColor(getResources().getColor(unselectedTextColor));
            nextMonthTab.setBackground(null);
            thirdMonthTab.setTextColor(getResources().getColor(selectedTextColor));
            thirdMonthTab.setBackground(getResources().getDrawable(selectedBackground));
        } else {
            // An index outside 0..2 changes no styling, yet the listener below is still told about
            // it.
            LogHuaweiCard.warn(TAG, "no this index case", false);
        }
        if (tabSwitchoverListener != null) {
            tabSwitchoverListener.onClick(index);
        }
    }

    public void setTabSwitchoverListener(TabSwitchoverListener listener) {
        this.tabSwitchoverListener = listener;
    }

    /**
     * 传入标签集合
     */
    public void setTagList(String[] strArray) {
        // Null input, or more than three labels, is rejected before tagList is assigned.
        if (strArray == null || strArray.length > MAX_TAB_COUNT) {
            LogHuaweiCard.warn(TAG, "tagStr is null of length exceeded the limit", false);
            return;
        }
        this.tagList = strArray;
        // Labels fill the tabs starting from the first; tabs past the array length keep their
        // previous text. For example, {"A", "B"} has length 2, fails the <= 1 test and passes the
        // <= 2 test, so only the first two tabs are relabeled.
        if (strArray.length == 0) {
            LogHuaweiCard.warn(TAG, "tagStr is empty", false);
        } else if (strArray.length <= TAB_NEXT_INDEX) {
            firstMonthTab.setText(strArray[TAB_FIRST_INDEX]);
        } else if (strArray.length <= TAB_THIRD_INDEX) {
            firstMonthTab.setText(strArray[TAB_FIRST_INDEX]);
            // tagList already refers to strArray at this point, so both names index the same
            // array.
            nextMonthTab.setText(tagList[TAB_NEXT_INDEX]);
        } else if (strArray.length <= MAX_TAB_COUNT) {
            firstMonthTab.setText(strArray[TAB_FIRST_INDEX]);
            nextMonthTab.setText(tagList[TAB_NEXT_INDEX]);
            thirdMonthTab.setText(tagList[TAB_THIRD_INDEX]);
        }
    }

    /**
     * 切换标签监听器
     *
     */
    public interface TabSwitchoverListener {
        /**
         * 点击
         *
         * @param index 唯一标示
         */
        void onClick(int index);
    }
}
