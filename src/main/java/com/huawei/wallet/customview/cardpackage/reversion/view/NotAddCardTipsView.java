/*
 * Builds a tips panel that previews up to three cards as stacked images and offers two buttons,
 * one bound to a confirm listener and one to a dismiss listener. The constructor inflates the
 * layout, caches its views and hides the root panel. Callers register listeners and then call
 * showCardTips, which sizes the panel and buttons and binds list entries to image slots. The last
 * image slot always receives the first list entry and may render it through the GL card view
 * instead of an image. The root panel stays hidden until setConstraintLayoutVisibility is called,
 * because showCardTips does not change it.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotAddCardTipsView extends LinearLayout {
    public static final String LOG_TAG = "CARD_PACKAGE_" + NotAddCardTipsView.class.getSimpleName();

    // 老年模式
    public static final String ELDER_MODE_KEY = "IS_ELDER_MODE_OPENED";

    // 老年模式字体缩放阈值
    public static final float ELDER_MODE_FONT_SCALE = 1.749f;

    /**
     * Index 2 always holds the first card with the largest top margin (8 dp when there are three
     * cards); indices 0 and 1 hold later cards and are hidden when the list is shorter.
     */
    public static final int[] CARD_IMAGE_IDS = new int[]{R.id.cardImage0, R.id.cardImage1, R.id.cardImage2};

    /**
     * Kept for inflating the layout, reading preferences and resources, and every dp-to-pixel
     * conversion.
     */
    public Context context;

    public RelativeLayout rootLayout;

    public HwButton knownButton;

    public HwButton addButton;

    public HwTextView descView;

    public HwImageView[] cardImageViews;

    /**
     * Occupies slot 2's place and is shown instead of that slot's image when the first card takes
     * the GL path in bindCardImage.
     */
    public CardGlView cardGlView;

    public NotAddCardTipsView(Context context) {
        this(context, null);
    }

    public NotAddCardTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and the fields are assigned by createContentView before the
     * content is attached, so every other method depends on this having run.
     */
    public NotAddCardTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View contentView = createContentView();
        addView(contentView);
    }

    /**
     * Inflates without a parent so the caller attaches the returned view. The scrolling movement
     * method lets the description scroll when its text overflows. The root panel is hidden here,
     * so a new instance shows nothing until made visible.
     */
    public final View createContentView() {
        View contentView = View.inflate(context, R.layout.card_package_not_add_card_tips_view, null);
        rootLayout = contentView.findViewById(R.id.rl_root);
        knownButton = contentView.findViewById(R.id.btnOk);
        addButton = contentView.findViewById(R.id.btnAdd);
        cardGlView = contentView.findViewById(R.id.cardImageGl);
        // The array is sized from CARD_IMAGE_IDS so slots and ids stay in step if ids are added.
        cardImageViews = new HwImageView[CARD_IMAGE_IDS.length];
        for (int i = 0; i < CARD_IMAGE_IDS.length; i++) {
            cardImageViews[i] = contentView.findViewById(CARD_IMAGE_IDS[i]);
        }
        descView = contentView.findViewById(R.id.tv_desc);
        descView.setMovementMethod(new ScrollingMovementMethod());
        setConstraintLayoutVisibility(GONE);
        return contentView;
    }

    /**
     * A null listener is ignored and keeps whatever listener the add button already has; a
     * non-null one replaces it.
     */
    public void addOnConfirmClickListener(View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "addOnConfirmClickListener onClickListener", false);
        addButton.setOnClickListener(onClickListener);
    }

    /**
     * Same rule as the confirm listener, but applied to the known button.
     */
    public void addOnKnownClickListener(View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "addOnKnownClickListener onClickListener", false);
        knownButton.setOnClickListener(onClickListener);
    }

    /**
     * Splits the content width between two side-by-side buttons after 16 dp padding on each side
     * and a 12 dp gap between them. For example, at density 1 with 328 px: (328 - 32 - 12) / 2 =
     * 142 px per button. Integer division drops any odd pixel.
     */
    public final int calcButtonWidth(int contentWidth) {
        return (contentWidth - UiUtil.dpToPx(context, 16) * 2 - UiUtil.dpToPx(context, 12)) / 2;
    }

    /**
     * Elder mode needs all three: the stored switch (true when never written), a font scale above
     * 1.749, and isOtherPhone returning false. With the switch unset, a scale of 1.75 passes while
     * 1.7 fails. The font scale comes from BaseCommonContext's resources, not this view's context.
     */
    public final boolean isElderModeEnabled() {
        BaseSharedPreferences userCenterContextInstance = UserCenterCommonBasePreferences.getInstance(context);
        boolean switchOpened = userCenterContextInstance.getBoolean(ELDER_MODE_KEY, true);
        float fontScale = BaseCommonContext.getContext().getResources().getConfiguration().fontScale;
        boolean isElderMode = switchOpened && (fontScale > ELDER_MODE_FONT_SCALE) && !PhoneDeviceUtil.isOtherPhone();
        LogC.info(LOG_TAG, "switchOpened:" + switchOpened + ",fontScale:" + fontScale + ",isElderMode:" + isElderMode);
        return isElderMode;
    }

    /**
     * Shows one card in the given slot with a top margin in dp. With UniCardInfo data that passes
     * CardGlUtil's check and useCardGl set, the slot image is hidden and the GL view is filled
     * from the card info and placed with the slot's params. Otherwise the picture URL may rewrite
     * the bean's image URL, and an image is loaded with 8 dp rounded corners.
     */
    public final void bindCardImage(HwImageView hwImageView, CardViewBean cardViewBean, int marginTop,
        boolean useCardGl) {
        if (CardGlUtil.isHuaweiCardBean(cardViewBean)
            && cardViewBean.getOrgData() instanceof UniCardInfo) {
            UniCardInfo uniCardInfo = (UniCardInfo) cardViewBean.getOrgData();
            if (useCardGl) {
                hwImageView.setVisibility(GONE);
                cardGlView.setVisibility(VISIBLE);
                CardSettings cardSettings = new CardSettings();
                cardSettings.setName(uniCardInfo.getHcName());
                cardSettings.setCardNum(uniCardInfo.getHcNum());
                cardSettings.setCardImageUrl(uniCardInfo.getPictureUrl());
                cardSettings.setProductId(uniCardInfo.getBankProductID());
                cardSettings.setBankLogoRes(uniCardInfo.getBankLogoRes());
                cardGlView.setCardSettings(cardSettings);
                // The GL view takes the slot's own params object, so it lands where the slot image
                // would sit, including the new top margin.
                ViewGroup.LayoutParams layoutParams = hwImageView.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                    relativeLayoutParams.topMargin = UiUtil.dpToPx(context, marginTop);
                    cardGlView.setLayoutParams(relativeLayoutParams);
                }
                // Returning here skips the image loading below, so no request is made for the
                // hidden slot.
                return;
            } else {
                // The picture URL is a JSON string whose cardArtPath, when present, replaces the
                // bean's image URL. An empty picture URL skips parsing, and the bean's own image
                // is loaded below.
                String imgUrlStr = uniCardInfo.getPictureUrl();
                try {
                    if (!TextUtils.isEmpty(imgUrlStr)) {
                        JSONObject jsonObject = new JSONObject(imgUrlStr);
                        String cardArtPath = jsonObject.optString("cardArtPath");
                        if (!TextUtils.isEmpty(cardArtPath)) {
                            // This changes the caller's bean, so a later bind of the same bean
                            // starts from the cardArtPath URL.
                            cardViewBean.setCardImageUrl(cardArtPath);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the bean keeps its previous image URL and
                    // loading continues below.
                    String strTag = LOG_TAG;
                    LogC.errorWithFlagRaw(strTag, "parsesImgUrl JSONException", false);
                }
            }
        }
        // Reached for beans that fail the GL check, for data that is not UniCardInfo, and for the
        // non-GL path after URL parsing.
        hwImageView.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = hwImageView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeLayoutParams.topMargin = UiUtil.dpToPx(context, marginTop);
            hwImageView.setLayoutParams(relativeLayoutParams);
        }
        // The default image id serves as placeholder while loading, as the error image on failure,
        // and as the fallback when the request model is null.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, 8)))
                .error(cardViewBean.getDefaultImageId())
                .fallback(cardViewBean.getDefaultImageId())
                .placeholder(cardViewBean.getDefaultImageId());
        // Source priority is a non-empty image URL, then a non-zero local resource id, then the
        // default image id; each branch builds its own request with the same tag.
        if (!TextUtils.isEmpty(cardViewBean.getCardImageUrl())) {
            WalletImageRequest walletImageRequest = new WalletImageRequest(false,
                "NotAddCardTipsView_setCardImageValue_hwImageView", context, hwImageView);
            WalletImageLoader.loadImage(
                walletImageRequest.setUrl(cardViewBean.getCardImageUrl()).setRequestOptions(requestOptions));
        } else if (cardViewBean.getLocalImageId() != 0) {
            WalletImageRequest walletImageRequest = new WalletImageRequest(false,
                "NotAddCardTipsView_setCardImageValue_hwImageView", context, hwImageView);
            WalletImageLoader.loadImage(
                walletImageRequest.setResId(cardViewBean.getLocalImageId()).setRequestOptions(requestOptions));
        } else {
            WalletImageRequest walletImageRequest = new WalletImageRequest(false,
                "NotAddCardTipsView_setCardImageValue_hwImageView", context, hwImageView);
            WalletImageLoader.loadImage(
                walletImageRequest.setResId(cardViewBean.getDefaultImageId()).setRequestOptions(requestOptions));
        }
    }

    /**
     * Sizes the root to the window width minus 16 dp on each side, or to a fixed 342 dp on a pad
     * or a fold screen whose status reads 1, then sizes both buttons from that width. Example at
     * density 3 on a 1080 px window: 1080 - 96 = 984 px, and each button gets (984 - 96 - 36) / 2
     * = 426 px. rootLayoutWidth stays 0 when the root lacks LinearLayout params.
     */
    public final void updateLayoutParams() {
        int rootLayoutWidth = 0;
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            int margin = UiUtil.dpToPx(context, 16);
            rootLayoutWidth = UiUtil.getWindowMetrics(context).widthPixels - margin * 2;
            linearLayoutParams.width = rootLayoutWidth;
            linearLayoutParams.setMarginStart(margin);
            linearLayoutParams.setMarginEnd(margin);
            // Since && binds tighter than ||, a pad qualifies whatever its fold state, and a fold
            // screen only when getScreenStatusByConfig2 returns 1.
            if (UiUtil.isPad(context) || WalletPhoneStateUtil.isFoldScreen() &&
                UiUtil.getScreenStatusByConfig2(context, null) == 1) {
                rootLayoutWidth = UiUtil.dpToPx(context, 342);
                linearLayoutParams.width = rootLayoutWidth;
            }
            rootLayout.setLayoutParams(linearLayoutParams);
        }
        // In elder mode both buttons wrap their content and the add button moves below the known
        // button with a 16 dp gap instead of sitting at the parent end. The normal path restores
        // the end rule and removes the below rule, so repeated calls can switch between both
        // arrangements.
        boolean isElderMode = isElderModeEnabled();
        ViewGroup.LayoutParams knownButtonLayoutParams = knownButton.getLayoutParams();
        if (knownButtonLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) knownButtonLayoutParams;
            if (isElderMode) {
                relativeLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                relativeLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                relativeLayoutParams.width = calcButtonWidth(rootLayoutWidth);
                relativeLayoutParams.height = UiUtil.dpToPx(context, 40);
            }
            knownButton.setLayoutParams(relativeLayoutParams);
        }
        ViewGroup.LayoutParams addButtonLayoutParams = addButton.getLayoutParams();
        if (addButtonLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) addButtonLayoutParams;
            if (isElderMode) {
                relativeLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                relativeLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                relativeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                relativeLayoutParams.addRule(RelativeLayout.BELOW, knownButton.getId());
                relativeLayoutParams.topMargin = UiUtil.dpToPx(context, 16);
            } else {
                relativeLayoutParams.width = calcButtonWidth(rootLayoutWidth);
                relativeLayoutParams.height = UiUtil.dpToPx(context, 40);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                relativeLayoutParams.removeRule(RelativeLayout.BELOW);
                // Copying the known button's top margin keeps both buttons level in one row,
                // overriding the 16 dp an earlier elder-mode call may have set.
                if (knownButtonLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    relativeLayoutParams.topMargin = ((ViewGroup.MarginLayoutParams) knownButtonLayoutParams).topMargin;
                }
            }
            addButton.setLayoutParams(relativeLayoutParams);
        }
        // Backgrounds are swapped per mode, and only elder mode sets explicit padding on the
        // buttons.
        if (isElderMode) {
            knownButton.setBackground(context.getResources().getDrawable(
                R.drawable.card_package_not_added_disabled_btn_elder_mode));
            addButton.setBackground(context.getResources().getDrawable(
                R.drawable.card_package_to_be_added_activate_btn_elder));
            int paddingVertical = UiUtil.dpToPx(context, 4);
            int paddingHorizontal = UiUtil.dpToPx(context, 8);
            knownButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            addButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        } else {
            knownButton.setBackground(context.getResources().getDrawable(
                    R.drawable.card_package_not_added_disabled_btn));
            addButton.setBackground(context.getResources().getDrawable(
                    R.drawable.card_package_to_be_added_activate_btn));
        }
    }

    /**
     * When ListUtils reports the list empty, it only logs and leaves every view unchanged.
     * Otherwise one card goes to slot 2. Two cards put entry 1 in slot 1 at 0 dp and entry 0 in
     * slot 2 at 4 dp. Three or more put entries 2, 1 and 0 in slots 0 to 2 at 0, 4 and 8 dp, and
     * entries past index 2 are ignored.
     */
    public void showCardTips(List<CardViewBean> cardViewBaseList) {
        LogC.infoWithFlag(LOG_TAG, "showCloneCardTipsView", false);
        if (ListUtils.isEmpty(cardViewBaseList)) {
            LogC.errorWithFlagRaw(LOG_TAG, "showCloneCardTipsView cardViewBaseList is null", false);
            return;
        }
        updateLayoutParams();
        // Hiding the GL view first means it stays hidden unless the slot-2 bind below takes the GL
        // path.
        cardGlView.setVisibility(GONE);
        if (cardViewBaseList.size() == 1) {
            cardImageViews[0].setVisibility(GONE);
            cardImageViews[1].setVisibility(GONE);
            bindCardImage(cardImageViews[2], cardViewBaseList.get(0), 0, true);
        }
        if (cardViewBaseList.size() == 2) {
            cardImageViews[0].setVisibility(GONE);
            bindCardImage(cardImageViews[1], cardViewBaseList.get(1), 0, false);
            bindCardImage(cardImageViews[2], cardViewBaseList.get(0), 4, true);
        }
        if (cardViewBaseList.size() >= 3) {
            bindCardImage(cardImageViews[0], cardViewBaseList.get(2), 0, false);
            bindCardImage(cardImageViews[1], cardViewBaseList.get(1), 4, false);
            bindCardImage(cardImageViews[2], cardViewBaseList.get(0), 8, true);
        }
    }

    /**
     * Changes only the inner root panel, not this LinearLayout, so the outer view keeps its own
     * visibility.
     */
    public void setConstraintLayoutVisibility(int visibility) {
        rootLayout.setVisibility(visibility);
    }
}
