/*
 * Shows car-key service icons in a horizontal list without overscroll, building a new
 * CarKeyIconListAdapter on each setIcons call.
 */
package com.huawei.wallet.customview.servicecard.carkey;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.SpaceItemDecoration;

import java.util.List;

public class CarKeyIconRecyclerView extends HwRecyclerView {

    public CarKeyIconRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CarKeyIconRecyclerView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarKeyIconRecyclerView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Replaces any earlier adapter. The new adapter's recyclerViewWidth starts at 0, and this
     * method does not set it.
     */
    public void setIcons(Context context, List<BaseServiceCardBean> itemList, String scene,
            CarKeyIconListAdapter.ItemClickListener listener) {
        CarKeyIconListAdapter adapter = new CarKeyIconListAdapter(context, itemList, scene, listener);
        setAdapter(adapter);

        // Added only the first time, so calling setIcons again does not stack extra spacing.
        if (getItemDecorationCount() == 0) {
            // Half of dim_margin_8, for example 24px becomes 12px. Odd values round down.
            final int divider = getResources().getDimensionPixelOffset(R.dimen.dim_margin_8) / 2;
            addItemDecoration(new SpaceItemDecoration(divider, 0, 0,
                    3));
        }
    }
}
