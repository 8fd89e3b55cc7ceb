/*
 * Binds QRResultData rows to a ListView, showing each row's label in a tag TextView and its value
 * in a content TextView. Inflated rows carry a ViewHolder in their tag so recycled views skip the
 * findViewById lookups. The darkTheme flag picks one of two color resources for both texts; phone
 * rows show their spanned text and keep the content color they already had.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;

/**
 * 名片结果数据适配器
 */
public class QRResultCardAdapter extends BaseAdapter {

    /**
     * Context
     */
    public Context context;

    /**
     * scan card data
     */
    public ArrayList<QRResultData> cardItems;

    /**
     * Background color
     * darkTheme == true : Dark theme
     * darkTheme == false : White theme
     */
    public boolean darkTheme;

    /**
     * 构造函数
     */
    public QRResultCardAdapter(Context context, ArrayList<QRResultData> cardItems, boolean darkTheme) {
        this.context = context;
        this.cardItems = cardItems;
        this.darkTheme = darkTheme;
    }

    @Override
    public QRResultData getItem(int position) {
        // Returns null for a missing list or a position outside 0 to size - 1, for example
        // position 3 when there are three rows.
        if (cardItems == null) {
            return null;
        }
        if ((position < 0) || (position > cardItems.size() - 1)) {
            return null;
        }
        return cardItems.get(position);
    }

    @Override
    public int getCount() {
        if (cardItems != null) {
            return cardItems.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 根据黑夜白天背景色显示字体颜色
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (cardItems != null) {
            if (cardItems.size() == 0) {
                return convertView;
            }
            Context colorContext;
            ViewHolder containView;
            // Inflated against parent without attaching, so the layout params come from parent
            // while the ListView adds the view itself.
            if (convertView == null) {

                // 填充条目布局
                convertView = LayoutInflater.from(context).inflate(R.layout.scanqrcode_sdk_contacts_card_item,
                        parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.contentView = ((TextView) convertView.findViewById(R.id.sqrcode_list_item_content));
                viewHolder.tagView = ((TextView) convertView.findViewById(R.id.sqrcode_list_item_tag));
                convertView.setTag(viewHolder);
            }
            // Works for both new and recycled views, since every row this adapter inflates got a
            // ViewHolder tag above.
            containView = (ViewHolder) convertView.getTag();
            QRResultData item = cardItems.get(position);
            int textColor;
            if (darkTheme) {
                colorContext = context;
                textColor = R.color.scanqrcode_txt_color_dark;
            } else {
                colorContext = context;
                textColor = R.color.scanqrcode_sdk_black_100_percent;
            }
            containView.tagView.setTextColor(colorContext.getResources().getColor(textColor));
            containView.tagView.setText(item.getLabel());
            // TYPE_PHONE rows skip setTextColor, so a recycled row keeps whatever content color it
            // had, either the layout default or the theme color from an earlier non-phone row.
            if (item.getType() == 2) {
                containView.contentView.setText(item.getSpannedText());
            } else {
                containView.contentView.setText(item.getText());
                if (darkTheme) {
                    colorContext = context;
                    textColor = R.color.scanqrcode_txt_color_dark;
                } else {
                    colorContext = context;
                    textColor = R.color.scanqrcode_sdk_black_100_percent;
                }
                containView.contentView.setTextColor(colorContext.getResources().getColor(textColor));
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView contentView;

        public TextView tagView;
    }
}
