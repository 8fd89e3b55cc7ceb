/*
 * Supplies grid cells for a list of medals. Each cell is an icon loaded with Glide plus the medal
 * name, and the icon is dimmed when the medal is not owned. Cells are recycled through a view
 * holder kept in each view's tag. The adapter holds the caller's list by reference, and updateData
 * swaps in a new one and redraws.
 */
package com.huawei.wallet.mymedal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.wallet.mymedal.model.MedalInfoBean;
import com.huawei.wallet.publicbusiness.R;

import java.util.List;

public class MedalGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount and getItem use this list without a null check, so it must be non-null whenever the
     * grid asks for items.
     */
    private List<MedalInfoBean> medalList;

    public MedalGridViewAdapter(Context context, List<MedalInfoBean> medalList) {
        this.context = context;
        this.medalList = medalList;
    }

    public void updateData(List<MedalInfoBean> list) {
        this.medalList = list;
        // Makes the GridView request its cells again, sized by the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.medalList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.medalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A new cell is inflated only when there is no recycled view. Its child views are then
        // cached in the tag so they are not looked up again.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_medal_info_grid_view, null);
            holder.iconView = convertView.findViewById(R.id.iv_medal_type);
            holder.descText = convertView.findViewById(R.id.tv_medal_desc);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // An empty list draws nothing, and a recycled cell keeps its old content.
        if ((this.medalList != null) && (this.medalList.size() > 0)) {
            // Each cell is bound from the light icon URL and the name of the medal at its
            // position.
            Glide.with(this.context).load(this.medalList.get(position).getLightIconUrl()).into(holder.iconView);
            holder.descText.setText(this.medalList.get(position).getName());
            // Medals not yet owned are shown dimmed.
            if (this.medalList.get(position).isOwned()) {
                holder.iconView.setAlpha(1.0F);
            } else {
                holder.iconView.setAlpha(0.3F);
            }
        }
        return convertView;
    }

    static final class MyViewHolder {
        private TextView descText;
        private ImageView iconView;

        private MyViewHolder() {}
    }
}
