/*
 * Builds email address suggestions from the typed text: each candidate suffix replaces the typed
 * tail starting at the suffix's first character, and only suggestions that still contain the typed
 * text are kept. getView hands each suggestion, the theme colour and the keyword to SpanUtil to
 * set colour spans before showing it.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.SpanUtil;

import java.util.ArrayList;
import java.util.List;

public class EmailsuffixAssociationAdapter extends BaseAdapter {
    private Context context;
    private String keyword;

    private List<String> suffixes = new ArrayList<>();

    public EmailsuffixAssociationAdapter(Context context) {
        this.context = context;
    }

    private String replaceSuffix(String str, String newSuffix) {
        int atIndex = str.lastIndexOf(newSuffix.charAt(0));
        if (atIndex > 0) {
            return str.substring(0, atIndex) + newSuffix;
        } else {
            return str  + newSuffix;
        }
    }

    /**
     *  更新联想词内容
     */
    public void updateSuggestions(String keyword, List<String> newSuffixes) {
        // An empty keyword, a null list or an empty list returns at once and keeps the previous
        // suggestions and keyword.
        if (TextUtils.isEmpty(keyword) || newSuffixes == null || newSuffixes.isEmpty()) {
            return;
        }
        this.keyword = keyword;
        suffixes.clear();
        for (String suffix : newSuffixes) {
            String suggestion = replaceSuffix(keyword, suffix);
            if (suggestion.contains(keyword)) {
                suffixes.add(suggestion);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suffixes.size();
    }

    @Override
    public Object getItem(int position) {
        return suffixes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     *为联想词列表填充内容
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        String suffix = suffixes.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_email_suffix_association_layout, null);
            viewHolder.suffixView = convertView.findViewById(R.id.tv_item_email_suffix);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int suffixColor = BaseCommonContext.getContext().getResources()
                .getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        if (WidgetBuilder.isHonor()) {
            suffixColor = BaseCommonContext.getContext().getResources()
                    .getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        }

        //对邮箱关键字做高亮处理
        SpannableString spannableString = new SpannableString(suffix);
        SpanUtil.setForegroundColorSpans(spannableString, suffixColor, keyword);
        viewHolder.suffixView.setText(spannableString);

        return convertView;
    }

    private static class ViewHolder {
        private TextView suffixView;
    }
}
