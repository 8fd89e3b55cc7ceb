/*
 * Splits a flat list of FourGridServiceBean items into pages of a horizontal pager.
 * setItemsDataAndNotify stores the items, the page count and the number of items per page.
 * getCount returns the stored page count rather than deriving it, so the caller must pass values
 * that agree with each other. instantiateItem slices out one page with getPageItems and builds a
 * grid for it with createPageView. That grid gets a FourGridViewAdapter sharing the same click
 * listener, and the page view is added to the container; destroyItem removes it again.
 */
package com.huawei.wallet.customview.fourgridview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.fourgridview.bean.FourGridServiceBean;
import com.huawei.wallet.customview.fourgridview.listenner.FourGridItemClickListener;
import com.huawei.wallet.customview.funentry.FunGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * FourGrid Adapter
 *
 */
public class FourGridPagerAdapter extends HwPagerAdapter {
    public static final String TAG = "FourGridPagerAdapter";

    public Context context;

    public List<FourGridServiceBean> items;

    /**
     * Read once at construction; it gates per-item debug logging in page building and slicing.
     */
    public boolean logEnabled = LogUtil.isLoggable();

    /**
     * Supplied by the caller, not computed from the item count.
     */
    public int pageCount;

    /**
     * Also drives the grid column count in createPageView.
     */
    public int onePageItemNum;

    public FourGridItemClickListener itemClickListener;

    public FourGridPagerAdapter(Context context) {
        initView(context);
    }

    public final void initView(Context context) {
        LogC.info(TAG, "initView");
        this.context = context;
    }

    public void setItemClickListener(FourGridItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public float getPageWidth(int position) {
        // Every page spans the full pager width.
        return 1.0F;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * fun entry: Update the adapter data.
     *
     * @param funItems      items
     * @param pageCount     page count
     * @param intOnePageNum one page num
     */
    public void setItemsDataAndNotify(List<FourGridServiceBean> funItems, int pageCount, int intOnePageNum) {
        // A null list is ignored, leaving the previous items, page count and per-page number in
        // place.
        if (funItems == null) {
            LogC.error(TAG, "setItemsDataAndNotify funItems == null & return");
            return;
        }
        this.items = funItems;
        this.pageCount = pageCount;
        this.onePageItemNum = intOnePageNum;
        LogC.info(TAG, "setItemsDataAndNotify" + ", items Size=" + items.size() + ", pageCount=" + pageCount
            + ", intOnePageItemNum=" + intOnePageNum);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after a data change every page is destroyed and
        // rebuilt rather than reused.
        return -2;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Without data, an empty placeholder View is returned without being added to the
        // container; isViewFromObject still matches it by identity.
        if (this.items == null) {
            LogC.error(TAG, "instantiateItem mResultBeans == null & return");
            return new View(context);
        } else if (this.items.isEmpty()) {
            LogC.error(TAG, "instantiateItem mResultBeans isEmpty & return");
            return new View(context);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        List<FourGridServiceBean> pageItems = getPageItems(position, items);
        View pageView = createPageView(position, inflater, pageItems);
        container.addView(pageView);
        return pageView;
    }

    /**
     * Column count: a per-page number of 10 becomes 5 columns. On the first page, 4 or fewer items
     * use one column per item, so 3 items give 3 columns.
     */
    public final View createPageView(int position, LayoutInflater inflater, List<FourGridServiceBean> pageItems) {
        final View view = inflater.inflate(R.layout.four_grid_item, null);
        FunGridView pageIndexGv = (FunGridView) view.findViewById(R.id.four_grid_grid_view);
        int columnNum = onePageItemNum;
        if (columnNum == 10) {
            columnNum = 5;
            if (position <= 0 && pageItems.size() <= 4) {
                columnNum = pageItems.size();
            }
        }
        // For other per-page numbers, a short first page also shrinks to its item count: 4 per
        // page with 2 items gives 2 columns. Later pages keep the full column count, so a short
        // last page leaves empty cells.
        pageIndexGv.setNumColumns(position == 0 && pageItems.size() < columnNum ? pageItems.size() : columnNum);
        FourGridViewAdapter<FourGridServiceBean> gridViewAdapter = new FourGridViewAdapter<>(pageItems);
        gridViewAdapter.setItemClickListener(itemClickListener);
        pageIndexGv.setAdapter(gridViewAdapter);
        // Grid clicks only report to analytics; item actions come from the icon and title
        // listeners inside FourGridViewAdapter.
        pageIndexGv.setOnItemClickListener(
            (parent, itemView, itemPosition, id) -> onListItemClick(parent, itemView, itemPosition, id));
        if (logEnabled) {
            int size = pageItems.size();
            for (int index = 0; index < size; index++) {
                FourGridServiceBean bean = pageItems.get(index);
                LogC.debug(TAG, "createView" + " index=" + index + ", title=" + bean.getTitle() + ", titleLanguage="
                    + bean.getLanguage() + ", iconUrl=" + bean.getIconUrl() + ", redirectUrl=" + bean.getRedirectUrl()
                    + ", tips=" + bean.getTips() + ", cornerMark=" + bean.getCornerMark());
            }
        }
        return view;
    }

    /**
     * Page p takes indexes from p*n up to p*n+n-1. For example, with n=4 and 10 items, page 2 gets
     * indexes 8 and 9. If n is 0, the first check breaks at once and the page is empty.
     */
    public final List<FourGridServiceBean> getPageItems(int position, List<FourGridServiceBean> items) {
        List<FourGridServiceBean> pageItems = new ArrayList<FourGridServiceBean>();
        for (int index = 0; index < items.size(); index++) {
            int nowIndex = index + onePageItemNum * position;
            if (nowIndex < items.size()) {
                if (pageItems.size() == onePageItemNum) {
                    break;
                }
                FourGridServiceBean bean = items.get(nowIndex);
                if (logEnabled) {
                    LogC.debug(TAG, "getPageItemsForPosition" + " position=" + position + ", index=" + nowIndex
                        + ", title=" + bean.getTitle());
                }
                pageItems.add(bean);
            }
        }
        return pageItems;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Placeholder views from instantiateItem are never added, so removing them has no effect.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @HAInstrumented
    public static void onListItemClick(AdapterView<?> l, View v, int position, long id) {
        ViewClickInstrumentation.clickOnListView(l, v, position);
    }
}
