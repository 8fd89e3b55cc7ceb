package com.huawei.oto.ui.message.body;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.huawei.oto.data.message.MessageBody;

/**
 * The view of one message part. getPosition tells the detail screen where it goes: "upper" above
 * the message, anything else below it.
 */
public abstract class MessageBodyView {
    protected final Activity activity;

    protected final MessageBody body;

    protected final Handler handler;

    private View view;

    protected MessageBodyView(Activity activity, MessageBody body, Handler handler) {
        this.activity = activity;
        this.body = body;
        this.handler = handler;
    }

    public abstract String getPosition();

    protected abstract View createView();

    public final View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }
}
