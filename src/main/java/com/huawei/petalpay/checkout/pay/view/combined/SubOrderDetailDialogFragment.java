/*
 * Shows the sorted sub-order list in a dialog capped at 80% of screen height. Tapping outside and
 * the standard cancel path are both disabled. The only ways out handled here are the back button,
 * which dismisses the dialog, and the back key, which is only passed to the listener.
 * onCreateDialog first calls initView to build the list view and its adapter, then wraps that view
 * in a CustomAlertDialog, and initDialog configures and shows it. Both exits notify
 * ISubOrderDetailListener and send two reports, both keyed by the cache key. A UI mode change
 * repeats the build and setup on the existing dialog.
 */
package com.huawei.petalpay.checkout.pay.view.combined;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.SingleClickWrapper2;
import com.huawei.petalpay.DialogFactory;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.BaseDialogFragment2;
import com.huawei.petalpay.ScreenUtils2;
import com.huawei.petalpay.CustomAlertDialog;
import com.huawei.petalpay.PayDialog;

/**
 * 合单详情弹出层
 *
 */
public class SubOrderDetailDialogFragment extends BaseDialogFragment2 implements DialogInterface.OnKeyListener {
    private static final String TAG = "SubOrderDetailDialogFragment";

    /**
     * Applied to the screen height and truncated to int: a 2400 px screen gives a 1920 px dialog.
     */
    private static final float MAX_HEIGHT_RATE_OF_DIALOG = 0.8F;

    /**
     * Passed to the adapter to load the list, and also sent as the parameter of the click report.
     */
    private final String mCacheKey;

    /**
     * Replaced on every initView call, both at creation and on a UI mode change.
     */
    private View mContentView;

    private final ISubOrderDetailListener mListener;

    private CustomAlertDialog mHwDialog;

    public SubOrderDetailDialogFragment(String cacheKey, ISubOrderDetailListener listener) {
        this.mCacheKey = cacheKey;
        this.mListener = listener;
    }

    private void initView() {
        // Inflated without a parent; the dialog it is set on later becomes its container.
        mContentView = View.inflate(getActivity(), R.layout.sub_order_detail_layout, null);
        if (mContentView == null) {
            return;
        }
        RecyclerView recyclerView = mContentView.findViewById(R.id.sub_order_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        SubOrderDetailAdapter detailAdapter = new SubOrderDetailAdapter(getActivity(), mCacheKey);
        recyclerView.setAdapter(detailAdapter);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Must run first, because setContentView below uses the mContentView that it builds.
        initView();
        FragmentActivity activity = getActivity();
        DialogFactory.getDialogConfig();
        mHwDialog = new CustomAlertDialog(activity, R.style.PetalPay_CustomDialogTheme);
        mHwDialog.setContentView(mContentView);
        initDialog();
        return (Dialog) mHwDialog;
    }

    private void initDialog() {
        if (mHwDialog == null) {
            LogUtil3.logError(TAG, "initDialog but mHwDialog is null", false);
            return;
        }
        mHwDialog.setTitle(R.string.petalpay_sub_order_detail_title);
        // With cancel off, the back key does not close the dialog; the key listener set below
        // receives it instead.
        mHwDialog.setCancelable(false);
        // 禁止点击空白处关闭弹窗
        mHwDialog.setCanceledOnTouchOutside(false);
        mHwDialog.setOnKeyListener(this);
        mHwDialog.setPositiveButton(R.string.petalpay_pay_select_back);
        // SingleClickWrapper2 wraps the handler. A click dismisses the dialog, then notifies the
        // listener, then reports with type "click".
        mHwDialog.findButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SingleClickWrapper2(v -> {
            PetalPayLogger.logWithTag(TAG, "click back button", false);
            if (mHwDialog != null) {
                mHwDialog.dismiss();
            }
            if (mListener != null) {
                mListener.onOrderDetailBack();
            }
            bothReport("click", "sub order detail click back");
        }));
        // Height is set and create() is called before show(), so the dialog opens at the capped
        // size.
        setMaxHeightAndGravity(mHwDialog);
        mHwDialog.show();
    }

    /**
     * Sends two reports for one action: an event carrying the type and description, and a page
     * click carrying the cache key.
     */
    private void bothReport(String clickType, String opData) {
        ReportUtil2.reportEventWithParams("event_sub_order_detail_cancel", clickType, opData, null);
        ReportUtil2.reportClick("page_sub_order_detail", "event_sub_order_detail_cancel", mCacheKey);
    }

    private void setMaxHeightAndGravity(@NonNull PayDialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            LogUtil3.logError(TAG, "setMaxHeightAndGravity but window is null", false);
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenHeight = ScreenUtils2.getScreenHeight(getActivity());
        layoutParams.height = (int)(screenHeight * MAX_HEIGHT_RATE_OF_DIALOG);
        window.setAttributes(layoutParams);
        dialog.create();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only back-key down is consumed; it notifies and reports only when a listener exists, and
        // the dialog is not dismissed here. Other keys and back-key up return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mListener != null) {
                    mListener.onOrderDetailBack();
                    bothReport("cancel", "sub order detail onKey back");
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only once the dialog exists. It rebuilds the list view and adapter, then reruns
     * initDialog, which sets the buttons and height again and calls show() on the same dialog.
     */
    @Override
    public void resetContentViewOnUiModeChange() {
        if (mHwDialog != null) {
            initView();
            mHwDialog.setContentView(mContentView);
            initDialog();
        }
    }

    @Override
    public void specifyReportEntity(LifeCycleReporter.ReportEntity2 entity) {
        super.specifyReportEntity(entity);
        // This page id is the same one bothReport uses for its click report.
        entity.pageId = "page_sub_order_detail";
        entity.eventName = "event_sub_order_detail";
    }
}
