/*
 * Groups a flat list of app entries by layout index into up to three titled sections, and shows
 * each section as one outer row that holds a nested list driven by its own AppSubListAdapter. The
 * constructor only stores the list, so groups stays empty and getCount returns 0 until updateData
 * sorts the entries. For each bound row, bindGroupView passes the sub-adapter the number of items
 * in earlier sections, so that sub-item clicks report one position across all sections. It also
 * tracks the sub-adapters it creates so that refreshSubAdapters can cancel their icon loads.
 */
package com.huawei.wallet.nfc.bankcard.shield.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.ScrollToTopListView;
import com.huawei.wallet.nfc.bankcard.shield.model.AppInfo;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
	public static final String TAG = "AppListAdapter";

	public static final int LAYOUT_FIRST = 1;

	public static final int LAYOUT_SECOND = 2;

	public static final int LAYOUT_THIRD = 3;

	public static final String MODE_1 = "1";

	public static final String MODE_2 = "2";

	public static final String MODE_3 = "3";

	public Context context;

	/**
	 * Each inner list is non-empty and holds one section, in the order layout 1 (plus any
	 * unrecognised index), layout 2, layout 3; absent sections are skipped, so a section's row
	 * position shifts with what is present.
	 */
	public List<List<AppInfo>> groups;

    public List<AppInfo> appList;

    /**
     * Holds the sub-adapter currently set on each bound row and is reset by updateData.
     */
    public List<AppSubListAdapter> subAdapters;

    public ClickListener clickListener;

    /**
     * 子列表项点击监听，回传点击类型和在整个列表中的位置
     */
    public interface ClickListener{
    	/**
    	 * type is 1 for a tap on a layout-1 row, 2 for the delete button and 3 for the install
    	 * button, as sent by AppSubListAdapter.
    	 */
    	void onSubItemClick(int type, int position);
    }

    public void setClickListener(ClickListener mClickListener){
        clickListener = mClickListener;
    }

    @Override
	public int getCount(){
		return groups.size();
	}

    @Override
	public Object getItem(int position){
		return groups.get(position);
	}

    @Override
	public long getItemId(int position){
		return position;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent){
		ListViewHolder holder;

		if (convertView == null) {
			holder = new ListViewHolder();

			convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_mobile_shield, null);
            ListViewHolder.setTitleView(holder, (TextView) convertView
                    .findViewById(R.id.list_item_title));
            ListViewHolder.setListView(holder, (ScrollToTopListView) convertView
                    .findViewById(R.id.mobile_shield_item_list));

			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder)convertView.getTag();
		}

        bindGroupView(holder, position);

		return convertView;
	}

    public AppListAdapter(Context mContext, List<AppInfo> appList) {
		this.context = mContext;
		this.appList = appList;
        groups = new ArrayList<List<AppInfo>>();
        subAdapters = new ArrayList<AppSubListAdapter>();
	}

    public final void bindGroupView(ListViewHolder holder, int position) {
	    List<AppInfo> infos = groups.get(position);
	    // Reading item 0 relies on updateData never adding an empty group; the first item's index
	    // picks the title, and because section 1 also takes unrecognised indexes, such an item
	    // first in that section reaches the default branch, which only logs.
	    switch (infos.get(0).getLayoutIndex()){
            case LAYOUT_FIRST:
                ListViewHolder.getTitleView(holder).setText(context.getString(R.string.shield_second_title1));
                break;
            case LAYOUT_SECOND:
                ListViewHolder.getTitleView(holder).setText(context.getString(R.string.shield_second_title2));
                break;
            case LAYOUT_THIRD:
                ListViewHolder.getTitleView(holder).setText(context.getString(R.string.shield_second_title3));
                break;
            default:
                LogC.infoWithFlag(TAG, "initView other", false);
        }
        if(ElderModeUtil.getCurrentFontScale() >= 1.75F){
            ListViewHolder.getTitleView(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)22.75);
        }

        // Offset is the count of items in all earlier sections: with sections of sizes 3 and 2,
        // the row at position 2 gets offset 5, so its second item is reported as 6.
        int offset = 0;
	    for(int i = 0; i < position; i++){
	        offset += groups.get(i).size();
        }
        AppSubListAdapter adapter =  new AppSubListAdapter(context, clickListener, offset, groups.get(position));
        // A recycled row's list view still holds the adapter from its previous bind; removing it
        // keeps subAdapters to the adapters currently set on bound rows, while on a fresh row
        // getAdapter returns null and nothing is removed.
        subAdapters.remove(ListViewHolder.getListView(holder).getAdapter());
        subAdapters.add(adapter);
        ListViewHolder.getListView(holder).setAdapter(adapter);
	}

    public void refreshSubAdapters(){
        if(subAdapters != null) {
            for (AppSubListAdapter adapter : subAdapters) {
                adapter.releaseIcon();
            }
        }
    }

	/**
	 * A null list yields no sections; entries are split by getLayoutIndex in input order, and new
	 * groups and subAdapters lists replace the old ones, so previously tracked sub-adapters are
	 * dropped without releaseIcon being called on them.
	 */
	public void updateData(List<AppInfo> appInfoList){
		this.appList = appInfoList;
        List<AppInfo> infos1 = new ArrayList<AppInfo>();
        List<AppInfo> infos2 = new ArrayList<AppInfo>();
        List<AppInfo> infos3 = new ArrayList<AppInfo>();
        if(appList != null) {
            for (AppInfo appInfo : appInfoList) {
                if (LAYOUT_SECOND == appInfo.getLayoutIndex()) {
                    infos2.add(appInfo);
                } else if (LAYOUT_THIRD == appInfo.getLayoutIndex()) {
                    infos3.add(appInfo);
                } else {
                    infos1.add(appInfo);
                }
            }
        }
        groups = new ArrayList<List<AppInfo>>();
        subAdapters = new ArrayList<AppSubListAdapter>();
        if(!infos1.isEmpty()){
            groups.add(infos1);
        }
        if(!infos2.isEmpty()){
            groups.add(infos2);
        }
        if(!infos3.isEmpty()){
            groups.add(infos3);
        }
		notifyDataSetChanged();
	}

    public static class ListViewHolder {
        public TextView titleView;
        public ScrollToTopListView listView;

        private ListViewHolder() {}

        public static TextView getTitleView(ListViewHolder holder){
            return holder.titleView;
        }

        public static TextView setTitleView(ListViewHolder holder, TextView titleView){
            holder.titleView = titleView;
            return holder.titleView;
        }

        public static ScrollToTopListView getListView(ListViewHolder holder){
            return holder.listView;
        }

        public static ScrollToTopListView setListView(ListViewHolder holder, ScrollToTopListView listView){
            holder.listView = listView;
            return holder.listView;
        }
    }
}
