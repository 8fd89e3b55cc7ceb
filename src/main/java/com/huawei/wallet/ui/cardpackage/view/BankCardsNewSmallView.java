/*
 * Shows one bank card as a list item that can switch between plain display, an add-to-device
 * button and a selection checkbox, chosen by setBankCardsSmallViewMode. setValue sizes the item,
 * fills card data and pay icon sizes, then puts the normal card content, a PetalBankCardView or a
 * BancomatCardsView in imageLayout, keeping the custom view as its tag for reuse or removal, and
 * adds a default-card corner icon. updatePayStatusView turns online, QR and NFC capacities into
 * status icons and decides clickability. setOnItemClickListener and setOnCheckedChangeListener tag
 * views with the current cardInfo, so they belong after setValue.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.combination.CombinationCardManager;
import com.huawei.wallet.combination.PetalBankCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.MinimalEntranStyle;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.BankSupportIconViewFlowLayout;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.cardpackage.bean.BancomatCardsViewInfo;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.RtlUtil;

/**
 * Implements MinimalEntranStyle through setMinimalEntranceStyle, which also changes how
 * setCardLayoutParams computes the width.
 */
public class BankCardsNewSmallView extends BankCardsBaseSmallView implements MinimalEntranStyle {
    public static final String logTag = "BankCardsNewSmallView";

    /**
     * Text sizes applied by setMinimalEntranceStyle, in sp in elder mode and in dp otherwise.
     */
    public static final float titleTextSize = 16.0f;
    public static final float subTitleTextSize = 12.0f;

    /**
     * 添加到当前设备按钮模式中的绑定卡样式
     */
    public static final int modeSingle = 1;

    /**
     * 复选框模式中的显示样式
     */
    public static final int modeDouble = 2;
    public static final int stateSingle = 1;
    public static final int stateDouble = 2;

    /**
     * Called from onAddToCurrentDeviceClick with the clicked button tagged with cardInfo; while
     * null, clicks only reach the instrumentation.
     */
    public OnClickListener addToDeviceListener;

    public int screenStatus = 0;

    /**
     * Set to true only by setMinimalEntranceStyle and passed to computeViewWidth, so it changes
     * the width only on binds after that call.
     */
    public boolean minimalEntrance = false;

    public RelativeLayout imageLayout;
    public CheckBox selectCheckBox;

    public CardView cardContent;

    public HwButton addToDeviceButton;
    /**
     * Pixel widths computed once in createView; updatePayStatusIcons picks petalPayIcon's width
     * from the small, medium and large ones.
     */
    public int payIconWidthSmall;
    public int payIconWidthMedium;
    public int payIconWidthLarge;
    public int payIconWidthXLarge;

    /**
     * Stays -1 until setBankCardsSmallViewMode is called; -1 matches neither modeSingle nor
     * modeDouble, so updatePayStatusView keeps the plain display.
     */
    public int bankCardsSmallViewMode = -1;
    /**
     * Reset to true on each updatePayStatusView run and cleared only in modeDouble;
     * setOnItemClickListener checks it, so in that mode no new item listener is registered.
     */
    public boolean itemClickable = true;

    /**
     * Holds the petal, QR and NFC status icons that updatePayStatusView shows or hides.
     */
    public BankSupportIconViewFlowLayout payStatusFlowLayout;

    public BankCardsNewSmallView(Context context) {
        this(context, null);
    }

