/*
 * A RadioGroup-style LinearLayout whose radio buttons can sit directly in it or inside child
 * LinearLayouts one level deep. addView attaches a touch listener to each such button.
 * uncheckOthers clears every other button at those two levels, and checkedId holds the selection
 * reported by getCheckedRadioButtonId. A RadioHierarchyDelegate is installed as the real hierarchy
 * change listener, and a listener set by a caller is stored on it as childListener instead of
 * replacing it.
 */
package com.caldenex.shexpress.ui.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 重写的RadioGroup
 */
public class MyRadioGroup extends LinearLayout {

    // holds the checked id; the selection is empty by default
    int checkedId = -1;
    // tracks children radio buttons checked state
    CompoundButton.OnCheckedChangeListener buttonCheckListener;
    // listener notified when the checked button changes
    RadioCheckedListener checkedChangeListener;
    // set while the checked button is restored after inflation
    boolean restoringChecked = false;
    private RadioHierarchyDelegate hierarchyListener;


    public MyRadioGroup(Context context) {
        super(context);
        init();
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // View.NO_ID equals -1, so this constructor also starts with no selection. onFinishInflate
        // restores a button only if checkedId has changed before inflation ends.
        int value = View.NO_ID;
        checkedId = value;
        init();
    }

    final void uncheckButton(int id) {
        checkButton(id, false);
    }

    /**
     * 取消组内(包括子LinearLayout中)除指定按钮外所有RadioButton的选中状态
     */
    final void uncheckOthers(RadioButton checkedButton) {
        // Only two levels are scanned, so buttons nested deeper than one child LinearLayout keep
        // their state.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                if (child != checkedButton) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof LinearLayout) {
                int subChildCount = ((LinearLayout) child).getChildCount();
                for (int j = 0; j < subChildCount; j++) {
                    View view = ((LinearLayout) child).getChildAt(j);
                    if (view instanceof RadioButton) {
                        RadioButton button = (RadioButton) view;
                        if (button != checkedButton) {
                            button.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    final void checkButton(int id, boolean isCheck) {
        final View view = findViewById(id);
        // findViewById searches the whole subtree, so buttons inside child layouts are found too.
        // Ids that match nothing, or match a view that is not a RadioButton, are ignored.
        if (view != null && view instanceof RadioButton) { //RadioButton check
            ((RadioButton) view).setChecked(isCheck);
        }

    }

    private void init() {
        buttonCheckListener = new RadioCheckedChangeListener(MyRadioGroup.this, (byte) 0);
        hierarchyListener = new RadioHierarchyDelegate(MyRadioGroup.this, (byte) 0);
        // Calls super directly because this class's own setOnHierarchyChangeListener only stores
        // the listener on the delegate.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RadioButton) {
            child.setOnTouchListener(new RadioButtonTouchListener(
                    MyRadioGroup.this, child
            ));
        } else if (child instanceof LinearLayout) {
            // Only buttons already inside the LinearLayout when it is added get a touch listener.
            // Buttons added to that layout later are not wired.
            int subChildCount = ((LinearLayout) child).getChildCount();
            for (int i = 0; i < subChildCount; i++) {
                View view = ((LinearLayout) child).getChildAt(i);
                if (view instanceof RadioButton) {
                    // radio button concrete class
                    final RadioButton button = (RadioButton) view;
                    button.setOnTouchListener(new RadioInLayoutTouchListener(
                            MyRadioGroup.this, button
                    ));
                }
            }
        }
        // The touch listeners are set before the child joins the hierarchy.
        super.addView(child, index, params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // When a child is added with params of another class, the framework converts them through
        // generateLayoutParams(ViewGroup.LayoutParams).
        return p instanceof RadioGroupLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new RadioGroupLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        //generateLayoutParams from attrs
        return new RadioGroupLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The flag is true only during checkButton, so it covers just the setChecked callbacks
        // that run synchronously inside this call.
        if (checkedId != View.NO_ID) {
            restoringChecked = true;
            checkButton(checkedId, true);
            restoringChecked = false;
        }
    }

    /**
     * Returns the identifier of the selected radio button in this group.
     * Upon empty selection, the returned value is -1.
     *
     * @return the unique id of the selected radio button in this group
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Sets a listener for RadioButtons in this group.
     */
    public void setOnCheckedChangeListener(RadioCheckedListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // Passing null only clears the stored child listener; the delegate stays installed.
        hierarchyListener.childListener = listener;
    }

}
