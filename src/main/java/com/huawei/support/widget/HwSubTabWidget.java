/*
 * Displays a horizontal row of text subTabs with a sliding selection indicator, an optional
 * function icon and optional blur drawing. The constructor inflates the content layout, then
 * styles the indicator and each future tab from styled attributes. Each added SubTab gets one
 * SubTabView child in the sliding strip, so a child's index in the strip is the SubTab's position.
 * Taps go through one shared click listener, which animates the indicator and then calls
 * SubTab.select; that reaches selectSubTab, which restyles the children and calls the SubTab
 * listeners with an optional fragment transaction. Measuring can widen the tabs evenly, and blur
 * is drawn through HwBlurEngine, which the widget registers with while its window is visible.
 */
package com.huawei.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.support.graphic.effect.engine.HwBlurEngine;
import com.huawei.support.widget.hwsubtab.R;

/**
 * Horizontal strip of text subTabs with a sliding selection indicator, an optional function icon
 * and optional blur. When a subTab is selected, its listener is notified so the matching content
 * may be displayed.
 */
public class HwSubTabWidget extends LinearLayout {

    /**
     * Inflated container that scrolls and moves the indicator; tabStrip is its strip holding
     * exactly the SubTabView children, so helpers here cast every strip child to SubTabView or
     * TextView.
     */
    private HwSubTabViewContainer tabContainer;
    private HwSubTabViewContainer.SlidingTabStrip tabStrip;
    private ImageView functionIcon;

    /**
     * Swapped by setSubTabSelectedInner: the selected child gets selectedTypeface and every other
     * child gets unselectedTypeface.
     */
    private Typeface selectedTypeface;
    private Typeface unselectedTypeface;

