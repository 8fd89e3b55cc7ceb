package com.alipay.android.app.flybird.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A message with one button per entry, stacked in order; a click runs the entry and closes. */
public class FlybirdDialogMultiBtn extends AlertDialog {
    private final LinearLayout content;
    private final TextView messageView;

    public FlybirdDialogMultiBtn(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        content.addView(messageView);
        setView(content);
    }

    public void setOneMessage(String message) {
        messageView.setText(message);
    }

    public void setOnClickEvents(List<FlybirdDialogEventDesc> events) {
        for (int i = 0; i < events.size(); i++) {
            final FlybirdDialogEventDesc desc = events.get(i);
            final int which = i;
            Button button = new Button(getContext());
            button.setText(desc.mText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (desc.mListener != null) {
                        desc.mListener.onClick(FlybirdDialogMultiBtn.this, which);
                    }
                    dismiss();
                }
            });
            content.addView(button);
        }
    }
}
