/*
 * Drives the balance, station-status and Nol product widgets of a transport-card screen, all found
 * under one root view. initView must run first to bind every view and register this object as
 * click listener. setCurrentCardItem then sets the isNolCard flag, which most other methods read
 * to choose between the generic bus-card widgets (balanceLayout, status and balance text) and the
 * Nol widgets (balanceDubaiLayout, Nol balance, product rows). A typical sequence is
 * showCardLoading while data is read, then updateCardInfo or setBalanceAndStationDefault, then
 * showBalanceAndStationWidget to swap spinners for text. Nol product details are filled in
 * separately by updateProductStatue.
 */
package com.huawei.wallet.transportationcard.function.base.manage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardStationStatusReader;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.nol.enumerate.EnumNolTicketName;
import com.huawei.wallet.transportationcard.function.nol.model.NolTrafficTicketInfo;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.Locale;

public class HomeLocalCardInfoManage implements View.OnClickListener {
    private static final String TAG = HomeLocalCardInfoManage.class.getSimpleName();
    private Context context;
    private LinearLayout balanceLayout;
    private View busCardStatusProgress;
    private TextView busCardStatusTextView;
    private ImageView statusInfoImageView;
    private View balanceProgress;
    private TextView balanceTextView;
    private TextView balanceTitleTextView;
    private LinearLayout balanceDubaiLayout;
    private View balanceLoadProgress;
    private TextView nolCardBalanceTextView;
    private HwButton topUpButton;
    private View productLoadProgress;
    private TextView productNameTextView;
    private TextView productExpiryTextView;
    private HwButton productBuyButton;
    /**
     * Set only by setCurrentCardItem and false by default, so until that call every branching
     * method takes the generic bus-card path.
     */
    private boolean isNolCard;
    private View rootView;

    public HomeLocalCardInfoManage() {
    }

