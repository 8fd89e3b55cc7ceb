/*
 * Shows transport cards that sit on other devices as a RecyclerView list, one item per entry of
 * cardList, each with a management, retry or withdraw button. onBindViewHolder fills each row from
 * its TrafficCardListItem by setting padding, texts and visibilities, then calls bindActions to
 * choose what the buttons do. The rentRecharge field carries one row's state from onBindViewHolder
 * to bindActions, so it only has meaning during a single bind. A button click hands the item to a
 * delete or move operator, or opens the entrust recharge screen. setDevices supplies the device
 * list that the move operator receives.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DeleteCloudCardOperator;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.MoveCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeDetailActivity;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class OtherDeviceCardAdapter extends TrafficCardAdapter {
    /**
     * onBindViewHolder puts this tag on handleBtn for the default management action, and
     * bindActions replaces it with MOVE_CARD_FAILED_TAG when a move has failed.
     */
    public static final String CARD_DETAIL_TAG = "GoToCardDetail";

    public static final String MOVE_CARD_FAILED_TAG = "MoveCardFailed";

    public static final String TAG = "OtherDeviceCardAdapter";

    /**
     * Used for resource colors and to start the entrust recharge screen, alongside the context
     * inherited from the parent adapter.
     */
    public Activity activity;

    /**
     * The list is stored by reference, so whoever changes it must notify the adapter afterwards.
     */
    public List<TrafficCardListItem> cardList;

    /**
     * Passed to MoveCardOperator on a move click. It is null until setDevices is called and
     * non-null after any call to it.
     */
    public List<Device> deviceList;

    /**
     * Cleared at the start of each row's bind and set when that row's rent fee recharge failed,
     * then read by bindActions. All rows share it, so after binding it holds only the last bound
     * row's value.
     */
    public boolean rentRecharge;

    public OtherDeviceCardAdapter(Activity activity, Context context,
        List<TrafficCardListItem> cardList) {
        super(context);
        this.activity = activity;
        this.cardList = cardList;
    }

    // Two-column layout: even positions get right padding, odd positions left padding.
    private void setItemPadding(RecyclerView.ViewHolder viewHolder, int i, int padding) {
        // Example: position 4 gets only right padding and position 5 gets only left padding, so
        // two neighbouring items end up twice the padding apart.
        if (i % 2 == 0) {
            viewHolder.itemView.setPadding(0, 0, padding, 0);
        } else {
            viewHolder.itemView.setPadding(padding, 0, 0, 0);
        }
    }

    private void applyItemPadding(RecyclerView.ViewHolder viewHolder, int i) {
        // The 8dp margin resource converted to pixels. Display mode 1 uses the alternating side
        // padding; every other mode clears the padding, which also resets any padding a recycled
        // view still carries.
        int dimensionPixelOffset =
                this.context.getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp);
        if (UiUtil.getDisplayMode(this.context) == 1) {
            setItemPadding(viewHolder, i, dimensionPixelOffset);
        } else {
            viewHolder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        List<TrafficCardListItem> list = this.cardList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they identify slots rather than cards and change when cards shift
        // in the list.
        return (long) i;
    }

    public final void bindActions(@NonNull ViewHolder viewHolder, TrafficCardListItem trafficCardListItem) {
        // A card with no move config, or whose config does not support moving, always gets
        // secondary-colored tips; the retry state is only reachable when moving is supported.
        if (trafficCardListItem.getMoveCardConfig() == null
                || !trafficCardListItem.getMoveCardConfig().isSupportMove()) {
            viewHolder.transferTips
                    .setTextColor(this.activity.getResources().getColor(R.color.emui_color_text_secondary));
        } else {
            // 50: moving the card failed, offer a retry
            if (trafficCardListItem.getMoveStatus() == 50) {
                // Overrides the management text set in onBindViewHolder, because bindActions runs
                // last in the bind.
                viewHolder.handleBtn.setText(this.context.getString(R.string.retry));
                viewHolder.handleBtn.setTag(MOVE_CARD_FAILED_TAG);
                viewHolder.transferTips
                        .setTextColor(this.activity.getResources().getColor(R.color.emui_functional_red));
            } else {
                viewHolder.transferTips
                        .setTextColor(this.activity.getResources().getColor(R.color.emui_color_text_secondary));
            }
        }
        // The action is fixed here at bind time, not at click time, from the flag onBindViewHolder
        // just set for this same row; the withdraw text replaces both the management and the retry
        // texts.
        if (this.rentRecharge) {
            viewHolder.handleBtn.setText(this.context.getString(R.string.transportation_withdraw_card));
            viewHolder.handleBtn
                    .setOnClickListener(view -> withdrawCard(viewHolder, trafficCardListItem, view));
        } else {
            viewHolder.handleBtn
                    .setOnClickListener(view -> moveCard(viewHolder, trafficCardListItem, view));
        }
        // The entrust listener is attached on every row, although the button is only visible when
        // the rent fee recharge failed.
        viewHolder.rechargeEntrustBtn
                .setOnClickListener(view -> onRechargeEntrustClick(trafficCardListItem, view));
    }

    @HAInstrumented
    public final void withdrawCard(@NonNull ViewHolder viewHolder, TrafficCardListItem trafficCardListItem,
        View view) {
        // Repeated taps within the click util's window are ignored, keyed by the button's view id;
        // the click is still reported to the analytics instrumentation on both paths.
        if (WalletDoubleClickUtil.isRepeatIntClick(viewHolder.handleBtn.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        trafficCardListItem
                .executeOperator(new DeleteCloudCardOperator(this.context, trafficCardListItem));
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void moveCard(@NonNull ViewHolder viewHolder, TrafficCardListItem trafficCardListItem,
        View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(viewHolder.handleBtn.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // deviceList is whatever setDevices last stored, or null if setDevices was never called.
        trafficCardListItem
                .executeOperator(new MoveCardOperator(this.context, trafficCardListItem, this.deviceList));
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onRechargeEntrustClick(TrafficCardListItem trafficCardListItem, View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "isDoubleClicked: true, rechargeEntrustBtn");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Starts EntrustRechargeDetailActivity for a result with request code 110, so the result
        // comes back to the activity's onActivityResult; the card is identified by its logical
        // card number.
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.activity, EntrustRechargeDetailActivity.class);
        safeIntent.putExtra("logicCardNo", trafficCardListItem.getLogicCardNo());
        safeIntent.putExtra("entrustType", "4");
        safeIntent.putExtra("cardType", 3);
        SafeStartTransActivityUtil.safeStartActivityForResult(this.activity, safeIntent, 110);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Padding is applied before the type check, so holders of other types get it too.
        applyItemPadding(viewHolder, i);
        if (viewHolder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) viewHolder;
            // i must be a valid index into cardList, because getItemCount only guards against a
            // null list.
            TrafficCardListItem trafficCardListItem = this.cardList.get(i);
            setCardImage(itemHolder.cardLogo, trafficCardListItem);
            itemHolder.cardName.setText(trafficCardListItem.getCardName());
            if (trafficCardListItem.getCardStatus() == 42) {
                if (WearableDeviceUtil
                        .isWearableDeviceModel(this.context, trafficCardListItem.getDeviceModel())) {
                    itemHolder.transferTips
                            .setText(this.context.getString(R.string.transportation_cannot_delete));
                    itemHolder.handleBtn.setVisibility(View.INVISIBLE);
                }
            } else if (WearableDeviceUtil
                    .isWearableDeviceModel(this.context, trafficCardListItem.getDeviceModel())) {
                if (WearableDeviceUtil.isSpecialIssuerId(trafficCardListItem.getIssuerId())) {
                    itemHolder.transferTips
                            .setText(this.context.getString(R.string.transportation_can_transfer));
                    itemHolder.handleBtn.setVisibility(View.VISIBLE);
                    itemHolder.handleBtn.setText(
                            this.context.getString(R.string.transportation_how_to_transfer));
                } else {
                    itemHolder.transferTips
                            .setText(this.context.getString(R.string.transportation_cannot_delete));
                    itemHolder.handleBtn.setVisibility(View.INVISIBLE);
                }
            }
            // Reset the row to a default state (tips, button and terminal shown, entrust button
            // hidden, flag cleared), because a reused holder may still carry another card's state.
            itemHolder.terminal.setText(trafficCardListItem.getDeviceModel());
            itemHolder.transferTips.setVisibility(View.VISIBLE);
            itemHolder.handleBtn.setVisibility(View.VISIBLE);
            itemHolder.terminal.setVisibility(View.VISIBLE);
            itemHolder.rechargeEntrustBtn.setVisibility(View.GONE);
            this.rentRecharge = false;
            // A wearable that supports cross-device use but has no linked Device gets no terminal
            // line.
            if (WearableDeviceUtil.isWearableDeviceSupportCross(trafficCardListItem.getDeviceType())
                    && trafficCardListItem.getDevice() == null) {
                itemHolder.terminal.setVisibility(View.GONE);
            }
            itemHolder.handleBtn
                    .setText(this.context.getString(R.string.transportation_traffic_service_tab_management));
            itemHolder.handleBtn.setTag(CARD_DETAIL_TAG);
            // An empty or null tips string hides the tips line entirely.
            String tips = CrossBusCardUtil.getTransferTips(this.context, trafficCardListItem, false);
            if (TextUtils.isEmpty(tips)) {
                itemHolder.transferTips.setVisibility(View.GONE);
            } else {
                itemHolder.transferTips.setText(tips);
            }
            // Grayed cards are drawn at 30% opacity; all others are fully opaque.
            itemHolder.itemLayout.setAlpha(CrossBusCardUtil.isCardGrayed(trafficCardListItem) ? 0.3f : 1.0f);
            // A failed rent fee recharge swaps the main button for the entrust recharge button and
            // reuses the terminal line to show the failure message in the theme color.
            if (RentEntrustUtils.isRentFeeRechargeFailed(trafficCardListItem)) {
                this.rentRecharge = true;
                itemHolder.handleBtn.setVisibility(View.GONE);
                itemHolder.rechargeEntrustBtn.setVisibility(View.VISIBLE);
                itemHolder.terminal.setVisibility(View.VISIBLE);
                itemHolder.terminal.setText(
                        this.context.getResources().getString(R.string.transportation_rent_fee_recharge_failed));
                itemHolder.terminal
                        .setTextColor(this.context.getColor(R.color.wallet_revision_theme_color));
            }
            // Must run after rentRecharge has been decided above, since bindActions reads it.
            bindActions(itemHolder, trafficCardListItem);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context)
                .inflate(R.layout.item_home_other_card, viewGroup, false);
        // Applied once to each freshly inflated row, before the holder looks up its views.
        ElderViewAdapter.adaptView(inflate);
        return new ViewHolder(inflate);
    }

    public void setDevices(List<Device> list) {
        // A null argument is stored as an empty list.
        if (list == null) {
            this.deviceList = new ArrayList<>();
        } else {
            this.deviceList = list;
        }
    }

    /**
     * Caches the row's views, looked up once by id when the row is inflated.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public Button handleBtn;

        public RelativeLayout itemLayout;

        public RoundCornersImageView cardLogo;

        public TextView cardName;

        public TextView transferTips;

        public TextView terminal;

        public Button rechargeEntrustBtn;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.itemLayout);
            this.cardLogo = view.findViewById(R.id.cardLogoIv);
            this.cardName = view.findViewById(R.id.cardNameTv);
            this.transferTips = view.findViewById(R.id.transferTipsTv);
            this.terminal = view.findViewById(R.id.terminalTv);
            this.handleBtn = view.findViewById(R.id.handleBtn);
            this.rechargeEntrustBtn = view.findViewById(R.id.rechargeEntrustBtn);
        }
    }
}
