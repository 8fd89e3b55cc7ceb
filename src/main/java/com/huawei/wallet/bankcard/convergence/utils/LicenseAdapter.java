/*
 * List adapter that shows each license title as one text row tinted with the theme color. It
 * indexes straight into the list it was given, whose reference it shares with the dialog, and
 * setLicenses swaps that list and asks the ListView to redraw.
 */
package com.huawei.wallet.bankcard.convergence.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;

import java.util.ArrayList;

public class LicenseAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> licenses = new ArrayList<>();

    public LicenseAdapter(Context context2, ArrayList<String> arrayList) {
        this.context = context2;
        this.licenses = arrayList;
    }

    public void setLicenses(ArrayList<String> arrayList) {
        this.licenses = arrayList;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.licenses.size();
    }

    public Object getItem(int position) {
        return this.licenses.get(position);
    }

    /**
     * Row ids are just positions, so an id names a different license after the list is replaced.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Inflates a row only when no recycled view is offered, storing a ViewBean in its tag so
     * reused rows skip findViewById. Color and text are set on every call because a recycled row
     * may still show another position's text.
     */
    public View getView(int position, View view, ViewGroup viewGroup) {
        View view2;
        ViewBean viewBean;
        if (view == null) {
            view2 = LayoutInflater.from(this.context).inflate((int) R.layout.layout_petal_license_list, (ViewGroup) null);
            viewBean = new ViewBean();
            ViewBean.setTextView(viewBean, (HwTextView) view2.findViewById(R.id.list_license_title));
            view2.setTag(viewBean);
        } else {
            view2 = view;
            viewBean = (ViewBean) view.getTag();
        }
        ViewBean.getTextView(viewBean).setTextColor(this.context.getResources().getColor(R.color.wallet_revision_theme_color, this.context.getTheme()));
        ViewBean.getTextView(viewBean).setText(this.licenses.get(position));
        return view2;
    }

    /**
     * Row holder kept in each row view's tag; its static accessors read and write its one text
     * view.
     */
    public static class ViewBean {
        public HwTextView textView;

        private ViewBean() {
        }

        public static HwTextView setTextView(ViewBean viewBean, HwTextView hwTextView) {
            viewBean.textView = hwTextView;
            return hwTextView;
        }

        public static HwTextView getTextView(ViewBean viewBean) {
            return viewBean.textView;
        }
    }
}
