/*
 * Provides message list rows using a ViewHolder cached in each row's tag. The row count comes from
 * the item list, and a null list gives zero rows.
 */
package com.huawei.wallet.veltefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.idcard.R;

import java.util.List;

public class VelteFenMsgAdapter extends BaseAdapter {

    public Context context;

    public List<String> items;

    public VelteFenMsgAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null == items ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated, its five child views are looked up once, and the holder is
        // stored as the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.eid_link_msg_item, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.iv_header_icon);
            holder.titleText = convertView.findViewById(R.id.tv_header_title);
            holder.contentText = convertView.findViewById(R.id.tv_content);
            holder.timeText = convertView.findViewById(R.id.tv_time);
            holder.dateText = convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its holder. Its views are then filled with a fixed icon and
            // fixed text, not with the item at this position.
            holder = (ViewHolder) convertView.getTag();
            holder.icon.setImageResource(R.drawable.ic_ocr_success);
            holder.titleText.setText("易证");
            holder.contentText.setText("恭喜你获得一张新证书");
            holder.timeText.setText("11:12");
            holder.dateText.setText("2019-3-15");
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows skip repeated findViewById calls.
     */
    public static final class ViewHolder {
        public ImageView icon;

        public TextView titleText;

        public TextView contentText;

        public TextView timeText;

        public TextView dateText;

        private ViewHolder() {}
    }
}
