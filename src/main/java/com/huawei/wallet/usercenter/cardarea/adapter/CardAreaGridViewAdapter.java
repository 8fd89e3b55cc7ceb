/*
 * Backs a grid of wallet card tiles: each FunItem becomes one tile with an icon, a title and a
 * third line that shows a card count or another status text. getView binds a recycled or newly
 * inflated view and sizes it from the screen width. It records each card's position in a static
 * cache shared by all adapter instances, then reads the stored count for the card's key from
 * UserCenterPreferences and posts the text update to the UI thread. refreshCardNum later uses the
 * cached position to redraw only that tile when it is on screen, so a position must have been
 * recorded by getView before a refresh can reach a tile.
 */
package com.huawei.wallet.usercenter.cardarea.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.funentry.FunViewPager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 功能卡片展示区域的适配器
 */
public class CardAreaGridViewAdapter extends BaseAdapter {
    public static final String TAG = "CardAreaGridViewAdapter";

    public static final String DEFAULT_COLOR_HEX = "ffffff";

    /**
     * Card keys seeded into dataInfoCache when the class loads, so each of these keys has an entry
     * before any view is bound.
     */
    public static String[] CARD_NUM_KEYS = {"accesscard_key", "membership_key", "transportation_key",
                                            "ride_code_key", "bankcard_key", "bankcard_key", "EID_key",
                                            "passport_key", "driver_license_key", "driving_license_key",
                                            "hkandmacao_license_key", "onecard_key", "other_license_key",
                                            "idcard_key", "dcep_key"};

    /**
     * Tile width divided by this value gives the tile height in adjustItemSize.
     */
    public static final double ASPECT_RATIO = 2.333;

    /**
     * Static, so every adapter instance reads and writes the same map. It maps a card key to the
     * position and FunItem last recorded by updateCardData, and refreshCardNum reads it to find
     * the tile to redraw.
     */
    public static HashMap<String, CardAreaDataInfo> dataInfoCache = new HashMap<>();

    /**
     * Maps a tile title, in Chinese, English or Uyghur, to its card key. Lookups need an exact
     * title match, so a title in any other wording gets no key: it gets no count text and is not
     * recorded in dataInfoCache.
     */
    public static HashMap<String, String> cardNumViewIndex = new HashMap<String, String>();

    static {
        // Each seeded entry is an empty CardAreaDataInfo, so updateCardData normally updates an
        // existing object rather than creating one.
        for (String key : CARD_NUM_KEYS) {
            dataInfoCache.put(key, new CardAreaDataInfo());
        }
        // card titles in each language mapped to their card number keys
        cardNumViewIndex.put("门钥匙", "accesscard_key");
        cardNumViewIndex.put("Access cards", "accesscard_key");
        cardNumViewIndex.put("ئاچقۇچ", "accesscard_key");
        cardNumViewIndex.put("会员卡", "membership_key");
        cardNumViewIndex.put("Membership cards", "membership_key");
        cardNumViewIndex.put("ئەزالىق كارتىسى", "membership_key");
        cardNumViewIndex.put("交通卡", "transportation_key");
        cardNumViewIndex.put("Transport cards", "transportation_key");
        cardNumViewIndex.put("قاتناش كارتىسى", "transportation_key");
        cardNumViewIndex.put("乘车码", "ride_code_key");
        cardNumViewIndex.put("Ride codes", "ride_code_key");
        cardNumViewIndex.put("قاتناش كودى", "ride_code_key");
        cardNumViewIndex.put("eID", "EID_key");
        cardNumViewIndex.put("eID", "EID_key");
        cardNumViewIndex.put("eID", "EID_key");
        cardNumViewIndex.put("护照", "passport_key");
        cardNumViewIndex.put("Passport", "passport_key");
        cardNumViewIndex.put("پاسپورت", "passport_key");
        cardNumViewIndex.put("驾驶证", "driver_license_key");
        cardNumViewIndex.put("Driver license", "driver_license_key");
        cardNumViewIndex.put("شوپۇرلۇق كېنىشكىسى قوشۇش", "driver_license_key");
        cardNumViewIndex.put("行驶证", "driving_license_key");
        cardNumViewIndex.put("Vehicle license", "driving_license_key");
        cardNumViewIndex.put("يول يۈرۈش كىنىشكىسى", "driving_license_key");
        cardNumViewIndex.put("港澳通行证", "hkandmacao_license_key");
        cardNumViewIndex.put("Exit-Entry Permit for Travelling to and from Hong Kong and Macao",
            "hkandmacao_license_key");
        cardNumViewIndex.put("شياڭگاڭ-ئاۋمېن يولخېتى", "hkandmacao_license_key");
        cardNumViewIndex.put("其他证件", "other_license_key");
        cardNumViewIndex.put("Other documents", "other_license_key");
        cardNumViewIndex.put("باشقا كىنىشكا", "other_license_key");
        cardNumViewIndex.put("银行卡", "bankcard_key");
        cardNumViewIndex.put("Bank cards", "bankcard_key");
        cardNumViewIndex.put("بانكا كارتىسى", "bankcard_key");
        cardNumViewIndex.put("身份证", "idcard_key");
        cardNumViewIndex.put("ID card", "idcard_key");
        cardNumViewIndex.put("كىملىك", "idcard_key");
        cardNumViewIndex.put("数字人民币", "dcep_key");
        cardNumViewIndex.put("DCEP", "dcep_key");
        cardNumViewIndex.put("رەقەملىك خەلق پۇلى", "dcep_key");
    }

