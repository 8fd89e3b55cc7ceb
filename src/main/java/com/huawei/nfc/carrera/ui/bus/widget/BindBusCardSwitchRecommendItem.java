/*
 * Binds one row of the bus card switch list. The first row shows the recommended card with an
 * animated overlay, an action button and a collapsible summary that expands into the first card of
 * the stored recommend list; later rows show a card with its status text. setData is the entry
 * point: it stores the activity as context, derives the button flags through setButtonText, wires
 * the click listeners and then picks the expanded, collapsed or group layout. Card images go from
 * setCardImage to a thread-pool task that reads a cached bitmap or the product database, and each
 * result reaches the view only if the view's tag still holds the same image id. setRecommendList
 * has to run before setData, because the first row's layout choice and row click read the stored
 * list.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwichClickOperator;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchOperator;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.function.cardmanager.present.TrafficCardManager;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields hold both view references and per-binding flags; because holders are recycled, each
 * flag reflects only the most recent setData call.
 */
public class BindBusCardSwitchRecommendItem extends RecyclerView.ViewHolder {
    public static final String TAG = "BindBusCardSwitchRecommendItem";

    /**
     * Card bound by the last successful setData; the tucked-layout click rebinds this card when
     * collapsing.
     */
    public SupportedTrafficCardListItem cardItem;

    /**
     * Activity passed to setData and null before the first successful call; loadBitmapAsync and
     * loadPicFromProductInfo return early while it is null.
     */
    public Context context;

    public RelativeLayout itemLayout;

    public RelativeLayout parentLayout;

    public RelativeLayout totalLayout;

    public RelativeLayout cardView;

    public RelativeLayout tuckedLayout;

    public RoundedImageView cardIcon;

    public RoundCornersImageView cardGif;

    public RoundedImageView cardIconNew;

    public TextView cardDescriptionText;

    public TextView cardDescriptionNewText;

    public TextView cardTypeText;

    public TextView cardTypeNewText;

    public TextView cardStatusText;

    public Button nextStepButton;

    public AddTransportCardListTagView tagContainer;

    public AddTransportCardListTagView tagLayout;

    public View footline;

    /**
     * Passed along with each image id through setCardImage, loadBitmapAsync and loadCardPic.
     */
    public String sourceTag = "BusCardSwitch";

    /**
     * These four flags are set by setButtonText for the first row and read by gotoNextStepClick
     * when the button is tapped: isAvailable for TA card status 2, isSilentGift for status 1,
     * isAbnormal for any other status, and isGift when a matching gift entry is found in the tag
     * list.
     */
    public boolean isAvailable = false;

    public boolean isSilentGift = false;

    public boolean isAbnormal = false;

    public boolean isGift = false;

    /**
     * Last tag-list entry of card type 6 whose issuer id matches the recommended card;
     * gotoNextStepClick receives it as the gift. A later bind without a match does not clear it.
     */
    public TrafficCardListItem giftCard;

    /**
     * Holder-owned copy filled by setRecommendList; its first element is what the summary expands
     * into and what the first row's click acts on.
     */
    public List<SupportedTrafficCardListItem> recommendCards = new ArrayList<>();

    /**
     * Set true just before the overlay load and false when cardIcon is already scaled, so the load
     * listener animates only an unscaled icon.
     */
    public boolean isStartRecommendAnim = false;

    /**
     * Gets true when the summary is tapped to expand and false when the tucked bar is tapped to
     * collapse.
     */
    public OnTotalClickListener totalClickListener;

    /**
     * 全部卡总括点击监听
     */
    public interface OnTotalClickListener {
        /**
         * totalCardClick
         *
         * @param isTotal boolean
         */
        void onTotalClick(boolean isTotal);
    }