    /**
     * Item styling is read only in the constructor and copied into each SubTabView when it is
     * created.
     */
    private ColorStateList itemTextColor;
    private int itemPadding;
    private int itemTextSize;
    private int itemMargin;
    private int itemBackground;
    private int itemMinWidth;
    private Context context;
    /**
     * Created lazily by createTabView and shared by every tab view.
     */
    private SubTabClickListener clickListener;
    /**
     * Identity of the SubTab that selectSubTab or setSubTabSelected last made current; the
     * callbacks and getSelectedSubTabPostion compare against it by reference.
     */
    private SubTab selectedSubTab;
    /**
     * Index bookkeeping used by the click listener; setSubTabSelected sets selectionChanged and
     * previousIndex when the index moves, and the next click clears the flag.
     */
    private int selectedIndex;
    /**
     * Consulted only by SubTabClickListener, so it gates taps on tabs and nothing else.
     */
    private boolean clickable = true;
    private HwBlurEngine blurEngine;
    private boolean blurEnable;
    /**
     * Set by onConfigurationChanged and cleared by the next onLayout once the indicator has been
     * placed again.
     */
    private boolean configChanged;
    private int blurColor;
    /**
     * Passed through blurEngine.fromTypeValue only when the window becomes visible, so a new value
     * takes effect on the next visibility change.
     */
    private int blurType;
    private boolean selectionChanged;
    private int previousIndex;
    /**
     * Holds the caller's padding and the latest window insets; onLayout applies them on every
     * pass.
     */
    private HwWidgetSafeInsets safeInsets;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.hwSubTabBarStyle);
    }

    /**
     * The layout is inflated before any indicator setting, because tabStrip only exists after
     * inflation. Each styled value falls back to a dimension or color resource.
     */
    public HwSubTabWidget(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        blurEngine = HwBlurEngine.getInstance();
        this.blurEnable = false;
        this.configChanged = false;
        this.blurColor = Color.BLACK;
        this.blurType = 4;
        this.selectionChanged = false;
        this.previousIndex = -1;
        this.context = context;
        safeInsets = new HwWidgetSafeInsets(this);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this widget itself, so findViewById searches the
        // content that was just added.
        View inflate = layoutInflater.inflate(R.layout.hwsubtab_content, this, true);
        tabContainer = (HwSubTabViewContainer) inflate.findViewById(R.id.hwSubTabViewContainer);
        functionIcon = (ImageView) inflate.findViewById(R.id.hwsubtab_function_icon);
        tabStrip = tabContainer.getTabStrip();
        setOrientation(LinearLayout.HORIZONTAL);
        selectedTypeface = Typeface.create("HwChinese-medium", Typeface.NORMAL);
        unselectedTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        int sideMargin = getResources().getDimensionPixelSize(R.dimen.hwsubtab_margin);
        tabStrip.setSelectedIndicatorMargin(sideMargin);

        // Values resolve from the XML attributes, then from the defStyle theme attribute, then
        // from the default style; the array is recycled once every value has been read.
        TypedArray calendarArray = context.obtainStyledAttributes(attributeSet, R.styleable.HwSubTabWidget, defStyle,
            R.style.Widget_Emui_HwSubTabBar);
        int defIndicatorHeight = getResources().getDimensionPixelOffset(R.dimen.hwsubtab_indicator_height);
        tabStrip.setSelectedIndicatorHeight(
            calendarArray.getDimensionPixelOffset(R.styleable.HwSubTabWidget_hwSubTabIndicatorHeight,
            defIndicatorHeight));
        tabStrip.setSelectedIndicatorPadding(
            calendarArray.getDimensionPixelOffset(R.styleable.HwSubTabWidget_hwSubTabIndicatorPadding, 0));
        int defSelectedIndicatorColor = ContextCompat.getColor(context, R.color.hwsubtab_emui_accent);
        tabStrip.setSelectedIndicatorColor(
            calendarArray.getColor(R.styleable.HwSubTabWidget_hwSubTabIndicatorColor, defSelectedIndicatorColor));

        int defPadding = getResources().getDimensionPixelOffset(R.dimen.hwsubtab_padding);
        itemPadding = calendarArray.getDimensionPixelOffset(R.styleable.HwSubTabWidget_hwSubTabItemPadding, defPadding);
        int defItemMargin = getResources().getDimensionPixelOffset(R.dimen.hwsubtab_item_margin);
        itemMargin = calendarArray.getDimensionPixelOffset(R.styleable.HwSubTabWidget_hwSubTabItemMargin, defItemMargin);
        tabContainer.setSubTabItemMargin(itemMargin);
        itemBackground = calendarArray.getResourceId(R.styleable.HwSubTabWidget_hwSubTabItemBg, R.drawable.hwsubtab_item_bg);
        itemMinWidth = calendarArray.getDimensionPixelOffset(R.styleable.HwSubTabWidget_hwSubTabItemMinWidth, 0);
        int defSize = getResources().getDimensionPixelSize(R.dimen.hwsubtab_text_size);
        itemTextSize = calendarArray.getDimensionPixelSize(R.styleable.HwSubTabWidget_hwSubTabItemTextSize, defSize);
        itemTextColor = calendarArray.getColorStateList(R.styleable.HwSubTabWidget_hwSubTabItemTextColor);
        // The fallbacks match the values assigned at the top of the constructor, so a missing
        // attribute leaves them unchanged.
        blurType = calendarArray.getInteger(R.styleable.HwSubTabWidget_hwSubTabBlurType, 4);
        blurColor = calendarArray.getColor(R.styleable.HwSubTabWidget_hwSubTabBlurColor, Color.BLACK);
        calendarArray.recycle();
    }

    /**
     * add subTab to container
     *
     * @param subTab includes title, listener and tag
     * @param position subTab will be added into position of container. Position starts form 0.
     * @param setSelected subTab will be selected when set as true
     */
    public void addSubTab(SubTab subTab, int position, boolean setSelected) {
        // The view is inserted at position and the tabs after it are renumbered. Example: with
        // tabs 0, 1 and 2, inserting at 1 gives a count of 4, and updateSubTabPosition(1, 4, true)
        // sets positions 2 and 3 on the two tabs that shifted right.
        SubTabView subTabContainer = createTabView(subTab);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = itemMargin;
        layoutParams.rightMargin = itemMargin;
        subTabContainer.setLayoutParams(layoutParams);
        tabStrip.addView(subTabContainer, position, layoutParams);
        subTab.setPosition(position);
        updateSubTabPosition(position, getSubTabCount(), true);
        // select goes through selectSubTab, so callbacks fire and the typefaces are updated;
        // selectedIndex is stored so the click listener knows the current tab.
        if (setSelected) {
            subTab.select();
            subTabContainer.setSelected(true);
            selectedIndex = position;
        }
    }

    /**
     * add subTab to container after last subTab
     *
     * @param subTab includes title, listener and tag
     * @param setSelected subTab will be selected when set as true
     */
    public void addSubTab(SubTab subTab, boolean setSelected) {
        // Appending never shifts other tabs, so only the new tab needs a position.
        SubTabView subTabContainer = createTabView(subTab);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // The same params object is still set on the view, so margins assigned after
        // setLayoutParams still apply.
        subTabContainer.setLayoutParams(layoutParams);
        layoutParams.leftMargin = itemMargin;
        layoutParams.rightMargin = itemMargin;
        tabStrip.addView(subTabContainer, layoutParams);
        // Example: with two tabs already present, the count is 3 after addView, so the new tab
        // gets position 2.
        subTab.setPosition(getSubTabCount() - 1);
        if (setSelected) {
            subTab.select();
            subTabContainer.setSelected(true);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Apps targeting JELLY_BEAN_MR2 or lower save only the superclass state;
        // onRestoreInstanceState makes the same check, so both sides agree on the format.
        if (context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return super.onSaveInstanceState();
        }
        // Found by identity search; it is INVALID_POSITION when nothing is selected, and restore
        // ignores such a value.
        int position = getSelectedSubTabPostion();
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedPosition = position;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            super.onRestoreInstanceState(state);
            return;
        }
        // A state that is not a SavedState is handed to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        int position = savedState.selectedPosition;
        // The index is applied only if a tab already exists there when restore runs; out-of-range
        // values are dropped.
        if (position >= 0 && position < getSubTabCount()) {
            SubTab tabAt = getSubTabAt(position);
            if (tabAt != null) {
                // Selecting through the SubTab calls its listener's onSubTabSelected again.
                tabAt.select();
            }
            View child = tabStrip.getChildAt(position);
            SubTabView subTabView = null;
            if (child instanceof SubTabView) {
                subTabView = (SubTabView) child;
            }
            if (subTabView != null) {
                subTabView.setSelected(true);
            }
            selectedIndex = position;
        }
    }

    /**
     * @param value whether click subTab needs response
     */
    @Override
    public void setClickable(boolean value) {
        // super.setClickable is not called, so the view's own clickable flag keeps its previous
        // value.
        clickable = value;
    }

    public SubTab getSelectedSubTab() {
        return selectedSubTab;
    }

    /**
     * @return the position of current selected subTab
     */
    public int getSelectedSubTabPostion() {
        // Scans the strip by identity instead of reading the SubTab's stored position, so a
        // selected tab that has been removed yields INVALID_POSITION.
        int count = getSubTabCount();
        int position = SubTab.INVALID_POSITION;
        for (int i = 0 ; i < count ; i ++) {
            SubTab ithTab = getSubTabAt(i);
            if (selectedSubTab == ithTab) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Updates styling and index bookkeeping without calling any SubTab listener; an out-of-range
     * position leaves selectedSubTab null because getSubTabAt returns null.
     */
    public void setSubTabSelected(int position) {
        SubTab tab = getSubTabAt(position);
        // Jump the indicator directly when no valid subTab was selected before
        if ((selectedSubTab == null || selectedSubTab.getPosition() == SubTab.INVALID_POSITION) && tab != null
            && tab.getPosition() != SubTab.INVALID_POSITION) {
            tabContainer.setScrollPosition(tab.getPosition(), 0f);
        }
        selectedSubTab = tab;
        setSubTabSelectedInner(position);

        // The old index is kept for the click listener only when the selection really moves.
        if (selectedIndex != position) {
            previousIndex = selectedIndex;
            selectionChanged = true;
        }
        selectedIndex = position;
    }

    /**
     * The subTab after removed subTabs at a certain position needs to refresh their position
     *
     * @param start fixed position
     * @param end last need refresh position
     * @param includeStart include start position or not
     */
    public void updateSubTabPosition(int start, int end, boolean includeStart) {
        // includeStart true skips start itself, which suits insertion; after removal, pass false
        // so the tab that slid into start is renumbered. Example: removing index 1 of four tabs
        // leaves a count of 3, and the loop sets positions 1 and 2.
        if (includeStart) {
            start++;
        }
        for (int i = start ; i < end; i ++) {
            SubTab ithTab = getSubTabAt(i);
            if (ithTab != null) {
                ithTab.setPosition(i);
            }
        }
    }

    /**
     * A position of INVALID_POSITION or one outside the strip leaves every child unselected with
     * the unselected typeface.
     */
    private void setSubTabSelectedInner(int position) {
        final int count = tabStrip.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView child = (TextView) tabStrip.getChildAt(i);
            boolean isSelected = i == position;
            if (i == position) {
                child.setTypeface(selectedTypeface);
            } else {
                child.setTypeface(unselectedTypeface);
            }
            child.setSelected(isSelected);
        }
    }

    /**
     * @param position use the subTab at the postion
     * @return the subTab at the position, or null if there is none
     */
    public SubTab getSubTabAt(int position) {
        SubTab result = null;
        // ViewGroup.getChildAt returns null for an index outside the children, so such positions
        // yield null.
        View tabView = tabStrip.getChildAt(position);
        if (tabView != null) {
            result = ((SubTabView) tabView).getSubTab();
        }
        return result;
    }

    /**
     * @return the number of subTabs in the container
     */
    public int getSubTabCount() {
        return tabStrip.getChildCount();
    }

    /**
     * Create and return a new subTab
     */
    public SubTab newSubTab() {
        // The new SubTab is not attached: its position stays INVALID_POSITION until addSubTab sets
        // it.
        return new SubTab();
    }

    /**
     * Create and return a new subTab with a title
     */
    public SubTab newSubTab(CharSequence text) {
        return new SubTab(text);
    }

    /**
     * Create and return a new subTab
     */
    public SubTab newSubTab(CharSequence text, SubTabListener listener, Object tag) {
        return new SubTab(text, listener, tag);
    }

    /**
     * remove a subTab
     *
     * @param subTab subTab will be removed
     */
    public void removeSubTab(SubTab subTab) {
        // Relies on the stored position, which addSubTab and updateSubTabPosition keep equal to
        // the view's index.
        removeSubTabAt(subTab.getPosition());
    }

    /**
     * remove a subTab
     *
     * @param position subTab in the position will be removed
     */
    public void removeSubTabAt(int position) {
        if (tabStrip == null) {
            return;
        }

        SubTab removeSubTab = getSubTabAt(position);
        if (removeSubTab != null) {
            // Marking the removed tab detached stops its setText from refreshing a view, and makes
            // selectSubTab treat it as having no valid earlier selection.
            removeSubTab.setPosition(SubTab.INVALID_POSITION);
        }

        tabStrip.removeViewAt(position);

        final int subTabCount = getSubTabCount();
        // When the last tab is removed, the selection is cleared here, so the reselect branch
        // below compares the removed tab with null and does nothing.
        if (subTabCount == 0) {
            selectedSubTab = null;
        }
        updateSubTabPosition(position, getSubTabCount(), false);
        if (removeSubTab == selectedSubTab) {
            // The neighbour before the removed tab is chosen, clamped to 0. Example: removing the
            // selected tab at 3 selects the tab now at 2; removing it at 0 or 1 selects index 0.
            // The removed tab still receives onSubTabUnselected.
            final int newPosition = position - 1 <= 0 ? 0 : position - 1;
            selectSubTab(getSubTabAt(newPosition));
        }
    }

    /**
     * remove all subTab after call this function
     */
    public void removeAllSubTabs() {
        // No listener is called, and the removed SubTab objects keep their old position values.
        if (tabStrip == null) {
            return;
        }
        tabStrip.removeAllViews();
        selectedSubTab = null;
    }

    /**
     * select a subTab in subTabWidget
     *
     * @param subTab need to select
     */
    public void selectSubTab(SubTab subTab) {
        // A transaction exists only when the context is a FragmentActivity, and it can never be
        // added to the back stack; otherwise listeners receive null.
        FragmentTransaction ft = (context instanceof FragmentActivity) ? ((FragmentActivity)context).getSupportFragmentManager().beginTransaction()
            .disallowAddToBackStack()
            : null;
        // On the first valid selection the indicator jumps without animation, because there is no
        // earlier tab to slide from.
        if ((selectedSubTab == null || selectedSubTab.getPosition() == SubTab.INVALID_POSITION) && subTab != null
            && subTab.getPosition() != SubTab.INVALID_POSITION) {
            tabContainer.setScrollPosition(subTab.getPosition(), 0f);
        }
        // Reselecting the current tab fires only onSubTabReselected and leaves the styling as it
        // is.
        if (selectedSubTab == subTab) {
            if (selectedSubTab != null) {
                selectedSubTab.getCallback().onSubTabReselected(selectedSubTab, ft);
            }
        } else {
            // Order: restyle the children, notify the old tab, replace selectedSubTab, then notify
            // the new tab. getCallback() is called without a null check, so every SubTab reaching
            // here needs a listener.
            setSubTabSelectedInner(subTab != null ? subTab.getPosition() : SubTab.INVALID_POSITION);
            if (selectedSubTab != null) {
                selectedSubTab.getCallback().onSubTabUnselected(selectedSubTab, ft);
            }
            selectedSubTab = subTab;
            if (selectedSubTab != null) {
                selectedSubTab.getCallback().onSubTabSelected(selectedSubTab, ft);
            }
        }
        // The transaction is committed only when a listener put operations into it.
        if (ft != null && !ft.isEmpty()) {
            ft.commit();
        }
    }

    /**
     * update a subTab view
     *
     * @param position subTab in the position will be updated
     */
    public void updateSubTab(int position) {
        // Called by SubTab.setText; refresh reapplies the text, the visibility and the view id.
        SubTabView stv = (SubTabView) tabStrip.getChildAt(position);
        if (stv != null) {
            stv.refresh();
        }
    }

    private SubTabView createTabView(SubTab subTab) {
        // Each view is focusable and shares the single lazily created click listener.
        SubTabView inner = new SubTabView(getContext(), subTab);
        inner.setFocusable(true);
        if (clickListener == null) {
            clickListener = new SubTabClickListener();
        }
        inner.setOnClickListener(clickListener);
        return inner;
    }

    /**
     * @param position subTab in the position will move the displacement
     * @param positionOffset displacement from current position
     */
    public void setSubTabScrollingOffsets(int position, float positionOffset) {
        // Passes the index and offset straight to the container, for callers that track scrolling
        // such as a pager.
        tabContainer.setScrollPosition(position, positionOffset);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Records the padding in effect at attach time as the base that safe insets are added to.
        safeInsets.updateOriginPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Keeps the recorded base padding in step with padding that callers set.
        safeInsets.updateOriginPadding(left, top, right, bottom);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        safeInsets.updateWindowInsets(insets);
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configChanged = true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (configChanged) {
            if (selectedSubTab != null && selectedSubTab.getPosition() != SubTab.INVALID_POSITION) {
                // Placed after super.onLayout so the indicator is positioned against the new child
                // bounds.
                setSubTabScrollingOffsets(selectedSubTab.getPosition(), 0f);
            }
            configChanged = false;
        }
        safeInsets.applyDisplaySafeInsets(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Every pass starts by setting all widths back to WRAP_CONTENT and all padding to zero, so
        // earlier balancing never carries over; this also replaces the itemPadding given at
        // creation.
        final int childCount = tabStrip.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = tabStrip.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.width = LayoutParams.WRAP_CONTENT;
            child.setPadding(0, 0, 0, 0);
        }

        // The strip is measured AT_MOST the width inside the padding to find its natural width.
        int childMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
            MeasureSpec.AT_MOST);
        tabStrip.measure(childMeasureSpec, heightMeasureSpec);
        tabContainer.measure(childMeasureSpec, heightMeasureSpec);
        int tabStripWidth = tabStrip.getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int totalWidth = getMeasuredWidth();
        int totalTabViewAreaWidth = totalWidth / 2;

        // Balancing happens only when the natural strip width is under half the widget's width and
        // there is at least one tab.
        if (tabStripWidth >= totalTabViewAreaWidth || childCount <= 0) {
            return;
        }
        final int lastTabIndex = childCount - 1;
        // Slot width is half the width, minus two margins per gap, split evenly. Example: width
        // 1000, itemMargin 8, 3 tabs: (500 - 16 * 2) / 3 = 156.
        int tabViewAreaWidth = (totalTabViewAreaWidth - (itemMargin + itemMargin) * lastTabIndex) / childCount;
        boolean canBalance = true;
        for (int i = 0; i < childCount; i++) {
            View child = tabStrip.getChildAt(i);
            // If any tab is wider than a slot, no tab is resized.
            if (child == null || child.getMeasuredWidth() > tabViewAreaWidth) {
                canBalance = false;
                break;
            }
        }
        if (!canBalance) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = tabStrip.getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int paddingX = 0;
            if (childWidth < tabViewAreaWidth) {
                // Centers the text in its slot; a 100-pixel tab in a 156 slot gets 28 on each
                // side.
                paddingX = (tabViewAreaWidth - childWidth) / 2;
                child.setPadding(paddingX, 0, paddingX, 0);
            }
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            if (i == lastTabIndex) {
                // The last tab takes the remainder left by integer division. Example: a half-width
                // of 501 gives slots of 156, and the last tab gets 501 - (16 + 156) * 2 = 157.
                layoutParams.width = totalTabViewAreaWidth - (itemMargin + itemMargin + tabViewAreaWidth) * lastTabIndex;
            } else {
                layoutParams.width = tabViewAreaWidth;
            }
        }
        // Measures again so the new widths and padding take effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public HwSubTabViewContainer.SlidingTabStrip getSubTabContentView() {
        return tabStrip;
    }

    /**
     * show the function icon at the end of the subTabs
     *
     * @param resId image resource of the icon
     * @param listener invoked when the icon is clicked
     */
    public void addFunctionMenu(int resId, View.OnClickListener listener) {
        // The icon gets the same background as the tabs and is made visible here.
        if (functionIcon != null) {
            functionIcon.setVisibility(View.VISIBLE);
            functionIcon.setImageResource(resId);
            functionIcon.setBackgroundResource(itemBackground);
            functionIcon.setOnClickListener(listener);
        }
    }

    /**
     * @param blurType sets the blur type for the view
     */
    public void setBlurType(int blurType) {
        // Read only in onWindowVisibilityChanged, so it applies the next time the window becomes
        // visible.
        this.blurType = blurType;
    }

    /**
     * @param blurColor sets the blur color for the view
     */
    public void setBlurColor(int blurColor) {
        // Read only in onWindowVisibilityChanged; Color.BLACK means no overlay color is sent to
        // the engine.
        this.blurColor = blurColor;
    }

    /**
     * @param blurEnable is blur when widget drawing or not
     */
    public void setBlurEnable(boolean blurEnable) {
        this.blurEnable = blurEnable;
        // Pushed to the engine at once, unlike the type and color.
        blurEngine.setTargetViewBlurEnable(this, isBlurEnable());
    }

    /**
     * @return is blur when widget drawing or not
     */
    public boolean isBlurEnable() {
        return this.blurEnable;
    }

    /**
     * draw the blur effects
     *
     * @param canvas which used to draw image or display
     */
    @Override
    public void draw(Canvas canvas) {
        // While the engine shows blur, it draws the background and dispatchDraw draws only the
        // children, skipping the rest of View.draw.
        if (!blurEngine.isShowHwBlur(this)) {
            super.draw(canvas);
            return;
        }
        blurEngine.draw(canvas, this);
        super.dispatchDraw(canvas);
    }

    /**
     * Add/Remove target view when the window becomes visible/invisible. When remove target view from blur
     * engine, the blur effect will disappear.
     *
     * @param visibility current view visibility
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // The widget registers again each time its window becomes visible and is removed when
            // it is not.
            blurEngine.addBlurTargetView(this, blurEngine.fromTypeValue(this.blurType));
            blurEngine.setTargetViewBlurEnable(this, isBlurEnable());
            if (blurColor != Color.BLACK) {
                blurEngine.setTargetViewOverlayColor(this, blurColor);
            }
        } else {
            blurEngine.removeBlurTargetView(this);
        }
    }

    /**
     * Callback interface for responding to changing state of selected subTabs.
     */
    public interface SubTabListener {
        /**
         * @param subTab selected subTab
         * @param ft transaction committed after the callback, null if the context is no FragmentActivity
         */
        void onSubTabSelected(SubTab subTab, FragmentTransaction ft);

        /**
         * @param subTab unselected subTab
         * @param ft transaction committed after the callback, null if the context is no FragmentActivity
         */
        void onSubTabUnselected(SubTab subTab, FragmentTransaction ft);

        /**
         * @param subTab reselected subTab
         * @param ft transaction committed after the callback, null if the context is no FragmentActivity
         */
        void onSubTabReselected(SubTab subTab, FragmentTransaction ft);
    }

    /**
     * One view per SubTab, styled from the widget's item fields when it is created.
     */
    class SubTabView extends TextView {

        private SubTab subTab;

        SubTabView(Context context, SubTab subTab) {
            super(context, null, 0);
            this.subTab = subTab;
            setGravity(Gravity.CENTER);
            setMaxLines(1);
            // onMeasure later resets this padding to zero.
            setPadding(itemPadding, 0, itemPadding, 0);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            setTextColor(itemTextColor);
            setBackgroundResource(itemBackground);
            setMinWidth(itemMinWidth);
            applyTab();
        }

        public SubTab getSubTab() {
            return subTab;
        }

        /**
         * Empty text hides the view as GONE, but it still holds its child index and position. The
         * view id is applied only when the SubTab's id is not INVALID_POSITION.
         */
        private void applyTab() {
            final CharSequence subTabText = subTab.getText();
            if (!TextUtils.isEmpty(subTabText)) {
                setText(subTabText);
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
                setText(null);
            }
            final int id = subTab.getSubTabId();
            if (id != SubTab.INVALID_POSITION) {
                setId(id);
            }
        }

        public void refresh() {
            applyTab();
        }
    }

    /**
     * A single subTab holding its title, listener, tag, position and view id.
     */
    public class SubTab {
        /**
         * Also used as the "no id" value for subTabId.
         */
        public static final int INVALID_POSITION = -1;
        private CharSequence text;
        private Object tag;
        private int position = INVALID_POSITION;
        private int subTabId = INVALID_POSITION;
        private SubTabListener callback;

        /**
         * create subTab and save text, callback and tag
         */
        public SubTab(CharSequence text, SubTabListener callback, Object tag) {
            this.text = text;
            this.callback = callback;
            this.tag = tag;
        }

        public SubTab() {
            this(null, null, null);
        }

        /**
         * create subTab and save text
         *
         * @param text title of a subTab
         */
        public SubTab(CharSequence text) {
            this(text, null, null);
        }

        public SubTab(CharSequence text, SubTabListener callback) {
            this(text, callback, null);
        }

        public SubTab(CharSequence text, Object tag) {
            this(text, null, tag);
        }

        public SubTabListener getCallback() {
            return callback;
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }

        public void select() {
            // Runs the enclosing widget's selectSubTab, with its callbacks and transaction.
            selectSubTab(this);
        }

        /**
         * @param pos position of subTab
         */
        public void setPosition(int pos) {
            position = pos;
        }

        /**
         * @param callback callback of subTab, you can invoke the function when your subTab changed
         * @return this subTab
         */
        public SubTab setSubTabListener(SubTabListener callback) {
            this.callback = callback;
            return this;
        }

        public SubTab setText(int resId) {
            // Resolves the string through the widget's context.
            return setText(getContext().getResources().getText(resId));
        }

        /**
         * @return this subTab
         */
        public SubTab setText(CharSequence text) {
            this.text = text;
            // The view is refreshed only while attached; a detached tab just stores the text.
            if (position >= 0) {
                updateSubTab(position);
            }
            return this;
        }

        /**
         * @param tag tag of this subTab
         * @return this subTab
         */
        public SubTab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public void setSubTabId(int id) {
            // Applied only when the view is created or refreshed, so set it before addSubTab or
            // call updateSubTab afterwards.
            subTabId = id;
        }

        public int getSubTabId() {
            return subTabId;
        }
    }

    /**
     * Util class for storing subTab state
     */
    static class SavedState extends BaseSavedState {
        /**
         * Only the selected index is saved, and it is written after the superclass state in the
         * same order it is read.
         */
        private int selectedPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            selectedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedPosition);
        }

        /**
         * Required by Parcelable so the framework can rebuild the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Ignores taps while clickable is false. Otherwise it marks only the tapped child selected,
     * records its index, animates the indicator to it, then selects its SubTab so the listeners
     * run.
     */
    class SubTabClickListener implements OnClickListener {
        private SubTabClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!clickable) {
                return;
            }

            final int count = tabStrip.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = tabStrip.getChildAt(i);
                child.setSelected(child == v);
                if (child == v) {
                    int currentIndex = selectedIndex;
                    if (selectionChanged && previousIndex != -1) {
                        currentIndex = previousIndex;
                    }
                    selectionChanged = false;
                    selectedIndex = i;
                    tabContainer.animateToTab(i);
                }
            }

            if (v instanceof SubTabView) {
                ((SubTabView) v).getSubTab().select();
            }
        }
    }
}
