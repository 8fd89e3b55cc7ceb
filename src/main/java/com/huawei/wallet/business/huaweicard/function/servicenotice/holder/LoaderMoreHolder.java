/*
 * Holds the load-more footer row. It shows a progress bar while loading, a text view on failure,
 * and neither when done. The base class's bindFooter calls onFooterRefresh, which reads the
 * current mode from the list view and applies it through updateState.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.holder;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.servicenotice.view.PullToDownRecyclerView;

public class LoaderMoreHolder extends NoticeBaseHolder {
    public static final String TAG = "LoaderMoreHolder";
    public ProgressBar progressBar;
    public HwTextView textView;

    public LoaderMoreHolder(@NonNull View view) {
        super(view);
        this.textView = (HwTextView) view.findViewById(R.id.loader_tv);
        this.progressBar = (ProgressBar) view.findViewById(R.id.loader_progress_bar);
    }

    public static int getLayoutId() {
        return R.layout.notice_recycle_loader_item;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.servicenotice.holder.NoticeBaseHolder
    public void onFooterRefresh(Context context, PullToDownRecyclerView pullToDownRecyclerView) {
        // The mode is read on each bind, so the adapter's refreshLoaderItem is what brings a new
        // state onto the screen.
        updateState(pullToDownRecyclerView.getMode());
    }

    public final void updateState(PullToDownRecyclerView.RefreshMode refreshMode) {
        // Each of the three handled modes sets both views, so a recycled footer does not keep a
        // stale mix; any other mode leaves visibility unchanged.
        switch (refreshMode) {
            case REFRESH_FINISH:
                this.textView.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                break;
            case REFRESH_ING:
                this.textView.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.VISIBLE);
                break;
            case REFRESH_FAILED:
                this.textView.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
