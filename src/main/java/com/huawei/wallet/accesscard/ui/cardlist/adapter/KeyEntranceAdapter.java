/*
 * Renders a list of key and access-card entries, one row per AddKeyServiceCard, with a title, a
 * card image, two content lines, a read-card tag and one of three actions: a wish-list toggle, a
 * simulate icon or a simulate button. onBindViewHolder looks up a ReserveInfo for the row, either
 * on the calling thread or, if that returns nothing for a signed-in account, on a thread pool with
 * the result posted back. It then passes the ReserveInfo to bindContent1, bindContent2 and
 * bindReadCardTag, while bindCardImage and bindFavorButton use only the card. The wish list is
 * shared state: it is loaded from preferences in the constructor, changed by favor taps, saved
 * back as JSON, and read by the click handlers to choose a toast. The nested decoration spaces the
 * rows and draws inset dividers, and the holder caches the row views and gives each row its own
 * horizontal feature list.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.jsinterface.CampusJsInterface;
import com.huawei.wallet.accesscard.logic.KeyEntranceLogic;
import com.huawei.wallet.accesscard.ui.cardlist.KeyEntranceLanguageUtil;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.business.whitecard.model.FeatureInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class KeyEntranceAdapter extends RecyclerView.Adapter<KeyEntranceAdapter.RecyclerViewHolder> {
    /**
     * When a card's service style equals this value, bindCardImage loads getPicCarUrl instead of
     * getPicUrl.
     */
    public static final String CARD_STORY_STYLE = "card.style.public.story";
    public final Activity activity;
    /**
     * Selects behaviour for each entrance. "key_car_byd_open" switches the reserve lookup to
     * getPassType and lets the card image use the card's own listener. "onecard_campuscard"
     * enables the campus web links and the no-picture image path. refreshData replaces this value.
     */
    public String entranceType;
    /**
     * Holds the caller's list object itself, not a copy, so refreshData clears and refills the
     * list the caller passed in.
     */
    public final List<AddKeyServiceCard> cards;
    public KeyEntranceItemClickCallback itemClickCallback;
    public int verticalPadding;
    public int horizontalPadding;
    /**
     * Pass types the user has added to the wish list. Favor taps add or remove entries and then
     * save the whole list again under wishListSpKey.
     */
    public List<String> wishList;
    public boolean showReadCardTag = true;
    /**
     * Value of ReserveInfo.getTypeMore that makes bindContent2 show the "type more" link.
     */
    public static final String typeMoreFlag = "1";
    public final static String wishListSpKey = "added_wish_list_sp";
    /**
     * Sent as the OperType parameter of the key_add_wishlist event: 1 when a pass type is added, 2
     * when it is removed.
     */
    public static final int wishOperAdd = 1;
    public static final int wishOperRemove = 2;
    /**
     * Used both for CardImage.setCornerSize on local images and for the rounded-corner options on
     * loaded images, so both kinds of image get the same corners.
     */
    public static final float cornerRadius = 8f;

    public static final String logTag = "KeyEntranceAdapter";

    /**
     * Both paddings are read once here and applied to every row container at the end of each bind.
     * The wish list is read from preferences once and then kept in memory for the life of the
     * adapter.
     */
    public KeyEntranceAdapter(Activity activity, List<AddKeyServiceCard> serviceCardInfos, String entranceType) {
        this.activity = activity;
        this.cards = serviceCardInfos;
        this.entranceType = entranceType;
        this.verticalPadding = activity.getResources().getDimensionPixelOffset(R.dimen.common_margin_12dp);
        this.horizontalPadding = activity.getResources().getDimensionPixelOffset(R.dimen.padding_l);
        this.wishList =
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getList(wishListSpKey);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // With no activity or no cards there is nothing to bind, so the holder keeps whatever it
        // showed before.
        if (activity == null || ListUtils.isEmpty(cards)) {
            LogC.errorWithFlagRaw(logTag, "onBindViewHolder keyEntranceList size =0 ", false);
            return;
        }
        AddKeyServiceCard item = cards.get(position);
        if (item == null) {
            LogC.errorWithFlagRaw(logTag, "onBindViewHolder keyEntranceList item is null ", false);
            return;
        }
        // Reserve info is keyed by pass type id, except for the BYD car entrance, which keys it by
        // pass type.
        String reserveTypeId = item.getPassTypeId();
        if (TextUtils.equals("key_car_byd_open", entranceType)) {
            reserveTypeId = item.getPassType();
        }
        ReserveInfo reserveInfo = null;
        // Without an account the lookup is skipped, reserveInfo stays null, and the else branch
        // binds only the card's own content.
        if (AccountComonUtil.hasHuaweiAccount()) {
            reserveInfo = WhiteCardUtils.getReserveInfo(activity, reserveTypeId);
        }
        holder.titleText.setText(item.getTitle());
        LogC.infoWithFlag(logTag, "onBindViewHolder keyEntranceList item title =  " + holder.titleText.getText(), false);
        // The click listener is set before the content is bound, so the row responds to taps even
        // while the background lookup is still pending.
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        // Only a signed-in account whose first lookup returned null takes this path. The lookup is
        // repeated on the pool, and the binding is posted to the item view so that the view
        // changes run on its UI thread.
        if (reserveInfo == null && AccountComonUtil.hasHuaweiAccount()) {
            // Load the reserve info in the background, then bind it on the item view's thread
            String queryTypeId = reserveTypeId;
            ThreadPoolFactory.executeByType(10030, logTag, "getReserveInfo", new WalletRunnable() {
                @Override
                public void run() {
                    ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(activity, queryTypeId);
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The holder may have been recycled for another position before the
                            // result arrives, and getAdapterPosition returns NO_POSITION once it
                            // is unbound. Any mismatch drops the result so that another row's
                            // views are not overwritten.
                            if (holder.getAdapterPosition() != position) {
                                return;
                            }
                            bindContent1(holder, item, reserveInfo);
                            bindContent2(holder, item, reserveInfo);
                            bindReadCardTag(holder, reserveInfo);
                        }
                    });
                }
            });
        } else {
            bindContent1(holder, item, reserveInfo);
            bindContent2(holder, item, reserveInfo);
            bindReadCardTag(holder, reserveInfo);
        }
        // The image and the action area depend only on the card, so they are bound at once on both
        // paths.
        bindCardImage(holder, item);
        bindFavorButton(holder, item);
        holder.container.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The elder-mode layout replaces the default one when that mode is active. Both layouts
        // must contain every id that RecyclerViewHolder looks up.
        int layout = R.layout.key_entrance_item;
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        if (ElderModeUtil.isElderModeActive()) {
            view  = LayoutInflater.from(activity).inflate(R.layout.key_entrance_item_elder, parent, false);
        }
        return new RecyclerViewHolder(view);
    }

    /**
     * Triggers no refresh, so the new value reaches only rows bound after this call.
     */
    public void setVerticalPadding(int padding) {
        this.verticalPadding = padding;
    }

    /**
     * Like the padding setter, this affects only rows bound afterwards. When false,
     * bindReadCardTag hides the tag whatever the reserve info says.
     */
    public void setShowReadCardTag(boolean showReadCardTag) {
        this.showReadCardTag = showReadCardTag;
    }

    /**
     * The callback receives cards whose favor toggle is hidden, on a tap on either the row or the
     * image.
     */
    public void setItemClickCallback(KeyEntranceItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public interface KeyEntranceItemClickCallback {
        void onCardClick(AddKeyServiceCard card);
    }

    /**
     * Added state uses the theme colour and a filled icon; not-added state uses the primary text
     * colour and an outline icon. The text and the icon tint always share one colour.
     */
    public final void updateFavorState(RecyclerViewHolder holder, boolean isAdded) {
        if (isAdded) {
            holder.favorText.setText(R.string.wish_added);
            holder.favorText.setTextColor(activity.getResources().getColor(R.color.wallet_theme_color));
            holder.favorIcon.setImageResource(R.drawable.ic_public_favor_filled);
            holder.favorIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.wallet_theme_color)));
        } else {
            holder.favorText.setText(R.string.wish_add);
            holder.favorText.setTextColor(activity.getResources().getColor(R.color.emui_color_text_primary));
            holder.favorIcon.setImageResource(R.drawable.ic_public_favor);
            holder.favorIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.emui_color_text_primary)));
        }
    }

    /**
     * The incoming list is copied before cards is cleared, because the caller may pass the same
     * list that cards holds, and clearing first would empty it. A null list throws from the
     * ArrayList copy constructor. An empty list updates entranceType but keeps the old cards and
     * does not notify.
     */
    public void refreshData(String entranceType, List<AddKeyServiceCard> serviceCardInfos) {
        this.entranceType = entranceType;
        List<AddKeyServiceCard> data = new ArrayList<>(serviceCardInfos);
        if (!ListUtils.isEmpty(data)) {
            cards.clear();
            cards.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Counts zero when the list is empty, without relying on how ListUtils treats null.
        return ListUtils.isEmpty(cards) ? 0 : cards.size();
    }

    /**
     * Cards without the favor toggle go to the click callback, if one is set. Cards with it show a
     * toast instead: the "already in wish list" text if their pass type is in wishList, otherwise
     * the "not supported" text, both formatted with the stay-tuned string. The click is reported
     * on both paths.
     */
    @HAInstrumented
    public final void onImageClick(AddKeyServiceCard item, View view) {
        if (!item.isShowFavor()) {
            if (itemClickCallback != null) {
                itemClickCallback.onCardClick(item);
            }
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        String toast = activity.getString(R.string.toast_not_support_key, ResourceUtil.getString17("paychange_home_stay_tuned"));
        if (wishList.contains(item.getPassType())) {
            toast = activity.getString(R.string.toast_added_wishlist_key, ResourceUtil.getString17("paychange_home_stay_tuned"));
        }
        ToastManager.showToastText(BaseCommonContext.getContext(), toast);
        ViewClickInstrumentation.clickOnView(view);

    }

    /**
     * Opens the support-models link taken from ReserveInfo and reports the click both to the
     * car-key log and to view instrumentation.
     */
    @HAInstrumented
    public final void onSupportModelsClick(AddKeyServiceCard item, String url, View view) {
        LogC.infoWithFlag(logTag, "handleContent2 support url click passType = " + item.getPassTypeId(), false);
        AccesscardManager.jumpByUrl(url, activity);
        KeyEntranceLogic.reportCarKeyInfoClick("check support models tips.");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the card's redirect URL 8 in the wallet web view, titled from a campus template filled
     * with the card title.
     */
    @HAInstrumented
    public final void onCampusContentClick(AddKeyServiceCard item, View view) {
        jumpToWebViewActivity(item.getRedirectUrl8(), activity.getResources().getString(R.string.access_card_campus_h5_title,
            item.getTitle()));
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the "type more" link taken from ReserveInfo, through the same URL jump as the
     * support-models link.
     */
    @HAInstrumented
    public final void onTypeMoreClick(String typeMoreUrl, View view) {
        AccesscardManager.jumpByUrl(typeMoreUrl, activity);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Configures the web view with back navigation, a dark-theme-aware background, a hint before
     * opening third-party pages, the campus source flag and the campus JS interface. It is
     * launched with the application context, not the activity.
     */
    private void jumpToWebViewActivity(String url, String title) {
        LogC.info(logTag, "jumpToWebViewActivity : ");
        WalletWebViewIntentData intentData  = new WalletWebViewIntentData();
        intentData.setCanGoBack(true);
        intentData.setTitle(title);
        intentData.setUrl(url);
        intentData.setBkgNeedAdapterDarkTheme(true);
        intentData.setShowHintWhenOpenThirdH5(true);
        intentData.setFlagComeFrom("onecard_campuscard");
        intentData.addJsInterface(new CampusJsInterface());
        WalletWebViewActivity.launchWalletWebView(BaseCommonContext.getContext(), intentData);
    }

    /**
     * Row-level version of onImageClick with the same branches. Cards without the favor toggle
     * reach the callback, and the others get the wish-list or not-supported toast.
     */
    @HAInstrumented
    public final void onItemClick(AddKeyServiceCard item, View view) {
        if (!item.isShowFavor()) {
            if (itemClickCallback != null) {
                itemClickCallback.onCardClick(item);
            }
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        String toast = activity.getString(R.string.toast_not_support_key, ResourceUtil.getString17("paychange_home_stay_tuned"));
        if (wishList.contains(item.getPassType())) {
            toast = activity.getString(R.string.toast_added_wishlist_key, ResourceUtil.getString17("paychange_home_stay_tuned"));
        }
        ToastManager.showToastText(BaseCommonContext.getContext(), toast);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * All three action views are hidden first, because recycled holders may still show a previous
     * card's action. Then exactly one is shown: the favor toggle if isShowFavor, the simulate icon
     * if isNewAccess, otherwise the simulate button.
     */
    public final void bindFavorButton(RecyclerViewHolder holder, AddKeyServiceCard item) {
        holder.favorLayout.setVisibility(View.GONE);
        holder.simulateIcon.setVisibility(View.GONE);
        holder.simulateButton.setVisibility(View.GONE);
        if (item.isShowFavor()) {
            holder.favorLayout.setVisibility(View.VISIBLE);
            updateFavorState(holder, wishList.contains(item.getPassType()));
            holder.favorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // The toggle is decided from the list's current contents, not from the
                    // displayed state. The view is updated and the list changed before the whole
                    // list is saved as JSON. For example, with wishList ["a"], a tap on pass type
                    // "a" shows the not-added state, saves "[]" and reports OperType "2".
                    int wishOper;
                    if (wishList.contains(item.getPassType())) {
                        updateFavorState(holder, false);
                        wishList.remove(item.getPassType());
                        wishOper = wishOperRemove;
                    } else {
                        updateFavorState(holder, true);
                        wishList.add(item.getPassType());
                        wishOper = wishOperAdd;
                    }
                    UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                            .saveString(wishListSpKey, new Gson().toJson(wishList));
                    LinkedHashMap<String, String> eventParam = new LinkedHashMap<>();
                    eventParam.put("passType", item.getPassType());
                    eventParam.put("phoneBrand", Build.MANUFACTURER);
                    eventParam.put("phoneModel", PhoneDeviceUtil.getDefaultPhoneModel());
                    eventParam.put("fromType", "0");
                    eventParam.put("OperType", String.valueOf(wishOper));
                    WalletReportUtil.reportBIEvent("key_add_wishlist", eventParam);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        } else if (item.isNewAccess()) {
            holder.simulateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.simulateButton.setVisibility(View.VISIBLE);
            holder.simulateButton.setText(item.getButtonName());
            // Enable state, label and listener all come from the card, so the adapter itself adds
            // no behaviour to the simulate button.
            holder.simulateButton.setOnClickListener(item.getClickListener());
            holder.simulateButton.setEnabled(item.getButtonEnable());
            // Uyghur and Tibetan locales get a fixed 10sp label. The check uses the activity's
            // configuration locale.
            String language = activity.getResources().getConfiguration().locale.getLanguage();
            if ("ug".equals(language) || "bo".equals(language)) {
                holder.simulateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimensionPixelSize(R.dimen.text_size_10sp));
            }
        }
    }

    /**
     * A card with an empty picUrl uses its local drawable, unless it is a campus card whose picUrl
     * is null, which goes to the loader instead. Story-style cards load getPicCarUrl, and all
     * other cards load getPicUrl.
     */
    public final void bindCardImage(RecyclerViewHolder holder, AddKeyServiceCard item) {
        if (StringUtil.isEmpty(item.getPicUrl(), false) && !hasNoPicCampusCard(item)) {
            LogC.infoWithFlag(logTag, "item.getPicUrl() is null", false);
            holder.cardImage.setImageResource(item.getPicResource());
            holder.cardImage.setCornerSize(cornerRadius);
        } else if (CARD_STORY_STYLE.equals(item.getServiceCardStyle())) {
            WalletImageLoader.loadImage(
                new WalletImageRequest(false, "KeyEntranceAdapter_add_key_service_card_item_card_image", activity, holder.cardImage)
                    .setUrl(item.getPicCarUrl())
                    .setRequestOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(activity, cornerRadius)));
        } else {
            WalletImageLoader.loadImage(
                new WalletImageRequest(false, "KeyEntranceAdapter_add_key_service_card_item_card_image", activity, holder.cardImage)
                    .setUrl(item.getPicUrl())
                    .setRequestOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(activity, cornerRadius)));
        }
        // The image is kept out of focus and out of accessibility, so it is not announced as a
        // separate element inside the row.
        holder.cardImage.setFocusable(false);
        holder.cardImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // On the BYD car entrance a card without the favor toggle hands image taps to its own
        // listener. In every other case a tap on the image goes through onImageClick.
        if (TextUtils.equals(entranceType, "key_car_byd_open") && !item.isShowFavor()) {
            holder.cardImage.setOnClickListener(item.getClickListener());
        } else {
            holder.cardImage.setOnClickListener(v -> onImageClick(item, v));
        }
    }

    public final void bindContent1(RecyclerViewHolder holder, AddKeyServiceCard item, ReserveInfo reserveInfo) {
        holder.content1Text.setVisibility(View.GONE);
        holder.content1Text.setOnClickListener(null);
        holder.content1Text.setClickable(false);
        holder.featureRecyclerView.setVisibility(View.GONE);
        if (reserveInfo != null) {
            LogC.info(logTag, "handleContent1 reserveInfo != null ");
            if (item.isShowFavor()) {
                // An empty translation falls through to the content1 text rather than showing a
                // blank line.
                if (!TextUtils.isEmpty(KeyEntranceLanguageUtil.translate(reserveInfo.getNotSupportTips()))) {
                    holder.content1Text.setText(KeyEntranceLanguageUtil.translate(reserveInfo.getNotSupportTips()));
                    holder.content1Text.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                // The feature list replaces the text line entirely. The return keeps content1
                // hidden whenever the reserve info yields any features.
                List<FeatureInfo> reserveFeatures = CarKeyUtil.getFeatureInfoList(reserveInfo);
                if (!ListUtils.isEmpty(reserveFeatures)) {
                    holder.featureAdapter.updateFeatures(reserveFeatures);
                    holder.featureRecyclerView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

        if (!StringUtil.isEmpty(item.getContent1(), true)) {
            LogC.info(logTag, "handleContent1 != null ");
            holder.content1Text.setText(item.getContent1());
            holder.content1Text.setVisibility(View.VISIBLE);
            // On the campus entrance, content1 becomes a link only when redirect URL 7 is present.
            // Otherwise it stays unclickable because of the reset above.
            if (TextUtils.equals("onecard_campuscard", entranceType) && !TextUtils.isEmpty(item.getRedirectUrl7())) {
                holder.content1Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        jumpToWebViewActivity(item.getRedirectUrl7(), activity.getResources().getString(R.string.access_card_campus_h5_title,
                            item.getTitle()));
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
            }

        }
    }

    /**
     * A non-zero card colour wins. Without one, rows with no redirect URL 8, and every campus row,
     * use the secondary colour, and the rest use functional blue.
     */
    public final void bindContent2(RecyclerViewHolder holder, AddKeyServiceCard item, ReserveInfo reserveInfo) {
        if (item.getTextColor2() != 0) {
            holder.content2Text.setTextColor(item.getTextColor2());
        } else {
            if (StringUtil.isEmpty(item.getRedirectUrl8(), true) || TextUtils.equals("onecard_campuscard", entranceType)) {
                holder.content2Text.setTextColor(activity.getResources().getColor(R.color.emui_color_secondary));
            } else {
                holder.content2Text.setTextColor(activity.getResources().getColor(R.color.wallet_functional_blue));
            }
        }

        // Support-models mode needs both a tip and a URL. It hides the "type more" link, shows the
        // arrow and shows the translated tip instead of content2.
        if (reserveInfo != null && !TextUtils.isEmpty(reserveInfo.getSupportModelsTips()) && !TextUtils.isEmpty(reserveInfo.getSupportModelsUrl())) {
            holder.content2Layout.setVisibility(View.VISIBLE);
            holder.typeMoreText.setVisibility(View.GONE);
            holder.content2Arrow.setVisibility(View.VISIBLE);
            holder.content2Text.setText(KeyEntranceLanguageUtil.translate(reserveInfo.getSupportModelsTips()));
            String url = reserveInfo.getSupportModelsUrl();
            holder.content2Layout.setOnClickListener(v -> onSupportModelsClick(item, url, v));
        } else if (StringUtil.isEmpty(item.getContent2(), true)) {
            LogC.infoWithFlag(logTag, "item.getContent2() is null", false);
            holder.content2Layout.setVisibility(View.GONE);
        } else {
            String description = item.getContent2();
            // Only the spoken description drops the slashes; the visible text keeps them, so "A/B"
            // is read as "AB". The "/" pattern has no regex meaning, so replaceAll removes it
            // literally.
            if (description.contains("/")) {
                description = description.replaceAll("/", "");
            }
            holder.content2Text.setContentDescription(description);
            holder.content2Text.setText(item.getContent2());
            holder.content2Layout.setVisibility(View.VISIBLE);
            // Campus rows with redirect URL 8 get an arrow and open that page. All other rows have
            // their click state cleared, because a recycled holder may carry a listener from a
            // previous card.
            if (TextUtils.equals("onecard_campuscard", entranceType) && !TextUtils.isEmpty(item.getRedirectUrl8())) {
                holder.content2Arrow.setVisibility(View.VISIBLE);
                holder.content2Layout.setOnClickListener(v -> onCampusContentClick(item, v));
            } else {
                holder.content2Text.setClickable(false);
                holder.content2Layout.setOnClickListener(null);
                holder.content2Layout.setClickable(false);
                holder.content2Arrow.setVisibility(View.GONE);
                // The "type more" link needs reserve info whose typeMore equals typeMoreFlag. It
                // opens that info's typeMoreUrl.
                if (reserveInfo != null && TextUtils.equals(reserveInfo.getTypeMore(), typeMoreFlag)) {
                    String typeMoreUrl = reserveInfo.getTypeMoreUrl();
                    holder.typeMoreText.setVisibility(View.VISIBLE);
                    holder.typeMoreText.setOnClickListener(v -> onTypeMoreClick(typeMoreUrl, v));
                } else {
                    holder.typeMoreText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * True only on the campus entrance when picUrl is null according to StringUtil.isNull.
     * bindCardImage uses this to send such cards to the image loader instead of a local drawable.
     */
    public final boolean hasNoPicCampusCard(AddKeyServiceCard item) {
        return StringUtil.isNull(item.getPicUrl()) && TextUtils.equals("onecard_campuscard", entranceType);
    }

    /**
     * The tag is shown only when tags are enabled and the reserve info carries non-empty tag text;
     * in every other case it is hidden explicitly so that recycled rows do not keep an old tag.
     */
    public final void bindReadCardTag(RecyclerViewHolder holder, ReserveInfo reserveInfo) {
        if (!showReadCardTag) {
            holder.readCardTagText.setVisibility(View.GONE);
            return;
        }
        if (reserveInfo == null || TextUtils.isEmpty(reserveInfo.getReadCardTag())) {
            holder.readCardTagText.setVisibility(View.GONE);
            return;
        }
        holder.readCardTagText.setVisibility(View.VISIBLE);
        holder.readCardTagText.setText(reserveInfo.getReadCardTag());
    }

    /**
     * Adds vertical gaps between rows and draws a divider under each row. The divider is inset
     * past the card image on the leading side.
     */
    public static class KeyEntranceItemDecoration extends RecyclerView.ItemDecoration {
        public Drawable divider;
        public int topSpacing;
        public int bottomSpacing;
        public int leftInset;
        public int rightInset;

        /**
         * Without a context every field keeps its default: zero spacing and a null divider. onDraw
         * then draws nothing. On the leading side the inset adds the 64dp offset, the padding and
         * the card margin; on the trailing side it is just the padding. RTL swaps the two.
         */
        public KeyEntranceItemDecoration() {
            Context context = BaseCommonContext.getContext();
            if (context == null) {
                return;
            }
            this.topSpacing = context.getResources().getDimensionPixelOffset(R.dimen.trans_3_dp);
            this.bottomSpacing = context.getResources().getDimensionPixelOffset(R.dimen.margin_s);
            int margin = context.getResources().getDimensionPixelOffset(R.dimen.padding_l);
            int diff = context.getResources().getDimensionPixelOffset(R.dimen.trans_64_dp)
                + margin + context.getResources().getDimensionPixelOffset(R.dimen.hwcolumnsystem_cs_card_margin);
            this.leftInset = UiUtil.isRtlLayout() ? margin : diff;
            this.rightInset = UiUtil.isRtlLayout() ? diff : margin;
            divider = context.getResources().getDrawable(R.drawable.shape_key_entrance_item_devider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // Offsets are applied only under a LinearLayoutManager. Any other manager leaves the
            // rows without spacing.
            if (!(manager instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            int totalCount = linearLayoutManager.getItemCount();
            // A lone row gets no gap above or below.
            if (totalCount == 1) {
                outRect.top = 0;
                outRect.bottom = 0;
                return;
            }
            // The first row gets only a bottom gap, the last only a top gap, and middle rows both.
            // With three rows: row 0 has bottom, row 1 has top and bottom, row 2 has top. A
            // NO_POSITION child, -1, falls to the middle case.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = 0;
                outRect.bottom = bottomSpacing;
            } else if (position == totalCount - 1) {
                outRect.top = topSpacing;
                outRect.bottom = 0;
            } else {
                outRect.top = topSpacing;
                outRect.bottom = bottomSpacing;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent,
                           @NonNull RecyclerView.State state) {
            if (parent.getLayoutManager() == null || divider == null) {
                return;
            }
            // The divider spans the list's inner width, narrowed further by the two insets.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            // Each visible child gets a divider, including the last. It is placed below the
            // child's bottom margin plus bottomSpacing, inside the gap added by getItemOffsets.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int newTop = child.getBottom() + params.bottomMargin + bottomSpacing;
                final int newBottom = newTop + divider.getIntrinsicHeight();
                divider.setBounds(left + leftInset, newTop, right - rightInset, newBottom);
                divider.draw(canvas);
            }
        }
    }

    /**
     * Non-static, so it can reach the adapter's activity for the inner list. Each holder owns a
     * KeyFeatureAdapter, which starts empty and is filled by bindContent1.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final CardImage cardImage;
        public final HwButton simulateButton;
        public final View simulateIcon;
        public final TextView titleText;
        public final TextView content1Text;
        public final View content2Layout;
        public final TextView content2Text;
        public final TextView typeMoreText;
        public final TextView readCardTagText;
        public final HwRecyclerView featureRecyclerView;
        public final KeyFeatureAdapter featureAdapter;
        public final View content2Arrow;
        public final View favorLayout;
        public final ImageView favorIcon;
        public final TextView favorText;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.card_container);
            cardImage = itemView.findViewById(R.id.add_key_service_card_item_card_image);
            simulateButton = itemView.findViewById(R.id.access_simulate_item_btn);
            simulateIcon = itemView.findViewById(R.id.iv_access_simulate_item);
            titleText = itemView.findViewById(R.id.item_card_title);
            content1Text = itemView.findViewById(R.id.item_card_content1);
            content2Layout = itemView.findViewById(R.id.item_card_content2_layout);
            content2Text = itemView.findViewById(R.id.item_card_content2);
            typeMoreText = itemView.findViewById(R.id.item_type_more);
            readCardTagText = itemView.findViewById(R.id.item_card_tag);
            featureRecyclerView = itemView.findViewById(R.id.feature_recyclerview);
            content2Arrow = itemView.findViewById(R.id.item_card_content2_arrow);
            favorLayout = itemView.findViewById(R.id.layout_favor);
            favorIcon = itemView.findViewById(R.id.ic_favor);
            favorText = itemView.findViewById(R.id.tv_favor);
            // A horizontal layout manager lays the reserve features out side by side in a single
            // row.
            featureRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            featureAdapter = new KeyFeatureAdapter(activity, new ArrayList<>());
            featureRecyclerView.setAdapter(featureAdapter);
            // The spacing decoration is added only if the list has none yet, so decorations do not
            // stack. Its padding is half of padding_s.
            if (featureRecyclerView.getItemDecorationCount() == 0) {
                int padding = activity.getResources().getDimensionPixelOffset(R.dimen.padding_s) / 2;
                SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(padding, 0, 0, 3);
                featureRecyclerView.addItemDecoration(spaceItemDecoration);
            }
        }
    }
}
