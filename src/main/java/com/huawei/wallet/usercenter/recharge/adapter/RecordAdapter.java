/*
 * Feeds a RecyclerView with recharge order records, where each record is either a section title or
 * an order row depending on the record's own type, and one hint row follows the records.
 * getItemCount, getItemViewType and onCreateViewHolder agree on the positions: 0 to size-1 map to
 * records and position size maps to the hint. onBindViewHolder fills title and order rows from the
 * same list and styles order rows by background type, status and product type. Row clicks go
 * through onItemClicked to the registered listener.
 */
package com.huawei.wallet.usercenter.recharge.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.platform.RomVersionUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.newmessage.server.bean.CouponOrderBean;
import com.huawei.wallet.newmessage.server.bean.OrderRecordBean;
import com.huawei.wallet.usercenter.recharge.constants.ProductType;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.usercenter.recharge.util.RechargeTimeUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 充值记录列表适配器
 */
public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_TITLE and TYPE_ITEM must equal the values OrderRecordBean.getType returns, because
     * getItemViewType passes that value through unchanged; TYPE_HINT is produced only for the
     * trailing position.
     */
    public static final int TYPE_ITEM = 2;

    public static final int TYPE_HINT = 3;

    public static final String TAG = "RecordAdapter";

    public static final int TYPE_TITLE = 1;

    public Context context;

    /**
     * Held by reference and not copied, so appendRecords adds to the same list the caller passed
     * in, and every position lookup reads it directly.
     */
    public List<OrderRecordBean> orderRecords;

    public OnItemClickListener itemClickListener;

    /**
     * Top paddings in dp, converted with UiUtil.dp2px at bind time: 14 for "first" and "hasOne"
     * rows, 10 for "last" and all other rows.
     */
    public static final int PADDING_TOP_FIRST = 14;

    public static final int PADDING_TOP_DEFAULT = 10;

    public RecordAdapter(Context context, List<OrderRecordBean> orderRecords) {
        this.context = context;

        this.orderRecords = orderRecords;
    }

    /**
     * Appends the new records and marks items changed starting at listSize - 1, with a count equal
     * to the new total item count. listSize comes from the caller and is not read from the list.
     * With listSize 10 the range starts at 9, and with listSize 0 Math.max keeps the start at 0.
     */
    public void appendRecords(List<OrderRecordBean> list, int listSize) {
        this.orderRecords.addAll(list);
        notifyItemRangeChanged(Math.max(listSize - 1, 0), getItemCount());
    }

    @HAInstrumented
    public final void onItemClicked(ItemHolder holder, OrderRecordBean bean, View view) {
        // The listener receives the row's root layout and the record id. Without a listener the
        // click is still reported to analytics.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.rootLayout, bean.getId());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public int getItemCount() {
        // One extra position is added for the hint row, so 5 records give 6 items; a null or empty
        // list gives 0, which also hides the hint.
        return (orderRecords != null && orderRecords.size() > 0) ?
                (orderRecords.size() + 1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (orderRecords.size() > 0) {
            // The position equal to the record count is the trailing hint row, for example
            // position 5 when there are 5 records.
            if (position == orderRecords.size()) {
                return TYPE_HINT;
            }
            return orderRecords.get(position).getType();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // Hint holders match neither branch and need no binding.
        if (holder instanceof TitleHolder) {
            OrderRecordBean cardListItemBean = orderRecords.get(position);
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.titleText.setText(cardListItemBean.getTitle());
        } else if (holder instanceof ItemHolder) {
            OrderRecordBean bean = orderRecords.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.title.setText(TextUtils.isEmpty(bean.getProductDesc()) ? "" : bean.getProductDesc());

            //打折信息
            List<CouponOrderBean> couponOrderRecords = bean.getCouponOrderRecords();
            String status = bean.getStatus();
            // The discount line appears only when the first coupon entry is non-null and the
            // status is "3" or "5". Only that first coupon's amount is shown, formatted into the
            // discount string.
            if (!ListUtils.isEmpty(couponOrderRecords) && couponOrderRecords.get(0) != null &&
                    (TextUtils.equals(status, "3") ||
                            TextUtils.equals(status, "5"))) {
                itemHolder.discountAmountText.setVisibility(View.VISIBLE);
                itemHolder.discountAmountText.setText(String.format(context.getResources().getString(R.string.hw_recharge_record_discount_amount), RechargeCenterDataUtil.formatAmount(couponOrderRecords.get(0).getAmount())));
            } else {
                itemHolder.discountAmountText.setVisibility(View.GONE);
            }

            /* 该类别价格不带单位*/
            if (String.valueOf(ProductType.FORWARD_TRAFFIC.getVal()).equals(bean.getProductType())) {
                // The string form of FORWARD_TRAFFIC's value (3) is compared with the record's
                // product type text; any other value, including null, gets the unit format.
                itemHolder.priceText.setText(bean.getUserSellPrice());
            } else {
                itemHolder.priceText.setText(String.format(context.getResources()
                        .getString(R.string.huaweipay_balance_unit), bean.getUserSellPrice()));
            }
            itemHolder.timeText.setText(RechargeTimeUtil.formatRechargeShowTime(context, bean.getUpdateTime()));

            // 状态15以红色显示
            if ("15".equals(bean.getStatus())) {
                itemHolder.hintText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.emui_functional_red_translucent, null));
            } else {
                itemHolder.hintText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.emui_color_text_secondary, null));
            }
            itemHolder.hintText.setText(RechargeCenterDataUtil.getRechargeStatusText(context, bean.getStatus()));

            // Each branch sets background, divider visibility and top padding together, because
            // recycled holders keep whatever the previous binding set. "first" uses the top
            // background with a divider, "last" the bottom background without one, and "hasOne"
            // the full background without one.
            if ("first".equals(bean.getBgType())) {
                itemHolder.rootLayout.setBackgroundResource(R.drawable.bg_card_subscribe_reminder_window_top);
                itemHolder.divideLine.setVisibility(View.VISIBLE);
                itemHolder.titleLayout.setPadding(UiUtil.dp2px(context, 0), UiUtil.dp2px(context, PADDING_TOP_FIRST), UiUtil.dp2px(context, 0), UiUtil.dp2px(context, 0));
            } else if ("last".equals(bean.getBgType())) {
                itemHolder.rootLayout.setBackgroundResource(R.drawable.bg_card_subscribe_reminder_window_bottom);
                itemHolder.divideLine.setVisibility(View.GONE);
                itemHolder.titleLayout.setPadding(UiUtil.dp2px(context, 0), UiUtil.dp2px(context, PADDING_TOP_DEFAULT), UiUtil.dp2px(context, 0), UiUtil.dp2px(context, 0));
            } else if ("hasOne".equals(bean.getBgType())) {
                itemHolder.rootLayout.setBackgroundResource(R.drawable.bg_card_subscribe_reminder_window);
                itemHolder.divideLine.setVisibility(View.GONE);
                itemHolder.titleLayout.setPadding(UiUtil.dp2px(context, 0), UiUtil.dp2px(context, PADDING_TOP_FIRST), UiUtil.dp2px(context, 0), UiUtil.dp2px(context, 0));
            } else {
                // Any other background type gets a plain color, and the fit color is used only
                // when both the dark-theme check and the ROM-version check hold.
                if (BaseActionBarUtil.isDarkTheme(context) && RomVersionUtil.isLessThanEMUI100()) {
                    itemHolder.rootLayout.setBackgroundResource(R.color.HwAdvancedCardView_color_fit);
                } else {
                    itemHolder.rootLayout.setBackgroundResource(R.color.HwAdvancedCardView_color);
                }
                itemHolder.divideLine.setVisibility(View.VISIBLE);
                itemHolder.titleLayout.setPadding(UiUtil.dp2px(context, 0), UiUtil.dp2px(context, PADDING_TOP_DEFAULT), UiUtil.dp2px(context, 0), UiUtil.dp2px(context, 0));
            }

            // The listener is replaced on every bind so that the lambda captures the record now
            // bound to this holder and not an earlier one.
            itemHolder.rootLayout.setOnClickListener(v -> onItemClicked(itemHolder, bean, v));

            // Only adapter position 1 shows the latest-order reminder. Every other row hides it,
            // which also clears it on recycled holders.
            if (position == 1) {
                itemHolder.latestOrderReminder.setVisibility(View.VISIBLE);
            } else {
                itemHolder.latestOrderReminder.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // View types other than TYPE_TITLE and TYPE_ITEM, including TYPE_HINT and the 0 returned
        // for an empty list, get the hint layout.
        if (viewType == TYPE_TITLE) {
            View v = LayoutInflater.from(context).inflate(R.layout.recharge_record_title, parent, false);
            viewHolder = new TitleHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.recharge_record_item, parent, false);
            viewHolder = new ItemHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.recharge_record_hint, parent, false);
            viewHolder = new HintHolder(v);
        }
        return viewHolder;
    }

    /**
     * set item click listener
     *
     * @param listener item click listening
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * list title view holder
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        public HwTextView titleText;

        public TitleHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.record_title);
        }
    }

    /**
     * list item view holder
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public HwTextView title;

        public HwTextView priceText;

        public HwTextView discountAmountText;

        public HwTextView timeText;

        public HwTextView hintText;

        public ConstraintLayout rootLayout;

        public ConstraintLayout titleLayout;

        public HwImageView arrowImage;

        public View divideLine;

        public HwTextView latestOrderReminder;

        public ItemHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_view);
            titleLayout = itemView.findViewById(R.id.title_layout);
            title = itemView.findViewById(R.id.title);
            discountAmountText = itemView.findViewById(R.id.tv_discount_amount);
            priceText = itemView.findViewById(R.id.num);
            timeText = itemView.findViewById(R.id.time);
            hintText = itemView.findViewById(R.id.hint);
            divideLine = itemView.findViewById(R.id.divideLine);
            arrowImage = itemView.findViewById(R.id.iv_allow_left);
            latestOrderReminder = itemView.findViewById(R.id.tv_latest_order_reminder);
            // The arrow icon is tinted once per holder with the wallet black color from the
            // adapter's context, so an ItemHolder can only be created through an adapter instance.
            Drawable iconArrowRight = ImageUtil.getTintedDrawable(RecordAdapter.this.context, R.drawable.icon_recharge_right_grey, RecordAdapter.this.context.getResources().getColor(R.color.wallet_black));
            arrowImage.setImageDrawable(iconArrowRight);
        }
    }

    /**
     * list hint view holder
     */
    public class HintHolder extends RecyclerView.ViewHolder {
        public HintHolder(@NonNull @NotNull View itemView) {
            super(itemView);
        }
    }

    /**
     * item click listener
     */
    public interface OnItemClickListener {
        /**
         * item click
         *
         * @param view     current view
         * @param recordId record id
         */
        void onItemClick(ConstraintLayout view, long recordId);

    }
}
