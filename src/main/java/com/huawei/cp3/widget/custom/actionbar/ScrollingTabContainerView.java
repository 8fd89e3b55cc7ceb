package com.huawei.cp3.widget.custom.actionbar;

import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarScrollIndicator;

/**
 * Horizontally scrolling strip of action bar tabs. Each tab shows its custom view, else its text;
 * a click selects the tab. Indicator positions are the centre x of a tab view.
 */
public class ScrollingTabContainerView extends HorizontalScrollView {
    private final LinearLayout tabLayout;

    private IActionBarScrollIndicator scrollIndicator;

    private int selectedPosition = -1;

    private boolean allowCollapse;

    public ScrollingTabContainerView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollIndicator(IActionBarScrollIndicator indicator) {
        this.scrollIndicator = indicator;
    }

    /** Recorded only: this strip never collapses its tabs into a list, it scrolls them. */
    public void setAllowCollapse(boolean allowCollapse) {
        this.allowCollapse = allowCollapse;
    }

    public void addTab(ActionBar.Tab tab, boolean setSelected) {
        addTab(tab, tabLayout.getChildCount(), setSelected);
    }

    public void addTab(ActionBar.Tab tab, int position, boolean setSelected) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        tabLayout.addView(createTabView(tab), position, lp);
        if (setSelected) {
            setTabSelected(position);
        } else if (position <= selectedPosition) {
            selectedPosition++;
        }
    }

    public void updateTab(int position) {
        if (position < 0 || position >= tabLayout.getChildCount()) {
            return;
        }
        TabView old = (TabView) tabLayout.getChildAt(position);
        boolean selected = old.isSelected();
        tabLayout.removeViewAt(position);
        TabView view = createTabView(old.tab);
        view.setSelected(selected);
        tabLayout.addView(view, position, old.getLayoutParams());
    }

    public void removeTabAt(int position) {
        tabLayout.removeViewAt(position);
        if (position < selectedPosition) {
            selectedPosition--;
        } else if (selectedPosition >= tabLayout.getChildCount()) {
            selectedPosition = tabLayout.getChildCount() - 1;
        }
    }

    public void removeAllTabs() {
        tabLayout.removeAllViews();
        selectedPosition = -1;
    }

    public void setTabSelected(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
        }
        if (scrollIndicator != null) {
            scrollIndicator.updateIndicatorPosition();
        }
    }

    /** Scrolls so the tab at position is centred. */
    public void animateToTab(int position) {
        if (position < 0 || position >= tabLayout.getChildCount()) {
            return;
        }
        View tabView = tabLayout.getChildAt(position);
        smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
    }

    /** Centre x of the tab at position, relative to this view; 0 when there is no such tab. */
    public float getIndicatorPoX(int position) {
        if (position < 0 || position >= tabLayout.getChildCount()) {
            return 0;
        }
        View tabView = tabLayout.getChildAt(position);
        return tabView.getLeft() + tabView.getWidth() / 2.0F - getScrollX();
    }

    /** Centre x of the selected tab. */
    public float getIndicatorPosX() {
        return getIndicatorPoX(selectedPosition);
    }

    private TabView createTabView(ActionBar.Tab tab) {
        TabView view = new TabView(getContext(), tab);
        view.setOnClickListener(v -> ((TabView) v).tab.select());
        return view;
    }

    private static class TabView extends LinearLayout {
        final ActionBar.Tab tab;

        TabView(Context context, ActionBar.Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            View custom = tab.getCustomView();
            if (custom != null) {
                if (custom.getParent() instanceof ViewGroup) {
                    ((ViewGroup) custom.getParent()).removeView(custom);
                }
                addView(custom);
            } else {
                TextView text = new TextView(context);
                text.setText(tab.getText());
                text.setContentDescription(tab.getContentDescription());
                addView(text);
            }
        }
    }
}