    /**
     * Must be called before any other method, since every view field and the context are assigned
     * only here. Both buttons start GONE, and no method in this class makes them visible again.
     * updateDarkTheme runs last because it needs context, rootView and balanceTitleTextView
     * already set.
     */
    public void initView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.balanceLayout = (LinearLayout) this.rootView.findViewById(R.id.balanceLL);
        this.busCardStatusProgress = this.rootView.findViewById(R.id.bus_card_status_progress);
        this.busCardStatusTextView = (TextView) this.rootView.findViewById(R.id.bus_card_status);
        this.statusInfoImageView = (ImageView) this.rootView.findViewById(R.id.status_info);
        this.balanceProgress = this.rootView.findViewById(R.id.balanceTv_progress);
        this.balanceTextView = (TextView) this.rootView.findViewById(R.id.balanceTv);
        this.balanceTitleTextView = (TextView) this.rootView.findViewById(R.id.balanceTitleTv);
        this.balanceDubaiLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_balance_dubai);
        this.balanceLoadProgress = this.rootView.findViewById(R.id.pb_balance_load);
        this.nolCardBalanceTextView = (TextView) this.rootView.findViewById(R.id.tv_nol_card_balance);
        this.topUpButton = (HwButton) this.rootView.findViewById(R.id.btn_nol_card_top_up);
        this.topUpButton.setVisibility(View.GONE);
        this.topUpButton.setOnClickListener(this);
        this.productLoadProgress = this.rootView.findViewById(R.id.pb_product_load);
        this.productNameTextView = (TextView) this.rootView.findViewById(R.id.tv_card_product_name);
        this.productNameTextView = (TextView) this.rootView.findViewById(R.id.tv_card_product_name);
        this.productExpiryTextView = (TextView) this.rootView.findViewById(R.id.tv_product_expiry_date);
        this.productBuyButton = (HwButton) this.rootView.findViewById(R.id.btn_card_product_buy);
        this.productBuyButton.setOnClickListener(this);
        this.productBuyButton.setVisibility(View.GONE);
        this.updateDarkTheme();
    }

    /**
     * Greys the station-status title and balance title only when UiUtil.ifHealth3rd() and the
     * dark-theme flag are both true; otherwise the layout's own colours remain.
     */
    private void updateDarkTheme() {
        if (UiUtil.ifHealth3rd() && BaseActionBarUtil.getDarkTheme(this.context)) {
            ((TextView) this.rootView.findViewById(R.id.nfc_bus_card_station_status_title))
                    .setTextColor(Color.GRAY);
            this.balanceTitleTextView.setTextColor(Color.GRAY);
        }
    }

    /**
     * 8 is the value of View.GONE. Any other value, including View.INVISIBLE (4), shows exactly
     * one of the two layouts, chosen by isNolCard. For example, View.VISIBLE on a Nol card leaves
     * balanceLayout GONE and balanceDubaiLayout VISIBLE, so setCurrentCardItem should come first.
     */
    public void setStatusLayoutVisible(int visible) {
        if (8 == visible) {
            this.balanceLayout.setVisibility(View.GONE);
            this.balanceDubaiLayout.setVisibility(View.GONE);
        } else if (this.isNolCard) {
            this.balanceLayout.setVisibility(View.GONE);
            this.balanceDubaiLayout.setVisibility(View.VISIBLE);
        } else {
            this.balanceLayout.setVisibility(View.VISIBLE);
            this.balanceDubaiLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Swaps text for spinners in whichever widget set isNolCard selects. In the Nol branch the
     * product rows are hidden too, and only updateProductStatue shows them again.
     */
    public void showCardLoading() {
        if (this.isNolCard) {
            this.balanceLoadProgress.setVisibility(View.VISIBLE);
            this.productLoadProgress.setVisibility(View.VISIBLE);
            this.nolCardBalanceTextView.setVisibility(View.GONE);
            this.productNameTextView.setVisibility(View.GONE);
            this.productExpiryTextView.setVisibility(View.GONE);
        } else {
            this.busCardStatusProgress.setVisibility(View.VISIBLE);
            this.balanceProgress.setVisibility(View.VISIBLE);
            this.busCardStatusTextView.setVisibility(View.GONE);
            this.statusInfoImageView.setVisibility(View.GONE);
            this.balanceTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Reverses showCardLoading for the balance and station widgets. In the Nol branch
     * productLoadProgress stays visible, because the product rows are finished by
     * updateProductStatue. The station info icon appears only when
     * WalletCardInfoManagerUtil.isChinaService reports true.
     */
    public void showBalanceAndStationWidget() {
        if (this.isNolCard) {
            this.balanceLoadProgress.setVisibility(View.GONE);
            this.statusInfoImageView.setVisibility(View.GONE);
            this.nolCardBalanceTextView.setVisibility(View.VISIBLE);
        } else {
            this.busCardStatusProgress.setVisibility(View.GONE);
            this.balanceProgress.setVisibility(View.GONE);
            this.busCardStatusTextView.setVisibility(View.VISIBLE);
            this.statusInfoImageView.setVisibility(WalletCardInfoManagerUtil.isChinaService(this.context) ?
                    View.VISIBLE : View.GONE);
            this.balanceTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Writes the fallback text into both the bus and the Nol views regardless of isNolCard, so it
     * gives the same result whatever the flag is. Screen readers get the error wording from the
     * content descriptions rather than the visible fallback text.
     */
    public void setBalanceAndStationDefault() {
        this.busCardStatusTextView.setText(this.context.getResources().getString(
                R.string.nfc_bus_card_station_status_not_suppprt_1));
        this.balanceTextView.setText(this.context.getResources().getString(
                R.string.nfc_bus_card_station_status_not_suppprt_1));
        this.nolCardBalanceTextView.setText(this.context.getResources().getString(
                R.string.nfc_bus_card_station_status_not_suppprt_1));
        this.balanceTextView.setContentDescription(
                context.getString(R.string.transportation_query_balance_error));
        this.busCardStatusTextView
                .setContentDescription(context.getString(R.string.nfc_bus_card_station_status_nodate));
        this.nolCardBalanceTextView.setContentDescription(
                context.getString(R.string.transportation_query_balance_error));
    }

    /**
     * info is dereferenced without a check and must not be null. The balance string is taken from
     * info.getBankCardName(). A currency symbol is added only when bean is non-null and not the
     * default currency; otherwise the amount is formatted without a unit.
     */
    public void updateCardInfo(OfflineTrafficCardInfo info, CurrencyBean bean) {
        String formatBalance;
        if (bean != null && !bean.isDefaultCurrency()) {
            formatBalance =
                    TransportMoneyUtil.getInstance().formatCashWithUnit(info.getBankCardName(), bean.getSymbol());
        } else {
            formatBalance =
                    TransportMoneyUtil.getInstance().formatCashWithoutUnit(info.getBankCardName());
        }

        if (this.isNolCard) {
            // A minus sign anywhere in the formatted string marks the balance as negative. For
            // example, "-5.00" turns the text emui_color_8, while "12.50" uses emui_color_primary.
            boolean isNegativeBalance = formatBalance.contains("-");
            int colorId =
                    isNegativeBalance ? R.color.emui_color_8 : R.color.emui_color_primary;
            this.nolCardBalanceTextView.setTextColor(this.context.getResources().getColor(colorId));
            this.nolCardBalanceTextView.setText(formatBalance);
            this.nolCardBalanceTextView.setContentDescription(
                    context.getString(R.string.nfc_bus_card_balance) + formatBalance);
        } else {
            // Reads the station status at index 0 of info.getInOutStationStatus(). A null value, a
            // 0, or a code matching neither IN nor OUT (for which getStationStatusText returns an
            // empty string) falls through to the fallback text. Only that fallback branch sets a
            // content description.
            Integer in = BusCardCommonUtil
                    .getStationStatusByIndex(info.getInOutStationStatus(), 0);
            if (in != null && in != 0 && !this.getStationStatusText(in).isEmpty()) {
                this.busCardStatusTextView.setText(this.getStationStatusText(in));
            } else {
                this.busCardStatusTextView.setText(this.context.getResources().getString(
                        R.string.nfc_bus_card_station_status_not_suppprt_1));
                this.busCardStatusTextView
                        .setContentDescription(context.getString(R.string.nfc_bus_card_station_status_nodate));
            }

            this.balanceTextView.setText(formatBalance);
            this.balanceTextView.setContentDescription(
                    context.getString(R.string.nfc_bus_card_balance) + formatBalance);
        }

    }

    /**
     * When getScreenStatus returns 1, the three rows get a fixed width of the screen width minus
     * 258dp. For example, a 1080px screen at density 3 gives 1080 - 774 = 306px. Otherwise -1
     * (MATCH_PARENT) fills the width. In both cases -2 (WRAP_CONTENT) sets the height and the rows
     * are centred horizontally.
     */
    public void setStatusLayout(Activity activity) {
        if (com.huawei.wallet.customview.util.UiUtil.getScreenStatus(this.context) == 1) {
            int width = ScreenUtil.getScreenWith(activity)
                    - com.huawei.wallet.customview.util.UiUtil.dip2px(activity, 258.0F);
            LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(width, -2);
            layoutParms.gravity = Gravity.CENTER_HORIZONTAL;
            this.balanceLayout.setLayoutParams(layoutParms);
            this.rootView.findViewById(R.id.cardStatusLL).setLayoutParams(layoutParms);
            this.balanceDubaiLayout.setLayoutParams(layoutParms);
        } else {
            LinearLayout.LayoutParams layoutParams = new
                    LinearLayout.LayoutParams(-1, -2);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            this.balanceLayout.setLayoutParams(layoutParams);
            this.rootView.findViewById(R.id.cardStatusLL).setLayoutParams(layoutParams);
            this.balanceDubaiLayout.setLayoutParams(layoutParams);
        }

        // The margin_m padding is applied above and below the two balance layouts only;
        // cardStatusLL keeps its own padding.
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.margin_m);
        this.balanceLayout.setPadding(0, margin, 0, margin);
        this.balanceDubaiLayout.setPadding(0, margin, 0, margin);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Ends the product loading state and shows the name and expiry rows. The buy button text is
     * set whatever the outcome.
     */
    public void updateProductStatue(NolTrafficTicketInfo info, String buyBtnText) {
        this.productLoadProgress.setVisibility(View.GONE);
        this.productNameTextView.setVisibility(View.VISIBLE);
        this.productExpiryTextView.setVisibility(View.VISIBLE);
        this.productBuyButton.setText(buyBtnText);
        // Succeeds only when info is non-null and EnumNolTicketName resolves its product key to a
        // non-empty name. In that case info is stored as the buy button's tag. Otherwise generic
        // product type and description strings are shown and the tag keeps whatever value it had
        // before.
        if (null != info && !TextUtils.isEmpty(
                EnumNolTicketName.getTicketNameByKey(this.context, info.getProductName()))) {
            this.productBuyButton.setTag(info);
            this.productNameTextView.setText(EnumNolTicketName.getTicketNameByKey(this.context, info.getProductName()));
            // Locale.ROOT keeps the formatting of the validity end date independent of the device
            // locale when it is placed into the expiry string resource.
            this.productExpiryTextView.setText(
                    String.format(Locale.ROOT, this.context.getResources().getString(
                            R.string.transportation_nol_card_ticket_expiry_date
                    ),
                            info.getValidityEndDate()));
        } else {
            LogC.i(TAG, " NolTrafficTicketInfo is Null or query " + "NolTrafficTicketInfo has Expect", false);
            this.productNameTextView.setText(context.getResources().getString(R.string.transportation_nol_card_product_type));
            this.productExpiryTextView.setText(
                    context.getResources().getString(R.string.transportation_nol_card_product_des));
        }

    }

    /**
     * Returns the entry or exit label for the IN and OUT codes of CardStationStatusReader. Null
     * and any other code give an empty string, which updateCardInfo treats as "no status".
     */
    private String getStationStatusText(Integer status) {
        String befStr = "";
        if (status != null) {
            if (status.intValue() == CardStationStatusReader.STATION_STATUS_IN.intValue()) {
                befStr =
                        this.context.getResources().getString(R.string.nfc_bus_card_station_status_in_1);
            }

            if (status.intValue() == CardStationStatusReader.STATION_STATUS_OUT.intValue()) {
                befStr =
                        this.context.getResources().getString(R.string.nfc_bus_card_station_status_out_1);
            }
        }

        return befStr;
    }

    /**
     * A null item or an issuer ID that IssuerInfoUtils does not recognise as Nol clears the flag.
     * Call this before the display methods, since their output depends on the flag.
     */
    public void setCurrentCardItem(TrafficCardListItem item) {
        if (item != null && IssuerInfoUtils.isNolCard(this.context, item.getIssuerId())) {
            this.isNolCard = true;
        } else {
            this.isNolCard = false;
        }

    }

    /**
     * Dims the button to 38% opacity and stops it from receiving clicks. A null button, such as
     * one not yet bound by initView, is skipped rather than failing.
     */
    private void disableButton(HwButton btn) {
        if (btn == null) {
            return;
        }

        btn.setAlpha(0.38F);
        btn.setClickable(false);
    }

    /**
     * Applies disableButton to both Nol buttons; neither is re-enabled anywhere in this class.
     */
    public void disableTopUpAndProductBtn() {
        this.disableButton(this.topUpButton);
        this.disableButton(this.productBuyButton);
    }
}
