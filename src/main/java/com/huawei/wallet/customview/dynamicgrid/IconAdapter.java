/*
 * Supplies grid cells from a list of IconItem, each cell an inflated layout with an icon and a
 * title. setItems swaps the list reference, and DynamicGridView passes its own visibleItems list,
 * so changes to that list show up after notifyDataSetChanged. Views are recycled through an
 * IconViewHolder stored in each view's tag, and gridConfig styling is applied only when a cell is
 * first inflated.
 */
package com.huawei.wallet.customview.dynamicgrid;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.R;

import java.util.List;

public class IconAdapter extends BaseAdapter {

    public List<IconItem> items;
    public Context context;
    public GridConfig gridConfig;

    public IconAdapter(Context context, List<IconItem> items) {
        this.items = items;
        this.context = context;
    }

    public void setGridConfig(GridConfig gridConfig) {
        this.gridConfig = gridConfig;
    }

    public void setItems(List<IconItem> items) {
        // Stores the reference, not a copy; the caller still has to call notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when visibility changes; the real item id
        // comes from DynamicGridView.handleItemClick.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        IconViewHolder viewHolder = null;
        View view = null;

        if (convertView == null) {
            viewHolder = new IconViewHolder();
            view = View.inflate(context, R.layout.dynamicgrid_icon_item_layout, null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.dynamicgrid_image);
            viewHolder.titleView = (TextView) view.findViewById(R.id.dynamicgrid_title);
            // Overwritten below by the title lookup that runs for every cell.
            viewHolder.titleView.setText(items.get(i).getTitleResId());
            // Styling runs only for new cells; a recycled cell keeps the color, size and margin it
            // got when it was inflated.
            if (gridConfig != null) {
                viewHolder.titleView.setTextColor(gridConfig.getTextColor());
                viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridConfig.getTextSize());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only the top margin comes from gridConfig; the title's layout params are
                // replaced by new wrap-content ones.
                params.setMargins(0, gridConfig.getMargin(), 0, 0);
                viewHolder.titleView.setLayoutParams(params);
            }
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (IconViewHolder) view.getTag();
        }

        IconItem item = items.get(i);
        // Both lookups need real resource ids, so each item needs nonzero icon and title ids for
        // these calls to resolve.
        viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(item.getIconResId()));
        viewHolder.titleView.setText(context.getResources().getString(item.getTitleResId()));

        return view;
    }

}
