/*
 * Keeps an ordered map from item values to the view IDs of their rows inside one LinearLayout,
 * which sits in either a HorizontalScrollView or a ScrollView depending on the orientation. Items
 * enter through addItem, addItems or replaceItems. When an adapter and a layout resource are set,
 * each of these inflates a row per item through createItemView. Afterwards bindItemClicks
 * optionally sorts, optionally selects the first item, and wires the row clicks. A click and every
 * select method lead to selectItem, which updates selectedItem, notifies listeners in order and
 * asks the adapter to rebind each row with its selected flag. onMeasure decides whether the rows
 * stretch to share the available space or keep their natural size and scroll.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

/**
 * 带触摸事件的自适应带滚动条的选项卡子项目父布局，适用于需要填满区域且可能超出区域的应用场景
 *
 */
public class JustifyScrollTabView<T extends Comparable<T>> extends FrameLayout {
    /**
     * 方向模式-水平方向
     */
    public static final int ORIENTATION_HORIZONTAL = 0; // 方向模式-水平方向

    /**
     * 方向模式-垂直方向
     */
    public static final int ORIENTATION_VERTICAL = 1; // 方向模式-垂直方向

    /**
     * Shared tag for the log calls in this class; selectItem also shadows it with a local variable
     * holding the same value.
     */
    public static final String logTag = "JustifyScrollTabView"; // Log Tag

    /**
     * Single container for all row views; setOrientation moves it between the two scroll views, so
     * after construction it has exactly one parent at a time.
     */
    public final LinearLayout contentLayout; // 子项内容布局

    /**
     * selectItem notifies these in list order; duplicates are allowed, so a listener added twice
     * is called twice.
     */
    public final List<OnSelectListener<T>> listeners = new ArrayList<>(); // 子项被选中监听数组

    public final HorizontalScrollView horizontalScrollView; // 水平方向的滚动视图

    public final ScrollView verticalScrollView; // 垂直方向的滚动视图

    /**
     * Map from item to the ID of its row view, in insertion or sorted order; the value is null
     * when no row was created, which happens whenever there is no adapter or no layout resource.
     * Key order drives selectFirst and the order in which selectItem rebinds rows, but not the
     * visual order of the rows in contentLayout.
     */
    public final LinkedHashMap<T, Integer> items = new LinkedHashMap<>(); // 子项和ID数组

    /**
     * setOrientation and onMeasure treat any value other than ORIENTATION_HORIZONTAL as vertical;
     * the same number is passed to LinearLayout, whose HORIZONTAL and VERTICAL constants are 0 and
     * 1.
     */
    @OrientationMode
    public int orientation; // 子项排列方向模式

    /**
     * Zero means unset; createItemView refuses to inflate until a layout is given, so items added
     * before then keep a null view ID.
     */
    @LayoutRes
    public int itemLayoutResId = 0; // 子项布局最外层根布局的资源ID

    /**
     * When null, items are stored as data only and selectItem skips view binding.
     */
    @Nullable
    public ViewAdapter<T> viewAdapter; // View适配器

    /**
     * clearItems and replaceItems do not reset this, so it can name a value that is no longer in
     * items.
     */
    @Nullable
    public T selectedItem; // 当前被选中的项目值

    /**
     * bindItemClicks reads this after every add; sorting reorders only the map keys, not the rows
     * on screen.
     */
    public boolean autoSort; // 当内部项目发生变化后是否自动排序

    /**
     * bindItemClicks reads this after every add, and when it is true the first key replaces any
     * earlier choice. It defaults to true when the view is inflated from XML and to false when the
     * view is built in code.
     */
    public boolean autoSelect; // 当内部项目发生变化后是否自动选换当前选择为第一个项目

