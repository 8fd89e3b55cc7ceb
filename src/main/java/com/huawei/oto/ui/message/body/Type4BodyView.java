package com.huawei.oto.ui.message.body;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.huawei.oto.data.message.MessageBody;

/** Type 4: a note shown below the message. */
public class Type4BodyView extends MessageBodyView {
    public Type4BodyView(Activity activity, MessageBody body, Handler handler) {
        super(activity, body, handler);
    }

    @Override
    public String getPosition() {
        return "bottom";
    }

    @Override
    protected View createView() {
        TextView textView = new TextView(activity);
        textView.setText(body.content);
        return textView;
    }
}
