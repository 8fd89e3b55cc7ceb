/*
 * Fills one card row of a transfer-in card list, with bindData as the entry point that drives the
 * rest. It resets the row layout and shows or hides the footline. It loads the card image through
 * setItemImage and loadCardImage, then picks a dark or light background. It sets the title from
 * getCardTitle and lets updateCardStatus fill the description line and the operate button by card
 * type. Across rebinds the row keeps two things: the icon view's tag, which holds the last GIF
 * path it requested so that GIF is not requested again, and a weak reference to a decoded default
 * card bitmap.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.BaseRequestOptions;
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
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;

/**
 * The subviews are looked up once in the constructor, and the bind methods only change their text,
 * visibility and size after that.
 */
public class BindBusCardSwitchTransferInDetailView extends RecyclerView.ViewHolder {
    public static final String logTag = "BindBusCardSwitchTransferInDetailItem";

    public static final String balanceResKey = "swipe_bali_traffic_balance";

    public View rootView;

    public RoundedImageView busCardIcon;

    public TextView busCardType;

    public TextView busCardDescription;

    public TextView busCardStatus;

    public ImageView nextStepIcon;

    public RelativeLayout parentLayout;

    public View infoFootline;

    public LinearLayout tagLayout;

    /**
     * The decoded fallback bitmap is held weakly, so the garbage collector may clear it;
     * loadCardImage decodes it again whenever get() returns null.
     */
    public WeakReference<Bitmap> defaultIconRef;

    public HwButton operateButton;

    public Context context;

    public final TextView busCardSubtitle;

    public BindBusCardSwitchTransferInDetailView(View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.context = itemView.getContext();

        this.busCardIcon = itemView.findViewById(R.id.bus_card_icon);
        this.busCardType = itemView.findViewById(R.id.bus_card_type);
        this.busCardDescription = itemView.findViewById(R.id.bus_card_description);
        this.busCardStatus = itemView.findViewById(R.id.bus_card_status);
        this.busCardSubtitle = itemView.findViewById(R.id.bus_card_subtitle);
        this.tagLayout = itemView.findViewById(R.id.tag_ll);

        this.nextStepIcon = itemView.findViewById(R.id.next_step);
        // INVISIBLE rather than GONE, so the next-step arrow keeps its space in the row layout
        // without being shown.
        this.nextStepIcon.setVisibility(View.INVISIBLE);
        this.infoFootline = itemView.findViewById(R.id.bus_card_info_footline);
        this.infoFootline.setBackgroundColor(itemView.getResources().getColor(R.color.traffic_divider_color));
        this.parentLayout = (RelativeLayout)itemView.findViewById(R.id.rl_parent);
        this.operateButton = itemView.findViewById(R.id.bt_operate);
        // The button starts visible; updateCardStatus hides it for unknown card types and bindData
        // makes it visible again at its end.
        this.operateButton.setVisibility(View.VISIBLE);
        final View layoutItemView = itemView.findViewById(R.id.layoutItemView);
        // Zero padding on every side goes to the safe-side helper for the inner item container.
        UiUtil.setPaddingWithSafeSide(layoutItemView, 0, 0, 0, 0);
    }

