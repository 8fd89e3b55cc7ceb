package com.huawei.cp3.widget.custom.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.huawei.android.app.ActionBarEx;
import com.huawei.cp3.R;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarScrollIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * ActionBarExImpl class
 *
 */
public class ActionBarExImpl extends ActionBar
        implements IActionBarScrollIndicator, IActionBarEx {
    /**
     * default of dispalyoptions
     *
     */
    public static final int DISPLAY_DEFAULT = 0x00;

    /**
     * Bit filed for use with setDisplayOptions(int,
     * int). If set, multiple lines of text in the ActionBar title will be
     * displayed.
     *
     */
    public static final int DISPLAY_TITLE_MULTIPLE_LINES = 0x20;

    private static final int DISPLAY_RELAYOUT_MASK = DISPLAY_USE_LOGO
            | DISPLAY_HOME_AS_UP | DISPLAY_SHOW_HOME | DISPLAY_SHOW_TITLE
            | DISPLAY_SHOW_CUSTOM | DISPLAY_TITLE_MULTIPLE_LINES;

    private static final int INVALID_POSITION = -1;

    private ActionBar mActionBar;

    private Activity mActivity;

    private Context mContext;

    private View mActionBarView;

    private View mTitleLayout;

    private TextView mTitleView;

    private RelativeLayout mNormalTitleView;

    private LinearLayout mCustomTitleView;

    private ImageView mStartImageView;

    private ImageView mEndImageView;

    private ImageView mTabsIndicatorView;

    private ProgressBar mProgressBarIndeterminate;

    private int mNavigationMode;

    private CharSequence mTitle;

    private CharSequence mSubtitle;

    private int mDisplayOptions;

    private boolean mHasEmbeddedTabs;

    private boolean mIncludeTabs;

    private ScrollingTabContainerView mTabScrollView;

    private View mActionBarTabsContainer;

    private FrameLayout mTabsFrameLayout;

    private ArrayList<TabImpl> mTabs = new ArrayList<TabImpl>();

    private TabImpl mSelectedTab;

    private int mSavedTabPosition = INVALID_POSITION;

    /**
     * ActionBar CLass Constructor
     *
     * @param actionBar
     *            the action bar
     * @param activity
     *            the owning activity
     */
    public ActionBarExImpl(ActionBar actionBar, Activity activity) {
        // Wraps a platform ActionBar. When ActionBarPolicyEx.isEMUIVersion3 is true, most calls go
        // to the wrapped bar. Otherwise tabs, title and display options are kept here and drawn in
        // the inflated cp3 layout.
        if (actionBar == null || activity == null) {
            throw new IllegalStateException(getClass().getSimpleName()
                    + "activity && actionbar can not be null! ");
        }

        mActionBar = actionBar;
        mActivity = activity;

        View decorView = mActivity.getWindow().getDecorView();
        // Starts at -1 as a marker for "never set", so the first call to
        // setActionViewDisplayOptions treats every bit as changed. Until then getDisplayOptions()
        // reports all bits set on the non-EMUI 3 path. For example, a first
        // setDisplayHomeAsUpEnabled(true) computes (HOME_AS_UP & HOME_AS_UP) | (~HOME_AS_UP & -1)
        // = -1, so every option, including DISPLAY_SHOW_TITLE, becomes set.
        mDisplayOptions = -1;
        mContext = decorView.getContext();
        init(decorView);
    }

    /**
     * add Tab object to typical spot by default
     *
     * @param tab
     *            tab being added
     */
    public void addTab(Tab tab) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.addTab(tab);
        } else {
            // The first tab added is selected automatically.
            addTab(tab, mTabs.isEmpty());
        }
    }

    /**
     * add Tab object
     *
     * @param tab
     *            tab being added
     * @param setSelected
     *            set added tab to be selected
     */
    public void addTab(Tab tab, boolean setSelected) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.addTab(tab, setSelected);
        } else {
            ensureTabsExist();
            // The tab view is added before configureTab assigns positions, and selection comes
            // last so the selected tab already has its position.
            mTabScrollView.addTab(tab, setSelected);
            configureTab(tab, mTabs.size());
            if (setSelected) {
                selectTab(tab);
            }
        }
    }

    /**
     * Add a tab for use in tabbed navigation mode.
     *
     * @param tab
     *            Tab to add
     * @param position
     *            the position at which to add the tab
     */
    @Override
    public void addTab(Tab tab, int position) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.addTab(tab, position);
        } else {
            // As above, the tab becomes selected only if the list was empty.
            addTab(tab, position, mTabs.isEmpty());
        }
    }

    /**
     * Add a tab for use in tabbed navigation mode.
     *
     * @param tab
     *            Tab to add
     * @param position
     *            the position at which to add the tab
     * @param setSelected
     *            set added tab to be selected
     */
    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.addTab(tab, position, setSelected);
        } else {
            ensureTabsExist();
            mTabScrollView.addTab(tab, position, setSelected);
            configureTab(tab, position);
            if (setSelected) {
                selectTab(tab);
            }
        }
    }

    /**
     * add OnMenuVisilibilityListener
     *
     * @param listener
     *            menu visibility change listener to add
     */
    public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
        // Registered only on EMUI 3; otherwise the listener is ignored.
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.addOnMenuVisibilityListener(listener);
        }
    }

    private void cleanupTabs() {
        if (mSelectedTab != null) {
            // Clearing the selection first lets the old tab's listener receive onTabUnselected
            // before the list empties.
            selectTab(null);
        }
        mTabs.clear();
        if (mTabScrollView != null) {
            mTabScrollView.removeAllTabs();
        }
        // Resets the saved position so a later switch to tab mode does not select a removed index.
        mSavedTabPosition = INVALID_POSITION;
    }

    private void configureTab(Tab tab, int position) {
        // Throws ClassCastException for tabs not created by newTab() on this path.
        final TabImpl tabImpl = (TabImpl) tab;
        final ActionBar.TabListener callback = tabImpl.getCallback();

        // Checked after the scroller has already received the tab, so a tab without a listener is
        // still shown there.
        if (callback == null) {
            throw new IllegalStateException(
                    "Action Bar Tab must have a Callback");
        }

        tabImpl.setPosition(position);
        // position must lie in 0..size, or ArrayList.add throws. Later tabs are renumbered:
        // inserting at 1 into tabs 0,1,2 makes the old 1 and 2 become 2 and 3.
        mTabs.add(position, tabImpl);

        final int count = mTabs.size();
        for (int i = position + 1; i < count; i++) {
            mTabs.get(i).setPosition(i);
        }
    }

    private void ensureTabsExist() {
        if (mTabScrollView != null) {
            return;
        }

        // The scroller reports back to this object through IActionBarScrollIndicator, to move the
        // tab indicator.
        ScrollingTabContainerView tabScroller = new ScrollingTabContainerView(mContext);
        tabScroller.setScrollIndicator(this);
        if (mHasEmbeddedTabs) {
            tabScroller.setVisibility(View.VISIBLE);
            // Also assigns mTabScrollView and sets mIncludeTabs. It adds the scroller to the tabs
            // frame only in tab mode.
            setEmbeddedTabView(tabScroller);
        } else if (getNavigationMode() == NAVIGATION_MODE_TABS) {
            tabScroller.setVisibility(View.VISIBLE);
            if (mActionBarTabsContainer != null) {
                mActionBarTabsContainer.setVisibility(View.VISIBLE);
            }
        } else {
            tabScroller.setVisibility(View.GONE);
            if (mActionBarTabsContainer != null) {
                mActionBarTabsContainer.setVisibility(View.GONE);
            }
        }
        mTabScrollView = tabScroller;
    }

    /**
     * get Custom view of actionbar
     *
     * @return the action bar's custom view
     */
    @Override
    public View getCustomView() {
        return mActionBar.getCustomView();
    }

    /**
     * get display options
     *
     * @return the current ActionBar display options
     */
    @Override
    public int getDisplayOptions() {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            return mActionBar.getDisplayOptions();
        } else {
            return mDisplayOptions;
        }
    }

    /**
     * get height of actionbar
     *
     * @return the current ActionBar's height
     */
    public int getHeight() {
        return mActionBar.getHeight();
    }

    /**
     * get the number of navigation items present in the current navigation mode
     *
     * @return the number of navigation items present in the current navigation
     *         mode
     */
    @Override
    public int getNavigationItemCount() {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            return mActionBar.getNavigationItemCount();
        } else {
            final int mode = getNavigationMode();
            switch (mode) {
            case NAVIGATION_MODE_TABS:
                return mTabs.size();
            case NAVIGATION_MODE_LIST:
                return mActionBar.getNavigationItemCount();
            case NAVIGATION_MODE_STANDARD:
                return 0;
            default:
                return 0;
            }
        }
    }

    /**
     * get the current navigation mode.
     *
     * @return The current navigation mode. One of NAVIGATION_MODE_STANDARD,
     *         NAVIGATION_MODE_LIST, or NAVIGATION_MODE_TABS.
     */
    @Override
    public int getNavigationMode() {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            return mActionBar.getNavigationMode();
        } else {
            return mNavigationMode;
        }
    }

    /**
     * get index of selected navigation item
     *
     * @return Position of the selected item in the current navigation mode
     */
    public int getSelectedNavigationIndex() {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            return mActionBar.getSelectedNavigationIndex();
        } else {
            switch (getNavigationMode()) {
            case NAVIGATION_MODE_TABS:
                // Returns -1 in tab mode when nothing is selected.
                return mSelectedTab != null ? mSelectedTab.getPosition()
                        : INVALID_POSITION;
            case NAVIGATION_MODE_STANDARD:
                return INVALID_POSITION;
            case NAVIGATION_MODE_LIST:
                return mActionBar.getSelectedNavigationIndex();
            default:
                return INVALID_POSITION;
            }
        }
    }

    /**
     * get currently selected tab
     *
     * @return currently selected tab
     */
    @Override
    public Tab getSelectedTab() {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            return mActionBar.getSelectedTab();
        } else {
            return mSelectedTab;
        }
    }

    /**
     * get actionbar subtitle
     *
     * @return actionbar subtitle
     */
    @Override
    public CharSequence getSubtitle() {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            return mActionBar.getSubtitle();
        } else {
            return mSubtitle;
        }
    }

    /**
     * Returns the tab at the specified index.
     *
     * @param index
     *            fetch from
     * @return Tab at the specified index
     */
    public Tab getTabAt(int index) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            return mActionBar.getTabAt(index);
        } else {
            // Throws IndexOutOfBoundsException for an index outside 0..count-1.
            return mTabs.get(index);
        }
    }

    /**
     * Returns the number of tabs currently registered with the action bar.
     *
     * @return Tab count
     */
    @Override
    public int getTabCount() {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            return mActionBar.getTabCount();
        } else {
            return mTabs.size();
        }
    }

    /**
     * get actionbar title
     *
     * @return actionbar title
     */
    @Override
    public CharSequence getTitle() {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            return mActionBar.getTitle();
        } else {
            return mTitle;
        }
    }

    /**
     * returns true if this ActionBarImpl has been configured to include an
     * embedded tabbed navigation mode
     *
     * @return true if this ActionBarImpl has been configured to include an
     *         embedded tabbed navigatio
     */
    public boolean hasEmbeddedTabs() {
        return mIncludeTabs;
    }

    private void init(View decor) {
        if (mActionBar == null || mActivity == null) {
            throw new IllegalStateException(
                    getClass().getSimpleName()
                            + " can only be used with a compatible window decor layout");
        }

        mContext = decor.getContext();
        mNavigationMode = NAVIGATION_MODE_STANDARD;
        if (!ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setDisplayOptions(0, ActionBar.DISPLAY_HOME_AS_UP
                    | ActionBar.DISPLAY_USE_LOGO);
            // Leaves DISPLAY_SHOW_CUSTOM as the only option on the wrapped bar, so the inflated
            // cp3 layout replaces the platform title and home area.
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // Only stored here. It is shown once DISPLAY_SHOW_TITLE is first processed, through
            // initTitle.
            mTitle = mActivity.getTitle();
            mActionBar.setCustomView(R.layout.cp3_actionbar_home);
            mActionBarView = mActionBar.getCustomView();
            mTitleLayout = mActionBarView
                    .findViewById((R.id.actionbar_title_layout));
            mNormalTitleView = (RelativeLayout) mTitleLayout
                    .findViewById(R.id.actionbar_title_view);
            mTitleView = (TextView) mNormalTitleView
                    .findViewById(R.id.actionbar_title);
            mCustomTitleView = (LinearLayout) mTitleLayout
                    .findViewById(R.id.actionbar_custom_title);

            mStartImageView = (ImageView) mTitleLayout
                    .findViewById(android.R.id.icon1);
            mEndImageView = (ImageView) mTitleLayout
                    .findViewById(android.R.id.icon2);
            mActionBarTabsContainer = mActionBarView
                    .findViewById(R.id.actionbar_tabs_container);
            mTabsFrameLayout = (FrameLayout) mActionBarTabsContainer
                    .findViewById((R.id.actionbar_tabs_framelayout));
            mTabsIndicatorView = (ImageView) mActionBarTabsContainer
                    .findViewById(R.id.actionbar_tabs_indicator);

            mProgressBarIndeterminate = (ProgressBar) mActionBarView
                    .findViewById(R.id.actionbar_progress_indeterminate);
        }

        // mTabScrollView is still null here, so this leaves mIncludeTabs false. It becomes true
        // only when ensureTabsExist attaches a scroller.
        setHasEmbeddedTabs(true);

        /*
         * clear the permanent menu key flag through reflection so that the
         * overflow menu is shown
         */
        try {
            // ViewConfiguration.get returns the configuration cached for this context. Forcing
            // sHasPermanentMenuKey to false makes the overflow menu appear. A failure is only
            // logged, and construction goes on.
            ViewConfiguration vc = ViewConfiguration.get(mActivity);
            Field f = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            f.setAccessible(true);
            f.setBoolean(vc, false);
        } catch (NoSuchFieldException e) {
            Log.e("ViewPager", "get field sHasPermanentMenuKey failed!");
        } catch (IllegalAccessException e) {
            Log.e("ViewPager", "get field sHasPermanentMenuKey failed!");
        } catch (IllegalArgumentException e) {
            Log.e("ViewPager", "get field sHasPermanentMenuKey failed!");
        }
    }

    private void initTitle() {
        // Hides the whole title area when there is no text. Otherwise setTitle re-runs the
        // visibility rule.
        if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mSubtitle)) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
            setTitle(mTitle);
            setSubtitle(mSubtitle);
        }
    }

    /**
     * hide the actionbar
     */
    @Override
    public void hide() {
        mActionBar.hide();
    }

    /**
     * show the actionbar
     */
    @Override
    public void show() {
        mActionBar.show();
    }

    /**
     * check whether the actionbar is showing
     *
     * @return true if this ActionBar is showing.
     */
    @Override
    public boolean isShowing() {
        return mActionBar.isShowing();
    }

    /**
     * Create and return a new Action.Tab. This Tab will not be included in the
     * ActionBar until it is added by addTab(Tab).
     *
     * @return A new Tab
     */
    @Override
    public ActionBar.Tab newTab() {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            return mActionBar.newTab();
        } else {
            return new TabImpl();
        }
    }

    /**
     * get notification when the pagers scrolled, change tabs indicator
     * position on actionbar
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        if (mTabsIndicatorView == null || mTabScrollView == null) {
            return;
        }

        final int count = getTabCount();
        // Advances only for pages before the last one; Math.round keeps the offset in 0..1.
        final boolean withScrolling = (Math.round(positionOffset) <= 1)
                && (Math.round(positionOffset) >= 0) && (position < count - 1);
        // Covers the last page at rest, where no further scrolling happens.
        final boolean noScrolling = position == count - 1
                && Math.abs(positionOffset - 0.0F) < 1e-6F
                && positionOffsetPixels == 0 ? true : false;
        if (withScrolling || noScrolling) {
            final float indicatorPoX = mTabScrollView.getIndicatorPoX(position);
            float newx = indicatorPoX;
            if (count != 0) {
                // Spreads the page scroll across the tab count. Example: indicatorPoX 180, offset
                // 360 px, 3 tabs and width 40 give 180 + 120 - 20 = 280.
                newx += positionOffsetPixels / (float) count;
            } else {
                // Only reached with no tabs; this avoids dividing by zero.
                newx += positionOffsetPixels / 3.0F;
            }
            newx = newx - mTabsIndicatorView.getWidth() / 2.0F;
            // The indicator moves only when both the target and the tab's own indicator position
            // are positive, which skips tabs that are not yet laid out.
            if ((newx > 0.0) && (indicatorPoX > 0.0)) {
                mTabsIndicatorView.setX(newx);
            }
        }
    }

    /**
     * Remove all tabs from the action bar and deselect the current tab.
     */
    public void removeAllTabs() {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.removeAllTabs();
        } else {
            cleanupTabs();
        }
    }

    /**
     * remove OnMenuVisilibilityListener
     *
     * @param listener
     *            menu visibility change listener to remove
     */
    public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
        mActionBar.removeOnMenuVisibilityListener(listener);
    }

    /**
     * Remove a tab from the action bar. If the removed tab was selected it will
     * be deselected and another tab will be selected if present.
     *
     * @param tab
     *            The tab to remove
     */
    public void removeTab(Tab tab) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            // Remove an existing tab.
            mActionBar.removeTab(tab);
        } else {
            // Relies on the position set by configureTab. A tab that was never added has position
            // -1.
            removeTabAt(tab.getPosition());
        }
    }

    /**
     * Remove a tab from the action bar. If the removed tab was selected it will
     * be deselected and another tab will be selected if present.
     *
     * @param position
     *            Position of the tab to remove
     */
    public void removeTabAt(int position) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            // Remove a tab at the specified position.
            mActionBar.removeTabAt(position);
        } else {
            if (mTabScrollView == null) {
                return;
            }

            // Captured before removal, because the renumbering below shifts positions. Outside tab
            // mode there is no selected tab, so the saved position stands in for it.
            int selectedTabPosition = mSelectedTab != null ? mSelectedTab.getPosition()
                    : mSavedTabPosition;

            // Remove a tab at the specified position.
            mTabScrollView.removeTabAt(position);

            final TabImpl tab = mTabs.remove(position);
            if (tab != null) {
                // A detached tab gets position -1, so its setters stop refreshing a tab view that
                // is gone.
                tab.setPosition(INVALID_POSITION);
            }

            final int newTabCount = mTabs.size();
            for (int i = position; i < newTabCount; i++) {
                mTabs.get(i).setPosition(i);
            }

            if (selectedTabPosition == position) {
                // The tab before the removed one takes the selection, or the new first tab when
                // position 0 was removed. Example: removing selected tab 2 of four selects the tab
                // now at 1. With no tabs left the selection is cleared.
                selectTab(mTabs.isEmpty() ? null : mTabs.get(Math.max(0, position - 1)));
            }
        }
    }

    /**
     * Select the specified tab. If it is not a child of this action bar it will
     * be added.
     *
     * @param tab
     *            Tab to select
     */
    public void selectTab(Tab tab) {
        // On the non-EMUI 3 path, outside tab mode, only the position is remembered.
        // setNavigationMode applies it when tab mode is entered. A null tab clears the selection.
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.selectTab(tab);
        } else {
            if (getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS && mActivity != null) {
                // Tab listeners add their fragment operations to this transaction. It is committed
                // only if they added any, and it never goes on the back stack.
                final FragmentTransaction trans = mActivity.getFragmentManager()
                        .beginTransaction().disallowAddToBackStack();
                if (mSelectedTab == tab) {
                    if (mSelectedTab != null) {
                        mSelectedTab.getCallback().onTabReselected(mSelectedTab, trans);
                        if (tab != null && mTabScrollView != null) {
                            // Reselecting scrolls the strip back to the tab but fires no select or
                            // unselect.
                            mTabScrollView.animateToTab(tab.getPosition());
                        }
                    }
                } else {
                    if (mTabScrollView != null) {
                        // The tab strip is updated before the listeners run. Old-tab unselect
                        // always comes before new-tab select.
                        mTabScrollView.setTabSelected(tab != null ? tab.getPosition()
                                : INVALID_POSITION);
                    }
                    if (mSelectedTab != null) {
                        mSelectedTab.getCallback().onTabUnselected(mSelectedTab, trans);
                    }
                    mSelectedTab = (TabImpl) tab;
                    if (mSelectedTab != null) {
                        mSelectedTab.getCallback().onTabSelected(mSelectedTab, trans);
                    }
                }
                if (!trans.isEmpty()) {
                    trans.commit();
                }
            } else {
                mSavedTabPosition = tab != null ? tab.getPosition() : INVALID_POSITION;
                return;
            }
        }
    }

    /**
     * set background drawable of actionbar
     *
     * @param d
     *            new background for the ActionBar
     */
    @Override
    public void setBackgroundDrawable(Drawable d) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setBackgroundDrawable(d);
        } else {
            if (mActionBarView != null) {
                mActionBarView.setBackground(d);
            }
        }
    }

    /**
     * Sets a view as the custom ActionBar title, replacing the title/subtitle
     * text. On EMUI 3 the call is passed to ActionBarEx. Pass null to remove
     * the custom view.
     *
     * @param actionBar
     *            the ActionBar
     * @param custom
     *            the specified view or null
     */
    public void setCustomTitle(ActionBar actionBar, View custom) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            ActionBarEx.setCustomTitle(actionBar, custom);
        } else {
            // Exactly one of the normal and custom title containers is visible, and the custom
            // container holds at most the one view passed here.
            if (custom != null) {
                if (mNormalTitleView != null) {
                    mNormalTitleView.setVisibility(View.GONE);
                }
                if (mCustomTitleView != null) {
                    mCustomTitleView.removeAllViews();
                    mCustomTitleView.addView(custom);
                    mCustomTitleView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mNormalTitleView != null) {
                    mNormalTitleView.setVisibility(View.VISIBLE);
                }
                if (mCustomTitleView != null) {
                    mCustomTitleView.removeAllViews();
                    mCustomTitleView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * set a custom view in the current display area with the specified layout
     * position in the native region of action bar
     *
     * @param view
     *            the custom view
     * @param layoutParams
     *            how the custom view should layout in the action bar layout
     */
    @Override
    public void setCustomView(View view, ActionBar.LayoutParams layoutParams) {
        mActionBar.setCustomView(view, layoutParams);
    }

    /**
     * display home as up and make it clickable.
     *
     * @param showHomeAsUp
     *            true to show the user that selecting HOME will return one
     *            level up rather than to the top level of the app. This is
     *            typically used from the top level of a
     *            function that provides navigation to peer screens.
     */
    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        } else {
            setDisplayOptions(showHomeAsUp ? ActionBar.DISPLAY_HOME_AS_UP : 0,
                    ActionBar.DISPLAY_HOME_AS_UP);
        }
    }

    /**
     * Set whether to display the custom view for this ActionBar.
     *
     * @param showCustom
     *            true to show the current custom view, false to hide it.
     */
    @Override
    public void setDisplayShowCustomEnabled(boolean showCustom) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setDisplayShowCustomEnabled(showCustom);
        } else {
            setDisplayOptions(showCustom ? ActionBar.DISPLAY_SHOW_CUSTOM : 0,
                    ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }

    /**
     * Set whether to include the application home affordance in the action
     * bar.Home is presented as either an activity icon or logo.
     *
     * @param showHome
     *            true to show home, false otherwise
     */
    @Override
    public void setDisplayShowHomeEnabled(boolean showHome) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setDisplayShowHomeEnabled(showHome);
        } else {
            setDisplayOptions(showHome ? ActionBar.DISPLAY_SHOW_HOME : 0,
                    ActionBar.DISPLAY_SHOW_HOME);
        }
    }

    /**
     * Set whether an activity title/subtitle should be displayed.
     *
     * @param showTitle
     *            true to display a title/subtitle if present.
     */
    @Override
    public void setDisplayShowTitleEnabled(boolean showTitle) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setDisplayShowTitleEnabled(showTitle);
        } else {
            setDisplayOptions(showTitle ? ActionBar.DISPLAY_SHOW_TITLE : 0,
                    ActionBar.DISPLAY_SHOW_TITLE);
        }
    }

    /**
     * Set whether to display the logo instead of the icon.
     *
     * @param useLogo
     *            true to use the logo, false otherwise
     */
    public void setDisplayUseLogoEnabled(boolean useLogo) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setDisplayUseLogoEnabled(useLogo);
        } else {
            setDisplayOptions(useLogo ? ActionBar.DISPLAY_USE_LOGO : 0,
                    ActionBar.DISPLAY_USE_LOGO);
        }
    }

    /**
     * Set the end icon visibility. ex. if the fragment have an options menu
     * set this to true, by default the fragment has no menu
     *
     * @param bar
     *            the actionBar
     * @param hasIcon
     *            true to show the end icon, false otherwise
     * @param icon
     *            the icon icon object
     * @param listener
     *            listener for icon's onClick clickListener
     */
    public void setEndIcon(ActionBar bar, boolean hasIcon, Drawable icon,
            View.OnClickListener listener) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            ActionBarEx.setEndIcon(bar, hasIcon, icon, listener);
        } else {
            if (mEndImageView != null) {
                // INVISIBLE keeps the icon's space, so the title does not shift. A null icon keeps
                // the previous background.
                mEndImageView.setVisibility(hasIcon ? View.VISIBLE : View.INVISIBLE);
                if (hasIcon) {
                    if (icon != null) {
                        mEndImageView.setBackground(icon);
                    }
                    mEndImageView.setOnClickListener(listener);
                } else {
                    mEndImageView.setOnClickListener(null);
                }
            }
        }
    }

    private void setHasEmbeddedTabs(boolean hasEmbeddedTabs) {
        mHasEmbeddedTabs = hasEmbeddedTabs;
        if (!mHasEmbeddedTabs) {
            setEmbeddedTabView(null);
        } else {
            setEmbeddedTabView(mTabScrollView);
        }

        final boolean isInTabMode = getNavigationMode() == NAVIGATION_MODE_TABS;
        if (mTabScrollView == null) {
            // No tab container at the moment. Nothing to do.
        } else if (isInTabMode) {
            mTabScrollView.setVisibility(View.VISIBLE);
            if (mActionBarTabsContainer != null) {
                mActionBarTabsContainer.setVisibility(View.VISIBLE);
            }
        } else {
            mTabScrollView.setVisibility(View.GONE);
            if (mActionBarTabsContainer != null) {
                mActionBarTabsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set the Icon for this ActionBar.
     *
     * @param icon
     *            Drawable of the icon to set
     */
    @Override
    public void setIcon(Drawable icon) {
        // Ignored on the non-EMUI 3 path, while setIcon(int) always delegates.
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setIcon(icon);
        }
    }

    /**
     * Set the Icon for this ActionBar.
     *
     * @param resId
     *            AResource id of an icon to set
     */
    @Override
    public void setIcon(int resId) {
        mActionBar.setIcon(resId);
    }

    private void setActionViewDisplayOptions(int options) {
        final int oldOpts = mDisplayOptions;
        // XOR leaves only the bits that differ from the last stored options. A -1 marker makes
        // every bit count as changed.
        final int changingOpts = (oldOpts == -1) ? -1 : (oldOpts ^ options);
        mDisplayOptions = options;
        // Of the bits in DISPLAY_RELAYOUT_MASK, only home-as-up, show-title and multiple-lines
        // change any view here. The others are just stored.
        if ((changingOpts & DISPLAY_RELAYOUT_MASK) != 0) {
            // Home-as-up enables the home button only when the bit turns on. Clearing the bit
            // leaves the button enabled.
            if (((changingOpts & DISPLAY_HOME_AS_UP) != 0)
                    && ((options & DISPLAY_HOME_AS_UP) != 0)) {
                setHomeButtonEnabled(true);
            }
            if ((changingOpts & DISPLAY_SHOW_TITLE) != 0) {
                if ((options & DISPLAY_SHOW_TITLE) != 0) {
                    initTitle();
                } else {
                    if (mTitleLayout != null) {
                        mTitleLayout.setVisibility(View.GONE);
                    }
                }
            }
            if (mTitleLayout != null && (changingOpts & DISPLAY_TITLE_MULTIPLE_LINES) != 0) {
                if ((options & DISPLAY_TITLE_MULTIPLE_LINES) != 0) {
                    // setSingleLine(false) resets the maximum line count, so setMaxLines(2) has to
                    // follow it. In the other branch, setSingleLine(true) already forces one line.
                    mTitleView.setSingleLine(false);
                    mTitleView.setMaxLines(2);
                } else {
                    mTitleView.setMaxLines(1);
                    mTitleView.setSingleLine(true);
                }
            }
        }
    }

    /**
     * set display options. ignored if only bits that are flagged DISPLAY_USE_LOGO
     * DISPLAY_SHOW_HOME DISPLAY_HOME_AS_UP DISPLAY_SHOW_TITLE
     * DISPLAY_SHOW_CUSTOM DISPLAY_TITLE_MULTIPLE_LINES
     *
     * @param options
     *            bitmask of display options
     */
    @Override
    public void setDisplayOptions(int options) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setDisplayOptions(options);
        } else {
            setActionViewDisplayOptions(options);
        }
    }

    /**
     * set display options. ignored if only bits that are flagged DISPLAY_USE_LOGO
     * DISPLAY_SHOW_HOME DISPLAY_HOME_AS_UP DISPLAY_SHOW_TITLE
     * DISPLAY_SHOW_CUSTOM DISPLAY_TITLE_MULTIPLE_LINES
     *
     * @param options
     *            bitmask of display options
     * @param mask
     *            bitmask of which options to shanges
     */
    @Override
    public void setDisplayOptions(int options, int mask) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setDisplayOptions(options, mask);
        } else {
            // Keeps the bits outside mask and takes the bits inside mask from options. With
            // current SHOW_TITLE|SHOW_HOME, options 0 and mask SHOW_HOME, the result is
            // SHOW_TITLE.
            setActionViewDisplayOptions((options & mask) | (~mask & getDisplayOptions()));
        }
    }

    /**
     * @param drawable
     *            Drawable representing an inset split action bar
     */
    public void setSplitBackgroundDrawable(Drawable drawable) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            // On EMUI 3 the drawable becomes the main action bar background.
            mActionBar.setBackgroundDrawable(drawable);
        } else {
            super.setSplitBackgroundDrawable(drawable);
        }
    }

    /**
     * Set the adapter and navigation callback for list navigation mode.
     * Only applied on EMUI 3.
     *
     * @param adapter
     *            An adapter that will provide views to represent list items
     *            when NAVIGATION_MODE_LIST is active.
     * @param callback
     *            Listener to be notified when a navigation item is selected
     */
    public void setListNavigationCallbacks(SpinnerAdapter adapter,
            ActionBar.OnNavigationListener callback) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setListNavigationCallbacks(adapter, callback);
        }
    }

    /**
     * Set the navigation mode.
     *
     * @param mode
     *            the new navigation mode
     */
    @Override
    public void setNavigationMode(int mode) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setNavigationMode(mode);
        } else {
            final int oldMode = getNavigationMode();

            switch (oldMode) {
            case ActionBar.NAVIGATION_MODE_TABS:
                // Read while the mode is still TABS, so the index comes from mSelectedTab rather
                // than -1. selectTab(null) then fires onTabUnselected, because it still sees tab
                // mode.
                mSavedTabPosition = getSelectedNavigationIndex();
                selectTab(null);
                mTabScrollView.setVisibility(View.GONE);
                if (mActionBarTabsContainer != null) {
                    mActionBarTabsContainer.setVisibility(View.GONE);
                }
                break;
            }
            // The mode must be stored before ensureTabsExist runs. setEmbeddedTabView only adds
            // the scroller to the tabs frame when mNavigationMode is already NAVIGATION_MODE_TABS,
            // so the wrong order would create the scroller without attaching it.
            setActionViewNavigationMode(mode);
            switch (mode) {
            case ActionBar.NAVIGATION_MODE_TABS:
                ensureTabsExist();
                if (mIncludeTabs && mTabScrollView.getParent() == null) {
                    setEmbeddedTabView(mTabScrollView);
                }
                if (mTabScrollView != null) {
                    mTabScrollView.setVisibility(View.VISIBLE);
                }
                if (mActionBarTabsContainer != null) {
                    mActionBarTabsContainer.setVisibility(View.VISIBLE);
                }
                // Restores the selection saved when tab mode was left, or recorded by selectTab
                // while outside tab mode. mTabs.get throws if the tab list has since shrunk below
                // that position.
                if (mSavedTabPosition != INVALID_POSITION) {
                    setSelectedNavigationItem(mSavedTabPosition);
                    mSavedTabPosition = INVALID_POSITION;
                }
                break;
            }
        }
    }

    private void setActionViewNavigationMode(int mode) {
        if (mode == mNavigationMode) {
            return;
        }
        final int oldMode = mNavigationMode;
        switch (oldMode) {
        case NAVIGATION_MODE_STANDARD:
            // Leaving standard mode hides the title and drops the title and subtitle. Returning to
            // standard mode does not restore them.
            if (mTitleLayout != null) {
                mTitleLayout.setVisibility(View.GONE);
            }
            mTitle = null;
            mSubtitle = null;
            break;
        case NAVIGATION_MODE_TABS:
            // The tab views are hidden only while a scroller is attached.
            if (mTabScrollView != null && mIncludeTabs) {
                mTabScrollView.setVisibility(View.GONE);
            }
            if (mActionBarTabsContainer != null && mIncludeTabs) {
                mActionBarTabsContainer.setVisibility(View.GONE);
            }
            break;
        }

        setMode(mode);
        mNavigationMode = mode;
    }

    private void setMode(int mode) {
        switch (mode) {
        case NAVIGATION_MODE_STANDARD:
        case NAVIGATION_MODE_LIST:
            break;
        case NAVIGATION_MODE_TABS:
            // The container is shown only when a scroller is attached.
            if (mActionBarTabsContainer != null && mIncludeTabs) {
                mActionBarTabsContainer.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * Show or hide the progress bar.
     *
     * @param visibility
     *            false - hide the progress bar. true - show the progress bar
     */
    public void setProgressBarIndeterminateVisibility(ActionBar actionBar,
            boolean visibility) {
        if (!ActionBarPolicyEx.isEMUIVersion3) {
            if (mProgressBarIndeterminate != null) {
                // INVISIBLE keeps the progress bar's layout space when hidden.
                mProgressBarIndeterminate.setVisibility(visibility ? View.VISIBLE
                        : View.INVISIBLE);
            }
        }
    }

    /**
     * Not supported; always throws IllegalStateException.
     *
     * @param actionBar
     *            the ActionBar
     * @param search
     *            the specified view or null
     */
    public void setSearchView(ActionBar actionBar, View search) {
        throw new IllegalStateException("Method not implemented");
    }

    /**
     * Set the selected navigation item in list or tabbed navigation modes.
     *
     * @param position
     *            Position of the item to select
     */
    @Override
    public void setSelectedNavigationItem(int position) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setSelectedNavigationItem(position);
        } else {
            switch (getNavigationMode()) {
            case NAVIGATION_MODE_TABS:
                // Throws IndexOutOfBoundsException for a position outside the tab list.
                selectTab(mTabs.get(position));
                break;
            case NAVIGATION_MODE_LIST:
                mActionBar.setSelectedNavigationItem(position);
                break;
            default:
                // Standard mode has no navigation items, so selecting one is rejected.
                throw new IllegalStateException(
                        "setSelectedNavigationIndex not valid for current navigation mode");
            }
        }
    }

    /**
     * set to be displayed in the navigation area of the action bar native region
     * when the display
     * NAVIGATION_MODE_STANDARD.
     *
     * @param subtitle
     *            Subtitle to set
     */
    @Override
    public void setSubtitle(CharSequence subtitle) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setSubtitle(subtitle);
        } else {
            // Only stored on this path; it counts toward title visibility in setTitle.
            mSubtitle = subtitle;
        }
    }

    /**
     * set to be displayed in the navigation area of the action bar native region
     * when the display
     * NAVIGATION_MODE_STANDARD.
     *
     * @param resId
     *            Resource of title to set
     */
    @Override
    public void setSubtitle(int resId) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setSubtitle(resId);
        } else {
            setSubtitle(mContext.getString(resId));
        }
    }

    /**
     * set logo to be displayed on action bar native region.
     *
     * @param logo
     *            Drawable to set as the logo
     */
    @Override
    public void setLogo(Drawable logo) {
        // Ignored on the non-EMUI 3 path.
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setLogo(logo);
        }
    }

    /**
     * set logo to be displayed on action bar native region.
     *
     * @param resId
     *            Resource logo to set as the logo
     */
    @Override
    public void setLogo(int resId) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setLogo(resId);
        }
    }

    /**
     * set to be displayed in the action bar native region when the display
     * flag DISPLAY_SHOW_TITLE is set. And Logo will only be shown if neither a
     * custom view nor a title has been set It will be used to replace the title.
     *
     * @param title
     *            Title to set
     */
    @Override
    public void setTitle(CharSequence title) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setTitle(title);
        } else {
            mTitle = title;
            if (mTitleView != null) {
                mTitleView.setText(title);
                // Needs DISPLAY_SHOW_TITLE plus a non-empty title or subtitle. An empty title with
                // a subtitle still shows the layout.
                final boolean visible = ((mDisplayOptions & ActionBar.DISPLAY_SHOW_TITLE) != 0)
                        && (!TextUtils.isEmpty(mTitle) || !TextUtils.isEmpty(mSubtitle));
                mTitleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * set to be displayed in the action bar native region when the display
     * title set. And Logo will only be shown if neither a custom view nor a
     * title has been setay. It will be used to replace the title.
     *
     * @param resId
     *            Resource of title to set
     */
    @Override
    public void setTitle(int resId) {
        if (ActionBarPolicyEx.isEMUIVersion3) {
            mActionBar.setTitle(resId);
        } else {
            setTitle(mContext.getString(resId));
        }
    }

    /**
     * set a custom view in the current display area with the specified layout
     * position in the native region of action bar
     *
     * @param view
     *            the custom view
     */
    @Override
    public void setCustomView(View view) {
        mActionBar.setCustomView(view);
    }

    /**
     * set a custom view in the current display area with the specified layout
     * position in the native region of action bar
     *
     * @param resId
     *            ResId of the view
     */
    @Override
    public void setCustomView(int resId) {
        mActionBar.setCustomView(resId);
    }

    /**
     * set tab container view
     *
     * @param tabView
     *            ScrollingTabContainerView
     */
    public void setTabContainer(ScrollingTabContainerView tabView) {
        // Unlike setEmbeddedTabView, this changes neither mIncludeTabs nor the frame's children
        // for the new view.
        if (mTabScrollView != null) {
            mTabsFrameLayout.removeView(mTabScrollView);
        }
        mTabScrollView = tabView;
    }

    /**
     * set embedded tab container view
     *
     * @param tabView
     *            ScrollingTabContainerView
     */
    public void setEmbeddedTabView(ScrollingTabContainerView tabView) {
        // The old scroller is detached before it is replaced, so the frame never holds two of
        // them.
        if (mTabScrollView != null) {
            mTabsFrameLayout.removeView(mTabScrollView);
        }
        mTabScrollView = tabView;
        // mIncludeTabs tracks whether a scroller is attached; hasEmbeddedTabs() reports this
        // value.
        mIncludeTabs = tabView != null;
        if (mIncludeTabs && mNavigationMode == NAVIGATION_MODE_TABS) {
            if (mTabsFrameLayout != null) {
                mTabsFrameLayout.addView(mTabScrollView);
            }
            ViewGroup.LayoutParams lp = mTabScrollView.getLayoutParams();
            // After addView the scroller fills the tabs frame.
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            mTabScrollView.setAllowCollapse(true);
        }
    }

    /**
     * update the indicator position when the actionbar selected item change
     */
    @Override
    public void updateIndicatorPosition() {
        if (mTabsIndicatorView == null || mTabScrollView == null) {
            return;
        }

        float newX = mTabScrollView.getIndicatorPosX();
        final float indicatorWidth = mTabsIndicatorView.getWidth();
        // A non-positive left edge means the scroller has not measured its tabs yet, so the
        // position is rebuilt from the display width.
        final boolean negativeX = Math.round(newX - indicatorWidth / 2.0F) <= 0;

        if (negativeX) {
            final int count = getTabCount();
            if (count <= 0) {
                // With no tabs there is no slot to centre on, so the indicator is hidden.
                mTabsIndicatorView.setVisibility(View.INVISIBLE);
                return;
            }
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: a 1080 px screen with 3 tabs and tab 1 selected gives everyWidth 360 and a
            // centre at 540.
            float everyWidth = dm.widthPixels / (float) count;
            newX = everyWidth * getSelectedNavigationIndex() + everyWidth / 2.0F;

            // fall back to a default width when the indicator has not been measured yet
            float newWidth = indicatorWidth;
            if (Math.abs(indicatorWidth - 0.0F) < 1e-06F) {
                // An unmeasured indicator counts as 5 dp wide; at density 3.0 that is 15 px, so
                // the left edge lands at 532.5.
                newWidth = 5.0F * dm.density;
            }
            newX -= newWidth / 2.0F;
            mTabsIndicatorView.setVisibility(View.VISIBLE);
            mTabsIndicatorView.setX(newX);
        } else {
            // the newX is right
            mTabsIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    public class TabImpl extends ActionBar.Tab {
        private Object mTag;

        private Drawable mIcon;

        private CharSequence mText;

        private CharSequence mContentDesc;

        private int mPosition = -1;

        private View mCustomView;

        private TabListener mCallback;

        /**
         * @param resId
         *            A resource ID referring to the description text of tab
         * @return Current instance
         */
        @Override
        public Tab setContentDescription(int resId) {
            return setContentDescription(mContext.getResources().getText(resId));
        }

        /**
         * @param view
         *            A custom view
         * @return Current instance
         */
        @Override
        public Tab setCustomView(View view) {
            mCustomView = view;
            // Once the tab is added (position 0 or more), any change refreshes its view in the
            // scroller. Before that, only the field is set.
            if (mPosition >= 0) {
                mTabScrollView.updateTab(mPosition);
            }
            return this;
        }

        /**
         * @param icon
         *            The icon of the tab
         * @return Current instance
         */
        @Override
        public Tab setIcon(Drawable icon) {
            mIcon = icon;
            if (mPosition >= 0) {
                mTabScrollView.updateTab(mPosition);
            }
            return this;
        }

        /**
         * @param text
         *            The text of the tab
         * @return Current instance
         */
        @Override
        public Tab setText(CharSequence text) {
            mText = text;
            if (mPosition >= 0) {
                mTabScrollView.updateTab(mPosition);
            }
            return this;
        }

        /**
         * @param contentDesc
         *            Description of the tab
         * @return Current instance
         */
        @Override
        public Tab setContentDescription(CharSequence contentDesc) {
            mContentDesc = contentDesc;
            if (mPosition >= 0) {
                mTabScrollView.updateTab(mPosition);
            }
            return this;
        }

        /**
         * @param layoutResId
         *            A layout resource to inflate an input view from
         * @return Current instance
         */
        @Override
        public Tab setCustomView(int layoutResId) {
            // Inflated without a parent, using the tab's themed context.
            return setCustomView(LayoutInflater.from(getThemedContext()).inflate(layoutResId,
                    null));
        }

        /**
         * @param resId
         *            A resource ID to refer to the icon of tab
         * @return Current instance
         */
        @Override
        public Tab setIcon(int resId) {
            return setIcon(mContext.getResources().getDrawable(resId));
        }

        /**
         * @param resId
         *            A resource ID to refer to the text of tab
         * @return Current instance
         */
        @Override
        public Tab setText(int resId) {
            return setText(mContext.getResources().getText(resId));
        }

        /**
         * @return Tab's callback
         */
        public TabListener getCallback() {
            return mCallback;
        }

        /**
         * @return Description of the tab
         */
        @Override
        public CharSequence getContentDescription() {
            return mContentDesc;
        }

        /**
         * @return Custom view used for this tab
         */
        @Override
        public View getCustomView() {
            return mCustomView;
        }

        /**
         * @return Icon used for this tab, or null if no icon is set
         */
        @Override
        public Drawable getIcon() {
            return mIcon;
        }

        /**
         * @return Current position in the associated action bar
         */
        public int getPosition() {
            return mPosition;
        }

        /**
         * @return External object exposed through the tab
         */
        public Object getTag() {
            return mTag;
        }

        /**
         * @return Text of the tab
         */
        public CharSequence getText() {
            return mText;
        }

        /**
         * Select this tab in the associated action bar.
         */
        public void select() {
            selectTab(this);
        }

        /**
         * @param position
         *            Current position in the associated action bar
         */
        public void setPosition(int position) {
            mPosition = position;
        }

        /**
         * @param callback
         *            The callback will respond to tab events on tab
         * @return Current instance
         */
        public Tab setTabListener(TabListener callback) {
            mCallback = callback;
            return this;
        }

        /**
         * @param object
         *            The object will be exposed by method of tab
         * @return Current instance
         */
        public Tab setTag(Object object) {
            mTag = object;
            return this;
        }
    }
}
