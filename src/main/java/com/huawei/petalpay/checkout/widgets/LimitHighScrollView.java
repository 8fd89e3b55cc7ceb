/*
 * A scroll view whose height is clamped after normal measurement, using fractions of the screen
 * height minus a 64dp and a 56dp dimension. For a 2000px screen with 64dp at 192px and 56dp at
 * 168px, the floor is 1000 − 360 = 640px and the cap is 1600 − 360 = 1240px.
 */
package com.huawei.petalpay.checkout.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.ScreenUtils2;

/**
 * 修改ScrollView,限制高度占比
 *
 *
 */
public class LimitHighScrollView extends ScrollView {
    public LimitHighScrollView(Context context) {
        super(context);
    }

    public LimitHighScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitHighScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first, so getMeasuredHeight reflects the content before clamping.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int marketingHeight = getResources().getDimensionPixelSize(R.dimen.petal_pay_common_64dp);
        int buttonHeight = getResources().getDimensionPixelSize(R.dimen.petal_pay_common_56dp);

        double screenHeight = ScreenUtils2.getScreenHeight(getContext());

        double halfScreenHeight = screenHeight * 0.5;
        double maxHeight = halfScreenHeight - marketingHeight - buttonHeight;

        double eightyPercentScreenHeight = screenHeight * 0.8;
        double minHeight = eightyPercentScreenHeight - marketingHeight - buttonHeight;

        // minHeight acts as the upper cap and maxHeight as the lower floor: with the numbers
        // above, 1500 becomes 1240, 500 becomes 640, and 900 stays unchanged.
        if (getMeasuredHeight() > minHeight) {
            setMeasuredDimension(getMeasuredWidth(), (int) minHeight);
        } else if (getMeasuredHeight() < maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), (int) maxHeight);
        }
    }
}
