/*
 * Splits a list of function icons into pages of two rows and gives each page to a pager as its own
 * grid RecyclerView. getColumnCount sets the page size in getCount and also the page slice and
 * grid width in instantiateItem, so the two agree only while that count stays the same between
 * calls. setList stores the icons, arms deferred binding on its first call and asks the pager to
 * rebuild the pages. Each page gets a new CardDetailFuncIconRecycleAdapter and the shared click
 * listener. destroyItem removes a page's view at once or, after enableDeferredRemoval, through a
 * post on the container.
 */
package com.huawei.wallet.bankcard.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.bankcard.server.response.model.BankCardFuncIcon;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class CardDetailFuncIconViewPagerAdapter extends HwPagerAdapter {
    public static final String TAG = "CardDetailFuncIconViewPagerAdapter";

    public static final int MAX_COUNT = 10;

    public static final int INVALID_COUNT = -1;

    public Context context;

    public View.OnClickListener clickListener;

    /**
     * One-shot flag: enableDeferredRemoval sets it and the first destroyItem that sees it clears
     * it, so only one page removal is posted instead of done at once.
     */
    public boolean isDeferRemoval = false;

    public List<BankCardFuncIcon> funcIconList = new ArrayList();

    // number of pages whose content is still filled in asynchronously after the first setList
    public int pendingRefreshCount = -1;

    public CardDetailFuncIconViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        if (ListUtils.isEmpty(funcIconList)) {
            LogC.errorWithFlagRaw(TAG, "instantiateItem list is empty", false);
            return null;
        }
        int columnCount = getColumnCount();
        // Each page holds two rows of icons.
        int pageSize = columnCount * 2;
        int startIndex = position * pageSize;
        if (startIndex >= funcIconList.size()) {
            LogC.errorWithFlagRaw(TAG, "instantiateItem list size is " + funcIconList.size() + ",position is " + position, false);
            return null;
        }
        LogC.infoWithFlag(TAG, "instantiateItem " + position, false);
        // Example: 23 icons with 5 columns give a pageSize of 10, so page 2 covers indices 20 up
        // to 23, which is three icons.
        int endIndex = Math.min((position + 1) * pageSize, funcIconList.size());
        // Copied so the page keeps its own slice even after setList clears and refills
        // funcIconList.
        List<BankCardFuncIcon> pageList = new ArrayList<>(funcIconList.subList(startIndex, endIndex));
        HwRecyclerView recyclerView = new HwRecyclerView(context);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
        CardDetailFuncIconRecycleAdapter itemAdapter = new CardDetailFuncIconRecycleAdapter(context);
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnClickListener(clickListener);
        // The span count is capped at the page's icon count, so the three-icon page above gets
        // three columns instead of five.
        recyclerView.setLayoutManager(new GridLayoutManager(context, Math.min(columnCount, pageList.size()), GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(context));
        // While pages from the first setList are still pending, the page's icons are posted to the
        // container's message queue with zero delay. They are bound after the current work
        // finishes instead of inside instantiateItem. All later pages are bound at once.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            container.postDelayed(() -> refreshPage(itemAdapter, pageList), 0L);
        } else {
            itemAdapter.setList(pageList);
        }
        container.addView(recyclerView);
        return recyclerView;
    }

    public static void refreshPage(CardDetailFuncIconRecycleAdapter itemAdapter, List<BankCardFuncIcon> pageList) {
        itemAdapter.setList(pageList);
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        if (ListUtils.isEmpty(funcIconList)) {
            return 0;
        }
        int colCount = getColumnCount();
        int pageSize = 2 * colCount;
        // Ceiling division: 23 icons with a pageSize of 10 give 2 full pages plus 1 page for the
        // remaining 3 icons, so 3 pages.
        int currentPage = funcIconList.size() / pageSize;
        if (funcIconList.size() % pageSize != 0) {
            currentPage++;
        }
        return currentPage;
    }

    /**
     * Returns 3 columns in elder mode, 8 when the screen status is 1 and 5 otherwise. Elder mode
     * is checked first, so it wins over the screen status.
     */
    public static int getColumnCount() {
        if (ElderModeUtil.isElderModeActive()) {
            return 3;
        }
        if (1 == UiUtil.getScreenStatus(BaseCommonContext.getInstance().getContext())) {
            return 8;
        }
        return 5;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // -2 is the pager's POSITION_NONE value, so no page counts as still in place and each
        // notifyDataSetChanged destroys and re-creates every page.
        return -2;
    }

    public void setList(List<BankCardFuncIcon> dataList) {
        if (funcIconList == null || dataList == null) {
            LogC.infoWithFlag(TAG, "list or datalist is null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "setList size " + dataList.size(), false);
        funcIconList.clear();
        funcIconList.addAll(dataList);
        // Only the first setList sets the pending count, to the page count at that moment. Later
        // calls leave it alone, so only pages created after that first call are deferred. An empty
        // first list gives 0, which turns deferral off for good.
        if (pendingRefreshCount == -1) {
            pendingRefreshCount = getCount();
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (!(object instanceof View)) {
            return;
        }
        if (isDeferRemoval) {
            isDeferRemoval = false;
            // The posted lambda keeps container and object until the removal runs.
            container.postDelayed(() -> removePageView(container, object), 0L);
        } else {
            container.removeView((View) object);
        }
    }

    public void enableDeferredRemoval() {
        isDeferRemoval = true;
    }

    public static void removePageView(ViewGroup container, Object object) {
        container.removeView((View)object);
    }

}
