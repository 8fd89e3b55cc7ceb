/*
 * Grid adapter that shows card faces given as drawable resource ids, with a check icon on the one
 * selected position. getView reuses cells through IconViewHolder and binds the image, the check
 * icon, the accessibility state and the description. It then sizes each cell from layoutWidth and
 * isWideMode via updateItemLayout. setItems, setSelectedPosition and setLayoutMode change this
 * shared state and call notifyDataSetChanged, so every visible cell is rebound.
 */
package com.huawei.wallet.pass.membership.common.scan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.scan.utils.PassDataInfoUtil;

import java.util.List;

public class MemberShipFunGridViewAdapter extends BaseAdapter {

    /**
     * Drawable resource ids, one per card face; an id of 0 shows the default card background, and
     * a null list counts as empty.
     */
    public List<Integer> items;

    public Context context;

    /**
     * Position that shows the check icon; a value outside the list marks nothing.
     */
    public int selectedPosition;

    public boolean isWideMode;

    /**
     * Available width in pixels from which each cell's width is derived.
     */
    public int layoutWidth;

    public MemberShipFunGridViewAdapter(Context context, List<Integer> items, int selectedPosition, int layoutWidth, boolean isWideMode) {
        this.items = items;
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.layoutWidth = layoutWidth;
        this.isWideMode = isWideMode;
    }

    /**
     * Cell width is the layout width minus a dp allowance, split into 4 columns in wide mode or 2
     * otherwise. Wide mode takes 78 dp off with up to four items and 80 dp with more. Height keeps
     * a 95:152 ratio to the width. The right margin (dim_margin_24 for the last item,
     * dim_margin_10 for the others) widens the cell and is applied as padding, so the image keeps
     * its size. Example: width 1080, narrow mode, 60 dp = 180 px gives (1080-180)/2 = 450 wide and
     * 450*95/152 = 281 high.
     */
    public final void updateItemLayout(View view, int position) {
        int rightMargin;
        if (view != null) {
            int count = getCount();
            if (position == count - 1) {
                rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dim_margin_24);
            } else {
                rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dim_margin_10);
            }
            int itemWidth;
            // Four columns in wide mode, two otherwise
            if (this.isWideMode) {
                if (count <= 4) {
                    itemWidth = (this.layoutWidth - UiUtil.dpToPx(this.context, 78.0f)) / 4;
                } else {
                    itemWidth = (this.layoutWidth - UiUtil.dpToPx(this.context, 80.0f)) / 4;
                }
            } else {
                itemWidth = (this.layoutWidth - UiUtil.dpToPx(this.context, 60.0f)) / 2;
            }
            view.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth + rightMargin, (itemWidth * 95) / 152));
            view.setPadding(0, 0, rightMargin, 0);
            view.invalidate();
        }
    }

    /**
     * Rebinds every cell, so both the old and the new position update their check icons.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and the selection with a single refresh.
     */
    public void setItems(List<Integer> list, int position) {
        this.items = list;
        setSelectedPosition(position);
    }

    public void setLayoutMode(int width, boolean wideMode) {
        this.layoutWidth = width;
        this.isWideMode = wideMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        // Fails for a position outside the list, since List.get throws.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final boolean isSelected;
        IconViewHolder iconViewHolder;
        if (view == null) {
            iconViewHolder = new IconViewHolder();
            view = View.inflate(this.context, R.layout.edit_member_card_gridview_adapter_layout, null);
            iconViewHolder.cardImage = (CardImage) view.findViewById(R.id.iv_membership_edit_select);
            iconViewHolder.checkIcon = (ImageView) view.findViewById(R.id.iv_membership_edit_checkbox);
            view.setTag(iconViewHolder);
        } else {
            iconViewHolder = (IconViewHolder) view.getTag();
        }
        int size = this.items == null ? 0 : this.items.size();
        if (position >= 0 && position < size) {
            int intValue = this.items.get(position).intValue();
            // 0 is never a valid resource id, so it falls back to the default card background.
            if (intValue != 0) {
                iconViewHolder.cardImage.setImageDrawable(this.context.getResources().getDrawable(intValue));
            } else {
                iconViewHolder.cardImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.scan_membership_card_bg_style1));
            }
            if (this.selectedPosition == position) {
                iconViewHolder.checkIcon.setVisibility(View.VISIBLE);
                isSelected = true;
            } else {
                iconViewHolder.checkIcon.setVisibility(View.GONE);
                isSelected = false;
            }
            // A new delegate is set on each bind, so the announced checked state matches this
            // position rather than whatever the recycled cell showed before.
            iconViewHolder.cardImage.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                    accessibilityNodeInfo.setCheckable(true);
                    accessibilityNodeInfo.setChecked(isSelected);
                }
            });
            iconViewHolder.cardImage.setFocusable(true);
            // The description is looked up by position, not by the resource id shown.
            iconViewHolder.cardImage.setContentDescription(PassDataInfoUtil.getCardFaceName(this.context, position));
            iconViewHolder.cardImage.setCornerSize(16.0f);
            // Size is recomputed on every bind because the width, the mode or the item count may
            // have changed since the cell was inflated.
            updateItemLayout(view, position);
        }
        return view;
    }

    /**
     * Stored in the cell's tag so the findViewById lookups run only when a cell is first inflated.
     */
    public static class IconViewHolder {

        public ImageView checkIcon;

        public CardImage cardImage;
    }
}
