/*
 * Shows one card entry in a card-adding list, with an image, a name, a masked-number line, a
 * status line and an add button. The constructor inflates the layout and caches the child views.
 * setViewValue then stores the bean, sizes the card block for the screen, loads the image, fills
 * the texts and labels the button. The texts are written in layers: setTextView fills the optional
 * fields, bindCardInfo writes title, subtitle and description again, and a face-verification bind
 * type finally replaces the description. Both click setters tag their target with the bean held
 * when they are called, so they belong after setViewValue.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.AddCardViewUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class UnionCardCardsView extends LinearLayout {
    /**
     * On a tablet in landscape, this many dp is taken off the card width computed in
     * updateLayoutParams.
     */
    public static final int sideMarginDp = 46;

    /**
     * The bind type value that switches the description to the face-verification message in
     * setTextView.
     */
    public static final String faceVerifyBindType = "2";

    /**
     * Formats to "CARD_PACKAGE_UnionCardCardsView".
     */
    public static final String logTag = String.format("%s_%s", "CARD_PACKAGE", UnionCardCardsView.class.getSimpleName());

    public int screenStatus = 0;

    /**
     * Holds the last width given to cardLayout, in pixels.
     */
    public int cardWidth = 0;

    public CardViewBeanEx cardViewBean;

    public LinearLayout contentLayout;

    public RelativeLayout cardLayout;

    public HwImageView cardImage;

    public HwTextView cloudTypeText;

    public HwTextView titleText;

    public HwTextView subTitleText;

    public HwTextView subDescText;

    public HwButton addButton;

    public Context context;

    public UnionCardCardsView(Context context) {
        this(context, null);
    }

    public UnionCardCardsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnionCardCardsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addView(initViews());
    }

    public final View initViews() {
        View view = View.inflate(this.context, R.layout.union_card_view, null);
        cardLayout = view.findViewById(R.id.rl_card_layout);
        contentLayout = view.findViewById(R.id.ll_content);
        cardImage = view.findViewById(R.id.card_img);
        cloudTypeText = view.findViewById(R.id.tv_cloud_type);
        titleText = view.findViewById(R.id.tv_title);
        subTitleText = view.findViewById(R.id.tv_sub_title);
        subDescText = view.findViewById(R.id.tv_sub_des);
        addButton = view.findViewById(R.id.btn_add);
        // The title is limited to two lines whatever the card name length.
        titleText.setMaxLines(2);
        return view;
    }

    /**
     * Example: if getViewWidth gives 1000px and 46dp comes to 92px, a tablet in landscape gets
     * 908px, while a phone or a portrait screen keeps 1000px. Params other than
     * LinearLayout.LayoutParams leave both the layout and cardWidth unchanged.
     */
    public void updateLayoutParams() {
        ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams cardLayoutParams = (LinearLayout.LayoutParams) params;
            cardWidth = CardPackageCommonUtils.getViewWidth(this.context, screenStatus);
            boolean isPad = UiUtil.isPad(this.context);
            int screenDirection = getResources().getConfiguration().orientation;
            if (isPad && screenDirection == Configuration.ORIENTATION_LANDSCAPE) {
                cardWidth = cardWidth - UiUtil.dpToPx(this.context, sideMarginDp);
            }
            cardLayoutParams.width = cardWidth;
            cardLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            cardLayout.setLayoutParams(cardLayoutParams);
        }
    }

    public void clearCardImage() {
        WalletImageLoader.clearImageView(cardImage);
    }

    /**
     * Needs cardViewBean to be set, so it runs only after setViewValue. A non-empty extra value
     * becomes the label; otherwise the string is found by resource name, and only a positive id is
     * applied, so a failed lookup leaves the current text.
     */
    public final void updateAddButtonText() {
        if (!TextUtils.isEmpty(cardViewBean.getExtra())) {
            addButton.setText(cardViewBean.getExtra());
        } else {
            // 未下发按钮文案时使用默认文案
            int textId = ResourceUtil.getStringId(this.context, "wb_card_manager_add");
            if (textId > 0) {
                addButton.setText(textId);
            }
        }
    }

    /**
     * Example: last digits "**** 1234" become "(1234)" after the stars are removed and the rest is
     * trimmed. Card type 3 puts the credit label before it; any other type uses the debit label.
     * The title is set even when the name is empty, and the description is always shown with
     * bindStatus.
     */
    public final void bindCardInfo(CardViewBean cardViewBean, String bindStatus) {
        String cardInfo = "";
        boolean ifHasNum = !TextUtils.isEmpty(cardViewBean.getLastDigits());
        if (ifHasNum) {
            String lastNum = cardViewBean.getLastDigits().replace("****", "").trim();
            lastNum = String.format("(%s)", lastNum);
            if (cardViewBean.getCardType() == 3) {
                cardInfo = context.getResources().getString(R.string.nfc_card_type_credit) + lastNum;
            } else {
                cardInfo = context.getResources().getString(R.string.nfc_card_type_debit) + lastNum;
            }
        }
        String cardName = cardViewBean.getCardName();
        titleText.setText(cardName);
        subTitleText.setText(cardInfo);
        subDescText.setVisibility(View.VISIBLE);
        subDescText.setText(bindStatus);
    }

    /**
     * A URL wins over a local resource; a local id counts only when it is positive; with neither,
     * the image view is hidden with GONE instead of keeping an empty box.
     */
    public final void loadCardImage(CardViewBean cardViewBean) {
        if (!TextUtils.isEmpty(cardViewBean.getCardImageUrl())) {
            cardImage.setVisibility(View.VISIBLE);
            WalletImageLoader.loadImage(new WalletImageRequest(
                    false,
                    "UnionCardCardsView_showBankCardImg_card_img",
                    context,
                    cardImage)
                    .setUrl(cardViewBean.getCardImageUrl()));
        } else {
            if (cardViewBean.getLocalImageId() > 0) {
                cardImage.setVisibility(View.VISIBLE);
                WalletImageLoader.loadImage(new WalletImageRequest(
                        false,
                        "UnionCardCardsView_showBankCardImg_card_img",
                        context,
                        cardImage)
                        .setResId(cardViewBean.getLocalImageId()));
            } else {
                LogC.infoWithFlag(logTag, "no card url", false);
                cardImage.setVisibility(View.GONE);
            }
        }
    }

    public void setOnAddCardsClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            LogC.infoWithFlag(logTag, "setOnAddCardsClickListener onClickListener", false);
            // Tags the button with the bean held now; calling this before setViewValue tags it
            // with null.
            addButton.setTag(cardViewBean);
            addButton.setOnClickListener(onClickListener);
        }
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            // The listener and the tag go on the whole entry view, not on one child, so a tap
            // anywhere on the entry reaches it.
            this.setTag(cardViewBean);
            this.setOnClickListener(onClickListener);
        }
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    public void setViewValue(CardViewBeanEx beanEx) {
        // Null input only logs; the previous bean and contents stay as they were.
        if ((beanEx == null) || (beanEx.getViewBean() == null)) {
            LogC.infoWithFlag(logTag, "setViewValue cardViewBean is null", false);
            return;
        }
        cardViewBean = beanEx;
        // Sizing runs first so that the card block has its width before the image and texts are
        // filled.
        updateLayoutParams();

        // 更新标题、副标题、图片
        CardViewBean viewBean = cardViewBean.getViewBean();
        loadCardImage(viewBean);
        setTextView(viewBean);
        updateAddButtonText();
    }

    private void setTextView(CardViewBean cardViewBean) {
        if (!TextUtils.isEmpty(cardViewBean.getCardName())) {
            titleText.setText(cardViewBean.getCardName());
        }

        // These optional writes come before bindCardInfo, which then sets title, subtitle and
        // description again, so its values are the ones that show.
        if (!TextUtils.isEmpty(cardViewBean.getLastDigits())) {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(cardViewBean.getLastDigits());
        } else {
            subTitleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cardViewBean.getCardDebrief())) {
            subDescText.setVisibility(View.VISIBLE);
            subDescText.setText(cardViewBean.getCardDebrief());
        } else {
            subDescText.setVisibility(View.GONE);
        }
        bindCardInfo(cardViewBean, AddCardViewUtil.getSupplementButtonText(context, cardViewBean));
        // Runs last, so for this bind type the face-verification text replaces the status from
        // bindCardInfo and the description stays visible.
        if (TextUtils.equals(cardViewBean.getBindType(), faceVerifyBindType)) {
            subDescText.setVisibility(View.VISIBLE);
            subDescText.setText(context.getResources().getString(R.string.bankcard_add_face_verification));
        }
    }
}