    /**
     * GONE takes the view out of layout entirely; bindData uses this for the footline when the
     * caller asks to hide the divider.
     */
    private void setViewHidden(View view, boolean isHidden) {
        if (isHidden) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The currency symbol comes from the issuer's currency bean and the amount from the item's
     * alias; both fill the string resource named by balanceResKey. An empty or blank alias counts
     * as "0" before it is formatted. Without a root view or its context the result is an empty
     * string.
     */
    public final String getBalanceText(TrafficCardListItem item) {
        if (rootView == null || rootView.getContext() == null) {
            return "";
        }
        String spannedString = TransportCommonUtil.getCurrencyBeanByIssuer(rootView.getContext(), item.getIssueId())
                .getCurrencySymbol();
        String balance = item.getAlias();
        balance = StringUtil.isEmpty(balance, true) ? "0" : balance;
        balance = TransportMoneyUtil.getInstance().formatMoney(balance);
        // Right-to-left languages pass the arguments as (amount, symbol) and the rest as (symbol,
        // amount), so the same format string places them in the opposite order.
        if (RtlUtil.isRtlLanguage()) {
            spannedString = rootView.getContext().getString(
                    ResourceUtil.getStringId(rootView.getContext(), balanceResKey),
                    balance, spannedString);
            return spannedString;
        } else {
            spannedString = rootView.getContext().getString(
                    ResourceUtil.getStringId(rootView.getContext(), balanceResKey),
                    spannedString, balance);
            return spannedString;
        }
    }

    /**
     * Looks the button up again from the root view and overwrites the field, so callers get the
     * view that is currently in the layout.
     */
    public HwButton getOperateButton() {
        operateButton = rootView.findViewById(R.id.bt_operate);
        return operateButton;
    }

    /**
     * The subtitle is hidden and the description held to one line before any branch runs, so a
     * rebind does not keep state from another card type. Types 4 and 1 show a transfer-in or
     * entrust label that is enabled only when the card is available. Types 6 and 7 show an always
     * enabled claim label. Any other type makes both the button and the description invisible.
     */
    public final void updateCardStatus(TrafficCardListItem mCardInfo, TextView trafficDes, HwButton operateButton) {
        busCardSubtitle.setVisibility(View.GONE);
        trafficDes.setMaxLines(1);
        int cardType = mCardInfo.getType();
        // Type 4 allows two description lines; when the card is unavailable, its remark is wrapped
        // in a not-supported message.
        if (4 == cardType) {
            trafficDes.setMaxLines(2);
            String desc = mCardInfo.isAvailable() ? mCardInfo.getRemark()
                    : context.getString(R.string.transportation_other_card_not_support_tranfer_device, mCardInfo.getRemark());
            trafficDes.setText(desc);
            trafficDes.setVisibility(View.VISIBLE);
            operateButton.setEnabled(mCardInfo.isAvailable());
            // In types 4 and 1, a contract-locked card gets the entrust label instead of the
            // transfer-in label.
            operateButton.setText(RentEntrustUtils.isContractLocked(mCardInfo)
                    ? R.string.transportation_recharge_entrust : R.string.transportation_transferin_global);
            // A wearable card whose issuer does not support transfer replaces the text set above
            // and disables the button, even when the card is available.
            if (WearableDeviceUtil.isWearableDevice(mCardInfo.getExtraInfo())
                    && !WearableDeviceUtil.isSupportTransfer(context, mCardInfo.getIssueId())) {
                trafficDes.setText(context.getString(R.string.transportation_other_card_not_support_tranfer_out,
                        mCardInfo.getRemark()));
                operateButton.setEnabled(false);
            }
        } else if (1 == cardType) {
            // Type 1 shows the balance from getBalanceText, and reports unavailability in the
            // subtitle, in the secondary colour, instead of in the description.
            String desc = getBalanceText(mCardInfo);
            trafficDes.setText(desc);
            trafficDes.setVisibility(View.VISIBLE);
            if (!mCardInfo.isAvailable()) {
                busCardSubtitle.setTextColor(context.getColor(com.huawei.nfc.R.color.emui_color_secondary));
                busCardSubtitle.setVisibility(View.VISIBLE);
                busCardSubtitle.setText(BaseCommonContext.getInstance()
                        .getString(R.string.transportation_cloud_card_not_support_tranfer_device));
            }
            operateButton.setEnabled(mCardInfo.isAvailable());
            operateButton.setText(RentEntrustUtils.isContractLocked(mCardInfo)
                    ? R.string.transportation_recharge_entrust : R.string.transportation_transferin_global);
        } else if (6 == cardType) {
            operateButton.setText(R.string.transportation_claim_card_global);
            operateButton.setEnabled(true);
            // Without activity info there is no expiry time to show, so the description is hidden
            // and the method returns early; the button label and enabled state are already set.
            if (mCardInfo.getActivityCardInfo() == null) {
                trafficDes.setVisibility(View.GONE);
                return;
            }
            String expireTime = mCardInfo.getActivityCardInfo().getExpireTime();
            trafficDes.setText(expireTime);
            trafficDes.setVisibility(View.VISIBLE);
        } else if (7 == cardType) {
            operateButton.setText(R.string.transportation_claim_card_global);
            operateButton.setEnabled(true);
            if (mCardInfo.getActivityCardInfo() == null) {
                trafficDes.setVisibility(View.GONE);
                return;
            }
            String expireTime = mCardInfo.getActivityCardInfo().getExpireTime();
            trafficDes.setText(expireTime);
            trafficDes.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space of the button and description; bindData makes the button
            // visible again afterwards in any case.
            operateButton.setVisibility(View.INVISIBLE);
            trafficDes.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The title is the multi-language name resolved from the issuer record's name. If resolution
     * returns that name unchanged, or the issuer record or its name is missing, the item's
     * getBackgroundUrl value is returned instead. For example, an issuer name that resolves to
     * itself yields getBackgroundUrl().
     */
    public final String getCardTitle(TrafficCardListItem busCardInfo) {
        IssuerInfoItem item = WalletCardInfoDBManager.getInstance(rootView.getContext())
                .getIssuerInfo(busCardInfo.getIssueId());
        if (item != null && !TextUtils.isEmpty(item.getIssuerName())) {
            String mCardTitle = MultiLangOperate.getInstance(this.itemView.getContext())
                    .resolveMultiLangName(item.getIssuerName());
            if (TextUtils.equals(mCardTitle, item.getIssuerName())) {
                mCardTitle = busCardInfo.getBackgroundUrl();
            }
            return mCardTitle;
        } else {
            return busCardInfo.getBackgroundUrl();
        }
    }

    /**
     * Picks the image source in this order: a local picture file for the product, then the card
     * picture URL from the product database, then the bundled default bitmap. The file lookup
     * pairs the product id with the item's status text, or with its sub-description when the
     * status text is empty. Returns at once when there is no icon view or context.
     */
    public final void loadCardImage(String productId, TrafficCardListItem item) {
        if (busCardIcon == null || context == null) {
            return;
        }
        String subDesc = item.getStatusText();
        if (TextUtils.isEmpty(subDesc)) {
            subDesc = item.getSubDesc();
        }
        String imagePath = CardPicRescManager.getInstance(context).getCardPicPath(productId, subDesc);
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        WalletImageRequest request;
        // The same default drawable serves as placeholder, error and fallback image, so every load
        // shows the default card until it finishes or fails.
        RequestOptions defaultOptions = options.placeholder(R.drawable.bus_card_default)
                .error(R.drawable.bus_card_default)
                .fallback(R.drawable.bus_card_default);
        if (FileUtil.isFileExist(imagePath)) {
            // A path counts as a GIF when it contains ".gif" anywhere.
            if (imagePath.contains(".gif")) {
                // A tag equal to this path means the same GIF was already requested for this view,
                // so the request is skipped rather than restarted.
                if (TextUtils.equals(imagePath, (String) busCardIcon.getTag())) {
                    return;
                }
                TrafficGifLogoProvider provider = Router.getBusCardCoverServer(context)
                        .getTrafficGifLogoProvider(context, productId, subDesc);
                // When a GIF logo provider exists, the image passes through
                // TrafficGifIconTransformation with memory caching allowed; otherwise it loads
                // with the plain default options.
                if (provider != null) {
                    request = new WalletImageRequest(false,
                            logTag + "_setBitMap_bus_card_icon", context, busCardIcon);
                    WalletImageLoader.loadImage(request.setUrl(imagePath)
                            .setRequestOptions(defaultOptions.skipMemoryCache(false)
                                    .transform(new TrafficGifIconTransformation(context, provider))));
                } else {
                    request = new WalletImageRequest(false,
                            logTag + "_setBitMap_bus_card_icon", context, busCardIcon);
                    WalletImageLoader.loadImage(request.setUrl(imagePath).setRequestOptions(defaultOptions));
                }
                // The tag is stored only after a GIF request, and it is what the check above
                // compares against.
                busCardIcon.setTag(imagePath);
            } else {
                // Non-GIF and missing-file paths clear the tag, so that after this view shows
                // another image, a later request for a GIF it showed before is loaded again
                // instead of skipped.
                busCardIcon.setTag(null);
                request = new WalletImageRequest(false,
                        logTag + "_setBitMap_bus_card_icon", context, busCardIcon);
                WalletImageLoader.loadImage(request.setUrl(imagePath).setRequestOptions(defaultOptions));
            }
        } else {
            busCardIcon.setTag(null);
            CardProductInfoItem infoItem = WalletCardInfoDBManager.getInstance(context)
                    .getCardProductInfo(productId);
            if (infoItem != null && infoItem.getCardPicUrl() != null) {
                request = new WalletImageRequest(false,
                        logTag + "_setBitMap_bus_card_icon", context, busCardIcon);
                WalletImageLoader.loadImage(
                        request.setUrl(infoItem.getCardPicUrl()).setRequestOptions(defaultOptions));
            } else {
                // The default is decoded once and then reused for as long as the weak reference
                // still holds it.
                if (defaultIconRef == null || defaultIconRef.get() == null) {
                    LogC.info(logTag, "setBitMap get default icon");
                    try {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.bus_card_default);
                        defaultIconRef = new WeakReference<>(bitmap);
                    } catch (java.lang.OutOfMemoryError e) {
                        LogC.info(logTag, "setBitMap RuntimeException");
                        busCardIcon.setImageResource(R.drawable.bus_card_default);
                        return;
                    }
                }
                busCardIcon.setImageBitmap(defaultIconRef.get());
            }
        }
    }

    /**
     * Nothing happens when the item is null or its issuer id is empty or blank, so the row keeps
     * its previous content. hasSelected and isNeedHideLine choose the background variant, and
     * isNeedHideLine also hides the footline.
     */
    public void bindData(TrafficCardListItem busCardInfo, boolean hasSelected, boolean isNeedHideLine) {
        if (busCardInfo == null || StringUtil.isEmpty(busCardInfo.getIssueId(), true)) {
            return;
        }

        resetItemLayout();

        setViewHidden(infoFootline, isNeedHideLine);
        setItemImage(busCardInfo);
        resetItemLayout();

        if (BaseActionBarUtil.isDarkTheme(rootView.getContext())) {
            TransportUIUtil.setDarkModeItemBackground(parentLayout, hasSelected, isNeedHideLine);
        } else {
            TransportUIUtil.setItemBackground(parentLayout, hasSelected, isNeedHideLine);
        }
        busCardType.setText(getCardTitle(busCardInfo));
        // Status is filled after the title; the status text is then hidden and the button forced
        // visible, which overrides the INVISIBLE set for unknown card types.
        updateCardStatus(busCardInfo, busCardDescription, operateButton);

        busCardStatus.setVisibility(View.GONE);
        operateButton.setVisibility(View.VISIBLE);
    }

    /**
     * resolve the card's product id and load its image
     *
     * @param busCardInfo card info
     */
    public final void setItemImage(TrafficCardListItem busCardInfo) {
        String productId = null;
        productId = busCardInfo.getProductId();
        // The issuer record is consulted only when the item has no product id of its own. If both
        // are empty, the method logs and loads nothing, so the icon keeps whatever it showed
        // before.
        if (TextUtils.isEmpty(productId) && context != null) {
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.
                    getInstance(context).
                    getIssuerInfo(busCardInfo.getIssueId());
            if (issuerInfoItem != null) {
                productId = issuerInfoItem.getProductId();
            }
        }

        if (TextUtils.isEmpty(productId)) {
            LogC.infoWithFlag(logTag, "setItemImage busCardInfo getProductId: null", false);
            return;
        }

        loadCardImage(productId, busCardInfo);
    }

    /**
     * Restores the defaults that binding may change: tags hidden, title up to three lines, and the
     * button wrapping its content with 6 dp side padding and a 192 dp maximum width, converted to
     * pixels for the current density.
     */
    public final void resetItemLayout() {
        tagLayout.setVisibility(View.GONE);
        busCardType.setMaxLines(3);
        operateButton.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = UiUtil.dpToPx(context, 6.0f);
        operateButton.setPadding(padding, 0, padding, 0);
        operateButton.setMaxWidth(UiUtil.dpToPx(context, 192.0f));
    }
}
