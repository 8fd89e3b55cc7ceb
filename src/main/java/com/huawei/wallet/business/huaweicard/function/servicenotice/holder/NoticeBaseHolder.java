/*
 * Base view holder with two guarded entry points that forward to hooks, which do nothing by
 * default. bindNotice skips a null or finishing activity and a null notice before it calls
 * bindNoticeContent. bindFooter skips a null context or list view before it calls onFooterRefresh.
 * Subclasses override only the hook they need.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.holder;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.business.huaweicard.function.servicenotice.view.PullToDownRecyclerView;

public class NoticeBaseHolder extends RecyclerView.ViewHolder {
    public NoticeBaseHolder(View view) {
        super(view);
    }

    public void bindNoticeContent(FragmentActivity fragmentActivity, NotificationVo notificationVo) {
    }

    public void onFooterRefresh(Context context, PullToDownRecyclerView pullToDownRecyclerView) {
    }

    public void bindNotice(FragmentActivity fragmentActivity, NotificationVo notificationVo) {
        // A finishing activity is skipped, so no views are bound while it is closing.
        if (fragmentActivity == null || fragmentActivity.isFinishing() || notificationVo == null) {
            return;
        }
        bindNoticeContent(fragmentActivity, notificationVo);
    }

    public void bindFooter(Context context, PullToDownRecyclerView pullToDownRecyclerView) {
        if (context == null) {
            return;
        }
        if (pullToDownRecyclerView != null) {
            onFooterRefresh(context, pullToDownRecyclerView);
        }
    }
}
