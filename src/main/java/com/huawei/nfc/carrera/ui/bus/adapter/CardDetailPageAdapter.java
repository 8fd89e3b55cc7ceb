/*
 * Drives a swipeable pager of transit card pages: each page is inflated from a layout, sized to
 * the screen's column layout, and filled from a TrafficCardListItem according to its type. Card
 * art comes through WalletImageLoader from a locally saved picture, from the product's picture
 * URL, or from a bundled default, and LoaderListener redraws the shadow and blurs the card behind
 * a visible tips panel. PagerHolder records what each page was built from. On every
 * notifyDataSetChanged, getItemPosition lets isHolderStale decide whether to rebuild a page or to
 * refresh its status and tips in place. Callers feed dynamic state through setStatusInfo and
 * setTipsLayout, and the adapter also tracks the primary page, the shown default-card flag and a
 * map of card images for refreshImages.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.FileUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.click.MemberCardBlurGlideLoadImageListener;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.BlurBitmapUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager adapter whose page objects are PagerHolder instances rather than views; currentHolder,
 * shadowImgView and defaultImageView are shared fields overwritten as pages are built, so they
 * describe the most recently built page, not a particular one.
 */
public class CardDetailPageAdapter extends HwPagerAdapter {
    /**
     * Height and width of the card aspect ratio used by getCardHeight; 195/312 keeps every card
     * the same shape whatever width is computed.
     */
    public static final int cardAspectHeight = 195;
    public static final int cardAspectWidth = 312;
    /**
     * Corner size passed to CardImage.setCornerSize for every page.
     */
    public static final int cornerRadius = 24;
    /**
     * Logcat tag
     */
    public static final String tag = "CardDetailPageAdapter";

    public Context context;

    /**
     * Backing list read by position; it may be null, in which case getCount reports zero pages.
     */
    public List<TrafficCardListItem> items;

    /**
     * Holder most recently created by instantiateItem; loadCardImage reads and writes its picPath,
     * so it must be set before any image load.
     */
    public PagerHolder currentHolder;

    /**
     * Entry/exit station text from setStatusInfo, shown only on the page whose issue ID equals
     * cardId.
     */
    public String statusText;

    public View.OnClickListener clickListener;

    /**
     * Listener attached to the tips button for statuses 32 to 35, supplied through setTipsLayout.
     */
    public View.OnClickListener tipsClickListener;

    public String cardId;

    /**
     * Pager whose children get their alpha adjusted in notifyDataSetChanged.
     */
    public OneByOneViewPager viewPager;

    /**
     * Item view of the page last reported as primary; in layout mode 1 it stays fully opaque while
     * the others are dimmed.
     */
    public View primaryView;

    public RequestOptions requestOptions;

    /**
     * Card image views keyed by productId + "|" + imageUrl; refreshImages splits the key back
     * apart, and getItemPosition clears the map when a page goes stale.
     */
    public Map<String, CardImage> cardImageMap = new HashMap<String, CardImage>();

    public  Map<String, String> picPathMap = new HashMap<String, String>();

    /**
     * Default-card flag views keyed by card AID; only items with a non-null AID are added.
     */
    public Map<String, ImageView> imageViewMap = new HashMap<>();

    /**
     * The default-card flag currently shown, or null once binding hid it because intelligent
     * switching or the convenient card is on; resumeDefaultImageView hides it later if either
     * setting turns on.
     */
    public ImageView defaultImageView;

    /**
     * Shadow view of the latest page; each LoaderListener captures the value current when its load
     * starts.
     */
    public ShadowImgView shadowImgView;

    public CardDetailPageAdapter(Context context, List<TrafficCardListItem> items, OneByOneViewPager viewPager) {
        this.context = context;
        this.items = items;
        this.viewPager = viewPager;
        // Empty strings rather than null keep the text checks free of null; with statusText empty
        // the status label stays hidden until setStatusInfo runs.
        this.statusText = "";
        this.cardId = "";
        // Shared options showing the bundled default card picture while loading, for a null URL
        // and on error.
        requestOptions = new RequestOptions().placeholder(R.drawable.bus_card_default)
                .fallback(R.drawable.bus_card_default).error(R.drawable.bus_card_default);
    }

