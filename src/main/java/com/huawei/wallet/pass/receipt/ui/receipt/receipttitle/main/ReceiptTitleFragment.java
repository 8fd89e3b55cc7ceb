/*
 * Shows the user's receipt titles as a list, or an empty view with an add button when there are
 * none. The handler is created in onCreate, and onCreateView passes it to the list manager it
 * builds there, then starts an asynchronous load with the progress view shown. Results come back
 * through ReceiptTitleFragmentHandler into showView, which picks the list or the empty view and
 * hides the progress. onDestroy detaches the list manager's data listener.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.basedlgfragment.BaseDialogFragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main.emptyview.ReceiptTitleEmptyViewManager;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main.listview.ReceiptTitleListViewManager;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.List;

/**
 * SuperClass  : BaseDialogFragment
 * Description : 电子发票抬头列表界面
 */
public class ReceiptTitleFragment extends BaseDialogFragment {
    /**
     * Set in onAttach and cleared in onDetach; the view managers and toasts read it.
     */
    private Activity activity;

    private View rootView = null;

    private ReceiptTitleListViewManager listViewManager;

    private ReceiptTitleEmptyViewManager emptyViewManager;

    private ReceiptTitleFragmentHandler handler;

    private View progressView;

    /**
     * The last list that showView received, or null when the message carried no list;
     * isReceiptTitleListEmpty reads it.
     */
    private List<PassInfo> passInfoList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        LogC.i("ReceiptTitleFragment", "onAttach", false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        LogC.i("ReceiptTitleFragment", "onDetach", false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.i("ReceiptTitleFragment", "onCreate .", false);
        // Without an attached activity the method returns here, so no handler is created.
        if (activity == null) {
            LogC.e("ReceiptTitleFragment", "onCreate mContext is null.", false);
            return;
        }
        if (handler == null) {
            // Built only once, so a repeated onCreate keeps the same handler and any messages
            // already queued on it.
            handler = new ReceiptTitleFragmentHandler(this, getActivity());
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogC.i("ReceiptTitleFragment", "onCreateView ", false);
        rootView = inflater.inflate(R.layout.receipt_title_fragment, container, false);
        initViews();
        // Must follow initViews, because listViewManager and progressView are assigned there.
        startLoading();
        return rootView;
    }

    private void initViews() {
        progressView = rootView.findViewById(R.id.taitou_init_data_progress);
        listViewManager = new ReceiptTitleListViewManager(activity, rootView,
            R.id.receipt_title_list, handler);
        emptyViewManager = new ReceiptTitleEmptyViewManager(rootView, R.id.receipt_title_empty,
            R.id.receipt_title_add, activity);
        // On Nova devices outside the dark theme, the root gets a white background; the empty view
        // manager applies the same rule to its own view.
        if (WidgetBuilder.isIsNova() && !BaseActionBarUtil.getDarkTheme(activity)) {
            rootView.findViewById(R.id.receipt_title_root)
                .setBackgroundColor(getResources().getColor(R.color.emui_white));
        }
    }

    /**
     * Start loading.
     */
    private void startLoading() {
        // The load runs on a thread pool and returns at once; the progress view stays visible
        // until showView hides it.
        listViewManager.loadData();
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示toast
     */
    @Override
    public void showToast(String str) {
        ToastManager.show(activity, str);
    }

    /**
     * 显示界面
     */
    public void showView(Message msg) {
        // Error messages carry a boxed Integer error code in obj, which is not a List, so a failed
        // load takes the else branch and shows the empty view.
        if (msg.obj != null && msg.obj instanceof List) {
            // Unchecked cast: the element type of the list is not verified.
            passInfoList = (List<PassInfo>) msg.obj;
            // handleData already sets the list's visibility; the lines below set it again and also
            // switch the empty view to match.
            listViewManager.handleData(passInfoList);
            if (passInfoList != null && passInfoList.size() > 0) {
                listViewManager.setViewVisible(View.VISIBLE);
                emptyViewManager.setEmptyViewVisible(View.GONE);
            } else {
                listViewManager.setViewVisible(View.GONE);
                emptyViewManager.setEmptyViewVisible(View.VISIBLE);
            }
        } else {
            passInfoList = null;
            listViewManager.setViewVisible(View.GONE);
            emptyViewManager.setEmptyViewVisible(View.VISIBLE);
        }
        // Hidden on every path, whether data arrived or not.
        progressView.setVisibility(View.GONE);
    }

    /**
     * True both when nothing was received and when an empty list was received.
     */
    public boolean isReceiptTitleListEmpty() {
        return passInfoList == null || passInfoList.size() <= 0;
    }

    @Override
    public void onDestroy() {
        // Pairs with the listener registration made when the list manager is built in
        // onCreateView, which may not have run.
        if (listViewManager != null) {
            listViewManager.unregisterPassListener();
        }
        super.onDestroy();
    }
}
