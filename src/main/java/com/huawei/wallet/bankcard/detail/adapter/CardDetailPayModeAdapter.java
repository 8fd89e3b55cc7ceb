/*
 * Shows a fixed list of payment modes for a bank card. Each row shows the mode's name and icon, a
 * status mark and, for unsupported modes, a corner label. The constructor builds the mode list
 * once. Callers then pass in state through setEntityStatus for each mode id, setCardState and
 * setSelectedMode, and onBindViewHolder combines these three values to choose how each row looks.
 * None of these setters notifies the RecyclerView, so the caller has to start a rebind after
 * changing them. A row whose status is outside 0 to 2 gets only its text and icon set.
 */
package com.huawei.wallet.bankcard.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailablePayChangeCardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CardDetailPayModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ONLINE_PAY_MODE = 1;

    public static final int QR_CODE_PAY_MODE = 2;

    public static final int NFC_PAY_MODE = 3;

    public static final float DISABLED_ALPHA = 0.3f;

    public List<PaymentModeEntity> paymentModes = new ArrayList<>();

    public Context context;

    /**
     * Card state set by the caller: 3 switches rows to the unbinding text, and any value for which
     * AvailablePayChangeCardUtil.isPayChangeCardType returns true switches disabled rows to the
     * activating text.
     */
    public int cardState;

    /**
     * Payment type chosen by the caller. It matters only when cardState is 3: an online row then
     * keeps its normal look if this equals QR_CODE_PAY_MODE.
     */
    public int selectedMode;

    /**
     * Caches the four child views of item_band_detail_pay_mode so binding does not look them up
     * again.
     */
    public static class CardDetailPayModeViewHolder extends RecyclerView.ViewHolder {
        public HwImageView activeIcon;

        public HwImageView icon;

        public TextView cornerMask;

        public TextView titleText;

        public CardDetailPayModeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.payment_mode_text);
            icon = itemView.findViewById(R.id.payment_mode_icon);
            cornerMask = itemView.findViewById(R.id.payment_mode_corner_mask);
            activeIcon = itemView.findViewById(R.id.payment_mode_active_icon);
        }

        public static TextView getTitleText(CardDetailPayModeViewHolder holder) {
            return holder.titleText;
        }

        public static HwImageView getIcon(CardDetailPayModeViewHolder holder) {
            return holder.icon;
        }

        public static HwImageView getActiveIcon(CardDetailPayModeViewHolder holder) {
            return holder.activeIcon;
        }

        public static TextView getCornerMask(CardDetailPayModeViewHolder holder) {
            return holder.cornerMask;
        }
    }

    public CardDetailPayModeAdapter() {
        // Uses the application context for inflating views and loading strings and colours, so the
        // adapter needs no activity.
        context = BaseCommonContext.getAppContext();
        initPaymentModes();
    }

    private void initPaymentModes() {
        // The online and QR code modes are always added, in that order. New entities start with
        // status 0 until setEntityStatus changes them.
        paymentModes.add(new PaymentModeEntity(ONLINE_PAY_MODE, ResourceUtil.getStringByName("subcard_pay_online"), R.drawable.ic_public_online_pay));
        paymentModes.add(new PaymentModeEntity(QR_CODE_PAY_MODE, ResourceUtil.getStringByName("qrcoe_payment"), R.drawable.ic_public_qr_code));
        if (CommonUtil.isDeviceUnsupported()) {
            paymentModes.add(new PaymentModeEntity(NFC_PAY_MODE, context.getString(R.string.bankcard_bind_payment_nfc), R.drawable.nfc_guide_logo));
        }
    }

    public void setCardState(int cardState) {
        this.cardState = cardState;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_band_detail_pay_mode, parent, false);
        return new CardDetailPayModeViewHolder(view);
    }

    /**
     * Replaces the mode name with the unbinding text in the theme colour and hides the status
     * mark.
     */
    public final void showUnbinding(@NonNull CardDetailPayModeViewHolder holder) {
        CardDetailPayModeViewHolder.getTitleText(holder).setText(context.getResources().getString(R.string.bankcard_card_manager_unbinding));
        CardDetailPayModeViewHolder.getTitleText(holder).setTextColor(context.getResources().getColor(R.color.wallet_theme_color));
        CardDetailPayModeViewHolder.getActiveIcon(holder).setVisibility(View.GONE);
    }

    /**
     * Makes the same changes as showUnbinding but uses the activating text.
     */
    public final void showActivating(@NonNull CardDetailPayModeViewHolder holder) {
        CardDetailPayModeViewHolder.getTitleText(holder).setText(context.getResources().getString(R.string.bankcard_bind_payment_nfc_activating));
        CardDetailPayModeViewHolder.getTitleText(holder).setTextColor(context.getResources().getColor(R.color.wallet_theme_color));
        CardDetailPayModeViewHolder.getActiveIcon(holder).setVisibility(View.GONE);
    }

    /**
     * Sets the status on every entity with the given id. An id that is not in the list changes
     * nothing.
     */
    public void setEntityStatus(int type, int status) {
        for (PaymentModeEntity mode : paymentModes) {
            if (PaymentModeEntity.getId(mode) == type) {
                PaymentModeEntity.setStatus(mode, status);
            }
        }
    }

    @Override
    public int getItemCount() {
        return paymentModes == null ? 0 : paymentModes.size();
    }

    public void setSelectedMode(int paymentType) {
        selectedMode = paymentType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder always returning a CardDetailPayModeViewHolder.
        CardDetailPayModeViewHolder viewHolder = (CardDetailPayModeViewHolder) holder;
        PaymentModeEntity item = paymentModes.get(position);
        // Text and icon are reset on every bind. The switch below then sets colours, alphas and
        // visibility on the recycled view.
        CardDetailPayModeViewHolder.getTitleText(viewHolder).setText(PaymentModeEntity.getText(item));
        CardDetailPayModeViewHolder.getIcon(viewHolder).setImageResource(PaymentModeEntity.getIconRes(item));
        // status: 0 not supported, 1 disabled, 2 enabled; card state 3 is unbinding
        switch(PaymentModeEntity.getStatus(item)) {
            case 0:
                CardDetailPayModeViewHolder.getActiveIcon(viewHolder).setVisibility(View.GONE);
                // The corner label is shown only for status 0; cases 1 and 2 hide it.
                CardDetailPayModeViewHolder.getCornerMask(viewHolder).setVisibility(View.VISIBLE);
                CardDetailPayModeViewHolder.getCornerMask(viewHolder).setText(ResourceUtil.getStringByName("transportation_not_support_cover"));
                CardDetailPayModeViewHolder.getTitleText(viewHolder).setTextColor(context.getResources().getColor(R.color.text_color_gray));
                CardDetailPayModeViewHolder.getIcon(viewHolder).setAlpha(DISABLED_ALPHA);
                break;
            case 1:
                // For a disabled row, the activating text takes priority over the unbinding text.
                if (AvailablePayChangeCardUtil.isPayChangeCardType(cardState)) {
                    showActivating(viewHolder);
                } else {
                    // Example with cardState 3: a QR code row shows the unbinding text. An online
                    // row shows it too, unless selectedMode is QR_CODE_PAY_MODE, in which case the
                    // row keeps the normal disabled look.
                    if (cardState == 3 &&
                            (PaymentModeEntity.getId(item) != ONLINE_PAY_MODE || QR_CODE_PAY_MODE != selectedMode)) {
                        showUnbinding(viewHolder);
                    } else {
                        // Disabled look: grey title, faded icon and a faded close mark.
                        CardDetailPayModeViewHolder.getTitleText(viewHolder).setTextColor(context.getResources().getColor(R.color.text_color_gray));
                        CardDetailPayModeViewHolder.getIcon(viewHolder).setAlpha(DISABLED_ALPHA);
                        CardDetailPayModeViewHolder.getActiveIcon(viewHolder).setImageResource(R.drawable.ic_public_close_empty);
                        CardDetailPayModeViewHolder.getActiveIcon(viewHolder).setAlpha(DISABLED_ALPHA);
                        CardDetailPayModeViewHolder.getActiveIcon(viewHolder).setVisibility(View.VISIBLE);
                    }
                }
                CardDetailPayModeViewHolder.getCornerMask(viewHolder).setVisibility(View.GONE);
            break;
            case 2:
                // Full opacity is restored first because the recycled view may come from a faded
                // row.
                CardDetailPayModeViewHolder.getIcon(viewHolder).setAlpha(1f);
                if (cardState == 3
                        && (PaymentModeEntity.getId(item) != ONLINE_PAY_MODE || QR_CODE_PAY_MODE != selectedMode)) {
                    showUnbinding(viewHolder);
                } else {
                    CardDetailPayModeViewHolder.getTitleText(viewHolder).setTextColor(context.getResources().getColor(R.color.emui_color_text_primary));
                    CardDetailPayModeViewHolder.getActiveIcon(viewHolder).setImageResource(R.drawable.ic_public_todo);
                    CardDetailPayModeViewHolder.getActiveIcon(viewHolder).setAlpha(1f);
                    CardDetailPayModeViewHolder.getActiveIcon(viewHolder).setVisibility(View.VISIBLE);
                }
                CardDetailPayModeViewHolder.getCornerMask(viewHolder).setVisibility(View.GONE);
            break;
            default:
                break;
        }
    }

    /**
     * Pairs a mode id with its label and icon; only the status changes after creation.
     */
    public static class PaymentModeEntity {
        public final int id;

        public final String text;

        public final int iconRes;

        /**
         * Defaults to 0, which onBindViewHolder shows as not supported.
         */
        public int status;

        public PaymentModeEntity(int id, String text, int iconRes) {
            this.id = id;
            this.text = text;
            this.iconRes = iconRes;
        }

        public static String getText(PaymentModeEntity entity) {
            return entity.text;
        }

        public static int getIconRes(PaymentModeEntity entity) {
            return entity.iconRes;
        }

        public static int getStatus(PaymentModeEntity entity) {
            return entity.status;
        }

        /**
         * Returns the value it has just assigned.
         */
        public static int setStatus(PaymentModeEntity entity, int status) {
            return entity.status = status;
        }

        public static int getId(PaymentModeEntity entity) {
            return entity.id;
        }
    }
}
