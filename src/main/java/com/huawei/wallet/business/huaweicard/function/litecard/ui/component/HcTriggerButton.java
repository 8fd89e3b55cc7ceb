/*
 * A two-state button that flips between an active and an inactive look on each click. Each flip
 * swaps its text and end icon and calls the handler for the new state. Texts and icons come from
 * the HcTriggerButton styleable attributes when the button is inflated from XML, or from the
 * setters; handlers can only be set in code. onClick and setActive both go through showActiveState
 * or showInactiveState, so a change made in code fires the handler just as a click does. The
 * constructors apply neither state, so the button keeps the base button's text and icon until
 * setActive or the first click.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.utils.Utils;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import java.util.function.Consumer;

/**
 * 带自定义图片的实现
 */
public class HcTriggerButton extends HwButton implements View.OnClickListener {
    /**
     * TAG
     */
    public static final String TAG = "HcTriggerButton";

    /**
     * 是否已开启状态
     */
    public boolean active = false;

    /**
     * Text, icon and callback applied when the button enters the active state; the callback
     * receives true.
     */
    public CharSequence activeText;
    public Drawable activeDrawable;
    public Consumer<Boolean> activeHandler;

    /**
     * The inactive counterparts of the fields above; the inactive callback receives false.
     */
    public CharSequence inactiveText;
    public Drawable inactiveDrawable;
    public Consumer<Boolean> inactiveHandler;

    /**
     * This constructor reads no attributes, so its texts and icons must come from the setters.
     */
    public HcTriggerButton(@NonNull Context context) {
        super(context);

        this.setOnClickListener(this);
    }

    public HcTriggerButton(@NonNull Context context, AttributeSet attributes) {
        super(context, attributes);

        readAttributes(attributes);

        this.setOnClickListener(this);
    }

    public HcTriggerButton(@NonNull Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);

        readAttributes(attributes);

        this.setOnClickListener(this);
    }

    /**
     * 添加尾部图标
     *
     * @param drawable 图标
     */
    private void setDrawableEnd(Drawable drawable) {
        // A null icon returns early and leaves the current compound drawable in place. Switching
        // to a state that has no icon therefore keeps the previous state's icon.
        if (drawable == null) {
            return;
        }

        // In right-to-left layouts the icon goes in the left slot, so it still sits at the end of
        // the text.
        if (HuaweiCardUiUtil.isRtl()) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        // Leaves a 6 dp gap between text and icon, converted to pixels with the charting library's
        // helper.
        setCompoundDrawablePadding((int) Utils.convertDpToPixel(6));
    }

    /**
     * getter for active
     *
     * @return active
     */
    public boolean getActive() {
        return this.active;
    }

    /**
     * getter for activeHandler
     *
     * @return activeHandler
     */
    public Consumer<Boolean> getActiveHandler() {
        return activeHandler;
    }

    /**
     * getter for activeText
     *
     * @return activeText
     */
    public CharSequence getActiveText() {
        return activeText;
    }

    /**
     * getter for inactiveHandler
     *
     * @return inactiveHandler
     */
    public Consumer<Boolean> getInactiveHandler() {
        return inactiveHandler;
    }

    /**
     * getter for inactiveText
     *
     * @return inactiveText
     */
    public CharSequence getInactiveText() {
        return inactiveText;
    }

    @Override
    @HAInstrumented
    public void onClick(View currentView) {
        // The state is toggled first and then rendered from the new value. For example, an
        // inactive button becomes active, shows activeText, and calls activeHandler with true.
        this.active = !this.active;
        if (this.active) {
            showActiveState();
        } else {
            showInactiveState();
        }
        // The click is reported to the analytics instrumentation after the state change and the
        // handler call.
        ViewClickInstrumentation.clickOnView(currentView);
    }

    /**
     * 设置当前状态
     *
     * @param active 开关
     */
    public void setActive(boolean active) {
        // Unlike a real toggle, this does not compare against the current value. Setting the same
        // state again re-renders the button and fires the handler again.
        this.active = active;
        if (this.active) {
            showActiveState();
        } else {
            showInactiveState();
        }
    }

    /**
     * setter for activeHandler
     *
     * @param activeHandler activeHandler
     */
    public void setActiveHandler(Consumer<Boolean> activeHandler) {
        this.activeHandler = activeHandler;
    }

    /**
     * setter for activeText
     *
     * @param activeText activeText
     */
    public void setActiveText(CharSequence activeText) {
        this.activeText = activeText;
    }

    /**
     * setter for inactiveHandler
     *
     * @param inactiveHandler inactiveHandler
     */
    public void setInactiveHandler(Consumer<Boolean> inactiveHandler) {
        this.inactiveHandler = inactiveHandler;
    }

    /**
     * setter for inactiveText
     *
     * @param inactiveText inactiveText
     */
    public void setInactiveText(CharSequence inactiveText) {
        this.inactiveText = inactiveText;
    }

    public final void showActiveState() {
        setText(this.activeText);
        setDrawableEnd(this.activeDrawable);
        // A missing handler only skips the callback; the text and icon are still applied.
        if (this.activeHandler != null) {
            this.activeHandler.accept(true);
        }
    }

    public final void showInactiveState() {
        setText(this.inactiveText);
        setDrawableEnd(this.inactiveDrawable);
        if (this.inactiveHandler != null) {
            this.inactiveHandler.accept(false);
        }
    }

    public final void readAttributes(AttributeSet attributes) {
        if (attributes == null) {
            return;
        }
        // getIndexCount and getIndex list only the attributes actually set in XML, so any
        // attribute left out keeps its null default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributes, R.styleable.HcTriggerButton);

        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.HcTriggerButton_activeText) {
                this.activeText = typedArray.getText(index);
            } else if (index == R.styleable.HcTriggerButton_activeDrawable) {
                this.activeDrawable = typedArray.getDrawable(index);
            } else if (index == R.styleable.HcTriggerButton_inactiveText) {
                this.inactiveText = typedArray.getText(index);
            } else if (index == R.styleable.HcTriggerButton_inactiveDrawable) {
                this.inactiveDrawable = typedArray.getDrawable(index);
            } else {
                // Any other attribute of the styleable is only logged.
                LogHuaweiCard.info(TAG, "other case else", false);
            }
        }

        // The TypedArray is recycled once all values are read and is not used afterwards.
        typedArray.recycle();
    }
}
