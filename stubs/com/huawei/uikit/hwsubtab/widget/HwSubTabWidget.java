// Stand-in for the UI kit's HwSubTabWidget: a row of text tabs; selecting one tells the tabs' listeners.
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class HwSubTabWidget extends LinearLayout {
    private final HwSubTabViewContainer container;
    private final List<HwSubTab> tabs = new ArrayList<>();
    private HwSubTab selected;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new HwSubTabViewContainer(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes a new tab (not yet added). */
    public HwSubTab d0(CharSequence text, HwSubTabListener listener, Object tag) {
        return new HwSubTab(this, text, listener, tag);
    }

    /** Adds a tab at position. */
    public void r(HwSubTab tab, int position, boolean setSelected) {
        tab.position = position;
        tabs.add(position, tab);
        for (int i = position + 1; i < tabs.size(); i++) {
            tabs.get(i).position = i;
        }
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        // a tab's touch height, with room either side of its word
        float density = getResources().getDisplayMetrics().density;
        view.setMinHeight((int) (48 * density));
        view.setPaddingRelative((int) (12 * density), 0, (int) (12 * density), 0);
        view.setText(tab.text);
        view.setOnClickListener(v -> selectSubTab(tab));
        container.addTabView(view, position);
        if (setSelected) {
            selectSubTab(tab);
        }
    }

    /** Adds a tab at the end. */
    public void s(HwSubTab tab, boolean setSelected) {
        r(tab, tabs.size(), setSelected);
    }

    /** The tab at index, or null. */
    public HwSubTab N(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /** The view of the tab at index, or null. */
    public TextView P(int index) {
        return (TextView) container.getTabStrip().getChildAt(index);
    }

    /** Removes every tab. */
    public void g0() {
        tabs.clear();
        container.getTabStrip().removeAllViews();
        selected = null;
    }

    /** Removes the tab at index. */
    public void i0(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        HwSubTab removed = tabs.remove(index);
        container.getTabStrip().removeViewAt(index);
        for (int i = index; i < tabs.size(); i++) {
            tabs.get(i).position = i;
        }
        if (removed == selected) {
            selected = null;
        }
    }

    public int getSubTabCount() {
        return tabs.size();
    }

    public HwSubTab getSelectedSubTab() {
        return selected;
    }

    public int getSelectedSubTabPostion() {
        return selected == null ? -1 : selected.position;
    }

    public HwSubTabViewContainer getSubTabViewContainer() {
        return container;
    }

    public void setSubTabSelected(int index) {
        HwSubTab tab = N(index);
        if (tab != null && tab != selected) {
            setSelectedView(tab);
            selected = tab;
        }
    }

    /** Follows a pager being dragged: the indicator sits at position plus offset. */
    public void setSubTabScrollingOffsets(int position, float offset) {
        View tabView = P(position);
        if (tabView != null) {
            container.smoothScrollTo(tabView.getLeft() + (int) (tabView.getWidth() * offset), 0);
        }
    }

    void selectSubTab(HwSubTab tab) {
        FragmentTransaction ft = getContext() instanceof FragmentActivity
                ? ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction() : null;
        HwSubTab old = selected;
        if (old == tab) {
            if (tab.listener != null) {
                tab.listener.onSubTabReselected(tab, ft);
            }
        } else {
            if (old != null && old.listener != null) {
                old.listener.onSubTabUnselected(old, ft);
            }
            setSelectedView(tab);
            selected = tab;
            if (tab.listener != null) {
                tab.listener.onSubTabSelected(tab, ft);
            }
        }
        if (ft != null && !ft.isEmpty()) {
            ft.commitAllowingStateLoss();
        }
    }

    private void setSelectedView(HwSubTab tab) {
        for (int i = 0; i < tabs.size(); i++) {
            View view = P(i);
            if (view != null) {
                view.setSelected(tabs.get(i) == tab);
            }
        }
        container.getTabStrip().invalidate();
    }

    void updateTab(HwSubTab tab) {
        View view = P(tabs.indexOf(tab));
        if (view instanceof TextView) {
            ((TextView) view).setText(tab.text);
        }
    }
}
