/*
 * Binds the header row of the reset results list, showing a success or failure icon with a count
 * taken from HeaderData. updateView reads the count and the success flag, picks the matching icon
 * and plural text, and enlarges the text in large-font mode.
 */
package com.huawei.wallet.transportationcard.reset.viewholder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.reset.data.HeaderData;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.walletmain.R;

/**
 * 文件描述：清卡Result的Header项
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public static final String TAG = HeaderViewHolder.class.getSimpleName();
    /**
     * Application context, used to resolve the plural strings.
     */
    public Context context = BaseCommonContext.getContext();
    public ImageView logoView;
    public TextView textView;

    /**
     * constructor
     *
     * @param itemView simple view
     */
    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        logoView = itemView.findViewById(R.id.header_logo);
        textView = itemView.findViewById(R.id.header_text);
    }


    /**
     * update view data
     *
     * @param headerData header data
     */
    public void updateView(HeaderData headerData) {
        // If either view is missing from the layout, the update is logged and skipped; headerData
        // itself is not checked.
        if (logoView == null || textView == null) {
            LogC.error(TAG, "updateView, param invalid");
            return;
        }

        int count = headerData.getCount();
        if (headerData.isSuccess()) {
            logoView.setImageResource(R.drawable.clone_succ);
            // The count goes in twice: once to pick the plural form and once as the format
            // argument. For example, 1 selects the singular form showing 1, and 3 selects the
            // plural form showing 3.
            textView.setText(context.getResources().getQuantityString(
                    R.plurals.reset_transportation_card_success_header,
                    count, count));
        } else {
            logoView.setImageResource(R.drawable.clone_fail);
            textView.setText(context.getResources().getQuantityString(
                    R.plurals.reset_transportation_card_fail_header,
                    count, count));
        }
        // Large-font mode sets a fixed size of 29 dp converted to pixels; otherwise the layout's
        // size stays.
        if (ElderModeUtil.isLargeFontScale()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UiUtil.convertDpToPx(BaseCommonContext.getContext(), 29.0f));
        }
    }
}
