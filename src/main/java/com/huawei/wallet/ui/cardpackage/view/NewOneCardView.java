/*
 * Shows one card as a small tile whose look depends on whether its status equals STATUS_ACTIVE.
 * Active cards show full-opacity art and their sub name in the number row. Other cards are dimmed
 * and show a cloud label, plus an optional subtitle with a bubble. The constructors inflate the
 * layout and cache its child views. setViewValue stores the CardViewBeanEx, then sets the width,
 * background, texts, action button and default marker. Campus pass types show a preview drawable
 * instead of their image URL unless they are active. The listener setters read the stored bean, so
 * they belong after setViewValue.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.MinimalEntranStyle;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.WithIconTextView;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * OneCard 小卡片视图
 */
public class NewOneCardView extends LinearLayout implements MinimalEntranStyle {
    public static final String TAG = "CARD_PACKAGE_" + NewOneCardView.class.getSimpleName();

    /**
     * Status value treated as active. Any other status dims the art and, for campus pass types,
     * swaps the card image for the campus preview.
     */
    public static final int STATUS_ACTIVE = 2;

    /**
     * Background corner radius in dp, converted to pixels for the device in setImageBg.
     */
    public static final int CORNER_RADIUS_DP = 8;

    public HwImageView backgroundImage;

    public HwTextView cloudTypeText;

    public TextView numberText;

    public TextView nameText;

    public TextView statusText;

    public WithIconTextView subTitleText;

    public HwImageView defaultImage;

    public HwButton typeButton;

    public Context context;

    public RelativeLayout contentLayout;

    public RelativeLayout imageStrokeLayout;

    /**
     * Screen mode passed to CardPackageCommonUtils.getCardWidth when updateContentWidth runs.
     */
    public int screenStatus = 0;

    /**
     * Set to true by setMinimalEntranceStyle and never reset here; it affects the width on the
     * next bind.
     */
    public boolean minimalEntranceStyle = false;

    /**
     * Bean from the last setViewValue that passed the null check. updateButtonState and the
     * listener tags read it.
     */
    public CardViewBeanEx cardViewBeanEx;

    public NewOneCardView(Context context) {
        this(context, null);
    }

