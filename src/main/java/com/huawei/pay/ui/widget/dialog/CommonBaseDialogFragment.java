package com.huawei.pay.ui.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.Button;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;

/**
 * Common dialog: either a title, message and up to two buttons, or a dialog that a listener fills.
 */
public class CommonBaseDialogFragment extends BaseLifeCycleReportDialogFragment {
    private CommonBaseDialogListener listener;
    private boolean elderMode;
    private String title;
    private Object message;
    private String posName;
    private String negName;
    private OnClickListener posClickListener;
    private OnClickListener negClickListener;
    private OnClickListener keyBackClickListener;
    private OnDismissListener dismissListener;
    private boolean canCancel;
    private int posColor;
    private boolean touchOutside;

    public CommonBaseDialogFragment() {
    }

    public CommonBaseDialogFragment(CommonBaseDialogListener listener) {
        this.listener = listener;
    }

    public CommonBaseDialogFragment(CommonBaseDialogListener listener, boolean elderMode) {
        this.listener = listener;
        this.elderMode = elderMode;
    }

    public CommonBaseDialogFragment(boolean elderMode, CommonBaseDialogListener listener) {
        this(listener, elderMode);
    }

    public CommonBaseDialogFragment(String title, Object message, String posName, boolean canCancel) {
        this(title, message, posName, null, null, null, null, null, canCancel, 0, false);
    }

    public CommonBaseDialogFragment(String title, Object message, String posName, OnClickListener posClickListener,
            OnClickListener keyBackClickListener, boolean canCancel) {
        this(title, message, posName, posClickListener, null, null, keyBackClickListener, null, canCancel, 0, false);
    }

    public CommonBaseDialogFragment(String title, Object message, String posName, OnClickListener posClickListener,
            String negName, OnClickListener negClickListener, OnClickListener keyBackClickListener, boolean canCancel) {
        this(title, message, posName, posClickListener, negName, negClickListener, keyBackClickListener, null,
                canCancel, 0, false);
    }

    public CommonBaseDialogFragment(String title, Object message, String posName, OnClickListener posClickListener,
            String negName, OnClickListener negClickListener, OnClickListener keyBackClickListener,
            OnDismissListener dismissListener, boolean canCancel) {
        this(title, message, posName, posClickListener, negName, negClickListener, keyBackClickListener,
                dismissListener, canCancel, 0, false);
    }

    public CommonBaseDialogFragment(String title, Object message, String posName, OnClickListener posClickListener,
            String negName, OnClickListener negClickListener, OnClickListener keyBackClickListener,
            OnDismissListener dismissListener, boolean canCancel, int posColor, boolean touchOutside) {
        this.title = title;
        this.message = message;
        this.posName = posName;
        this.posClickListener = posClickListener;
        this.negName = negName;
        this.negClickListener = negClickListener;
        this.keyBackClickListener = keyBackClickListener;
        this.dismissListener = dismissListener;
        this.canCancel = canCancel;
        this.posColor = posColor;
        this.touchOutside = touchOutside;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener != null) {
            listener.onCreate(savedInstanceState);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        // Elder mode uses large fonts, so the content may need to scroll.
        dialog.setContentCanScroll(elderMode);
        if (listener != null) {
            listener.handleDialog((Dialog) dialog, this);
            if (listener instanceof CommonAlertDialogListener) {
                ((CommonAlertDialogListener) listener).initDialog(dialog, this);
            }
            return (Dialog) dialog;
        }
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (message instanceof SpannableString) {
            dialog.setMessage((SpannableString) message);
        } else if (message != null) {
            dialog.setMessage(String.valueOf(message));
        }
        if (!TextUtils.isEmpty(posName)) {
            dialog.setPositiveButton(posName, (d, which) -> onButton(posClickListener));
        }
        if (!TextUtils.isEmpty(negName)) {
            dialog.setNegativeButton(negName, (d, which) -> onButton(negClickListener));
        }
        setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canCancel && touchOutside);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != android.view.KeyEvent.KEYCODE_BACK || event.getAction() != android.view.KeyEvent.ACTION_UP
                    || keyBackClickListener == null) {
                return false;
            }
            keyBackClickListener.onClick(this);
            return true;
        });
        if (posColor != 0) {
            dialog.setOnShowListener(d -> {
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(posColor);
                }
            });
        }
        return (Dialog) dialog;
    }

    private void onButton(OnClickListener clickListener) {
        if (clickListener != null) {
            clickListener.onClick(this);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (listener != null) {
            listener.onDialogDismiss();
        }
    }

    public interface OnClickListener {
        void onClick(CommonBaseDialogFragment dialogFragment);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
