/*
 * Base adapter for the notice list: each notice is one row and, when the list is non-empty, one
 * footer row for the load-more indicator follows. getItemCount and getItemViewType define that
 * layout, and onCreateViewHolder picks a holder for each type. onBindViewHolder binds either a
 * notice or the footer. It then stretches the first row so that the row plus its header strip fill
 * the list height, but only when the first decoration on refreshView is a NoticeBaseDecoration.
 * Subclasses decide which rows carry a date header.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.servicenotice.holder.LoaderMoreHolder;
import com.huawei.wallet.business.huaweicard.function.servicenotice.holder.NoticeBaseHolder;
import com.huawei.wallet.business.huaweicard.function.servicenotice.holder.NoticeImgHolder;
import com.huawei.wallet.business.huaweicard.function.servicenotice.holder.NoticeNomalHolder;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.business.huaweicard.function.servicenotice.view.PullToDownRecyclerView;

import java.util.List;

public abstract class NoticeBaseRecycleAdapter extends RecyclerView.Adapter<NoticeBaseHolder> {
    public static final int TYPE_IMG = 2;
    public static final int TYPE_LOADER = 99;
    public static final int TYPE_NORMAL = 0;
    public static final String TAG = "NoticeBaseRecycleAdapter";
    public FragmentActivity activity;
    /**
     * Backing list; getItemCount treats null as empty.
     */
    public List<NotificationVo> notices;
    public PullToDownRecyclerView refreshView;

    public NoticeBaseRecycleAdapter(FragmentActivity fragmentActivity, PullToDownRecyclerView pullToDownRecyclerView, List<NotificationVo> notices) {
        this.activity = fragmentActivity;
        this.notices = notices;
        this.refreshView = pullToDownRecyclerView;
    }

    public final View inflateItemView(ViewGroup viewGroup, int i) {
        // Passing attachToRoot false lets RecyclerView add the view itself while the parent still
        // supplies the layout params.
        return LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(NoticeBaseHolder noticeBaseHolder, int i) {
        // Example: 3 notices give 4 rows, so positions 0 to 2 bind notices and position 3 is the
        // footer. A null activity also sends notice rows here, where they are only logged.
        if (this.activity == null || getItemCount() - 1 <= i) {
            int itemCount = getItemCount() - 1;
            PullToDownRecyclerView pullToDownRecyclerView = this.refreshView;
            if (i == itemCount) {
                noticeBaseHolder.bindFooter(this.activity, pullToDownRecyclerView);
            } else {
                LogHuaweiCard.info(TAG, "bind do nothing", false);
            }
        } else {
            noticeBaseHolder.bindNotice(this.activity, this.notices.get(i));
        }
        ViewGroup.LayoutParams layoutParams = noticeBaseHolder.itemView.getLayoutParams();
        if (i != 0 || this.refreshView.getItemDecorationCount() <= 0 || !(this.refreshView.getItemDecorationAt(0) instanceof NoticeBaseDecoration)) {
            // -2 is wrap content: rows other than the first, or lists without that decoration,
            // size to their content.
            layoutParams.height = -2;
        } else {
            // Example: a 2000 pixel list with a 120 pixel header strip makes the first row 1880
            // pixels tall.
            layoutParams.height = this.refreshView.getHeight() - ((NoticeBaseDecoration) this.refreshView.getItemDecorationAt(0)).itemHeight;
        }
        noticeBaseHolder.itemView.setLayoutParams(layoutParams);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public NoticeBaseHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 2 is TYPE_IMG and 99 is TYPE_LOADER; every other type falls back to the normal card.
        if (i == 2) {
            return new NoticeImgHolder(inflateItemView(viewGroup, NoticeImgHolder.getLayoutId()));
        }
        if (i != 99) {
            return new NoticeNomalHolder(inflateItemView(viewGroup, NoticeNomalHolder.getLayoutId()));
        }
        return new LoaderMoreHolder(inflateItemView(viewGroup, LoaderMoreHolder.getLayoutId()));
    }

    public void refreshLoaderItem() {
        int itemCount = getItemCount() - 1;
        // The footer sits at the last index. With no notices the count is 0 and the index -1, so
        // nothing is refreshed. Rebinding the footer lets its holder show the current refresh
        // mode.
        if (itemCount > 0) {
            notifyItemChanged(itemCount);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<NotificationVo> list = this.notices;
        if (list == null || list.size() == 0) {
            return 0;
        }
        // The +1 is the footer row, which exists only when there is at least one notice.
        return this.notices.size() + 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        if (i == getItemCount() - 1) {
            return 99;
        }
        return 0;
    }

    public abstract boolean isItemHeader(int i);
}
