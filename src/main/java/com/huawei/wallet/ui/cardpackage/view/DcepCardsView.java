/*
 * Shows a card entry with a pay button. The constructor inflates a normal or elder-mode layout and
 * looks up the pay button, subtitle and default-image views. setValue fills the title, background
 * image, default badge and account subtitle from a CardViewBeanEx. setMinimalEntranceStyle
 * switches to a compact entry and sets minimalStyle, which setValue reads when it sizes the card,
 * so it must come first to affect the width. The two listener methods tag their view with the bean
 * stored by setValue, so they should be called after it.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.CardView;
import com.huawei.wallet.customview.cardpackage.reversion.view.MinimalEntranStyle;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.ElderModeUtil;

public class DcepCardsView extends CardView implements MinimalEntranStyle {
    public static final String TAG = "CARD_PACKAGE_" + DcepCardsView.class.getSimpleName();

    public static final float TITLE_TEXT_SIZE = 16;

    public static final float SUBTITLE_TEXT_SIZE = 12;

    /**
     * Bean from the latest setValue call, including a null one; the listener methods attach it as
     * the view tag.
     */
    public CardViewBeanEx mCardViewBeanEx;

    public HwButton payButton;

    public HwTextView subTitleView;

    public HwImageView defaultImageView;

    /**
     * Set by setMinimalEntranceStyle; selects the compact card width.
     */
    public boolean minimalStyle = false;

    public DcepCardsView(Context context) {
        this(context, null);
    }

    public DcepCardsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DcepCardsView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Elder mode uses its own layout; both layouts must provide the ids looked up below.
        if (ElderModeUtil.isElderModeActive()) {
            inflateCardLayout(R.layout.card_package_dcep_cards_elder_view);
        }
        else {
            inflateCardLayout(R.layout.card_package_dcep_cards_view);
        }

        defaultImageView = findViewById(
                R.id.angle_default_image);
        payButton = findViewById(R.id.dcep_pay_btn);
        subTitleView = findViewById(R.id.sub_title);
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Width comes from the shared helper with the compact flag, and height always wraps content;
     * unlike the small coupon and invoice views, this writes the existing params whatever the
     * parent type.
     */
    private void setCardLayoutParams(int screenStatus) {
        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        layoutParams.width = CardPackageCommonUtils.computeViewWidth(context,
                screenStatus, minimalStyle);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cardLayout.setLayoutParams(layoutParams);
    }

    private void setSubTitle(CardViewBean cardViewBean) {
        Object orgData = cardViewBean.getOrgData();
        // A bean whose original data is not a UniCardInfo leaves the subtitle as it was, neither
        // shown nor hidden.
        if (orgData == null || !(orgData instanceof UniCardInfo)) {
            return;
        }
        UniCardInfo orgInfo = (UniCardInfo) orgData;
        // Only card type 1 gets an account subtitle; any other type hides it.
        if (orgInfo.getCardType() != 1) {
            subTitleView.setVisibility(View.GONE);
            return;
        }
        String cardNumFour = orgInfo.getLastDigits();
        LogC.debug(TAG, "setSubTitle, cardNumFour: " + cardNumFour);
        // Last digits are wrapped in parentheses, so 1234 becomes (1234); missing digits give an
        // empty string, so the formatted text still shows, without a number.
        if (TextUtils.isEmpty(cardNumFour)) {
            cardNumFour = "";
        }
        else {
            cardNumFour = "(" + cardNumFour + ")";
        }
        subTitleView.setText(context.getResources()
                .getString(R.string.dcep_account_card, cardNumFour));
        subTitleView.setVisibility(View.VISIBLE);
    }

    public void addLayoutOnClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so an earlier listener stays attached.
        if (onClickListener == null) {
            return;
        }
        LogC.infoWithFlag(TAG, "addOnClickListener onClickListener", false);
        // The tag holds the bean as of this call; a later setValue with another bean leaves the
        // old tag in place for handlers that read getTag.
        cardLayout.setTag(mCardViewBeanEx);
        cardLayout.setOnClickListener(onClickListener);
    }

    public void addPayBtnOnClickListener(OnClickListener onClickListener) {
        if (onClickListener == null) {
            return;
        }
        LogC.info(TAG, "addPayBtnOnClickListener");
        // Same tagging as the layout listener: the bean held now is what the handler will find.
        payButton.setTag(mCardViewBeanEx);
        payButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setDividerVisibility(boolean visibility) {
        // The divider id comes from the customview resources; a layout without it makes this a
        // no-op.
        View dividerView = findViewById(com.huawei.wallet.customview.R.id.card_item_view_divider);
        if (dividerView == null) {
            return;
        }
        if (visibility) {
            setViewVisibility(dividerView, View.VISIBLE);
        }
        else {
            setViewVisibility(dividerView, View.GONE);
        }
    }

    @Override
    public void setMinimalEntranceStyle() {
        HwTextView title = findViewById(com.huawei.wallet.customview.R.id.title);
        // Elder mode sizes text in sp so it follows the system font scale; otherwise dp keeps it
        // fixed.
        if (ElderModeUtil.isElderModeActive()) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUBTITLE_TEXT_SIZE);
        }
        else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SUBTITLE_TEXT_SIZE);
        }

        View arrow = findViewById(R.id.card_item_view_right_arrow);
        setViewVisibility(arrow, View.VISIBLE);

        // A 0×0 layout replaces the pay button's params, collapsing it without changing its
        // visibility.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(0, 0);
        payButton.setLayoutParams(params);
        LinearLayout linearLayout = findViewById(R.id.dcep_title_parent);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        // Keeps the title block's other rules and adds one placing it at the start of the card
        // layout.
        layoutParams.addRule(RelativeLayout.START_OF, R.id.rl_card_layout);
        linearLayout.setLayoutParams(layoutParams);
        // Nothing in this class resets the flag, so the compact width applies to every later
        // setValue.
        minimalStyle = true;
    }

    public void setValue(CardViewBeanEx cardViewBeanEx, int screenStatus) {
        mCardViewBeanEx = cardViewBeanEx;
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        // The inherited screen status and the card width both use the status passed in here.
        setScreenStatus(screenStatus);
        setCardLayoutParams(screenStatus);
        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();
        HwTextView titleView =
                findViewById(com.huawei.wallet.customview.R.id.title);
        titleView.setText(cardViewBean.getCardName());
        // The default image id serves both as the immediate image and as the placeholder while the
        // URL loads, with all disk caching enabled.
        setDefaultImage(cardViewBean.getDefaultImageId());

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(cardViewBean.getDefaultImageId())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        WalletImageRequest imageRequest = new WalletImageRequest("DcepCardsView_setValue_card_bg",
                context, backgroundImage)
                .setUrl(cardViewBean.getCardImageUrl())
                .setRequestOptions(requestOptions);
        WalletImageLoader.loadImage(imageRequest);
        cardLayout.setContentDescription(cardViewBean.getCardName());
        CardPackageCommonUtils.updateDefaultAngelImage(context, defaultImageView,
                cardViewBean.isDefault());
        setSubTitle(cardViewBean);
    }
}
