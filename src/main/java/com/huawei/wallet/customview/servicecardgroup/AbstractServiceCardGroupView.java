/*
 * Base for a framed group of service cards whose layout holds slots with ids item_0, item_1 and so
 * on, plus an optional arrow for more. The constructor reads attributes, builds the content
 * through createContentView and starts GONE. setServiceCardGroupData then shows the group, stores
 * the beans, binds up to getServiceCardDefNumbers slots, makes the remaining slots INVISIBLE and
 * sets the arrow's visibility. Clicks on bound slots and the arrow return to onClick, which tags
 * the view with its bean and slot index and forwards it to the item or more listener. Subclasses
 * supply the layout, arrow id, slot count and attribute parsing.
 */
package com.huawei.wallet.customview.servicecardgroup;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractServiceCardGroupView extends FrameLayout implements View.OnClickListener {
    public static final String TAG = "AbstractServiceCardGroupView";

    public Context context;

    public View contentView;

    public View arrowView;

    public TextView titleView;

    public TextView subTitleView;

    /**
     * View.OnClickListener for item
     */
    public OnClickListener itemClickListener;

    /**
     * View.OnClickListener for more
     */
    public OnClickListener moreClickListener;

    /**
     * Slots bound by the last setServiceCardGroupData, in bind order; onClick searches this list
     * to recognise item clicks.
     */
    public List<AbstractServiceCardView> serviceCardViews = new ArrayList<>();

    /**
     * Full copy of the last non-empty data list, including beans beyond the slot count.
     */
    public List<BaseServiceCardBean> serviceCardBeans = new ArrayList<>();

    /**
     * Shows the arrow whatever the data count, and takes precedence over
     * alwaysShowMoreWhenOverflow.
     */
    public boolean alwaysShowMore;

    /**
     * Shows the arrow only when the data count is greater than getServiceCardDefNumbers.
     */
    public boolean alwaysShowMoreWhenOverflow;

    /**
     * String resource ids applied by updateTitleText; an id that does not resolve to a string ends
     * in its NotFoundException handler.
     */
    public int titleResId;

    public int subTitleResId;

    public AbstractServiceCardGroupView(Context context) {
        this(context, null);
    }

    public AbstractServiceCardGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * AbstractServiceCardGroupView Initialization
     *
     * @param defStyleAttr defStyleAttr
     * @param context context
     * @param attrs attrs
     */
    public AbstractServiceCardGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initAttributes and createContentView run here, before any subclass field initializer or
        // constructor body, so their overrides cannot rely on subclass fields, and values they
        // store into initialized subclass fields are overwritten afterwards.
        initAttributes(attrs, defStyleAttr);
        View view = initContentView();
        addView(view);
        // Stays hidden until setServiceCardGroupData receives a non-empty list.
        setVisibility(View.GONE);
    }

    public View initContentView() {
        View view = createContentView(context);
        contentView = view;
        // If an arrow is found, its clicks go to this view's onClick.
        arrowView = findArrowView(view);
        if (arrowView != null) {
            arrowView.setOnClickListener(this);
        }
        return contentView;
    }

    /**
     * Resolves an id name in the app's package at runtime and returns 0 for null input or no
     * match; for example, "item_2" resolves to the id of a view declared as item_2.
     */
    public int getResourceIdByName(Context context, String name) {
        if (name == null || context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(name, "id", context.getPackageName());
    }

    public final View findArrowView(View root) {
        // A null id means the subclass has no arrow, so no arrow listener is set and the arrow's
        // visibility is never changed.
        Integer arrowId = getArrowViewId();
        if (arrowId == null) {
            return null;
        } else {
            return root.findViewById(arrowId);
        }
    }

    public abstract View createContentView(Context context);

    public void updateTitleText() {
        // A missing string is caught and logged, so a bad subTitleResId leaves the new title in
        // place and the subtitle unchanged.
        try {
            if (titleView != null) {
                titleView.setText(titleResId);
            }
            if (subTitleView != null) {
                subTitleView.setText(subTitleResId);
            }
        } catch (Resources.NotFoundException exception) {
            LogC.errorWithFlagRaw(TAG, "CardGroupView Resources.NotFoundException", false);
        }
    }

    /**
     * Binds slot item_N to the bean at index N for N below showServiceCardNumbers, which therefore
     * must not exceed dataList.size(). Slots missing from the layout are logged and left out of
     * serviceCardViews.
     */
    public final void bindServiceCards(List<BaseServiceCardBean> dataList, int showServiceCardNumbers) {
        for (int index = 0; index < showServiceCardNumbers; index++) {
            String id = "item_" + index;
            int resId = getResourceIdByName(context, id);
            AbstractServiceCardView view = contentView.findViewById(resId);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(this);
                view.setCardData(dataList.get(index));
                serviceCardViews.add(view);
            } else {
                LogC.infoWithFlag(TAG, "item " + index + " is null", false);
            }
        }
    }

    public abstract void initAttributes(AttributeSet attrs, int defStyleAttr);

    public abstract Integer getArrowViewId();

    public abstract Integer getServiceCardDefNumbers();

    /**
     * Tags are written only when a bean is given, so the arrow click, which passes null and -1,
     * leaves the arrow view untagged.
     */
    public final void dispatchClick(View view, OnClickListener listener,
            BaseServiceCardBean bean, int position) {
        if (listener != null) {
            if (bean != null) {
                view.setTag(R.id.servicecard_item_position, position);
                view.setTag(R.id.servicecard_item_bean, bean);
            }
            listener.onClick(view);
        } else {
            LogC.debugWithFlag(TAG, "setOnClick onClickListener is null ", false);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int itemSize = serviceCardViews.size();
        Integer arrowViewId = getArrowViewId();
        // The arrow is matched by id before the items. An item click pairs the view in slot
        // item_N with the N-th stored bean.
        if (arrowViewId != null && arrowViewId.equals(view.getId())) {
            dispatchClick(view, moreClickListener, null, -1);
        } else if (itemSize > 0) {
            boolean hasCalled = false;
            for (int i = 0; i < itemSize; i++) {
                AbstractServiceCardView item = serviceCardViews.get(i);
                if (view.getId() == item.getId()) {
                    // Maps the clicked id back to its slot number and falls back to the list index
                    // i; slots bound in order have i equal to their slot, so item_1 maps to 1.
                    int position = slotIndexOf(item.getId(), i);
                    dispatchClick(view, itemClickListener, serviceCardBeans.get(position), position);
                    hasCalled = true;
                }
                // If item already found, it's no need to compare next anymore, just break the loop.
                if (hasCalled) {
                    break;
                }
            }
        }
        // Every click is reported to the instrumentation, including clicks that match neither the
        // arrow nor a bound item.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Checks slot names item_0 up to one less than the bean count and returns the first whose
     * resolved id matches; otherwise it returns the caller's fallback.
     */
    private int slotIndexOf(int viewId, int fallback) {
        for (int index = 0; index < serviceCardBeans.size(); index++) {
            if (getResourceIdByName(context, "item_" + index) == viewId) {
                return index;
            }
        }
        return fallback;
    }

    /**
     * Add click listener for card Item view.
     * Values of  {@link BaseServiceCardBean} can be obtained through
     * {@link View#getTag(int)} in your listener implement,
     * the key of position is R.id.servicecard_item_position ,int type,
     * the key of bean is R.id.servicecard_item_bean ,BaseServiceCardBean type.
     *
     * @param listener The listener to be added.
     */
    public void setItemRootViewListener(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Add click listener for more Item view.
     *
     * @param listener The listener to be added.
     */
    public void setMoreViewListener(OnClickListener listener) {
        this.moreClickListener = listener;
    }

    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // Null or empty data hides the whole group and leaves the previous view and bean lists as
        // they were.
        if (dataList == null || dataList.isEmpty()) {
            LogC.infoWithFlag(TAG, "dataList is null, and view will be gone", false);
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Both lists are reset on every non-empty call, so the lookups in onClick match the
        // current data.
        serviceCardViews.clear();
        serviceCardBeans.clear();
        serviceCardBeans.addAll(dataList);
        Integer defNumbers = getServiceCardDefNumbers();
        Integer inputDataCount = dataList.size();
        // With no slot count, the group is visible and the beans are stored, but no slot is bound,
        // so serviceCardViews stays empty and onClick ignores item clicks.
        if (defNumbers == null) {
            LogC.infoWithFlag(TAG, "defServiceCardNumbers is null", false);
            return;
        }
        if (arrowView != null) {
            if (alwaysShowMore) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                if (alwaysShowMoreWhenOverflow) {
                    // Example with 3 slots: 5 beans show the arrow, while 3 or fewer hide it.
                    if (inputDataCount > defNumbers) {
                        arrowView.setVisibility(View.VISIBLE);
                    } else {
                        arrowView.setVisibility(View.GONE);
                    }
                } else {
                    arrowView.setVisibility(View.GONE);
                }
            }
        }
        // Example: 2 beans with 4 slots bind 2, and the loop below makes item_2 and item_3
        // INVISIBLE so they keep their space; 6 beans with 4 slots bind 4.
        int showServiceCardNum = inputDataCount < defNumbers ? inputDataCount : defNumbers;
        LogC.infoWithFlag(TAG, "will be show servicecard number = " + showServiceCardNum
                + ", inputServiceCardNumbers = " + inputDataCount + ", "
                + "defServiceCardNumbers = " + defNumbers, false);
        if (inputDataCount < defNumbers) {
            for (int index = inputDataCount; index < defNumbers; index++) {
                String id = "item_" + index;
                int resId = getResourceIdByName(context, id);
                AbstractServiceCardView view = contentView.findViewById(resId);
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                    LogC.debugWithFlag(TAG, "item " + index + " is View.INVISIBLE", false);
                } else {
                    LogC.infoWithFlag(TAG, "item " + index + " is null", false);
                }
            }
        }
        bindServiceCards(dataList, showServiceCardNum);
        setViewVisible(inputDataCount);
    }

    /**
     * Subclass hook that receives the full input count, not the bound count; the base version does
     * nothing.
     */
    public void setViewVisible(int inputDataCount) {}
}
