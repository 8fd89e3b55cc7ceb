/*
 * Caps a recycler list's height at a share of the screen height minus two 56dp margins: 80% of the
 * screen in portrait and 90% in any other orientation. When the parent already allows less than
 * that cap, the list is measured with the parent's own spec.
 */
package com.huawei.petalpay.userapp.function.register.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

public class CustomRecyclerView extends HwRecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Example: on a 2000px screen in portrait with 168px margins, the cap is
        // 2000*0.8-168-168=1264. If the parent offers 1800px, the list is measured AT_MOST 1264;
        // if it offers 1000px, the parent's spec is used as given.
        int maxHeight = MeasureSpec.getSize(heightSpec);
        int standardHeight = UIUtil.getScreenHeight(getContext());
        int offset1 = getResources().getDimensionPixelSize(R.dimen.common_margin_56dp);
        int offset2 = getResources().getDimensionPixelSize(R.dimen.common_margin_56dp);
        double result;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            result = standardHeight * 0.8d - offset1 - offset2;
        } else {
            result = standardHeight * 0.9d - offset1 - offset2;
        }
        
        // A cap of -1 or less also keeps the parent's spec.
        if (result > maxHeight || result <= -1) {
            super.onMeasure(widthSpec, heightSpec);
        } else {
            int adjustedHeight = Double.valueOf(result).intValue();
            // The parent's mode is replaced by AT_MOST, so the list may end up shorter than the
            // cap but never taller.
            heightSpec = MeasureSpec.makeMeasureSpec(adjustedHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
