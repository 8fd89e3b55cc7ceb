/*
 * Fills one transport card row in a RecyclerView: card icon, card name, a status or balance line
 * and an action button. bind is the entry point. It resets the layout, sets the divider and
 * background from two position flags, loads the icon, then writes the name and the status line.
 * The icon comes from a local picture file when one exists. Otherwise it comes from the product's
 * picture URL, and failing that from a bundled default bitmap. Issuer and product records are read
 * from WalletCardInfoDBManager by issuer id or product id.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.FileUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;

public class BindBusCardSwitchTransferInDetailItem extends RecyclerView.ViewHolder {
    public static final String SWIPE_BALANCE_RESOURCE = "swipe_bali_traffic_balance";
    public static final String TAG = "BindBusCardSwitchTransferInDetailItem";
    public RoundCornersImageView busCardIcon;
    public TextView busCardStatus;
    public TextView busCardType;
    public Context context;
    /**
     * Cached decode of the default card picture. It is weak, so it may be reclaimed; loadCardIcon
     * then decodes it again.
     */
    public WeakReference<Bitmap> defaultIconRef;
    public View footline;
    public ImageView nextStepIcon;
    public HwButton operateButton;
    public RelativeLayout parentLayout;
    public View rootView;
    public TextView tagLineTv;
    public LinearLayout tagLl;

    public BindBusCardSwitchTransferInDetailItem(View view) {
        super(view);
        this.rootView = view;
        this.context = view.getContext();
        this.busCardIcon = (RoundCornersImageView) view.findViewById(R.id.bus_card_icon);
        this.busCardType = (TextView) view.findViewById(R.id.bus_card_type);
        this.tagLineTv = (TextView) view.findViewById(R.id.bus_card_description);
        this.busCardStatus = (TextView) view.findViewById(R.id.bus_card_status);
        this.tagLl = (LinearLayout) view.findViewById(R.id.tag_ll);
        this.nextStepIcon = (ImageView) view.findViewById(R.id.next_step);
        // INVISIBLE keeps the arrow's space in the layout while hiding it.
        this.nextStepIcon.setVisibility(View.INVISIBLE);
        this.footline = view.findViewById(R.id.bus_card_info_footline);
        this.footline.setBackgroundColor(view.getResources().getColor(R.color.traffic_divider_color));
        this.parentLayout = (RelativeLayout) view.findViewById(R.id.rl_parent);
        this.operateButton = (HwButton) view.findViewById(R.id.bt_operate);
        this.operateButton.setVisibility(View.VISIBLE);
        // Clears all margins of the inner item container.
        UiUtil.setMargins(view.findViewById(R.id.layoutItemView), 0, 0, 0, 0);
    }

    /**
     * Returns an empty string when the root view or its context is missing. Otherwise the currency
     * unit is looked up by the item's issuer id. An empty balance is treated as "0", so a missing
     * value is formatted like a zero balance.
     */
    public final String getBalanceText(TrafficCardListItem trafficCardListItem) {
        if (this.rootView == null || this.rootView.getContext() == null) {
            return "";
        }
        String currencyUnit = TransportCommonUtil.getCurrencyBeanByIssuer(this.rootView.getContext(), trafficCardListItem.getIssuerId()).getCurrencyUnit();
        String balance = trafficCardListItem.getBalance();
        if (StringUtil.isEmpty(balance, true)) {
            balance = "0";
        }
        String formattedBalance = TransportMoneyUtil.getInstance().formatMoney(balance);
        // In right-to-left layouts the amount comes before the currency unit
        if (RtlUtil.isRtl()) {
            return this.rootView.getContext().getString(ResourceUtil.getStringId(this.rootView.getContext(), SWIPE_BALANCE_RESOURCE), new Object[]{formattedBalance, currencyUnit});
        }
        // Left-to-right order: the currency unit is the first format argument and the amount the
        // second.
        return this.rootView.getContext().getString(ResourceUtil.getStringId(this.rootView.getContext(), SWIPE_BALANCE_RESOURCE), new Object[]{currencyUnit, formattedBalance});
    }

    /**
     * Chooses the status line and button label by card status code. Codes 4 and 1 label the button
     * as transfer-in; 4 shows the item's status description and 1 shows the formatted balance.
     * Codes 6 and 7 label it as claim and show the activity card's expire time, or hide the line
     * with GONE when there is no activity card info. Any other code sets both views INVISIBLE.
     */
    public final void updateStatusViews(TrafficCardListItem trafficCardListItem, TextView textView, HwButton hwButton) {
        if (4 == trafficCardListItem.getCardStatus()) {
            textView.setText(trafficCardListItem.getStatusDescription());
            textView.setVisibility(View.VISIBLE);
            hwButton.setText(R.string.transportation_transferin_global);
        } else if (1 == trafficCardListItem.getCardStatus()) {
            textView.setText(getBalanceText(trafficCardListItem));
            textView.setVisibility(View.VISIBLE);
            hwButton.setText(R.string.transportation_transferin_global);
        } else if (6 == trafficCardListItem.getCardStatus()) {
            hwButton.setText(R.string.transportation_claim_card_global);
            if (trafficCardListItem.getActivityCardInfo() == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(trafficCardListItem.getActivityCardInfo().getExpireTime());
                textView.setVisibility(View.VISIBLE);
            }
        } else if (7 == trafficCardListItem.getCardStatus()) {
            hwButton.setText(R.string.transportation_claim_card_global);
            if (trafficCardListItem.getActivityCardInfo() == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(trafficCardListItem.getActivityCardInfo().getExpireTime());
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            hwButton.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the issuer name from the card database only when MultiLangOperate translates it into a
     * different string. It falls back to the item's own card name in three cases: the issuer is
     * unknown, its name is empty, or the translation returns the name unchanged.
     */
    public final String resolveCardName(TrafficCardListItem trafficCardListItem) {
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.rootView.getContext()).queryIssuerInfoById(trafficCardListItem.getIssuerId());
        if (issuerInfoItem == null || TextUtils.isEmpty(issuerInfoItem.getIssuerName())) {
            return trafficCardListItem.getCardName();
        }
        String translatedName = MultiLangOperate.getInstance(this.itemView.getContext()).translate(issuerInfoItem.getIssuerName());
        return TextUtils.equals(translatedName, issuerInfoItem.getIssuerName()) ? trafficCardListItem.getCardName() : translatedName;
    }

    /**
     * str is the product id used both for the local picture path and for the product record
     * lookup. Nothing happens without an icon view or context.
     */
    public final void loadCardIcon(String str, TrafficCardListItem trafficCardListItem) {
        String str2;
        if (this.busCardIcon != null && this.context != null) {
            String picName = trafficCardListItem.getPicName();
            // Items without a picture name use their default picture name instead.
            if (TextUtils.isEmpty(picName)) {
                picName = trafficCardListItem.getDefaultPicName();
            }
            str2 = CardPicRescManager.getInstance(this.context).getCardPicPath(str, picName);
            // One default drawable serves as placeholder, error and fallback image for every
            // remote or file load below.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.bus_card_default).error(R.drawable.bus_card_default).fallback(R.drawable.bus_card_default);
            // No local file. Clearing the tag means a later gif path never matches a stale value
            // and is always loaded.
            if (!FileUtil.isFileExists(str2)) {
                this.busCardIcon.setTag(null);
                CardProductInfoItem productInfoItem = WalletCardInfoDBManager.getInstance(this.context).queryCardProductInfoById(str);
                if (productInfoItem == null || productInfoItem.getPictureUrl() == null) {
                    // Decodes the default bitmap only when nothing is cached or the weak reference
                    // was cleared. On OutOfMemoryError it sets the drawable resource directly and
                    // stops.
                    if (this.defaultIconRef == null || this.defaultIconRef.get() == null) {
                        LogC.info(TAG, "setBitMap get default icon");
                        try {
                            this.defaultIconRef = new WeakReference<>(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bus_card_default));
                        } catch (OutOfMemoryError unused) {
                            LogC.info(TAG, "setBitMap RuntimeException");
                            this.busCardIcon.setRoundImageResource(R.drawable.bus_card_default);
                            return;
                        }
                    }
                    this.busCardIcon.setImageBitmap(this.defaultIconRef.get());
                } else {
                    // The product record has a picture URL, so that URL is loaded with the
                    // default-drawable options.
                    WalletImageLoader.load(new WalletImageRequest(false, "BindBusCardSwitchTransferInDetailItem_setBitMap_bus_card_icon", this.context, this.busCardIcon).setUrl(productInfoItem.getPictureUrl()).setOptions(requestOptions));
                }
            } else if (str2.contains(".gif")) {
                // Skip reloading when the same gif is already shown
                if (!TextUtils.equals(str2, (String) this.busCardIcon.getTag())) {
                    // When a gif logo provider exists, the load keeps the memory cache enabled and
                    // adds a TrafficGifIconTransformation built from the provider. Otherwise the
                    // gif file is loaded like any other file.
                    TrafficGifLogoProvider gifLogoProvider = Router.getInstance(this.context).getTrafficGifLogoProvider(this.context, str, picName);
                    if (gifLogoProvider != null) {
                        WalletImageLoader.load(new WalletImageRequest(false, "BindBusCardSwitchTransferInDetailItem_setBitMap_bus_card_icon", this.context, this.busCardIcon).setUrl(str2).setOptions(requestOptions.skipMemoryCache(false).transform(new TrafficGifIconTransformation(this.context, gifLogoProvider))));
                    } else {
                        WalletImageLoader.load(new WalletImageRequest(false, "BindBusCardSwitchTransferInDetailItem_setBitMap_bus_card_icon", this.context, this.busCardIcon).setUrl(str2).setOptions(requestOptions));
                    }
                    // Only gif loads set this tag; the check above compares the next path against
                    // it. Other branches clear the tag.
                    this.busCardIcon.setTag(str2);
                }
            } else {
                // Local non-gif file: the tag is cleared and the file path is loaded.
                this.busCardIcon.setTag(null);
                WalletImageLoader.load(new WalletImageRequest(false, "BindBusCardSwitchTransferInDetailItem_setBitMap_bus_card_icon", this.context, this.busCardIcon).setUrl(str2).setOptions(requestOptions));
            }
        }
    }

    /**
     * Does nothing for a null item or an issuer id that StringUtil treats as empty. z and z2 go to
     * the background helper; z2 also hides the divider when true. resetLayout runs both before and
     * after the icon is loaded. The status column is always hidden, and the button is set visible
     * after the status views are filled.
     */
    public void bind(TrafficCardListItem trafficCardListItem, boolean z, boolean z2) {
        if (trafficCardListItem != null && !StringUtil.isEmpty(trafficCardListItem.getIssuerId(), true)) {
            resetLayout();
            setFootlineVisible(this.footline, z2);
            setItemImage(trafficCardListItem);
            resetLayout();
            // Large screens use a separate background helper that takes the same two flags.
            if (BaseActionBarUtil.isLargeScreen(this.rootView.getContext())) {
                TransportUIUtil.setLargeScreenItemBackground(this.parentLayout, z, z2);
            } else {
                TransportUIUtil.setItemBackground(this.parentLayout, z, z2);
            }
            this.busCardType.setText(resolveCardName(trafficCardListItem));
            updateStatusViews(trafficCardListItem, this.tagLineTv, this.operateButton);
            this.busCardStatus.setVisibility(View.GONE);
            this.operateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True hides the divider with GONE and false shows it. bind passes z2 here.
     */
    public final void setFootlineVisible(View view, boolean z) {
        if (z) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the item's product id, or else the product id of the issuer record. With neither, it
     * logs a warning and returns before any icon load, leaving the icon view as it was.
     */
    public final void setItemImage(TrafficCardListItem trafficCardListItem) {
        String productId = trafficCardListItem.getProductId();
        if (TextUtils.isEmpty(productId) && this.context != null) {
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfoById(trafficCardListItem.getIssuerId());
            if (issuerInfoItem != null) {
                productId = issuerInfoItem.getProductId();
            }
        }
        if (TextUtils.isEmpty(productId)) {
            LogC.warn(TAG, "setItemImage busCardInfo getProductId: null", false);
            return;
        }
        loadCardIcon(productId, trafficCardListItem);
    }

    /**
     * Restores the row's default look: the tag row is hidden and the card name may span up to
     * three lines. The button gets 6dp horizontal padding and a maximum width of 78dp; both are
     * converted to pixels for the current context.
     */
    public final void resetLayout() {
        this.tagLl.setVisibility(View.GONE);
        this.busCardType.setMaxLines(3);
        this.operateButton.setWidth(-2);
        int padding = UiUtil.dipToPx(this.context, 6.0f);
        this.operateButton.setPadding(padding, 0, padding, 0);
        this.operateButton.setMaxWidth(UiUtil.dipToPx(this.context, 78.0f));
    }

    /**
     * Looks the button up again from the root view and replaces the cached field before returning
     * it.
     */
    public HwButton getOperateButton() {
        this.operateButton = (HwButton) this.rootView.findViewById(R.id.bt_operate);
        return this.operateButton;
    }
}
