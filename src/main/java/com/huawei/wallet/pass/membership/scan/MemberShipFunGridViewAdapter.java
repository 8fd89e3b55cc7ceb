/*
 * Grid adapter whose items are drawable resource ids shown as card images, with a checkbox on the
 * one selected position. Each cell's size is computed from the screen width and an open flag.
 * Changing the width or flag through setScreenWidthAndOpenStatus, or the list or selection through
 * setItemList or setDefaultPosition, calls notifyDataSetChanged so every cell is rebuilt.
 */
package com.huawei.wallet.pass.membership.scan;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.pass.R;

import java.util.List;

public class MemberShipFunGridViewAdapter extends BaseAdapter {
    private List<Integer> itemList;

    private Context context;

    private boolean openStatus;

    private int screenWidth;

    /**
     * Not range-checked; a value matching no index, such as -1, leaves every checkbox hidden.
     */
    private int selectedPosition;

    public void setScreenWidthAndOpenStatus(int i, boolean z) {
        this.screenWidth = i;
        this.openStatus = z;
        notifyDataSetChanged();
    }

    public MemberShipFunGridViewAdapter(Context context, List<Integer> itemList, int defaultPosition, int screenWidth, boolean openStatus) {
        this.itemList = itemList;
        this.context = context;
        this.selectedPosition = defaultPosition;
        this.screenWidth = screenWidth;
        this.openStatus = openStatus;
    }

    public void setItemList(List<Integer> list, int i) {
        this.itemList = list;
        setDefaultPosition(i);
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        IconViewHolder iconViewHolder;
        if (view == null) {
            iconViewHolder = new IconViewHolder();
            view = View.inflate(this.context, R.layout.edit_member_card_gridview_adapter_layout, null);
            iconViewHolder.image_celect = (ImageView) view.findViewById(R.id.iv_membership_edit_select);
            iconViewHolder.image_checkbo = (ImageView) view.findViewById(R.id.iv_membership_edit_checkbox);
            view.setTag(iconViewHolder);
        } else {
            iconViewHolder = (IconViewHolder) view.getTag();
        }
        int itemCount = 0;
        if (this.itemList != null) {
            itemCount = this.itemList.size();
        }
        // The holder is bound before this check, so a position outside the list returns the view
        // unbound rather than throwing.
        if (i < 0 || i >= itemCount) {
            return view;
        }
        int intValue = this.itemList.get(i).intValue();
        // A 0 entry falls back to the default card background drawable.
        if (intValue != 0) {
            iconViewHolder.image_celect.setImageDrawable(this.context.getResources().getDrawable(intValue));
        } else {
            iconViewHolder.image_celect.setImageDrawable(this.context.getResources().getDrawable(R.drawable.scan_membership_card_bg_style1));
        }
        // Both branches set visibility because a recycled view may carry the other state.
        if (this.selectedPosition == i) {
            iconViewHolder.image_checkbo.setVisibility(View.VISIBLE);
        } else {
            iconViewHolder.image_checkbo.setVisibility(View.GONE);
        }
        adjustItemLayout(view, i);
        return view;
    }

    private void adjustItemLayout(View view, int i) {
        if (view != null) {
            int count = getCount();
            // The last cell gets dim_margin_24 as right padding and every other cell gets
            // dim_margin_10.
            int dimensionPixelSize = (i != count - 1 ? this.context.getResources().getDimensionPixelSize(R.dimen.dim_margin_10) : this.context.getResources().getDimensionPixelSize(R.dimen.dim_margin_24));
            // When open, four cells share the width left after taking off 78 dp (up to four items)
            // or 80 dp (more items); when closed, two cells share it after 60 dp. At 1080 px and
            // density 3, closed, this gives (1080 - 180) / 2 = 450.
            int dp2px = this.openStatus ? count <= 4 ? (this.screenWidth - UiUtil.dp2px(this.context, 78.0f)) / 4 : (this.screenWidth - UiUtil.dp2px(this.context, 80.0f)) / 4 : (this.screenWidth - UiUtil.dp2px(this.context, 60.0f)) / 2;
            // Padding is added to the width so the image keeps the computed width, and the height
            // keeps a 152:95 ratio: 450 gives 42750 / 152 = 281 after integer division.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp2px + dimensionPixelSize, (dp2px * 95) / 152);
            view.setLayoutParams(layoutParams);
            view.setPadding(0, 0, dimensionPixelSize, 0);
            view.invalidate();
        }
    }

    public static int dip2px(Context context, float f) {
        if (context == null) {
            return -1;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28. A null context returns -1.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        if (this.itemList == null) {
            return 0;
        }
        return this.itemList.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        if (this.itemList == null) {
            return null;
        }
        return this.itemList.get(i);
    }

    public void setDefaultPosition(int i) {
        this.selectedPosition = i;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return (long) i;
    }

    public static class IconViewHolder {
        public ImageView image_celect;

        public ImageView image_checkbo;
    }
}
