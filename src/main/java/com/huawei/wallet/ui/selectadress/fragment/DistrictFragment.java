/*
 * Shows the districts of a city in a grid and reports a tap through
 * AddressCallBack.selectDistrict. The constructor inflates either the elder-mode layout or the
 * normal grid layout and binds it to the inner AddressAdapter. The chosen district is tracked as a
 * label in selectedLabel. Every getView compares that label with each cell's item to decide
 * between the theme color and gray. Both a tap and setSelectedLabel change the label and then call
 * notifyDataSetChanged so the colors follow. Once releaseCallBack clears the listener, taps only
 * move the highlight.
 */
package com.huawei.wallet.ui.selectadress.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.ui.selectadress.callback.AddressCallBack;
import com.huawei.wallet.ui.selectadress.entity.LoanDistrict;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;

public class DistrictFragment implements AdapterView.OnItemClickListener {
    public AddressAdapter adapter;
    public AddressCallBack callBack;
    public Context context;
    public List<LoanDistrict> districts;
    public GridView gridView;
    /**
     * Label of the district to highlight, compared by equals with each item's label. A null value
     * highlights no cell.
     */
    public String selectedLabel;
    public View rootView;

    public DistrictFragment(Context context, List<LoanDistrict> districts, AddressCallBack callBack) {
        this.context = context;
        this.districts = districts;
        this.callBack = callBack;
        // Building the view here means the grid and adapter are ready before any caller reads
        // getRootView.
        createView();
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Each call inflates a fresh layout and adapter over the current districts list, discarding
     * the previous rootView.
     */
    public View createView() {
        if (ElderModeUtil.isElderModeActive()) {
            this.rootView = LayoutInflater.from(this.context).
                    inflate(R.layout.select_address_gridview_elder, null);
        } else {
            this.rootView = LayoutInflater.from(this.context).inflate(R.layout.select_address_gridview, null);
        }
        this.gridView = (GridView) this.rootView.findViewById(R.id.gv_selectadress);
        this.adapter = new AddressAdapter(this.districts);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        return this.rootView;
    }

    public void releaseCallBack() {
        if (this.callBack != null) {
            this.callBack = null;
        }
    }

    /**
     * Lets the owner preselect a district, for example when restoring an earlier choice. The
     * adapter null check covers a call made before createView has run.
     */
    public void setSelectedLabel(String selectedLabel) {
        this.selectedLabel = selectedLabel;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
        // The highlight is recorded before notifying, and it is set even when the callback has
        // already been released.
        this.selectedLabel = this.districts.get(arg2).getLabel();
        if (this.callBack != null) {
            this.callBack.selectDistrict(this.districts.get(arg2));
        }
        // Forces getView to run again for the visible cells, so both the newly picked and the
        // previously picked district are recolored.
        this.adapter.notifyDataSetChanged();
        ViewClickInstrumentation.clickOnListView(adapterView, view, arg2);
    }

    public class AddressAdapter extends BaseAdapter {
        public List<LoanDistrict> districtItems = null;

        public AddressAdapter(List<LoanDistrict> districtItems) {
            this.districtItems = districtItems;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (this.districtItems != null) {
                count = this.districtItems.size();
            }
            return count;
        }

        @Override
        public Object getItem(int arg0) {
            return this.districtItems.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return (long) arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // Inflates and caches the TextView only for a fresh cell, while recycled cells reuse
            // the holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(DistrictFragment.this.context).
                        inflate(R.layout.address_listiew_item_textview, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_selectadress_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(this.districtItems.get(position).getValue());
            // Every cell is given an explicit color because grid cells are recycled. Without the
            // gray branch, a reused cell that once showed the selected district would stay
            // highlighted.
            if (this.districtItems.get(position).getLabel().equals(
                    DistrictFragment.this.selectedLabel)) {
                holder.nameView.setTextColor(
                        DistrictFragment.this.context.getResources().getColor(R.color.wallet_revision_theme_color));
            } else {
                holder.nameView.setTextColor(
                        DistrictFragment.this.context.getResources().getColor(R.color.wallet_color_gray_10));
            }
            return convertView;
        }
    }

    /**
     * Per-cell cache of the name TextView, attached with setTag so scrolling avoids repeated
     * findViewById calls.
     */
    public static class ViewHolder {
        public TextView nameView;
    }
}
