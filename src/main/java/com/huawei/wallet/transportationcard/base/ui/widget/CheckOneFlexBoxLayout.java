/*
 * Shows a list of items as a single-choice set of text chips in a flexbox. renderItems inflates
 * one chip per entry of listData, tags it with that entry, fills its text from FlexTextBoxBean and
 * styles only the chip at the given index as chosen. A click walks all children and restyles each
 * by whether its tag's text equals the clicked one, recording the matching index in
 * checkedPosition. It calls the item listener only when that index differs from initialPosition,
 * which then takes the new value. Colours, backgrounds and chip width come from the XML
 * attributes.
 */
package com.huawei.wallet.transportationcard.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.nol.model.FlexTextBoxBean;

import java.util.ArrayList;
import java.util.List;

public class CheckOneFlexBoxLayout<T> extends FlexboxLayout {
    public static final String TAG = "CheckOneFlexBoxLayout";

    public Context context;

    /**
     * Style values from loadAttributes; with no AttributeSet they stay 0, as does itemWidth.
     */
    public int textColorDefault;

    public int textColorChoose;

    public int backgroundDefault;

    public int backgroundChoose;

    public OnFlexItemViewClickListener itemClickListener;

    public int itemWidth;

    public List<T> listData = new ArrayList<>();

    /**
     * Read only while rendering, so a change takes effect at the next renderItems.
     */
    public boolean clickable = true;

    /**
     * Selection before the current click; compared with checkedPosition to decide whether the item
     * listener fires.
     */
    public int initialPosition = 0;

    public int checkedPosition = 0;

