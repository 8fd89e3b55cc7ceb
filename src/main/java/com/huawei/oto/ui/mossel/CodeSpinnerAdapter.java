package com.huawei.oto.ui.mossel;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * A region spinner's rows. The columns name the code first and its name last; the name is what
 * the row shows.
 */
class CodeSpinnerAdapter extends SimpleCursorAdapter {
    private final Activity activity;

    CodeSpinnerAdapter(Context context, Activity activity, String[] columns, int[] views) {
        super(context, android.R.layout.simple_spinner_item, null, new String[] {columns[columns.length - 1]},
                views, 0);
        this.activity = activity;
    }

    /** The name of the region at that position, or null when there is none. */
    String getName(int position) {
        Cursor cursor = (Cursor) getItem(position);
        return cursor == null || activity.isFinishing() ? null : cursor.getString(cursor.getColumnIndexOrThrow("name"));
    }
}
