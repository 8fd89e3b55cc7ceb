/*
 * Concrete header decoration that reuses a single NoticeHeaderHolder for every date header. The
 * holder is inflated and measured once in the constructor, which fixes itemHeight. For each header
 * position the base class calls getDecorationView, which rebinds the holder to that position's
 * notice before the view is rendered to a bitmap. Header positions come from the adapter's
 * isItemHeader.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.huaweicard.function.servicenotice.holder.NoticeHeaderHolder;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;

public class NoticeDecoration extends NoticeBaseDecoration {
    public static final String TAG = "NoticeDecoration";
    public FragmentActivity activity;
    public NoticeHeaderHolder headerHolder;

    public NoticeDecoration(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        this.headerHolder = new NoticeHeaderHolder(this.activity, this.activity.getLayoutInflater().inflate(NoticeHeaderHolder.getLayoutId(), (ViewGroup) null, false));
        // Both specs 0 mean unspecified, so itemHeight is the layout's natural height, taken once.
        this.headerHolder.itemView.measure(0, 0);
        this.itemHeight = this.headerHolder.itemView.getMeasuredHeight();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.servicenotice.adapter.NoticeBaseDecoration
    public View getDecorationView(int i, RecyclerView.Adapter adapter) {
        NoticeHeaderHolder noticeHeaderHolder = this.headerHolder;
        if (noticeHeaderHolder != null) {
            // Because one holder is rebound for every header, a null notice leaves it showing the
            // date that was bound last.
            noticeHeaderHolder.bindNotice(this.activity, getNotificationAt(i, adapter));
            return this.headerHolder.itemView;
        }
        return null;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.servicenotice.adapter.NoticeBaseDecoration
    public boolean isHeaderPosition(RecyclerView.Adapter adapter, int i) {
        if (adapter instanceof NoticeBaseRecycleAdapter) {
            return ((NoticeBaseRecycleAdapter) adapter).isItemHeader(i);
        }
        return false;
    }

    public final NotificationVo getNotificationAt(int i, RecyclerView.Adapter adapter) {
        // Only NoticeRecycleAdapter can supply a notice; any other adapter gives null.
        if (adapter instanceof NoticeRecycleAdapter) {
            return ((NoticeRecycleAdapter) adapter).getNotification(i);
        }
        return null;
    }
}
