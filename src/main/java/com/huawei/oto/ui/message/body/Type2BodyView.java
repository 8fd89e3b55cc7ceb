package com.huawei.oto.ui.message.body;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.oto.data.message.MessageBody;

/** Type 2: a value shown below, labelled with the part before it (when there is one). */
public class Type2BodyView extends MessageBodyView {
    private final MessageBody labelBody;

    public Type2BodyView(Activity activity, MessageBody labelBody, MessageBody body, Handler handler) {
        super(activity, body, handler);
        this.labelBody = labelBody;
    }

    @Override
    public String getPosition() {
        return "bottom";
    }

    @Override
    protected View createView() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (labelBody != null) {
            TextView label = new TextView(activity);
            label.setText(labelBody.content);
            row.addView(label);
        }
        TextView value = new TextView(activity);
        value.setText(body.content);
        row.addView(value);
        return row;
    }
}
