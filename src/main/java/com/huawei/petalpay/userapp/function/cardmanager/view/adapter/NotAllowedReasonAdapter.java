/*
 * Shows a list of DisplayBusinessMsg entries as numbered rows, each with a title and a content
 * text. The first time a row is built, getView inflates its layout and caches the four child views
 * in a ViewHolder stored as the row's tag. Recycled rows reuse that holder and are refilled from
 * the entry at their position.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.http.bean.DisplayBusinessMsg;

import java.util.ArrayList;

/**
 * 不允许原因列表
 *
 */
public class NotAllowedReasonAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the number shown for the last bound row. It is recomputed from the position on every
     * bind, so its value never carries over from one row to the next.
     */
    private int currentIndex = 0;
    private ArrayList<DisplayBusinessMsg> reasons;

    /**
     * 构造函数
     *
     * @param reasons 原因
     * @param context 上下文
     */
    public NotAllowedReasonAdapter(ArrayList<DisplayBusinessMsg> reasons, Context context) {
        this.reasons = reasons;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows nothing. getItem and getView index the
        // list directly and rely on this count to stay in range.
        return reasons != null ? reasons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotAllowedReasonAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with a null parent, so layout params from the list are not
            // applied to the row's root.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.petalpay_item_not_allowed_reason, null);
            viewHolder.indexView = convertView.findViewById(R.id.cancel_reason_item_index);
            viewHolder.titleView = convertView.findViewById(R.id.cancel_reason_item_tile);
            viewHolder.contentView = convertView.findViewById(R.id.cancel_reason_item_des);
            viewHolder.clickView = convertView.findViewById(R.id.cancel_reason_item_click);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set as its tag when it was first inflated,
            // so no view lookups are repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DisplayBusinessMsg reason = reasons.get(position);
        // A null entry leaves the recycled row's previous texts in place.
        if (reason != null) {
            // 序号从1开始
            currentIndex = position + 1;

            // The click view is hidden on every bound row, recycled or new.
            viewHolder.clickView.setVisibility(View.GONE);
            // The post-increment shows the value before it is raised, so position 0 shows "1." and
            // position 4 shows "5.".
            viewHolder.indexView.setText(currentIndex++ + ".");
            viewHolder.titleView.setText(reason.getTitle());
            viewHolder.contentView.setText(reason.getContent());
        }
        return convertView;
    }

    public static class ViewHolder {
        private TextView clickView;
        private TextView contentView;
        private TextView indexView;
        private TextView titleView;

        private ViewHolder() {}
    }
}
