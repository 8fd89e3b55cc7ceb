/*
 * Adapts CreateAccountBriefBean items to rows with a title, description and an icon drawable. Rows
 * are inflated once and reused through a BriefHolder kept in the view tag.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.create.entity.CreateAccountBriefBean;

import java.util.List;

public class CreateAccountBriefAdapter extends BaseAdapter {

    /**
     * Held by reference; the adapter has no setter, so the row set changes only through this same
     * list object.
     */
    private List<CreateAccountBriefBean> beans;

    private Context context;

    public CreateAccountBriefAdapter(Context context, List<CreateAccountBriefBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BriefHolder holder;
        // Only a fresh row needs inflating and view lookup; a recycled row gets its holder back
        // from the tag.
        if (null == convertView) {
            holder = new BriefHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_createaccount_brief, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.brief_tv_title);
            holder.descView = (TextView) convertView.findViewById(R.id.brief_tv_desc);
            holder.iconView = (ImageView) convertView.findViewById(R.id.brief_iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (BriefHolder) convertView.getTag();
        }

        // An empty list or a null bean returns the row unbound, so it keeps any text from its last
        // use.
        if (beans == null || beans.isEmpty()) {
            return convertView;
        }

        CreateAccountBriefBean eachBean = beans.get(position);
        if (eachBean == null) {
            return convertView;
        }
        // Null or empty strings become empty text, so a recycled row loses the old title and
        // description.
        holder.titleView.setText(TextUtils.isEmpty(eachBean.getTitle()) ? "" : eachBean.getTitle());
        holder.descView.setText(!TextUtils.isEmpty(eachBean.getDesc()) ? eachBean.getDesc() : "");
        // With no drawable, the icon view is cleared so a recycled row shows no icon.
        if (eachBean.getIconDrawable() != null) {
            holder.iconView.setImageDrawable(eachBean.getIconDrawable());
        } else {
            holder.iconView.setImageDrawable(null);
        }
        return convertView;
    }

    static class BriefHolder {
        TextView titleView;

        TextView descView;

        ImageView iconView;
    }

}
