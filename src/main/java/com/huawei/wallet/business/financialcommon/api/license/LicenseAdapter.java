/*
 * Adapter that shows a list of strings, one per row, in a layout_license_list view with a single
 * title text. getView inflates a row only when no recycled view is offered. It stores the text
 * view in a ViewBean tag, so later reuses of the row skip findViewById.
 */
package com.huawei.wallet.business.financialcommon.api.license;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.R;

import java.util.ArrayList;

public class LicenseAdapter extends BaseAdapter {
    public Context context;
    /**
     * Held by reference: LicenseDialog passes in its own list, so both names point to the same
     * list object. After changing its contents, call setItems or notifyDataSetChanged so the rows
     * update.
     */
    public ArrayList<String> items = new ArrayList<>();

    public static class ViewBean {
        private HwTextView titleView;

        private ViewBean() {
        }
    }

    public LicenseAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list and refreshes any attached ListView.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id changes when the list changes.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewBean viewBean;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_license_list, null);
            viewBean = new ViewBean();
            viewBean.titleView = (HwTextView) convertView.findViewById(R.id.list_license_title);
            convertView.setTag(viewBean);
        } else {
            // A reused view always carries the ViewBean attached when this method inflated it.
            viewBean = (ViewBean) convertView.getTag();
        }
        viewBean.titleView.setText(this.items.get(position));
        return convertView;
    }
}
