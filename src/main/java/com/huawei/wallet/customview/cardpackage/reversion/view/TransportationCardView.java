/*
 * Traffic-card list item built on CardView. The constructor inflates the item layout, caches the
 * buttons, badges and labels, and sets the button texts from string resources looked up by name.
 * setValue is the entry point: it stores the bean and screen status and lets setViewValue fill the
 * shared parts plus the card name. It then chooses the default and New badges and which of the
 * recharge, retry and receive buttons, the delete icon and the small trailing text appear, based
 * on the bean's status and flags. Set listeners after setValue, since they tag the views with the
 * bean held at that moment.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.TrafficCardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.OffScreenConvenientCardUtil;

/**
 * 交通卡卡片的View
 */
public class TransportationCardView extends CardView {
    public static final String logTag = "CARD_PACKAGE_" + TransportationCardView.class.getSimpleName();
    /**
     * 卡图Logo的控件
     */
    public RoundCornersImageView cardLogo;
    /**
     * 卡片名称的textview
     */
    public TextView cardName;
    /**
     *  尾部小字
     */
    public TextView minorInfo;
    /**
     * 圈存按钮
     */
    public TextView rechargeButton;
    /**
     * 接收按钮
     */
    public TextView receiveButton;

    /**
     * 卡包展示的cardView
     */
    public HwAdvancedCardView cardView;

    /**
     * 重试的按钮
     */
    public TextView retryButton;

    /**
     * 默认卡角标
     */
    public final HwImageView defaultImage;

    /**
     * new 角标
     */
    public final TextView statusText;

    /**
     * 删除卡片的标志
     */
    public HwImageView deleteIcon;

    public TransportationCardView(Context context) {
        this(context, null);
    }

    public TransportationCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransportationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateCardLayout(R.layout.transportation_card_package_item);
        cardLogo = findViewById(R.id.cardLogoIv);
        cardName = findViewById(R.id.cardNameTv);
        minorInfo = findViewById(R.id.mirrorInfo);
        rechargeButton = findViewById(R.id.recharge);
        receiveButton = findViewById(R.id.receive);
        cardView = findViewById(R.id.card_view);
        retryButton = findViewById(R.id.retry);
        defaultImage = findViewById(R.id.angle_default_image);
        statusText = findViewById(R.id.txtStatus);
        deleteIcon = findViewById(R.id.iv_delete);

