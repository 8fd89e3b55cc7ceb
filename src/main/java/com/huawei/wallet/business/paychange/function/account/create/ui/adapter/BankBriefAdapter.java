/*
 * Fills a list of bank summary rows, each with a title, description and an icon loaded from a URL.
 * Rows are display only because isEnabled returns false for every position. getView reuses
 * recycled row views through a BriefHolder stored in the view tag, then binds the bean at that
 * position.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankBriefBean;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.List;

public class BankBriefAdapter extends BaseAdapter {
    private List<BankBriefBean> briefBeans;

    private Context context;

    public BankBriefAdapter(Context context, List<BankBriefBean> bankBriefBeans) {
        this.context = context;
        this.briefBeans = bankBriefBeans;
    }

    /**
     * Clears the list held until now, which is the caller's own list object since the constructor
     * keeps the reference, and then holds the new one. No change notification is sent here.
     */
    public void setBriefBeans(List<BankBriefBean> bankBriefBeans) {
        this.briefBeans.clear();
        this.briefBeans = bankBriefBeans;
    }

    @Override
    public int getCount() {
        return briefBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return briefBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so rows don't react to taps or selection.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BriefHolder holder;
        // A new row is inflated only when there is no recycled view; its child views are found
        // once and cached in the tag.
        if (convertView == null) {
            holder = new BriefHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_bankbrief, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.bankbrief_tv_title);
            holder.descView = (TextView) convertView.findViewById(R.id.bankbrief_tv_desc);
            holder.iconView = (ImageView) convertView.findViewById(R.id.bankbrief_iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (BriefHolder) convertView.getTag();
        }

        // On an empty list or a null entry the row is returned with whatever a recycled row held
        // before.
        if (briefBeans == null || briefBeans.isEmpty()) {
            return convertView;
        }

        BankBriefBean eachBean = briefBeans.get(position);
        if (eachBean == null) {
            return convertView;
        }

        bindBriefHolder(eachBean, holder);

        return convertView;
    }

    private void bindBriefHolder(BankBriefBean eachBean, BriefHolder holder) {
        // Null or empty title and description are shown as empty text rather than passed on as
        // null.
        holder.titleView.setText(TextUtils.isEmpty(eachBean.getTitle()) ? "" : eachBean.getTitle());
        holder.descView.setText(!TextUtils.isEmpty(eachBean.getDesc()) ? eachBean.getDesc() : "");
        if (!TextUtils.isEmpty(eachBean.getIconUrl())) {
            GlideUtils.loadImg(context, eachBean.getIconUrl(), holder.iconView);
            // In the dark theme the icon is tinted with -1, the ARGB int for opaque white; tinting
            // needs API 21, so older versions show the image untinted.
            boolean isBlack = BaseActionBarUtil.getDarkTheme(context);
            if (isBlack) {
                ColorStateList list = ColorStateList.valueOf(-1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.iconView.setImageTintList(list);
                }
            }
        } else {
            // Without a URL the image and tint are both cleared so a recycled row doesn't keep the
            // previous bank's icon.
            holder.iconView.setImageDrawable(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.iconView.setImageTintList(null);
            }
        }
    }

    static class BriefHolder {
        TextView titleView;

        TextView descView;

        ImageView iconView;
    }
}
