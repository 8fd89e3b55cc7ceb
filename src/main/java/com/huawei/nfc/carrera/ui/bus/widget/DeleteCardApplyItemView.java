/*
 * Binds one row of a transport-card deletion list, for either a SupportedTrafficCardListItem
 * (setData) or a SpecialDeleteCardInfo (bindNotSupportedCard). The constructor looks up every
 * child view once, and each bind call then sets the title header, balance, name, icon, contact
 * link and divider. Because RecyclerView reuses holders, each bind sets visibility and margins on
 * both branches rather than only when they change. The card icon comes from a cached bitmap, then
 * a database picture URL loaded through Glide, and the icon's tag is checked before an image is
 * applied so a reused row does not show the wrong picture.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.transportationcard.base.model.SpecialDeleteCardInfo;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.AllNotSupportCardsDialog;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;

public class DeleteCardApplyItemView extends RecyclerView.ViewHolder {
    /**
     * Resource name, not resource id: buildBalanceText resolves it at runtime through
     * ResourceUtil.getStringId and fills the format with two arguments, the issuer name and the
     * balance.
     */
    public static final String BALANCE_FORMAT_KEY = "swipe_bali_traffic_balance";

    public final View cardInfoFootline;

    public final TextView cardBalance;

    public final RoundedImageView cardIcon;

    public final TextView cardName;

    public final TextView contactNumber;

    public final RelativeLayout parentLayout;

    public final View rootView;

    public final ImageView typeIcon;

    public final TextView titleView;

    public final View titleLayout;

    /**
     * All findViewById lookups happen once here, so later binds only touch the cached fields; the
     * divider colour is also fixed here and never changed by a bind.
     */
    public DeleteCardApplyItemView(View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.typeIcon = (ImageView) itemView.findViewById(R.id.type_icon);
        this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
        this.titleLayout = itemView.findViewById(R.id.title_layout);
        this.cardIcon = (RoundedImageView) itemView.findViewById(R.id.bus_card_icon);
        this.cardName = (TextView) itemView.findViewById(R.id.bus_card_name);
        this.cardBalance = (TextView) itemView.findViewById(R.id.bus_card_balance);
        this.contactNumber = (TextView) itemView.findViewById(R.id.bus_card_contact_number);
        this.cardInfoFootline = itemView.findViewById(R.id.bus_card_info_footline);
        this.cardInfoFootline.setBackgroundColor(BaseCommonContext.a().getColor(R.color.traffic_switchcard_divider_color));
        this.parentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_parent);
    }

    public RoundedImageView getCardIcon() {
        return this.cardIcon;
    }

    /**
     * The group id is preferred and the product id is used only when the group id is null or
     * empty; the chosen id is stored as the icon's tag before loading so loadCardImage and the
     * Glide callback can tell which card the view now belongs to.
     */
    private void updateCardImage(SupportedTrafficCardListItem cardListItem) {
        String pp_gid = TextUtils.isEmpty(cardListItem.getProductGroupid()) ? cardListItem.getProductId() : cardListItem.getProductGroupid();
        this.cardIcon.setTag(pp_gid);
        loadCardImage(pp_gid);
    }

    private void loadCardImage(String pp_gid) {
        // Only load when the icon is still bound to this product
        if (this.cardIcon.getTag().equals(pp_gid)) {
            // The bitmap cache lookup comes first; a hit is applied immediately and skips both the
            // database query and the network load.
            Bitmap cardBmp = CardPicRescManager.getInstance(this.cardIcon.getContext()).getCardBitmap(pp_gid, "BusCardSwitch");
            if (cardBmp != null) {
                this.cardIcon.setImageBitmap(new WeakReference<>(cardBmp).get());
                return;
            }
            CardProductInfoItem productInfoItem = WalletCardInfoDBManager.getInstance(this.cardIcon.getContext()).queryCardProductInfo(pp_gid);
            // With no product record or no picture URL, the icon is filled synchronously from the
            // picture manager and Glide is never started.
            if (productInfoItem == null || productInfoItem.getPictureUrl() == null) {
                this.cardIcon.setImageBitmap(CardPicRescManager.getInstance(this.cardIcon.getContext()).s(pp_gid, 2, "BusCardSwitch"));
                return;
            }
            // Corners are rounded by 8 dp converted to pixels for the current screen density.
            RoundedCorners roundedCorners = new RoundedCorners(UiUtil.dpToPx(this.cardIcon.getContext(), 8.0f));
            // The tag moves from the product id to the picture URL, and the callback below
            // compares against this URL.
            this.cardIcon.setTag(productInfoItem.getPictureUrl());
            Glide.with(this.cardIcon.getContext()).asBitmap().load(Uri.parse(productInfoItem.getPictureUrl()))
                    .placeholder(R.drawable.bus_card_default).fallback(R.drawable.bus_card_default)
                    .apply(RequestOptions.bitmapTransform(roundedCorners).error(R.drawable.bus_card_default))
                    .error(R.drawable.bus_card_default)
                    .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // If the holder was rebound while the download ran, its tag now differs from
                    // this URL and the bitmap is dropped instead of overwriting the newer card's
                    // icon.
                    if (DeleteCardApplyItemView.this.getCardIcon().getTag().equals(productInfoItem.getPictureUrl())) {
                        DeleteCardApplyItemView.this.getCardIcon().setImageBitmap(resource);
                    }
                }
            });
        }
    }

    /**
     * Returns an empty string when the holder has no root view or context. Otherwise it builds the
     * line from the issuer name and the balance passed through fenToYuan.
     */
    private String buildBalanceText(SupportedTrafficCardListItem cardListItem) {
        View view = this.rootView;
        if (view == null || view.getContext() == null) {
            return "";
        }
        String issuerAlias = TransportationCardManager.getInstance().getIssuerName(this.rootView.getContext(), cardListItem.getIssuerId());
        String balance = cardListItem.getBalance();
        // A null or blank balance becomes "0", so the conversion and the format always receive a
        // number string rather than an empty value.
        if (StringUtil.isEmpty(balance, true)) {
            balance = "0";
        }
        String balanceText = TransportMoneyUtil.getInstance().fenToYuan(balance);
        // In right-to-left languages the two format arguments are swapped, balance first and
        // issuer second; otherwise the order is issuer, then balance.
        if (RtlUtil.isRtlLanguage()) {
            return this.rootView.getContext().getString(
                    ResourceUtil.getStringId(this.rootView.getContext(), BALANCE_FORMAT_KEY),
                    balanceText, issuerAlias);
        }
        return this.rootView.getContext().getString(
                ResourceUtil.getStringId(this.rootView.getContext(), BALANCE_FORMAT_KEY), issuerAlias,
                balanceText);
    }

    /**
     * Binds a row for a card outside the supported list. The title header is always hidden here,
     * and the name and icon are set only when the issuer cache has an entry for the card's issuer
     * id.
     */
    public void bindNotSupportedCard(Context context, SpecialDeleteCardInfo info,
                                     boolean isLast) {
        this.titleLayout.setVisibility(View.GONE);
        // The divider is hidden under the last row, the same rule as in setData.
        setViewHidden(this.cardInfoFootline, isLast);
        this.cardBalance.setText(AllNotSupportCardsDialog.buildBalanceText(info.getIssuerId(),
                info.getBalance()));
        if (TextUtils.isEmpty(info.getContactNumber())) {
            this.contactNumber.setVisibility(View.GONE);
        } else {
            // The service label is formatted with an empty argument, then a space and the number
            // are appended; setTelLinkText receives the number separately so it can mark it as a
            // link.
            String contactNum = ResourceUtil.getFormattedStringById(R.string.transportation_add_buscard_activity_contact_customer_service, "") + " " + info.getContactNumber();
            AlignedTextUtils.setTelLinkText(context, this.contactNumber, contactNum, info.getContactNumber());
            this.contactNumber.setVisibility(View.VISIBLE);
        }
        IssuerInfoItem issuerItem =
                Router.getCardAndIssuerInfoCache(this.itemView.getContext()).getIssuerInfo(info.getIssuerId());
        if (issuerItem != null) {
            this.cardName.setText(issuerItem.getName());
            String bgUrl = CardPicRescManager.getInstance(context)
                    .getCardPicPath(issuerItem.getAppletAid(), info.getCardNumber());
            WalletImageLoader.loadImage(new WalletImageRequest(true, "loadNotSupportCardItem",
                    this.itemView.getContext(), this.cardIcon).setUrl(bgUrl));
        }
    }

    /**
     * Both branches set visibility explicitly so a reused row that was hidden becomes visible
     * again.
     */
    private void setViewHidden(View view, boolean hidden) {
        if (hidden) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The contact line appears only for card types 2, 3 and 6 that have a non-empty contact
     * number. For example, a type 4 card, or a type 3 card with an empty number, hides the line
     * and returns early.
     */
    public final void bindContactNumber(SupportedTrafficCardListItem cardListItem, Activity activity) {
        if (!((cardListItem.getType() == 3 || cardListItem.getType() == 6)
                || cardListItem.getType() == 2)
                || TextUtils.isEmpty(cardListItem.getContactNumber())) {
            this.contactNumber.setVisibility(View.GONE);
            return;
        }
        this.contactNumber.setVisibility(View.VISIBLE);
        String contactInfo = activity.getString(R.string.transportation_add_buscard_activity_contact_customer_service);
        SpannableString spanInfo = AlignedTextUtils.createTelLink(activity,
                new StringBuilder(contactInfo).append(" ").append(cardListItem.getContactNumber()).toString(),
                cardListItem.getContactNumber());
        // Without LinkMovementMethod the link span in the TextView would not respond to taps.
        this.contactNumber.setMovementMethod(LinkMovementMethod.getInstance());
        this.contactNumber.setText(spanInfo);
    }

    /**
     * Returns after logging if either argument is null, leaving the row's previous contents in
     * place. The first and last flags control the top margin, the divider and the background, and
     * the type controls the title header.
     */
    public void setData(SupportedTrafficCardListItem cardListItem, boolean isFirstDeleteCard,
                        boolean isLastDeleteCard, Activity activity) {
        if (cardListItem == null || activity == null) {
            LogC.e("DeleteCardApplyItemView", "setData cardListItem or activity == null");
            return;
        }
        // Types 2 and 6 show the failure icon with different tips, type 4 shows the success icon,
        // and every other type hides the header.
        if (cardListItem.getType() == 2) {
            this.typeIcon.setImageResource(R.drawable.icon_digitalize_fail);
            this.titleView.setText(R.string.transportation_device_broken_delete_card_notsupport_tips);
            this.titleLayout.setVisibility(View.VISIBLE);
        } else if (cardListItem.getType() == 4) {
            this.typeIcon.setImageResource(R.drawable.icon_digitalize_success);
            this.titleView.setText(R.string.transportation_device_broken_delete_card_support_tips);
            this.titleLayout.setVisibility(View.VISIBLE);
        } else if (cardListItem.getType() == 6) {
            this.typeIcon.setImageResource(R.drawable.icon_digitalize_fail);
            this.titleView.setText(R.string.transportation_device_broken_notsupport_delete_card_tips);
            this.titleLayout.setVisibility(View.VISIBLE);
        } else {
            this.titleLayout.setVisibility(View.GONE);
        }
        // The 12 dp top margin goes only on the first deletable card; the else branch resets it to
        // 0 because a reused holder may still carry it. This assumes the root view's layout params
        // are RecyclerView.LayoutParams.
        if (isFirstDeleteCard) {
            ((RecyclerView.LayoutParams) this.rootView.getLayoutParams()).topMargin =
                    UiUtil.dpToPx(this.rootView.getContext(), 12.0f);
        } else {
            ((RecyclerView.LayoutParams) this.rootView.getLayoutParams()).topMargin = 0;
        }
        this.cardBalance.setText(buildBalanceText(cardListItem));
        this.cardName.setText(MultiLangOperate.getInstance(this.itemView.getContext()).getCardDisplayName(cardListItem));
        updateCardImage(cardListItem);
        bindContactNumber(cardListItem, activity);
        setViewHidden(this.cardInfoFootline, isLastDeleteCard);
        // The background helper is chosen by the current theme, and both helpers receive the same
        // first and last flags.
        if (BaseActionBarUtil.isDarkTheme(this.itemView.getContext())) {
            TransportUIUtil.setSelectItemClickDarkBackground(this.parentLayout, isFirstDeleteCard, isLastDeleteCard);
        } else {
            TransportUIUtil.setSelectItemClickBackground(this.parentLayout, isFirstDeleteCard, isLastDeleteCard);
        }
    }
}
