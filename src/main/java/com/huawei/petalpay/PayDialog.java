package com.huawei.petalpay;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Dialog abstraction used by the payment screens. The header and message setters return a
 * PayDialog, so calls can be chained; setContentView keeps Dialog's form.
 */
public interface PayDialog {
    void create();

    Button findButton(int which);

    Window getWindow();

    void setButtonsVisible(boolean visible);

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancel);

    void setContentView(View view);

    PayDialog setHeaderView(View view);

    PayDialog setMessage(int messageResId);

    void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener);

    void setTitle(int titleResId);

    void show();

    void dismiss();
}