    public NewOneCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, inflating the item layout and adding it as a child before any
     * setter can run.
     */
    public NewOneCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addView(inflateContentView());
    }

    /**
     * Hides the number row until an active card with a sub name fills it. The button gets a
     * default add label, which updateButtonState replaces when the bean brings its own text.
     */
    private View inflateContentView() {
        View contentView = inflate(context, R.layout.default_card_listview_new_item, null);
        contentLayout = contentView.findViewById(R.id.rl_content);
        backgroundImage = contentView.findViewById(R.id.img_bg);
        cloudTypeText = contentView.findViewById(R.id.tv_cloud_type);
        defaultImage = contentView.findViewById(R.id.angle_default_image);
        numberText = contentView.findViewById(R.id.tv_onecard_number);
        numberText.setVisibility(GONE);
        nameText = contentView.findViewById(R.id.tv_onecard_name);
        statusText = contentView.findViewById(R.id.tv_onecard_status);
        subTitleText = contentView.findViewById(R.id.tv_onecard_with_icon);
        typeButton = contentView.findViewById(R.id.btn_type);
        typeButton.setText(com.huawei.base.R.string.wb_card_manager_add);
        imageStrokeLayout = contentView.findViewById(R.id.rl_image_stroke);
        return contentView;
    }

    /**
     * Needs cardViewBeanEx to be set. With no button text, the button is hidden and the status
     * text turns secondary grey; with text, the button shows it and the status text takes the
     * theme color.
     */
    private void updateButtonState() {
        if (TextUtils.isEmpty(cardViewBeanEx.getButtonText())) {
            typeButton.setVisibility(GONE);
            statusText.setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
        } else {
            typeButton.setVisibility(VISIBLE);
            typeButton.setText(cardViewBeanEx.getButtonText());
            statusText.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
        }
    }

    /**
     * The options apply the rounded-corner transform, with the bean's default image as fallback
     * and error. With an image URL, campus passes load the campus preview unless active, and the
     * URL when active; other passes load the URL and get the stroke frame and FIT_XY. Without a
     * URL, campus passes get the preview. Other passes with a non-zero local image id get a fixed
     * drawable. Otherwise nothing is loaded and the previous image stays.
     */
    private void setImageBg(CardViewBean cardViewBean) {
        RoundedCorners roundedCorners = new RoundedCorners(UiUtil.dipToPx(context, CORNER_RADIUS_DP));
        RequestOptions placeholderOptions = new RequestOptions().placeholder(cardViewBean.getDefaultImageId());
        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).fallback(cardViewBean.getDefaultImageId()).error(cardViewBean.getDefaultImageId());

        if (!TextUtils.isEmpty(cardViewBean.getCardImageUrl())) {
            if (!TextUtils.isEmpty(cardViewBean.getCardPassType()) && CampusPassTypeUtil.isCampusPassType(cardViewBean.getCardPassType())) {
                if (cardViewBean.getStatus() != STATUS_ACTIVE) {
                    WalletImageRequest request = new WalletImageRequest("NewOneCardView_setImageBg_img_bg", context,
                            backgroundImage).resource(R.drawable.ps_campus_preview).options(options);
                    WalletImageLoader.load(request);
                    // The preview gets an accessibility description looked up by resource name;
                    // the URL branches leave any earlier description untouched.
                    backgroundImage.setContentDescription(
                            ResourceUtil.getStringByName("wt_default_card_tips_onecard"));
                } else {
                    WalletImageRequest request = new WalletImageRequest("NewOneCardView_setImageBg_img_bg", context,
                            backgroundImage).url(cardViewBean.getCardImageUrl()).options(options);
                    WalletImageLoader.load(request);
                }
            } else {
                WalletImageRequest request = new WalletImageRequest("NewOneCardView_setImageBg_img_bg", context,
                        backgroundImage).url(cardViewBean.getCardImageUrl()).options(options);
                WalletImageLoader.load(request);
                // Non-campus art draws its frame on the stroke layout, clears the image view's own
                // background and stretches to fill.
                imageStrokeLayout.setBackground(getResources().getDrawable(R.drawable.card_package_onecard_iv_bg));
                backgroundImage.setBackground(null);
                backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } else if (!TextUtils.isEmpty(cardViewBean.getCardPassType()) && CampusPassTypeUtil.isCampusPassType(cardViewBean.getCardPassType())) {
            WalletImageRequest request = new WalletImageRequest("NewOneCardView_setImageBg_img_bg", context,
                    backgroundImage).resource(R.drawable.ps_campus_preview).options(options);
            WalletImageLoader.load(request);
            backgroundImage.setContentDescription(
                    ResourceUtil.getStringByName("wt_default_card_tips_onecard"));
        } else if (cardViewBean.getLocalImageId() != 0) {
            // The local image id is only tested against zero; this branch loads ic_one_card_bg,
            // not that id.
            WalletImageRequest request = new WalletImageRequest("NewOneCardView_setImageBg_img_bg", context,
                    backgroundImage).resource(R.drawable.ic_one_card_bg).options(options);
            WalletImageLoader.load(request);
            imageStrokeLayout.setBackground(getResources().getDrawable(R.drawable.card_package_onecard_iv_bg));
            backgroundImage.setBackground(null);
            backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            LogC.debug(TAG, "setViewParams : show cardImg from default");
        }
    }

    /**
     * Used only for inactive cards. A non-empty sub name appears as a subtitle of at most two
     * lines with an icon, and its bubble text is formatted with 1. The cloud label then gets the
     * other-device string. Without a sub name, the subtitle hides and the label gets the on-cloud
     * string. Both strings are looked up by resource name.
     */
    private void setNotActiveStatusSubTitle(CardViewBean cardViewBean) {
        if (!TextUtils.isEmpty(cardViewBean.getCardSubName())) {
            subTitleText.setVisibility(VISIBLE);
            subTitleText.setNeedIcon(true);
            subTitleText.setText(cardViewBean.getCardSubName());
            subTitleText.setMaxLines(2);
            subTitleText.setBubbleText(context.getResources()
                    .getString(R.string.wallet_nfc_card_device_requirement_new, Integer.valueOf(1)));
            cloudTypeText.setText(ResourceUtil.getStringWithContext(context, "transportation_other_device_card"));
        } else {
            subTitleText.setVisibility(GONE);
            cloudTypeText.setText(ResourceUtil.getStringWithContext(context, "transportation_on_cloud_card"));
        }
    }

    /**
     * Besides the computed width, this also forces the height to WRAP_CONTENT. Nothing changes
     * when contentLayout's params are not LinearLayout params.
     */
    public void updateContentWidth() {
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
            linearParams.width = CardPackageCommonUtils.getCardWidth(context, screenStatus, minimalEntranceStyle);
            linearParams.height = LayoutParams.WRAP_CONTENT;
            contentLayout.setLayoutParams(linearParams);
        }
    }

    /**
     * Only the background goes through the image loader in this view.
     */
    public void clearImage() {
        WalletImageLoader.clear(backgroundImage);
    }

    /**
     * 设置分割线是否可见
     * @param visible true 可见
     */
    @Override
    public void setDividerVisibility(boolean visible) {
        View divider = findViewById(R.id.card_item_view_divider);
        if (visible) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

    /**
     * 设置极简入口样式
     */
    @Override
    public void setMinimalEntranceStyle() {

        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        numberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        View rightArrow = findViewById(R.id.card_item_view_right_arrow);
        rightArrow.setVisibility(VISIBLE);

        // 按钮的宽高设为0
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        // These params replace the button's layout params outright. At 0 by 0 the button takes no
        // room, even when updateButtonState later makes it visible.
        typeButton.setLayoutParams(params);

        // 内容区域位于 rl_content 的起始侧
        LinearLayout contentParentLinearLayout = findViewById(R.id.ll_content);
        // The cast assumes ll_content sits in a RelativeLayout; any other parent's params would
        // throw ClassCastException.
        RelativeLayout.LayoutParams paramsRelativeLayout = (RelativeLayout.LayoutParams) contentParentLinearLayout.getLayoutParams();
        paramsRelativeLayout.addRule(RelativeLayout.START_OF, R.id.rl_content);
        contentParentLinearLayout.setLayoutParams(paramsRelativeLayout);

        contentLayout.setBackground(null);
        // The flag reaches the width only on a later setViewValue.
        minimalEntranceStyle = true;
    }

    /**
     * The button carries the bean as its tag; a null listener leaves the current one in place.
     */
    public void setOnItemButtonClickListener(OnClickListener listener) {
        if (listener != null) {
            LogC.info(TAG, "setOnAddCardsClickListener onClickListener", false);
            typeButton.setTag(cardViewBeanEx);
            typeButton.setOnClickListener(listener);
        }
    }

    /**
     * 给View设置点击事件
     * @param listener param
     */
    public void setOnItemClickListener(OnClickListener listener) {
        // The subtitle's inner text view gets the same tag and listener. Tapping the subtitle
        // therefore reaches the listener with the same bean as tapping the card.
        if (listener != null) {
            LogC.info(TAG, "setOnItemClickListener onClickListener", false);
            contentLayout.setTag(cardViewBeanEx);
            contentLayout.setOnClickListener(listener);
            subTitleText.getHwTextView().setTag(cardViewBeanEx);
            subTitleText.setTextClickListener(listener);
        }
    }

    /**
     * 设置卡面展示模式
     * @param screenStatus pattern
     */
    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    /**
     * 设置卡面信息
     * @param cardViewBeanEx bean
     */
    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        // Null input keeps the previous content on screen.
        if (cardViewBeanEx == null || cardViewBeanEx.getCardViewBean() == null) {
            LogC.info(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        this.cardViewBeanEx = cardViewBeanEx;
        // Width is set before any content, so it reflects the screenStatus and style flag already
        // set.
        updateContentWidth();
        CardViewBean cardViewBean = cardViewBeanEx.getCardViewBean();
        setImageBg(cardViewBean);
        // Each branch sets alpha and visibilities explicitly, so nothing from a previous binding
        // carries over. Active cards get full opacity and at most the sub name. Other statuses dim
        // to 0.38, show the cloud label and send the sub name to the subtitle instead of the
        // number row.
        if (cardViewBean.getStatus() == STATUS_ACTIVE) {
            backgroundImage.setAlpha(1.0f);
            cloudTypeText.setVisibility(GONE);
            numberText.setVisibility(GONE);
            subTitleText.setVisibility(GONE);
            // The sub name is written only when non-empty; the number row is made visible only
            // then.
            if (!TextUtils.isEmpty(cardViewBean.getCardSubName())) {
                numberText.setText(cardViewBean.getCardSubName());
                numberText.setVisibility(VISIBLE);
            }
        } else {
            backgroundImage.setAlpha(0.38f);
            cloudTypeText.setVisibility(VISIBLE);
            numberText.setVisibility(GONE);
            setNotActiveStatusSubTitle(cardViewBean);
        }
        if (!TextUtils.isEmpty(cardViewBean.getCardName())) {
            nameText.setText(cardViewBean.getCardName());
        } else {
            nameText.setText(ResourceUtil.getStringByName("wt_default_card_tips_onecard"));
        }
        nameText.setTextColor(context.getResources().getColor(R.color.emui_color_text_primary));
        numberText.setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary));
        // The debrief text fills the status row; without it the row is hidden. updateButtonState
        // runs afterwards and colors the status text by whether button text exists.
        if (!TextUtils.isEmpty(cardViewBean.getCardDebrief())) {
            statusText.setVisibility(VISIBLE);
            statusText.setText(cardViewBean.getCardDebrief());
        } else {
            statusText.setVisibility(GONE);
        }
        updateButtonState();
        CardPackageCommonUtils.setDefaultImageVisibility(context, defaultImage, cardViewBean.isDefault());
    }
}
