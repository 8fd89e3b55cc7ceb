package com.huawei.oto.ui.message.body;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.data.message.MessageBody;

/** Type 5: a link (content is the address) below the message; a tap opens it. */
public class Type5BodyView extends MessageBodyView {
    public Type5BodyView(Activity activity, MessageBody body, Handler handler) {
        super(activity, body, handler);
    }

    @Override
    public String getPosition() {
        return "bottom";
    }

    @Override
    protected View createView() {
        TextView link = new TextView(activity);
        link.setText(body.content);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(body.content)));
                } catch (ActivityNotFoundException e) {
                    HwLog.error("HwOTO", "no screen for the message link.", false);
                }
            }
        });
        return link;
    }
}
