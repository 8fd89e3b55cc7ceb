package com.huawei.oto.ui.message.body;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.huawei.oto.data.message.MessageBody;

/** Type 1: the message's main text, above. */
public class Type1BodyView extends MessageBodyView {
    public Type1BodyView(Activity activity, MessageBody body, Handler handler) {
        super(activity, body, handler);
    }

    @Override
    public String getPosition() {
        return "upper";
    }

    @Override
    protected View createView() {
        TextView textView = new TextView(activity);
        textView.setText(body.content);
        return textView;
    }
}
