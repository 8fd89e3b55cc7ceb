/*
 * Turns a list of product view managers into grid items. It uses a single-product layout when the
 * list holds exactly one entry and the regular layout otherwise. getView inflates a row, fills a
 * ViewHolder from it, and hands both to that item's manager to bind and preload data.
 * refreshProduct swaps in a new list and forces a full relayout only when the layout kind must
 * change or on the first load, then asks every manager to redraw. updateItem rebinds one visible
 * row in place, reusing the holder stored on it.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products.ProductViewManager;

import java.util.List;

public class ProductListAdapter<T extends ProductViewManager> extends BaseAdapter {
    private Context context;

    private List<T> products;

    /**
     * Layout kind chosen by the most recent getView call; needsRelayout compares it with a new
     * list's size to decide whether the grid must be rebuilt.
     */
    private boolean isSoloLayout;

    public ProductListAdapter(Context context, List<T> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public T getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call instead of reusing convertView, so each row always
        // matches the current count; exactly one product selects the solo layout.
        if (getCount() == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_product_solo_layout,
                    parent, false);
            isSoloLayout = true;
            // solo item
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_product_layout,
                    parent, false);
            isSoloLayout = false;
        }

        ViewHolder holder = new ViewHolder();

        // bindViews stores the holder as the view's tag, which updateItem later reads back instead
        // of searching the view again.
        bindViews(convertView, holder);

        ProductViewManager manager = products.get(position);
        boolean isSolo = (products.size() == 1);
        manager.initView(convertView, holder, isSolo);
        manager.preLoadProdData();

        return convertView;
    }

    private void bindViews(View convertView, ViewHolder holder) {
        holder.productTitle = convertView.findViewById(R.id.custom_products_title);
        holder.productSlogan = convertView.findViewById(R.id.custom_products_slogan);
        holder.productIncomeRoot = convertView.findViewById(R.id.custom_products_income_root);
        holder.productIncome = convertView.findViewById(R.id.custom_products_income);
        holder.productIncomeLabel = convertView.findViewById(R.id.custom_products_income_label);
        holder.productCheckBtn = convertView.findViewById(R.id.product_goto_check);
        holder.productSoleIcon = convertView.findViewById(R.id.sole_product_icon);
        convertView.setTag(holder);
    }

    public void refreshProduct(List<T> products, boolean isFirst) {
        this.products = products;

        // When the layout kind is unchanged and isFirst is false, the grid keeps its existing
        // rows, and only the managers' refresh calls below update them.
        if (needsRelayout(products) || isFirst) {
            notifyDataSetChanged();
        }

        for (T product : products) {
            product.refreshViewByCache();
            product.refreshView();
        }
    }

    /**
     * True only when the layout kind must switch: a solo layout with a new list of 3, or a regular
     * layout with a new list of 1. An empty list returns false from either state.
     */
    private boolean needsRelayout(List<T> products) {
        if (isSoloLayout && products.size() > 1) {
            return true;
        } else if (!isSoloLayout && products.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 刷新item
     *
     * @param index    刷新哪个index
     * @param gridView gv
     */
    public void updateItem(int index, GridView gridView) {
        if (gridView != null) {
            int visiblePosition = gridView.getFirstVisiblePosition();
            int lastVisiblePosition = gridView.getLastVisiblePosition();
            // Only rows currently on screen are rebound, and grid children are indexed from the
            // first visible position: with the first visible at 4, index 6 maps to child 2. Unlike
            // getView, preLoadProdData is not called here.
            if (index >= visiblePosition && index <= lastVisiblePosition) {
                View view = gridView.getChildAt(index - visiblePosition);
                ViewHolder holder = (ViewHolder) view.getTag();
                ProductViewManager manager = products.get(index);
                boolean isSolo = (products.size() == 1);
                manager.initView(view, holder, isSolo);
            }
        }
    }

    public static class ViewHolder {
        public TextView productTitle; // 标题（百万借钱）

        public TextView productSlogan; // 口号（您的电子口袋）

        public LinearLayout productIncomeRoot; //收益相关信息的根View

        public TextView productIncome; // 收益（688000）

        public TextView productIncomeLabel; // 累计收益（累计收益）

        public Button productCheckBtn; // 查看按钮

        public ImageView productSoleIcon; // 唯一产品的Logo
    }
}
