/*
 * Segmented tab bar: a horizontal row of equally weighted TextViews, one per SubTabColumn,
 * optionally separated by divider views, with one tab styled as selected at a time. Colors,
 * drawables, padding and text size come from XML attributes read once in initView, or from the
 * setters. Each tab's background depends on its position: sole, first, last or middle. columns and
 * tabViews are filled and cleared together, so the same index refers to a column and its tab. Each
 * tab's tag holds its column, so a view can be mapped back to its index. Clicks, onDraw, window
 * focus and setCurrentItemSelect all end in selectView, which restyles the old and new tabs and
 * moves an attached ViewPager to the matching page.
 */
package com.huawei.oto.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.oto.Styleables;
import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.common.log.HwLog;

import java.util.ArrayList;
import java.util.List;

public class SubTabNavigator extends LinearLayout implements View.OnClickListener {
    private static final int DEFAULT_SELECT_TEXT_COLOR = Color.parseColor("#ff28c0c6");
    private static final int DEFAULT_UNSELECT_TEXT_COLOR = Color.parseColor("#B228c0c6");
    private Drawable allSelectDrawable;
    private Drawable allUnSelectDrawable;
    /**
     * Column models in display order; getColumnIndex searches this list by id.
     */
    private List<SubTabColumn> columns;
    private Context mContext;
    private Drawable dividerDrawable;
    private int dividerHeight;
    private int dividerWidth;
    private Drawable leftSelectDrawable;
    private Drawable leftUnSelectDrawable;
    private int paddingLeft;
    private int paddingRight;
    private Drawable rightSelectDrawable;
    private Drawable rightUnSelectDrawable;
    /**
     * Tab currently styled as selected; selectView resets it to unselected before replacing it.
     */
    private View selectedView;
    private Drawable simpleSelectDrawable;
    private Drawable simpleUnSelectDrawable;
    private int tabSelectTextColor;
    private int tabUnSelectTextColor;
    /**
     * Stays -1 unless set by attribute or setter; addColumns applies it only when it is positive.
     */
    private float tabTextSize;
    /**
     * Tab TextViews only, without dividers, so an index here matches the same index in columns
     * rather than a child position.
     */
    private List<View> tabViews;
    private ViewPager viewPager;

    /**
     * The one-argument form passes null to initView, which logs and returns, so only the defaults
     * above and later setter calls apply.
     */
    public SubTabNavigator(Context context) {
        super(context);
        this.tabUnSelectTextColor = DEFAULT_UNSELECT_TEXT_COLOR;
        this.tabSelectTextColor = DEFAULT_SELECT_TEXT_COLOR;
        this.tabTextSize = -1.0f;
        this.paddingLeft = 0;
        this.paddingRight = 0;
        this.mContext = context;
        this.columns = new ArrayList();
        this.tabViews = new ArrayList();
        initView(null);
    }

