/*
 * Supplies the pages of a ColumnViewPager, one page per group bean. Each page inflates a layout
 * holding a ColumnListView, which receives the pager, the page position, that group's items and
 * the current click listener. setGroupBeans has to be called before pages are built, because
 * instantiateItem indexes groupBeans directly. A listener set later reaches only pages created
 * after that call, since each page copies the listener once.
 */
package com.huawei.wallet.customview.tablist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.tablist.bean.ColumnTabListGroupBean;
import com.huawei.wallet.customview.tablist.bean.ColumnTabListItemBean;
import com.huawei.wallet.customview.tablist.listenner.OnTabListItemClickListener;
import com.huawei.wallet.customview.tablist.view.ColumnListView;

import java.util.List;

public class ColumnTabListPagerAdapter extends HwPagerAdapter
{
    public static final String TAG = "ColumnTabListPagerAdapter";

    /**
     * Used by instantiateItem to inflate each page layout.
     */
    public Context context;

    /**
     * Passed unchanged to every page's ColumnListView along with that page's position.
     */
    public final ColumnViewPager viewPager;

    public OnTabListItemClickListener tabListItemClickListener;

    public List<ColumnTabListGroupBean> groupBeans;

    public ColumnTabListPagerAdapter(ColumnViewPager viewPager,Context context) {
        this.viewPager = viewPager;
        initView(context);
    }

    private void initView(Context context) {
        LogC.info(TAG, "initView");
        this.context = context;
    }

    /**
     * Only logs each item's picUrl for the page; it changes no data and accepts a null list.
     */
    public final void checkTabListData(int position,List<ColumnTabListItemBean> listItemBeans) {
        if (listItemBeans != null) {
            for (int index = 0; index < listItemBeans.size(); ++index) {
                LogC.debug(TAG, "instantiateItem, checkTabListData position=" + position + ", imageUrl=" + listItemBeans.get(index).getPicUrl());
            }
        } else {
            LogC.debug(TAG, "instantiateItem, checkTabListData listItemBeans is null");
        }
    }

    public void setGroupBeans(List<ColumnTabListGroupBean> groupBeans) {
        this.groupBeans = groupBeans;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only View objects are removed; instantiateItem always returns the inflated View, so
        // pages it created are always removed.
        if (!(object instanceof View)) {
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null group list reports zero pages, so the pager shows nothing until setGroupBeans is
        // called.
        if (groupBeans == null) {
            return 0;
        }
        return groupBeans.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes the full pager width.
        return 1.0f;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with a null parent and then added to the container by hand; the same View is
        // returned as the page key.
        View itemView = LayoutInflater.from(context).inflate(R.layout.latyou_column_list_contains,null);
        ColumnListView listView = itemView.findViewById(R.id.column_group_view);
        // position must be within groupBeans; getItems may return null when no items were set, and
        // checkTabListData logs that case.
        List<ColumnTabListItemBean> columnItemBeans = groupBeans.get(position).getItems();
        checkTabListData(position,columnItemBeans);
        listView.setData(viewPager,position,columnItemBeans);
        listView.setTabListItemClickListener(tabListItemClickListener);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page matches its key by identity, because the key object is the page view itself.
        return view == object;
    }

    public void setTabListItemClickListener(OnTabListItemClickListener tabListItemClickListener) {
        this.tabListItemClickListener = tabListItemClickListener;
    }
}
