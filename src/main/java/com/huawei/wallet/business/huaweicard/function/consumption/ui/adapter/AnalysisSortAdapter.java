/*
 * Binds a list of StatsDataByMerchantType entries to list rows, each showing an icon, the merchant
 * type label, a consumption-count line, the total amount with a ¥ prefix and a divider. getView
 * inflates item_list_analysis_sort only for new rows, caches the five views in a ViewHandler kept
 * as the row's tag, and refills them from the entry at the given position on every call. setStats
 * replaces the backing list and triggers a redraw.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.consumption.model.StatsDataByMerchantType;

import java.util.ArrayList;

public class AnalysisSortAdapter extends BaseAdapter {
    public static final String TAG = "AnalysisSortAdapter";
    /**
     * Backing list; the constructor and setStats store the caller's reference, not a copy.
     */
    public ArrayList<StatsDataByMerchantType> stats = new ArrayList<>();
    public Context context;

    public AnalysisSortAdapter(Context context2, ArrayList<StatsDataByMerchantType> stats2) {
        this.stats = stats2;
        this.context = context2;
    }

    public void setStats(ArrayList<StatsDataByMerchantType> stats2) {
        this.stats = stats2;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.stats.size();
    }

    public Object getItem(int position) {
        return this.stats.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever the list is replaced.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHandler viewHandler;
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and its views looked up once here.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_analysis_sort, (ViewGroup) null);
            viewHandler = new ViewHandler();
            ViewHandler.setIcon(viewHandler, (ImageView) convertView.findViewById(R.id.list_item_icon));
            ViewHandler.setTitle(viewHandler, (TextView) convertView.findViewById(R.id.list_item_title));
            ViewHandler.setContent(viewHandler, (TextView) convertView.findViewById(R.id.list_item_content));
            ViewHandler.setAmount(viewHandler, (TextView) convertView.findViewById(R.id.list_item_amount));
            ViewHandler.setLine(viewHandler, (LinearLayout) convertView.findViewById(R.id.list_item_line));
            convertView.setTag(viewHandler);
        } else {
            viewHandler = (ViewHandler) convertView.getTag();
        }
        ViewHandler.getTitle(viewHandler).setText(this.stats.get(position).getMerchantTypeLabel());
        // The consumption count is the single format argument of the month-list count string
        // resource.
        ViewHandler.getContent(viewHandler).setText(this.context.getResources().getString(R.string.huaweicard_month_list_num, new Object[]{this.stats.get(position).getConsumptionTimes()}));
        // Unlike the rank list, the total amount goes to fenToYuan as it is, with no absolute
        // value taken.
        ViewHandler.getAmount(viewHandler).setText("" + "\u00a5" + HuaweiCardMoneyUtil.getInstance().fenToYuan(this.stats.get(position).getTotalAmount()));
        // The icon is requested from the entry's URL through GlideUtils into the reused ImageView,
        // so each rebind asks for the current entry's image.
        GlideUtils.loadImage(this.context, this.stats.get(position).getIconUrl(), ViewHandler.getIcon(viewHandler));
        // The divider is hidden only on the last row. With four entries, rows 0 to 2 show it and
        // row 3 hides it. Both cases are set because a recycled row keeps its previous visibility.
        if (position == this.stats.size() - 1) {
            ViewHandler.getLine(viewHandler).setVisibility(View.GONE);
        } else {
            ViewHandler.getLine(viewHandler).setVisibility(View.VISIBLE);
        }
        LogHuaweiCard.info(TAG, "getView end", false);
        return convertView;
    }

    /**
     * Caches one row's icon, three texts and divider; each static setter stores the given view and
     * returns it.
     */
    public static class ViewHandler {
        public ImageView icon;
        public TextView title;
        public TextView content;
        public TextView amount;
        public LinearLayout line;

        private ViewHandler() {
        }

        public static ImageView getIcon(ViewHandler viewHandler) {
            return viewHandler.icon;
        }

        public static ImageView setIcon(ViewHandler viewHandler, ImageView imageView) {
            viewHandler.icon = imageView;
            return imageView;
        }

        public static TextView getTitle(ViewHandler viewHandler) {
            return viewHandler.title;
        }

        public static TextView setTitle(ViewHandler viewHandler, TextView textView) {
            viewHandler.title = textView;
            return textView;
        }

        public static TextView getContent(ViewHandler viewHandler) {
            return viewHandler.content;
        }

        public static TextView setContent(ViewHandler viewHandler, TextView textView) {
            viewHandler.content = textView;
            return textView;
        }

        public static TextView getAmount(ViewHandler viewHandler) {
            return viewHandler.amount;
        }

        public static TextView setAmount(ViewHandler viewHandler, TextView textView) {
            viewHandler.amount = textView;
            return textView;
        }

        public static LinearLayout getLine(ViewHandler viewHandler) {
            return viewHandler.line;
        }

        public static LinearLayout setLine(ViewHandler viewHandler, LinearLayout linearLayout) {
            viewHandler.line = linearLayout;
            return linearLayout;
        }
    }
}
