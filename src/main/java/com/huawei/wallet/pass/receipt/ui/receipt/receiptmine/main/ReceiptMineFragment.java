/*
 * Fragment that lists the user's receipts. onCreate creates the handler, and onCreateView inflates
 * the layout, builds the list and empty-view managers (handing the handler to the list manager),
 * starts loading and shows a progress view. showView takes a Message whose obj should be a List.
 * It passes the list to the list manager, shows either the list or the empty view, reports the
 * item count to an optional listener and hides the progress view. The handler must exist before
 * initViews runs, which onCreate ensures when an activity is attached.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.basedlgfragment.BaseDialogFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.main.emptyview.ReceiptMineEmptyViewManager;
import com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.main.listview.ReceiptMineListViewManager;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.List;

public class ReceiptMineFragment extends BaseDialogFragment {

    private Activity activity;

    private View rootView = null;

    private View progressView;

    private ReceiptMineListViewManager listViewManager;

    private ReceiptMineEmptyViewManager emptyViewManager;

    private ReceiptMineFragmentHandler handler;

    private ReceiptCountListener countListener;

    /**
     * The attached activity is kept for the managers and theme checks, and is cleared again in
     * onDetach.
     */
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        this.activity = paramActivity;
        LogC.i("ReceiptMineFragment", "onAttach", false);
    }

    public void onCreate(@Nullable Bundle paramBundle) {
        LogC.i("ReceiptMineFragment", "onCreate .", false);
        if (this.activity == null) {
            LogC.e("ReceiptMineFragment", "onCreate mContext is null.", false);
            return;
        }
        // The handler is created only when absent and receives both this fragment and the host
        // activity.
        if (this.handler == null)
            this.handler = new ReceiptMineFragmentHandler(this, getActivity());
        super.onCreate(paramBundle);
    }

    public void onDetach() {
        super.onDetach();
        this.activity = null;
        LogC.i("ReceiptMineFragment", "onDetach", false);
    }

    @Nullable
    public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, Bundle paramBundle) {
        LogC.i("ReceiptMineFragment", "onCreateView ", false);
        // attachToRoot is false because the container adds the returned view itself.
        this.rootView = paramLayoutInflater.inflate(R.layout.receipt_mine_fragment, paramViewGroup, false);
        initViews();
        loadData();
        return this.rootView;
    }

    private void initViews() {
        this.progressView = this.rootView.findViewById(R.id.my_pass_init_data_progress);
        // The list manager receives the handler created in onCreate, so it is null if onCreate
        // returned early.
        this.listViewManager = new ReceiptMineListViewManager(this.activity, this.rootView, R.id.receipt_mine_list, this.handler);
        this.emptyViewManager = new ReceiptMineEmptyViewManager(this.rootView, R.id.receipt_empty, this.activity);
        // The white root background applies only on Nova devices that are not using the dark
        // theme.
        if (WidgetBuilder.isIsNova() && !BaseActionBarUtil.getDarkTheme(this.activity))
            this.rootView.findViewById(R.id.receipt_mine_root).setBackgroundColor(getResources().getColor(R.color.emui_white));
    }

    private void loadData() {
        this.listViewManager.loadData();
        // Progress stays visible until showView hides it.
        this.progressView.setVisibility(View.VISIBLE);
    }

    public void showView(Message paramMessage) {
        // A null or non-List obj is treated as an empty result: count 0, list GONE (8), empty view
        // VISIBLE (0). For a list of 3 items, the other branch reports 3, shows the list and hides
        // the empty view.
        if (paramMessage.obj == null || !(paramMessage.obj instanceof List)) {
            if (this.countListener != null)
                this.countListener.getCount(0);
            this.listViewManager.setViewVisible(8);
            this.emptyViewManager.setEmptyViewVisible(0);
        } else {
            List list = (List)paramMessage.obj;
            // The list manager gets the data before visibility is decided, and this happens for an
            // empty list too.
            this.listViewManager.handleData(list);
            if (list == null || list.size() <= 0) {
                if (this.countListener != null)
                    this.countListener.getCount(0);
                this.listViewManager.setViewVisible(8);
                this.emptyViewManager.setEmptyViewVisible(0);
            } else {
                if (this.countListener != null)
                    this.countListener.getCount(list.size());
                this.listViewManager.setViewVisible(0);
                this.emptyViewManager.setEmptyViewVisible(8);
            }
        }
        // Every branch ends with the progress view hidden.
        this.progressView.setVisibility(View.GONE);
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        // The manager is null if onCreateView never ran, so it is checked before being released.
        if (this.listViewManager != null) {
            this.listViewManager.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The listener is optional; every branch of showView checks it for null.
     */
    public void setReceiptCountListener(ReceiptCountListener paramReceiptCountListener) {
        this.countListener = paramReceiptCountListener;
    }

    /**
     * getCount receives the number of list items, or 0 when the result is empty or is not a list.
     */
    public interface ReceiptCountListener {
        void getCount(int param1Int);
    }
}
