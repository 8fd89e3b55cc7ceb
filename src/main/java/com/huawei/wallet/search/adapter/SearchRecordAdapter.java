/*
 * Lists saved search history under a header row that holds a clear button. loadHistory runs from
 * the constructor: it reads the records through SearchUtil, appends an empty placeholder record
 * and reverses the list. Position 0 is then the header and the saved records follow in reverse of
 * their stored order. getItemType marks position 0 as type 1, which onCreateViewHolder inflates as
 * the header; other positions become ItemHolder rows whose taps go to the registered
 * HwSubHeaderItemClickListener. The clear button shows a shared confirmation dialog whose positive
 * button wipes both the stored history and the in-memory list.
 */
package com.huawei.wallet.search.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.search.bean.SearchRecordItem;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.search.utils.SearchUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Collections;

public class SearchRecordAdapter extends HwSubHeader.SubHeaderRecyclerAdapter  {
    public static final String TAG = "Search_SearchRecordAdapter";

    public Context context;

    public String keyword;

    /**
     * Starts empty, but loadHistory replaces it with what SearchUtil.getSearchHistory returns.
     * When the list is non-empty, index 0 holds the placeholder header entry.
     */
    public ArrayList<SearchRecordItem> items = new ArrayList<>();

    public HwSubHeaderItemClickListener itemClickListener;

    /**
     * Null until the first showClearDialog call creates it, then reused by every later call.
     */
    public HwDialogInterface dialog;

    @Override
    public int getItemType(int position) {
        // Position 0 is type 1, the value onCreateViewHolder inflates as the header; every other
        // position is a record row.
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is read even for the header row, where it is the blank placeholder added by
        // loadHistory.
        final SearchRecordItem item = items.get(position);
        if (holder instanceof HeaderHolder) {
            bindClearButton((HeaderHolder) holder);
        }

        if (holder instanceof ItemHolder) {
            bindItem((ItemHolder) holder, item, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.search_record_header, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_record_item, parent, false);
            return new ItemHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // With no saved history the count is 0 and no header shows either, because loadHistory
        // adds the header entry only when records exist.
        return items == null ? 0 : items.size();
    }

    /**
     * The context must already be able to reach storage and resources, because history is loaded
     * right away.
     */
    public SearchRecordAdapter(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;
        loadHistory();
    }

    public void loadHistory() {
        items = SearchUtil.getSearchHistory(context);
        // Empty history returns early, with no placeholder and no refresh, so the adapter stays
        // empty.
        if (items.size() <= 0) {
            return;
        }
        // The blank record appended at the end becomes index 0 after the reverse and fills the
        // header slot. Example: stored [a, b, c] becomes [a, b, c, blank], then [blank, c, b, a],
        // so c is the first record row at position 1.
        items.add(new SearchRecordItem());
        Collections.reverse(items);
        notifyDataSetChanged();
    }

    public void setItemClickListener(HwSubHeaderItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface HwSubHeaderItemClickListener {
        /**
         * 清除记录按钮点击事件回调
         *
         * @param dialog dialog弹窗口
         */
        void onClearClicked(HwDialogInterface dialog);

        /**
         * 记录点击回调
         *
         * @param item 记录项
         * @param postion 记录项目在列表里的位置
         */
        void onItemClicked(SearchRecordItem item, int postion);
    }

    /**
     * Tapping the clear icon reports the click and shows the dialog first. Only after that is the
     * listener called, so it receives the dialog that showClearDialog just set up.
     */
    public final void bindClearButton(HeaderHolder holder) {
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                SearchReportUtils.reportSearchItemClick(context, keyword, "Clear_Button");
                showClearDialog();
                if (itemClickListener != null && dialog != null) {
                    itemClickListener.onClearClicked(dialog);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Sets the record text and a click handler that passes the item and its bind-time position to
     * the listener. The position includes the header row, so the first record is reported as 1.
     */
    public final void bindItem(final ItemHolder holder, final SearchRecordItem item, final int position) {
        holder.getTextView().setText(item.getSearchRecord());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Taps on the same view id within 1500 ms count as repeats. They skip the listener
                // but are still recorded by the instrumentation.
                if (WalletDoubleClickUtil.isRepeatIntClickWithin(v.getId(), 1500L)) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(item, position);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public View getHeaderViewAsPos(int position, Context context) {
        // Inflates a detached header with a null parent, then binds it through onBindViewHolder.
        // That call reads items.get(position) and attaches the clear-button listener, so position
        // must be a valid index in items.
        View view = LayoutInflater.from(context).inflate(R.layout.search_record_header, null, false);
        onBindViewHolder(new HeaderHolder(view), position);
        return view;
    }

    /**
     * One dialog is reused across calls. Creation and button coloring happen only the first time,
     * while the buttons and the message are set again on every call. show is skipped if the dialog
     * is already showing, so repeated taps don't stack dialogs.
     */
    public void showClearDialog() {
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(context);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
        }
        dialog.setPositiveButton(context.getResources().getString(R.string.ac_user_search_clean), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears the stored history and the in-memory list, header entry
                // included, so the count drops to 0. The list is then refreshed and the dialog
                // dismissed.
                SearchReportUtils.reportSearchItemClick(context, keyword, "Dialog_Clear_Button");
                SearchUtil.clearSearchHistory(context);
                items.clear();
                notifyDataSetChanged();
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        dialog.setNegativeButton(context.getResources().getString(R.string.hwpay_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only reports the tap and dismisses the dialog; the history stays
                // unchanged.
                SearchReportUtils.reportSearchItemClick(context, keyword, "Dialog_Cancel_Button");
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        dialog.setMessage(context.getResources().getString(R.string.hw_search_record_clear_global));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public HwTextView iconView;

        private HeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.hwsubheader_title_left);
            iconView = itemView.findViewById(R.id.hwsubheader_icon);
            // Reports the clear icon to accessibility services as a Button, since bindClearButton
            // makes this text view clickable.
            iconView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        private ItemHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_search_record);
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
