package com.huawei.oto.ui.message;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.fragment.app.ListFragment;

import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.data.message.MessageInfo;
import com.huawei.oto.logic.message.MessageLogic;
import com.huawei.oto.storage.db.MessageContract;

import java.util.ArrayList;

/**
 * One page of the inbox: the current user's stored messages of one type, newest first. A tap
 * opens the message; a long press opens the delete screen for this type.
 */
public abstract class MessageListFragment extends ListFragment {
    private final int messageType;

    protected MessageListFragment(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListAdapter(new SimpleCursorAdapter(requireContext(), android.R.layout.simple_list_item_1, null,
                new String[] {"title"}, new int[] {android.R.id.text1}, 0));
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(requireActivity(), OTOMessageListDeleteActivity.class);
                intent.putExtra("messageType", messageType);
                intent.putExtra("firstVisiblePosition", getListView().getFirstVisiblePosition());
                startActivity(intent);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StringBuffer where = new StringBuffer();
        ArrayList<String> args = new ArrayList<String>();
        MessageLogic.appendSelection(where, args);
        where.append(" and type=? ");
        args.add(String.valueOf(messageType));
        Cursor cursor = null;
        try {
            cursor = requireContext().getContentResolver().query(MessageContract.CONTENT_URI,
                    new String[] {"_id", "messageId", "title"}, where.toString(), args.toArray(new String[0]),
                    "sendTime desc");
        } catch (RuntimeException e) {
            ErrorLog.logException("query messages failed.", e);
        }
        ((SimpleCursorAdapter) getListAdapter()).changeCursor(cursor);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Cursor cursor = (Cursor) getListAdapter().getItem(position);
        MessageInfo message = new MessageInfo();
        message.messageId = cursor.getString(cursor.getColumnIndexOrThrow("messageId"));
        message.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        Intent intent = new Intent(requireActivity(), OTOMessageDetailActivity.class);
        intent.putExtra("message", message);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        if (getListAdapter() != null) {
            ((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
        }
        super.onDestroyView();
    }
}
