package com.huawei.oto.ui.mossel;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirm screen's list: sections in the order added, each a title row followed by either
 * one row its RowFactory makes, or the rows of its own adapter. Title rows cannot be clicked.
 */
class SectionAdapter extends BaseAdapter {
    /** Makes the single row of a section. */
    interface RowFactory {
        View createRow(ViewGroup parent);
    }

    private static final class Section {
        String title;

        RowFactory factory;

        View row;

        ListAdapter adapter;
    }

    private final Activity activity;

    private final List<Section> sections = new ArrayList<Section>();

    private final DataSetObserver childObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    SectionAdapter(Activity activity) {
        this.activity = activity;
    }

    void addSection(String title, RowFactory factory) {
        Section section = new Section();
        section.title = title;
        section.factory = factory;
        sections.add(section);
        notifyDataSetChanged();
    }

    void addSection(String title, ListAdapter adapter) {
        Section section = new Section();
        section.title = title;
        section.adapter = adapter;
        adapter.registerDataSetObserver(childObserver);
        sections.add(section);
        notifyDataSetChanged();
    }

    private static int rowCount(Section section) {
        return section.adapter == null ? 1 : section.adapter.getCount();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Section section : sections) {
            count += 1 + rowCount(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int index = position;
        for (Section section : sections) {
            if (index == 0) {
                return section.title;
            }
            index--;
            if (index < rowCount(section)) {
                return section.adapter == null ? section.row : section.adapter.getItem(index);
            }
            index -= rowCount(section);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int index = position;
        for (Section section : sections) {
            if (index == 0) {
                return false;
            }
            index -= 1 + rowCount(section);
        }
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index = position;
        for (Section section : sections) {
            if (index == 0) {
                View title = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
                ((TextView) title.findViewById(android.R.id.text1)).setText(section.title);
                return title;
            }
            index--;
            if (index < rowCount(section)) {
                if (section.adapter != null) {
                    return section.adapter.getView(index, null, parent);
                }
                if (section.row == null) {
                    section.row = section.factory.createRow(parent);
                }
                return section.row;
            }
            index -= rowCount(section);
        }
        return new View(activity);
    }
}
