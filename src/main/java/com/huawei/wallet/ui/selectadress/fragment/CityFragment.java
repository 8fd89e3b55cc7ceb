/*
 * Builds a grid of selectable cities and reports the tapped city through
 * AddressCallBack.selectCity. The constructor inflates either the elder-mode grid layout or the
 * normal one and attaches the inner AddressAdapter. The label of the selected city is kept in
 * selectedLabel, and getView reads it for every cell, coloring the matching cell with the theme
 * color and the rest gray. A click or setSelectedLabel changes that label and then calls
 * notifyDataSetChanged so the visible cells are recolored. releaseCallBack detaches the listener,
 * after which clicks still move the highlight but notify no one.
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
import com.huawei.wallet.ui.selectadress.entity.LoanCity;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;

public class CityFragment implements AdapterView.OnItemClickListener {
    public AddressAdapter adapter;
    public AddressCallBack callBack;
    public List<LoanCity> cities;
    public Context context;
    public GridView gridView;
    /**
     * Label of the highlighted city, compared with String.equals against each item's label. A null
     * value leaves every cell gray.
     */
    public String selectedLabel;
    public View rootView;

    public CityFragment(Context context, List<LoanCity> cities, AddressCallBack callBack) {
        this.context = context;
        this.cities = cities;
        this.callBack = callBack;
        // The view tree and adapter exist once construction returns, so getRootView can be used
        // right away.
        createView();
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Calling this again replaces rootView, gridView and adapter with new instances bound to the
     * current cities list.
     */
    public View createView() {
        if (ElderModeUtil.isElderModeActive()) {
            this.rootView = LayoutInflater.from(this.context).
                    inflate(R.layout.select_address_gridview_elder, null);
        } else {
            this.rootView = LayoutInflater.from(this.context).inflate(R.layout.select_address_gridview, null);
        }
        this.gridView = (GridView) this.rootView.findViewById(R.id.gv_selectadress);
        this.adapter = new AddressAdapter(this.cities);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        return this.rootView;
    }

    public void releaseCallBack() {
        if (this.callBack != null) {
            this.callBack = null;
        }
    }

    public void setSelectedLabel(String selectedLabel) {
        this.selectedLabel = selectedLabel;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
        // The label is stored before the callback runs, so the highlight follows the click even
        // when no callback is attached.
        this.selectedLabel = this.cities.get(arg2).getLabel();
        if (this.callBack != null) {
            this.callBack.selectCity(this.cities.get(arg2));
        }
        // Redraws the visible cells so the old selection turns gray and the new one takes the
        // theme color.
        this.adapter.notifyDataSetChanged();
        // Passes the click to the analytics instrumentation once the selection has been handled.
        ViewClickInstrumentation.clickOnListView(adapterView, view, arg2);
    }

    public class AddressAdapter extends BaseAdapter {
        public List<LoanCity> cityItems = null;

        public AddressAdapter(List<LoanCity> cityItems) {
            this.cityItems = cityItems;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (this.cityItems != null) {
                count = this.cityItems.size();
            }
            return count;
        }

        @Override
        public Object getItem(int arg0) {
            return this.cityItems.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return (long) arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // Only a new cell is inflated and searched for its TextView. A recycled cell gets its
            // cached holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CityFragment.this.context).
                        inflate(R.layout.address_listiew_item_textview, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_selectadress_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(this.cityItems.get(position).getValue());
            // Both branches set a color because a recycled cell may still carry the highlight from
            // an earlier city. For example, after the user taps the third city, only that cell
            // becomes theme-colored, and any reused cell is reset to gray.
            if (this.cityItems.get(position).getLabel().equals(CityFragment.this.selectedLabel)) {
                holder.nameView.setTextColor(
                        CityFragment.this.context.getResources().getColor(R.color.wallet_revision_theme_color));
            } else {
                holder.nameView.setTextColor(
                        CityFragment.this.context.getResources().getColor(R.color.wallet_color_gray_10));
            }
            return convertView;
        }
    }

    /**
     * Holds the name TextView that getView stores on each cell through setTag, so findViewById
     * runs once per inflated cell.
     */
    public static class ViewHolder {
        public TextView nameView;
    }
}
