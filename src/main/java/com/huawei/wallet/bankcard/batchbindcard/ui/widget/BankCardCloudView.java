/*
 * Renders one bank card row in a batch-bind list: an inflated item layout showing the card face, a
 * title built from card name and bank, a number line, a status line, and either an add button or a
 * checkbox. Constructors inflate the layout through createView, which reads the disabled flag, so
 * that flag is set before inflation. setViewValue is the data entry point: it stores the
 * CardViewBeanEx, sizes the card area, draws either a CardGlView or a loaded image, fills text
 * through setTextView and bindCardText, and decides checkbox visibility. The listener setters tag
 * their target with whichever CardViewBeanEx is stored when they are called.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.AddCardViewUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class BankCardCloudView extends LinearLayout {
    /**
     * Bind type that setTextView and setViewValue treat like quick-bind cards: face-verification
     * text, full opacity, and a checkbox when the row is disabled.
     */
    public static final String BIND_TYPE_CLOUD = "2";
    /**
     * Alpha that createView applies to the three text lines of a disabled row; setTextView raises
     * it back to OPAQUE_ALPHA for bind types "2" and "3" and for quick-bind cards.
     */
    public static final float DISABLED_ALPHA = 0.4f;
    public static final float OPAQUE_ALPHA = 1.0f;
    /**
     * Converted to pixels and subtracted from the card width in updateCardWidth, only on tablets
     * in landscape.
     */
    public static final int LANDSCAPE_OFFSET_DP = 46;

    public static final String TAG = "BankCardCloudView";

    /**
     * Kept from the constructor because createView runs inside the constructor and needs it for
     * inflation and resources.
     */
    public Context context;

    /**
     * Control the status of this view
     */
    public CardViewBeanEx cardViewBeanEx;

    public RelativeLayout cardLayout;

    public LinearLayout contentLayout;

    public HwImageView cardImageView;

    public HwTextView cloudTypeView;

    public HwTextView titleView;

    public HwTextView subTitleView;

    public HwTextView subDesView;

    public HwButton addButton;

    public HwCheckBox checkBox;

    /**
     * Only the four-argument constructor sets this, and it does so before createView reads it;
     * every other path leaves it false. When true, the add button is hidden and setViewValue may
     * show the checkbox.
     */
    public boolean disabled;

    /**
     * Control a bankcard for CardPackageCommonUtils.getViewWidth
     */
    public int cardWidth = 0;

    /**
     * Hosts the CardGlView for cards that CardGlUtil.isHuaweiCardBean accepts, and is hidden for
     * all other cards.
     */
    public FrameLayout cardGlContainer;

    /**
     * Constructor for initialize
     *
     * @param context context
     */
    public BankCardCloudView(Context context) {
        // Delegates with disabled set to false, so the add button is shown.
        this(context, null, false);
    }

    /**
     * Constructor for initialize
     *
     * @param context  context
     * @param disabled If the view is selectable
     */
    public BankCardCloudView(Context context, boolean disabled) {
        this(context, null, disabled);
    }

    /**
     * Constructor for initialize
     *
     * @param context  context
     * @param attrs    attrs
     * @param disabled If the view is selectable
     */
    public BankCardCloudView(Context context, @Nullable AttributeSet attrs, boolean disabled) {
        this(context, attrs, 0, disabled);
    }


    /**
     * Constructor for initialize
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public BankCardCloudView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        // This path leaves disabled at its default of false, so createView shows the add button
        // and keeps the text fully opaque.
        super(context, attrs, defStyle);
        this.context = context;
        View view = createView();
        addView(view);
    }

    /**
     * Constructor for initialize
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     * @param disabled Whether this view is selectable
     */
    public BankCardCloudView(Context context, @Nullable AttributeSet attrs, int defStyle, boolean disabled) {
        super(context, attrs, defStyle);
        this.context = context;
        // Must come before createView, which reads disabled to hide the add button and dim the
        // text.
        this.disabled = disabled;
        View view = createView();
        addView(view);
    }

    /**
     * Whethrer the specified product is supported
     *
     * @param productId product id
     * @return Supported or not
     */
    public static boolean isProductSupported(String productId) {
        // bindCardText also uses this to decide whether a bank name is appended to the title.
        return CardGlUtil.isPayChangeName(productId);
    }

    /**
     * set viewbean information to  textview
     *
     * @param cardViewBean .
     */
    private void setTextView(CardViewBean cardViewBean) {
        // set сardNum or Lock Status text
        bindCardText(cardViewBean, AddCardViewUtil.getSupplementButtonText(context, cardViewBean));
        // bindCardText has already filled all three text lines, with the supplement button text as
        // the status line. Bind type "2" or a quick-bind card replaces that status with the
        // face-verification prompt and restores full opacity on all three lines, undoing the
        // dimming createView applies to disabled rows. Any other bind type keeps that dimming.
        if (TextUtils.equals(cardViewBean.getBindType(), BIND_TYPE_CLOUD)
                || BankCardMigrateDataModel.isQuickBindCardView(cardViewBean)) {
            subDesView.setVisibility(View.VISIBLE);
            subDesView.setText(context.getResources().getString(R.string.bankcard_add_face_verification));
            titleView.setAlpha(OPAQUE_ALPHA);
            subTitleView.setAlpha(OPAQUE_ALPHA);
            subDesView.setAlpha(OPAQUE_ALPHA);
        } else if (TextUtils.equals(cardViewBean.getBindType(), "3")) {
            subDesView.setVisibility(View.GONE);
            titleView.setAlpha(OPAQUE_ALPHA);
            subTitleView.setAlpha(OPAQUE_ALPHA);
        }
    }

    /**
     * Create The Main View
     *
     * @return Created view
     */
    public final View createView() {
        View view;
        // Elder mode picks a separate layout. Both layouts must contain every id looked up below,
        // since the fields are used without null checks.
        if (ElderModeUtil.isElderMode()) {
            view = View.inflate(context, R.layout.layout_eld_batch_card_item, null);
        } else {
            view = View.inflate(context, R.layout.layout_batch_card_item, null);
        }
        cardLayout = view.findViewById(R.id.rl_card_layout);
        contentLayout = view.findViewById(R.id.ll_content);
        cardImageView = view.findViewById(R.id.card_img);
        cloudTypeView = view.findViewById(R.id.tv_cloud_type);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        subDesView = view.findViewById(R.id.tv_sub_des);
        addButton = view.findViewById(R.id.btn_add);
        // The cloud-type label gets its text here, but setViewValue hides it on every bind.
        cloudTypeView.setText(ResourceUtil.getStringId(context, "transportation_on_cloud_card"));
        checkBox = view.findViewById(R.id.cb_status);

        // Disabled rows are selection-only: the add button is removed and the text lines are
        // dimmed until setTextView restores them for eligible bind types.
        if (disabled) {
            addButton.setVisibility(GONE);
            titleView.setAlpha(DISABLED_ALPHA);
            subTitleView.setAlpha(DISABLED_ALPHA);
            subDesView.setAlpha(DISABLED_ALPHA);
        } else {
            addButton.setVisibility(VISIBLE);
        }

        cardGlContainer = view.findViewById(R.id.fl_hwcard_view);

        // Caps the title, which may be a card name plus a bank name, at two lines.
        titleView.setMaxLines(2);
        return view;
    }

    /**
     * Calculate the card width and update
     */
    public void updateCardWidth() {
        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        // The params type depends on cardLayout's parent. If the parent is not a LinearLayout,
        // nothing changes and cardWidth keeps its previous value.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;

            cardWidth = CardPackageCommonUtils.getViewWidth(context, BatchCardUtil.getScreenStatus(context));

            boolean isPad = UiUtil.isPad(context);
            int orientation = getResources().getConfiguration().orientation;
            // On a tablet in landscape, the width from CardPackageCommonUtils shrinks by 46 dp
            // converted to pixels; phones and portrait keep the full width.
            if (isPad && (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                cardWidth -= UiUtil.dpToPx(context, LANDSCAPE_OFFSET_DP);
            }
            params.width = cardWidth;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            cardLayout.setLayoutParams(params);
        }
    }

    /**
     * Load Cardnum and Icon Text to create bankcard view
     *
     * @param cardViewBean  .
     * @param cardStatusTxt .
     */
    public final void bindCardText(CardViewBean cardViewBean, String cardStatusTxt) {
        // Stays empty when the bean has no last digits, so the number line is cleared.
        String cardNumber = "";
        if (!TextUtils.isEmpty(cardViewBean.getLastDigits())) {
            // Strips a "****" mask and surrounding spaces, so last digits "**** 1234" become
            // "(1234)".
            String cardTail = "(" + cardViewBean.getLastDigits().replace("****", "").trim() + ")";
            // Card type 3 gets the credit label and every other type gets the debit label, each
            // followed by the bracketed tail.
            if (cardViewBean.getCardType() == 3) {
                cardNumber = context.getResources().getString(com.huawei.base.R.string.nfc_card_type_credit)
                        + cardTail;
            } else {
                cardNumber = context.getResources().getString(com.huawei.base.R.string.nfc_card_type_debit)
                        + cardTail;
            }
        }

        String title = cardViewBean.getCardName();
        // Only supported products get the bank name appended, so card name "X" with bank name "Y"
        // becomes "X-Y". An empty bank name leaves the plain card name.
        if (context != null && isProductSupported(cardViewBean.getProductId())) {
            String bankCode = CardGlUtil.getBankCodeById(cardViewBean.getIssuerId());
            String bankName = CardGlUtil.getBankName(context, bankCode);
            if (!TextUtils.isEmpty(bankName)) {
                title += "-" + bankName;
            }
        }
        titleView.setText(title);
        subTitleView.setText(cardNumber);
        // Always shown here; setTextView may hide it again for bind type "3".
        subDesView.setVisibility(View.VISIBLE);
        subDesView.setText(cardStatusTxt);
    }

    /**
     * Load Bank Card Image based on url and imageid
     *
     * @param cardViewBean .
     */
    public final void loadCardImage(CardViewBean cardViewBean) {
        // A remote URL wins over the local resource id. The id counts only when it is positive,
        // and with neither one the image view is hidden.
        if (!TextUtils.isEmpty(cardViewBean.getCardImageUrl())) {
            cardImageView.setVisibility(View.VISIBLE);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "BankCardCloudView_showBankCardImg_card_img",
                    context, cardImageView).setUrl(cardViewBean.getCardImageUrl()));
        } else if (cardViewBean.getLocalImageId() > 0) {
            cardImageView.setVisibility(View.VISIBLE);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "BankCardCloudView_showBankCardImg_card_img",
                    context, cardImageView).setResId(cardViewBean.getLocalImageId()));
        } else {
            LogC.i(TAG, "no card url", false);
            cardImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Set the check box state
     */
    public void setCheckBoxChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * Set onAddCardsClickListener
     */
    public void setOnAddCardsClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, leaving any earlier listener in place. The tag is the
        // CardViewBeanEx stored at this moment, so calling this before setViewValue tags null, and
        // a later setViewValue does not update the tag.
        if (onClickListener != null) {
            LogC.i(TAG, "setOnAddCardsClickListener onClickListener", false);
            addButton.setTag(cardViewBeanEx);
            addButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Set OnCheckedChangeListener
     *
     * @param onCheckedChangeListener .
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (onCheckedChangeListener != null) {
            LogC.i(TAG, "setOnCheckedChangeListener OnCheckedChangeListener", false);
            // Same tagging rule as the add button: the handler gets the bean that was stored when
            // this was called.
            checkBox.setTag(cardViewBeanEx);
            checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * Set CardSelectedListener
     *
     * @param onClickListener .
     */
    public void setOnItemClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            // The whole row carries the same bean tag, so the click handler can read the bean from
            // the clicked view.
            this.setTag(cardViewBeanEx);
            this.setOnClickListener(onClickListener);
        }
    }

    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        // Returns without touching any view when either the wrapper or its inner bean is null, so
        // the row keeps its previous content.
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.i(TAG, "setViewValue cardViewBean is null", false);
            return;
        }

        this.cardViewBeanEx = cardViewBeanEx;

        // Recomputed on every bind so the width follows the current screen status and orientation.
        updateCardWidth();

        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();
        if (CardGlUtil.isHuaweiCardBean(cardViewBean)) {
            cardGlContainer.setVisibility(View.VISIBLE);
            // Walks the children backwards so that removing one does not shift the indices still
            // to be visited. Only CardGlView children are dropped, so rebinding a reused row does
            // not stack old GL views.
            for (int i = cardGlContainer.getChildCount() - 1; i >= 0; i--) {
                if (cardGlContainer.getChildAt(i) instanceof CardGlView) {
                    cardGlContainer.removeViewAt(i);
                }
            }
            CardGlView glView = new CardGlView(context);
            cardGlContainer.addView(glView);
            CardSettings settings = new CardSettings();
            settings.setProductId(cardViewBean.getCardDebrief());
            settings.setName(cardViewBean.getCardSubName());
            settings.setCardNum(cardViewBean.getCardNumber());
            settings.setCardImageUrl(cardViewBean.getCardImageUrl());
            settings.setBankLogoRes(cardViewBean.getLogoImageId());
            // The static image is hidden so that only the GL card is visible.
            cardImageView.setVisibility(View.GONE);
            glView.setCornerRadius(8f);
            glView.setCardSettings(settings);
        } else {
            cardGlContainer.setVisibility(View.GONE);
            loadCardImage(cardViewBean);
        }
        setTextView(cardViewBean);

        cloudTypeView.setVisibility(View.GONE);
        // The checkbox appears only on disabled rows whose bind type is "2" or "3" or which are
        // quick-bind cards, and its checked state comes from isAnimated. All other rows hide it.
        if (disabled && (TextUtils.equals(BIND_TYPE_CLOUD, cardViewBean.getBindType())
                || TextUtils.equals("3", cardViewBean.getBindType())
                || BankCardMigrateDataModel.isQuickBindCardView(cardViewBean))) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(cardViewBeanEx.isAnimated());
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }
}
