package com.huawei.petalpayomnisdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks the user to install or upgrade the wallet: the message, then the negative and positive
 * buttons, both handed to clickListener. Not cancelable, so a button must be chosen.
 */
public class InstallDialog extends Dialog {
    public String message;

    public String positiveText;

    public String negativeText;

    public DialogClickListener clickListener;

    public InstallDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button negative = new Button(context);
        negative.setText(negativeText);
        negative.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onNegativeClick();
            }
        });
        buttons.addView(negative);
        Button positive = new Button(context);
        positive.setText(positiveText);
        positive.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onPositiveClick();
            }
        });
        buttons.addView(positive);
        root.addView(buttons);
        setContentView(root);
    }
}