    /**
     * 构造函数
     *
     * @param context Context对象
     */
    public JustifyScrollTabView(Context context) {
        // Delegates with no attributes, so the view starts horizontal with autoSelect and autoSort
        // both false.
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context Context对象
     * @param attrs AttributeSet参数
     */
    public JustifyScrollTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context Context对象
     * @param attrs AttributeSet参数
     * @param defStyleAttr defStyleAttr参数
     */
    public JustifyScrollTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * 构造函数
     *
     * @param context Context对象
     * @param attrs AttributeSet参数
     * @param defStyleAttr defStyleAttr参数
     * @param defStyleRes defStyleRes参数
     */
    public JustifyScrollTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The LinearLayout reads the same attributes and styles as this view, so XML attributes it
        // understands also take effect on the content container.
        contentLayout = new LinearLayout(context, attrs, defStyleAttr, defStyleRes);

        horizontalScrollView = new HorizontalScrollView(context);
        verticalScrollView = new ScrollView(context);

        // Without attributes, both scroll views fill this frame; otherwise they take the layout
        // size declared on this view's tag. Both share one params object, which works because only
        // one of them is attached at a time.
        LayoutParams layoutParams = attrs == null
            ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            : new LayoutParams(context, attrs);
        horizontalScrollView.setLayoutParams(layoutParams);
        verticalScrollView.setLayoutParams(layoutParams);

        // Fill-viewport stretches the content to at least the scroll view's size; onMeasure relies
        // on this when it switches the content to MATCH_PARENT so the rows can share all of the
        // space.
        horizontalScrollView.setFillViewport(true);
        verticalScrollView.setFillViewport(true);

        // Overscroll effects and both scrollbars are turned off on both scrollers.
        horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        verticalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        horizontalScrollView.setVerticalScrollBarEnabled(false);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        verticalScrollView.setVerticalScrollBarEnabled(false);
        verticalScrollView.setHorizontalScrollBarEnabled(false);

        // Instances built in code attach the horizontal scroller and stop here, without reading
        // styled attributes.
        if (attrs == null) {
            setOrientation(ORIENTATION_HORIZONTAL);
            return;
        }
        TypedArray type = context.getTheme().obtainStyledAttributes(attrs, R.styleable.JustifyScrollTabView,
            defStyleAttr, defStyleRes);
        try {
            // When an attribute is absent, orientation defaults to horizontal, auto-select to true
            // and auto-sort to false.
            setOrientation(type.getInt(R.styleable.JustifyScrollTabView_orientation, ORIENTATION_HORIZONTAL));
            autoSelect = type.getBoolean(R.styleable.JustifyScrollTabView_auto_select, true);
            autoSort = type.getBoolean(R.styleable.JustifyScrollTabView_auto_sort, false);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading a value throws.
            type.recycle();
        }
        // Rebuilds the same hierarchy a second time; setOrientation detaches everything first, so
        // repeating it still leaves one scroll view holding the content.
        setOrientation(orientation);
    }

    /**
     * 添加当选项被选中时的监听器
     *
     * @param listener 被选中项发生变化时调用的监听器
     */
    public void addOnSelectListener(OnSelectListener<T> listener) {
        // Null listeners are rejected here; the public list field is the only other way an entry
        // can reach the list.
        if (listener == null) {
            LogC.errorDefault(logTag, "Null listener is not allow to add");
            return;
        }
        listeners.add(listener);
    }

    /**
     * 添加单个项目
     *
     * @param item 需要添加的项目
     */
    public void addItem(T item) {
        // If the context or the item is null, nothing is stored and nothing is rebound.
        Context context = getContext();
        if (context == null) {
            LogC.error(logTag, "Null of context");
            return;
        }
        if (item == null) {
            LogC.error(logTag, "Null of item");
            return;
        }

        // An item already in the map whose row is still inside contentLayout is not duplicated;
        // only sorting, auto-select and click wiring run again.
        Integer existingId = items.get(item);
        if (existingId != null && contentLayout.findViewById(existingId) != null) {
            bindItemClicks();
            return;
        }

        // 使用ViewAdapter构建时，创建子项视图，否则仅保留数据
        View itemRoot = createItemView(context);
        // Without a row view the item is still kept with a null ID, so it can be selected by value
        // or by predicate even though nothing is shown for it.
        if (itemRoot == null) {
            items.put(item, null);
            bindItemClicks();
            return;
        }

        // 将项目和子项根视图ID联系起来
        items.put(item, itemRoot.getId());

        // Runs after every successful add, so the new row gets a click listener and auto-sort and
        // auto-select see the new item.
        bindItemClicks();
    }