        // Names are resolved at runtime in this application's package; getIdentifier returns 0
        // when no string of that name exists.
        retryButton.setText(getStringResId("retry"));
        rechargeButton.setText(getStringResId("transportation_recharge"));
        receiveButton.setText(getStringResId("huaweipay_hcoin_receive"));
    }

    /**
     * Resolves the attribute in the theme, then reads the same attribute from the style the
     * resolved data refers to. It returns -1 when no colour is found, which as an ARGB int is
     * opaque white. The TypedArray is recycled before returning.
     */
    public static int resolveThemeColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, new int[]{attr});
        int color = typedArray.getColor(0, -1);
        typedArray.recycle();
        return color;
    }

    public final int getStringResId(String resId) {
        return getContext().getResources().getIdentifier(resId, "string",
                getContext().getPackageName());
    }

    public final void setMirroredDrawable(ImageView imageview, @DrawableRes int resId) {
        if (imageview == null) {
            return;
        }
        // Auto-mirroring makes the drawable flip horizontally under a right-to-left layout
        // direction.
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable == null) {
            return;
        }
        drawable.setAutoMirrored(true);
        imageview.setImageDrawable(drawable);
    }

    public void setOnCardButtonClickListener(OnClickListener onClickListener) {
        // One listener serves the recharge, retry, delete and receive views. Each is tagged with
        // the current bean, so the handler gets the card from the tag and the action from the
        // view; a null listener is ignored.
        if (null != onClickListener) {
            LogC.info(logTag, "setOnCardsClickListener onClickListener", false);
            rechargeButton.setTag(cardViewBeanEx);
            rechargeButton.setOnClickListener(onClickListener);

            retryButton.setTag(cardViewBeanEx);
            retryButton.setOnClickListener(onClickListener);

            deleteIcon.setTag(cardViewBeanEx);
            deleteIcon.setOnClickListener(onClickListener);

            receiveButton.setTag(cardViewBeanEx);
            receiveButton.setOnClickListener(onClickListener);
        }
    }

    public void setOnCardsClickListener(OnClickListener onClickListener) {
        // A null listener is ignored; the card view's tag is the bean held at call time.
        if (null != onClickListener) {
            LogC.info(logTag, "setOnCardsClickListener onClickListener", false);
            cardView.setTag(cardViewBeanEx);
            cardView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置卡片内容
     */
    public void setValue(CardViewBeanEx cardViewBeanEx, int status) {
        if (null == cardViewBeanEx || null == cardViewBeanEx.getViewBean()) {
            LogC.info(logTag, "setViewValue cardViewBean is null", false);
        } else {
            // When the host activity is finishing, the method returns before storing the new bean,
            // so the view keeps its previous bean and content.
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    LogC.info(logTag, "activity isFinish, enable to glide traffic image", false);
                    return;
                }
            }
            this.cardViewBeanEx = cardViewBeanEx;
            setScreenStatus(status);

            CardViewBean cardViewBean = cardViewBeanEx.getViewBean();

            setViewValue(cardViewBeanEx);

            setDefaultImage(R.drawable.bus_card_default);
            showCardBitmap(cardLogo, cardViewBean);

            setMirroredDrawable(deleteIcon, R.drawable.ic_traffic_delete);

            // The default badge shows only for a default card that is not a newly opened activity
            // card, and only while OffScreenConvenientCardUtil reports disabled. Its image is
            // chosen by account region whether or not it is visible.
            if (cardViewBean.isDefault() && !cardViewBean.isNewOpenTrafficActivityCard()
                    && !OffScreenConvenientCardUtil.getInstance().isEnabled()) {
                defaultImage.setVisibility(View.VISIBLE);
            } else {
                defaultImage.setVisibility(View.GONE);
            }
            if (!AccountComonUtil.isDomesticAccount(getContext())) {
                defaultImage.setImageResource(R.drawable.ic_overseas_default_angel);
            }else {
                defaultImage.setImageResource(R.drawable.img_angle_default);
            }
            if (cardViewBean.isNewOpenTrafficActivityCard()) {
                statusText.setVisibility(VISIBLE);
                statusText.setText("New");
            } else {
                statusText.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(cardViewBean.getCardName())) {
                backgroundImage.setContentDescription(cardViewBean.getCardName());
            }

            // If any of these views is null, the rest of the update stops; the badges and content
            // description above have already been applied.
            if (receiveButton == null || rechargeButton == null || retryButton == null || minorInfo == null) {
                LogC.warn(logTag, "setValue: some view is null");
                return;
            }

            // The delete icon is hidden first so that only the status 1 and activity-card branches
            // show it, which also clears it on a reused view.
            deleteIcon.setVisibility(GONE);
            // Status 2 shows recharge for clickable beans only. Status 1 shows receive and delete
            // and hides the small text. Activity cards show receive and delete with an expiry
            // line. Every other case shows retry for clickable beans only. Branches that do not
            // set minorInfo visibility leave it to the block below, or as it was before.
            if (cardViewBean.getStatus() == 2) {
                rechargeButton.setVisibility(cardViewBeanEx.isClickable() ? View.VISIBLE : View.GONE);
                retryButton.setVisibility(GONE);
                receiveButton.setVisibility(GONE);
                minorInfo.setTextColor(resolveThemeColor(getContext(),
                        android.R.attr.textColorSecondary));
            } else if (cardViewBean.getStatus() == 1) {
                rechargeButton.setVisibility(GONE);
                retryButton.setVisibility(GONE);
                receiveButton.setVisibility(VISIBLE);
                minorInfo.setVisibility(GONE);
                deleteIcon.setVisibility(VISIBLE);
            } else if (cardViewBean.isTrafficActivityCard()) {
                receiveButton.setVisibility(VISIBLE);
                rechargeButton.setVisibility(GONE);
                retryButton.setVisibility(GONE);
                deleteIcon.setVisibility(VISIBLE);
                // The expiry line needs more than 10 characters and shows only the first 10; a
                // 19-character value keeps its leading 10 characters.
                if (!TextUtils.isEmpty(cardViewBean.getExpireTime()) && cardViewBean.getExpireTime().length() > 10) {
                    minorInfo.setVisibility(VISIBLE);
                    minorInfo.setText(getContext().getString(getStringResId("transportation_expireTime"),
                            cardViewBean.getExpireTime().substring(0, 10)));
                } else {
                    minorInfo.setVisibility(GONE);
                }
            } else {
                retryButton.setVisibility(cardViewBeanEx.isClickable() ? View.VISIBLE : View.GONE);
                rechargeButton.setVisibility(GONE);
                receiveButton.setVisibility(GONE);
                minorInfo.setTextColor(
                        getContext().getResources().getColor(R.color.wallet_revision_theme_color));
            }

            // For traffic beans that are not activity cards, the minor info content decides
            // visibility last, overriding the hiding done for status 1; activity cards keep their
            // expiry line.
            if (cardViewBean instanceof TrafficCardViewBean && !cardViewBean.isTrafficActivityCard()) {
                CardTextInfo cardTextInfo = ((TrafficCardViewBean) cardViewBean).getMinorInfo();
                if (cardTextInfo != null && !TextUtils.isEmpty(cardTextInfo.getContent())) {
                    minorInfo.setVisibility(VISIBLE);
                    minorInfo.setText(cardTextInfo.getContent());
                } else {
                    minorInfo.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        // The name is set after the shared fields. The view bean must be non-null, which setValue
        // checks before calling.
        super.setViewValue(cardViewBeanEx);
        cardName.setText(cardViewBeanEx.getViewBean().getCardName());
    }
}
