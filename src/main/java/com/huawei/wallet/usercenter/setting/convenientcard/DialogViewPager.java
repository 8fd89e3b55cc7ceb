/*
 * Lets a pager's height follow its content by overriding measurement only; width handling and
 * paging are left to the base pager. The three constructors forward to the base class unchanged.
 */
package com.huawei.wallet.usercenter.setting.convenientcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;

public class DialogViewPager extends HwViewPager {
    public static final String TAG = ("CCard_" + DialogViewPager.class.getSimpleName());

    public DialogViewPager(@NonNull Context context) {
        super(context);
    }

    public DialogViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Uses the tallest child's unconstrained height as the exact pager height.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        int correctHeightMeasureSpec = heightMeasureSpec;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // UNSPECIFIED lets each child report its natural height instead of being limited by
            // the pager's current bounds.
            view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (view.getMeasuredHeight() > maxHeight) {
                maxHeight = view.getMeasuredHeight();
            }
            LogC.log(TAG, "onMeasure height:" + maxHeight, false);
        }
        // Example: pages measuring 120 and 300 pixels give an EXACTLY 300 spec. With no children,
        // or only zero-height ones, maxHeight stays 0 and the incoming spec is used unchanged.
        if (maxHeight > 0) {
            correctHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY);
        }
        LogC.log(TAG, "onMeasure correctHeightMeasureSpec:" + correctHeightMeasureSpec, false);
        super.onMeasure(widthMeasureSpec, correctHeightMeasureSpec);
    }
}
