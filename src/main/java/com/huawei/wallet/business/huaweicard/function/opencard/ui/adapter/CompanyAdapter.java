/*
 * Shows company search results in a list and colours the parts of each name that match the current
 * search keyword. updateData swaps the result list and keyword together and refreshes, while
 * setKeyword changes only the keyword. getView rebuilds the highlighted text of a row each time it
 * is bound, and hides the divider on the first row only.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompanyAdapter extends BaseAdapter {
    private final Context context;
    private String keyword = null;
    private List<String> items = new ArrayList<>();

    public CompanyAdapter(Context context) {
        this.context = context;
    }

    /**
     *高亮搜索的关键字内容
     */
    private SpannableString highlight(String text, int color) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString sp = new SpannableString(text);
        if (keyword == null) {
            return sp;
        }

        // Strips every character that is not a Latin letter, a digit or an ideograph in the given
        // CJK range, so what remains can sit inside a regex character class.
        String keywordChars = keyword.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
        // nothing left to highlight; an empty character class would not compile
        if (keywordChars.isEmpty()) {
            return sp;
        }
        // The class matches any single keyword character, not the keyword as a whole: keyword "ab
        // c" becomes "[abc]", and in "Cable" the C (case is ignored), the a and the b are each
        // coloured one character at a time.
        String patternString = "[" + keywordChars + "]";
        Matcher matcher = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE).matcher(sp);
        while (matcher.find()) {
            sp.setSpan(new ForegroundColorSpan(color), matcher.start(),
                       matcher.start() + matcher.group().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    /**
     *更新公司搜索结果列表和关键字
     */
    public void updateData(List<String> searchedItemList, String keyword) {
        this.items = searchedItemList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     *设置搜索的关键字
     */
    public void setKeyword(String keyword) {
        // The keyword is always stored, but the list refreshes only when there are items and
        // StringUtil does not report the keyword empty; otherwise the new keyword shows at the
        // next refresh.
        this.keyword = keyword;
        if ((items != null) && !StringUtil.isEmpty(keyword, true)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        String title = items.get(position);
        int highColor = BaseCommonContext.getContext().getResources()
            .getColor(com.huawei.base.R.color.wallet_revision_theme_color);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.company_name_layout, null);
            viewHolder.titleView = convertView.findViewById(R.id.tv_company_item_search_title);
            viewHolder.dividerView = convertView.findViewById(R.id.company_divider_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (WidgetBuilder.isHonor()) {
            highColor = BaseCommonContext.getContext().getResources()
                        .getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        }

        viewHolder.titleView.setText(highlight(title, highColor));
        int itemsSize = items.size();

        // Row 0 hides its divider and every later row shows it; both branches set visibility
        // because rows are recycled between positions.
        if ((position >= 0) && (position < itemsSize)) {
            if (position == 0) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView titleView;
        private View dividerView;
    }
}
