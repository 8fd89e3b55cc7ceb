/*
 * Shows a non-cancelable dialog with an upload button and a title close button. Close only logs
 * and dismisses, without telling the caller. Upload logs, calls onClickUpload, and then dismisses,
 * so the callback runs while the dialog is still showing.
 */
package com.huawei.petalpay.usercommon.base.popwindow;

import android.app.Activity;
import android.view.View;

import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * 上传身份证弹窗
 *
 */
public class PSUploadDialog extends PetalPayDialog {

    private static final String TAG = "PSUploadDialog";

    private final Callback mCallback;

    public PSUploadDialog(Activity activity, Callback callback) {
        super(activity, TAG, true);
        this.mCallback = callback;
        initView();
    }

    private void initView() {
        View viewRoot = View.inflate(getActivity(), R.layout.petalpay_suspected_ps_frozen_upload_dialog, null);
        setCustomContentView(viewRoot);
        setCancelable(false);
        // A title close gives the caller no callback, so the caller cannot tell that it happened.
        setTitleCloseButton((dialog, which) -> onCloseClick());
        HwButton uploadButton = viewRoot.findViewById(R.id.btn_upload_id_card);
        uploadButton.setOnClickListener(new SingleClickWrapper(v -> onUploadClick()));
    }

    private void onCloseClick() {
        LogPetalPay.info(TAG, "click close button", false);
        dismiss();
    }

    private void onUploadClick() {
        LogPetalPay.info(TAG, "click upload button", false);
        // Unlike the other dialogs here, the callback runs before dismiss, and a null callback
        // would throw at this point.
        mCallback.onClickUpload();
        dismiss();
    }

    public interface Callback {
        /**
         * called when the upload button is clicked
         */
        void onClickUpload();
    }
}