    public OnClickListener onClickListener = new OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            // A chip without a tag changes nothing; the click is only passed to the
            // instrumentation.
            Object chooseItem = view.getTag();
            if (chooseItem == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            for (int i = 0; i < CheckOneFlexBoxLayout.this.getChildCount(); i++) {
                View itemView = CheckOneFlexBoxLayout.this.getChildAt(i);
                if (itemView != null) {
                    Object object = itemView.getTag();
                    // Only children that are a RelativeLayout holding a TextView first are
                    // restyled; others keep their look.
                    if (itemView instanceof RelativeLayout) {
                        View item = ((RelativeLayout) itemView).getChildAt(0);
                        if (item instanceof TextView) {
                            CheckOneFlexBoxLayout.this.updateItemState((TextView) item, (T) chooseItem, (T) object, i);
                        }
                    }
                }
            }
            // Example: with initialPosition 0, a click on chip 2 sets checkedPosition to 2 and the
            // listener fires; a second click on chip 2 finds both at 2 and it stays silent.
            if (!(CheckOneFlexBoxLayout.this.itemClickListener == null || CheckOneFlexBoxLayout.this.initialPosition == CheckOneFlexBoxLayout.this.checkedPosition)) {
                CheckOneFlexBoxLayout.this.itemClickListener.onItemClick(chooseItem);
            }
            CheckOneFlexBoxLayout.this.initialPosition = CheckOneFlexBoxLayout.this.checkedPosition;
            ViewClickInstrumentation.clickOnView(view);
        }
    };

    public interface OnFlexItemViewClickListener {
        void onItemClick(Object obj);
    }

    public CheckOneFlexBoxLayout(Context context) {
        this(context, null);
    }

    public CheckOneFlexBoxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckOneFlexBoxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        loadAttributes(attrs);
        // listData is still empty here, so this only clears the layout; chips appear after
        // setListData or setListDataAndEnable.
        renderItems(this.initialPosition);
    }

    public final void renderItems(int chooseDefault) {
        removeAllViewsInLayout();
        if (this.listData != null && this.listData.size() > 0) {
            for (int i = 0; i < this.listData.size(); i++) {
                T object = this.listData.get(i);
                View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_flexbox_layout, null);
                TextView item = (TextView) itemView.findViewById(R.id.itemView);
                item.setWidth(this.itemWidth);
                if (object instanceof FlexTextBoxBean) {
                    item.setText(((FlexTextBoxBean) object).getText());
                }
                itemView.setTag(object);
                itemView.setOnClickListener(this.clickable ? this.onClickListener : null);
                // An index outside the list leaves every chip in the default style.
                if (i == chooseDefault) {
                    applyItemStyle(item, true);
                } else {
                    applyItemStyle(item, false);
                }
                addView(itemView);
            }
        }
    }

    public final void applyItemStyle(TextView itemView, boolean isCheck) {
        itemView.setTextColor(isCheck ? this.textColorChoose : this.textColorDefault);
        itemView.setBackgroundResource(isCheck ? this.backgroundChoose : this.backgroundDefault);
    }

    public final void updateItemState(TextView itemView, T chooseItem, T backItem, int childIndex) {
        // Items that are not FlexTextBoxBean are neither restyled nor counted, so clicking one
        // never moves checkedPosition or fires the listener.
        if ((chooseItem instanceof FlexTextBoxBean) && (backItem instanceof FlexTextBoxBean)) {
            updateItemByText(itemView, ((FlexTextBoxBean) chooseItem).getText(), ((FlexTextBoxBean) backItem).getText(), childIndex);
        }
    }

    public final void updateItemByText(TextView itemView, String chooseItem, String backItem, int childIndex) {
        // Matching is by text, not index: if two chips share a text both show as chosen and
        // checkedPosition ends at the later one.
        boolean isCheck = TextUtils.equals(chooseItem, backItem);
        if (isCheck) {
            this.checkedPosition = childIndex;
        }
        applyItemStyle(itemView, isCheck);
    }

    public final void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.chooseOneFlexBoxLayout);
            this.textColorDefault = ta.getColor(R.styleable.chooseOneFlexBoxLayout_colorDefault, this.context.getResources().getColor(android.R.color.black));
            this.textColorChoose = ta.getColor(R.styleable.chooseOneFlexBoxLayout_colorChoose, this.context.getResources().getColor(android.R.color.black));
            this.backgroundDefault = ta.getResourceId(R.styleable.chooseOneFlexBoxLayout_drawableDefault, android.R.drawable.screen_background_light);
            this.backgroundChoose = ta.getResourceId(R.styleable.chooseOneFlexBoxLayout_drawableChoose, android.R.drawable.screen_background_light);
            // Half the configured screen width minus 20 dp and the safe side distance; e.g. 1080
            // px at 3x density with a side distance of 0 gives 540 - 60 = 480 px.
            this.itemWidth = (UiUtil.getScreenWidthByConfig(this.context, null) / 2) - UiUtil.dpToPx(this.context, 20.0f) - UiUtil.getSafeSideDistance();
            ta.recycle();
        }
    }

    public int getCurrentChildCheckedPosition() {
        return this.checkedPosition;
    }

    /**
     * Re-renders with the chosen chip at initialPosition; checkedPosition and initialPosition are
     * not reset for the new list.
     */
    public void setListData(List<T> list) {
        this.listData = list;
        renderItems(this.initialPosition);
        setEnabled(true);
        invalidate();
    }

    public void setListDataAndEnable(List<T> list, int checkPosition, boolean enabled) {
        this.clickable = enabled;
        // A null or empty list changes only clickable, which applies at the next render; the
        // current chips stay.
        if (!ListUtils.isEmpty(list)) {
            int position = checkPosition;
            // Negative positions clamp to 0; a position past the end is kept, so no chip looks
            // chosen yet checkedPosition holds it.
            if (checkPosition < 0) {
                position = 0;
            }
            this.listData = list;
            renderItems(position);
            // Both are set after rendering so the next click reports only a real change from this
            // position.
            this.checkedPosition = position;
            this.initialPosition = position;
            setEnabled(false);
            invalidate();
        }
    }

    public void setOnFlexItemViewClickListener(OnFlexItemViewClickListener listener) {
        this.itemClickListener = listener;
    }
}