    /**
     * 添加多个项目
     *
     * @param items 需要添加的多个项目
     */
    public void addItems(Collection<T> items) {
        // The parameter shadows the items field, so inside this method items means the incoming
        // collection, and only putItem writes to the map. Nothing is committed until the whole
        // batch has passed.
        Context context = getContext();
        if (context == null) {
            LogC.error(logTag, "Null of context");
            return;
        }

        // Staging map, filled in collection order; an equal item later in the collection
        // overwrites the earlier staged entry.
        LinkedHashMap<T, View> resultItems = new LinkedHashMap<>();

        if (viewAdapter == null) {
            // 未使用ViewAdapter构建时，无需创建子项视图
            for (T item : items) {
                // A null anywhere aborts the batch before any item is stored.
                if (item == null) {
                    LogC.error(logTag, "Null item in list without vh");
                    return;
                }
                resultItems.put(item, null);
            }
        } else {
            // 使用ViewAdapter构建时，需要进行子项视图的创建
            HashSet<Integer> viewIds = new HashSet<>();
            for (T item : items) {
                if (item == null) {
                    LogC.error(logTag, "Null item in list with vh");
                    // createItemView has already attached the staged rows to contentLayout, so
                    // they are detached here to undo the partial batch; click wiring does not run
                    // again on this path.
                    for (View view : resultItems.values()) {
                        if (view != null && view.getParent() == contentLayout) {
                            contentLayout.removeView(view);
                        }
                    }
                    return;
                }

                // Each call inflates a fresh row and adds it to contentLayout immediately.
                View itemRoot = createItemView(context);
                if (itemRoot == null) {
                    LogC.error(logTag, "Add items failed for null child view");
                    // Same rollback as above; bindItemClicks still runs over the items committed
                    // earlier.
                    for (View view : resultItems.values()) {
                        if (view != null && view.getParent() == contentLayout) {
                            contentLayout.removeView(view);
                        }
                    }
                    bindItemClicks();
                    return;
                }
                // Stops the same row view from being staged for two items by tracking the hash
                // codes of the views seen in this batch.
                if (viewIds.contains(itemRoot.hashCode())) {
                    LogC.error(logTag, "Add same view to different item");
                    for (View view : resultItems.values()) {
                        if (view != null && view.getParent() == contentLayout) {
                            contentLayout.removeView(view);
                        }
                    }
                    bindItemClicks();
                    return;
                }
                viewIds.add(itemRoot.hashCode());
                resultItems.put(item, itemRoot);
            }
        }
        // Commit step: each staged pair goes into the field map, with the row's ID or null.
        resultItems.forEach(this::putItem);
        bindItemClicks();
    }

    /**
     * 清除所有项目。
     *
     * @return 清除的项目个数，未清除则返回0
     */
    public int clearItems() {
        // Returns the count before clearing and removes every row from contentLayout; selectedItem
        // and the listeners are left untouched and no listener is told.
        int count = items.size();
        items.clear();
        contentLayout.removeAllViews();
        return count;
    }

    /**
     * 获取子项目布局的资源ID
     * @return 子项目布局的资源ID
     */
    @LayoutRes
    public int getItemLayoutResId() {
        return itemLayoutResId;
    }

    /**
     * 获取当前视图布局排列方向
     *
     * @return 当前视图布局的方向，含义参见 {@link LinearLayout}
     */
    public int getOrientation() {
        return this.orientation;
    }

    /**
     * 获取当前被选中的项目
     *
     * @return 被选中的项目，未选择任何项目则返回null
     */
    @Nullable
    public T getSelectedItem() {
        return selectedItem;
    }

    /**
     * 清除所有监听器
     */
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * 创建子项视图并添加到内容布局中
     *
     * @param context Context对象
     * @return 子项根视图，无适配器、无布局资源或创建失败则返回null
     */
    public final View createItemView(Context context) {
        // Returns null, with nothing attached, when there is no adapter, no layout resource, or
        // inflation throws.
        if (viewAdapter == null) {
            LogC.error(logTag, "View adapter is null!");
            return null;
        }
        if (itemLayoutResId == 0) {
            LogC.error(logTag, "No Layout Res ID");
            return null;
        }
        try {
            // Inflating against contentLayout with attachToRoot false gives the row LinearLayout
            // params, which onMeasure casts to. The row is then added explicitly. Rows without an
            // ID get a generated one, because items stores IDs and later finds rows with
            // findViewById.
            View itemRoot = LayoutInflater.from(context).inflate(itemLayoutResId, contentLayout, false);
            if (itemRoot.getId() == View.NO_ID) {
                itemRoot.setId(View.generateViewId());
            }
            contentLayout.addView(itemRoot);
            return itemRoot;
        } catch (InflateException e) {
            LogC.error(logTag, "Call inflate from onCreate error.");
            return null;
        }
    }

