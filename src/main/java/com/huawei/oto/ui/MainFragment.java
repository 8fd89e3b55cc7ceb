package com.huawei.oto.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.fragment.app.ListFragment;

import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.logic.life.ServiceLauncher;
import com.huawei.oto.model.BannerItem;

/** The life-service home: the stored services by title; a tap opens the service. */
public class MainFragment extends ListFragment {
    private static final Uri SERVICE_URI = Uri.parse("content://com.huawei.oto/lifeservice");

    private static final String[] COLUMNS = {"_id", "title", "url", "type", "package", "param", "service_type"};

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Cursor cursor = null;
        try {
            cursor = requireContext().getContentResolver().query(SERVICE_URI, COLUMNS, null, null, null);
        } catch (RuntimeException e) {
            ErrorLog.logException("query life services failed.", e);
        }
        setListAdapter(new SimpleCursorAdapter(requireContext(), android.R.layout.simple_list_item_1, cursor,
                new String[] {"title"}, new int[] {android.R.id.text1}, 0));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Cursor cursor = (Cursor) getListAdapter().getItem(position);
        BannerItem item = new BannerItem();
        item.title = cursor.getString(1);
        item.url = cursor.getString(2);
        item.type = cursor.getInt(3);
        item.packageName = cursor.getString(4);
        item.param = cursor.getString(5);
        item.serviceType = cursor.getString(6);
        ServiceLauncher.launch(requireActivity(), item, null, null);
    }

    @Override
    public void onDestroyView() {
        if (getListAdapter() != null) {
            ((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
        }
        super.onDestroyView();
    }
}
