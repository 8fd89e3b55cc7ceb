/*
 * Shows up to five address search results as list rows, coloring the characters of the current
 * search keyword in each row's community name and address. Callers pass a new list and keyword
 * together through setData, which refreshes the list. getCount caps the row count, and getView
 * reuses inflated rows through a tag-held ViewHolder. buildHighlightedText serves both text fields
 * of a row and reads the keyword stored by setData.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressAdapter extends BaseAdapter {
    public static final int MAX_ITEMS = 5;

    public final Context context;

    public List<Address> addresses = new ArrayList();

    public String searchKeyword;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the text with every character that also appears in the keyword colored. With no
     * keyword, or with nothing left after filtering, the text comes back uncolored.
     */
    public final SpannableString buildHighlightedText(String text, int color) {
        SpannableString spannableString = new SpannableString(text);
        if (this.searchKeyword == null)
            return spannableString;
        // Keeps only ASCII letters, digits and CJK ideographs, so no regex metacharacter such as a
        // bracket or backslash can reach the character class built below. For example, "Park 3!"
        // becomes "Park3".
        String str = this.searchKeyword.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
        if (str.equals(""))
            return spannableString;
        // Highlight every character of the keyword, case-insensitive
        Matcher matcher = Pattern.compile("[" + str + "]", 2).matcher(spannableString);
        // Each match is a single character: "Park3" becomes the class [Park3], and in "Park Road
        // 3" the characters P, a, r, k, R, a and 3 are colored one by one.
        while (matcher.find())
            spannableString.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.start() + matcher.group().length(), 17);
        return spannableString;
    }

    public void setData(List<Address> addresses, String searchKeyword) {
        this.addresses = addresses;
        this.searchKeyword = searchKeyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Shows at most five rows even if more addresses were passed; eight results give five
        // rows.
        return (this.addresses == null) ? 0 : Math.min(this.addresses.size(), 5);
    }

    @Override
    public Object getItem(int position) {
        return this.addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.addresses == null)
            return convertView;
        Address address = this.addresses.get(position);
        ViewHolder viewHolder;
        View view;
        // Inflates a row and caches its views in the tag on first use, so recycled rows skip the
        // view lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(this.context, R.layout.position_layout, null);
            viewHolder.title = (TextView)view.findViewById(R.id.tv_access_item_search_title);
            viewHolder.thirdTitle = (TextView)view.findViewById(R.id.tv_access_item_search_Third_title);
            viewHolder.distance = (TextView)view.findViewById(R.id.tv_access_item_search_distance);
            viewHolder.divider = view.findViewById(R.id.item_divider_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
            view = convertView;
        }
        int i = BaseCommonContext.getInstance().getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        if (WidgetBuilder.isHonor())
            i = BaseCommonContext.getInstance().getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        viewHolder.title.setText(buildHighlightedText(address.getCommunityName(), i));
        viewHolder.thirdTitle.setText(buildHighlightedText(address.getAddress(), i));
        // The distance is shown as given plus a "km" suffix, so 1.2 becomes "1.2km".
        viewHolder.distance.setText(address.getDistance() + "km");
        int j = this.addresses.size();
        if (position >= 0 && position < j) {
            // Hides the divider on the first row so lines appear only between rows. Other rows set
            // VISIBLE explicitly because a reused view may still carry GONE from position 0.
            if (position == 0) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public static class ViewHolder {
        public TextView distance;

        public View divider;

        public TextView title;

        public TextView thirdTitle;
    }
}