    /**
     * 获取项目是否自动选择第一项的开关状态
     *
     * @return 项目是否自动选择第一项的开关状态
     */
    public boolean isAutoSelect() {
        return autoSelect;
    }

    /**
     * 获取项目是否自动排序的开关状态
     *
     * @return 项目是否自动排序的开关状态
     */
    public boolean isAutoSort() {
        return autoSort;
    }

    /**
     * 设置项目以大小排序，仅适用于实现 {@link Comparable} 接口的项目
     *
     * @param autoSort 是否自动排序
     */
    public void setAutoSort(boolean autoSort) {
        this.autoSort = autoSort;
    }

    /**
     * 设置项目是否在内部项目发生变化后自动选择第一项
     *
     * @param autoSelect 是否在内部项目发生变化后自动选择第一项
     */
    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    /**
     * 设置子项目布局的资源ID
     *
     * @param resId 子项目布局的资源ID
     */
    public void setItemLayoutResId(@LayoutRes int resId) {
        this.itemLayoutResId = resId;
    }

    /**
     * 设置当前视图布局排列方向
     *
     * @param orientation 子项目布局的方向，参照 {@link LinearLayout}
     */
    public final void setOrientation(@OrientationMode int orientation) {
        this.orientation = orientation;

        // Drops whichever scroll view is attached to this frame, then detaches the content from
        // its old scroll view, because a view can have only one parent and addView throws if it
        // already has one.
        removeAllViews();

        ViewGroup contentParent = (ViewGroup) contentLayout.getParent();
        if (contentParent != null) {
            contentParent.removeView(contentLayout);
        }

        // Any value other than ORIENTATION_HORIZONTAL picks the vertical scroller.
        if (orientation == ORIENTATION_HORIZONTAL) {
            addView(horizontalScrollView);
            horizontalScrollView.addView(contentLayout);
        } else {
            addView(verticalScrollView);
            verticalScrollView.addView(contentLayout);
        }
        // Lays the rows out along the scroll axis.
        contentLayout.setOrientation(orientation);
        invalidate();
    }

    /**
     * 设置用于为子项目构建布局的适配器
     *
     * @param adapter 子项目布局的适配器，null则不创建子项视图
     */
    public void setViewAdapter(@Nullable ViewAdapter<T> adapter) {
        this.viewAdapter = adapter;
    }

    /**
     * 选择第一项
     *
     * @return 第一项的值，无第一项则返回null
     */
    @Nullable
    public T selectFirst() {
        // With no items this selects null, which clears the selection and notifies listeners with
        // the old value and null.
        selectItem(items.keySet()
            .stream()
            .findFirst()
            .orElse(null));
        return selectedItem;
    }

    /**
     * 替换所有项目，实际会调用 {@link JustifyScrollTabView#clearItems} 和 {@link JustifyScrollTabView#addItems}
     *
     * @param newItems 需要添加的项目
     * @return 被清除的项目个数
     */
    public int replaceItems(Collection<T> newItems) {
        // Clears, then adds; if addItems aborts, the view is left empty but the cleared count is
        // still returned.
        int count = clearItems();
        addItems(newItems);
        return count;
    }

    /**
     * 以默认方式(值的compare顺序)排序项目，实际会清空items并重新添加，覆盖items内部存放的顺序
     */
    public void sortItems() {
        // Orders the keys by compareTo; items that compare equal keep their current relative
        // order, because sorting an ordered stream is stable. Each item keeps its ID through
        // copyItemTo, and the row views keep their places in contentLayout.
        LinkedHashMap<T, Integer> newItems = new LinkedHashMap<>();
        items.keySet()
            .stream()
            .sorted()
            .forEachOrdered(item -> copyItemTo(newItems, item));
        // The map is cleared and refilled because a LinkedHashMap keeps the first insertion order,
        // and putting existing keys again would not move them.
        items.clear();
        items.putAll(newItems);
    }

    /**
     * Stores the row's ID, or null when there is no row; an existing key keeps its position and
     * only its value changes.
     */
    public final void putItem(T item, View itemRoot) {
        if (itemRoot != null) {
            items.put(item, itemRoot.getId());
        } else {
            items.put(item, null);
        }
    }

