/*
 * Binds one bank card into an inflated list-item layout each time setValue is called with a card
 * and a screen status. setValue sizes the item from the screen status, fills texts and images
 * through the base class, then shows either the normal card content or a PetalBankCardView, and
 * may add a default-card badge. The PetalBankCardView is kept as the tag of imageLayout, so a
 * later setValue reuses or removes that same view instead of adding another.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.wallet.combination.CombinationCardManager;
import com.huawei.wallet.combination.PetalBankCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.AccountComonUtil;

/**
 * Fields inherited from BankCardsBaseSmallView are assigned in createView during construction, and
 * the other methods rely on them being set.
 */
public class BankCardsElderSmallView extends BankCardsBaseSmallView {
    public static final String logTag = "BankCardsElderSmallView";

    /**
     * Screen status from setValue or setScreenStatus; 0 lets the card name wrap to two lines, and
     * any other value limits it to one.
     */
    public int screenStatus = 0;

    /**
     * Card picture area; setValue adds and removes a PetalBankCardView and badge ImageViews here,
     * and uses its tag to remember the PetalBankCardView.
     */
    public RelativeLayout imageLayout;

    /**
     * Hidden while a PetalBankCardView is shown, and made visible again for other cards.
     */
    public CardView cardContent;

    public BankCardsElderSmallView(Context context) {
        this(context, null);
    }

    public BankCardsElderSmallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankCardsElderSmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // createView must run here, before any setValue, because every bind reads the fields it
        // looks up.
        addView(createView());
    }

    public final View createView() {
        // Inflated without a parent; the constructor attaches the result to this view.
        View view = View.inflate(context, R.layout.package_bankcard_new_list_item_elder_mode, null);
        itemLayout = view.findViewById(R.id.rl_card_layout);
        imageLayout = view.findViewById(R.id.rl_image);
        cardGlView = view.findViewById(R.id.hcard_card_image);
        cardContent = view.findViewById(R.id.cv_content);
        cardImage = view.findViewById(R.id.card_img);
        cardNameText = view.findViewById(R.id.tv_title);
        cardNumberText = view.findViewById(R.id.tv_sub_title);
        statusText = view.findViewById(R.id.tv_message);
        statusButton = view.findViewById(R.id.btn_type);
        payStatusLayout = view.findViewById(R.id.ll_pay_status);
        petalPayIcon = view.findViewById(R.id.iv_pay_status_available);
        huaweiPayIcon = view.findViewById(R.id.iv_pay_status_support);

        return view;
    }

    /**
     * Width comes from CardPackageCommonUtils.getViewWidth for the given screen status and is
     * reapplied on each bind.
     */
    private void setCardLayoutParams(int screenStatus) {
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        params.width = CardPackageCommonUtils.getViewWidth(context, screenStatus);
        itemLayout.setLayoutParams(params);
    }

    @Override
    public void updatePayStatusView() {
        super.updatePayStatusView();
        // Runs after the base class, so it overrides the visibility the base set on huaweiPayIcon
        // when AccountComonUtil.isChildAccount is true.
        if (AccountComonUtil.isChildAccount() && huaweiPayIcon.getVisibility() == View.VISIBLE) {
            huaweiPayIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one wrap-content badge ImageView to rlLayout. setValue calls it only for cards whose
     * isDefault is true, after removing ImageView children from the same layout.
     */
    public final void addDefaultBadge(UniCardInfo uniCardInfo, String mReferenceId, RelativeLayout rlLayout) {
        // Nothing is added unless the reference id is non-empty, CommonUtil.isHuaweiPayPhone holds,
        // DefaultCardUtil.isDefaultCardRef accepts the card and IntelligentSwitchCardUtil.isSwitchOn is false.
        if (!TextUtils.isEmpty(mReferenceId) && CommonUtil.isHuaweiPayPhone()) {
            if (DefaultCardUtil.isDefaultCardRef(context, uniCardInfo.isDefault(), mReferenceId)
                && !IntelligentSwitchCardUtil.isSwitchOn(context)) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView imageView = new ImageView(context);
                // When WalletCardInfoManagerUtil.y is false, the overseas badge is right-aligned
                // whatever RtlUtil.isRtlLayout returns. Otherwise RtlUtil.isRtlLayout picks the _rtl drawable, aligned
                // to the left.
                if (!WalletCardInfoManagerUtil.isChinaService(context)) {
                    imageView.setImageResource(R.drawable.ic_overseas_default_angel);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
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
    }

    /**
     * Only stores the value; width and name line count change when setValue runs next.
     */
    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    /**
     * Order matters: size and text limits first, then card data, then the picture area, then the
     * badge, which goes into imageLayout after its old ImageViews are removed.
     */
    public void setValue(UniCardInfo uniCardInfo, int screenStatus) {
        this.cardInfo = uniCardInfo;
        this.screenStatus = screenStatus;

        // cardInfo and screenStatus are still replaced for a null card, but nothing else changes,
        // so the views keep the previous card's content.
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
        // Only cards accepted by CardGlUtil.l go through setHuaWeiCardData and
        // updatePayStatusView; others use setCardData, and their pay status views are not touched
        // here.
        if (CardGlUtil.l(uniCardInfo)) {
            setHuaWeiCardData(uniCardInfo);
            updatePayStatusView();
        } else {
            setCardData(uniCardInfo);
        }
        String mReferenceId = uniCardInfo.getReferenceId();
        // ImageView children, such as a badge that addDefaultBadge added on an earlier bind, are
        // removed so the badge added below belongs to this card.
        int imageChildCount = imageLayout.getChildCount();
        for (int h = 0; h < imageChildCount; h++) {
            View view = imageLayout.getChildAt(h);
            if (view instanceof ImageView) {
                imageLayout.removeView(view);
            }
        }
        // A PetalBankCardView is created once and kept as imageLayout's tag; later binds call
        // updateView on it rather than adding another.
        if (CombinationCardManager.isShowPetalCardView(uniCardInfo)) {
            cardContent.setVisibility(View.GONE);
            Object tag = imageLayout.getTag();
            if (tag == null) {
                PetalBankCardView petalCardView = new PetalBankCardView(context, uniCardInfo);
                imageLayout.addView(petalCardView);
                imageLayout.setTag(petalCardView);
            } else if (tag instanceof PetalBankCardView) {
                PetalBankCardView view = (PetalBankCardView) tag;
                view.updateView(uniCardInfo);
            }
        } else {
            cardContent.setVisibility(View.VISIBLE);
            // Switching back to the normal card removes the PetalBankCardView and clears the tag,
            // so a later Petal bind builds a fresh one.
            Object tag = imageLayout.getTag();
            if (tag != null && tag instanceof PetalBankCardView) {
                PetalBankCardView petalCardView = (PetalBankCardView) tag;
                imageLayout.removeView(petalCardView);
                imageLayout.setTag(null);
            }
        }
        if (uniCardInfo.isDefault()) {
            addDefaultBadge(uniCardInfo, mReferenceId, imageLayout);
        }
    }
}
