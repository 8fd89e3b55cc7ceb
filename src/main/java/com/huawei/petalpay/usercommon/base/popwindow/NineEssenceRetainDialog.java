/*
 * Shows a non-cancelable retention dialog with a confirm button and a cancel text. Both are
 * wrapped in SingleClickWrapper. Each one dismisses the dialog and then calls the matching
 * DialogCallback method, onRetainDialogConfirm or onRetainDialogCancel.
 */
package com.huawei.petalpay.usercommon.base.popwindow;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * 挽留弹窗
 *
 */
public class NineEssenceRetainDialog extends PetalPayDialog {
    private final static String TAG = "NineEssenceRetainDialog";

    private final DialogCallback mDialogCallback;

    private HwButton mConfirmButton;
    private HwTextView mCancelBtn;

    /**
     * 构造函数
     */
    public NineEssenceRetainDialog(@NonNull Activity ownerActivity, @NonNull DialogCallback callback) {
        super(ownerActivity, TAG);
        this.mDialogCallback = callback;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        View view = View.inflate(getActivity(), R.layout.petalpay_nine_essence_retain_dialog, null);
        // Because the dialog is not cancelable, the confirm button and the cancel text are the
        // only ways to close it through its own views.
        setCustomContentView(view);
        setCancelable(false);
        mConfirmButton = view.findViewById(R.id.btn_upload_id_card);
        mCancelBtn = view.findViewById(R.id.tv_cancel);
        mConfirmButton.setOnClickListener(new SingleClickWrapper(v -> onConfirmClick()));
        mCancelBtn.setOnClickListener(new SingleClickWrapper(v -> onCancelClick()));
    }

    private void onConfirmClick() {
        onConfirm();
    }

    private void onCancelClick() {
        onCancel();
    }

    private void onCancel() {
        dismiss();
        mDialogCallback.onRetainDialogCancel();
    }

    private void onConfirm() {
        dismiss();
        mDialogCallback.onRetainDialogConfirm();
    }

    /**
     * Kept separate from other dialogs' callbacks by its distinct method names, so one listener
     * can implement several of them.
     */
    public interface DialogCallback {
        /**
         * 确认
         */
        void onRetainDialogConfirm();

        /**
         * 取消
         */
        void onRetainDialogCancel();
    }
}