    /**
     * Handles a row click: the item is selected first, then the click on that view is passed to
     * the analytics instrumentation.
     */
    @HAInstrumented
    public final void onItemClick(T item, View view) {
        selectItem(item);

        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Copies one entry with its current value, which is null for items that never got a row.
     */
    public final void copyItemTo(LinkedHashMap<T, Integer> newItems, T item) {
        newItems.put(item, items.get(item));
    }

    // 更新规则：
    // 1. 如果一个项目有绑定的主视图，刷新主视图和是否选择状态
    // 2. 如果一个项目没有绑定的主视图，尝试绑定，绑定失败则不刷新视图
    // 3. 如果值相同则不做改动
    public final void selectItem(T item) {
        String logTag = JustifyScrollTabView.logTag;
        LogC.info(logTag, "Item selected");

        // Selecting the current non-null item again does nothing; selecting null while nothing is
        // selected still notifies listeners with null and null.
        if (item != null && item.equals(selectedItem)) {
            LogC.info(logTag, "Same item");
            return;
        }

        // The old value is captured before the field changes so listeners receive both; listeners
        // run before any row is rebound.
        T oldItem = selectedItem;
        selectedItem = item;

        // Only the public list field can hold null entries; they are skipped.
        for (OnSelectListener<T> listener : listeners) {
            if (listener == null) {
                LogC.errorDefault(this.logTag, "Null item in listener!");
                continue;
            }
            listener.onItemSelected(oldItem, selectedItem);

        }

        Context context = getContext();
        if (context == null) {
            LogC.error(this.logTag, "Null of context when select");
            return;
        }

        // Without an adapter the selection changes but no row is redrawn.
        if (viewAdapter == null) {
            return;
        }

        // Rebinds every item, not just the old and new choices, with selected true only for the
        // item equal to selectedItem. Items without a row get one created here. Replacing the
        // value of an existing key is not a structural change to a LinkedHashMap, so the loop is
        // not disturbed. Rows created here get no click listener until bindItemClicks runs again.
        for (T v : items.keySet()) {
            Integer viewId = items.get(v);
            View itemRoot;
            if (viewId == null || viewId == View.NO_ID) {
                itemRoot = createItemView(context);
                if (itemRoot == null) {
                    // The first row that cannot be created stops the loop, and the rows after it
                    // keep their old selected state.
                    return;
                }
                items.put(v, itemRoot.getId());
            } else {
                itemRoot = contentLayout.findViewById(viewId);
                if (itemRoot == null) {
                    LogC.error(this.logTag, "Can not find view in rootView when select");
                    // Likewise, a missing row stops the loop here.
                    return;
                }
            }
            viewAdapter.bindView(v, itemRoot, v.equals(selectedItem));
        }
    }

    /**
     * Works in two passes: it first measures the content with a loosened spec to see whether it
     * fits, then reconfigures the content and the rows and measures the whole frame normally.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean fill;
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();

        if (orientation == ORIENTATION_HORIZONTAL) {
            // 仅保留AT_MOST模式位，尺寸置0
            int unSpecedWidthSpec = widthMeasureSpec & MeasureSpec.AT_MOST;
            // The mask keeps only the AT_MOST mode bit. An AT_MOST spec becomes AT_MOST with size
            // 0, and EXACTLY or UNSPECIFIED become UNSPECIFIED with size 0. The measured result is
            // then compared with the size in the original spec.
            contentLayout.measure(unSpecedWidthSpec, heightMeasureSpec);
            // Example: an available width of 1080 and a measured content width of 600 take the
            // fill branch. With three rows, each gets width 0 and weight 1, so they share the 1080
            // as 360 each. A measured width of 1500 keeps WRAP_CONTENT, so the rows keep their
            // natural widths and the scroller scrolls.
            if (contentLayout.getMeasuredWidth() <= MeasureSpec.getSize(widthMeasureSpec)) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                fill = true;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                fill = false;
            }
        } else {
            // 仅保留AT_MOST模式位，尺寸置0
            int unSpecedHeightSpec = heightMeasureSpec & MeasureSpec.AT_MOST;
            // The same test applied to heights.
            contentLayout.measure(widthMeasureSpec, unSpecedHeightSpec);
            if (contentLayout.getMeasuredHeight() <= MeasureSpec.getSize(heightMeasureSpec)) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                fill = true;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                fill = false;
            }
        }

        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (child != null) {
                // Rows must carry LinearLayout.LayoutParams, which createItemView ensures by
                // inflating against contentLayout; params of any other type would fail this cast.
                LinearLayout.LayoutParams childLp = (LinearLayout.LayoutParams) child.getLayoutParams();
                // In fill mode the size along the scroll axis is set to zero and weight 1 splits
                // the space evenly; the cross axis always wraps its content.
                childLp.weight = fill ? 1.0f : 0;
                if (orientation == ORIENTATION_HORIZONTAL) {
                    childLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    childLp.width = fill ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    childLp.height = fill ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                    childLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // These values are rewritten on every measure pass.
                child.setLayoutParams(childLp);
            }
        }
        contentLayout.setLayoutParams(layoutParams);
        // Final measure with the real specs after the params have changed, followed by the frame's
        // own measure of the attached scroll view.
        contentLayout.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Runs after every add. It sorts first so that auto-select picks the first item in sorted
     * order, then gives each row a click listener bound to its item.
     */
    public final void bindItemClicks() {
        if (autoSort) {
            sortItems();
        }

        if (autoSelect) {
            selectFirst();
        }

        for (T item : items.keySet()) {
            // getOrDefault returns null, not NO_ID, for an item stored with a null ID, so both
            // cases are checked.
            Integer viewId = items.getOrDefault(item, View.NO_ID);

            if (viewId == null || viewId == View.NO_ID) {
                LogC.errorDefault(logTag, "Pre show for no id or null");
                continue;
            }

            View itemRoot = contentLayout.findViewById(viewId);

            if (itemRoot == null) {
                LogC.error(logTag, "Item not found in root view");
                continue;
            }
            // Setting a listener replaces any earlier one on the row, so repeated calls do not
            // stack handlers.
            itemRoot.setOnClickListener(view -> onItemClick(item, view));
        }
    }

    /**
     * 移除被选中时的监听器
     *
     * @param listener 想要移除的监听器
     * @return 是否被移除
     */
    public boolean removeOnSelectListener(OnSelectListener<T> listener) {
        // Matches by equals; if the same listener was added twice, only its first occurrence is
        // removed.
        if (!listeners.contains(listener)) {
            LogC.errorDefault(logTag, "Select listener is not found");
            return false;
        }
        return listeners.remove(listener);
    }

    /**
     * 使用筛选函数选择项目
     *
     * @param predicate 筛选函数，null则选择为null
     * @return 当前选择的值
     */
    @Nullable
    public T selectByPredicate(Predicate<T> predicate) {
        // A null predicate returns null without touching the current selection; a predicate that
        // matches nothing selects null.
        if (predicate == null) {
            return null;
        }
        selectItem(items.keySet()
            .stream()
            .filter(predicate)
            .findFirst()
            .orElse(null));
        return selectedItem;
    }

    /**
     * 使用值选择
     *
     * @param value 选择的值，null则选择为null
     * @return 当前选择的值
     */
    @Nullable
    public T selectByValue(@Nullable T value) {
        // Like selectByPredicate: null leaves the selection as it is, a value not in the map
        // clears the selection, and otherwise the first equal key is selected.
        if (value == null) {
            return null;
        }
        selectItem(items.keySet()
            .stream()
            .filter(item -> value.equals(item))
            .findFirst()
            .orElse(null));
        return selectedItem;
    }

    /**
     * 当选项中的子项被选中时调用的方法的接口
     *
     * @param <T> 被选中的项目的类型
     */
    public interface OnSelectListener<T> {
        /**
         * 当选项中的子项被选中时调用的方法
         *
         * @param oldValue 上次被选择的项目的值，此前未选中任何项目则为null
         * @param newValue 现在被选择的项目的值，新的选择并非任何项目则为null
         */
        void onItemSelected(@Nullable T oldValue, @Nullable T newValue);
    }

    /**
     * 用于构建子项布局的适配器
     */
    public abstract static class ViewAdapter<V> {
        /**
         * 当完成子项布局的构建后
         *
         * @param item 此子项所表示的对象
         * @param itemRoot 此子项的根布局
         * @param selected 此子项是否被选择
         */
        public abstract void bindView(@NonNull V item, @NonNull View itemRoot, boolean selected);
    }


    /**
     * 子项排列方向
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode { }
}
