/*
 * Shows a horizontal row of tabs for supplement cards in a RecyclerView and tracks one selected
 * tab by index. Tapping a tab, or calling selectCard, stores the index, rebinds every tab so only
 * that one gets the selected style, and passes the card's account number to
 * CardTypeSelectListener. The context is held weakly, and binding stops if it has been collected.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CardTypeTabAdapter extends RecyclerView.Adapter<CardTypeTabAdapter.ViewHolder> {
    private WeakReference<Context> contextRef;

    private CardTypeSelectListener selectListener;

    /**
     * Never null after construction, since a null argument is replaced with an empty list; a
     * non-null list is stored by reference.
     */
    private List<SupplementCardInfo> cards;

    /**
     * Starts at 0, so the first card is drawn as selected before any tap.
     */
    private int selectedIndex = 0;

    public CardTypeTabAdapter(List<SupplementCardInfo> cards, Context context, CardTypeSelectListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.selectListener = listener;
        if (cards == null) {
            this.cards = new ArrayList<>();
        } else {
            this.cards = cards;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tab_select, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Context context = contextRef.get();
        SupplementCardInfo card = cards.get(i);
        // A collected context or a null card leaves the recycled view with whatever text, style
        // and listener it had before.
        if (context == null || card == null) {
            return;
        }
        // The "total_card" and "main_card" entries show their name as is, while any other card
        // shows a masked name in the sub-card format.
        if ("total_card".equals(card.getAccountNo()) || "main_card".equals(card.getAccountNo())) {
            viewHolder.tabName.setText(card.getName());
        } else {
            viewHolder.tabName.setText(context.getString(R.string.huaweicard_subcard_with_name,
                HuaweiCardUiUtil.maskName(card.getName())));
        }

        if (i == selectedIndex) {
            viewHolder.tabName.setBackgroundResource(R.drawable.shape_tab_select);
            viewHolder.tabName.setTextColor(context.getResources().getColor(R.color.emui_action_bar_title_text_color));
        } else {
            // Unselected tabs pick their background and text colour by the current theme, dark or
            // light.
            if (BaseActionBarUtil.isDarkTheme(context)) {
                viewHolder.tabName.setBackgroundResource(R.drawable.shape_tab_unselect_dark);
                viewHolder.tabName.setTextColor(context.getResources().getColor(R.color.wallet_text_hint_inverse));
            } else {
                viewHolder.tabName.setBackgroundResource(R.drawable.shape_tab_unselect);
                viewHolder.tabName.setTextColor(context.getResources().getColor(R.color.wallet_appbar_subtitle));
            }
        }

        // The listener captures this bind's index i; notifyDataSetChanged rebinds every tab, so
        // each captured index stays current.
        viewHolder.tabName.setOnClickListener(view -> {
            selectedIndex = i;
            notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onCardSelected(card.getAccountNo());
            }
            // Reports the click to the analytics instrumentation after the selection is handled.
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public void selectCard(int index) {
        // Indexes outside 0 to size-1 are ignored; e.g. with 3 cards, 3 and -1 do nothing.
        if (index < 0 || index > cards.size() - 1) {
            return;
        }
        SupplementCardInfo card = cards.get(index);
        // Without a listener or with a null card the call changes nothing, not even the
        // highlighted tab.
        if (card == null || selectListener == null) {
            return;
        }
        selectedIndex = index;
        notifyDataSetChanged();
        selectListener.onCardSelected(card.getAccountNo());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        HwTextView tabName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tabName = itemView.findViewById(R.id.tab_name);
        }
    }

    public interface CardTypeSelectListener {
        void onCardSelected(String cardType);
    }
}
