package com.huawei.pay.ui.mobilecard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.huawei.pay.bean.InitParams;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;

/**
 * The mobile-card input, shown as a dialog: the screen hands it the input view (mView) and the
 * height to use (windowHeight) before showing it.
 */
public class InputDialog extends BaseLifeCycleReportDialogFragment {
    public android.view.View mView;

    public int windowHeight;

    public static InputDialog newInstance(InitParams initParams) {
        InputDialog dialog = new InputDialog();
        Bundle args = new Bundle();
        args.putSerializable("initParams", initParams);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        if (mView != null) {
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            dialog.setContentView(mView);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt after the process died there is no input view any more: nothing to show.
        if (mView == null) {
            dismissAllowingStateLoss();
            return;
        }
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null && windowHeight > 0) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
        }
    }
}
