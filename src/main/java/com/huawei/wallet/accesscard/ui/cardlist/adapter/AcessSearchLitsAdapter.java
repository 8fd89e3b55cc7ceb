/*
 * Lists address search results: each row shows the community name with the search keyword
 * coloured, the street address and the distance in kilometres. updateData replaces the addresses
 * and keyword together and then rebinds. The first row hides its divider line, and every later row
 * shows it.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.content.res.Resources;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.SpanUtil;

import java.util.ArrayList;
import java.util.List;

public class AcessSearchLitsAdapter extends BaseAdapter {

    public static class ViewHolder {
        public TextView title;

        public TextView thirdTitle;

        public TextView distance;

        public View divider;
    }

    /**
     * Must not be null, because getCount and getItem dereference it directly and updateData stores
     * whatever list it receives.
     */
    public List<Address> addresses = new ArrayList<>();

    /**
     * Text highlighted in each community name; it changes only together with the addresses, so the
     * highlight matches the query that produced them.
     */
    public String keyword;

    public void updateData(List<Address> addressList, String key) {
        addresses = addressList;
        keyword = key;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Address item = addresses.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.access_search_list_item_layout, null);
            viewHolder.title = convertView.findViewById(R.id.tv_access_item_search_title);
            viewHolder.thirdTitle = convertView.findViewById(R.id.tv_access_item_search_Third_title);
            viewHolder.distance = convertView.findViewById(R.id.tv_access_item_search_distance);
            viewHolder.divider = convertView.findViewById(R.id.item_divider_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The name is wrapped in a SpannableString so SpanUtil can attach colour spans for the
        // keyword in the theme colour.
        SpannableString s = new SpannableString(item.getCommunityName());
        Resources resources = BaseCommonContext.getContext().getResources();
        int themeColor = resources.getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        SpanUtil.setForegroundColorSpans(s, WidgetBuilder.isHonor()
                ? BaseCommonContext.getContext().getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color)
                : themeColor, keyword);

        viewHolder.title.setText(s);

        viewHolder.thirdTitle.setText(item.getAddress());
        // The distance value is concatenated with a "km" suffix, so 1.2 is shown as "1.2km".
        viewHolder.distance.setText(item.getDistanceKMeter() + "km");

        int count = addresses.size();
        // Only the top row hides its divider, so the list does not start with a line; a recycled
        // view is reset in both directions.
        if (position >= 0 && position < count) {
            if (position == 0) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
