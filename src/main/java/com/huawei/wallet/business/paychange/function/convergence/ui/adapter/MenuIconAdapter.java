/*
 * Builds the grid of menu functions shown for one bank, then binds names and icons and forwards
 * clicks as FuncItemType values. The constructor filters FUNC_ITEMS, in its fixed order, into
 * visibleItems, which does not change afterwards. SWIPE_CARD and OPEN_LITECARD are always dropped.
 * ZERO_PRODUCT is dropped for "CMBC", and the three product items are dropped for "ICBC" and
 * "CITIC". Example: any other bank id gives seven items. "CMBC" gives six, and "ICBC" gives four.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;

import java.util.ArrayList;
import java.util.List;

public class MenuIconAdapter extends RecyclerView.Adapter<MenuIconAdapter.ViewHolder> {
    /**
     * 菜单功能项类型
     */
    public enum FuncItemType {
        /**
         * Each constant pairs a numeric value with a string and a drawable resource. The values
         * follow declaration order, which is not the display order.
         */
        SWIPE_CARD(0, R.string.wb_passtype_pay, R.drawable.paychange_icon_swipe),
        RECHARGE(1, R.string.huaweipay_comfirm_recharge, R.drawable.paychange_ic_recharge),
        WITH_DRAW(2, R.string.paychange_withdraw_head, R.drawable.paychange_id_withdraw),
        CARD_MANAGER(3, R.string.wb_card_manager_title, R.drawable.paychange_ic_card_manage),
        QUESTION(4, R.string.paychange_convergence_customer_service_consultation, R.drawable.paychange_icon_help),
        FUND_PRODUCT(5, R.string.paychange_finance_fund, R.drawable.ic_fund),
        BORROW_PRODUCT(6, R.string.paychange_loan_borrow_button, R.drawable.ic_borrow),
        ZERO_PRODUCT(7, R.string.paychange_zero_buy, R.drawable.ic_zero_buy),
        OPEN_LITECARD(8, R.string.paychange_convergence_lite, R.drawable.ic_open_lite_card);

        private final int value;
        @StringRes
        private final int name;
        @DrawableRes
        private final int icon;

        FuncItemType(int value, @StringRes int name, @DrawableRes int icon) {
            this.value = value;
            this.name = name;
            this.icon = icon;
        }

        public int getIcon() {
            return icon;
        }

        public int getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Display order comes from this array, so BORROW_PRODUCT appears before FUND_PRODUCT even
     * though its value is higher.
     */
    public static final FuncItemType[] FUNC_ITEMS = {
        FuncItemType.SWIPE_CARD,
        FuncItemType.RECHARGE,
        FuncItemType.WITH_DRAW,
        FuncItemType.CARD_MANAGER,
        FuncItemType.QUESTION,
        FuncItemType.BORROW_PRODUCT,
        FuncItemType.FUND_PRODUCT,
        FuncItemType.ZERO_PRODUCT,
        FuncItemType.OPEN_LITECARD,
    };

    /**
     * Filled only in the constructor, so positions captured at bind time stay valid.
     */
    public final List<FuncItemType> visibleItems = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView iconView;
        public TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.recyclerview_lin);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
        }
    }

    /**
     * item点击监听
     */
    public interface OnItemClickListener {
        /**
         * item点击事件
         *
         * @param view     view
         * @param itemType item类型
         */
        void onItemClick(View view, FuncItemType itemType);
    }

    /**
     * May be null; dispatchItemClick then ignores clicks.
     */
    public final OnItemClickListener itemClickListener;

    /**
     * view运行时构造适配器数据，对于所属不同银行的功能，动态适配数据
     *
     * @param bankname 银行标识
     */
    public MenuIconAdapter(String bankname, OnItemClickListener itemClickListener) {
        // 对于所属不同银行的功能，动态隐藏/显示商品工具
        for (FuncItemType itemType : FUNC_ITEMS) {
            // Any matching rule skips the item, so the order of these checks does not change the
            // result.
            if (itemType == FuncItemType.ZERO_PRODUCT && TextUtils.equals(bankname, "CMBC")) {
                continue;
            }
            if (itemType == FuncItemType.OPEN_LITECARD) {
                continue;
            }
            if (isHiddenForBank(bankname, itemType)) {
                continue;
            }
            if (itemType == FuncItemType.SWIPE_CARD) {
                continue;
            }
            visibleItems.add(itemType);
        }
        this.itemClickListener = itemClickListener;
    }

    public final boolean isHiddenForBank(String bankname, FuncItemType itemType) {
        // True only for the three product items and only for the two listed bank ids; every other
        // combination stays visible.
        return (itemType == FuncItemType.BORROW_PRODUCT
            || itemType == FuncItemType.FUND_PRODUCT
            || itemType == FuncItemType.ZERO_PRODUCT)
                && (TextUtils.equals(bankname, "ICBC")
                    || TextUtils.equals(bankname, "CITIC"));
    }

    @HAInstrumented
    private void handleItemClick(int position, View view) {
        dispatchItemClick(position, view);
        ViewClickInstrumentation.clickOnView(view);
    }

    private void setItemLayout(LinearLayout itemLayout, int position) {
        // Positions outside visibleItems are ignored. Otherwise the item gets match-parent width,
        // wrap-content height and zero padding, replacing whatever the layout file set.
        if (position >= visibleItems.size()) {
            return;
        }
        final int width = LinearLayout.LayoutParams.MATCH_PARENT;
        final int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        final int paddingLeft = 0;
        final int paddingTop = 0;
        final int paddingRight = 0;
        final int paddingBottom = 0;
        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        itemLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.nameView.setText(visibleItems.get(position).getName());
        viewHolder.iconView.setImageResource(visibleItems.get(position).getIcon());
        if (viewHolder.itemLayout != null) {
            setItemLayout(viewHolder.itemLayout, position);
        }
        // The whole item view takes the click, and the captured position is resolved to a
        // FuncItemType in dispatchItemClick.
        viewHolder.itemView.setOnClickListener(v -> handleItemClick(position, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    public final void dispatchItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, visibleItems.get(position));
        }
    }
}
