package com.huawei.scanall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The result sheet's behaviour, telling one state callback of each settled state.
 */
public class CustomBottomSheetBehavior extends BottomSheetBehavior<View> {
    /** Told when the sheet settles in a new state. */
    public interface StateCallback {
        void onStateChanged(View bottomSheet, int newState);
    }

    /** Made in code, the sheet can be hidden, as the scan screen starts it. */
    public CustomBottomSheetBehavior() {
        setHideable(true);
    }

    public CustomBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view's behaviour; one is made and set when the view's layout has none of this kind. */
    public static CustomBottomSheetBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
            if (lp.getBehavior() instanceof CustomBottomSheetBehavior) {
                return (CustomBottomSheetBehavior) lp.getBehavior();
            }
            CustomBottomSheetBehavior behavior = new CustomBottomSheetBehavior();
            lp.setBehavior(behavior);
            return behavior;
        }
        return new CustomBottomSheetBehavior();
    }

    public void setStateCallback(StateCallback callback) {
        addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState != STATE_DRAGGING && newState != STATE_SETTLING) {
                    callback.onStateChanged(bottomSheet, newState);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
}