    public SubTabNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tabUnSelectTextColor = DEFAULT_UNSELECT_TEXT_COLOR;
        this.tabSelectTextColor = DEFAULT_SELECT_TEXT_COLOR;
        this.tabTextSize = -1.0f;
        this.paddingLeft = 0;
        this.paddingRight = 0;
        this.mContext = context;
        this.columns = new ArrayList();
        this.tabViews = new ArrayList();
        initView(attrs);
    }

    // Reads the attribute as an int, falling back to a dimension when it is not an int value.
    private static int getIntOrDimension(TypedArray arra, int index) {
        try {
            // An absent attribute yields -1000 here; the dimension fallback runs only when getInt
            // throws.
            return arra.getInt(index, -1000);
        } catch (Exception e) {
            return (int) arra.getDimension(index, 0.0f);
        }
    }

    /**
     * Linear search comparing ids with equals, so with duplicate ids the first match wins; returns
     * -1 and logs when no column matches.
     */
    private int getColumnIndex(SubTabColumn column) {
        int index = -1;
        for (int i = 0; i < this.columns.size(); i++) {
            if (this.columns.get(i).id.equals(column.id)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            HwLog.error("HwOTO", "getCurrentItemIndex : get item index failed!", false);
        }
        return index;
    }

    // 0: only tab, 1: first tab, 2: last tab, 3: middle tab, -1: invalid index.
    private static int getViewBackgroundKind(List<SubTabColumn> mTabTitle, int index) {
        // Checks size before index, so in a one-element list any non-negative index gives 0. With
        // three columns, indexes 0, 1 and 2 give 1, 3 and 2.
        int roundKind = -1;
        if (index < 0) {
            HwLog.error("HwOTO", "getViewBackgroundKind : index is < 0", false);
        } else if (mTabTitle.size() == 1) {
            roundKind = 0;
        } else if (index == 0) {
            roundKind = 1;
        } else if (index == mTabTitle.size() - 1) {
            roundKind = 2;
        } else {
            roundKind = 3;
        }
        return roundKind;
    }

    private void initView(AttributeSet attrs) {
        if (attrs == null) {
            HwLog.error("HwOTO", "initView: attrs is null!", false);
            return;
        }
        // The numeric indexes below select entries of Styleables.sub_tab, so they must stay in
        // step with that array's order.
        TypedArray array = this.mContext.obtainStyledAttributes(attrs, Styleables.sub_tab);
        try {
            this.tabTextSize = array.getDimension(11, -1.0f);
            this.tabSelectTextColor = array.getColor(14, DEFAULT_SELECT_TEXT_COLOR);
            this.tabUnSelectTextColor = array.getColor(15, DEFAULT_UNSELECT_TEXT_COLOR);
            this.allUnSelectDrawable = array.getDrawable(0);
            this.leftUnSelectDrawable = array.getDrawable(1);
            this.rightUnSelectDrawable = array.getDrawable(2);
            this.simpleUnSelectDrawable = array.getDrawable(3);
            this.allSelectDrawable = array.getDrawable(4);
            this.leftSelectDrawable = array.getDrawable(5);
            this.rightSelectDrawable = array.getDrawable(6);
            this.simpleSelectDrawable = array.getDrawable(7);
            this.dividerDrawable = array.getDrawable(8);
            this.dividerHeight = getIntOrDimension(array, 10);
            this.dividerWidth = getIntOrDimension(array, 9);
            this.paddingLeft = (int) array.getDimension(12, 0.0f);
            this.paddingRight = (int) array.getDimension(13, 0.0f);
        } catch (Exception e) {
            // Fields read before a failure keep their new values and later ones keep their
            // defaults; the array is recycled either way.
            ErrorLog.logException("initView: Exception:", e);
        } finally {
            array.recycle();
        }
    }

    private void selectView(View view) {
        // The old tab is reset before the new one is styled, so reselecting the same view still
        // leaves it selected.
        if (this.selectedView != null) {
            setTabBackgroundUnSelected(this.selectedView, getTabBackgroundKind(this.selectedView));
        }
        this.selectedView = view;
        Object obj = view.getTag();
        // A view without a SubTabColumn tag still becomes selectedView but is not restyled as
        // selected.
        if (obj instanceof SubTabColumn) {
            int index = getColumnIndex((SubTabColumn) obj);
            setTabBackgroundSelected(view, getViewBackgroundKind(this.columns, index));
            if (this.viewPager != null) {
                // Moves the pager with smooth scrolling to the page whose index matches the tab.
                this.viewPager.setCurrentItem(index, true);
                return;
            }
            return;
        }
        HwLog.error("HwOTO", "setCurrentItemSelect : obj is not instanceof SubTabColumn", false);
    }

    private int getTabBackgroundKind(View view) {
        int kind = 0;
        Object obj = view.getTag();
        if (obj instanceof SubTabColumn) {
            kind = getViewBackgroundKind(this.columns, getColumnIndex((SubTabColumn) obj));
        } else {
            HwLog.error("HwOTO", "getViewBackgroundKind : obj is not instanceof SubTabColumn", false);
            // -1 makes the background setters log an unknown kind and change only the text color.
            kind = -1;
        }
        return kind;
    }

    private void setTabBackgroundUnSelected(View view, int kind) {
        ((TextView) view).setTextColor(this.tabUnSelectTextColor);
        // Kinds 0 to 3 select the all, left, right and simple drawables, following
        // getViewBackgroundKind's numbering.
        if (kind == 0) {
            view.setBackgroundDrawable(this.allUnSelectDrawable);
        } else if (1 == kind) {
            view.setBackgroundDrawable(this.leftUnSelectDrawable);
        } else if (2 == kind) {
            view.setBackgroundDrawable(this.rightUnSelectDrawable);
        } else if (3 == kind) {
            view.setBackgroundDrawable(this.simpleUnSelectDrawable);
        } else {
            HwLog.error("HwOTO", "setTabBackgroundUnSelected : unknow roundking", false);
        }
    }

    private void setTabBackgroundSelected(View view, int kind) {
        ((TextView) view).setTextColor(this.tabSelectTextColor);
        if (kind == 0) {
            view.setBackgroundDrawable(this.allSelectDrawable);
        } else if (1 == kind) {
            view.setBackgroundDrawable(this.leftSelectDrawable);
        } else if (2 == kind) {
            view.setBackgroundDrawable(this.rightSelectDrawable);
        } else if (3 == kind) {
            view.setBackgroundDrawable(this.simpleSelectDrawable);
        } else {
            HwLog.error("HwOTO", "setTabBackgroundSelected : unknow roundking", false);
        }
    }

    public List<SubTabColumn> getColumn() {
        // Returns the internal list itself; changes made through it do not add or remove tab
        // views.
        return this.columns;
    }

    public int getColumnCount() {
        return this.columns.size();
    }

    public final void removeAllColumn() {
        HwLog.info("HwOTO", "removeAllColumn: remove all columns!", false);
        this.columns.clear();
        this.tabViews.clear();
        // Also removes the divider views, since they are ordinary children.
        removeAllViews();
    }

    @Override
    public void onClick(View view) {
        selectView(view);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.tabViews == null) {
            HwLog.error("HwOTO", "onDraw: textViewList is null!", false);
        } else {
            // Without a pager the first tab is treated as current, so tabViews must be non-empty
            // whenever this draws.
            int selectIndex = 0;
            if (this.viewPager != null) {
                selectIndex = this.viewPager.getCurrentItem();
            }
            // Re-selecting on each draw keeps the highlight in step with pages changed by swiping.
            View textView = this.tabViews.get(selectIndex);
            if (textView != null) {
                selectView(textView);
            }
            super.onDraw(canvas);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (!(this.viewPager == null || this.viewPager.getCurrentItem() < 0)) {
                int index = this.viewPager.getCurrentItem();
                // The pager's current index is used directly in columns, so the pager should not
                // have more pages than there are columns.
                setCurrentItemSelect(this.columns.get(index));
            } else {
                HwLog.info("HwOTO", "scrollToCurrentItem: pager is null or pagerCurrentItem is < 0!", false);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public final void addColumns(List<SubTabColumn> c) {
        // Appends to any existing columns; each tab's background kind is worked out from its
        // position in c, not in the full list.
        for (int index = 0; index < c.size(); index++) {
            this.columns.add(c.get(index));
            SubTabColumn column = c.get(index);
            int roundKid = getViewBackgroundKind(c, index);
            TextView columnTextView = new TextView(getContext());
            // Width 0 with weight 1 and height MATCH_PARENT (-1) gives every tab an equal share of
            // the row.
            LayoutParams columnTextView_LayoutParams = new LinearLayout.LayoutParams(0, -1);
            columnTextView_LayoutParams.weight = 1.0f;
            columnTextView.setLayoutParams(columnTextView_LayoutParams);
            columnTextView.setText(column.name);
            columnTextView.setOnClickListener(this);
            // 17 is Gravity.CENTER.
            columnTextView.setGravity(17);
            columnTextView.setPadding(this.paddingLeft, 0, this.paddingRight, 0);
            if (this.tabTextSize > 0.0f) {
                columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tabTextSize);
            }
            columnTextView.setTag(column);
            addView(columnTextView);
            this.tabViews.add(columnTextView);
            setTabBackgroundUnSelected(columnTextView, roundKid);
            // Adds a divider after every tab in c except the last, e.g. two dividers for three
            // columns.
            if (c.size() > 1 && index != c.size() - 1) {
                if (this.dividerDrawable == null) {
                    HwLog.error("HwOTO", "addDivider: mDividerDrawable is < null!", false);
                } else {
                    View divider = new View(this.mContext);
                    divider.setBackgroundDrawable(this.dividerDrawable);
                    LayoutParams parms = new LinearLayout.LayoutParams(this.dividerWidth, this.dividerHeight);
                    // 16 is Gravity.CENTER_VERTICAL, so a divider shorter than the row sits in its
                    // middle.
                    parms.gravity = 16;
                    addView(divider, parms);
                }
            }
        }
        // Styles the first tab overall as selected and sets selectedView directly, without moving
        // the pager; requires at least one tab to exist by now.
        View firstView = this.tabViews.get(0);
        setTabBackgroundSelected(firstView, getTabBackgroundKind(firstView));
        this.selectedView = firstView;
    }

    public void setCurrentItemSelect(SubTabColumn column) {
        if (column == null) {
            HwLog.error("HwOTO", "setCurrentItemSelect: column is null!", false);
            return;
        }
        // Matches the column by id rather than by reference, so an equal-id copy also works.
        int index = getColumnIndex(column);
        if (index >= 0) {
            selectView(this.tabViews.get(index));
        } else {
            HwLog.error("HwOTO", "setCurrentItemSelect : index is < 0", false);
        }
    }

    /**
     * Colors and drawables set here apply the next time a tab is restyled; padding, text size and
     * divider settings only affect tabs created by later addColumns calls.
     */
    public void setTabSelectTextColor(int textColor) {
        this.tabSelectTextColor = textColor;
    }

    public void setTabUnSelectTextColor(int textColor) {
        this.tabUnSelectTextColor = textColor;
    }

    /**
     * Once set, tab selection moves the pager, and onDraw and window focus read its current item.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setmAllSelectDrawable(Drawable selectDrawable) {
        this.allSelectDrawable = selectDrawable;
    }

    public void setmAllUnSelectDrawable(Drawable unSelectDrawable) {
        this.allUnSelectDrawable = unSelectDrawable;
    }

    public void setmDividerDrawable(Drawable dividerDrawable) {
        this.dividerDrawable = dividerDrawable;
    }

    public void setmDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setmDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public void setmLeftSelectDrawable(Drawable leftSelectDrawable) {
        this.leftSelectDrawable = leftSelectDrawable;
    }

    public void setmLeftUnSelectDrawable(Drawable leftUnSelectDrawable) {
        this.leftUnSelectDrawable = leftUnSelectDrawable;
    }

    public void setmPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setmPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setmRightSelectDrawable(Drawable rightSelectDrawable) {
        this.rightSelectDrawable = rightSelectDrawable;
    }

    public void setmRightUnSelectDrawable(Drawable rightUnSelectDrawable) {
        this.rightUnSelectDrawable = rightUnSelectDrawable;
    }

    public void setmSimpleSelectDrawable(Drawable simpleSelectDrawable) {
        this.simpleSelectDrawable = simpleSelectDrawable;
    }

    public void setmSimpleUnSelectDrawable(Drawable simpleUnSelectDrawable) {
        this.simpleUnSelectDrawable = simpleUnSelectDrawable;
    }

    public void setmTextSize(float textSize) {
        this.tabTextSize = textSize;
    }
}
