package com.huawei.pay.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of TextView tabs with optional divider views between them. A tab's background follows its
 * position. ROUND_ALL is for a single tab, ROUND_LEFT for the first, ROUND_RIGHT for the last and
 * ROUND_NONE for tabs in between. Each kind has a selected and an unselected drawable. The columns
 * and tabViews lists share indices, but child indices of this layout do not once dividers are
 * added.
 */
public class SubTabNavigator extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "SubTabNavigator";

    /**
     * column doundking enum
     * 
     */
    public interface RoundKind {

        /**
         * column doundking
         */
        public int ROUND_ALL = 0;

        /**
         * column doundking
         */
        public int ROUND_LEFT = 1;

        /**
         * column doundking
         */
        public int ROUND_RIGHT = 2;

        /**
         * column doundking
         */
        public int ROUND_NONE = 3;
    }

    /**
     * tab view click listener
     * 
     */
    public interface OnTabClickListener {
        /**
         * tab view click event handler
         * 
         * @param index clicked view index on all the tab views
         * 
         */
        public void onTabClick(int index);
    }

    /**
     * tab select text color
     */
    public int selectTextColor;

    /**
     * tab unselect text color
     */
    public int unSelectTextColor;

    /**
     * TextSize
     */
    public float textSize = -1.0f;

    /**
     * 左侧距离
     */
    public int paddingLeft = 0;

    /**
     * 右侧距离
     */
    public int paddingRight = 0;

    /**
     * view pager instance
     */
    public ViewPager viewPager;

    /**
     * context
     */
    public Context context;

    /**
     * column list
     */
    public List<SubTabColumn> columns;

    /**
     * tab view list
     */
    public List<View> tabViews;

    /**
     * tab all cell unselected
     */
    public Drawable allUnSelectDrawable;

    /**
     * tab left cell unselected
     */
    public Drawable leftUnSelectDrawable;

    /**
     * tab right cell unselected
     */
    public Drawable rightUnSelectDrawable;

    /**
     * tab simple unselected
     */
    public Drawable noneUnSelectDrawable;

    /**
     * tab all cell selected
     */
    public Drawable allSelectDrawable;

    /**
     * tab left cell selected
     */
    public Drawable leftSelectDrawable;

    /**
     * tab right cell selected
     */
    public Drawable rightSelectDrawable;

    /**
     * tab simple cell selected
     */
    public Drawable noneSelectDrawable;

    /**
     * divider drawable
     */
    public Drawable dividerDrawable;

    /**
     * divider height
     */
    public int dividerHeight;

    /**
     * divider width
     */
    public int dividerWidth;

    /**
     * 字体样式
     */
    public String fontFamily;

    /**
     * 字体样式
     */
    public Typeface typeface;

    /**
     * selected view
     */
    public View selectedView;

    /**
     * skip flag
     */
    public boolean skipNextDraw = false;

    /**
     * tab view click event listener
     */
    public OnTabClickListener tabClickListener;

    /**
     * sub tab navigator constructor
     * 
     * @param context context
     */
    public SubTabNavigator(Context context) {
        // A view built in code has no attributes, so initView(null) sets only the two text
        // colours. The drawables stay null and textSize stays -1 until the setters are called.
        super(context);
        this.context = context;
        columns = new ArrayList<SubTabColumn>();
        tabViews = new ArrayList<View>();
        initView(null);
    }

    /**
     * sub tab navigator constructor with attributes
     * 
     * @param context context
     * @param attrs attribute set
     */
    public SubTabNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        columns = new ArrayList<SubTabColumn>();
        tabViews = new ArrayList<View>();
        initView(attrs);
    }

    /**
     * add a sub column
     * 
     * @param column sub column
     */
    public void addColumn(SubTabColumn column) {
        if (column == null) {
            LogC.errorWithFlag(TAG, "addColumn: column is null!", false);
            return;
        }

        columns.add(column);

        // Columns arrive one at a time, so earlier tabs get their round kind rewritten here.
        // Adding a second tab turns the first into ROUND_LEFT, and each later tab turns the
        // previous last tab into ROUND_NONE. From the second tab on, the new tab is always
        // ROUND_RIGHT.
        if (columns.size() == 1) {
            addTabView(column, RoundKind.ROUND_ALL);
        } else if (columns.size() == 2) {
            setTabBackgroundUnSelected(tabViews.get(0), RoundKind.ROUND_LEFT);
            addDivider();
            addTabView(column, RoundKind.ROUND_RIGHT);
        } else {
            int index = columns.size();
            // columns.size() already counts the new column, so index - 2 is the previous last tab;
            // with 3 columns that is tab 1.
            setTabBackgroundUnSelected(tabViews.get(index - 2), RoundKind.ROUND_NONE);
            addDivider();
            addTabView(column, RoundKind.ROUND_RIGHT);
        }

        // The rewrite above applies the unselected style, which can remove the highlight from the
        // previous last tab; this restores the selected look.
        if (selectedView != null) {
            setTabBackgroundSelected(selectedView, getViewBackgroundKind(selectedView));
        }
    }

    /**
     * add sub columns
     * 
     * @param subTabColumns list for sub columns
     */
    public void addColumns(List<SubTabColumn> subTabColumns) {
        if (subTabColumns == null) {
            LogC.errorWithFlag(TAG, "addColumns: subTabColumns is null!", false);
            return;
        }

        // Round kinds come from positions inside subTabColumns, and a divider goes only between
        // two of its entries, never after the last.
        for (int i = 0; i < subTabColumns.size(); i++) {
            columns.add(subTabColumns.get(i));
            int roundKind = getBackgroundKind(subTabColumns, i);
            addTabView(subTabColumns.get(i), roundKind);
            if (subTabColumns.size() > 1 && i != subTabColumns.size() - 1) {
                addDivider();
            }
        }

        // Needs at least one tab view; the first tab becomes the selected one.
        View view = tabViews.get(0);
        setTabBackgroundSelected(view, getViewBackgroundKind(view));
        selectedView = view;
    }

    /**
     * add divider
     */
    public final void addDivider() {
        // Without a divider drawable no divider view is added and tabs sit side by side; tabViews
        // indices are unaffected either way.
        if (dividerDrawable == null) {
            LogC.errorWithFlag(TAG, "addDivider: mDividerDrawable is < null!", false);
            return;
        }

        View divider = new View(context);
        divider.setBackgroundDrawable(dividerDrawable);
        // dividerWidth and dividerHeight are used as raw layout sizes in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dividerWidth, dividerHeight);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(divider, params);
    }

    /**
     * add a view to swipe layout
     * 
     * @param subTabColumn sub info column
     * @param roundKind background kind
     */
    public final void addTabView(SubTabColumn subTabColumn, int roundKind) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(textLp);
        textView.setText(subTabColumn.getTitle());
        textView.setOnClickListener(this);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(paddingLeft, 0, paddingRight, 0);
        // textSize stays -1 unless set, which keeps the TextView default size; pixels are used
        // because getDimension already converted the value.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        textView.setTypeface(typeface);
        // The column stored in the tag is how click and selection code maps a view back to its
        // index.
        textView.setTag(subTabColumn);
        addView(textView);
        tabViews.add(textView);
        setTabBackgroundUnSelected(textView, roundKind);
    }

    /**
     * get current view index
     * 
     * @param column sub column
     * @return column index in view pager
     */
    public final int getColumnIndex(SubTabColumn column) {
        // Matches by getId() equality, so columns sharing an id resolve to the first one; returns
        // -1 when none matches.
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getId().equals(column.getId())) {
                return i;
            }
        }

        LogC.errorWithFlag(TAG, "getCurrentItemIndex : get item index failed!", false);
        return -1;
    }

    /**
     * 按整数读取属性值，失败时按尺寸读取
     * 
     * @param typedArray typedArray
     * @param identification identification
     * @return 读取到的尺寸
     */
    public final int getIntOrDimension(TypedArray typedArray, int identification) {
        try {
            // When the attribute is absent this returns -1000 (-999 - 1). A value written as a
            // dimension, such as a dp size, cannot be read as an int and throws. It is then read
            // as a dimension and truncated to whole pixels.
            return typedArray.getInt(identification, -999 - 1);
        } catch (RuntimeException exception) {
            return (int) typedArray.getDimension(identification, 0.0f);
        }
    }

    /**
     * get view's column index
     * 
     * @param view view
     * @return current view's column index
     */
    public final int getViewColumnIndex(View view) {
        Object obj = view.getTag();
        // Falls back to 0 when the tag is not a SubTabColumn, and gives -1 when the column is no
        // longer in columns.
        int index = 0;

        if (obj instanceof SubTabColumn) {
            index = getColumnIndex((SubTabColumn) obj);
        }

        return index;
    }

    /**
     * get columns
     * 
     * @return columns
     */
    public List<SubTabColumn> getColumn() {
        return columns;
    }

    /**
     * get size of columns
     * 
     * @return size of columns
     */
    public int getColumnCount() {
        return columns.size();
    }

    /**
     * get background kind of a view
     * 
     * @param view view
     * @return backgound kind
     */
    public final int getViewBackgroundKind(View view) {
        Object obj = view.getTag();

        if (obj instanceof SubTabColumn) {
            int index = getColumnIndex((SubTabColumn) obj);
            // The kind is recomputed from the current columns list, so it reflects where the tab
            // sits now.
            return getBackgroundKind(columns, index);
        } else {
            LogC.errorWithFlag(TAG, "getViewBackgroundKind : obj is not instanceof SubTabColumn", false);
            return -1;
        }
    }

    /**
     * get background kind
     * 
     * @param subTabColumns subTabColums
     * @param index item index
     * @return background kind
     * 
     */
    public final int getBackgroundKind(List<SubTabColumn> subTabColumns, int index) {
        // With three columns, index 0 gives ROUND_LEFT, 1 gives ROUND_NONE and 2 gives
        // ROUND_RIGHT. A single column gives ROUND_ALL. A negative index gives -1, which the
        // background setters log and ignore.
        if (index > -1) {
            if (subTabColumns.size() == 1) {
                return RoundKind.ROUND_ALL;
            } else {
                if (index == 0) {
                    return RoundKind.ROUND_LEFT;
                } else if (index == subTabColumns.size() - 1) {
                    return RoundKind.ROUND_RIGHT;
                } else {
                    return RoundKind.ROUND_NONE;
                }
            }
        } else {
            LogC.errorWithFlag(TAG, "getViewBackgroundKind : index is < 0", false);
            return -1;
        }
    }

    /**
     * initialize view
     * 
     * @param attrs attribute set
     */
    public final void initView(AttributeSet attrs) {

        // 容错处理
        if (context == null) {
            return;
        }

        // These resource colours are the defaults both without attributes and for colour
        // attributes left unset.
        int tmpSelectTextColor = context.getResources().getColor(R.color.sub_tab_select);
        int tmpUnSelectTextColor = context.getResources().getColor(R.color.sub_tab_unselect);

        if (attrs == null) {
            selectTextColor = tmpSelectTextColor;
            unSelectTextColor = tmpUnSelectTextColor;
            LogC.errorWithFlag(TAG, "initView: attrs is null!", false);
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.sub_tab);
        try {
            textSize = typedArray.getDimension(R.styleable.sub_tab_textSize, -1.0f);
            selectTextColor = typedArray.getColor(R.styleable.sub_tab_textSelectColor, tmpSelectTextColor);
            unSelectTextColor = typedArray.getColor(R.styleable.sub_tab_textUnSelectColor, tmpUnSelectTextColor);
            allUnSelectDrawable = typedArray.getDrawable(R.styleable.sub_tab_round_all_unselected);
            leftUnSelectDrawable = typedArray.getDrawable(R.styleable.sub_tab_round_left_unselected);
            rightUnSelectDrawable = typedArray.getDrawable(R.styleable.sub_tab_round_right_unselected);
            noneUnSelectDrawable = typedArray.getDrawable(R.styleable.sub_tab_round_none_unselected);
            allSelectDrawable = typedArray.getDrawable(R.styleable.sub_tab_round_all_selected);
            leftSelectDrawable = typedArray.getDrawable(R.styleable.sub_tab_round_left_selected);
            rightSelectDrawable = typedArray.getDrawable(R.styleable.sub_tab_round_right_selected);
            noneSelectDrawable = typedArray.getDrawable(R.styleable.sub_tab_round_none_selected);
            dividerDrawable = typedArray.getDrawable(R.styleable.sub_tab_item_divider);
            dividerHeight = getIntOrDimension(typedArray, R.styleable.sub_tab_item_dividerHeight);
            dividerWidth = getIntOrDimension(typedArray, R.styleable.sub_tab_item_dividerWidth);
            paddingLeft = (int) typedArray.getDimension(R.styleable.sub_tab_paddingLeft, 0.0f);
            paddingRight = (int) typedArray.getDimension(R.styleable.sub_tab_paddingRight, 0.0f);
            fontFamily = typedArray.getString(R.styleable.sub_tab_fontfamily);
            // Typeface.create with a null family name yields the default typeface.
            typeface = Typeface.create(fontFamily, Typeface.NORMAL);
            // The finally block still recycles the TypedArray after this return.
            return;
        } catch (RuntimeException exp) {
            LogC.errorWithFlagRaw(TAG, "initView: Exception:", false);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * remove all sub columns
     */
    public void removeAllColumn() {
        LogC.debugWithFlag(TAG, "removeAllColumn: remove all columns!", false);
        // Both lists are cleared together so their indices stay aligned.
        columns.clear();
        tabViews.clear();
        removeAllViews();
    }

    /**
     * scroll to a specify item
     */
    public final void scrollToCurrentItem() {
        if (viewPager == null || viewPager.getCurrentItem() < 0) {
            LogC.debugWithFlag(TAG, "scrollToCurrentItem: pager is null or pagerCurrentItem is < 0!", false);
            return;
        }

        // Pager page i must correspond to columns entry i, with no more pages than columns.
        int pagerCurrentItem = viewPager.getCurrentItem();
        setCurrentItemSelect(columns.get(pagerCurrentItem));
    }

    /**
     * set tab background selected
     * 
     * @param view view
     * @param backgroundKind background kind
     */
    public final void setTabBackgroundSelected(View view, int backgroundKind) {
        ((TextView) view).setTextColor(selectTextColor);

        // The text is recoloured before the kind check, so an unknown kind changes the colour but
        // keeps the old background. setBackgroundDrawable applies the drawable's own padding,
        // which is why horizontal padding is set again. The view must be a TextView.
        if (backgroundKind == RoundKind.ROUND_ALL) {
            view.setBackgroundDrawable(allSelectDrawable);
        } else if (RoundKind.ROUND_LEFT == backgroundKind) {
            view.setBackgroundDrawable(leftSelectDrawable);
        } else if (RoundKind.ROUND_RIGHT == backgroundKind) {
            view.setBackgroundDrawable(rightSelectDrawable);
        } else if (RoundKind.ROUND_NONE == backgroundKind) {
            view.setBackgroundDrawable(noneSelectDrawable);
        } else {
            LogC.errorWithFlag(TAG, "setTabBackgroundSelected : unknow roundking", false);
        }

        // 更改了背景图后重新设置左右padding
        view.setPadding(paddingLeft, 0, paddingRight, 0);
    }

    /**
     * set tab background unselected
     * 
     * @param view view
     * @param backgroundKind background kind
     */
    public final void setTabBackgroundUnSelected(View view, int backgroundKind) {
        ((TextView) view).setTextColor(unSelectTextColor);

        // Same rules as the selected variant: the colour changes even for an unknown kind, and
        // padding is restored after the drawable's own padding is applied.
        if (backgroundKind == RoundKind.ROUND_ALL) {
            view.setBackgroundDrawable(allUnSelectDrawable);
        } else if (RoundKind.ROUND_LEFT == backgroundKind) {
            view.setBackgroundDrawable(leftUnSelectDrawable);
        } else if (RoundKind.ROUND_RIGHT == backgroundKind) {
            view.setBackgroundDrawable(rightUnSelectDrawable);
        } else if (RoundKind.ROUND_NONE == backgroundKind) {
            view.setBackgroundDrawable(noneUnSelectDrawable);
        } else {
            LogC.errorWithFlag(TAG, "setTabBackgroundUnSelected : unknow roundking", false);
        }

        // 更改了背景图后重新设置左右padding
        view.setPadding(paddingLeft, 0, paddingRight, 0);
    }

    /**
     * set tab background selected
     * 
     * @param column all in one tab layout sub column
     */
    public void setCurrentItemSelect(SubTabColumn column) {
        if (column == null) {
            LogC.errorWithFlag(TAG, "setCurrentItemSelect: column is null!", false);
            return;
        }

        // The tab is found by id rather than by identity, so a column with an equal id that was
        // never added still selects the matching tab.
        int index = getColumnIndex(column);

        if (index > -1) {
            setCurrentItemSelect(tabViews.get(index));
        } else {
            LogC.errorWithFlag(TAG, "setCurrentItemSelect : index is < 0", false);
        }
    }

    /**
     * set tab background selected
     * 
     * @param view selected view
     * 
     */
    private void setCurrentItemSelect(View view) {
        // The old tab is unselected first, so choosing the tab that is already selected leaves it
        // selected.
        if (selectedView != null) {
            int viewBackgroundKind = getViewBackgroundKind(selectedView);
            setTabBackgroundUnSelected(selectedView, viewBackgroundKind);
        }

        selectedView = view;
        Object obj = view.getTag();

        if (obj instanceof SubTabColumn) {
            int index = getColumnIndex((SubTabColumn) obj);
            setTabBackgroundSelected(view, getBackgroundKind(columns, index));
            if (viewPager != null) {
                // Smooth-scrolls the pager to the page with the same index as the column.
                viewPager.setCurrentItem(index, true);
            }
        } else {
            LogC.errorWithFlag(TAG, "setCurrentItemSelect : obj is not instanceof SubTabColumn", false);
        }

        // Makes the next onDraw return early instead of re-syncing from the pager, once.
        skipNextDraw = true;
    }

    /**
     * on click event
     * 
     * @param view view
     */

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The index is 0 for a view whose tag is not a column and -1 for a column no longer
        // present.
        int index = getViewColumnIndex(view);

        // The listener runs before the selection and pager change, so it still sees the previous
        // selection.
        if (tabClickListener != null) {
            tabClickListener.onTabClick(index);
        }

        setCurrentItemSelect(view);
        // 手动补充点击事件上报
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * check all tab states on draw
     * 
     * @param canvas canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (tabViews == null) {
            LogC.errorWithFlag(TAG, "onDraw: textViewList is null!", false);
        } else {
            // Without a pager the first tab is re-selected on every draw that is not skipped; cur
            // must be a valid tabViews index.
            int cur = 0;
            if (viewPager != null) {
                cur = viewPager.getCurrentItem();
            }
            // The early return also skips super.onDraw for this pass.
            if (skipNextDraw) {
                skipNextDraw = false;
                return;
            }
            View view = tabViews.get(cur);
            if (view != null) {
                setCurrentItemSelect(view);
            }
        }

        super.onDraw(canvas);
    }

    /**
     * callback when window focus has been changed
     * 
     * @param hasWindowFocus this windows get or lost focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Re-syncs the highlighted tab with the pager whenever the window regains focus.
        if (hasWindowFocus) {
            scrollToCurrentItem();
        }

        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * set tab click listener
     * 
     * @param listener sub tab navigator tab click listener
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * update selected color
     * 
     * @param selectedColor color for selected tab
     */
    public void setTabSelectTextColor(int selectedColor) {
        // Only stores the colour; existing tabs show it the next time their background is set.
        selectTextColor = selectedColor;
    }

    /**
     * update unselected color
     * 
     * @param unselectedColor color for unselected tab
     */
    public void setTabUnSelectTextColor(int unselectedColor) {
        unSelectTextColor = unselectedColor;
    }

    /**
     * update view pager instance
     * 
     * @param viewPager view pager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 设置信息列表符合条件全部选中后的Drawable
     * 
     * @param mAllSelectDrawable Drawable
     */
    public void setmAllSelectDrawable(Drawable mAllSelectDrawable) {
        this.allSelectDrawable = mAllSelectDrawable;
    }

    /**
     * 设置信息列表符合条件全部未选中后的Drawable
     * 
     * @param mAllUnSelectDrawable Drawable
     */
    public void setmAllUnSelectDrawable(Drawable mAllUnSelectDrawable) {
        this.allUnSelectDrawable = mAllUnSelectDrawable;
    }

    /**
     * 设置信息列表Item之间的分割线Drawable
     * 
     * @param mDividerDrawable Drawable
     */
    public void setmDividerDrawable(Drawable mDividerDrawable) {
        // Only dividers added after this call use the new drawable.
        this.dividerDrawable = mDividerDrawable;
    }

    /**
     * 设置信息列表Item之间的分割线高度
     * 
     * @param mDividerHeight height
     */
    public void setmDividerHeight(int mDividerHeight) {
        this.dividerHeight = mDividerHeight;
    }

    /**
     * 设置信息列表Item之间的分割线宽度
     * 
     * @param mDividerWidth width
     */
    public void setmDividerWidth(int mDividerWidth) {
        this.dividerWidth = mDividerWidth;
    }

    /**
     * 设置信息列表符合条件左边部分全部选中后的Drawable
     * 
     * @param mLeftSelectDrawable Drawable
     */
    public void setmLeftSelectDrawable(Drawable mLeftSelectDrawable) {
        this.leftSelectDrawable = mLeftSelectDrawable;
    }

    /**
     * 设置信息列表符合条件左边部分全部未选中后的Drawable
     * 
     * @param mLeftUnSelectDrawable Drawable
     */
    public void setmLeftUnSelectDrawable(Drawable mLeftUnSelectDrawable) {
        this.leftUnSelectDrawable = mLeftUnSelectDrawable;
    }

    /**
     * 设置信息选项卡中的左侧距离
     * 
     * @param paddingLeft 左侧距离
     */
    public void setmPaddingLeft(int paddingLeft) {
        // Used by tabs created or restyled after this call.
        this.paddingLeft = paddingLeft;
    }

    /**
     * 设置信息选项卡中的右侧距离
     * 
     * @param paddingRight 右侧距离
     */
    public void setmPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    /**
     * 设置信息列表符合条件右边部分全部选中后的Drawable
     * 
     * @param mRightSelectDrawable Drawable
     */
    public void setmRightSelectDrawable(Drawable mRightSelectDrawable) {
        this.rightSelectDrawable = mRightSelectDrawable;
    }

    /**
     * 设置信息列表符合条件右边部分全部未选中后的Drawable
     * 
     * @param mRightUnSelectDrawable Drawable
     */
    public void setmRightUnSelectDrawable(Drawable mRightUnSelectDrawable) {
        this.rightUnSelectDrawable = mRightUnSelectDrawable;
    }

    /**
     * 设置信息列表符合条件左右两边都不是全部选中后的Drawable
     * 
     * @param mSimpleSelectDrawable Drawable
     */
    public void setmSimpleSelectDrawable(Drawable mSimpleSelectDrawable) {
        this.noneSelectDrawable = mSimpleSelectDrawable;
    }

    /**
     * 设置信息列表符合条件左右两边都不是全部未选中后的Drawable
     * 
     * @param mSimpleUnSelectDrawable Drawable
     */
    public void setmSimpleUnSelectDrawable(Drawable mSimpleUnSelectDrawable) {
        this.noneUnSelectDrawable = mSimpleUnSelectDrawable;
    }

    /**
     * 设置信息列表卡片的文字大小
     * 
     * @param mTextSize 文字大小
     */
    public void setmTextSize(float mTextSize) {
        // Applies only to tabs created afterwards; a value of 0 or less keeps the TextView default
        // size.
        this.textSize = mTextSize;
    }

}
