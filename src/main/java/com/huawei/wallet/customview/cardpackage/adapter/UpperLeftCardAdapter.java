/*
 * Binds a list of wallet card beans to list rows and picks one of three layouts from each card's
 * type: a kit membership card, a kit gift card, or a normal card that also covers hotel, scan,
 * OCR, air and EID variants. getView picks the view type and either inflates a layout or reuses a
 * recycled one. On inflation it caches the child views in a holder stored as the view's tag, and
 * on reuse it takes the holder back from that tag. It then calls the matching set...Data method to
 * fill texts, visibility, images and click tags. Images are loaded through WalletImageLoader with
 * Glide request options, and kit field lists arrive as JSON that Gson parses into CardCommonInfo
 * entries. The adapter keeps its own copy of the beans, and setCardData replaces that copy and
 * triggers a refresh.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.UniResourceUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("all")
public class UpperLeftCardAdapter extends CardBaseAdapter {
    public static final String TAG = "UpperLeftCardAdapter";

    /**
     * File name that, when a kit logo URL ends with it and the bean has no card image URL, makes
     * setKitCardImageLogo show the local logo resource instead of loading the URL.
     */
    public static final String MEMBERSHIP_LOGO_FILE_NAME = "ic_membership_img.png";

    /**
     * Card type that makes setHotelInfo show the hotel bottom block and makes adjustOCRFontSize
     * shrink the three hotel texts.
     */
    public static final int CARD_TYPE_HOTEL = 503;

    /**
     * Card type that shows the scan bottom block; it is also the only normal-layout type for which
     * setNormalCardViewData applies the disabled state.
     */
    public static final int CARD_TYPE_SCAN = 507;

    public static final int CARD_LOGO_SIZE = 60;

    /**
     * Card type checked with status 3 for the pending activation label, with org data "3" for the
     * invalid status background, and for the fixed accessibility strings. It has the same value as
     * VIEW_TYPE_NORMAL, but it is only ever compared with card types, never with view types.
     */
    public static final int CARD_TYPE_EID = 3;

    /**
     * Card type whose spoken description uses the card name and sub name, the same text the
     * default branch builds.
     */
    public static final int CARD_TYPE_505 = 505;

    public static final int INDEX_3 = 3;

    /**
     * Region selector passed to applyLeftInfo and on to the index helpers; any value other than
     * this one is treated as the bottom region.
     */
    public static final int POSITION_LEFT_CENTER = 1;

    public static final int INDEX_4 = 4;

    /**
     * Bottom region selector; the helpers only test for POSITION_LEFT_CENTER, so this value works
     * through their else branches.
     */
    public static final int POSITION_LEFT_BOTTOM = 2;

    /**
     * View type ids returned by getItemViewType. Together with 0, which is returned for a null
     * list or bean, they stay below the 4 that getViewTypeCount reports, as ListView requires of
     * every type id.
     */
    public static final int VIEW_TYPE_NORMAL = 3;

    public static final int VIEW_TYPE_KIT_MEMBERSHIP = 1;

    public static final int VIEW_TYPE_KIT_GIFT = 2;

    /**
     * List owned by the adapter. The constructor and setCardData copy the caller's elements into
     * it, so later changes to the caller's list are not seen until setCardData runs again.
     */
    public List<CardViewBean> cardList = new ArrayList<>();

    /**
     * Used for inflating, resources, strings and image requests; only buildAccessibilityText
     * checks it for null.
     */
    public Context context;

    /**
     * Read only by setKitGiftData, where it turns off the gift background's round bound when the
     * account feature is also off.
     */
    public boolean roundBoundEnabled = false;

    /**
     * Drawable used as the placeholder, fallback and error image when a normal card has no local
     * image id and is loaded from its URL.
     */
    public Drawable placeholderDrawable;

    /**
     * Attached to every card root after the bean is stored as that root's tag, so a click handler
     * can get the bean from the clicked view.
     */
    public View.OnClickListener imageClickListener;

    /**
     * Card types that switch the normal layout into OCR mode. isOcrCardType tests membership, and
     * setOcrCardInfo has one case for each type listed here. A type added here without a matching
     * case there leaves the logo and title as they were.
     */
    public static List<Integer> OCR_CARD_TYPES = new ArrayList<>();

    static {
        OCR_CARD_TYPES.add(606);
        OCR_CARD_TYPES.add(607);
        OCR_CARD_TYPES.add(608);
        OCR_CARD_TYPES.add(609);
        OCR_CARD_TYPES.add(610);
        OCR_CARD_TYPES.add(611);
        OCR_CARD_TYPES.add(613);
    }

    /**
     * The given list must be non-null because addAll reads it; only the element references are
     * copied.
     */
    public UpperLeftCardAdapter(Context context, List<CardViewBean> cardList, Drawable placeholderDrawable) {
        // Construction is logged, and each later getView call logs its position and view type.
        LogC.info("UpperLeftCardAdapter", "construct");
        this.context = context;
        this.cardList.clear();
        this.cardList.addAll(cardList);
        this.placeholderDrawable = placeholderDrawable;
    }

    @Override
    public int getViewTypeCount() {
        // Four slots cover view types 0 to 3, where 0 is returned only for a null list or bean.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps card type 1002 to the kit membership layout, 1003 to the kit gift layout and every
        // other type to the normal layout. ListView uses the result to pass back only a
        // convertView that was built for the same type.
        List<CardViewBean> data = cardList;
        if (null == data) {
            LogC.e("UpperLeftCardAdapter", "getItemViewType data == null");
            return 0;
        }
        // A position outside the list throws here, as List.get does; ListView only asks for
        // positions below getCount.
        CardViewBean bean = data.get(position);
        if (null == bean) {
            LogC.e("UpperLeftCardAdapter", "getItemViewType bean == == null");
            return 0;
        }
        int cardType = bean.getCardType();

        if (cardType == 1002) {
            return VIEW_TYPE_KIT_MEMBERSHIP;
        }
        if (cardType == 1003) {
            return VIEW_TYPE_KIT_GIFT;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Creates or reuses the row for a position. With a null convertView it inflates the layout
        // for the view type, fills a new holder, tags the view with it and applies large-font
        // scaling once. Otherwise it takes the holder from the tag if it has the expected class. A
        // tag of another class leaves the holder null, and the set...Data method then logs and
        // returns without binding.
        View view = convertView;
        int viewType = getItemViewType(position);
        LogC.info("UpperLeftCardAdapter", "getView position # cardType : " + position + " # " + viewType);
        KitMembershipCardViewHolder kitMemberHolder = null;
        KitGiftCardViewHolder kitGiftCardViewHolder = null;
        NormalCardViewHolder normalMemberHolder = null;
        // if the convertView is null, create holder and findview, else : use the holder's control.
        if (null == view) {
            // first, init the relative layout
            if (viewType == VIEW_TYPE_KIT_MEMBERSHIP) {
                LogC.info("UpperLeftCardAdapter", "getView initKitMemberHolderSetTag");
                kitMemberHolder = new KitMembershipCardViewHolder();
                // Kit membership layout: the holder keeps the background, logo, texts, the three
                // centre and three bottom index views, the copywrite block and the default card
                // flag.
                view = LayoutInflater.from(context).inflate(R.layout.card_oversea_loyalty_one_card, null);
                kitMemberHolder.cardRoot = (RelativeLayout) view.findViewById(R.id.rl_oversea_loyalty_card);
                kitMemberHolder.cardBgImage = (RoundCornersImageView) view.findViewById(R.id.iv_oversea_loyalty_one_card_bg);
                kitMemberHolder.logoImage = (ImageView) view.findViewById(R.id.iv_oversea_loyalty_one_card_logo);
                kitMemberHolder.mainInfo = (TextView) view.findViewById(R.id.tv_oversea_loyalty_one_card_main_info);
                kitMemberHolder.subInfo = (TextView) view.findViewById(R.id.tv_oversea_loyalty_one_card_sub_info);
                kitMemberHolder.cardNumber = (TextView) view.findViewById(R.id.tv_oversea_loyalty_one_card_no);
                kitMemberHolder.expiredIcon = (ImageView) view.findViewById(R.id.iv_oversea_loyalty_expired_icon);
                kitMemberHolder.disableCover = (RoundCornersImageView) view.findViewById(R.id.iv_disable_cover);
                kitMemberHolder.leftCenterLayout = (LinearLayout) view.findViewById(R.id.layout_left_center);
                kitMemberHolder.centerIndex1 = (TextView) view.findViewById(R.id.tv_center_index1);
                kitMemberHolder.centerIndex2 = (TextView) view.findViewById(R.id.tv_center_index2);
                kitMemberHolder.centerIndex3 = (TextView) view.findViewById(R.id.tv_center_index3);
                kitMemberHolder.leftBottomLayout = (LinearLayout) view.findViewById(R.id.layout_left_bottom);
                kitMemberHolder.bottomIndex1 = (TextView) view.findViewById(R.id.tv_bottom_index1);
                kitMemberHolder.bottomIndex2 = (TextView) view.findViewById(R.id.tv_bottom_index2);
                kitMemberHolder.bottomIndex3 = (TextView) view.findViewById(R.id.tv_bottom_index3);
                kitMemberHolder.copywriteLayout = (LinearLayout) view.findViewById(R.id.layout_copywrite);
                kitMemberHolder.rightTitle = (TextView) view.findViewById(R.id.tv_right_title);
                kitMemberHolder.rightSubtitle = (TextView) view.findViewById(R.id.tv_right_subtitle);
                kitMemberHolder.defaultCardFlag = (ImageView) view.findViewById(R.id.default_card_flag);
                view.setTag(kitMemberHolder);
            } else if (viewType == VIEW_TYPE_KIT_GIFT) {
                LogC.info("UpperLeftCardAdapter", "getView initKitGiftHolderSetTag");
                kitGiftCardViewHolder = new KitGiftCardViewHolder();
                // Kit gift layout, with a smaller holder: background, logo, two info texts,
                // number, expired icons and the disable cover.
                view = LayoutInflater.from(context).inflate(R.layout.card_oversea_gift_one_card, null);
                kitGiftCardViewHolder.cardRoot =  (RelativeLayout) view.findViewById(R.id.rl_oversea_gift_card);
                kitGiftCardViewHolder.cardBgImage = (RoundCornersImageView) view.findViewById(R.id.iv_oversea_gift_one_card_bg);
                kitGiftCardViewHolder.logoImage = (ImageView) view.findViewById(R.id.iv_oversea_gift_one_card_logo);
                kitGiftCardViewHolder.mainInfo = (TextView) view.findViewById(R.id.tv_oversea_gift_one_card_main_info);
                kitGiftCardViewHolder.subInfo = (TextView) view.findViewById(R.id.tv_oversea_gift_one_card_sub_info);
                kitGiftCardViewHolder.cardNumber = (TextView) view.findViewById(R.id.tv_oversea_gift_one_card_no);
                kitGiftCardViewHolder.expiredIcon = (ImageView) view.findViewById(R.id.iv_oversea_gift_one_card_expired_icon);
                kitGiftCardViewHolder.expiredIcon2 = (ImageView) view.findViewById(R.id.iv_oversea_gift_one_card_expired_icon);
                kitGiftCardViewHolder.disableCover = (RoundCornersImageView) view.findViewById(R.id.iv_disable_cover);
                view.setTag(kitGiftCardViewHolder);

            } else {
                LogC.info("UpperLeftCardAdapter", "getView initNormalMemberHolderSetTag");
                normalMemberHolder = new NormalCardViewHolder();
                // Normal layout. One holder carries the views for every normal variant, and the
                // binders show or hide each block by card type.
                view = LayoutInflater.from(context).inflate(R.layout.card_upper_left_listview_item, null);
                normalMemberHolder.cardRoot = (RelativeLayout) view.findViewById(R.id.card_image_rl);
                normalMemberHolder.cardImage = (ImageView) view.findViewById(R.id.card_image);
                // The root is made focusable because it is the view that carries the click
                // listener and the spoken description set during binding.
                normalMemberHolder.cardRoot.setFocusable(true);
                normalMemberHolder.cardImageShape = (ImageView) view.findViewById(R.id.card_image_shape);
                normalMemberHolder.upperLeftDefaultImage = (ImageView) view.findViewById(R.id.upper_left_angle_default_image);
                normalMemberHolder.cardLogo = (ImageView) view.findViewById(R.id.card_logo_image);
                normalMemberHolder.cardName = (TextView) view.findViewById(R.id.item_card_name);
                normalMemberHolder.cardSubName = (TextView) view.findViewById(R.id.item_card_subname);
                normalMemberHolder.cardLabel = (TextView) view.findViewById(R.id.item_card_lable);
                normalMemberHolder.cardNumber = (TextView) view.findViewById(R.id.item_card_number);
                normalMemberHolder.cardStatus = (TextView) view.findViewById(R.id.item_card_status);
                normalMemberHolder.shadowView = (ShadowEngineView) view.findViewById(R.id.shadow_view);
                normalMemberHolder.hotelDate = (TextView) view.findViewById(R.id.item_hotel_date_tv);
                normalMemberHolder.hotelNo = (TextView) view.findViewById(R.id.item_hotel_no_tv);
                normalMemberHolder.hotelLevel = (TextView) view.findViewById(R.id.item_hotel_level_tv);
                normalMemberHolder.hotelBottomLayout = (RelativeLayout) view.findViewById(R.id.view_hotel_bottom_rel);
                normalMemberHolder.scanCardDate = (TextView) view.findViewById(R.id.item_scan_card_date_tv);
                normalMemberHolder.scanCardNo = (TextView) view.findViewById(R.id.item_scan_card_no_tv);
                normalMemberHolder.scanCardBottomLayout = (RelativeLayout) view.findViewById(R.id.view_scan_card_bottom_rel);
                normalMemberHolder.airCardName = (TextView) view.findViewById(R.id.tv_air_new_card_name);
                normalMemberHolder.airCardNameEnglish = (TextView) view.findViewById(R.id.tv_air_new_card_name_english);
                normalMemberHolder.airCardClass = (TextView) view.findViewById(R.id.tv_air_new_card_class);
                normalMemberHolder.airCardClassEnglish = (TextView) view.findViewById(R.id.tv_air_new_card_class_english);
                normalMemberHolder.airUserName = (TextView) view.findViewById(R.id.tv_air_new_card_user_name);
                normalMemberHolder.airUserNameValue = (TextView) view.findViewById(R.id.tv_air_new_card_user_name_value);
                normalMemberHolder.airCardNo = (TextView) view.findViewById(R.id.tv_air_new_card_no);
                normalMemberHolder.airCardNoValue = (TextView) view.findViewById(R.id.tv_air_new_card_no_value);
                normalMemberHolder.airUserLevel = (TextView) view.findViewById(R.id.tv_air_new_card_user_level);
                normalMemberHolder.airUserLevelEnglish = (TextView) view.findViewById(R.id.tv_air_new_card_user_level_english);
                normalMemberHolder.pendingActivation = (TextView) view.findViewById(R.id.pending_activation_card);
                normalMemberHolder.ocrShowLayout = (RelativeLayout) view.findViewById(R.id.ocr_show_layout);
                normalMemberHolder.ocrLogo = (ImageView) view.findViewById(R.id.ocr_logo_iv);
                normalMemberHolder.ocrTitle = (TextView) view.findViewById(R.id.ocr_title_tv);
                normalMemberHolder.ocrName = (TextView) view.findViewById(R.id.ocr_name_tv);
                // The shadow view is hidden once at creation, and nothing later in this adapter
                // shows it again.
                normalMemberHolder.shadowView.setVisibility(View.GONE);
                normalMemberHolder.expiredIcon = (ImageView) view.findViewById(R.id.iv_normal_loyalty_expired_icon);
                normalMemberHolder.disableCover = (RoundCornersImageView) view.findViewById(R.id.iv_disable_cover);
                view.setTag(normalMemberHolder);
            }
            // Scaling runs only on a freshly inflated view because each call multiplies the
            // current text size by 7/8. Doing it on every bind of a recycled view would shrink the
            // text again each time: 32px becomes 28px, then 24.5px.
            adjustFontSize(position, viewType, kitMemberHolder, kitGiftCardViewHolder, normalMemberHolder);
        } else {
            if (viewType == VIEW_TYPE_KIT_MEMBERSHIP) {
                if (view.getTag() instanceof KitMembershipCardViewHolder) {
                    kitMemberHolder = (KitMembershipCardViewHolder) view.getTag();
                }
            } else if (viewType == VIEW_TYPE_KIT_GIFT) {
                if (view.getTag() instanceof KitGiftCardViewHolder) {
                    kitGiftCardViewHolder = (KitGiftCardViewHolder) view.getTag();
                }
            } else {
                if (view.getTag() instanceof NormalCardViewHolder) {
                    normalMemberHolder = (NormalCardViewHolder) view.getTag();
                }
            }
        }
        // The bean is read again and passed to the binder for the chosen type; each binder resets
        // the views it uses so that a recycled row shows the new card.
        CardViewBean bean = cardList.get(position);
        if (viewType == VIEW_TYPE_KIT_MEMBERSHIP) {

            LogC.info("UpperLeftCardAdapter", "showCardViewInfo setKitMemberShipData");
            setKitMemberShipData(kitMemberHolder, bean);
        } else if (viewType == VIEW_TYPE_KIT_GIFT) {
            LogC.info("UpperLeftCardAdapter", "showCardViewInfo setKitGiftData");
            setKitGiftData(kitGiftCardViewHolder, bean);

        } else {
            LogC.info("UpperLeftCardAdapter", "showCardViewInfo setNormalCardViewData");
            setNormalCardViewData(normalMemberHolder, position, bean);
        }
        return view;
    }

    @Override
    public int getCount() {
        // Row count for the ListView; it matches the positions that getItemViewType and getView
        // index into cardList.
        return (null == cardList) ? 0 : cardList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return (null == cardList) ? null : cardList.get(arg0);
    }

    /**
     * return the item id
     *
     * @param arg0 Position
     * @return the position
     */
    @Override
    public long getItemId(int arg0) {
        // Because the id is the position itself, an id changes whenever setCardData reorders or
        // removes beans.
        return arg0;
    }

    /**
     * Flag read only in setKitGiftData when a gift row is bound.
     */
    public boolean isRoundBoundEnabled() {
        return roundBoundEnabled;
    }

    public void setRoundBoundEnabled(boolean roundBoundEnabled) {
        this.roundBoundEnabled = roundBoundEnabled;
    }

    /**
     * set the data to list view
     *
     * @param data data
     */
    public void setCardData(List<CardViewBean> data) {
        LogC.info("UpperLeftCardAdapter", "setData");
        // The same list object is kept and refilled, so nothing holding a reference to cardList
        // sees a stale list.
        cardList.clear();
        cardList.addAll(data);
        // update the list
        notifyDataSetChanged();
    }

    public final void setKitGiftData(KitGiftCardViewHolder kitGiftHolder, CardViewBean bean) {
        // Binds a gift row: background, logo, disabled state, size, click tag, the two info texts
        // and the number. A null holder or bean is logged and the row is left unbound.
        if (kitGiftHolder == null) {
            LogC.e("UpperLeftCardAdapter", "setKitGiftData holder == null");
            return;
        }
        if (bean == null) {
            LogC.e("UpperLeftCardAdapter", "setKitGiftData bean == null");
            return;
        }
        // then set data to the holder, text image etc
        if (!(AccountComonUtil.isAccountFeatureEnabled(context)) && roundBoundEnabled) {
            // The round bound is switched off only when the account feature is disabled and
            // roundBoundEnabled is true.
            KitGiftCardViewHolder.getCardBgImage(kitGiftHolder).setShowRoundBound(false);
        }
        // The background and logo are chosen from the bean's URLs, local ids and colour; see
        // setKitCardImageBg and setKitCardImageLogo.
        setKitCardImageBg(bean, KitGiftCardViewHolder.getCardBgImage(kitGiftHolder));
        setKitCardImageLogo(bean, KitGiftCardViewHolder.getLogoImage(kitGiftHolder));
        // The second expired icon is hidden first; setCardDisableState then decides whether the
        // expired icon and the cover show from the pass state.
        KitGiftCardViewHolder.getExpiredIcon2(kitGiftHolder).setVisibility(View.GONE);
        setCardDisableState(bean, KitGiftCardViewHolder.getExpiredIcon(kitGiftHolder),
                KitGiftCardViewHolder.getDisableCover(kitGiftHolder));
        // 根据屏幕宽度设置控制cardImage布局大小
        layoutCardView(KitGiftCardViewHolder.getCardRoot(kitGiftHolder));

        // 给layout设置tag，button事件的位置标签
        KitGiftCardViewHolder.getCardRoot(kitGiftHolder).setTag(bean);
        KitGiftCardViewHolder.getCardRoot(kitGiftHolder).setOnClickListener(imageClickListener);
        // set card name
        KitGiftCardViewHolder.getMainInfo(kitGiftHolder).setText(bean.getCardName());
        KitGiftCardViewHolder.getSubInfo(kitGiftHolder).setText(bean.getCardSubName());
        // set card num
        boolean isHideCardNumber = bean.getIsHideCardNumber();
        // A hidden number is GONE, so the layout closes the gap; otherwise the text comes from
        // getCardNumberText, which falls back to the pass id.
        if (isHideCardNumber) {
            KitGiftCardViewHolder.getCardNumber(kitGiftHolder).setVisibility(View.GONE);
        } else {
            KitGiftCardViewHolder.getCardNumber(kitGiftHolder).setVisibility(View.VISIBLE);
            KitGiftCardViewHolder.getCardNumber(kitGiftHolder).setText(getCardNumberText(bean));
        }
    }

    public final void setCardLayoutSize(RelativeLayout layout, int cardImageWidth) {
        // Sizes the normal card root to the card width and to getHeightForWidth(width) plus the
        // padding_l dimension, adds a bottom padding of commen_margin_16dp and centres the root
        // horizontally. The extra height leaves room below the image, which showMembershipInfo
        // sizes without it. getDimension returns float pixels, and the cast drops the fraction.
        int paddingLarge = (int) context.getResources().getDimension(R.dimen.padding_l);
        // The root must sit in a RelativeLayout parent; params of any other type would fail this
        // cast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = cardImageWidth;
        layoutParams.height = getHeightForWidth(cardImageWidth) + paddingLarge;
        layout.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * set the view of normal card data
     *
     * @param holder normalCardViewHolder
     */
    public final void setNormalCardViewData(NormalCardViewHolder holder, int position, CardViewBean bean) {
        // Binds a normal row. The order matters: setPendingStatus and setIccAntennaTag set the
        // visibility of pendingActivation and upperLeftDefaultImage before buildAccessibilityText
        // reads those views to extend the spoken text. A null holder or bean is logged and the row
        // is left unbound.
        if (holder == null) {
            LogC.e("UpperLeftCardAdapter", "setNormalCardViewData holder == null");
            return;
        }
        if (bean == null) {
            LogC.e("UpperLeftCardAdapter", "setNormalCardViewData bean == null");
            return;
        }
        // then set data to the holder, text image etc
        holder.cardName.setText(bean.getCardName());
        holder.cardSubName.setText(bean.getCardSubName());
        holder.cardLabel.setText(bean.getCardLable());

        boolean isHideCardNumber = bean.getIsHideCardNumber();
        // A hidden number becomes INVISIBLE, so its space stays in the layout. When numbers are
        // not hidden, only type 506 shows the number; every other type, 501 included, keeps it
        // invisible.
        if (isHideCardNumber) {
            holder.cardNumber.setVisibility(View.INVISIBLE);
        } else {
            if (bean.getCardType() == 506) {
                holder.cardNumber.setVisibility(View.VISIBLE);
                holder.cardNumber.setText(bean.getCardNumber());
            } else {
                holder.cardNumber.setVisibility(View.INVISIBLE);
            }
            if (bean.getCardType() == 501) {
                holder.cardNumber.setVisibility(View.INVISIBLE);
            }
        }
        // The status text is always set; setInvalidBackground below may then change only its
        // background.
        holder.cardStatus.setText(bean.getCardStatus());
        setPendingStatus(holder, bean);
        // The air, OCR, hotel and scan helpers each show their block for their own type and hide
        // or blank it for other types, so a recycled row carries nothing over.
        setAirCardInfo(holder, bean);
        setOCRStatus(holder, bean);
        setInvalidBackground(bean, holder.cardStatus);
        setHotelInfo(bean, holder.hotelBottomLayout, holder.hotelDate, holder.hotelNo,
                holder.hotelLevel);
        setScanCardInfo(bean, holder.scanCardBottomLayout, holder.scanCardDate, holder.scanCardNo);
        // 给layout设置tag，button事件的位置标签
        holder.cardRoot.setTag(bean);
        holder.cardRoot.setOnClickListener(imageClickListener);

        // Sets the upper-left icon's visibility through UiUtil.setCardIconVisibility;
        // buildAccessibilityText reads that visibility below, so this call must stay before it.
        setIccAntennaTag(bean, holder.upperLeftDefaultImage);
        // 根据屏幕宽度设置控制cardImage布局大小
        showMembershipInfo(holder, bean, position);
        // 给holder添加内容描述
        String accessibilityText = buildAccessibilityText(bean, holder);
        AccessibilityUtil.setAccessibleDescription(holder.cardRoot, accessibilityText);

        // 是否失效状态的info
        boolean isShowIv = CARD_TYPE_SCAN == bean.getCardType();
        if (isShowIv) {
            setCardDisableState(bean, holder.expiredIcon, holder.disableCover);
        } else {
            holder.expiredIcon.setVisibility(View.GONE);
            holder.disableCover.setVisibility(View.GONE);
        }
    }

    public final void showMembershipInfo(NormalCardViewHolder holder, CardViewBean bean, int position) {
        // Sizes cardImage to the card width and to getHeightForWidth, then sizes the root with its
        // extra height. A missing resource stops the rest of the method after the log, so the logo
        // may be left unset.
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.cardImage.getLayoutParams();
            // The card image is sized and loaded only when it already has layout params; the logo
            // below is set in either case.
            if (layoutParams != null) {
                int width = getCardWidth();
                layoutParams.width = width;
                layoutParams.height = getHeightForWidth(width);
                holder.cardImage.setLayoutParams(layoutParams);
                setCardLayoutSize(holder.cardRoot, width);

                // The separator shape shows only when the base class's mSeparatorVisible is set
                // and the list is not empty.
                if (mSeparatorVisible && cardList.size() > 0) {
                    // The shape overlay reuses the same LayoutParams object, so it matches the
                    // image's width and height exactly.
                    holder.cardImageShape.setLayoutParams(layoutParams);

                    holder.cardImageShape.setImageResource(R.drawable.card_package_item_bg);
                    holder.cardImageShape.setVisibility(View.VISIBLE);
                } else {
                    holder.cardImageShape.setVisibility(View.GONE);
                }
                setLocalImage(bean, holder.cardImage);
            }
            setLogoImage(bean, holder.cardLogo);
        } catch (Resources.NotFoundException exception) {
            LogC.e("UpperLeftCardAdapter", "showMemberShipInfo normalMembership NotFoundException");
        }
    }

    public final void setOCRStatus(NormalCardViewHolder holder, CardViewBean bean) {
        // OCR types go to setOcrCardInfo; every other type clears the OCR views so a recycled row
        // shows no leftover logo, title or name. A null bean returns before the holder is touched.
        LogC.debug("UpperLeftCardAdapter", "setOCRStatus begin", false);
        if (bean == null) {
            LogC.warn("UpperLeftCardAdapter", "setOCRStatus bean is null", false);
            return;
        }

        int type = bean.getCardType();
        LogC.debug("UpperLeftCardAdapter", "setOCRStatus bean.getCardType() = " + type, false);
        if (isOcrCardType(type)) {
            setOcrCardInfo(holder, bean, type);
        } else {
            holder.ocrShowLayout.setVisibility(View.GONE);
            holder.ocrLogo.setVisibility(View.GONE);
            holder.ocrTitle.setText("");
            holder.ocrName.setText("");
        }
    }

    public final boolean isOcrCardType(int type) {
        return OCR_CARD_TYPES.contains(type);
    }

    public final void setOcrCardInfo(NormalCardViewHolder holder, CardViewBean bean, int type) {
        // Shows the OCR block with a logo and title for each type. Types 610 and 613 take the
        // title from the card name, and the other listed types use a fixed string. A type that
        // matches no case leaves the logo background and the title unchanged.
        holder.ocrShowLayout.setVisibility(View.VISIBLE);
        // 证件图标
        holder.ocrLogo.setVisibility(View.VISIBLE);
        switch (type) {
            case 606:
                holder.ocrLogo.setBackgroundResource(R.drawable.ic_ocr_passport_logo);
                holder.ocrTitle.setText("护照");
                break;
            case 607:
                holder.ocrLogo.setBackgroundResource(R.drawable.ic_ocr_driver_logo);
                holder.ocrTitle.setText("驾驶证");
                break;
            case 608:
                holder.ocrLogo.setBackgroundResource(R.drawable.ic_ocr_driving_logo);
                holder.ocrTitle.setText("行驶证");
                break;
            case 609:
                holder.ocrLogo.setBackgroundResource(R.drawable.ic_ocr_hk_logo);
                holder.ocrTitle.setText("港澳通行证");
                break;
            case 610:
                holder.ocrLogo.setBackgroundResource(R.drawable.ic_ocr_other_logo);
                holder.ocrTitle.setText(bean.getCardName());
                break;
            case 611:
                holder.ocrLogo.setBackgroundResource(R.drawable.ic_ocr_idcard_logo);
                holder.ocrTitle.setText("身份证");
                break;
            case 613:
                holder.ocrLogo.setBackgroundResource(R.drawable.ic_other_entity_icon);
                holder.ocrTitle.setText(bean.getCardName());
                break;
            default:
                break;
        }
        // The card name and sub name views are blanked because the OCR block takes their place on
        // the card.
        holder.cardName.setText("");
        holder.cardSubName.setText("");
        // 将名字隐藏
        int length = bean.getCardSubName().length();
        if (length > 1) {
            holder.ocrName.setText(String.format(Locale.ROOT, "**%s",
                    bean.getCardSubName().substring(length - 1, length)));
        } else {
            holder.ocrName.setText(bean.getCardSubName());
        }
    }

    public final void setAirCardInfo(NormalCardViewHolder holder, CardViewBean bean) {
        // Every air field gets either the bean's value or an empty string, so a recycled row never
        // keeps text from another card.
        String cardAirNewName = bean.getCardAirNewName();
        String cardAirNewNameEnglish = bean.getCardAirNewNameEnglish();
        holder.airCardName.setText(TextUtils.isEmpty(cardAirNewName) ? "" : cardAirNewName);
        holder.airCardNameEnglish.setText(TextUtils.isEmpty(cardAirNewNameEnglish) ? "" : cardAirNewNameEnglish);

        String cardAirNewClass = bean.getCardAirNewClass();
        String cardAirNewClassEnglish = bean.getCardAirNewClassEnglish();
        holder.airCardClass.setText(TextUtils.isEmpty(cardAirNewClass) ? "" : cardAirNewClass);
        holder.airCardClassEnglish.setText(TextUtils.isEmpty(cardAirNewClassEnglish) ? "" : cardAirNewClassEnglish);
        // The English class is hidden when it repeats the class text exactly, for example both
        // "Gold". Otherwise it is shown, even when it is empty.
        if (!TextUtils.isEmpty(cardAirNewClass) && cardAirNewClass.equals(cardAirNewClassEnglish)) {
            holder.airCardClassEnglish.setVisibility(View.GONE);
        } else {
            holder.airCardClassEnglish.setVisibility(View.VISIBLE);
        }

        String cardAirNewUserNameValue = bean.getCardAirNewUserNameValue();
        // The user name label is hidden when there is no value, and the value view is given empty
        // text in that case.
        holder.airUserName.setVisibility(TextUtils.isEmpty(cardAirNewUserNameValue) ? View.GONE : View.VISIBLE);
        holder.airUserNameValue.setText(TextUtils.isEmpty(cardAirNewUserNameValue) ? "" : cardAirNewUserNameValue);

        String cardAirNewNoValue = bean.getCardAirNewNoValue();
        boolean isHideCardNumber = bean.getIsHideCardNumber();
        // Hidden numbers remove both the label and the value. Otherwise both are made visible
        // first, and the next lines hide the label again when the value is empty.
        if (isHideCardNumber) {
            holder.airCardNo.setVisibility(View.GONE);
            holder.airCardNoValue.setVisibility(View.GONE);
        } else {
            holder.airCardNo.setVisibility(View.VISIBLE);
            holder.airCardNoValue.setVisibility(View.VISIBLE);
            // This overrides the VISIBLE just set on the label when the value is empty; the value
            // view stays visible with empty text.
            holder.airCardNo.setVisibility(TextUtils.isEmpty(cardAirNewNoValue) ? View.GONE : View.VISIBLE);
            holder.airCardNoValue.setText(TextUtils.isEmpty(cardAirNewNoValue) ? "" : cardAirNewNoValue);
        }

        String cardAirNewUserLevel = bean.getCardAirNewUserLevel();
        String cardAirNewUserLevelEnglish = bean.getCardAirNewUserLevelEnglish();
        // Level texts are always set and are never hidden by this method.
        holder.airUserLevel.setText(TextUtils.isEmpty(cardAirNewUserLevel) ? "" : cardAirNewUserLevel);
        holder.airUserLevelEnglish.setText(TextUtils.isEmpty(cardAirNewUserLevelEnglish) ? "" : cardAirNewUserLevelEnglish);
    }

    public final void setPendingStatus(NormalCardViewHolder holder, CardViewBean bean) {
        // The pending label shows only for CARD_TYPE_EID with status 3. Both outcomes set the
        // visibility explicitly, which resets recycled rows.
        boolean pending = bean.getStatus() == 3 && bean.getCardType() == CARD_TYPE_EID;
        if (pending) {
            holder.pendingActivation.setVisibility(View.VISIBLE);
        } else {
            holder.pendingActivation.setVisibility(View.GONE);
        }
    }

    public final void setHotelInfo(CardViewBean bean, RelativeLayout hotelBottomLayout, TextView hotelDate,
                              TextView hotelNo, TextView hotelLevel) {
        // Only CARD_TYPE_HOTEL shows the hotel block with its date and level; the hotel number
        // also follows the hide flag. Every other type hides the whole block.
        if (bean.getCardType() == CARD_TYPE_HOTEL) {
            hotelBottomLayout.setVisibility(View.VISIBLE);
            hotelDate.setText(bean.getCardHotelDate());
            boolean isHideCardNumber = bean.getIsHideCardNumber();
            if (isHideCardNumber) {
                hotelNo.setVisibility(View.GONE);
            } else {
                hotelNo.setVisibility(View.VISIBLE);
                hotelNo.setText(bean.getCardHotelNo());
            }
            hotelLevel.setText(bean.getCardHotelLevel());
        } else {
            hotelBottomLayout.setVisibility(View.GONE);
        }
    }

    public final void setScanCardInfo(CardViewBean bean, RelativeLayout scanCardBottomLayout, TextView scanCardDate,
                                 TextView scanCardNo) {
        // Only CARD_TYPE_SCAN shows the scan block with its date and number; other types hide the
        // block.
        if (bean.getCardType() == CARD_TYPE_SCAN) {
            scanCardBottomLayout.setVisibility(View.VISIBLE);
            scanCardDate.setText(bean.getScanCardDate());
            scanCardNo.setText(bean.getScanCardNo());
        } else {
            scanCardBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * set integrated member certificate
     *
     * @param holder kitMemberHolder
     */
    public final void setKitMemberShipData(KitMembershipCardViewHolder holder, CardViewBean bean) {
        // Binds a kit membership row: background, logo, disabled state and size first, then the
        // click tag, texts, left regions, copywrite block, description and default flag. A null
        // holder or bean is logged and the row is left unbound.
        if (null == holder) {
            LogC.e("UpperLeftCardAdapter", "setKitMemberShipData holder == null");
            return;
        }
        if (null == bean) {
            LogC.e("UpperLeftCardAdapter", "setKitMemberShipData bean == null");
            return;
        }
        setKitCardImageBg(bean, holder.cardBgImage);
        setKitCardImageLogo(bean, holder.logoImage);
        setCardDisableState(bean, holder.expiredIcon, holder.disableCover);
        // 根据屏幕宽度设置控制cardImage布局大小
        layoutCardView(holder.cardRoot);

        View cardImageRl = holder.cardRoot;
        if (null != cardImageRl) {
            // 给layout设置tag，button事件的位置标签
            cardImageRl.setTag(bean);
            cardImageRl.setOnClickListener(imageClickListener);
        } else {
            LogC.e("UpperLeftCardAdapter", "setKitMemberShipData cardImageRl == null");
        }

        if (null != holder.mainInfo) {
            holder.mainInfo.setText(bean.getCardName());
        }
        if (null != holder.subInfo) {
            holder.subInfo.setText(bean.getCardSubName());
        }

        String leftBottomInfo = bean.getLeftBottomInfo();
        // A non-empty leftBottomInfo takes over the bottom slot and hides the card number.
        // Otherwise the bottom layout is hidden and the number follows the hide flag.
        if (!TextUtils.isEmpty(leftBottomInfo)) {
            holder.cardNumber.setVisibility(View.GONE);
            applyLeftInfo(holder, POSITION_LEFT_BOTTOM, leftBottomInfo);
        } else {
            // hide bottom
            holder.leftBottomLayout.setVisibility(View.GONE);
            TextView numberTv = holder.cardNumber;
            if (null != numberTv) {
                boolean isHideCardNumber = bean.getIsHideCardNumber();
                if (isHideCardNumber) {
                    numberTv.setVisibility(View.GONE);
                } else {
                    numberTv.setVisibility(View.VISIBLE);
                    numberTv.setText(getCardNumberText(bean));
                    // The spoken form comes from the same number text, passed through
                    // formatForSpeech.
                    numberTv.setContentDescription(AccessibilityUtil.formatForSpeech(getCardNumberText(bean)));
                }
            }
        }
        String leftCenterInfo = bean.getLeftCenterInfo();
        // The centre info is always passed on; applyLeftInfo hides the centre layout when the info
        // is empty.
        applyLeftInfo(holder, POSITION_LEFT_CENTER, leftCenterInfo);

        setCopywriteText(holder, bean.getCoryWriteTitle(), bean.getCoryWriteSubtitle());

        // The background gets the business type as its description only when that text is
        // non-empty; otherwise it keeps its current description.
        if (!TextUtils.isEmpty(bean.getCardBusinessTypeChinese())) {
            holder.cardBgImage.setContentDescription(bean.getCardBusinessTypeChinese());
        }
        // The default flag shows only for a default card while intelligent swipe is off.
        boolean showDefaultFlag = bean.isDefault() && !IntelligentSwipeUtil.isEnabled();
        holder.defaultCardFlag.setVisibility(showDefaultFlag ? (View.VISIBLE) : (View.GONE));
    }

    /**
     * set kit card image logo
     * @param bean CardViewBean
     * @param imageView ImageView
     */
    private void setKitCardImageLogo(CardViewBean bean, ImageView imageView) {
        // Chooses between the logo URL and the local logo id. A caught resource lookup failure is
        // logged and leaves the image view as it was.
        try {
            LogC.info("UpperLeftCardAdapter", "setKitCardImageLogo : start");
            String logoImageUrl = bean.getLogoImageUrl();
            int logoImageId = bean.getLogoImageId();

            boolean isImgLogoEmpty = TextUtils.isEmpty(logoImageUrl);

            boolean isNeedGoneLogoImg = false;
            if (!isImgLogoEmpty) {
                // The URL is loaded with a circle crop when the bean has a card image URL or when
                // the logo URL does not end in the membership file name. The local logo id then
                // serves as the placeholder, error and fallback image. For example, a logo path
                // ending in ic_membership_img.png on a bean with no card image URL shows the local
                // resource instead.
                if (!TextUtils.isEmpty(bean.getCardImageUrl()) || !logoImageUrl.endsWith(MEMBERSHIP_LOGO_FILE_NAME)) {
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(logoImageId).error(logoImageId).fallback(logoImageId);
                    WalletImageLoader.load(
                            new WalletImageRequest(false, "UpperLeftCardAdapter_setKitCardImageLogo_iv_oversea_loyalty_one_card_logo", context, imageView)
                                    .setUrl(logoImageUrl)
                                    .setRequestOptions(requestOptions));
                    LogC.info("UpperLeftCardAdapter", "setKitCardImageLogo : show logo from logoUrl");
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(logoImageId));
                    LogC.info("UpperLeftCardAdapter", "setKitCardImageLogo : show logo from logoLocal");
                }
            } else {
                imageView.setImageDrawable(context.getResources().getDrawable(logoImageId));
                LogC.info("UpperLeftCardAdapter", "setKitCardImageLogo : show logo from logoLocal");
            }
            // The logo is hidden only when there is no URL and the local id is 0.
            if (isImgLogoEmpty && 0 == logoImageId) {
                isNeedGoneLogoImg = true;
            }
            LogC.info("UpperLeftCardAdapter", "setKitCardImageLogo : isLogoGone : " + isNeedGoneLogoImg);
            if (isNeedGoneLogoImg) {
                imageView.setVisibility(View.GONE);
            }

        } catch (Resources.NotFoundException exception) {
            LogC.e("UpperLeftCardAdapter", "setKitCardImageLogo Resources.NotFoundException");
        }
    }

    /**
     * set kit card image bg
     * @param bean CardViewBean
     * @param imageView ImageView
     */

    public final void setKitCardImageBg(CardViewBean bean, ImageView imageView) {
        // Picks the background: a card image URL wins; otherwise a valid background colour;
        // otherwise the local image resource. Each is drawn with 24dp rounded corners.
        LogC.info("UpperLeftCardAdapter", "setKitCardImageBg : start");
        String cardImageUrl = bean.getCardImageUrl();
        int resId = bean.getLocalImageId();
        Drawable bgDrawable = null;
        try {
            // A missing or zero id makes getDrawable throw NotFoundException. That is caught here
            // and leaves bgDrawable null unless a valid colour replaces it below.
            bgDrawable = context.getResources().getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            LogC.e("UpperLeftCardAdapter", "setKitCardImageBg : NotFoundException resId=" + resId);
        }
        // A valid colour string, for example "#FF336699", replaces the resource drawable, but it
        // is only used when there is no card image URL.
        if (UiUtil.isValidColor(bean.getBackgroundColor())) {
            bgDrawable = new ColorDrawable(Color.parseColor(bean.getBackgroundColor()));
        }
        if (!TextUtils.isEmpty(cardImageUrl)) {
            // The remote image uses membership_card_default_new while loading, on error and when
            // the URL turns out null.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dipToPx(context, 24.0F)))
                    .placeholder(R.drawable.membership_card_default_new)
                    .fallback(R.drawable.membership_card_default_new)
                    .error(R.drawable.membership_card_default_new);
            WalletImageLoader.load(
                    new WalletImageRequest(false, "UpperLeftCardAdapter_setKitCardImageBg_iv_oversea_loyalty_one_card_bg", context, imageView)
                            .setUrl(cardImageUrl)
                            .setRequestOptions(requestOptions));

            LogC.info("UpperLeftCardAdapter", "setKitCardImageBg : show cardImg from Url");
        } else {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dipToPx(context, 24.0F)));
            // The chosen drawable, which may be null, is drawn through HwGlideUtil with the same
            // rounded corners.
            HwGlideUtil.loadDrawable(context, bgDrawable, imageView, requestOptions);
            LogC.info("UpperLeftCardAdapter", "setKitCardImageBg : show cardImg from default");
        }
    }



    /**
     * set the copywrite text for kitcard
     *
     * @param holder        KitMembershipCardViewHolder
     * @param coryWriteTitle    coryWriteTitle
     * @param coryWriteSubtitle coryWriteSubtitle
     */
    public final void setCopywriteText(KitMembershipCardViewHolder holder, String coryWriteTitle,
                                  String coryWriteSubtitle) {
        // Hides the whole copywrite block when both texts are empty. Otherwise it shows the block
        // and shows or hides each line by whether it has text.
        if (TextUtils.isEmpty(coryWriteTitle) && TextUtils.isEmpty(coryWriteSubtitle)) {
            LogC.debug("UpperLeftCardAdapter", "coryWriteTitle is empty", false);
            holder.copywriteLayout.setVisibility(View.GONE);
        } else {
            holder.copywriteLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(coryWriteTitle)) {
                holder.rightTitle.setVisibility(View.VISIBLE);
                holder.rightTitle.setText(coryWriteTitle);
            } else {
                holder.rightTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(coryWriteSubtitle)) {
                holder.rightSubtitle.setVisibility(View.VISIBLE);
                holder.rightSubtitle.setText(coryWriteSubtitle);
            } else {
                holder.rightSubtitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置卡面文本
     *
     * @param textView   文本控件
     * @param text       文本显示内容
     * @param stringArgb 颜色
     */
    public void setCardText(TextView textView, String text, int stringArgb) {
        // The view is made visible here because hideIndexView may have hidden it during an earlier
        // bind of a recycled row.
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(stringArgb);
        textView.setText(text);
        // The spoken description drops spaces: "12 345" is read as "12345". A null text would
        // throw here; callers pass only non-empty values.
        textView.setContentDescription(text.replace(" ", ""));
    }

    /**
     * 失效card背景设置
     *
     * @param bean   卡信息
     * @param status TextView
     */
    public final void setInvalidBackground(CardViewBean bean, TextView status) {
        // The invalid background is applied only to CARD_TYPE_EID cards whose org data equals "3".
        // The layout background is kept in a keyed tag, so a reused view gets it back.
        if (bean.getCardType() == CARD_TYPE_EID && bean.getOrgData() != null && "3".equals(bean.getOrgData())) {
            // Wrapping the saved background in an array lets a null original background be stored
            // and still be told apart from nothing saved, because the tag itself is then non-null.
            if (status.getTag(R.id.item_card_status) == null) {
                status.setTag(R.id.item_card_status, new Object[] {status.getBackground()});
            }
            status.setBackgroundResource(R.drawable.item_not_valide_onecard_bg);
        } else if (status.getTag(R.id.item_card_status) instanceof Object[]) {
            // The original background is restored for any other card, and the tag is kept so the
            // same saved drawable is reused the next time.
            status.setBackground((Drawable) ((Object[]) status.getTag(R.id.item_card_status))[0]);
        }
    }

    /**
     * set the view of normal img
     *
     * @param bean      CardViewBean
     * @param cardImage ImageView
     */
    public final void setLocalImage(CardViewBean bean, ImageView cardImage) {
        // A non-zero local id loads that resource with 24dp rounded corners. Otherwise the card
        // image URL is loaded with placeholderDrawable as the placeholder, fallback and error
        // image.
        int resId = bean.getLocalImageId();
        if (0 != resId) {
            RequestOptions requestOptions = new RequestOptions();
            RoundedCorners glideRadiusTransform = new RoundedCorners(UiUtil.dipToPx(context, 24.0F));
            requestOptions.transform(glideRadiusTransform);
            WalletImageLoader.load(
                    new WalletImageRequest(false, "UpperLeftCardAdapter_setLocalImg_card_image", context, cardImage)
                            .setResourceId(resId)
                            .setRequestOptions(requestOptions));
        } else {
            RequestOptions requestOptions = new RequestOptions();
            RoundedCorners glideRadiusTransform = new RoundedCorners(UiUtil.dipToPx(context, 24.0F));
            requestOptions.transform(glideRadiusTransform)
                    .placeholder(placeholderDrawable)
                    .fallback(placeholderDrawable)
                    .error(placeholderDrawable);
            String cardImageUrl = bean.getCardImageUrl();
            WalletImageLoader.load(
                    new WalletImageRequest(false, "UpperLeftCardAdapter_setLocalImg_card_image", context, cardImage)
                            .setUrl(cardImageUrl)
                            .setRequestOptions(requestOptions));
        }
    }

    /**
     * set the view of logo image
     *
     * @param bean      CardViewBean
     * @param cardImage ImageView
     */
    public final void setLogoImage(CardViewBean bean, ImageView cardImage) {
        // Shows the logo from the local id when it is non-zero, otherwise from the URL. With
        // neither, the view becomes INVISIBLE and keeps its space.
        String logoUrl = bean.getLogoImageUrl();
        int resId = bean.getLogoImageId();
        RequestOptions requestOptions = new RequestOptions();

        if (0 == resId && TextUtils.isEmpty(logoUrl)) {
            cardImage.setVisibility(View.INVISIBLE);
        } else {
            cardImage.setVisibility(View.VISIBLE);
            if (0 != resId) {
                // The local drawable is also the placeholder, so the logo shows at once. A missing
                // id throws NotFoundException here, and showMembershipInfo catches it.
                requestOptions.placeholder(context.getResources().getDrawable(resId));

                WalletImageLoader.load(
                        new WalletImageRequest(false, "UpperLeftCardAdapter_setLogoImg_card_logo_image", context, cardImage)
                                .setResourceId(resId)
                                .setRequestOptions(requestOptions));
            } else {
                // Placeholder 0 means no placeholder while the URL loads.
                requestOptions.placeholder(0);
                WalletImageLoader
                        .load(new WalletImageRequest(false, "UpperLeftCardAdapter_setLogoImg_card_logo_image", context, cardImage)
                                .setUrl(logoUrl)
                                .setRequestOptions(requestOptions));
            }
        }
    }

    @Override
    public int getCardWidth() {
        // 根据屏幕宽度设置控制cardImage布局大小
        return UiUtil.getCardWidth(context, mConfiguration);
    }

    public final void setCardDisableState(CardViewBean bean, ImageView expiredIcon, RoundCornersImageView disableCover) {
        // Any pass state other than 1 counts as disabled: the expired icon and the cover show, and
        // the cover is filled with the CS_white_60_percent colour resource, clipped to 24dp
        // rounded corners. Pass state 1 hides both.
        if (bean.getPassState() != 1) {
            expiredIcon.setVisibility(View.VISIBLE);
            disableCover.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dipToPx(context, 24.0F)));
            WalletImageLoader
                    .load(new WalletImageRequest("UpperLeftCardAdapter_setCardDisable_CS_white_60_percent", context, disableCover)
                            .setResourceId(R.color.CS_white_60_percent)
                            .setRequestOptions(requestOptions));
            // UniResourceUtil.applyExpiredIcon sets the image on the expired icon once it is
            // visible.
            UniResourceUtil.applyExpiredIcon(expiredIcon);
        } else {
            expiredIcon.setVisibility(View.GONE);
            disableCover.setVisibility(View.GONE);
        }
    }

    public void adjustFontSize(int position, int cardType, KitMembershipCardViewHolder kitMemberHolder, KitGiftCardViewHolder kitGiftCardViewHolder, NormalCardViewHolder normalMemberHolder) {
        // Does nothing outside large-font mode. The cardType parameter carries the view type from
        // getView, and only the holder for that type is non-null.
        if (!UiUtil.isLargeFontMode(context)) {
            return;
        }
        if (cardType == VIEW_TYPE_KIT_MEMBERSHIP) {
            adjustMembershipFontSize(kitMemberHolder);
        } else if (cardType == VIEW_TYPE_KIT_GIFT) {
            adjustGiftCardFontSize(kitGiftCardViewHolder);
        } else {
            adjustNormalFontSize(position, normalMemberHolder);
        }
    }

    @Override
    public void setImageListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public final void adjustNormalFontSize(int position, NormalCardViewHolder normalCardViewHolder) {
        // Reads the bean at the position so that type-specific texts, such as the 506 and 501
        // numbers or the air fields, are scaled only when that card uses them.
        CardViewBean bean = cardList.get(position);
        adjustCommonFontSize(position, normalCardViewHolder, bean);
        adjustAirCardFontSize(position, normalCardViewHolder, bean);
        adjustOCRFontSize(position, normalCardViewHolder, bean);
    }

    public final void adjustCommonFontSize(int position, NormalCardViewHolder normalCardViewHolder, CardViewBean bean) {
        // Scales each common text that exists to 7/8 of its current pixel size; the number is
        // scaled only for types 506 and 501, and the pending label only under the same condition
        // that makes it visible.
        if (normalCardViewHolder == null) {
            LogC.info("UpperLeftCardAdapter", "normalCardViewHolder is null");
            return;
        }
        if (normalCardViewHolder.cardName != null) {
            normalCardViewHolder.cardName.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.cardName.getTextSize() * 7.0F / 8.0F);
        }
        if (normalCardViewHolder.cardSubName != null) {
            normalCardViewHolder.cardSubName.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.cardSubName.getTextSize() * 7.0F / 8.0F);
        }
        if (normalCardViewHolder.cardLabel != null) {
            normalCardViewHolder.cardLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.cardLabel.getTextSize() * 7.0F / 8.0F);
        }
        if (bean.getCardType() == 506 && normalCardViewHolder.cardNumber != null) {
            normalCardViewHolder.cardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.cardNumber.getTextSize() * 7.0F / 8.0F);
        }
        if (bean.getCardType() == 501 && normalCardViewHolder.cardNumber != null) {
            normalCardViewHolder.cardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.cardNumber.getTextSize() * 7.0F / 8.0F);
        }
        if (normalCardViewHolder.cardStatus != null) {
            normalCardViewHolder.cardStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.cardStatus.getTextSize() * 7.0F / 8.0F);
        }
        if (normalCardViewHolder.pendingActivation != null
                && bean.getStatus() == 3 && bean.getCardType() == CARD_TYPE_EID) {
            normalCardViewHolder.pendingActivation.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.pendingActivation.getTextSize() * 7.0F / 8.0F);
        }
    }

    public final void adjustOCRFontSize(int position, NormalCardViewHolder normalCardViewHolder, CardViewBean bean) {
        // Logs the card type, then scales the OCR title and name by 7/8 for every card type, since
        // each branch below scales both. Hotel texts are scaled for CARD_TYPE_HOTEL, and scan
        // texts through adjustScanFontSize for any other type.
        LogC.debug("UpperLeftCardAdapter", "setOCRStatus bean.getCardType() = " + bean.getCardType(), false);
        if (normalCardViewHolder == null) {
            LogC.info("UpperLeftCardAdapter", "normalCardViewHolder is null");
            return;
        }
        if (bean.getCardType() == 606 || bean.getCardType() == 607 || bean.getCardType() == 608) {
            if (bean.getCardType() == 606) {
                normalCardViewHolder.ocrTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.ocrTitle.getTextSize() * 7.0F / 8.0F);
            } else if (bean.getCardType() == 607) {
                normalCardViewHolder.ocrTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.ocrTitle.getTextSize() * 7.0F / 8.0F);
            } else if (bean.getCardType() == 608) {
                normalCardViewHolder.ocrTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.ocrTitle.getTextSize() * 7.0F / 8.0F);
            }
            normalCardViewHolder.ocrName.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.ocrName.getTextSize() * 7.0F / 8.0F);
        } else {
            normalCardViewHolder.ocrTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.ocrTitle.getTextSize() * 7.0F / 8.0F);
            normalCardViewHolder.ocrName.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.ocrName.getTextSize() * 7.0F / 8.0F);
        }
        if (bean.getCardType() == CARD_TYPE_HOTEL) {
            normalCardViewHolder.hotelDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.hotelDate.getTextSize() * 7.0F / 8.0F);
            normalCardViewHolder.hotelNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.hotelNo.getTextSize() * 7.0F / 8.0F);
            normalCardViewHolder.hotelLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.hotelLevel.getTextSize() * 7.0F / 8.0F);
        } else {
            adjustScanFontSize(normalCardViewHolder, bean);
        }
    }

    public final void adjustScanFontSize(NormalCardViewHolder normalCardViewHolder, CardViewBean bean) {
        // Only CARD_TYPE_SCAN rows have their scan date and number scaled.
        if (bean.getCardType() == CARD_TYPE_SCAN) {
            normalCardViewHolder.scanCardDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.scanCardDate.getTextSize() * 7.0F / 8.0F);
            normalCardViewHolder.scanCardNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.scanCardNo.getTextSize() * 7.0F / 8.0F);
        }
    }


    public final void adjustMembershipFontSize(KitMembershipCardViewHolder kitMembershipCardViewHolder) {
        // Scales the membership main info, sub info and number by 7/8; each is null-checked, and a
        // null holder is logged and skipped.
        if (kitMembershipCardViewHolder == null) {
            LogC.info("UpperLeftCardAdapter", "adapterMemberShipFontSize.kitMemberHolder is null");
            return;
        }
        if (null != kitMembershipCardViewHolder.mainInfo) {
            kitMembershipCardViewHolder.mainInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, kitMembershipCardViewHolder.mainInfo.getTextSize() * 7.0F / 8.0F);
        }
        if (null != kitMembershipCardViewHolder.subInfo) {
            kitMembershipCardViewHolder.subInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, kitMembershipCardViewHolder.subInfo.getTextSize() * 7.0F / 8.0F);
        }
        if (null != kitMembershipCardViewHolder.cardNumber) {
            kitMembershipCardViewHolder.cardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, kitMembershipCardViewHolder.cardNumber.getTextSize() * 7.0F / 8.0F);
        }
    }

    public final void adjustGiftCardFontSize(KitGiftCardViewHolder kitGiftCardViewHolder) {
        // Scales the gift texts through the holder's static getters; a null holder is logged and
        // skipped.
        if (kitGiftCardViewHolder == null) {
            LogC.info("UpperLeftCardAdapter", "adapterGiftCardFontSize.kitGiftCardViewHolder is null");
            return;
        }
        KitGiftCardViewHolder.getMainInfo(kitGiftCardViewHolder).setTextSize(TypedValue.COMPLEX_UNIT_PX, KitGiftCardViewHolder.getMainInfo(kitGiftCardViewHolder).getTextSize() * 7.0F / 8.0F);
        KitGiftCardViewHolder.getSubInfo(kitGiftCardViewHolder).setTextSize(TypedValue.COMPLEX_UNIT_PX, KitGiftCardViewHolder.getSubInfo(kitGiftCardViewHolder).getTextSize() * 7.0F / 8.0F);
        KitGiftCardViewHolder.getCardNumber(kitGiftCardViewHolder).setTextSize(TypedValue.COMPLEX_UNIT_PX, KitGiftCardViewHolder.getCardNumber(kitGiftCardViewHolder).getTextSize() * 7.0F / 8.0F);
    }

    public final void adjustAirCardFontSize(int position, NormalCardViewHolder normalCardViewHolder, CardViewBean bean) {
        // Scales only the air texts whose bean value is non-empty, matching the fields that
        // setAirCardInfo fills with text; the user name and number labels are scaled together with
        // their values.
        if (normalCardViewHolder == null) {
            LogC.info("UpperLeftCardAdapter", "adapterAirCardFontSize.normalCardViewHolder is null");
            return;
        }
        String cardAirNewName = bean.getCardAirNewName();
        String cardAirNewNameEnglish = bean.getCardAirNewNameEnglish();
        if (!TextUtils.isEmpty(cardAirNewName)) {
            normalCardViewHolder.airCardName.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.airCardName.getTextSize() * 7.0F / 8.0F);
        }
        if (!TextUtils.isEmpty(cardAirNewNameEnglish)) {
            normalCardViewHolder.airCardNameEnglish.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.airCardNameEnglish.getTextSize() * 7.0F / 8.0F);
        }

        String cardAirNewClass = bean.getCardAirNewClass();
        String cardAirNewClassEnglish = bean.getCardAirNewClassEnglish();
        if (!TextUtils.isEmpty(cardAirNewClass)) {
            normalCardViewHolder.airCardClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.airCardClass.getTextSize() * 7.0F / 8.0F);
        }
        if (!TextUtils.isEmpty(cardAirNewClassEnglish)) {
            normalCardViewHolder.airCardClassEnglish.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.airCardClassEnglish.getTextSize() * 7.0F / 8.0F);
        }

        String cardAirNewUserNameValue = bean.getCardAirNewUserNameValue();
        if (!TextUtils.isEmpty(cardAirNewUserNameValue)) {
            normalCardViewHolder.airUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.airUserName.getTextSize() * 7.0F / 8.0F);
            normalCardViewHolder.airUserNameValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.airUserNameValue.getTextSize() * 7.0F / 8.0F);
        }

        String cardAirNewNoValue = bean.getCardAirNewNoValue();
        if (!TextUtils.isEmpty(cardAirNewNoValue)) {
            normalCardViewHolder.airCardNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.airCardNo.getTextSize() * 7.0F / 8.0F);
            normalCardViewHolder.airCardNoValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.airCardNoValue.getTextSize() * 7.0F / 8.0F);
        }

        String cardAirNewUserLevel = bean.getCardAirNewUserLevel();
        String cardAirNewUserLevelEnglish = bean.getCardAirNewUserLevelEnglish();
        if (!TextUtils.isEmpty(cardAirNewUserLevel)) {
            normalCardViewHolder.airUserLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.airUserLevel.getTextSize() * 7.0F / 8.0F);
        }
        if (!TextUtils.isEmpty(cardAirNewUserLevelEnglish)) {
            normalCardViewHolder.airUserLevelEnglish.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalCardViewHolder.airUserLevelEnglish.getTextSize() * 7.0F / 8.0F);
        }
    }

    public final void applyLeftInfo(KitMembershipCardViewHolder holder, int position, String info) {
        // An empty info hides the layout of the given region and stops. Otherwise the layout is
        // shown and the info is parsed as a JSON array of CardCommonInfo, with each entry routed
        // by its key. Malformed JSON is logged and leaves the layout shown with whatever its index
        // views already held.
        if (TextUtils.isEmpty(info)) {
            if (position == POSITION_LEFT_CENTER) {
                // hide center
                holder.leftCenterLayout.setVisibility(View.GONE);
            } else {
                // hide bottom
                holder.leftBottomLayout.setVisibility(View.GONE);
            }
            LogC.debug("UpperLeftCardAdapter", "leftCenterInfo is empty " + position, false);
            return;
        } else {
            if (position == POSITION_LEFT_CENTER) {
                holder.leftCenterLayout.setVisibility(View.VISIBLE);
            } else {
                holder.leftBottomLayout.setVisibility(View.VISIBLE);
            }

            List<CardCommonInfo> passDataFieldInfos = null;
            try {
                // MyType keeps the element type for Gson, so each array element is built as a
                // CardCommonInfo.
                Type type = new MyType().getType();
                passDataFieldInfos = (List<CardCommonInfo>) new Gson().fromJson(info, type);
            } catch (JsonSyntaxException e) {
                LogC.warn("UpperLeftCardAdapter", "parse JsonSyntaxException", false);
            }
            if (null != passDataFieldInfos) {
                for (int i = 0; i < passDataFieldInfos.size(); i++) {
                    CardCommonInfo passDataFieldInfo = passDataFieldInfos.get(i);
                    applyPassDataField(holder, position, passDataFieldInfo);
                }
            } else {
                LogC.warn("UpperLeftCardAdapter", "passDataFieldInfos is empty", false);
            }
        }
    }

    public final void applyPassDataField(KitMembershipCardViewHolder holder, int position, CardCommonInfo passDataFieldInfo) {
        // Routes entries by key: index1 to applyIndex1Info, index2 and index3 to applyIndexInfo
        // with their own views. A null entry, an empty key or any other key is logged and skipped.
        if (null == passDataFieldInfo || TextUtils.isEmpty(passDataFieldInfo.getKey())) {
            LogC.debug("UpperLeftCardAdapter", "passDataFieldInfo is empty", false);
        } else {
            if ("index1".equals(passDataFieldInfo.getKey())) {
                applyIndex1Info(holder, position, passDataFieldInfo);
            } else if ("index2".equals(passDataFieldInfo.getKey())) {
                applyIndexInfo(position, holder.centerIndex2, holder.bottomIndex2, passDataFieldInfo);
            } else if ("index3".equals(passDataFieldInfo.getKey())) {
                applyIndexInfo(position, holder.centerIndex3, holder.bottomIndex3, passDataFieldInfo);
            } else {
                LogC.debug("UpperLeftCardAdapter", "index not exist", false);
            }
        }
    }

    public final String buildAccessibilityText(CardViewBean bean, NormalCardViewHolder holder) {
        // Returns an empty string when the bean or context is null. Otherwise it builds a base
        // text for the card type and appends the pending activation and hms_push_channel strings
        // when those views are visible, so it must run after the methods that set their
        // visibility.
        if (bean == null || context == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();

            // EID cards use two fixed resource strings, 501 uses the air name and level, 506 uses
            // the business type and the number, and 505 and every other type use the name and sub
            // name.
            switch (bean.getCardType()) {
                case CARD_TYPE_EID:
                    builder.append(context.getString(R.string.id_electronic_card_eid));
                    builder.append(" ");
                    builder.append(context.getString(R.string.eid_detail_card_description));
                    break;
                case 501:
                    builder.append(bean.getCardAirNewName());
                    builder.append(" ");
                    builder.append(bean.getCardAirNewUserLevel());
                    break;
                case CARD_TYPE_505:
                    builder.append(bean.getCardName());
                    builder.append(" ");
                    builder.append(bean.getCardSubName());
                    break;
                case 506:
                    builder.append(bean.getCardBusinessTypeChinese());
                    builder.append(" ");
                    builder.append(bean.getCardNumber());
                    break;
                default:
                    builder.append(bean.getCardName());
                    builder.append(" ");
                    builder.append(bean.getCardSubName());
                    break;
            }

            if (holder.pendingActivation.getVisibility() == View.VISIBLE) {
                builder.append(" ");
                builder.append(context.getString(R.string.eid_pending_activation));
            }
            if (holder.upperLeftDefaultImage.getVisibility() == View.VISIBLE) {
                builder.append(" ");
                builder.append(context.getString(R.string.hms_push_channel));
            }

            return builder.toString();
        }
    }

    public final String getCardNumberText(CardViewBean bean) {
        // Prefers a non-empty value from the number info and otherwise falls back to the pass id.
        // For example, number info with an empty value, or none at all, gives the pass id.
        CardCommonInfo cardNumberInfo = bean.getCardNumberInfo();
        String cardNumber = "";
        if (null != cardNumberInfo) {
            cardNumber = cardNumberInfo.getValue();
        }
        if (!TextUtils.isEmpty(cardNumber)) {
            return cardNumber;
        } else {
            return bean.getCardPassId();
        }
    }

    private void setIccAntennaTag(CardViewBean bean, ImageView logoImage) {
        // The icon's visibility is decided by UiUtil.setCardIconVisibility from the bean.
        UiUtil.setCardIconVisibility(bean, logoImage);
    }

    public final void applyIndexInfo(int position, TextView centerIndex, TextView bottomIndex, CardCommonInfo passDataFieldInfo) {
        // Index 2 and index 3 default to 60% white, while index 1 defaults to white. A colour
        // string from the data that Color.parseColor does not accept, such as one not in "#RRGGBB"
        // or "#AARRGGBB" form, keeps the default.
        int color = context.getResources().getColor(R.color.card_white_60_percent);
        if (!TextUtils.isEmpty(passDataFieldInfo.getColor())) {
            try {
                color = Color.parseColor(passDataFieldInfo.getColor());
            } catch (IllegalArgumentException e) {
                LogC.warn("UpperLeftCardAdapter", "parse color IllegalArgumentException", false);
            }
        }

        // An empty value hides only this region's text view, not the whole region layout.
        if (TextUtils.isEmpty(passDataFieldInfo.getValue())) {
            hideIndexView(position, centerIndex, bottomIndex);
        } else {
            if (position == POSITION_LEFT_CENTER) {
                setCardText(centerIndex, passDataFieldInfo.getValue(), color);
            } else {
                setCardText(bottomIndex, passDataFieldInfo.getValue(), color);
            }
        }
    }

    public final void applyIndex1Info(KitMembershipCardViewHolder holder, int position, CardCommonInfo passDataFieldInfo) {
        // Same flow as applyIndexInfo for the index1 views, except that the default colour is
        // white.
        int color = context.getResources().getColor(R.color.white);
        if (!TextUtils.isEmpty(passDataFieldInfo.getColor())) {
            try {
                color = Color.parseColor(passDataFieldInfo.getColor());
            } catch (IllegalArgumentException e) {
                LogC.warn("UpperLeftCardAdapter", "parse color IllegalArgumentException", false);
            }
        }

        if (TextUtils.isEmpty(passDataFieldInfo.getValue())) {
            hideIndexView(position, holder.centerIndex1, holder.bottomIndex1);
        } else {
            if (position == POSITION_LEFT_CENTER) {
                setCardText(holder.centerIndex1, passDataFieldInfo.getValue(), color);
            } else {
                setCardText(holder.bottomIndex1, passDataFieldInfo.getValue(), color);
            }
        }
    }

    public final void hideIndexView(int position, TextView region, TextView bottom) {
        // Hides the centre view for POSITION_LEFT_CENTER and the bottom view for any other region;
        // setCardText shows it again on a later bind.
        if (position == POSITION_LEFT_CENTER) {
            region.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.GONE);
        }
    }

    public final void layoutCardView(View cardImageRl) {
        // Sizes a kit card root to the card width and a 312:195 ratio with integer division. A
        // width of 936 gives 585, and 1000 gives 195000 / 312 = 625. A view without layout params
        // is left unchanged.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardImageRl.getLayoutParams();
        if (null != layoutParams) {
            int width = getCardWidth();
            layoutParams.width = width;
            // according to ratio to set the height
            layoutParams.height = width * 195 / 312;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            cardImageRl.setLayoutParams(layoutParams);
        }
    }

    /**
     * The anonymous subclass records List<CardCommonInfo> as a runtime Type. A plain List class
     * loses the element type to erasure, and Gson needs it to build CardCommonInfo elements.
     */
    public static class MyType extends TypeToken<List<CardCommonInfo>> {
    }

    /**
     * Caches a gift row's child views. The static accessors read or assign a field of the given
     * holder, and each setter returns the value it just assigned.
     */
    public static class KitGiftCardViewHolder {
        public RelativeLayout cardRoot;

        public RoundCornersImageView cardBgImage;

        public ImageView logoImage;

        public TextView mainInfo;

        public TextView subInfo;

        public TextView cardNumber;

        public ImageView expiredIcon;

        public ImageView expiredIcon2;

        public RoundCornersImageView disableCover;

        public static ImageView setExpiredIcon(KitGiftCardViewHolder holder, ImageView imageView) {
            holder.expiredIcon = imageView;
            return holder.expiredIcon;
        }

        public static ImageView getExpiredIcon(KitGiftCardViewHolder holder) {
            return holder.expiredIcon;
        }

        public static TextView setSubInfo(KitGiftCardViewHolder holder, TextView textView) {
            holder.subInfo = textView;
            return holder.subInfo;
        }

        public static TextView getSubInfo(KitGiftCardViewHolder holder) {
            return holder.subInfo;
        }

        public static ImageView setLogoImage(KitGiftCardViewHolder holder, ImageView imageView) {
            holder.logoImage = imageView;
            return holder.logoImage;
        }

        public static ImageView getLogoImage(KitGiftCardViewHolder holder) {
            return holder.logoImage;
        }

        public static TextView setCardNumber(KitGiftCardViewHolder holder, TextView textView) {
            holder.cardNumber = textView;
            return holder.cardNumber;
        }

        public static TextView getCardNumber(KitGiftCardViewHolder holder) {
            return holder.cardNumber;
        }

        public static RelativeLayout setCardRoot(KitGiftCardViewHolder holder, RelativeLayout layout) {
            holder.cardRoot = layout;
            return holder.cardRoot;
        }

        public static RelativeLayout getCardRoot(KitGiftCardViewHolder holder) {
            return holder.cardRoot;
        }

        public static RoundCornersImageView setCardBgImage(KitGiftCardViewHolder holder, RoundCornersImageView imageView) {
            holder.cardBgImage = imageView;
            return holder.cardBgImage;
        }

        public static RoundCornersImageView getCardBgImage(KitGiftCardViewHolder holder) {
            return holder.cardBgImage;
        }

        public static ImageView getExpiredIcon2(KitGiftCardViewHolder holder) {
            return holder.expiredIcon2;
        }

        public static TextView setMainInfo(KitGiftCardViewHolder holder, TextView textView) {
            holder.mainInfo = textView;
            return holder.mainInfo;
        }

        public static RoundCornersImageView setDisableCover(KitGiftCardViewHolder holder, RoundCornersImageView imageView) {
            holder.disableCover = imageView;
            return holder.disableCover;
        }

        public static TextView getMainInfo(KitGiftCardViewHolder holder) {
            return holder.mainInfo;
        }

        public static ImageView setExpiredIcon2(KitGiftCardViewHolder holder, ImageView imageView) {
            holder.expiredIcon2 = imageView;
            return holder.expiredIcon2;
        }

        public static RoundCornersImageView getDisableCover(KitGiftCardViewHolder holder) {
            return holder.disableCover;
        }
    }

    /**
     * Caches a membership row's child views. The centre and bottom regions each hold three index
     * views that correspond to the JSON keys index1 to index3.
     */
    public static class KitMembershipCardViewHolder {
        public RelativeLayout cardRoot;

        public RoundCornersImageView cardBgImage;

        public ImageView logoImage;

        public TextView mainInfo;

        public TextView subInfo;

        public TextView cardNumber;

        public ImageView expiredIcon;

        public RoundCornersImageView disableCover;

        public LinearLayout leftCenterLayout;

        public TextView centerIndex1;

        public TextView centerIndex2;

        public TextView centerIndex3;

        public LinearLayout leftBottomLayout;

        public TextView bottomIndex1;

        public TextView bottomIndex2;

        public TextView bottomIndex3;

        public LinearLayout copywriteLayout;

        public TextView rightTitle;

        public TextView rightSubtitle;

        public ImageView defaultCardFlag;

    }

    /**
     * Caches one normal row's child views for every normal variant; the binders show, hide or
     * blank each block by card type.
     */
    public static class NormalCardViewHolder {
        public RelativeLayout cardRoot;

        public ImageView cardImage;

        public ImageView cardLogo;

        public ImageView cardImageShape;

        public ImageView upperLeftDefaultImage;

        public TextView cardName;

        public TextView cardSubName;

        public TextView cardLabel;

        public TextView cardNumber;

        public TextView cardStatus;

        public ShadowEngineView shadowView;

        public TextView hotelDate;

        public TextView hotelNo;

        public TextView hotelLevel;

        public RelativeLayout hotelBottomLayout;

        public TextView scanCardDate;

        public TextView scanCardNo;

        public RelativeLayout scanCardBottomLayout;

        public TextView airCardName;

        public TextView airCardNameEnglish;

        public TextView airCardClass;

        public TextView airCardClassEnglish;

        public TextView airUserName;

        public TextView airUserNameValue;

        public TextView airCardNo;

        public TextView airCardNoValue;

        public TextView airUserLevel;

        public TextView airUserLevelEnglish;

        public TextView pendingActivation;

        public RelativeLayout ocrShowLayout;

        public ImageView ocrLogo;

        public TextView ocrTitle;

        public TextView ocrName;

        public ImageView expiredIcon;

        public RoundCornersImageView disableCover;
    }

}