    /**
     * Each child view is looked up once per holder, so later binds only change content and
     * visibility; the item layout's padding is zeroed here.
     */
    public BindBusCardSwitchRecommendItem(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.hwCardView);
        parentLayout = itemView.findViewById(R.id.rl_parent);
        totalLayout = itemView.findViewById(R.id.rl_total1);
        tuckedLayout = itemView.findViewById(R.id.rl_tucked);
        tagContainer = itemView.findViewById(R.id.tag_container);
        tagLayout = itemView.findViewById(R.id.tag_ll);
        itemLayout = itemView.findViewById(R.id.layoutItemView);
        cardIcon = itemView.findViewById(R.id.bus_card_icon);
        cardGif = itemView.findViewById(R.id.bus_card_gif);
        cardIconNew = itemView.findViewById(R.id.bus_card_icon_new);
        cardTypeText = itemView.findViewById(R.id.bus_card_type);
        cardTypeNewText = itemView.findViewById(R.id.bus_card_type_new);
        cardDescriptionText = itemView.findViewById(R.id.bus_card_description);
        cardDescriptionNewText = itemView.findViewById(R.id.bus_card_description_new);
        cardStatusText = itemView.findViewById(R.id.bus_card_status);
        nextStepButton = itemView.findViewById(R.id.next_step);
        footline = itemView.findViewById(R.id.bus_card_info_footline);
        UiUtil.setPadding(itemLayout, 0, 0, 0, 0);
    }

    /**
     * With no product info or no picture URL the default card drawable is set directly, which also
     * covers ids missing from the database. With a URL, nothing is loaded and the view is left
     * unchanged when there is no context or the activity is finishing or destroyed. Otherwise the
     * default drawable is both the placeholder and the error image.
     */
    private void loadPicFromProductInfo(CardProductInfoItem productInfo, RoundedImageView hwImageView) {
        if (productInfo == null || productInfo.getPictureUrl() == null) {
            LogC.log(TAG, "getPicFromProductInfo productInfo is null" + (productInfo == null), false);
            hwImageView.setImageResource(R.drawable.bus_card_default);
        } else {
            if (context == null || (context instanceof Activity
                    && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
                LogC.info(TAG, "getPicFromProductInfo activity is finishing " + (context instanceof Activity));
                return;
            }
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.bus_card_default);
            requestOptions.error(R.drawable.bus_card_default);
            WalletImageRequest request = new WalletImageRequest(false, "getPicFromProductInfo", context, hwImageView)
                    .setRequestOptions(requestOptions).setUrl(productInfo.getPictureUrl());
            WalletImageLoader.loadImage(request);
        }
    }

    /**
     * Runs on a pool thread started by loadBitmapAsync. It first queues a Glide clear on the UI
     * thread so a pending Glide load cannot later replace the local bitmap. The cached bitmap is
     * used only if the manager returned one and the picture file exists on disk; otherwise the
     * product database path takes over. Each UI step rechecks that the view's tag still equals
     * provinceCode, because a recycled holder may have been rebound to another card in the
     * meantime.
     */
    private void loadCardPic(RoundedImageView bitmapView, String provinceCode, String sourceTag) {
        Bitmap loadBitmap = CardPicRescManager.getInstance(bitmapView.getContext())
                .getBitmap(provinceCode, 2);
        String filePath = NfcStorageUtil.getCardPicPath(bitmapView.getContext(), provinceCode);
        File file = new File(filePath);
        UIUtil.runOnUiThread(context, () -> {
            if (provinceCode.equals(bitmapView.getTag())) {
                clearGlideView(bitmapView);
            }
        });
        if (loadBitmap != null && file.exists()) {
            UIUtil.runOnUiThread(context, () -> {
                if (provinceCode.equals(bitmapView.getTag())) {
                    setBitmapToView(bitmapView, loadBitmap);
                }
            });
        } else {
            loadProductPic(bitmapView, provinceCode, sourceTag);
        }
    }

    /**
     * setData
     *
     * @param recommendCards           List<SupportedTrafficCardListItem>
     * @param recommendItem            SupportedTrafficCardListItem
     * @param activity                 Activity
     * @param needPopUpSwitchCardGuide boolean
     * @param position                 position
     * @param tagList                  List<TrafficCardListItem>
     * @param isAllBusExpire           isAllExpire
     * @param isAutoGroup              isAuto
     */
    public void setData(ArrayList<SupportedTrafficCardListItem> recommendCards,
                        SupportedTrafficCardListItem recommendItem, final Activity activity,
                        final boolean needPopUpSwitchCardGuide, int position,
                        List<TrafficCardListItem> tagList, boolean isAllBusExpire,
                        boolean isAutoGroup) {
        // A null activity or item returns before any view is touched, so the holder keeps what it
        // showed from its previous binding.
        if (activity == null || recommendItem == null) {
            LogC.log(TAG, "setData activity is null: " + (activity == null), false);
            return;
        }
        context = activity;
        footline.setBackgroundColor(activity.getResources().getColor(R.color.traffic_divider_color));
        cardItem = recommendItem;
        // Only position 0 is the recommend row; for every other position setButtonText hides the
        // button and clears all four flags.
        boolean isBusCardRecommend = position == 0;
        // This has to run before the button can be tapped, because gotoNextStepClick reads the
        // flags set here rather than recomputing them.
        setButtonText(activity, cardItem, tagList, isBusCardRecommend);
        nextStepButton.setTag(cardItem);
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // The button always acts on the first element of the list passed to setData, not
                // on cardItem, so that list needs at least one element when it is tapped.
                gotoNextStepClick(recommendCards, activity, needPopUpSwitchCardGuide, v, recommendCards.get(0));
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        boolean finalIsBusCardRecommend = isBusCardRecommend;
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // The recommend row acts on the first element of the holder's own list from
                // setRecommendList, while other rows act on their own bound card.
                SupportedTrafficCardListItem cardItem = finalIsBusCardRecommend
                        ? BindBusCardSwitchRecommendItem.this.recommendCards.get(0)
                        : BindBusCardSwitchRecommendItem.this.cardItem;
                clickOnItem(recommendCards, activity, needPopUpSwitchCardGuide, v, cardItem, tagList);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        if (isBusCardRecommend) {
            // 首条推荐卡根据isAutoGroup(true要展开推荐卡为否则收起）
            bindCardView(cardItem, cardTypeText, cardDescriptionText, true, false);
            cardView.setVisibility(View.VISIBLE);
            // With an empty stored list the row collapses and the summary is hidden. With a
            // non-empty list and isAutoGroup false it collapses with the summary visible.
            // Otherwise it expands, and showExpandedState can still collapse it if the first card
            // lacks an aid or issuer id.
            if (ListUtils.isEmpty(this.recommendCards)) {
                // 隐藏总括乘车卡
                showCollapsedState();
                totalLayout.setVisibility(View.GONE);
            } else if (!isAutoGroup){
                // 展示总括乘车卡，且默认收起
                showCollapsedState();
                totalLayout.setVisibility(View.VISIBLE);
            } else {
                // 展示总括乘车卡，默认展开第一张推荐卡
                showExpandedState();
            }
        } else {
            // setGroupCardDataView fills the row only for position 2 and later or when all cards
            // are expired; in other cases it changes nothing.
            cardView.setVisibility(View.GONE);
            setGroupCardDataView(position, recommendItem, isAllBusExpire);
        }
        totalLayout.setOnClickListener(view -> onTotalLayoutClick(view));
        // Collapsing notifies the listener with false, then rebinds cardItem into the second text
        // pair. Because isDefaultCard is false, the image goes to cardIcon and not cardIconNew.
        // totalLayout is made visible after showCollapsedState since that method never touches it.
        tuckedLayout.setOnClickListener(view -> {
            // 点击收起激活卡样式
            if (totalClickListener != null) {
                totalClickListener.onTotalClick(false);
            }
            showCollapsedState();
            bindCardView(cardItem, cardTypeNewText, cardDescriptionNewText, false, false);
            totalLayout.setVisibility(View.VISIBLE);
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    /**
     * Applies only when position is 2 or more or every card is expired. The background follows
     * dark mode, the card goes into the second text pair and cardIconNew, and that icon is hidden
     * when the issue entrance state is 2. The summary and tucked bar are both hidden, so the row
     * shows just the card and its status text.
     */
    public final void setGroupCardDataView(int position, SupportedTrafficCardListItem supportItem,
                                           boolean isAllBusExpire) {
        if (position >= 2 || isAllBusExpire) {
            LogC.log(TAG, "setGroupCardDataView not recommend, position " + position, false);
            if (BaseActionBarUtil.isDarkMode(context)) {
                TransportUIUtil.setDarkItemBackground(parentLayout, false, false);
            } else {
                TransportUIUtil.setItemBackground(parentLayout, false, false);
            }
            bindCardView(supportItem, cardTypeNewText, cardDescriptionNewText, false, true);
            if (supportItem.getIssueEntranceState() == 2) {
                cardIconNew.setVisibility(View.GONE);
            } else {
                cardIconNew.setVisibility(View.VISIBLE);
            }
            cardStatusText.setText(
                    new BindBusCardSwitchOperator().getCardStatusText(context, supportItem));
            parentLayout.setVisibility(View.VISIBLE);
            tuckedLayout.setVisibility(View.GONE);
            totalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The image id is the product group id, or the product id when the group id is empty. The view
     * is tagged with that id before loading so that loadBitmapAsync and the later UI callbacks can
     * drop stale results. cardIconNew is loaded directly; cardIcon also gets a one-shot layout
     * listener that resizes it.
     */
    public final void setCardImage(SupportedTrafficCardListItem cardItem, String trace, boolean isDefaultCard) {
        String cardImageId;
        if (TextUtils.isEmpty(cardItem.getProductGroupid())) {
            cardImageId = cardItem.getProductId();
        } else {
            cardImageId = cardItem.getProductGroupid();
        }
        if (isDefaultCard) {
            cardIconNew.setTag(cardImageId);
            loadBitmapAsync(cardIconNew, cardImageId, sourceTag);
        } else {
            cardIcon.setTag(cardImageId);
            // When the screen type is 1, the icon width becomes the dp303 dimension on first
            // layout. The listener removes itself first, so the resize runs once and is not
            // repeated by the layout it triggers.
            if (com.huawei.pay.ui.util.UiUtil.getScreenType(context) == 1) {
                cardIcon.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                cardIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                ViewGroup.LayoutParams layoutParam = cardIcon.getLayoutParams();
                                layoutParam.width = context.getResources().getDimensionPixelSize(R.dimen.dp303);
                                cardIcon.setLayoutParams(layoutParam);
                            }
                        });
                loadBitmapAsync(cardIcon, cardImageId, sourceTag);
            } else {
                cardIcon.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                cardIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // On displays with density above 3 the icon gets an 8:5 box from
                                // its laid-out width; for example, a width of 960 px gives a
                                // height of 960 * 5 / 8 = 600 px.
                                if (context.getResources().getDisplayMetrics().density > 3) {
                                    ViewGroup.LayoutParams layoutParams = cardIcon.getLayoutParams();
                                    layoutParams.width = cardIcon.getWidth();
                                    layoutParams.height = cardIcon.getWidth() * 5 / 8;
                                    cardIcon.setLayoutParams(layoutParams);
                                }
                            }
                        });
                loadBitmapAsync(cardIcon, cardImageId, sourceTag);
            }
        }
    }

    /**
     * Replaces the stored contents. A null or empty argument leaves the list empty, which later
     * makes the recommend row hide its summary.
     */
    public void setRecommendList(List<SupportedTrafficCardListItem> recommendCards) {
        this.recommendCards.clear();
        if (!ListUtils.isEmpty(recommendCards)) {
            this.recommendCards.addAll(recommendCards);
        }
    }

    /**
     * The top card and the row below get the top and bottom variants of the item background,
     * chosen by dark mode. Without a valid first recommend card it falls back to the collapsed
     * state with the summary hidden. Otherwise the first card goes into the second text pair and
     * cardIconNew, the summary is hidden and the tucked bar is shown so the user can collapse
     * again.
     */
    public final void showExpandedState() {
        if (BaseActionBarUtil.isDarkMode(context)) {
            cardView.setBackground(context.getDrawable(
                    R.drawable.huaweipay_harmony_select_item_click_top_dark));
            parentLayout.setBackground(context.getDrawable(
                    R.drawable.huaweipay_harmony_select_item_click_bottom_dark));
        } else {
            cardView.setBackground(context.getDrawable(
                    R.drawable.huaweipay_harmony_select_item_click_top));
            parentLayout.setBackground(context.getDrawable(
                    R.drawable.huaweipay_harmony_select_item_click_bottom));
        }
        if (ListUtils.isEmpty(recommendCards) || !isCardValid(recommendCards.get(0))) {
            // recommendCard为空
            showCollapsedState();
            totalLayout.setVisibility(View.GONE);
            return;
        }
        bindCardView(recommendCards.get(0), cardTypeNewText, cardDescriptionNewText, false, true);
        totalLayout.setVisibility(View.GONE);
        // 第一条与切换卡样式一致
        parentLayout.setVisibility(View.VISIBLE);
        tuckedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the standalone card background and hides the lower row and tucked bar. It leaves
     * totalLayout as it was, so every caller sets the summary's visibility itself right after.
     */
    public final void showCollapsedState() {
        if (BaseActionBarUtil.isDarkMode(context)) {
            cardView.setBackground(context.getDrawable(
                    R.drawable.huaweipay_harmony_select_item_click_dark));
        } else {
            cardView.setBackground(context.getDrawable(
                    R.drawable.huaweipay_harmony_select_item_click));
        }
        parentLayout.setVisibility(View.GONE);
        tuckedLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the localized card name and shows the sub description only when it is non-empty. It
     * then loads the image into cardIconNew or cardIcon according to isDefaultCard, starts the
     * overlay only for the recommend card, and stores the item on the matching tag view.
     */
    public final void bindCardView(SupportedTrafficCardListItem item, TextView typeView, TextView decView, boolean isRecommendCard, boolean isDefaultCard) {
        typeView.setText(MultiLangOperate.getInstance(
                itemView.getContext()).getCardName(item));
        if (TextUtils.isEmpty(item.getSubCardDescription())) {
            decView.setVisibility(View.GONE);
        } else {
            decView.setText(item.getSubCardDescription());
            decView.setVisibility(View.VISIBLE);
        }
        setCardImage(item, sourceTag, isDefaultCard);
        showRecommendAnim(isRecommendCard);
        setItemTag(item, isRecommendCard);
    }

    /**
     * Non-recommend binds return before cardGif is touched, so the overlay keeps the visibility it
     * already had. The overlay URL follows the theme and is disk-cached as a decoded resource.
     */
    public final void showRecommendAnim(boolean isRecommendCard) {
        if (!isRecommendCard) {
            LogC.info(TAG, "showRecommendAnim not recommend card, no need anim");
            return;
        }
        cardGif.setVisibility(View.VISIBLE);
        if (com.huawei.pay.ui.util.UiUtil.getScreenType(context) == 1) {
            ViewGroup.LayoutParams layoutParam = cardGif.getLayoutParams();
            layoutParam.width = context.getResources().getDimensionPixelSize(R.dimen.dp303);
            cardGif.setLayoutParams(layoutParam);
        }
        String gifUrl;
        if (ThemeUtil.isDarkTheme(context)) {
            gifUrl = TrafficCardCloudRes.RECOMMEND_GIF_DARK_URL;
        } else {
            gifUrl = TrafficCardCloudRes.RECOMMEND_GIF_URL;
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        isStartRecommendAnim = true;
        // A scale other than 1 means cardIcon is already scaled, so the overlay loads without a
        // listener and no new animation starts. Clearing the flag also stops a listener from an
        // earlier bind on this holder, because it reads the field when its image arrives.
        if (cardIcon.getScaleX() != 1) {
            isStartRecommendAnim = false;
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "showRecommendAnim", context, cardGif)
                            .setRequestOptions(options).setUrl(gifUrl));
            return;
        }
        LogC.info(TAG, "showRecommendAnim start");
        // Uses the same one-shot density resize as cardIcon in setCardImage, keeping the overlay
        // at 8:5 of its width.
        cardGif.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cardGif.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (context.getResources().getDisplayMetrics().density > 3) {
                    ViewGroup.LayoutParams layoutParams = cardGif.getLayoutParams();
                    layoutParams.width = cardGif.getWidth();
                    layoutParams.height = cardGif.getWidth() * 5 / 8;
                    cardGif.setLayoutParams(layoutParams);
                }
            }
        });
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on and set the error handling on cardGif as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                boolean isGif = resource instanceof GifDrawable;
                LogC.info(TAG, "onResourceReady: " + isGif + ", isStartRecommendAnim:" + isStartRecommendAnim);
                // The scale animation starts only when an animated GIF actually arrived and the
                // flag is still set. Posting to cardIcon runs it from the view's message queue on
                // the main thread.
                if (isGif && isStartRecommendAnim) {
                    cardIcon.post(() -> startAnim());
                }
                // Returning false lets Glide place the drawable into cardGif as usual.
                return false;
            }

            private void startAnim() {
                CommonUtil.playScaleAnimation(context, cardIcon);
            }
        };
        WalletImageRequest request = new WalletImageRequest(false, "showRecommendAnim", context, cardGif)
                .setRequestOptions(options).setRequestListener(requestListener).setUrl(gifUrl);
        WalletImageLoader.loadImage(request);
    }

    /**
     * The recommend card is stored on tagContainer and any other card on tagLayout.
     */
    public final void setItemTag(SupportedTrafficCardListItem recommendItem, boolean isRecommendCard) {
        if (isRecommendCard) {
            tagContainer.setTag(recommendItem);
        } else {
            tagLayout.setTag(recommendItem);
        }
    }

    /**
     * Returns early when WalletDoubleClickUtil reports a double click within 1000 ms for the same
     * key gotoNextStepClick uses, or when there is no activity. Status is recomputed here from the
     * TA record, not read from the holder's flags. isNeedActivate is true exactly when a record
     * exists with a status other than 1 or 2, so any record at all leads to the main screen.
     */
    public final void clickOnItem(ArrayList<SupportedTrafficCardListItem> recommendCards, final Activity activity,
                             boolean isShowDialog, View view,
                             SupportedTrafficCardListItem supportedTrafficCardListItem, List<TrafficCardListItem> tagList) {
        if (WalletDoubleClickUtil.isDoubleClick(BindBusCardSwitchRecommendItem.class.getSimpleName(), 1000L) || activity == null) {
            LogC.log(TAG, "clickOnItem isDoubleClick", false);
            return;
        }
        BaseCardInfo info = WalletTaManager.getInstance(activity).getCardInfoByAid(supportedTrafficCardListItem.getAid());
        boolean isCardAvailable = false;
        boolean isSilentGiftCard = false;
        boolean isCardGift = false;
        boolean isNeedActivate = false;
        if (info != null) {
            isCardAvailable = 2 == info.getCardStatus();
            isSilentGiftCard = 1 == info.getCardStatus();
            if (isCardAvailable || isSilentGiftCard) {
                isNeedActivate = false;
            } else {
                isNeedActivate = true;
            }
        } else if (!ListUtils.isEmpty(tagList)) {
            // Consulted only when there is no TA record; any type-6 entry with the same issuer id
            // marks the card as a gift.
            for (TrafficCardListItem tagItem : tagList) {
                if (6 == tagItem.getCardType()
                         && TextUtils.equals(supportedTrafficCardListItem.getIssuerId(), tagItem.getIssuerId())) {
                    isCardGift = true;
                }
            }
        }
        // For example, a TA record with status 3 sets isNeedActivate and opens
        // TrafficMainActivity. No record and no matching gift entry falls through to the operator
        // below.
        if (isCardAvailable || isSilentGiftCard || isNeedActivate || isCardGift) {
            BindBusCardSwichClickOperator cardOp = new BindBusCardSwichClickOperator(activity, null, "");
            cardOp.trackClick("8", "0", supportedTrafficCardListItem.getIssuerId());
            SafeIntent intent = new SafeIntent(new Intent());
            // The intent names the class, action and this app's package. REORDER_TO_FRONT brings
            // an existing TrafficMainActivity instance forward instead of stacking a new one. The
            // extras carry the issuer id and a refresh flag given as the string "true".
            intent.setClass(activity, TrafficMainActivity.class);
            intent.setAction("com.huawei.wallet.trans.MAIN");
            intent.setPackage(activity.getPackageName());
            Bundle data = new Bundle();
            data.putString("traffic_card_issuerId", supportedTrafficCardListItem.getIssuerId());
            data.putString("isRefreshCloud", "true");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtras(data);
            SafeStartActivityUtil.startActivity(activity, intent);
            return;
        }
        // The dialog is handed to the operator, and touching outside it does not cancel it.
        HwProgressDialogInterface progressDialog = WidgetBuilder.createProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        if (activity instanceof BindBusCardSwitchActivity) {
            BindBusCardSwitchActivity busCardSwitchActivity = (BindBusCardSwitchActivity) activity;
            // A null channel on the activity's view model is passed as an empty string.
            String busCardSwitchActivitySource = busCardSwitchActivity.viewModel.channel != null ? busCardSwitchActivity.viewModel.channel : "";
            BindBusCardSwichClickOperator cardOp =
                    new BindBusCardSwichClickOperator(busCardSwitchActivity, progressDialog, busCardSwitchActivitySource);
            cardOp.setClickType("0");
            // Only a BindBusCardSwitchActivity host reaches the operator; any other activity only
            // logs.
            cardOp.handleClick(view, false, supportedTrafficCardListItem, recommendCards, isShowDialog);
        } else {
            LogC.log(TAG, "setData activity is incorrect", false);
        }
    }

    /**
     * The database query runs on the calling pool thread. Only the view update is posted to the
     * main thread, and only if the view's tag still equals resId.
     */
    @SuppressLint("NewApi")
    public final void loadProductPic(RoundedImageView bitmapView, String resId, String sourceTag) {
        final CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(bitmapView.getContext())
                .queryCardProductInfo(resId);
        UIUtil.postToMainThread(() -> {
            if (resId.equals(bitmapView.getTag())) {
                loadPicFromProductInfo(productInfo, bitmapView);
            }
        });
    }

    /**
     * Acts on the flags left by setButtonText in this order. Available opens the swipe screen for
     * the card's aid, silent gift updates the TA status through TrafficCardManager, and gift
     * receives giftCard. Anything else, including the abnormal and open-card cases, goes to
     * BindBusCardSwichClickOperator with a progress dialog. Each early branch tracks the click
     * under its own code and returns.
     */
    public final void gotoNextStepClick(ArrayList<SupportedTrafficCardListItem> recommendCards, Activity activity, boolean isShowDialog, View v, SupportedTrafficCardListItem supportedTrafficCardListItem) {
        if (WalletDoubleClickUtil.isDoubleClick(BindBusCardSwitchRecommendItem.class.getSimpleName(), 1000L)) {
            LogC.log(TAG, "gotoNextStepClick isDoubleClick", false);
            return;
        }
        BindBusCardSwichClickOperator cardOp = new BindBusCardSwichClickOperator(activity, null, "");
        if (isAvailable) {
            SafeIntent intent = new SafeIntent(new Intent());
            // SwipeCardProcessUtil sets the target activity class, and the aid extra names the
            // card to use.
            SwipeCardProcessUtil.setSwipeClassName(activity, intent);
            intent.putExtra("target_transaction_card_aid", supportedTrafficCardListItem.getAid());
            intent.setPackage(activity.getPackageName());
            SafeStartActivityUtil.startActivity(activity, intent);
            cardOp.trackClick("0", "0", supportedTrafficCardListItem.getIssuerId());
            return;
        }

        if (isSilentGift) {
            TrafficCardManager cardManager = new TrafficCardManager(activity, null, "");
            cardManager.updateCardTaStatus(supportedTrafficCardListItem.getIssuerId());
            cardOp.trackClick("4", "0", supportedTrafficCardListItem.getIssuerId());
            return;
        }

        if (isGift) {
            TrafficCardManager cardManager = new TrafficCardManager(activity, giftCard, "");
            cardManager.receiveGiftCard();
            cardOp.trackClick("5", "0", supportedTrafficCardListItem.getIssuerId());
            return;
        }
        HwProgressDialogInterface progressDialog = WidgetBuilder.createProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        if (activity instanceof BindBusCardSwitchActivity) {
            BindBusCardSwitchActivity switchActivity = (BindBusCardSwitchActivity) activity;
            // As in clickOnItem, a null channel becomes an empty string; unlike clickOnItem, no
            // click type is set on the operator.
            String sTrace = switchActivity.viewModel.channel != null ? switchActivity.viewModel.channel : "";
            BindBusCardSwichClickOperator clickOperator = new BindBusCardSwichClickOperator(switchActivity, progressDialog, sTrace);
            clickOperator.handleClick(v, false, supportedTrafficCardListItem, recommendCards, isShowDialog);
        } else {
            LogC.log(TAG, "setData activity is incorrect", false);
        }
    }

    /**
     * A card is valid only when it is non-null and has both an aid and an issuer id;
     * showExpandedState uses this to avoid expanding into an incomplete card.
     */
    public final boolean isCardValid(SupportedTrafficCardListItem item) {
        if (item == null || StringUtil.isEmpty(item.getAid(), true) || StringUtil.isEmpty(item.getIssuerId(), true)) {
            return false;
        }
        return true;
    }

    /**
     * Work is submitted only while the view's tag still matches resId and a context is set; a
     * mismatch means the view was retagged for another card before this call.
     */
    public final void loadBitmapAsync(final RoundedImageView bitmapView, final String resId, final String sourceTag) {
        if (bitmapView == null || bitmapView.getTag() == null || !bitmapView.getTag().equals(resId) || context == null) {
            return;
        }
        int setBitMap = 10010;
        ThreadPoolFactory.submit(setBitMap, TAG, "setBitMap", () -> loadCardPic(bitmapView, resId, sourceTag));
    }

    /**
     * Uses the application context, so the call does not depend on the hosting activity's
     * lifecycle, and cancels any Glide request attached to the view.
     */
    public static void clearGlideView(RoundedImageView view) {
        Glide.with(view.getContext().getApplicationContext()).clear(view);
    }

    /**
     * Must run on the main thread; loadCardPic posts it there after checking the tag.
     */
    public static void setBitmapToView(RoundedImageView view, Bitmap bitmap) {
        view.setImageBitmap(new WeakReference<>(bitmap).get());
    }

    /**
     * One listener per holder: a later call replaces the earlier one, and null turns off
     * notifications.
     */
    public void setOnTotalClickListener(OnTotalClickListener totalClickListener) {
        this.totalClickListener = totalClickListener;
    }

    /**
     * Notifies the listener with true before expanding. showExpandedState can still collapse at
     * once when the stored first card is missing or invalid.
     */
    @HAInstrumented
    private void onTotalLayoutClick(View v) {
        if (totalClickListener != null) {
            totalClickListener.onTotalClick(true);
        }
        // 展开切换卡样式
        showExpandedState();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Decides the first row's button and the four flags gotoNextStepClick reads; other rows hide
     * the button and clear every flag. With a TA record, status 2 shows the swipe label, status 1
     * the receive label and any other status the retry label. Without a record, a type-6 tag entry
     * with the same issuer id shows the receive label, and otherwise the open-card label is shown.
     */
    public final void setButtonText(Activity activity, SupportedTrafficCardListItem recommendItem, List<TrafficCardListItem> tagList, boolean isBusCardRecommend) {
        if (!isBusCardRecommend) {
            LogC.log(TAG, "setButtonText not recommend position", false);
            isAvailable = false;
            isSilentGift = false;
            isAbnormal = false;
            isGift = false;
            nextStepButton.setVisibility(View.GONE);
            return;
        }
        BaseCardInfo info = WalletTaManager.getInstance(activity).getCardInfoByAid(recommendItem.getAid());
        if (info != null) {
            isAvailable = 2 == info.getCardStatus();
            isSilentGift = 1 == info.getCardStatus();
            if (isAvailable) {
                isAbnormal = false;
                isGift = false;
                boolean isWaitingCard = false;
                if (activity instanceof BindBusCardSwitchActivity) {
                    isWaitingCard = ((BindBusCardSwitchActivity) activity).shouldShowContent();
                }
                // When IssuerInfoUtils.isOctopus matches the issuer and the record's user id
                // differs from the signed-in user, or the activity's shouldShowContent returns
                // true, the button becomes INVISIBLE so its space is kept. This return skips the
                // log below, and isAvailable stays true.
                if ((IssuerInfoUtils.isOctopus(
                        BaseCommonContext.getContext(),
                        info.getIssuerId())
                        && !TextUtils.equals(info.getUserId(), AccountManager.getInstance().getUserId())) || isWaitingCard) {
                    nextStepButton.setVisibility(View.INVISIBLE);
                    LogC.log(TAG, "setButtonText octopus different account ", false);
                    return;
                }
                nextStepButton.setText(R.string.transportation_card_to_swipe_global);
                nextStepButton.setVisibility(View.VISIBLE);
            } else if (isSilentGift) {
                isAbnormal = false;
                isGift = false;
                nextStepButton.setText(R.string.transportation_recive_card);
                nextStepButton.setVisibility(View.VISIBLE);
            } else {
                isAbnormal = true;
                isGift = false;
                nextStepButton.setText(R.string.nfc_retry);
                nextStepButton.setVisibility(View.VISIBLE);
            }
        } else if (ListUtils.isEmpty(tagList)) {
            isAvailable = false;
            isSilentGift = false;
            isAbnormal = false;
            isGift = false;
            nextStepButton.setText(R.string.transportation_home_guide_opencard);
            nextStepButton.setVisibility(View.VISIBLE);
        } else {
            int num = 0;
            // The loop has no break, so with several matches the last one becomes giftCard and num
            // counts them all; for example, two matching entries give num 2 and keep the second.
            for (TrafficCardListItem tagItem : tagList) {
                if (6 == tagItem.getCardType()
                        && TextUtils.equals(recommendItem.getIssuerId(), tagItem.getIssuerId())) {
                    giftCard = tagItem;
                    num++;
                    isGift = true;
                    nextStepButton.setText(R.string.transportation_recive_card);
                    nextStepButton.setVisibility(View.VISIBLE);
                }
            }
            // The other three flags are cleared after the loop. isGift keeps what the loop set and
            // is cleared below only when nothing matched.
            isAvailable = false;
            isSilentGift = false;
            isAbnormal = false;
            if (num == 0) {
                LogC.log(TAG, "setButtonText busCardInfo recommend is not gift card ", false);
                isGift = false;
                nextStepButton.setText(R.string.transportation_home_guide_opencard);
                nextStepButton.setVisibility(View.VISIBLE);
            }
        }
        LogC.log(TAG, "setButtonText card available: " + isAvailable + ", silent gift: "
                + isSilentGift + ", gift: " + isGift + ", abnormal: " + isAbnormal, false);

    }
}
