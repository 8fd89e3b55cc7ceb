/*
 * Shows the user's receipts as a list, or an empty-state view when there are none, with a progress
 * view while loading. onCreate makes the handler. onCreateView inflates the layout, builds the
 * list and empty-view managers around that handler and starts a background load. The list manager
 * later posts the result to the handler, which calls onDataReceived on the main thread to fill the
 * list, swap the visible view, report the count and hide the progress view. onDestroy keeps a load
 * that is still querying the server from registering afterwards.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.pay.ui.basedlgfragment.BaseDialogFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main.emptyview.ReceiptMineEmptyViewManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main.listview.ReceiptMineListViewManager;

import java.util.List;

public class ReceiptMineFragment extends BaseDialogFragment {
    public static final String TAG = "ReceiptMineFragment";

    /**
     * Optional observer told the receipt count after each load; it may be null, and every call
     * site checks it first.
     */
    public ReceiptCountListener countListener;

    public View rootView = null;

    /**
     * Set in onAttach and cleared in onDetach; onCreate returns without making the handler while
     * it is null.
     */
    public Activity activity;

    public ReceiptMineListViewManager listViewManager;

    public ReceiptMineEmptyViewManager emptyViewManager;

    public View progressView;

    /**
     * Created once in onCreate and handed to the list manager in initView, so it must exist before
     * onCreateView runs.
     */
    public ReceiptMineFragmentHandler handler;

    private void loadData() {
        // The progress view stays visible until onDataReceived hides it, whichever result arrives.
        this.listViewManager.loadDataInBackground();
        this.progressView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        this.progressView = this.rootView.findViewById(R.id.my_pass_init_data_progress);
        this.listViewManager = new ReceiptMineListViewManager(this.activity, this.rootView, R.id.receipt_mine_list, this.handler);
        this.emptyViewManager = new ReceiptMineEmptyViewManager(this.rootView, R.id.receipt_empty, this.activity);
    }

    public void setCountListener(ReceiptCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Handles both the loaded and failed messages, and only a List in msg.obj counts as data. A
     * failure message carries no object, so it falls to the empty branch. For example a list of 3
     * items reports 3, shows the list and hides the empty view, while an empty list or no list
     * reports 0 and shows the empty view. The progress view is hidden in every case.
     */
    public void onDataReceived(Message msg) {
        Object obj = msg.obj;
        if (obj != null && (obj instanceof List)) {
            List list = (List) obj;
            // updateList sets the list's visibility itself, and the branches below then set it
            // again together with the empty view.
            this.listViewManager.updateList(list);
            if (list == null || list.size() <= 0) {
                ReceiptCountListener receiptCountListener = this.countListener;
                if (receiptCountListener != null) {
                    receiptCountListener.onCountChanged(0);
                }
                this.listViewManager.setListVisibility(View.GONE);
                this.emptyViewManager.setVisibility(View.VISIBLE);
            } else {
                ReceiptCountListener receiptCountListener = this.countListener;
                if (receiptCountListener != null) {
                    receiptCountListener.onCountChanged(list.size());
                }
                this.listViewManager.setListVisibility(View.VISIBLE);
                this.emptyViewManager.setVisibility(View.GONE);
            }
        } else {
            ReceiptCountListener receiptCountListener = this.countListener;
            if (receiptCountListener != null) {
                receiptCountListener.onCountChanged(0);
            }
            this.listViewManager.setListVisibility(View.GONE);
            this.emptyViewManager.setVisibility(View.VISIBLE);
        }
        this.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        LogC.infoWithFlag(TAG, "onAttach", false);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // emptyViewManager is created in onCreateView, so this relies on the view having been
        // built before a configuration change arrives.
        this.emptyViewManager.scheduleLayout(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreate .", false);
        if (this.activity == null) {
            LogC.errorWithFlagRaw(TAG, "onCreate mContext is null.", false);
            return;
        }
        if (this.handler == null) {
            this.handler = new ReceiptMineFragmentHandler(this, getActivity());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreateView ", false);
        this.rootView = inflater.inflate(R.layout.receipt_mine_fragment, container, false);
        initView();
        loadData();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        if (this.listViewManager != null) {
            this.listViewManager.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
        LogC.infoWithFlag(TAG, "onDetach", false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface ReceiptCountListener {
        void onCountChanged(int i);
    }
}
