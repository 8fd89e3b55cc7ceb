/*
 * Dialog fragment that lists receipt titles, shows a loading spinner while they are fetched, and
 * switches to an empty panel when there are none. onAttach keeps the host activity, onCreate
 * builds the message handler, and onCreateView inflates the layout, creates the list and empty
 * view managers and starts the load. The list manager gets the handler, and results come back
 * through it to onReceiptTitleDataLoaded, which chooses between the list and the empty panel and
 * hides the spinner. The loaded list is kept in passInfos for isListEmpty.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.main;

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
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.main.emptyview.ReceiptTitleEmptyViewManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.main.listview.ReceiptTitleListViewManager;

import java.util.List;

/**
 * 电子发票抬头列表fragment，电子发票抬头列表页
 */
public class ReceiptTitleFragment extends BaseDialogFragment {

    public static final String TAG610 = "ReceiptTitleFragment";

    public ReceiptTitleListViewManager listViewManager;

    public ReceiptTitleEmptyViewManager emptyViewManager;

    public ReceiptTitleFragmentHandler handler;

    // 整个view
    public View rootView = null;

    public Activity activity;

    public View progressView;

    public List<PassInfo> passInfos;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        LogC.infoWithFlag(TAG610, "onAttach", false);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // emptyViewManager is assigned in onCreateView, so this assumes the view already exists;
        // the manager posts the layout update instead of applying it at once.
        emptyViewManager.scheduleConfigurationUpdate(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG610, "onCreate .", false);
        if (null == activity) {
            LogC.errorWithFlagRaw(TAG610, "onCreate mContext is null.", false);
            return;
        }
        // The handler is built only once and holds this fragment through a weak reference, so
        // queued messages do not keep it alive.
        if (null == handler) {
            // 创建消息处理handler
            handler = new ReceiptTitleFragmentHandler(this, getActivity());
        }
        // 调用父类的onCreate方法
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG610, "onCreateView ", false);
        // 获取layout的view对象
        rootView = inflater.inflate(R.layout.receipt_title_fragment, container, false);
        // 初始化view对象
        initView();
        // showLoading must run after initView, because it uses listViewManager and progressView,
        // which initView assigns.
        showLoading();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (listViewManager != null) {
            // The null check covers a fragment that is destroyed before onCreateView ever built
            // the list manager.
            listViewManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, activity is null until the next attach, so onCreate can tell that there is
        // no host.
        activity = null;
        LogC.infoWithFlag(TAG610, "onDetach", false);
    }

    /**
     * The spinner stays visible until onReceiptTitleDataLoaded hides it, whether the load succeeds
     * or fails.
     */
    private void showLoading() {
        listViewManager.loadData();
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化view
     */
    private void initView() {
        progressView = rootView.findViewById(R.id.taitou_init_data_progress);
        // The handler passed here is how the list manager's results and failures reach this
        // fragment.
        listViewManager = new ReceiptTitleListViewManager(activity, rootView, R.id.receipt_title_list, handler);
        emptyViewManager = new ReceiptTitleEmptyViewManager(rootView, R.id.receipt_title_empty, R.id.receipt_title_add, activity);
    }

    /**
     * showToast
     *
     * @param toastStr 输出内容
     */
    @Override
    public void showToast(String toastStr) {
        ToastManager.show(activity, toastStr);
    }

    public boolean isListEmpty() {
        // A null list and a list of size zero are both treated as empty.
        return passInfos == null || passInfos.size() <= 0;
    }

    /**
     * ReceiptTitleFragmentHandler加载获取的数据
     *
     * @param msg 获取到的数据
     */
    public void onReceiptTitleDataLoaded(Message msg) {
        // 正常获取到电子发票数据
        if (msg.obj != null && msg.obj instanceof List) {
            // The instanceof check makes passInfos non-null here, so only the size test below
            // matters. For example, an empty list hides the list and shows the empty panel.
            passInfos = (List) msg.obj;
            listViewManager.showPassInfoList(passInfos);
            // 如果没有电子发票完成配置
            if (passInfos == null || passInfos.size() <= 0) {
                listViewManager.setListVisibility(View.GONE);
                emptyViewManager.setEmptyViewVisibility(View.VISIBLE);
            } else {
                listViewManager.setListVisibility(View.VISIBLE);
                emptyViewManager.setEmptyViewVisibility(View.GONE);
            }
        } else {
            // Any message whose obj is not a List clears the stored data, so isListEmpty then
            // reports true.
            passInfos = null;
            // 未获取到电子发票数据
            listViewManager.setListVisibility(View.GONE);
            emptyViewManager.setEmptyViewVisibility(View.VISIBLE);
        }
        // The spinner is hidden on both branches, so every result ends the loading state.
        progressView.setVisibility(View.GONE);
    }
}
