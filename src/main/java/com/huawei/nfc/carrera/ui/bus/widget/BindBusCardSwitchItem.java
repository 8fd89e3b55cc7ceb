/*
 * Builds one row of a list of supported transit cards from a SupportedTrafficCardListItem: type 0
 * inflates a card row (icon, title, description, status, up to two tags, divider and next-step
 * arrow), and type 1 inflates a category header with only a text label. Title and description
 * prefer the multi-language lookup and fall back to the item's plain fields when no translation
 * exists. The card icon comes from a default card face, a local icon or a Glide download. Its
 * measured size is stored once per card face type in a shared LRU cache after the first layout.
 * setData rebinds an existing card row so it can be reused, and relies on the views the type 0
 * constructor looked up.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.health.HealthPackageUtil;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;

import java.lang.ref.WeakReference;

/**
 * A LinearLayout that inflates its own content in the constructor. Which child views exist depends
 * on the item type given at construction.
 */
public class BindBusCardSwitchItem extends LinearLayout {
    /**
     * Key for both the shared size cache and the card face lookup. It is fixed at construction, so
     * later setData calls load images with the same face type.
     */
    private String cardFaceType;
    private RoundCornersImageView cardIcon;
    private TextView cardTypeText;
    private TextView categoryText;
    private Context context;
    private TextView descriptionText;
    private TextView firstTagText;
    private View footLine;
    private ImageView nextStepIcon;
    private TextView secondTagText;
    private TextView statusText;

