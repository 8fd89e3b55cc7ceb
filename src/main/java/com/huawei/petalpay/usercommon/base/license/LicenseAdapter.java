/*
 * Adapts a list of strings to list rows, each showing one title in a layout_license_list view. A
 * ViewBean stored in the row's tag holds the title view, so recycled rows skip findViewById. The
 * adapter keeps the list reference it is given, and setData swaps that reference and refreshes the
 * list.
 */
package com.huawei.petalpay.usercommon.base.license;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.petalpay.usercommon.R;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;

/**
 * 协议adapter
 */
public class LicenseAdapter extends BaseAdapter {
    private ArrayList<String> arrayList = new ArrayList<>();

    private Context mContext;

    public LicenseAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        // The caller's list is kept by reference, not copied, so later changes to it show up after
        // the next refresh.
        arrayList = list;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply positions, so they are not stable when the data changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewBean bean;
        // A null view means a new row must be inflated and its ViewBean created; otherwise the
        // recycled row's tag supplies it.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_license_list, null);
            bean = new ViewBean();
            bean.titleTV = view.findViewById(R.id.list_license_title);
            view.setTag(bean);
        } else {
            bean = (ViewBean) view.getTag();
        }

        String title = arrayList.get(position);
        bean.titleTV.setText(title);
        return view;
    }

    /**
     * 设置协议内容
     * 
     * @param list list
     */
    public void setData(ArrayList<String> list) {
        // The new list replaces the old reference, and notifyDataSetChanged makes the list redraw
        // with it.
        arrayList = list;
        notifyDataSetChanged();
    }

    /**
     * 内容进行描述
     *
     */
    public static class ViewBean {
        private HwTextView titleTV;

        private ViewBean() {
        }
    }
}
