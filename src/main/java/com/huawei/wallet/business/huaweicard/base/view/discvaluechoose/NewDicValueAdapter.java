/*
 * Backs a list of dictionary entries, with one text row per DicInfo showing its display value.
 * setDicInfos replaces the list and notifies the attached view, which then calls getCount and
 * getView. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.huawei.wallet.business.huaweicard.base.view.discvaluechoose;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;

import java.util.ArrayList;
import java.util.List;

public class NewDicValueAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before data arrives; setDicInfos may set it to null, and
     * getCount and getView also handle that.
     */
    public List<DicInfo> dicInfos = new ArrayList<>();

    public final Context context;

    public static class ViewHolder {
        public TextView textView;
    }

    public NewDicValueAdapter(Context context) {
        this.context = context;
    }

    public DicInfo getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
        return dicInfos.get(position);
    }

    public void setDicInfos(List<DicInfo> dicInfos) {
        this.dicInfos = dicInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dicInfos == null) {
            return 0;
        }
        return dicInfos.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the ID, so an ID refers to a row slot, not to a particular entry,
        // after the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (dicInfos == null) {
            return convertView;
        }
        DicInfo dicInfo = dicInfos.get(position);
        View resultView;
        ViewHolder vh = new ViewHolder();
        // A recycled row already carries its ViewHolder in its tag, so only new rows inflate the
        // layout and look up the text view.
        if (convertView == null) {
            resultView = View.inflate(context, R.layout.new_dic_value_list_item, null);
            vh.textView = resultView.findViewById(R.id.tv_dic_item);
            resultView.setTag(vh);
        } else {
            resultView = convertView;
            vh = (ViewHolder) resultView.getTag();
        }
        vh.textView.setText(dicInfo.getDisplayValue());
        return resultView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
