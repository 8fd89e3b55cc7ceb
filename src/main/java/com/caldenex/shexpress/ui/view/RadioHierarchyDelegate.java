package com.caldenex.shexpress.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Hooks each radio button added to MyRadioGroup (directly or inside a LinearLayout child) to the
 * group's check tracking, then passes the change on to the caller's listener.
 */
final class RadioHierarchyDelegate implements ViewGroup.OnHierarchyChangeListener {
    private final MyRadioGroup group;
    ViewGroup.OnHierarchyChangeListener childListener;

    RadioHierarchyDelegate(MyRadioGroup group, byte unused) {
        this.group = group;
    }

    private void track(View view, boolean add) {
        if (!(view instanceof RadioButton)) {
            return;
        }
        if (add && view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        ((RadioButton) view).setOnCheckedChangeListener(add ? group.buttonCheckListener : null);
    }

    private void trackAll(View child, boolean add) {
        if (child instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) child;
            for (int i = 0; i < layout.getChildCount(); i++) {
                track(layout.getChildAt(i), add);
            }
        } else {
            track(child, add);
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent == group) {
            trackAll(child, true);
        }
        if (childListener != null) {
            childListener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == group) {
            trackAll(child, false);
        }
        if (childListener != null) {
            childListener.onChildViewRemoved(parent, child);
        }
    }
}
