/*
 * Notice list adapter that groups notices by day and fills the shared notices list. isItemHeader
 * compares the date part of neighbouring notices. loadNotices shows at most two notices at once
 * and posts the full list shortly after. addNotices appends later pages, and each change refreshes
 * the whole list.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.adapter;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.business.huaweicard.function.servicenotice.view.PullToDownRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NoticeRecycleAdapter extends NoticeBaseRecycleAdapter {
    public static final String TAG = "NoticeRecycleAdapter";
    public static final int TYPE_IMG = 2;

    public NoticeRecycleAdapter(FragmentActivity fragmentActivity, PullToDownRecyclerView pullToDownRecyclerView, List<NotificationVo> list) {
        super(fragmentActivity, pullToDownRecyclerView, list);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.servicenotice.adapter.NoticeBaseRecycleAdapter
    public boolean isItemHeader(int i) {
        String nextDate;
        // The last notice always gets a header. The footer position falls through to the bounds
        // check below and gets none.
        if (i == this.notices.size() - 1) {
            return true;
        }
        int nextIndex = i + 1;
        try {
            if (nextIndex >= this.notices.size()) {
                return false;
            }
            String currentDate = this.notices.get(i).getEffectiveTime();
            // The first 10 characters hold the yyyy-MM-dd date, so notices from the same day
            // compare equal whatever their time.
            if (currentDate.length() > 10) {
                currentDate = currentDate.substring(0, 10);
            }
            String nextEffectiveTime = this.notices.get(nextIndex).getEffectiveTime();
            if (nextEffectiveTime.length() > 10) {
                nextDate = nextEffectiveTime.substring(0, 10);
            } else {
                nextDate = nextEffectiveTime;
            }
            // Example: with three notices where 0 and 1 share a day and 2 is on another day,
            // position 0 gives false, 1 gives true, and 2 gives true as the last.
            return !TextUtils.equals(nextDate, currentDate);
        } catch (NullPointerException e) {
            LogHuaweiCard.error(TAG, "isItemHeader NullPointerException", false);
            return false;
        }
    }

    @Override // com.huawei.wallet.business.huaweicard.function.servicenotice.adapter.NoticeBaseRecycleAdapter
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    public void addNotices(List<NotificationVo> list) {
        if (list == null) {
            return;
        }
        this.notices.addAll(list);
        notifyDataSetChanged();
    }

    public NotificationVo getNotification(int i) {
        List<NotificationVo> list = this.notices;
        // Out-of-range positions, such as the footer, give null.
        if (list == null || list.size() <= i) {
            return null;
        }
        return this.notices.get(i);
    }

    public final void replaceNotices(List list) {
        this.notices.clear();
        this.notices.addAll(list);
        notifyDataSetChanged();
    }

    public void loadNotices(List<NotificationVo> list) {
        if (list != null && list.size() > 0) {
            preloadFirstPage(list);
            // The full list replaces the preview 20 milliseconds later, posted through the list
            // view.
            this.refreshView.postDelayed(() -> replaceNotices(list), 20L);
        }
    }

    public final boolean preloadFirstPage(List<NotificationVo> list) {
        boolean hasMore = false;
        int size = list.size();
        // The preview only runs on an empty list, so later calls leave existing rows as they are
        // and return false.
        if (this.notices.size() == 0) {
            ArrayList arrayList = new ArrayList();
            int min = Math.min(size, 2);
            for (int i = 0; i < min; i++) {
                arrayList.add(list.get(i));
            }
            this.notices.addAll(arrayList);
            // With two notices plus the footer, position 2 is the footer row.
            this.refreshView.scrollToPosition(2);
            notifyDataSetChanged();
            // Example: 5 incoming notices copy 2 and return true, while 1 notice copies 1 and
            // returns false.
            if (size > 2) {
                hasMore = true;
            }
        }
        return hasMore;
    }
}
