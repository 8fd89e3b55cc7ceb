package com.huawei.oto.ui.message;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.data.message.MessageInfo;

/** The rows of the delete screen: title and check mark; each row's tag is its MessageInfo. */
class MessageListAdapter extends CursorAdapter {
    private final OTOMessageListDeleteActivity activity;

    MessageListAdapter(Context context, OTOMessageListDeleteActivity activity) {
        super(context, null, 0);
        this.activity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.oto_message_delete_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MessageInfo message = new MessageInfo();
        message.messageId = cursor.getString(cursor.getColumnIndexOrThrow("messageId"));
        message.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        ((TextView) view.findViewById(R.id.message_title)).setText(message.title);
        view.setTag(message);
        activity.updateCheckBox(view, message.messageId);
    }
}
