// Stand-in for the event reporting SDK's auto collection (com.huawei.hianalytics.visual): the click
// calls that the SDK's build plugin puts into click handlers. Each records a VIEW_CLICK event
// through HiAnalyticsAPI.
package com.huawei.hianalytics.visual.autocollect.instrument;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.hianalytics.visual.HiAnalyticsAPI;
import com.huawei.hianalytics.visual.autocollect.EventType;

import java.util.LinkedHashMap;

public final class ViewClickInstrumentation {
    private ViewClickInstrumentation() {
    }

    /** The view's id name when it has one, else its class name. */
    static String name(View view) {
        if (view == null) {
            return "null";
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // A generated id has no name; the class name stands for it.
            }
        }
        return view.getClass().getName();
    }

    private static void click(String name, String... keyValues) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        HiAnalyticsAPI.getInstance().collect(EventType.VIEW_CLICK, name, params);
    }

    public static void clickOnView(View view) {
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
        click(name(view), "class", view == null ? "" : view.getClass().getName(), "text", text);
    }

    public static void clickOnDialog(DialogInterface dialog, int which) {
        click(dialog == null ? "dialog" : dialog.getClass().getName(), "which", String.valueOf(which));
    }

    public static void clickOnListView(AdapterView<?> parent, View view, int position) {
        click(name(parent), "item", name(view), "position", String.valueOf(position));
    }

    public static void clickOnMenuItem(MenuItem item) {
        click(String.valueOf(item.getTitle()), "itemId", String.valueOf(item.getItemId()));
    }

    public static void clickOnMenuItem(Object host, MenuItem item) {
        click(String.valueOf(item.getTitle()), "itemId", String.valueOf(item.getItemId()), "host",
                host == null ? "" : host.getClass().getName());
    }

    public static void clickOnRadioGroup(RadioGroup group, int checkedId) {
        click(name(group), "checkedId", String.valueOf(checkedId));
    }

    public static void groupClickOnExpandableListView(ExpandableListView parent, View view, int groupPosition) {
        click(name(parent), "item", name(view), "group", String.valueOf(groupPosition));
    }

    public static void childClickOnExpandableListView(ExpandableListView parent, View view, int groupPosition,
            int childPosition) {
        click(name(parent), "item", name(view), "group", String.valueOf(groupPosition), "child",
                String.valueOf(childPosition));
    }

    public static void selectClickOnTabLayout(Object listener, Object tab) {
        click(listener == null ? "tab" : listener.getClass().getName(), "tab", String.valueOf(tab));
    }
}
