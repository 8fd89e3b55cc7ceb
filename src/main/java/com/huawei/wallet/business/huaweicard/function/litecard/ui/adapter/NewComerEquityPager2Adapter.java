/*
 * Feeds a ViewPager2 with one equity fragment per group of reward infos, where page i shows the
 * list at index i of rewardInfoGroups. setRewardInfoGroups replaces the groups, drops the page ids
 * and the recorded fragments, then tells the pager to rebuild. getItemId hands out ids from a
 * counter that only ever grows, so pages built after a reset get ids the pager has not seen
 * before. createFragment records each fragment it builds so getFragment can return it later. The
 * two height helpers resize the pager to fit the page being shown.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.wallet.business.huaweicard.function.litecard.fragment.HcardLiteNewComerEquityFragment;
import com.huawei.wallet.business.huaweicard.function.litecard.response.LiteRewardInfo;

import java.util.ArrayList;
import java.util.List;

public class NewComerEquityPager2Adapter extends FragmentStateAdapter {
    // 里面存放的是每页的内容
    public final ArrayList<ArrayList<LiteRewardInfo>> rewardInfoGroups = new ArrayList<>();

    public ArrayList<HcardLiteNewComerEquityFragment> fragments = new ArrayList<>();

    private final ArrayList<Long> itemIds = new ArrayList<>();

    private long nextItemId;

    public NewComerEquityPager2Adapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Measures the page at its current width with an unbounded height, which yields the height its
     * content wants, and writes that height into the pager's layout params. The params are
     * reapplied only when the height differs, which avoids an extra layout pass. The view must
     * already be laid out, because getWidth is 0 before that.
     */
    public static void adjustPagerHeight(View currentView, ViewPager2 pager) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(currentView.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        currentView.measure(widthSpec, heightSpec);
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        if (layoutParams.height != currentView.getMeasuredHeight()) {
            layoutParams.height = currentView.getMeasuredHeight();
            pager.setLayoutParams(layoutParams);
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        HcardLiteNewComerEquityFragment fragment = HcardLiteNewComerEquityFragment.newInstance(rewardInfoGroups.get(position));
        // Pads the list with nulls up to position so that set() can place a fragment built out of
        // order. For example, if page 2 is created first, the list becomes [null, null, fragment].
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // Ids are issued lazily in position order from nextItemId, which setRewardInfoGroups does
        // not reset. For example, if pages 0 and 1 had ids 0 and 1, the pages of the next data set
        // get ids 2 and 3.
        while (itemIds.size() <= position) {
            itemIds.add(nextItemId++);
        }
        return itemIds.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        // An id counts as present only while its position is below the current item count, so ids
        // left over from a longer earlier list are treated as removed.
        int index = itemIds.indexOf(itemId);
        return index >= 0 && index < getItemCount();
    }

    @Override
    public int getItemCount() {
        return rewardInfoGroups.size();
    }

    public HcardLiteNewComerEquityFragment getFragment(int position) {
        // Returns null for positions out of range, and also for pages whose fragment has not been
        // created since the last reset.
        if (fragments != null && fragments.size() > position && position >= 0) {
            return fragments.get(position);
        }
        return null;
    }

    /***
     * 返回i页的rewardInfo
     *
     * @param i i-th iterm
     * @return ArrayList<LiteRewardInfo>
     */
    public List<LiteRewardInfo> getRewardInfos(int i) {
        // With no groups, an empty list is returned whatever i is; otherwise i must be a valid
        // page index.
        if (rewardInfoGroups != null && rewardInfoGroups.size() > 0) {
            return rewardInfoGroups.get(i);
        }
        return new ArrayList<LiteRewardInfo>();
    }

    public void setRewardInfoGroups(ArrayList<ArrayList<LiteRewardInfo>> rewardGroups) {
        rewardInfoGroups.clear();
        rewardInfoGroups.addAll(rewardGroups);
        // The ids and fragments are dropped before notifyDataSetChanged, so every page is rebuilt
        // from the new groups under a fresh id.
        itemIds.clear();
        fragments.clear();
        notifyDataSetChanged();
    }

    public void postAdjustPagerHeight(View currentView, ViewPager2 pager) {
        if (currentView == null || pager == null) {
            return;
        }
        // Posting runs the measurement later on the view's message queue rather than at once,
        // which gives a newly attached page the chance to be laid out first.
        currentView.post(() -> adjustPagerHeight(currentView, pager));
    }
}