    public BankCardsNewSmallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankCardsNewSmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        addView(createView());
    }

    private View createView() {
        View view;
        // Elder mode is checked once, at construction, so a view keeps the layout it was built
        // with.
        if (ElderModeUtil.isElderModeActive()) {
            view = View.inflate(context, R.layout.package_bankcard_new_list_item_elder_mode, null);
        } else {
            view = View.inflate(context, R.layout.package_bankcard_new_list_item, null);
        }
        itemLayout = view.findViewById(R.id.rl_card_layout);
        imageLayout = view.findViewById(R.id.rl_image);
        cardGlView = view.findViewById(R.id.hcard_card_image);
        cardContent = view.findViewById(R.id.cv_content);
        cardImage = view.findViewById(R.id.card_img);
        cardNameText = view.findViewById(R.id.tv_title);
        cardNumberText = view.findViewById(R.id.tv_sub_title);
        statusText = view.findViewById(R.id.tv_message);
        statusButton = view.findViewById(R.id.btn_type);
        addToDeviceButton = view.findViewById(R.id.add_to_currentdevice);
        addToDeviceButton.setText(R.string.add_title);
        // Routed through onAddToCurrentDeviceClick so each click is tagged with the bound card and
        // instrumented.
        addToDeviceButton.setOnClickListener(v -> onAddToCurrentDeviceClick(v));
        selectCheckBox = view.findViewById(R.id.card_select_cb);
        payStatusLayout = view.findViewById(R.id.ll_pay_status);
        payStatusFlowLayout = view.findViewById(R.id.pay_status_ll);
        petalPayIcon = view.findViewById(R.id.iv_pay_status_available);
        huaweiPayIcon = view.findViewById(R.id.iv_pay_status_support);
        payIconWidthSmall = UiUtil.dpToPx(context, 60.0f);
        payIconWidthMedium = UiUtil.dpToPx(context, 73.0f);
        payIconWidthLarge = UiUtil.dpToPx(context, 108.0f);
        payIconWidthXLarge = UiUtil.dpToPx(context, 120.0f);

        return view;
    }

    private void setCardLayoutParams(int screenStatus) {
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        // computeViewWidth also takes minimalEntrance, so the width differs once
        // setMinimalEntranceStyle has been called.
        params.width = CardPackageCommonUtils.computeViewWidth(context, screenStatus, minimalEntrance);
        itemLayout.setLayoutParams(params);
    }

    /**
     * Adds a 20 by 20 dp corner icon when the reference id is non-empty,
     * DefaultCardUtil.isDefaultCardRef accepts the card and IntelligentSwitchCardUtil.isSwitchOn
     * is false. For both the overseas and the China drawables, a right-to-left layout picks the
     * _rtl variant aligned to the left, and otherwise the plain one aligned to the right.
     */
    private void addDefaultAngleIcon(UniCardInfo uniCardInfo, String mReferenceId, RelativeLayout rlLayout) {
        if (!TextUtils.isEmpty(mReferenceId)
            && (DefaultCardUtil.isDefaultCardRef(context, uniCardInfo.isDefault(), mReferenceId))
            && !IntelligentSwitchCardUtil.isSwitchOn(context)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dpToPx(getContext(), 20.0f),
                    Util.dpToPx(getContext(), 20.0f));
            ImageView imageView = new ImageView(context);
            if (!WalletCardInfoManagerUtil.isChinaService(context)) {
                if (RtlUtil.isRtlLayout()) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_overseas_default_angel_rtl));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    imageView.setImageResource(R.drawable.ic_overseas_default_angel);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            } else if (RtlUtil.isRtlLayout()) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_angle_default_rtl));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                imageView.setImageResource(R.drawable.img_angle_default);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            imageView.setLayoutParams(layoutParams);
            rlLayout.addView(imageView);
        }
    }

    @Override
    public void updatePayStatusView() {
        // A visible status button hides all pay status and returns early. selectCheckBox and
        // itemClickable are reset first so they do not keep the values from the previous call.
        selectCheckBox.setVisibility(View.GONE);
        itemClickable = true;
        if (statusButton != null && statusButton.getVisibility() == View.VISIBLE) {
            hidePayStatus();
            return;
        }
        // With huaweiPayStatus 2, only card statuses 0 and 2 go on to the capacity checks; any
        // other card status hides the pay status just as a visible status button does.
        if (cardInfo.getHuaweiPayStatus() == 2) {
            if (cardInfo.getCardStatus() != 0 && cardInfo.getCardStatus() != 2) {
                hidePayStatus();
                return;
            }
        }
        // Capacities are looked up by wallet card id; 1 or 2 counts as shown and only 2 as
        // supported. For example, petal 2, QR 1 and NFC 0 gives setStatusShow(true, true, false)
        // and setStatuSupport(true, false, false).
        int petalPayStatus = CardUtil.checkOnlinePayCardCapacity(cardInfo.getWalletCardId());
        int qrPayStatus = CardUtil.checkQrCodeCardCapacity(cardInfo.getWalletCardId());
        int nfcPayStatus = CardUtil.checkNfcCardCapacity(cardInfo.getWalletCardId());

        boolean isPetalPaySupport = (petalPayStatus == 2 || petalPayStatus == 1);
        boolean isQrPaySupport = (qrPayStatus == 2 || qrPayStatus == 1);
        boolean isNfcPaySupport = (nfcPayStatus == 2 || nfcPayStatus == 1);
        if (isPetalPaySupport || isQrPaySupport || isNfcPaySupport) {
            payStatusFlowLayout.setVisibility(VISIBLE);
        } else {
            payStatusFlowLayout.setVisibility(GONE);
        }
        payStatusFlowLayout.setStatusShow(isPetalPaySupport, isQrPaySupport, isNfcPaySupport);
        payStatusFlowLayout.setStatuSupport(petalPayStatus == 2, qrPayStatus == 2, nfcPayStatus == 2);
        LogC.k(logTag, "updatePayStatusView isPetalPaySupport " + isPetalPaySupport + " isQrPaySupport "
            + isQrPaySupport + " isNfcPaySupport " + isNfcPaySupport);
        // True when no capacity is 2. In modeSingle this swaps the icon flow for the add button:
        // petal 1, QR 1 and NFC 0 hides the icons and shows the button, while any 2 keeps the
        // icons.
        boolean isNotShowAll = (petalPayStatus != 2 && qrPayStatus != 2 && nfcPayStatus != 2);
        // Button, checkbox and clickability are reset again so a mode change between binds does
        // not leave earlier choices in place.
        addToDeviceButton.setVisibility(View.GONE);
        selectCheckBox.setVisibility(View.GONE);
        itemClickable = true;
        if (bankCardsSmallViewMode == BankCardsNewSmallView.modeSingle && isNotShowAll) {
            payStatusFlowLayout.setVisibility(View.GONE);
            addToDeviceButton.setVisibility(View.VISIBLE);
        } else if (bankCardsSmallViewMode == BankCardsNewSmallView.modeDouble) {
            payStatusFlowLayout.setVisibility(View.GONE);
            addToDeviceButton.setVisibility(View.GONE);
            itemClickable = false;
            if (cardInfo.getExtType() == 1) {
                if (selectCheckBox != null) {
                    selectCheckBox.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces the normal card content with a BancomatCardsView and removes any PetalBankCardView
     * first. The view info is queried from BancomatManagerApi by the card's AID and fills either a
     * new view, then stored as imageLayout's tag, or the view already stored there.
     */
    public final void showBancomatCards() {
        cardContent.setVisibility(View.GONE);
        Object tag = imageLayout.getTag();
        if (tag instanceof PetalBankCardView) {
            imageLayout.removeView((View) tag);
            imageLayout.setTag(null);
            tag = null;
        }
        BancomatManagerApi bancomatManagerApi = ApiManager.getInstance(BancomatManagerApi.class);
        BancomatCardsViewInfo bancomatCardsViewInfo = bancomatManagerApi.queryCardsViewInfo(cardInfo.getAid());
        if (tag == null) {
            BancomatCardsView view = new BancomatCardsView(context);
            view.setCardInfo(bancomatCardsViewInfo, View.GONE);
            imageLayout.addView(view);
            imageLayout.setTag(view);
        } else {
            BancomatCardsView view = (BancomatCardsView) tag;
            view.setCardInfo(bancomatCardsViewInfo, View.GONE);
        }
    }

    /**
     * 计算cardLayout宽度减去固定宽度和边距后的可用宽度
     */
    public final int getLayoutTotalWidth(Context context) {
        LogC.m(logTag, "getLayoutTotalWidth", false);
        // Both guards return 0 rather than a width.
        if (context == null) {
            LogC.j(logTag, "calculate getLayoutTotalWidth context is null.", false);
            return 0;
        }

        if (itemLayout == null) {
            LogC.j(logTag, "getLayoutTotalWidth, cardLayout is null.", false);
            return 0;
        }

        // Reads the width set by setCardLayoutParams, so the result is meaningful only after
        // setValue. It subtracts UiUtil.dpToPx of 82, two of 16 and one of 12.
        int totalWidth = itemLayout.getLayoutParams().width - UiUtil.dpToPx(this.context, 82.0f)
            - UiUtil.dpToPx(context, 16.0f) * 2 - UiUtil.dpToPx(context, 12.0f);
        // For example, a 1000 px width with dpToPx giving 246, 48 and 36 returns 1000 - 246 - 96 -
        // 36 = 622; a width below the subtracted total yields a negative value.
        return totalWidth;
    }

    @HAInstrumented
    public final void onAddToCurrentDeviceClick(View v) {
        if (addToDeviceListener != null) {
            v.setTag(cardInfo);
            addToDeviceListener.onClick(v);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public void setAddToCurrentDeviceListener(OnClickListener listener) {
        this.addToDeviceListener = listener;
    }

    public void setBankCardsSmallViewMode(int mode) {
        this.bankCardsSmallViewMode = mode;
    }

    /**
     * Sets the checkbox's checked state, not its visibility; visibility is decided by
     * updatePayStatusView.
     */
    public void setCheckBox(boolean isVisible) {
        if (selectCheckBox != null) {
            selectCheckBox.setChecked(isVisible);
        }
    }

    @Override
    public void setDividerVisibility(boolean isVisible) {
        // The divider id comes from the customview resources and may be absent from the inflated
        // layout, in which case nothing happens.
        View divider = findViewById(com.huawei.wallet.customview.R.id.card_item_view_divider);
        if (divider == null) {
            return;
        }
        if (isVisible) {
            setViewVisibility(divider, View.VISIBLE);
        } else {
            setViewVisibility(divider, View.GONE);
        }
    }

    @Override
    public void setMinimalEntranceStyle() {
        // sp units in elder mode follow the user's font scale; dp units otherwise keep the text at
        // a fixed size.
        if (ElderModeUtil.isElderModeActive()) {
            cardNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            cardNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, subTitleTextSize);
        } else {
            cardNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
            cardNumberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subTitleTextSize);
        }
        setViewVisibility(findViewById(com.huawei.wallet.customview.R.id.card_item_view_right_arrow), View.VISIBLE);
        // A zero height for the status button and 0 by 0 params for payStatusLayout collapse both
        // without changing their visibility.
        statusButton.getLayoutParams().height = 0;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
        payStatusLayout.setLayoutParams(layoutParams);
        itemLayout.setBackground(null);
        // Takes effect on the width only at the next setValue, where setCardLayoutParams reads it.
        minimalEntrance = true;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (onCheckedChangeListener != null) {
            LogC.m(logTag, "setOnCheckedChangeListener OnCheckedChangeListener", false);
            // The checkbox is tagged with the card bound when this is called, so it belongs after
            // setValue.
            selectCheckBox.setTag(cardInfo);
            selectCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    @Override
    public void setOnItemClickListener(OnClickListener onClickListener) {
        // In modeDouble, updatePayStatusView has cleared itemClickable, so call this after
        // setValue for the check to match the current mode.
        if (!itemClickable) {
            LogC.m(logTag, "setOnItemClickListener return", false);
            return;
        }
        if (onClickListener != null) {
            LogC.m(logTag, "setOnItemClickListener onClickListener", false);
            itemLayout.setTag(cardInfo);
            itemLayout.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setOnPayStatusClickListener(OnClickListener onClickListener) {
        LogC.m(logTag, "setOnPayStatusClickListener bankCapacityIconFL clickListener", false);
        // The wrapper tags the clicked status icon with cardInfo at click time and passes it on to
        // the given listener, which may be null.
        payStatusFlowLayout.setStatusClickListener(v -> onPayStatusClick(onClickListener, v));
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    public void setValue(UniCardInfo uniCardInfo, int screenStatus) {
        this.cardInfo = uniCardInfo;
        this.screenStatus = screenStatus;

        // A null card still replaces cardInfo and screenStatus but leaves the views showing the
        // previous card.
        if (uniCardInfo == null) {
            LogC.k(logTag, "onBindViewHolder uniCardInfo is null");
            return;
        }
        setCardLayoutParams(screenStatus);
        if (screenStatus != 0) {
            cardNameText.setMaxLines(1);
        } else {
            cardNameText.setMaxLines(2);
        }

        LogC.e(logTag, "onBindViewHolder uniCardInfo " + uniCardInfo.getName());
        // updatePayStatusView runs only for cards accepted by CardGlUtil.l; for other cards,
        // itemClickable and the mode controls keep the state of the previous bind.
        if (CardGlUtil.l(uniCardInfo)) {
            setHuaWeiCardData(uniCardInfo);
            updatePayStatusView();
        } else {
            setCardData(uniCardInfo);
        }
        // Pay icon sizes are applied on every bind, whichever branch ran above.
        updatePayStatusIcons();
        String mReferenceId = uniCardInfo.getReferenceId();
        int imageChildCount = imageLayout.getChildCount();
        for (int h = 0; h < imageChildCount; h++) {
            View view = imageLayout.getChildAt(h);
            if (view instanceof ImageView) {
                // 清除掉默认角标
                imageLayout.removeView(view);
            }
        }
        // imageLayout's tag holds at most one custom view, a PetalBankCardView or a
        // BancomatCardsView; each branch removes the other kind before creating or reusing its
        // own.
        if (CombinationCardManager.isShowPetalCardView(uniCardInfo)) {
            cardContent.setVisibility(View.GONE);
            Object tag = imageLayout.getTag();
            // Removing the BancomatCardsView and nulling tag makes the next check create a new
            // PetalBankCardView.
            if (tag instanceof BancomatCardsView) {
                imageLayout.removeView((View) tag);
                imageLayout.setTag(null);
                tag = null;
            }
            if (tag == null) {
                PetalBankCardView petalCardView = new PetalBankCardView(context, uniCardInfo);
                imageLayout.addView(petalCardView);
                imageLayout.setTag(petalCardView);
            } else if (tag instanceof PetalBankCardView) {
                PetalBankCardView view = (PetalBankCardView) tag;
                view.updateView(uniCardInfo);
            }
        } else {
            BancomatManagerApi bancomatManagerApi = ApiManager.getInstance(BancomatManagerApi.class);
            // Bancomat cards are recognised by bank issuer id and drawn by showBancomatCards,
            // which also hides cardContent.
            if (bancomatManagerApi.isBancomatCard(uniCardInfo.getBankIssuerID())) {
                showBancomatCards();
            } else {
                cardContent.setVisibility(View.VISIBLE);
                Object tag = imageLayout.getTag();
                // Plain cards remove whichever custom view is stored and show cardContent again.
                if (tag instanceof PetalBankCardView || tag instanceof BancomatCardsView) {
                    imageLayout.removeView((View) tag);
                    imageLayout.setTag(null);
                }
            }
        }
        // Only default cards reach addDefaultAngleIcon, which checks the reference id and default
        // state again.
        if (uniCardInfo.isDefault()) {
            addDefaultAngleIcon(uniCardInfo, mReferenceId, imageLayout);
        }
    }

    @HAInstrumented
    public final void onPayStatusClick(OnClickListener onClickListener, View v) {
        if (onClickListener != null) {
            v.setTag(cardInfo);
            onClickListener.onClick(v);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public void refreshCardImage() {
        // Only the card image is cleared; the other views keep their content until the next
        // setValue.
        WalletImageLoader.clearImageView(super.cardImage);
    }

    /**
     * Outside elder mode, petalPayIcon's width follows petalPayIconRes: either enabled drawable
     * gets payIconWidthSmall (60 dp), the support drawable payIconWidthMedium (73 dp) and any
     * other payIconWidthLarge (108 dp). Both heights become the dim_margin_16 dimension, and
     * huaweiPayIcon's width is not changed.
     */
    public final void updatePayStatusIcons() {
        LinearLayout.LayoutParams petalPayLayoutParams = (LinearLayout.LayoutParams) petalPayIcon.getLayoutParams();
        LinearLayout.LayoutParams huaweiPayLayoutParams = (LinearLayout.LayoutParams) huaweiPayIcon.getLayoutParams();
        // In elder mode widths and heights are left alone. Only the scale type changes: FIT_END
        // when RtlUtil.isRtlLayout is true, FIT_START otherwise.
        if (ElderModeUtil.isElderModeActive()) {
            petalPayIcon.setScaleType(RtlUtil.isRtlLayout() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
            huaweiPayIcon.setScaleType(RtlUtil.isRtlLayout() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
        } else {
            if (petalPayIconRes == R.drawable.ic_petal_pay_enabled
                || petalPayIconRes == R.drawable.ic_petal_pay_enabled_dark) {
                petalPayLayoutParams.width = payIconWidthSmall;
            } else if (petalPayIconRes == R.drawable.ic_petal_pay_support) {
                petalPayLayoutParams.width = payIconWidthMedium;
            } else {
                petalPayLayoutParams.width = payIconWidthLarge;
            }
            petalPayLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_16);
            huaweiPayLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_16);
        }

        // Reassigning the params requests a new layout, so the changed widths and heights take
        // effect.
        petalPayIcon.setLayoutParams(petalPayLayoutParams);
        huaweiPayIcon.setLayoutParams(huaweiPayLayoutParams);
    }

    public final void hidePayStatus() {
        payStatusLayout.setVisibility(View.GONE);
        payStatusFlowLayout.setVisibility(View.GONE);
        addToDeviceButton.setVisibility(View.GONE);
    }

    /**
     * Accepts null because the findViewById results for the divider and the arrow may be null.
     */
    public final void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }

        view.setVisibility(visibility);
    }
}
