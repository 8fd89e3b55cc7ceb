package com.huawei.pay.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;

/**
 * Alert with a title, message and up to two buttons. Its host activity, when it implements
 * AlertDialogListener, hears which button or the back key closed it, by the dialog id.
 */
public class PayAlertDialogFragment extends BaseLifeCycleReportDialogFragment {
    private static final String KEY_ID = "dialogId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_CANCELABLE = "cancelable";

    public static PayAlertDialogFragment newInstance(int dialogId, String title, String message, String positive,
            String negative, boolean cancelable) {
        Bundle args = new Bundle();
        args.putInt(KEY_ID, dialogId);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_POSITIVE, positive);
        args.putString(KEY_NEGATIVE, negative);
        args.putBoolean(KEY_CANCELABLE, cancelable);
        PayAlertDialogFragment fragment = new PayAlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private AlertDialogListener getListener() {
        return getActivity() instanceof AlertDialogListener ? (AlertDialogListener) getActivity() : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int dialogId = args.getInt(KEY_ID);
        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        String title = args.getString(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        String message = args.getString(KEY_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        String positive = args.getString(KEY_POSITIVE);
        if (!TextUtils.isEmpty(positive)) {
            dialog.setPositiveButton(positive, (d, which) -> {
                if (getListener() != null) {
                    getListener().onAlertDialogPositiveClick(dialogId);
                }
            });
        }
        String negative = args.getString(KEY_NEGATIVE);
        if (!TextUtils.isEmpty(negative)) {
            dialog.setNegativeButton(negative, (d, which) -> {
                if (getListener() != null) {
                    getListener().onAlertDialogNegativeClick(dialogId);
                }
            });
        }
        boolean cancelable = args.getBoolean(KEY_CANCELABLE);
        setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && cancelable
                    && getListener() != null) {
                getListener().onAlertDialogKeyBack(dialogId);
            }
            return false;
        });
        return (Dialog) dialog;
    }

    public interface AlertDialogListener {
        void onAlertDialogPositiveClick(int dialogId);

        void onAlertDialogNegativeClick(int dialogId);

        void onAlertDialogKeyBack(int dialogId);
    }
}
