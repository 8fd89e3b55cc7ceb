/*
 * Shows a title bar with a date-range menu label that opens a popup list of four period options.
 * Tapping the label toggles the popup, which is built once on first use from dateOptions. Picking
 * an item passes its position, a period string from getPeriodValue and its label to the registered
 * SpinnerItemClickCallBack, then closes the popup and updates the label. A selection is only acted
 * on when a callback is set and setMenuCanVisible(true) has been called. Click handlers go through
 * static wrappers that also report the click to ViewClickInstrumentation.
 */
package com.huawei.wallet.business.paychange.function.zero.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.adapter.ZeroDateSpinnerAdapter;
import com.huawei.wallet.business.paychange.function.zero.callback.SpinnerItemClickCallBack;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.widget.ListViewAdaptWidth;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;

import java.util.ArrayList;

public class PreChargeCornerTitleView extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public static final String TAG = "PreChargeCornerTitleView";
    /**
     * The four labels are added in a fixed order: all, 1 period, 3 periods, year. Positions in the
     * popup list index into this list and must match getPeriodValue.
     */
    public ArrayList<String> dateOptions;
    /**
     * Created lazily by showDatePopWindow and reused after that, so later changes to dateOptions
     * do not reach the adapter it already holds.
     */
    public PopupWindow datePopWindow;
    public SpinnerItemClickCallBack itemClickCallBack = null;
    public TextView menuView;
    /**
     * Both onItemClick and setMenuCanVisible use this flag; while it is false, selections are
     * ignored and the label is INVISIBLE.
     */
    public boolean menuCanVisible = false;

    public PreChargeCornerTitleView(Context context) {
        super(context);
        initView(context);
    }

    public PreChargeCornerTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PreChargeCornerTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @HAInstrumented
    public static void instrumentedOnClick(PreChargeCornerTitleView titleView, View view) {
        titleView.onClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void instrumentedOnItemClick(PreChargeCornerTitleView titleView, AdapterView adapterView, View view,
            int position, long id) {
        titleView.onItemClick(adapterView, view, position, id);
        ViewClickInstrumentation.clickOnListView(adapterView, view, position);
    }

    /**
     * Inflates the popup layout, picks a shadow background for dark or light theme, and fills the
     * list from dateOptions. Item clicks are routed through instrumentedOnItemClick.
     */
    public final PopupWindow createDatePopWindow() {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.zero_date_filter_pop, null);
        if (ThemeUtil.isDarkTheme(getContext())) {
            popView.setBackgroundResource(com.huawei.wallet.customview.R.drawable.shape_common_shadow_dark);
        } else {
            popView.setBackgroundResource(com.huawei.wallet.customview.R.drawable.shape_common_shadow_white);
        }
        ZeroDateSpinnerAdapter adapter = new ZeroDateSpinnerAdapter(getContext(), this.dateOptions);
        ListViewAdaptWidth listView = (ListViewAdaptWidth) popView.findViewById(R.id.list_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, view, position, id) ->
                instrumentedOnItemClick(this, adapterView, view, position, id));
        // Width and height of -2 are WRAP_CONTENT, so the popup sizes itself to the list.
        PopupWindow popupWindow = new PopupWindow(popView, -2, -2);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Making the popup focusable and outside-touchable and giving it a background drawable
        // lets a tap outside or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        return popupWindow;
    }

    public final void dismissDatePopWindow() {
        if (this.datePopWindow != null && this.datePopWindow.isShowing()) {
            LogPayChange.logWarn(TAG, "dismissDatePopWindow dismiss", false);
            this.datePopWindow.dismiss();
        }
    }

    /**
     * Maps a popup position to a period string: 0 gives "", 1 gives "1", 2 gives "3", and any
     * other value, such as 3, gives "12".
     */
    public final String getPeriodValue(int position) {
        if (position == 0) {
            return "";
        }
        if (position == 1) {
            return "1";
        }
        return position == 2 ? "3" : "12";
    }

    public final void initView(Context context) {
        LogPayChange.logWarn(TAG, "initView", false);
        // Inflates the elder-mode layout when ElderModeUtil reports that mode is active, attaching
        // it to this view.
        LayoutInflater.from(context).inflate(ElderModeUtil.isElderModeActive() ? R.layout.zero_precharge_title_view_elder : R.layout.zero_precharge_title_view, this, true);
        this.menuView = (TextView) findViewById(R.id.tv_date);
        if (BaseActionBarUtil.isDarkTheme(getContext())) {
            this.menuView.setTextColor(getResources().getColor(R.color.paychange_white));
        } else {
            this.menuView.setTextColor(getResources().getColor(R.color.paychange_common_desc_gray));
        }
        this.menuView.setOnClickListener(view -> instrumentedOnClick(this, view));
        // The drawable is mutated first so that its colour filter changes only this copy and not a
        // drawable shared through resources.
        Drawable drawable = getResources().getDrawable(R.drawable.paychange_date_spinner).mutate();
        if (BaseActionBarUtil.isDarkTheme(getContext())) {
            drawable.setColorFilter(getResources().getColor(R.color.emui_color_text_primary_dark), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.setColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // In RTL layouts the arrow goes on the left side of the label; otherwise it goes on the
        // right.
        if (RtlUtil.isRtlLayout()) {
            this.menuView.setCompoundDrawables(drawable, null, null, null);
        } else {
            this.menuView.setCompoundDrawables(null, null, drawable, null);
        }
        this.dateOptions = new ArrayList<>();
        this.dateOptions.add(getContext().getResources().getString(R.string.paychange_query_all));
        this.dateOptions.add(getContext().getResources().getQuantityString(R.plurals.paychange_zero_period, 1, new Object[]{Integer.valueOf(1)}));
        this.dateOptions.add(getContext().getResources().getQuantityString(R.plurals.paychange_zero_period, 3, new Object[]{Integer.valueOf(3)}));
        this.dateOptions.add(getContext().getResources().getString(R.string.paychange_query_year));
    }

    /**
     * Acts as a toggle. When the popup is absent or hidden, it is created if needed and shown
     * below the anchor with a negative x-offset from Util.dpToPx for 24. When it is already
     * showing, it is dismissed.
     */
    public final void showDatePopWindow(View anchor) {
        if (this.datePopWindow == null || !this.datePopWindow.isShowing()) {
            if (this.datePopWindow == null) {
                LogPayChange.logWarn(TAG, "showDatePopWindow init", false);
                this.datePopWindow = createDatePopWindow();
            }
            LogPayChange.logWarn(TAG, "showDatePopWindow showAsDropDown", false);
            this.datePopWindow.showAsDropDown(anchor, -Util.dpToPx(getContext(), 24.0f), 0);
            return;
        }
        LogPayChange.logWarn(TAG, "showDatePopWindow dismiss", false);
        this.datePopWindow.dismiss();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        showDatePopWindow(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rejects a missing or empty option list and positions greater than its size. The click is
        // still reported before returning.
        if (this.dateOptions == null || this.dateOptions.isEmpty() || i > this.dateOptions.size()) {
            LogPayChange.logWarn(TAG, "onItemClick error", false);
            ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            return;
        }
        String periodValue = getPeriodValue(i);
        String displayText = this.dateOptions.get(i);
        // With no callback, or while the menu is hidden, the popup stays open and the label is
        // left unchanged.
        if (this.itemClickCallBack == null || !this.menuCanVisible) {
            LogPayChange.logWarn(TAG, "onItemClick itemClickCallBack is null or can not visible", false);
            ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            return;
        }
        // The popup closes and the label updates before the callback runs, so the callback sees
        // the new label already shown.
        dismissDatePopWindow();
        this.menuView.setText(this.dateOptions.get(i));
        this.itemClickCallBack.onItemClick(i, periodValue, displayText);
        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
    }

    public void setItemClickCallBack(SpinnerItemClickCallBack callBack) {
        this.itemClickCallBack = callBack;
    }

    public void setMenuCanVisible(boolean menuCanVisible) {
        this.menuCanVisible = menuCanVisible;
        // The flag is stored first, so a call made before the label view exists still affects
        // onItemClick.
        if (this.menuView == null) {
            return;
        }
        // INVISIBLE keeps the label's layout space, so the title does not shift when the menu is
        // hidden.
        if (menuCanVisible) {
            this.menuView.setVisibility(View.VISIBLE);
        } else {
            this.menuView.setVisibility(View.INVISIBLE);
        }
    }

    public void setMenuName(String name) {
        this.menuView.setText(name);
    }

    /**
     * queryType is used directly as a position in dateOptions. Values at or past its size leave
     * the label as it is.
     */
    public void setMenuNameByQueryParams(int queryType) {
        if (!Util.isListEmpty(this.dateOptions) && queryType < this.dateOptions.size()) {
            this.menuView.setText(this.dateOptions.get(queryType));
        }
    }
}