    /**
     * The list that getCount, getView and the click handler index by position; setCardItems
     * replaces it.
     */
    public List<FunItem> items = new ArrayList<>();

    /**
     * An Activity is needed here for runOnUiThread in showIconAsync and for the window metrics in
     * getDisplayMetrics.
     */
    public Activity context;

    /**
     * Holds the per-key card counts read in bindCardType, plus the flag that decides whether omni
     * cards get a key.
     */
    public UserCenterPreferences preferences;

    /**
     * Click item Listener
     */
    public FunViewPager.OnItemClickListener listener;

    public boolean isEnabled;

    /**
     * Passed to adjustItemSize on each bind; setConfiguration replaces it and invalidates the
     * grid.
     */
    public Configuration config;

    public CardAreaGridViewAdapter() {
    }

    /**
     * Leaves items as an empty list, so the grid shows nothing until setCardItems is called.
     */
    public CardAreaGridViewAdapter(Activity context) {
        this.context = context;
        this.preferences = UserCenterPreferences.getInstance(context);
    }

    public CardAreaGridViewAdapter(Activity context, List<FunItem> items, Configuration config, boolean isEnabled) {
        this.context = context;
        this.items = items;
        this.config = config;
        this.isEnabled = isEnabled;
        this.preferences = UserCenterPreferences.getInstance(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one tile. The early return fires only when the parent already has children, the
     * position is 0, and the recycled view's holder is bound to the very same FunItem instance
     * (reference equality). For example, with 3 children, position 0 and a view already showing
     * items.get(0), the view is returned unchanged. On the first layout the child count is 0, so
     * position 0 equals it and binding runs normally.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // skip the repeated layout pass for position 0 with a recycled view
        if (position != parent.getChildCount() && position == 0 && convertView != null
            && ((CardAreaViewHolder) convertView.getTag()).boundItem == items.get(position)) {
            LogC.info(TAG, "getView duplicate, return");
            return convertView;
        }
        final FunItem item = items.get(position);
        CardAreaViewHolder holder;
        // A new view gets a holder stored as its tag; the early return above and
        // refreshVisibleItem both depend on that tag being a CardAreaViewHolder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.double_colums_card_area_item_layout, null);
            holder = new CardAreaViewHolder();
            // 卡片背景图ImageView
            holder.backgroundImage = convertView.findViewById(R.id.card_area_background_image);
            holder.cardLayout = convertView.findViewById(R.id.card_area_image_layout);
            // 图标ImageView
            holder.iconImage = convertView.findViewById(R.id.card_area_image);
            // 卡片第一个标题
            holder.primaryTitle = convertView.findViewById(R.id.card_area_primary_title);
            //卡片第三个标题，显示卡片的扩展字段数据
            holder.thirdTitle = convertView.findViewById(R.id.card_area_Third_title);
            convertView.setTag(holder);
        } else {
            holder = (CardAreaViewHolder) convertView.getTag();
        }
        // Runs on every bind, not only on inflate, so recycled views pick up a changed screen
        // width or fold state.
        adjustItemSize(holder, config);
        // Access-card tiles take their title from getListTitle instead of the item and get no
        // content description here.
        if (isAccessCard(item)) {
            holder.primaryTitle.setText(getListTitle());
        } else {
            String title = item.getTitle();
            holder.primaryTitle.setText(title);
            // Spacing out "eID" makes accessibility services read the letters one by one.
            if (!TextUtils.isEmpty(title)) {
                holder.primaryTitle.setContentDescription(title.replaceAll("eID", "e I D"));
            }
        }
        loadIcon(holder, item);
        // The order matters. bindCardBackground first clears or resets the third title, so a
        // recycled view carries no stale text. bindCardType then overwrites it with the
        // count-based text when the card has a key.
        bindCardBackground(holder, item);
        updateCardData(position, item);
        bindCardType(item, position, holder);
        // Recording the bound item lets the early-return check at the top of getView recognise a
        // repeat bind.
        holder.boundItem = item;
        // The click reads items.get(position) at click time, so it reports whatever item is in the
        // current list at that position. setListener must have been called before the first click.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, items.get(position));
            }
        });
        return convertView;
    }

    /**
     * Fills the third title when the count is -1. For "ug" the hint is split on whitespace and
     * used only if it has exactly three tokens, showing the third: "a b c" gives "c". Otherwise
     * the hint is split on "$" and the first piece is shown: "Add $ cards" gives "Add ". A hint of
     * only "$" splits into an empty array, so nothing is set.
     */
    public final void setIconItemName(FunItem iconItem, CardAreaViewHolder holder, String locale) {
        if ("ug".equals(locale)) {
            String separator = "\\s+";
            if (iconItem.getHint().split(separator).length == 3) {
                holder.thirdTitle.setText(iconItem.getHint().split(separator)[2]);
                LogC.infoWithFlag(TAG, "iconItemName is: " + iconItem.getTitle() + ", stauts: " + iconItem.getHint(),
                    false);
            }
        } else {
            String separator = "\\$";
            if (iconItem.getHint().split(separator).length > 0) {
                holder.thirdTitle.setText(iconItem.getHint().split(separator)[0]);
                LogC.infoWithFlag(TAG, "iconItemName is: " + iconItem.getTitle() + ", stauts: " + iconItem.getHint(),
                    false);
            }
        }
    }

    /**
     * Picks the access-card list title by the current language. "ug" reads the app resources
     * directly, "en" uses English resources, and every other language falls back to Chinese
     * resources. A new Resources object is built on each call outside "ug".
     */
    public final String getListTitle() {
        Locale locale = context.getResources().getConfiguration().locale;
        String local = locale.getLanguage();
        String localizedString;
        if ("ug".equals(local)) {
            localizedString = context.getResources().getString(R.string.hw_card_area_list_title_keys);
        } else {
            if ("en".equals(local)) {
                localizedString = getLocalizedResources(context.getResources(), Locale.ENGLISH).getString(
                    R.string.hw_card_area_list_title_keys);
            } else {
                localizedString = getLocalizedResources(context.getResources(), Locale.CHINESE).getString(
                    R.string.hw_card_area_list_title_keys);
            }
            applyLocaleConfig(context.getResources(), locale);
        }
        return localizedString;
    }

    /**
     * Copies the configuration before changing its locale, so the app's own Resources
     * configuration is left as it was. The returned Resources shares the app's assets and display
     * metrics.
     */
    public final Resources getLocalizedResources(Resources res, Locale desiredLocale) {
        Configuration conf = new Configuration(res.getConfiguration());
        conf.locale = desiredLocale;
        return new Resources(res.getAssets(), res.getDisplayMetrics(), conf);
    }

    /**
     * Matches only the three exact access-card titles that are also keys in cardNumViewIndex.
     */
    public final boolean isAccessCard(FunItem item) {
        return "门钥匙".equals(item.getTitle()) || "Access cards".equals(
            item.getTitle()) || "ئاچقۇچ".equals(item.getTitle());
    }

    public final boolean isBankCard(FunItem iconItem) {
        return "银行卡".equals(iconItem.getTitle()) || "Bank cards".equals(
            iconItem.getTitle()) || "بانكا كارتىسى".equals(iconItem.getTitle());
    }

    /**
     * Omni-card titles are not in cardNumViewIndex, so getCardType reaches them only through this
     * check.
     */
    public final boolean isOmniCard(FunItem iconItem) {
        return "一卡通".equals(iconItem.getTitle()) || "Omni-Card".equals(
            iconItem.getTitle()) || "ھەممىباب كارتا".equals(iconItem.getTitle());
    }

    /**
     * update cache data
     */
    public final void updateCardData(int position, FunItem item) {
        // process CardAreaDataInfo
        if (!cardNumViewIndex.containsKey(item.getTitle())) {
            return;
        }
        // The key comes from the title; titles with no key, or keys missing from the cache, leave
        // the cache untouched.
        String index = cardNumViewIndex.get(item.getTitle());
        if (!dataInfoCache.containsKey(index)) {
            return;
        }
        // Because the keys are seeded, dataInfo is null only if a null value was stored for the
        // key; the else branch is the usual path and overwrites the position and item on every
        // bind.
        CardAreaDataInfo dataInfo = dataInfoCache.get(index);
        LogC.debugWithFlag(TAG, "dataInfo == null: " + (dataInfo == null) + ", cardNumKey: " + index, false);
        if (dataInfo == null) {
            dataInfo = new CardAreaDataInfo(position, item);
            dataInfoCache.put(index, dataInfo);
        } else {
            // update FunItem
            dataInfo.setFunItem(item);

            // update position
            dataInfo.setPosition(position);
            dataInfoCache.put(index, dataInfo);
        }
    }

    /**
     * Resets the tile background to the panel colour and sets the third title to the item's
     * iconUrlDark2 text, or to an empty string. Any exception is logged and the bind continues.
     */
    public final void bindCardBackground(CardAreaViewHolder holder, FunItem item) {
        // add background
        try {
            ColorDrawable cd = new ColorDrawable(context.getResources().getColor(R.color.emui_card_panel_bg));
            holder.backgroundImage.setImageDrawable(cd);
            if (!TextUtils.isEmpty(item.getIconUrlDark2())) {
                holder.thirdTitle.setText(item.getIconUrlDark2());
            } else {
                holder.thirdTitle.setText("");
            }
        } catch (Exception e) {
            LogC.infoWithFlag(TAG, "getText has some problem", false);
        }
    }

    /**
     * load icon
     */
    public final void loadIcon(final CardAreaViewHolder holder, final FunItem item) {
        // add iconItem image
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            // The same gray shape serves as placeholder, fallback and error image, so a slow or
            // failed download never leaves the old icon from a recycled view.
            RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_gray_background)
                .fallback(R.drawable.shape_gray_background)
                .error(R.drawable.shape_gray_background);
            try {
                WalletImageLoader.loadImage(
                    new WalletImageRequest("CardAreaGridViewAdapter_loadIcon_card_area_image", context, holder.iconImage).setUrl(
                        item.getIconUrl()).setRequestOptions(options));
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "getView RuntimeException, item is " + item.getTitle(), false);
            } catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, "getView Exception, item is " + item.getTitle(), false);
            }
        } else {
            // With no URL, an icon ID of 0 means no local drawable, so the gray shape is shown
            // instead.
            if (item.getIconID() == 0) {
                holder.iconImage.setImageDrawable(
                    context.getResources().getDrawable(com.huawei.wallet.customview.R.drawable.shape_gray_background));
            } else {
                holder.iconImage.setImageDrawable(context.getResources().getDrawable(item.getIconID()));
            }
        }
    }

    /**
     * Cards without a key skip the count text entirely. A key missing from preferences reads as 0,
     * which selects the subtitle in bindItemText.
     */
    public final void bindCardType(FunItem item, int position, CardAreaViewHolder holder) {
        String cardType = getCardType(item);
        if (!TextUtils.isEmpty(cardType)) {
            int number = preferences.getInt(cardType, 0);
            showIconAsync(number, holder, item);
        }
        LogC.debugWithFlag(TAG, "cardType: " + cardType + " ,position: " + position, false);
    }

    /**
     * Resolution order: the title index first, then the bank-card titles, then omni cards. Omni
     * cards get "onecard_key" only while the "request_ykt_isShow" preference is true. An empty
     * string means no key.
     */
    public final String getCardType(FunItem iconItem) {
        String cardType = "";
        if (cardNumViewIndex.containsKey(iconItem.getTitle())) {
            cardType = cardNumViewIndex.get(iconItem.getTitle());
        } else if (isBankCard(iconItem)) {
            cardType = "bankcard_key";
        } else if (isOmniCard(iconItem) && (preferences.getBoolean("request_ykt_isShow",
            false))) {
            cardType = "onecard_key";
        }
        return cardType;
    }

    /**
     * Replaces every "$" in the hint with the count, so "$ cards" with number "3" gives "3 cards".
     * The count is only digits and an optional minus sign, so it holds nothing that the
     * replacement could read as a group reference. A null or empty hint is returned as is.
     */
    public final String replaceCountPlaceholder(String hint, String number) {
        if (TextUtils.isEmpty(hint)) {
            return hint;
        }
        return hint.replaceAll("\\$", number);
    }

    public final void applyLocaleConfig(Resources appResources, Locale newLocale) {
        Configuration appConfiguration = new Configuration(appResources.getConfiguration());
        appConfiguration.locale = newLocale;
        appResources = new Resources(appResources.getAssets(), appResources.getDisplayMetrics(), appConfiguration);
    }

    /**
     * 设置点击回调
     */
    public void setListener(FunViewPager.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null holder, item or context ends the call with an error log. Otherwise the text update is
     * posted through runOnUiThread, which runs it at once when already on the UI thread. This lets
     * refreshCardNum be called from a background thread.
     */
    public final void showIconAsync(final int number, final CardAreaViewHolder iconViewHolder, final FunItem iconItem) {
        if (iconViewHolder == null) {
            LogC.errorWithFlagRaw(TAG, "iconViewHolder is null", false);
            return;
        }
        if (iconItem == null) {
            LogC.errorWithFlagRaw(TAG, "iconItem is null", false);
            return;
        }
        if (context == null) {
            LogC.error(TAG, "mContext is null");
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindItemText(number, iconItem, iconViewHolder);
            }
        });
    }

    /**
     * Chooses the third-title text from the count. For "dcep_key" only 1 (hint) and 0 (subtitle)
     * change anything. For other cards, a positive count puts the count into the hint, 0 shows the
     * subtitle, and -1 goes to setIconItemName. Any other value, or an empty hint or subtitle,
     * keeps the text bindCardBackground set.
     */
    public final void bindItemText(int number, FunItem iconItem, CardAreaViewHolder iconViewHolder) {
        if (TextUtils.equals(getCardType(iconItem), "dcep_key")) {
            if (number == 1 && !TextUtils.isEmpty(iconItem.getHint())) {
                iconViewHolder.thirdTitle.setText(iconItem.getHint());
            } else if (number == 0 && !TextUtils.isEmpty(iconItem.getSubtitle())) {
                iconViewHolder.thirdTitle.setText(iconItem.getSubtitle());
            }
            return;
        }
        // Only the language code is used, to choose the split rule in setIconItemName.
        Locale locale = context.getResources().getConfiguration().locale;
        String localLanguage = locale.getLanguage();
        if (number > 0 && !TextUtils.isEmpty(iconItem.getHint())) {
            iconViewHolder.thirdTitle.setText(replaceCountPlaceholder(iconItem.getHint(), number + ""));
        } else if (number == 0 && !TextUtils.isEmpty(iconItem.getSubtitle())) {
            iconViewHolder.thirdTitle.setText(iconItem.getSubtitle());
        } else if (number == -1 && !TextUtils.isEmpty(iconItem.getHint())) {
            setIconItemName(iconItem, iconViewHolder, localLanguage);
        }
    }

    /**
     * Filtering removes items from the list that was passed in, through its iterator, so the
     * caller's list shrinks too and must support removal. No observer is notified here.
     */
    public void setCardItems(List<FunItem> items) {
        this.items = items;
        if (PhoneDeviceUtil.isTransportCardHidden() && this.items != null && !this.items.isEmpty()) {
            Iterator<FunItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                FunItem item = iterator.next();
                // Items are matched by the title index, so only titles listed under
                // "transportation_key" are removed.
                if ("transportation_key".equals(cardNumViewIndex.get(item.getTitle()))) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 根据屏幕宽度重新设置itemView的宽度和高度
     */
    public final void adjustItemSize(CardAreaViewHolder holder, @Nullable Configuration configuration) {
        // Tiles are resized only when the card layout uses RelativeLayout.LayoutParams; otherwise
        // its size is left unchanged.
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        float width = (float) displayMetrics.widthPixels;
        String flag = ",width = " + width;
        if (holder.cardLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
            // pad adaption
            int numItem = 4;
            if (UiUtil.isPad(context)) {
                if (1 == UiUtil.getScreenOrientation(context)) {
                    numItem = 6;
                    flag += ",---pad---landscape";
                } else {
                    flag += ",---pad---portrait";
                }
            } else {
                int predictContent = UiUtil.getFoldState(context, null);
                boolean isOpen = predictContent == 1;
                flag += ",isOpen = " + isOpen;
                if (!isOpen) {
                    numItem = 2;
                }
            }
            flag += ",numItem = " + numItem;

            // For example, if the screen is 1080 px wide, dim_margin_16 is 48 px and dim_margin_8
            // is 24 px, two columns give (1080 - 96 - 24) / 2 = 480 px wide and (int) (480 /
            // 2.333) = 205 px high.
            int newWidth = calcItemWidth(width, numItem);
            relativeLayoutParams.width = newWidth;
            relativeLayoutParams.height = (int) (newWidth / ASPECT_RATIO);
            LogC.info(TAG, "setItemWidthAndHeight result w # h : " + relativeLayoutParams.width + " # " + relativeLayoutParams.height + flag);
            holder.cardLayout.setLayoutParams(relativeLayoutParams);
        }
    }

    /**
     * Invalidating, rather than just notifying a change, makes the grid rebuild its views, so each
     * tile is bound and resized again.
     */
    public void setConfiguration(Configuration configuration) {
        this.config = configuration;
        notifyDataSetInvalidated();
    }

    /**
     * An Activity reports the metrics of its window's default display. Any other context falls
     * back to its resources' display metrics.
     */
    public static DisplayMetrics getDisplayMetrics(Context mContext) {
        DisplayMetrics displayMetrics;
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        } else {
            Resources resources = mContext.getResources();
            displayMetrics = resources.getDisplayMetrics();
        }
        return displayMetrics;
    }

    /**
     * Splits the width left after two outer 16-dimension margins and (numItem - 1) inner
     * 8-dimension gaps evenly among the columns. Integer division drops any leftover pixels.
     */
    public final int calcItemWidth(float width, int numItem) {
        // Guards the division below; a count below 1 gives a width of 0.
        if (numItem < 1) {
            LogC.error(TAG, "calItemWidth --- numItem: " + numItem);
            return 0;
        }

        return ((int) width -
            2 * (context.getResources().getDimensionPixelSize(R.dimen.dim_margin_16))
            - (numItem - 1) * (context.getResources().getDimensionPixelSize(R.dimen.dim_margin_8))) / numItem;
    }

    public void setEnabled(boolean enable) {
        this.isEnabled = enable;
    }

    /**
     * Holder of the list item view.
     */
    public static class CardAreaViewHolder {
        /**
         * 卡片背景图ImageView
         */
        public RoundCornersImageView backgroundImage;

        public RelativeLayout cardLayout;

        /**
         * 图标ImageView
         */
        public ImageView iconImage;

        /**
         * 卡片第一个标题
         */
        public TextView primaryTitle;

        /**
         * 卡片第三个标题，显示卡片的扩展字段数据
         */
        public TextView thirdTitle;

        /**
         * The item this view was last bound to.
         */
        public FunItem boundItem;

        /**
         * The private constructor means only this adapter creates holders, in getView.
         */
        private CardAreaViewHolder() {}
    }

    /**
     * Redraws the count text of one tile without refreshing the whole grid. Positions outside the
     * visible range are ignored; those tiles read the stored count from preferences when getView
     * binds them again.
     */
    public final void refreshVisibleItem(int position, GridView gridView, int number, FunItem iconItem) {
        if (position >= 0 && gridView != null) {
            // 处理位于屏幕可见区域内的视图更新，不需要全局刷新。
            int visibleFirstPosi = gridView.getFirstVisiblePosition();
            int visibleLastPos = gridView.getLastVisiblePosition();
            LogC.infoWithFlag(TAG, "visibleFirstPosi is : " + visibleFirstPosi + "visibleLastPosi is : "
                + visibleLastPos + " , posi is " + position, false);
            if (position >= visibleFirstPosi && position <= visibleLastPos) {
                // Child views are indexed from the first visible position: with the first visible
                // at 4, position 6 is child 2.
                View view = gridView.getChildAt(position - visibleFirstPosi);
                if (view != null) {
                    CardAreaViewHolder iconViewHolder = (CardAreaViewHolder) view.getTag();
                    showIconAsync(number, iconViewHolder, iconItem);
                }
            }
        }

    }

    /**
     * Looks up the position and item that updateCardData last recorded for the key, then redraws
     * that tile with the given count. Keys absent from the cache, or mapped to null, do nothing.
     */
    public void refreshCardNum(String key, int cardCount, GridView gridView) {
        if (!dataInfoCache.containsKey(key)) {
            return;
        }
        CardAreaDataInfo cardNumberInfo = dataInfoCache.get(key);
        if (cardNumberInfo == null) {
            return;
        }
        // cardCount goes straight to bindItemText, so 1, 0 and -1 have the special meanings
        // described there.
        refreshVisibleItem(cardNumberInfo.getPosition(), gridView, cardCount, cardNumberInfo.getFunItem());
    }
}
