package com.huawei.cp3.widget.custom.subtabwidget;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

/**
* 二级 tab 标签
* 用于纯文本标签，标签背景为带边框的指示背景
* NOTE：
* 本控件标签切换的功能是伴随着 FragmentPager 的切换功能一起的，
* 使用本控件必须要配套{@link SubTabWidgetCustom} 一起使用
*/
public class SubTabWidget extends LinearLayout {
    private Context mContext;
    public LinearLayout mSubTabContentView;/// SubTabView 的显示布局
    private boolean mClickable = true;//是否可点击
    private SubTabClickListener mSubTabClickListener;
    private SubTab mSelectedSubTab;//选中的标签
    private boolean mUseBlurWallpaper = false;

    public SubTabWidget(Context context) {
        this(context, null);
    }

    public SubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.subTabBarStyle);
    }

    public SubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are resolved against defStyleAttr, so a theme's subTabBarStyle applies when
        // the layout sets nothing. The array is recycled only after every read below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SubTabWidget, defStyleAttr, 0);

        Drawable dividerDrawable = a.getDrawable(R.styleable.SubTabWidget_dividerColor);
        final int dividerPadding = a.getDimensionPixelSize(R.styleable.SubTabWidget_dividerPadding, 0);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this widget, so findViewById is needed to reach
        // the inner row that holds the tab views.
        mSubTabContentView = (LinearLayout) inflater.inflate(R.layout.cp3_sub_tab_content, this, true).findViewById(R.id.subTab_view);
        // Dividers appear only when the style supplies a drawable. The padding at 58 is set either
        // way and has no visible effect without one.
        if (dividerDrawable != null) {
            mSubTabContentView.setShowDividers(SHOW_DIVIDER_MIDDLE);
            mSubTabContentView.setDividerDrawable(dividerDrawable);
        }
        mSubTabContentView.setDividerPadding(dividerPadding);

        mContext = context;

        // Every tab is measured at the width of the widest one, which keeps the tabs uniform.
        mSubTabContentView.setMeasureWithLargestChildEnabled(true);

        a.recycle();
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The wallpaper hook runs only when the bounds change, while the indicator backgrounds
        // below are reassigned on every layout pass.
        if (changed) {
            setBlurWallpaperBackground();
        }

        //设置标签的指示背景
        final int subTabCount = mSubTabContentView.getChildCount();/// 获取线性布局代表的标签的个数
        // Backgrounds follow the current tab count, so adding or removing tabs reshapes the ends.
        // A single tab matches i == 0 and gets the left shape.
        for (int i = 0; i < subTabCount; i++) {
            View subTabView = mSubTabContentView.getChildAt(i);
            if (i == 0) {
                subTabView.setBackgroundResource(R.drawable.cp3_sub_tab_indicator_left);
            } else if ((i == subTabCount - 1)) {
                subTabView.setBackgroundResource(R.drawable.cp3_sub_tab_indicator_right);
            } else {
                subTabView.setBackgroundResource(R.drawable.cp3_sub_tab_indicator);
            }
        }
    }

    /**
     * 创建新的标签
     *
     * @return 新标签
     */
    public SubTab newSubTab() {
        return new SubTab();
    }

    /**
     * 创建新的标签
     *
     * @param text 标签文字
     * @return 新标签
     */
    public SubTab newSubTab(CharSequence text) {
        return new SubTab(text);
    }

    /**
     * 创建新的标签
     *
     * @param text     标签文字
     * @param callback 回调接口
     * @param tag      TAG标签
     * @return 新标签
     */
    @SuppressWarnings("WeakerAccess")
    public SubTab newSubTab(CharSequence text, SubTabListener callback, Object tag) {
        return new SubTab(text, callback, tag);
    }

    /**
     * 根据位置添加一个子标签
     *
     * @param subTab   标签对象
     * @param position 位置
     * @param setCurr  是否为当前显示的标签
     */
    @SuppressWarnings("WeakerAccess")
    public void addSubTab(SubTab subTab, int position, boolean setCurr) {
        SubTabView view = createSubTabView(subTab);
        // Zero width with weight 1 splits the row equally, e.g. four tabs get a quarter each.
        LinearLayout.LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        view.setLayoutParams(lp);
        mSubTabContentView.addView(view, position, lp);

        // Every tab is renumbered from its child index, so tabs after the insertion point shift.
        updateSubTabPositions();

        // select() changes the state only when the context is an Activity. setSelected still marks
        // the view either way.
        if (setCurr) {
            subTab.select();
            view.setSelected(true);
        }
    }

    /**
     * 添加一个标签
     *
     * @param subTab  标签对象
     * @param setCurr 是否为当前显示的标签
     */
    @SuppressWarnings("WeakerAccess")
    public void addSubTab(SubTab subTab, boolean setCurr) {
        SubTabView view = createSubTabView(subTab);
        final LinearLayout.LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        view.setLayoutParams(lp);
        mSubTabContentView.addView(view, lp);

        // Read after addView, so the count already includes this tab, e.g. the third tab gets 2.
        subTab.setPosition(getSubTabCount() - 1);

        if (setCurr) {
            subTab.select();
            view.setSelected(true);
        }
    }

    /**
     * 标签选中状态变化的回调
     */
    public interface SubTabListener {
        /**
         * 子标签被选中
         *
         * @param tab                 需要更新的标签
         * @param fragmentTransaction fragment 事务
         */
        @SuppressWarnings("WeakerAccess")
        void onSubTabSelected(SubTab tab, FragmentTransaction fragmentTransaction);

        /**
         * 子标签未被选中
         *
         * @param tab                 需要更新的标签
         * @param fragmentTransaction fragment 事务
         */
        @SuppressWarnings("WeakerAccess")
        void onSubTabUnselected(SubTab tab, FragmentTransaction fragmentTransaction);

        /**
         * 子标签被重复选中
         *
         * @param tab                 需要更新的标签
         * @param fragmentTransaction fragment 事务
         */
        @SuppressWarnings("WeakerAccess")
        void onSubTabReselected(SubTab tab, FragmentTransaction fragmentTransaction);
    }

    /**
     * Non-static, so each tab belongs to the widget that created it. select() and setText() act on
     * that widget.
     */
    public class SubTab {

        public static final int INVALID_POSITION = -1;
        private CharSequence text;
        private SubTabListener callback;
        private Object tag;
        /**
         * Stays at -1 (INVALID_POSITION) until the tab is added, and returns to -1 on removal.
         */
        private int position = -1;

        public SubTab() {
            this(null, null, null);
        }

        public SubTab(CharSequence text) {
            this(text, null, null);
        }

        public SubTab(CharSequence text, SubTabListener callback) {
            this(text, callback, null);
        }

        /**
         * Constructor for a new SubTab. These are obtained using {@link SubTabWidget#newSubTab()}.
         *
         * @param text     The text to go in the body of the SubTab.
         * @param tag      An arbitrary object to carry about the SubTab.
         */
        public SubTab(CharSequence text, Object tag) {
            this(text, null, tag);
        }

        /**
         * Constructor for a new SubTab. These are obtained using {@link SubTabWidget#newSubTab()}.
         *
         * @param text     The text to go in the body of the SubTab.
         * @param callback The callback listener.
         * @param tag      An arbitrary object to carry about the SubTab.
         */
        public SubTab(CharSequence text, SubTabListener callback, Object tag) {
            this.text = text;
            this.callback = callback;
            this.tag = tag;
        }


        public SubTabListener getCallback() {
            return callback;
        }


        public int getPosition() {
            return position;
        }


        public Object getTag() {
            return tag;
        }

        /**
         * Return the SubTab's text
         *
         * @return The text of the SubTab
         */
        public CharSequence getText() {
            return text;
        }

        /**
         * Activate this SubTab.
         */
        public void select() {
            selectSubTab(this);
        }


        public void setCallback(SubTabListener callback) {
            this.callback = callback;
        }


        public void setPosition(int position) {
            this.position = position;
        }


        public SubTab setSubTabListener(SubTabListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Give this SubTab a tag to be retrieved later with {@link #getTag}.
         *
         * @param tag An arbitrary object to carry about this tab.
         * @return This Tab object.
         */
        public SubTab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Change the title associated with this SubTab.
         *
         * @param resId A resource ID referring to the title text
         * @return This Tab object.
         */
        public SubTab setText(int resId) {
            return setText(getContext().getResources().getText(resId));
        }

        /**
         * Sets the text displayed in this SubTab's label.
         *
         * @param text The label text
         * @return This Tab object.
         */
        public SubTab setText(CharSequence text) {
            this.text = text;
            // The view is refreshed only once the tab is placed. Text set earlier is picked up
            // when the view is built.
            if (position >= 0) {
                updateSubTab(position);
            }
            return this;
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Routed through setBackgroundDrawable so both entry points clear mUseBlurWallpaper.
        setBackgroundDrawable(background);
    }


    /**
     * setBackground
     *
     * @param background background
     */
    @Override
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(Drawable background) {
        if (mUseBlurWallpaper) {
            mUseBlurWallpaper = false;
        }
        super.setBackgroundDrawable(background);
    }

    /**
     * setClickable
     * 仅记录是否可点击，供标签点击处理使用
     */
    @Override
    public void setClickable(boolean clickable) {
        // Does not call super. The flag is read only by SubTabClickListener.
        mClickable = clickable;
    }

    /**
     * setSubTabSelected
     *
     * @param nSubTabIndex 标签索引
     */
    public void setSubTabSelected(int nSubTabIndex) {
        // Sets the selection directly. No listener is called and no fragment transaction is made.
        // An out-of-range index stores null.
        mSelectedSubTab = getSubTabAt(nSubTabIndex);
        setSubTabSelectedInner(nSubTabIndex);
    }

    /**
     * updateSubTab
     *
     * @param nSubTabIndex 标签所在线性布局的索引
     */
    public void updateSubTab(int nSubTabIndex) {
        // The index is a child index of the tab row. The cast assumes every child there is a
        // SubTabView.
        SubTabView subTabview = (SubTabView) mSubTabContentView.getChildAt(nSubTabIndex);
        subTabview.update();
    }

    /**
     * SubTabView
     * 显示子标签的文字，文字为空时隐藏
     */
    public static class SubTabView extends TextView {
        private SubTab mSubTab;//子标签


        public SubTabView(Context context, SubTab subTab) {
            super(context, null, R.attr.subTabViewStyle);
            this.mSubTab = subTab;
            this.update();
        }


        /**
         * 根据 mSubTab 更新显示
         */
        private void update() {
            final CharSequence text = mSubTab.getText();
            // Null or empty text sets GONE, so the tab takes no space in the weighted row.
            if (!TextUtils.isEmpty(text)) {
                setText(text);
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
                setText(null);
            }
        }


        public SubTab getSubTab() {
            return mSubTab;
        }
    }


    /**
     * 回调函数
     * 对SubTabView的点击事件进行处理并回调
     */
    public class SubTabClickListener implements OnClickListener {
        /**
         * Private, so only the widget creates it. One instance is shared by all tab views (see
         * 456).
         */
        private SubTabClickListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {

            // A disabled widget still reports the click to analytics but changes no selection.
            if (mClickable == false) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            if (v instanceof SubTabView) {
                ((SubTabView) v).getSubTab().select();
            }

            final int subTabCount = mSubTabContentView.getChildCount();

            // Marks only the clicked view as selected, after select() has run the callbacks.
            for (int i = 0; i < subTabCount; i++) {
                final View subTabView = mSubTabContentView.getChildAt(i);
                subTabView.setSelected(subTabView == v);
            }

            ViewClickInstrumentation.clickOnView(v);
        }

    }

    /**
     * setBlurWallpaperBackground
     * 模糊壁纸背景，目前为空实现
     */
    private void setBlurWallpaperBackground() {
    }

    /**
     * 标签创建显示布局
     *
     * @param mSubTab mSubTab
     * @return 子标签的显示布局
     */
    private SubTabView createSubTabView(SubTab mSubTab) {
        SubTabView view = new SubTabView(getContext(), mSubTab);
        view.setFocusable(true);
        // Created lazily on the first tab and reused for all later ones.
        if (mSubTabClickListener == null) {
            mSubTabClickListener = new SubTabClickListener();
        }

        view.setOnClickListener(mSubTabClickListener);

        return view;
    }

    private void updateSubTabPositions() {
        for (int i = 0; i < mSubTabContentView.getChildCount(); i++) {
            ((SubTabView) mSubTabContentView.getChildAt(i)).getSubTab().setPosition(i);
        }
    }

    /**
     * topTabIndex
     *
     * @param topTabIndex topTabIndex
     */
    private void setSubTabSelectedInner(int topTabIndex) {
        final int subTabCount = mSubTabContentView.getChildCount();

        // An index of -1 or out of range leaves no tab marked as selected.
        for (int i = 0; i < subTabCount; i++) {
            final View subTabView = mSubTabContentView.getChildAt(i);
            subTabView.setSelected(i == topTabIndex);
        }
    }

    /**
     * getSelectedSubTab
     *
     * @return 获取当前选中的标签
     */
    public SubTab getSelectedSubTab() {
        return mSelectedSubTab;
    }

    /**
     * getSubTabAt
     *
     * @param index 子标签的索引
     * @return 获取指定索引位置的 SubTab
     */
    public SubTab getSubTabAt(int index) {
        View resultView = mSubTabContentView.getChildAt(index);
        // getChildAt returns null outside 0..count-1, so this returns null instead of throwing.
        return resultView != null ? ((SubTabView) resultView).getSubTab() : null;
    }

    /**
     * getSubTabCount
     *
     * @return 获取子标签的个数
     */
    public int getSubTabCount() {
        return mSubTabContentView.getChildCount();
    }

    /**
     * removeAllSubTabs
     * 移除全部子标签
     */
    public void removeAllSubTabs() {
        mSubTabContentView.removeAllViews();
    }

    /**
     * removeSubTab
     * 选择移除一个子标签
     *
     * @param subTab subTab
     */
    public void removeSubTab(SubTab subTab) {
        removeSubTabAt(subTab.getPosition());
    }

    /**
     * removeSubTabAt
     * 移除指定索引位置的标签
     *
     * @param position 位置
     */
    public void removeSubTabAt(final int position) {
        // The tab is read before removal so its position can be reset afterwards.
        SubTab selectSubTab = getSubTabAt(position);

        mSubTabContentView.removeViewAt(position);
        updateSubTabPositions();

        if (selectSubTab != null) {
            selectSubTab.setPosition(SubTab.INVALID_POSITION);
        }

        // Removing the selected tab selects the one before it, or index 0 when the first is
        // removed, e.g. removing 2 selects 1.
        if (selectSubTab == mSelectedSubTab) {
            selectSubTab(getSubTabAt(Math.max(0, position - 1)));
        }

    }


    /**
     * 选择标签
     *
     * @param subTab 选择标签
     */
    @SuppressWarnings("WeakerAccess")
    public void selectSubTab(SubTab subTab) {
        // Without an Activity context nothing happens: no state change and no callbacks.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;

            // One transaction is shared by the unselect and select callbacks, so both fragment
            // changes commit together.
            final FragmentTransaction ft = activity.getFragmentManager().beginTransaction()
                    .disallowAddToBackStack();///不允许添加到回退栈

            // Picking the current tab again only fires onSubTabReselected. The view states are
            // left unchanged.
            if (mSelectedSubTab == subTab) {
                if (mSelectedSubTab != null && mSelectedSubTab.getCallback() != null) {
                    mSelectedSubTab.getCallback().onSubTabReselected(mSelectedSubTab, ft);
                }
            } else {
                final int index = subTab != null ? subTab.getPosition() : SubTab.INVALID_POSITION;
                // View states are updated before the old tab's onSubTabUnselected runs.
                setSubTabSelectedInner(index);
                if (mSelectedSubTab != null && mSelectedSubTab.getCallback() != null) {
                    mSelectedSubTab.getCallback().onSubTabUnselected(mSelectedSubTab, ft);
                }
                mSelectedSubTab = subTab;
                if (mSelectedSubTab != null && mSelectedSubTab.getCallback() != null) {
                    mSelectedSubTab.getCallback().onSubTabSelected(mSelectedSubTab, ft);
                }
            }

            // Commits only if a callback added operations.
            if (!ft.isEmpty()) {
                ft.commit();
            }
        }

    }

}