    /**
     * Compute layout for card image
     */
    public static RelativeLayout.LayoutParams computeCardLayoutParams(Context context,
        RelativeLayout.LayoutParams params, boolean setFeatureWidth) {
        // getDimension returns a float, so the padding is truncated to whole pixels.
        int parentHorizontalPadding = (int) context.getResources()
                .getDimension(com.huawei.wallet.customview.R.dimen.padding_l);
        int interval = context.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp);
        // Casts the context to Activity, so callers must pass an Activity context or this throws
        // ClassCastException.
        int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        // The first matching layout branch picks the card width, and every branch sets the height
        // from it and centers the card horizontally.
        HwColumnSystem columnSystem = new HwColumnSystem(context, 3);
        if (UiUtil.isLargeColumnLayout(columnSystem)) {
            // Large layout spans five columns plus the four gutters between them.
            int cardWidth = (5 * UiUtil.getLargeColumnWidth(context)) + (4 * UiUtil.getLargeGutterWidth(context));
            // With setFeatureWidth false only the height is set and the width from the inflated
            // layout stays; instantiateItem uses this form.
            if (setFeatureWidth) {
                params.width = cardWidth;
            }
            params.height = getCardHeight(cardWidth);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (UiUtil.isMediumColumnLayout(columnSystem)) {
            // Medium layout spans four columns plus three gutters.
            int cardWidth = (4 * UiUtil.getMediumColumnWidth(context)) + (3 * UiUtil.getMediumGutterWidth(context));
            if (setFeatureWidth) {
                params.width = cardWidth;
            }
            params.height = getCardHeight(cardWidth);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (UiUtil.getLayoutMode(context) == 1) {
            // Layout mode 1 fits two cards side by side: for example a 1080 px screen with 48 px
            // padding and a 48 px interval gives (1080 - 96 - 48) / 2 = 468 px wide and 292 px
            // high.
            int cardWidth = (screenWidth - (parentHorizontalPadding * 2) - interval) / 2;
            if (setFeatureWidth) {
                params.width = cardWidth;
            }
            params.height = getCardHeight(cardWidth);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            // Default single-card layout takes the full width minus the parent padding and the
            // card margin on both sides.
            int cardWidth = screenWidth - (parentHorizontalPadding * 2) - (UiUtil.getCardHorizontalMargin() * 2);
            if (setFeatureWidth) {
                params.width = cardWidth;
            }
            params.height = getCardHeight(cardWidth);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        return params;
    }

    /**
     * Compute card image height.
     */
    public static int getCardHeight(int width) {
        // Multiplying before dividing keeps precision, but integer division still truncates: width
        // 700 gives 136500 / 312 = 437 rather than 437.5.
        return (width * cardAspectHeight) / cardAspectWidth;
    }

    /**
     * Binds a type 1 card page: starts the image load, registers the image and flag views in the
     * maps, and decides the default-card flag and the status label.
     */
    public final void bindCardItem(int position, CardImage cardImage, ImageView defaultImageView, TextView statusView,
        View tipsLayout) {
        // position must be valid for items; no bounds check is made here.
        TrafficCardListItem trafficCardListItem = this.items.get(position);
        String productId = trafficCardListItem.getProductId();
        String savePath = CardPicRescManager.getInstance(this.context)
                .getPicSavePath(productId, trafficCardListItem.getImageUrl());
        // Tagged with the product ID before loading; refreshImages re-applies the same tag from
        // the map key.
        cardImage.setTag(productId);
        loadCardImage(cardImage, productId, trafficCardListItem.getImageUrl(), trafficCardListItem, tipsLayout);
        // Both maps use the same productId|imageUrl key, so a later bind of the same card replaces
        // the earlier entry.
        picPathMap.put(productId + "|" + trafficCardListItem.getImageUrl(), savePath);
        cardImageMap.put(productId + "|" + trafficCardListItem.getImageUrl(), cardImage);
        if (trafficCardListItem.getCardAid() != null) {
            imageViewMap.put(trafficCardListItem.getCardAid(), defaultImageView);
        }
        // Accessibility text starts as the item's background URL value and gains the default-card
        // suffix below when the flag is shown.
        cardImage.setContentDescription(trafficCardListItem.getBackgroundUrl());
        BaseCardInfo baseCardInfo = DefaultCardUtil.getDefaultCardInfo(this.context);
        String mCardAid = trafficCardListItem.getCardAid();
        // The flag applies only when this card's AID equals the stored default card's AID; a null
        // AID or no default card hides it.
        if (mCardAid != null && baseCardInfo != null && mCardAid.equals(baseCardInfo.getAid())) {
            // With intelligent switching or the convenient card on, the flag is hidden and the
            // field cleared, so resumeDefaultImageView has nothing to hide.
            if (IntelligentSwitchCardUtil.isIntelligentSwitchEnabled(this.context)
                    || ConvenientCardManager.getInstance().isConvenientCardEnabled()) {
                defaultImageView.setVisibility(View.GONE);
                this.defaultImageView = null;
            } else {
                defaultImageView.setVisibility(View.VISIBLE);
                this.defaultImageView = defaultImageView;
                cardImage.setContentDescription(trafficCardListItem.getBackgroundUrl()
                        + context.getString(R.string.transportation_is_default_card));
            }
        } else {
            defaultImageView.setVisibility(View.GONE);
        }
        // Runs after the default-flag decision, so a locked card, or one whose isValid is true,
        // always ends with the flag hidden and the status label shown, even if it is the default.
        if (trafficCardListItem.isLocked() || trafficCardListItem.isValid()) {
            defaultImageView.setVisibility(View.GONE);
            showInvalidCard(statusView, trafficCardListItem.getDescription());
        }
    }

    /**
     * Page objects are PagerHolder instances, so the object is cast back to reach its view; any
     * other object type would throw.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // Remove current view.
        container.removeView(((PagerHolder) object).itemView);
    }

    /**
     * Shows statusText on the page whose issue ID matches cardId and hides the label when the text
     * is blank or equals the fixed placeholder; the click listener is re-attached on each call.
     */
    public final void updateInOutStationStatus(View itemView, TrafficCardListItem trafficCardListItem) {
        if (!TextUtils.equals(trafficCardListItem.getIssueId(), this.cardId)) {
            return;
        }
        TextView tvStatus = (TextView) itemView.findViewById(R.id.tv_inOutStationStatus);
        if (StringUtil.isEmpty(this.statusText, true)
                || "\u2014 \u2014".equals(this.statusText)) {
            tvStatus.setVisibility(View.GONE);
            return;
        }
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(this.statusText);
        tvStatus.setOnClickListener(this.clickListener);
        // Alpha 102 of 255 makes the label background about 40 percent opaque.
        tvStatus.getBackground().setAlpha(102);
    }

    public final void updateTipsLayout(View tipsLayout, TrafficCardListItem item) {
        // Items not in a control status hide the tips panel and return early; the rest pick tip
        // and button text by status code.
        if (!CardControlUtil.isControlStatus(item.getStatus())) {
            tipsLayout.setVisibility(View.GONE);
            return;
        }
        HwTextView tipsTv = (HwTextView) tipsLayout.findViewById(R.id.tips_tv);
        HwButton tipsButton = (HwButton) tipsLayout.findViewById(R.id.tips_button);
        // Codes 33 and 34 share one message; a control status outside 32 to 35 still shows the
        // panel, with whatever text the layout or an earlier bind left.
        switch (item.getStatus()) {
            case 32:
                tipsTv.setText(R.string.transportation_suspend_tips);
                tipsButton.setText(R.string.transportation_enable_service);
                tipsButton.setOnClickListener(this.tipsClickListener);
                break;
            case 33:
            case 34:
                tipsTv.setText(R.string.transportation_swipe_error_tips);
                tipsButton.setText(R.string.wb_activate);
                tipsButton.setOnClickListener(this.tipsClickListener);
                break;
            case 35:
                tipsTv.setText(R.string.transportation_repayment_order_exist);
                tipsButton.setText(R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text);
                tipsButton.setOnClickListener(this.tipsClickListener);
                // Case 35 reaches default, which only breaks, so its texts stand.
                default:
                    break;
        }
        tipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Handles pages whose type is neither 1 nor 8: the tag is always set, but only type 2 hides
     * the flag and loads the card image; other types get no image load.
     */
    public final void bindOtherCard(TrafficCardListItem trafficCardListItem, CardImage cardImage,
        ImageView defaultImageView, View tipsLayout) {
        String productId = trafficCardListItem.getProductId();
        cardImage.setTag(productId);
        if (trafficCardListItem.getType() == 2) {
            defaultImageView.setVisibility(View.GONE);
            loadCardImage(cardImage, productId, trafficCardListItem.getImageUrl(), trafficCardListItem, tipsLayout);
            cardImage.setContentDescription(trafficCardListItem.getBackgroundUrl());
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, which also makes getItemPosition rebuild every page.
        if (this.items == null) {
            return 0;
        } else {
            return this.items.size();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object item) {
        // The staleness check may also refresh the status and tips of a type 1 page in place as a
        // side effect.
        boolean needUpdate = isHolderStale((PagerHolder) item);
        if (needUpdate) {
            // Clears the whole map, not only this page's entry; rebuilt pages register again in
            // bindCardItem, so refreshImages only reaches cards bound since.
            cardImageMap.clear();
        }
        // -2 recreates the page, -1 keeps it unchanged
        return getCount() == 0 || needUpdate ? -2 : -1;
    }

    /**
     * Judge whether the card in the holder is stale.
     *
     * @param holder the inspected holder
     * @return true if the holder has to be recreated
     */
    public final boolean isHolderStale(PagerHolder holder) {
        // A page past the end of a shrunken list must be rebuilt; this check comes first so
        // items.get below stays in range.
        if (holder.getPosition() >= getCount()) {
            return true;
        }
        // readPosition and getPosition read the same field.
        TrafficCardListItem trafficCardListItem = this.items.get(holder.readPosition(holder));
        // A null item or a changed card type forces a rebuild.
        if (trafficCardListItem == null || holder.getCardType() != trafficCardListItem.getType()) {
            return true;
        }
        // For type 1, a different product ID or a different saved-picture path forces a rebuild,
        // for example when the card art now maps to a new path.
        if (holder.getCardType() == 1) {
            String productId = trafficCardListItem.getProductId();
            if (!TextUtils.equals(holder.getCardId(), productId)) {
                return true;
            }
            String cardPicPath = CardPicRescManager.getInstance(context).getPicSavePath(productId,
                trafficCardListItem.getImageUrl());
            if (!TextUtils.equals(holder.getPicPath(), cardPicPath)) {
                return true;
            }
            //  Update dynamic information
            if (!TextUtils.isEmpty(this.statusText)) {
                // With an empty statusText this refresh is skipped, so a status label already on
                // screen is left as it was.
                updateInOutStationStatus(holder.itemView, trafficCardListItem);
            }
            View tipsLayout = holder.itemView.findViewById(R.id.tips_layout);
            // Tips are refreshed on every check, so a listener from setTipsLayout reaches existing
            // pages without rebuilding them.
            updateTipsLayout(tipsLayout, trafficCardListItem);
            // Check if there is any change
            if (trafficCardListItem.isValid() != holder.isDisabledCard(holder)
                    || trafficCardListItem.isLocked() != holder.isInvalidCard(holder)
                    || trafficCardListItem.isEnabled() != holder.isServiceDisabled(holder)) {
                // Each flag is compared with the value instantiateItem stored: isValid against
                // disabledCard, isLocked against invalidCard, isEnabled against serviceDisabled;
                // any difference forces a rebuild.
                return true;
            }
        } else if (holder.getCardType() == 2) {
            // Type 2 pages are rebuilt on every data change; any other type, such as 8, is kept.
            return true;
        }
        return false;
    }

    /**
     * Resume the displaying of default card flag.
     */
    public void resumeDefaultImageView() {
        // Only hides, never shows: if neither setting is on, the flag keeps whatever visibility
        // binding gave it.
        if (IntelligentSwitchCardUtil.isIntelligentSwitchEnabled(context)
                || ConvenientCardManager.getInstance().isConvenientCardEnabled()) {
            // The field is null when no page showed the flag, so there may be nothing to hide.
            if (this.defaultImageView != null) {
                LogC.info(tag, "resumeDefaultImageView gone");
                this.defaultImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Create view
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_card_viewpager, null);
        // Inflated without a parent and added to the container only at the end, after binding.
        PagerHolder holder = new PagerHolder(view);
        // Save the position.
        holder.setPosition(holder, position);
        // Set before any binding because loadCardImage compares and records the picture path on
        // currentHolder; a fresh holder has no path, so its first load is never skipped.
        this.currentHolder = holder;

        CardImage cardImage = (CardImage) holder.itemView.findViewById(R.id.imgView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
        cardImage.setCornerSize(cornerRadius);
        cardImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only the height is recomputed here; the width comes from the layout file.
        params = computeCardLayoutParams(this.context, params, false);
        cardImage.setLayoutParams(params);
        // The shared shadow field now points to this page's shadow, which the LoaderListeners
        // created during this page's binding capture.
        this.shadowImgView = (ShadowImgView) holder.itemView.findViewById(R.id.iv_shadow_detail);
        this.shadowImgView.setCardImage(cardImage);

        // Get control
        TextView typeView = (TextView) holder.itemView.findViewById(R.id.tv_type);
        ImageView defaultImageView = (ImageView) holder.itemView.findViewById(
            R.id.buscard_detail_pic_default_angle);
        TextView invalidView = (TextView) holder.itemView.findViewById(
            R.id.txtStatus);
        // RTL layouts use the left-side status background.
        if (UiUtil.isRtlLayout()) {
            invalidView.setBackground(
                AppCompatResources.getDrawable(this.context, R.drawable.bg_activity_card_left_status));
        } else {
            invalidView.setBackground(
                AppCompatResources.getDrawable(this.context, R.drawable.bg_activity_card_status));
        }
        // The domestic or overseas corner image is picked before any early return.
        setAngleDefaultImage(defaultImageView);
        // With no list or a null item the holder is returned without being added to the container.
        if (this.items == null || this.items.get(position) == null) {
            return holder;
        }
        TrafficCardListItem trafficCardListItem = this.items.get(position);

        // Card type is stored so isHolderStale can detect a type change later.
        holder.setCardType(holder, trafficCardListItem.getType());
        View tipsLayout = (holder.itemView.findViewById(R.id.tips_layout));
        // Tips are set up for every type, before the type-specific branch.
        updateTipsLayout(tipsLayout, trafficCardListItem);
        if (trafficCardListItem.getType() == 1) {
            typeView.setVisibility(View.GONE);
            updateInOutStationStatus(holder.itemView, trafficCardListItem);
            // These stored values are what isHolderStale compares against on later data changes;
            // the image path is recorded separately by loadCardImage.
            holder.setCardId(this.currentHolder, trafficCardListItem.getProductId());
            holder.setInvalidCard(this.currentHolder, trafficCardListItem.isLocked());
            holder.setDisabledCard(this.currentHolder, trafficCardListItem.isValid());
            holder.setServiceDisabled(this.currentHolder, trafficCardListItem.isEnabled());
            bindCardItem(position, cardImage, defaultImageView, invalidView, tipsLayout);
        } else if (trafficCardListItem.getType() == 8) {
            defaultImageView.setVisibility(View.GONE);
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(this.context.getString(R.string.transportation_not_current_device_card_title));
            MemberCardBlurGlideLoadImageListener listener =
                new MemberCardBlurGlideLoadImageListener(this.context, cardImage, typeView);
            WalletImageRequest request = new WalletImageRequest(false,
                    "CardDetailPageAdapter_instantiateItem_imgView", this.context, cardImage);
            WalletImageLoader.load(request.setUrl(TrafficCardCloudRes.OTHER_DEVICE_CARD_PIC_URL)
                    .setRequestOptions(requestOptions).setListener(listener));
        } else {
            typeView.setVisibility(View.GONE);
            bindOtherCard(trafficCardListItem, cardImage, defaultImageView, tipsLayout);
        }
        // Added last, so the page appears only once its content and image loads are set up.
        container.addView(holder.itemView);

        return holder;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object item) {
        // Holders are the page keys, so a view belongs to a page when it is that holder's item
        // view.
        return view == ((PagerHolder) item).itemView;
    }

    /**
     * Glide listener that redraws the shared shadow when a card image arrives and blurs the card
     * behind the info view; one is created per load with the views current at that time.
     */
    public class LoaderListener implements RequestListener<Drawable> {
        public final ShadowImgView shadowView;
        public final ImageView imageView;
        public final View infoView;

        /**
         * Constructor for LoaderListener
         *
         * @param shadowView Shadow view
         * @param imageView Image view of card
         * @param infoView Info view of card
         */
        public LoaderListener(ShadowImgView shadowView, ImageView imageView, View infoView) {
            this.shadowView = shadowView;
            this.imageView = imageView;
            this.infoView = infoView;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Returning false lets the loader apply its error drawable as usual.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            LogC.info("LoaderListener", "onResourceReady");
            if (shadowView != null) {
                shadowView.invalidate();
            }
            // Blurs only when an info view exists and is visible, such as a shown tips panel;
            // refreshImages passes null, so its reloads never blur.
            if (imageView != null && infoView != null && infoView.getVisibility() == View.VISIBLE) {
                new BlurBitmapUtil(context, 3).setViewBlur(imageView, infoView);
            }
            // Returning false lets the loader still set the drawable on its target.
            return false;
        }
    }

    /**
     * Reload card images.
     */
    public void refreshImages() {
        // Each key is split on the literal pipe; split drops trailing empty parts, so "123|"
        // yields only "123" and the reload passes a null URL.
        for (Map.Entry<String, CardImage> entry : cardImageMap.entrySet()) {
            String[] productIdAndImageUrl = entry.getKey().split("\\|");
            CardImage cardImage = entry.getValue();
            if (productIdAndImageUrl.length <= 0) {
                continue;
            }
            cardImage.setTag(productIdAndImageUrl[0]);
            if (productIdAndImageUrl.length == 2) {
                // Reloads pass neither item nor tips view, so there is no AID-based URL fallback
                // and no blur.
                loadCardImage(cardImage, productIdAndImageUrl[0], productIdAndImageUrl[1], null, null);
                continue;
            }
            loadCardImage(cardImage, productIdAndImageUrl[0], null, null, null);
        }

    }

    /**
     * Load card image from local storage or cloud server.
     */
    public final void loadCardImage(ImageView cardImage, String productId, String imageUrl,
        TrafficCardListItem item, View tipsLayout) {
        // Issuers flagged for the default picture get the bundled image immediately, and no path
        // is recorded.
        if (IssuerInfoUtils.isUseDefaultCardPic(this.context, productId)) {
            cardImage.setImageDrawable(AppCompatResources.getDrawable(this.context,
                R.drawable.bus_card_default));
            return;
        }
        // A blank URL falls back to the card description of the card info found by AID; this needs
        // the item, so refreshImages never takes this step.
        if (StringUtil.isEmpty(imageUrl, true) && item != null) {
            BaseCardInfo baseCardInfo = WalletTaManager.getInstance(this.context)
                    .getCardInfoByAid(item.getCardAid());
            if (baseCardInfo != null) {
                imageUrl = baseCardInfo.getCardDesc();
            }
        }
        // Check if the image has been set before
        String savePath = CardPicRescManager.getInstance(this.context).getPicSavePath(productId, imageUrl);
        // Skips the load when currentHolder already recorded this same path; the check uses
        // currentHolder, the latest created page, not the holder of cardImage.
        if (!TextUtils.isEmpty(this.currentHolder.getPicPath()) && TextUtils
                .equals(this.currentHolder.getPicPath(), savePath)) {
            return;
        }
        // A saved file is loaded locally; otherwise the product's picture URL from the database is
        // used, or the default image when there is none.
        if (FileUtil.isFileExist(savePath)) {
            TrafficGifLogoProvider trafficGifLogoProvider = Router.getBusCardCoverServer(
                this.context).getTrafficGifLogoProvider(this.context, productId);
            // Non-GIF paths, and GIFs whose product has no logo provider, use the plain request;
            // only GIFs with a provider get the logo transformation.
            if (!savePath.contains(".gif") || trafficGifLogoProvider == null) {
                WalletImageRequest request = new WalletImageRequest(false,
                        "CardDetailPageAdapter_setBitMap_imgView", this.context, cardImage);
                WalletImageLoader.load(request.setUrl(savePath).setRequestOptions(requestOptions)
                        .setListener(new LoaderListener(this.shadowImgView, cardImage, tipsLayout)));

            } else {
                // A fresh options object, so the transformation is not added to the shared
                // requestOptions.
                RequestOptions gifRequestOptions = new RequestOptions().placeholder(R.drawable.bus_card_default)
                        .fallback(R.drawable.bus_card_default).error(R.drawable.bus_card_default);
                TrafficGifIconTransformation transformation = new TrafficGifIconTransformation(this.context,
                        trafficGifLogoProvider);

                WalletImageRequest request = new WalletImageRequest(false,
                        "CardDetailPageAdapter_setBitMap_imgView", this.context, cardImage);
                // skipMemoryCache(false) keeps memory caching on for the transformed GIF.
                WalletImageLoader.load(request
                        .setUrl(savePath)
                        .setRequestOptions(gifRequestOptions.skipMemoryCache(false).transform(transformation))
                        .setListener(new LoaderListener(this.shadowImgView, cardImage, tipsLayout)));
            }
            // Only the local-file branch records the path; a cloud or default load leaves picPath
            // as it was.
            PagerHolder.setPicPath(this.currentHolder, savePath);
        } else {
            CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(
                    this.context).queryCardProductInfo(productId);
            // A missing product row or a blank picture URL falls back to the bundled default
            // image.
            if (productInfo == null || StringUtil.isEmpty(productInfo.getPictureUrl(), true)) {
                cardImage.setImageDrawable(AppCompatResources.getDrawable(this.context,
                    R.drawable.bus_card_default));
                return;
            }
            loadProductShadow(productInfo, cardImage, tipsLayout);
        }
    }

    /**
     * Null views are ignored; outside the China service the overseas corner image is used.
     */
    public final void setAngleDefaultImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (!WalletCardInfoManagerUtil.isChinaService(this.context)) {
            imageView.setImageResource(R.drawable.ic_overseas_default_angel);
        } else {
            imageView.setImageResource(R.drawable.img_angle_default_detail);
        }
    }

    /**
     * Stores the status text, its click listener and the issue ID it belongs to, then notifies so
     * existing pages refresh through getItemPosition.
     */
    public void setStatusInfo(String infoStr, View.OnClickListener listener, String issuedId) {
        this.statusText = infoStr;
        this.clickListener = listener;
        this.cardId = issuedId;
        notifyDataSetChanged();
    }

    /**
     * Loads the product's cloud picture with the shared default options; with a null context or
     * view it only logs.
     */
    public final void loadProductShadow(CardProductInfoItem productInfo, ImageView cardImage, View tipsLayout) {
        if (this.context != null && cardImage != null) {
            LogC.debug(tag, "setShadow no path, set by productInfo ", false);
            WalletImageRequest request = new WalletImageRequest(false,
                    "CardDetailPageAdapter_setShadow", this.context, cardImage);
            WalletImageLoader.load(request.setUrl(productInfo.getPictureUrl()).setRequestOptions(this.requestOptions)
                    .setListener(new LoaderListener(this.shadowImgView, cardImage, tipsLayout)));
            return;
        }
        LogC.error(tag, "setShadow context is null: " + (this.context == null), false);
    }

    @Override
    public void notifyDataSetChanged() {
        LogC.info(tag, "notifyDataSetChanged");
        super.notifyDataSetChanged();
        // In layout mode 1, where cards are half width, every child except primaryView is dimmed
        // to 0.38 alpha; other modes reset all children to full opacity.
        if (1 == UiUtil.getLayoutMode(this.context)) {
            for (int index = 0; index < getCount(); index++) {
                // Children are indexed by page count, not child count; getChildAt returns null
                // past the end, which the null check skips.
                View v = viewPager.getChildAt(index);
                if (v != null) {
                    if (this.primaryView == v) {
                        v.setAlpha(1.0f);
                    } else {
                        v.setAlpha(0.38f);
                    }

                }
            }
        } else {
            for (int index = 0; index < getCount(); index++) {
                View v = viewPager.getChildAt(index);
                if (v != null) {
                    v.setAlpha(1.0f);
                }
            }
        }
    }

    /**
     * Null views are ignored; an empty description shows the generic invalid-card text, and the
     * label is made visible either way.
     */
    public final void showInvalidCard(TextView invalidCard, String infoStr) {
        if (invalidCard == null) {
            return;
        }
        if (UiUtil.isRtlLayout()) {
            invalidCard.setBackgroundResource(R.drawable.bg_invalid_card_left_status);
        } else {
            invalidCard.setBackgroundResource(R.drawable.bg_invalid_card_status);
        }
        if (TextUtils.isEmpty(infoStr)) {
            invalidCard.setText(R.string.transportation_invalid_card_global);
        } else {
            invalidCard.setText(infoStr);
        }
        invalidCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Records the primary page's view for the next alpha pass in notifyDataSetChanged; alphas
        // are not changed here.
        this.primaryView = ((PagerHolder) object).itemView;
    }

    /**
     * The listener reaches existing pages through notifyDataSetChanged and isHolderStale, and new
     * ones in instantiateItem.
     */
    public void setTipsLayout(View.OnClickListener listener) {
        this.tipsClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * ViewHolders for CardDetailPageAdapter.
     */
    public static class PagerHolder {
        public View itemView;

        /**
         * Mirrors the item type: 1, 2, 8 or any other value.
         */
        public int cardType;
        public String cardId;
        /**
         * Saved-picture path of the last local image load, written through setPicPath by
         * loadCardImage.
         */
        public String picPath;
        public boolean invalidCard;
        public boolean disabledCard;
        public boolean serviceDisabled;
        /**
         * Index in items at creation; it is not updated when the list shifts, which lets
         * isHolderStale spot a changed item at that index.
         */
        public int position;

        public PagerHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * Read record position.
         */
        public static int readPosition(PagerHolder holder) {
            return holder.position;
        }

        /**
         * Record position.
         */
        public static int setPosition(PagerHolder holder, int position) {
            holder.position = position;
            return position;
        }

        /**
         * Get disabledCard of the holder.
         */
        public static boolean isDisabledCard(PagerHolder holder) {
            return holder.disabledCard;
        }

        /**
         * Record status of the current item.
         */
        public static boolean setDisabledCard(PagerHolder holder, boolean bool) {
            holder.disabledCard = bool;
            return bool;
        }

        /**
         * Get invalidCard of the holder.
         */
        public static boolean isInvalidCard(PagerHolder holder) {
            return holder.invalidCard;
        }

        /**
         * Record status of the current item.
         */
        public static boolean setInvalidCard(PagerHolder holder, boolean bool) {
            holder.invalidCard = bool;
            return bool;
        }

        /**
         * Get serviceDisabled of the holder.
         */
        public static boolean isServiceDisabled(PagerHolder holder) {
            return holder.serviceDisabled;
        }

        /**
         * Record status of the current item.
         */
        public static boolean setServiceDisabled(PagerHolder holder, boolean bool) {
            holder.serviceDisabled = bool;
            return bool;
        }

        /**
         * Record card type.
         */
        public static int setCardType(PagerHolder holder, int int1) {
            holder.cardType = int1;
            return int1;
        }

        /**
         * Record card Id.
         */
        public static String setCardId(PagerHolder holder, String string) {
            holder.cardId = string;
            return string;
        }

        /**
         * Record path of the card image.
         */
        public static String setPicPath(PagerHolder holder, String string) {
            holder.picPath = string;
            return string;
        }

        /**
         * Get card type of the holder.
         */
        public int getCardType() {
            return this.cardType;
        }

        /**
         * Get path of the card image.
         */
        public String getPicPath() {
            return this.picPath;
        }

        /**
         * Get position of the holder.
         */
        public int getPosition() {
            return this.position;
        }

        /**
         * Get card Id.
         */
        public String getCardId() {
            return this.cardId;
        }
    }
}
