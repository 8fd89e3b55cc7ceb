/*
 * Presents provinces in a grid and forwards a tapped province through
 * AddressCallBack.selectProvince. The constructor inflates either the elder-mode grid layout or
 * the normal one, attaches the inner AddressAdapter and registers a scroll listener. Cell colors
 * come from selectedLabel, which getView compares with each province's label. Unlike the city and
 * district grids, a tap does not change selectedLabel, so the highlight moves only when the owner
 * calls setSelectedLabel. When scrolling stops, the adapter is refreshed so the cells on screen
 * are redrawn. releaseCallBack detaches the listener, and later taps then only trigger a redraw.
 */
package com.huawei.wallet.ui.selectadress.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.ui.selectadress.callback.AddressCallBack;
import com.huawei.wallet.ui.selectadress.entity.LoanProvince;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;

public class ProvinceFragment implements AdapterView.OnItemClickListener {
    public AddressAdapter adapter;
    public AddressCallBack callBack;
    public Context context;
    public GridView gridView;
    public List<LoanProvince> provinces;
    /**
     * Label of the highlighted province, set only through setSelectedLabel. Matching uses equals,
     * so null highlights nothing.
     */
    public String selectedLabel;
    public View rootView;

    public ProvinceFragment(Context context, List<LoanProvince> provinces, AddressCallBack callBack) {
        this.context = context;
        this.provinces = provinces;
        this.callBack = callBack;
        // Creating the view at construction means getRootView is non-null as soon as the object
        // exists.
        createView();
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Rebuilding replaces the grid, adapter and scroll listener, all bound to the current
     * provinces list.
     */
    public View createView() {
        if (ElderModeUtil.isElderModeActive()) {
            this.rootView = LayoutInflater.from(this.context).
                    inflate(R.layout.select_address_gridview_elder, null);
        } else {
            this.rootView = LayoutInflater.from(this.context).inflate(R.layout.select_address_gridview, null);
        }
        this.gridView = (GridView) this.rootView.findViewById(R.id.gv_selectadress);
        this.adapter = new AddressAdapter(this.provinces);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A scrollState of 0 is AbsListView.SCROLL_STATE_IDLE. When the grid settles,
                // notifyDataSetChanged rebinds the visible cells so their colors match
                // selectedLabel. The adapter check covers the case where none exists.
                if (ProvinceFragment.this.adapter != null && scrollState == 0) {
                    ProvinceFragment.this.adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return this.rootView;
    }

    public void releaseCallBack() {
        if (this.callBack != null) {
            this.callBack = null;
        }
    }

    /**
     * This is the only path that moves the province highlight, and the redraw makes it visible at
     * once.
     */
    public void setSelectedLabel(String selectedLabel) {
        this.selectedLabel = selectedLabel;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        // Only the callback is told about the tap; selectedLabel stays as it was.
        if (this.callBack != null) {
            this.callBack.selectProvince(this.provinces.get(position));
        }
        // Redraws the cells even though selectedLabel was not changed here, so colors reflect
        // whatever label the owner has set.
        this.adapter.notifyDataSetChanged();
        ViewClickInstrumentation.clickOnListView(adapterView, view, position);
    }

    public class AddressAdapter extends BaseAdapter {
        public List<LoanProvince> provinceItems = null;

        public AddressAdapter(List<LoanProvince> provinceItems) {
            this.provinceItems = provinceItems;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (this.provinceItems != null) {
                count = this.provinceItems.size();
            }
            return count;
        }

        @Override
        public Object getItem(int arg0) {
            return this.provinceItems.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return (long) arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // A fresh cell is inflated and given a holder, while recycled cells come with the
            // holder in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ProvinceFragment.this.context).
                        inflate(R.layout.address_listiew_item_textview, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_selectadress_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(this.provinceItems.get(position).getValue());
            // Every cell is colored explicitly because cells are reused. For example, a cell that
            // showed the selected province and is recycled for another one must be reset to gray.
            if (this.provinceItems.get(position).getLabel().equals(
                    ProvinceFragment.this.selectedLabel)) {
                holder.nameView.setTextColor(
                        ProvinceFragment.this.context.getResources().getColor(R.color.wallet_revision_theme_color));
            } else {
                holder.nameView.setTextColor(
                        ProvinceFragment.this.context.getResources().getColor(R.color.wallet_color_gray_10));
            }
            return convertView;
        }
    }

    /**
     * Holds the name TextView for a cell, stored with setTag so getView can skip findViewById on
     * reuse.
     */
    public static class ViewHolder {
        public TextView nameView;
    }
}
