/*
 * Implements the view interface for DcepTransRecordFragment by writing directly into the
 * fragment's package-visible fields. onStart chooses between showing the no-network view and the
 * progress view. updateTransRecordList and updateAmount post their changes to the UI thread, and
 * do nothing if the fragment has no activity.
 */
package com.huawei.dcep.function.account.record.view.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.huawei.dcep.R;
import com.huawei.dcep.base.db.transrecord.DcepTransRecord;
import com.huawei.server.uniwallet.util.NetworkUtil;

import java.util.List;

/**
 * 交易记录回调
 *
 */
public class DcepTransRecordFragmentCallback implements DcepTransRecordViewInterface {
    final DcepTransRecordFragment fragment;

    DcepTransRecordFragmentCallback(DcepTransRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // With no connection, this stops the swipe indicator, shows the network layout and hides
        // the progress bar instead of showing it.
        if (!NetworkUtil.isNetworkConnected(fragment.getActivity())) {
            Toast.makeText(fragment.getContext(), R.string.dcep_no_network, Toast.LENGTH_SHORT).show();
            fragment.swipeRefreshLayout.setRefreshing(false);
            fragment.netWorkLayout.setVisibility(View.VISIBLE);
            fragment.initProgressBar.setVisibility(View.GONE);
        } else {
            // A swipe-started query already shows the swipe indicator, so the central progress bar
            // is only shown for other queries.
            if (!fragment.swipeRefreshLayout.isRefreshing()) {
                fragment.netWorkLayout.setVisibility(View.GONE);
                fragment.initProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateTransRecordList(List<DcepTransRecord> records) {
        // Set before the activity check, so later refreshes and menu queries are enabled even when
        // the list update itself is skipped.
        fragment.isInitLoading = false;
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                fragment.initProgressBar.setVisibility(View.GONE);
                fragment.netWorkLayout.setVisibility(View.GONE);
                // Refilled in place because the adapter holds this same list instance.
                fragment.data.clear();
                fragment.data.addAll(records);
                fragment.adapter.notifyDataSetChanged();
                fragment.swipeRefreshLayout.setRefreshing(false);
                // data is a field initialized to a list and never reassigned, so in practice this
                // branch turns on the size alone.
                if (fragment.data == null || fragment.data.size() == 0) {
                    fragment.noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.noDataLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void updateAmount(String paymentAmount, String collectionAmount) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                // The amounts are shown exactly as the presenter formats them.
                fragment.paymentTv.setText(paymentAmount);
                fragment.collectionTv.setText(collectionAmount);
            });
        }
    }
}