    /**
     * i is the row position and only matters for a type 1 header at position 0; z hides the
     * divider; str is the card face type. Any type other than 0 or 1 inflates nothing and leaves
     * every view field null.
     */
    public BindBusCardSwitchItem(Context context, SupportedTrafficCardListItem supportedTrafficCardListItem,
                                 ViewGroup viewGroup, int i, boolean z, String str) {
        super(context);
        this.context = context;
        this.cardFaceType = str;
        if (supportedTrafficCardListItem.getType() == 0) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.nfc_bind_bus_card_switch_item, this, true);
            this.cardIcon = (RoundCornersImageView) inflate.findViewById(R.id.bus_card_icon);
            // Runs before the other views are looked up because it only needs cardIcon; the image
            // itself may load later, after the first layout.
            setupCardIcon(supportedTrafficCardListItem, str);
            this.cardTypeText = (TextView) inflate.findViewById(R.id.bus_card_type);
            this.descriptionText = (TextView) inflate.findViewById(R.id.bus_card_description);
            this.statusText = (TextView) inflate.findViewById(R.id.bus_card_status);
            this.firstTagText = (TextView) inflate.findViewById(R.id.bus_card_tag_1);
            this.secondTagText = (TextView) inflate.findViewById(R.id.bus_card_tag_2);
            this.nextStepIcon = (ImageView) inflate.findViewById(R.id.next_step);
            this.footLine = inflate.findViewById(R.id.bus_card_info_footline);
            this.footLine.setBackgroundColor(this.context.getResources().getColor(
                com.huawei.wallet.transportationcard.R.color.traffic_divider_color));
            // z true removes the divider with GONE, so it takes no space.
            setViewHidden(this.footLine, z);
            this.cardTypeText.setText(getCardTitle(supportedTrafficCardListItem));
            String cardDescription = getCardDescription(supportedTrafficCardListItem);
            if (TextUtils.isEmpty(cardDescription)) {
                this.descriptionText.setVisibility(View.GONE);
            } else {
                this.descriptionText.setText(cardDescription);
                this.descriptionText.setVisibility(View.VISIBLE);
            }
            this.statusText.setText(getStatusText(supportedTrafficCardListItem));
            // In the third-party Health dark theme, -1 is opaque white. invalidate() forces a
            // redraw with the new colors.
            if (UiUtil.ifHealth3rd() && BaseActionBarUtil.getDarkTheme(getContext())) {
                this.descriptionText.setTextColor(-1);
                this.statusText.setTextColor(-1);
                invalidate();
            }
            bindSubCardTags(supportedTrafficCardListItem);
            // INVISIBLE rather than GONE keeps the arrow's space, so rows stay aligned whether or
            // not the arrow shows.
            if (supportedTrafficCardListItem.getIssueEntranceState() == 1) {
                this.nextStepIcon.setVisibility(View.INVISIBLE);
            } else {
                this.nextStepIcon.setVisibility(View.VISIBLE);
            }
            com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(inflate.findViewById(R.id.layoutItemView),
                0, 0, 0, 0);
        }
        // A separate check rather than an else, but an item has only one type, so at most one
        // layout is inflated.
        if (supportedTrafficCardListItem.getType() == 1) {
            View inflate2 = LayoutInflater.from(this.context).inflate(
                com.huawei.wallet.transportationcard.R.layout.nfc_bind_bus_card_category, this, true);
            this.categoryText = (TextView) inflate2.findViewById(com.huawei.wallet.transportationcard.R.id.category);
            this.categoryText.setText(supportedTrafficCardListItem.getCardName());
            if (UiUtil.ifHealth3rd() && BaseActionBarUtil.getDarkTheme(context)) {
                // -7829368 is 0xFF888888, the value of Color.GRAY.
                this.categoryText.setTextColor(-7829368);
            }
            // For the first header, the top category view is hidden and its height is added to the
            // label's top margin, so the spacing stays the same. Example: topMargin 8 and view
            // height 16 give a new topMargin of 24. The params object is changed in place and
            // takes effect at the next layout.
            if (i == 0) {
                View findViewById = inflate2.findViewById(com.huawei.wallet.transportationcard.R.id.categoryview);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TextView) inflate2.findViewById(
                    com.huawei.wallet.transportationcard.R.id.category)).getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) findViewById.getLayoutParams();
                int i2 = layoutParams.topMargin + layoutParams2.height;
                layoutParams.setMargins(layoutParams.leftMargin, i2, layoutParams.rightMargin, layoutParams.bottomMargin);
                findViewById.setVisibility(View.GONE);
            }
            com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(
                inflate2.findViewById(com.huawei.wallet.transportationcard.R.id.category), 0, 0, 0, 0);
        }
    }

    /**
     * A null list and an empty list both count as having no tags.
     */
    private boolean hasSubCardTags(SupportedTrafficCardListItem supportedTrafficCardListItem) {
        return supportedTrafficCardListItem.getSubCardTagList() != null &&
            supportedTrafficCardListItem.getSubCardTagList().size() > 0;
    }

    private void setViewHidden(View view, boolean z) {
        if (z) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If no size is cached for this face type yet, loading waits for the first global layout so
     * the icon's measured width and height can be stored first. The listener removes itself, so it
     * runs once. In both paths a non-empty product group id is used in preference to the product
     * id.
     */
    private void setupCardIcon(final SupportedTrafficCardListItem supportedTrafficCardListItem, String str) {
        if (TextUtils.isEmpty(BitmapLruCacheForLocal.getInstance().getWidthAndHeightFormBitmapType(str))) {
            this.cardIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    BindBusCardSwitchItem.this.cardIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    BitmapLruCacheForLocal.getInstance().putWidthAndHeightToBitmapType(
                        BindBusCardSwitchItem.this.cardFaceType,
                        BindBusCardSwitchItem.this.cardIcon.getMeasuredWidth(),
                        BindBusCardSwitchItem.this.cardIcon.getMeasuredHeight());
                    if (TextUtils.isEmpty(supportedTrafficCardListItem.getProductGroupid())) {
                        BindBusCardSwitchItem bindBusCardSwitchItem = BindBusCardSwitchItem.this;
                        bindBusCardSwitchItem.loadCardImage(bindBusCardSwitchItem.cardIcon,
                            supportedTrafficCardListItem.getProductId(), BindBusCardSwitchItem.this.cardFaceType);
                        return;
                    }
                    BindBusCardSwitchItem bindBusCardSwitchItem2 = BindBusCardSwitchItem.this;
                    bindBusCardSwitchItem2.loadCardImage(bindBusCardSwitchItem2.cardIcon,
                        supportedTrafficCardListItem.getProductGroupid(), BindBusCardSwitchItem.this.cardFaceType);
                }
            });
        } else if (TextUtils.isEmpty(supportedTrafficCardListItem.getProductGroupid())) {
            loadCardImage(this.cardIcon, supportedTrafficCardListItem.getProductId(), this.cardFaceType);
        } else {
            loadCardImage(this.cardIcon, supportedTrafficCardListItem.getProductGroupid(), this.cardFaceType);
        }
    }

    /**
     * Falls back to the sub card description when there is no multi-language key, or when the
     * lookup returns the key itself, which is treated as no translation. Example: key "desc_x"
     * returned unchanged yields getSubCardDescription().
     */
    private String getCardDescription(SupportedTrafficCardListItem supportedTrafficCardListItem) {
        if (TextUtils.isEmpty(supportedTrafficCardListItem.getMultilangCardDesc())) {
            return supportedTrafficCardListItem.getSubCardDescription();
        }
        String content = MultiLangOperate.getInstance(this.context).getContent(
            supportedTrafficCardListItem.getMultilangCardDesc());
        if (TextUtils.equals(content, supportedTrafficCardListItem.getMultilangCardDesc())) {
            return supportedTrafficCardListItem.getSubCardDescription();
        }
        return content;
    }

    /**
     * Same fallback rule as getCardDescription, falling back to the plain card name.
     */
    private String getCardTitle(SupportedTrafficCardListItem supportedTrafficCardListItem) {
        if (TextUtils.isEmpty(supportedTrafficCardListItem.getMultilangCardName())) {
            return supportedTrafficCardListItem.getCardName();
        }
        String content = MultiLangOperate.getInstance(this.context).getContent(supportedTrafficCardListItem.getMultilangCardName());
        if (TextUtils.equals(content, supportedTrafficCardListItem.getMultilangCardName())) {
            return supportedTrafficCardListItem.getCardName();
        }
        return content;
    }

    /**
     * Checks run in order, so every status match wins over the offline state: an item with status
     * 2 and issue entrance state 1 shows "added", not "offline". Returns an empty string when
     * nothing matches. The expire string is formatted with an empty argument.
     */
    private String getStatusText(SupportedTrafficCardListItem supportedTrafficCardListItem) {
        int status = supportedTrafficCardListItem.getStatus();
        if (status == 2) {
            return this.context.getString(R.string.nfc_bind_bus_card_status_added);
        }
        if (status == 101) {
            return this.context.getString(
                com.huawei.wallet.transportationcard.R.string.transportation_time_ticket_expire, "");
        }
        if (status == 11 || status == 12 || status == 13) {
            return this.context.getString(R.string.nfc_bind_bus_card_status_continue);
        }
        if (status == 15 || status == 16 || status == 22) {
            return this.context.getString(R.string.nfc_transfer_out_failed_retry_btn);
        }
        if (isProcessingStatus(status)) {
            return this.context.getString(R.string.nfc_transfer_in_failed_retry_btn);
        }
        if (status == 115 || status == 122) {
            return this.context.getString(
                com.huawei.wallet.transportationcard.R.string.transportation_continue_upgrade);
        }
        if (supportedTrafficCardListItem.getIssueEntranceState() == 1) {
            return this.context.getString(com.huawei.wallet.transportationcard.R.string.transportation_offline);
        }
        return "";
    }

    /**
     * Statuses 14, 17, 18, 19 and 30 map to the transfer-in retry text in getStatusText.
     */
    private boolean isProcessingStatus(int status) {
        if (status == 17) {
            return true;
        }
        if (status == 18) {
            return true;
        }
        if (status == 14) {
            return true;
        }
        if (status == 19) {
            return true;
        }
        return status == 30;
    }

    /**
     * Order of sources: the default card face bitmap if one exists; otherwise, inside the Health
     * package, always the local icon at size type 2; otherwise a Glide download of the database
     * picture URL with 2dp rounded corners and the default drawable as placeholder and error
     * image; otherwise the local icon. str is a product or product group id, and str2 is the face
     * type.
     */
    private void loadCardImage(ImageView imageView, String str, String str2) {
        Bitmap defaultCardFace = CardPicRescManager.getInstance(this.context).getDefaultCardFace(str, str2);
        if (defaultCardFace != null) {
            imageView.setImageBitmap((Bitmap) new WeakReference(defaultCardFace).get());
            return;
        }
        // The database lookup runs before the Health package check, so it happens even when its
        // result is not used.
        CardProductInfoItem queryCardProductInfoById = WalletCardInfoDBManager.getInstance(this.context).queryCardProductInfoById(str);
        if (HealthPackageUtil.isHealthPackage()) {
            imageView.setImageBitmap(CardPicRescManager.getInstance(this.context).getCardIcon(str, 2, str2));
        } else if (queryCardProductInfoById == null || queryCardProductInfoById.getPictureUrl() == null) {
            imageView.setImageBitmap(CardPicRescManager.getInstance(this.context).getCardIcon(str, 2, str2));
        } else {
            RoundedCorners roundedCorners = new RoundedCorners(UiUtil.dip2px(this.context, 2.0f));
            ((RequestBuilder) Glide.with(this.context).load(Uri.parse(queryCardProductInfoById.getPictureUrl())).placeholder(
                R.drawable.nfc_card_icon_default)).apply(RequestOptions.bitmapTransform(roundedCorners).error(
                    R.drawable.nfc_card_icon_default)).into(imageView);
        }
    }

    /**
     * Shows at most the first two tags, and each tag view not filled is set to GONE. Status 2
     * hides both tags last, whatever the list holds.
     */
    private void bindSubCardTags(SupportedTrafficCardListItem supportedTrafficCardListItem) {
        if (hasSubCardTags(supportedTrafficCardListItem)) {
            this.firstTagText.setText((CharSequence) supportedTrafficCardListItem.getSubCardTagList().get(0));
            this.firstTagText.setVisibility(View.VISIBLE);
            if (supportedTrafficCardListItem.getSubCardTagList().size() > 1) {
                this.secondTagText.setText((CharSequence) supportedTrafficCardListItem.getSubCardTagList().get(1));
                this.secondTagText.setVisibility(View.VISIBLE);
            } else {
                this.secondTagText.setVisibility(View.GONE);
            }
        } else {
            this.firstTagText.setVisibility(View.GONE);
            this.secondTagText.setVisibility(View.GONE);
        }
        if (supportedTrafficCardListItem.getStatus() == 2) {
            this.firstTagText.setVisibility(View.GONE);
            this.secondTagText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds a reused card row. It must only be called on rows built from a type 0 item, because
     * the card views are only looked up on that path. Unlike the constructor, it loads the image
     * directly without waiting for a layout measurement, and it does not reapply the dark-theme
     * colors or the padding.
     */
    public void setData(SupportedTrafficCardListItem supportedTrafficCardListItem, int i, boolean z) {
        bindSubCardTags(supportedTrafficCardListItem);
        setViewHidden(this.footLine, z);
        if (TextUtils.isEmpty(supportedTrafficCardListItem.getProductGroupid())) {
            loadCardImage(this.cardIcon, supportedTrafficCardListItem.getProductId(), this.cardFaceType);
        } else {
            loadCardImage(this.cardIcon, supportedTrafficCardListItem.getProductGroupid(), this.cardFaceType);
        }
        this.cardTypeText.setText(getCardTitle(supportedTrafficCardListItem));
        String cardDescription = getCardDescription(supportedTrafficCardListItem);
        if (TextUtils.isEmpty(cardDescription)) {
            this.descriptionText.setVisibility(View.GONE);
        } else {
            this.descriptionText.setText(cardDescription);
            this.descriptionText.setVisibility(View.VISIBLE);
        }
        this.statusText.setText(getStatusText(supportedTrafficCardListItem));
        if (supportedTrafficCardListItem.getIssueEntranceState() == 1) {
            this.nextStepIcon.setVisibility(View.INVISIBLE);
        } else {
            this.nextStepIcon.setVisibility(View.VISIBLE);
        }
    }
}
