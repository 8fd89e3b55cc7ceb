/*
 * Feeds a view pager with one page per entry in cardList. instantiateItem goes through
 * showCardCover, which picks one of three builders: createPaywiserCardView for cards
 * BankCardTypeUtil reports as Paywiser, createHuaweiCardView for cards matched by isHuaweiCard,
 * and createStandardCardView for the rest, which itself chooses between the layout from
 * createPetalCardView and a CardAnimImageView face. Views from createHuaweiCardView are cached by
 * position in cardViews and survive destroyItem while the visible count in cardCount stays the
 * same. Card-face bitmaps are tracked in drawables for recycling, and petalCardDataMap caches a
 * background and logo per issuer that asynchronous image callbacks fill in later. Because
 * getItemPosition reports every page as gone, setListData followed by notifyDataSetChanged
 * rebuilds every page.
 */
package com.huawei.nfc.carrera.ui.carddetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.carddetail.model.PetalCardData;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailActUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindChannel;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.combination.CombinationCardManager;
import com.huawei.wallet.combination.PetalBankInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.BlurBitmapUtil;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.quickpass.util.RoundedImageView;
import com.huawei.wallet.oversea.apply.bankcard.util.BlurUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.ui.carddisplay.CardAnimImageView;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.utils.AccountComonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Pager adapter whose pages are the views themselves, so the object returned by instantiateItem is
 * the page view that destroyItem later receives.
 */
public class BankDetailPagerAdapter extends HwPagerAdapter {
    /**
     * The BLUR_* sizes are in dp and go through dip2px before use in createBlurredCoverBitmap and
     * createCardBackgroundBitmap, so both cover bitmaps share one size.
     */
    public static final int BLUR_CORNER_DP = 20;

    public static final int BLUR_HEIGHT_DP = 48;

    public static final int BLUR_RADIUS = 25;

    public static final int BLUR_WIDTH_DP = 300;

    /**
     * Corner radius handed to CardGlView.setCornerRadius in bindCardRouter and to
     * CommonUtil.applyBitmapBackground in loadPetalLogo.
     */
    public static final int CORNER_RADIUS_DP = 24;

    /**
     * Joined with a wallet card id to form a boolean preference key; true means the user has
     * dismissed that card's blurred credit cover.
     */
    public static final String COVER_FLAG_KEY_PREFIX = "BankCard_Detail_CreditCard_CoverCover_ShowFlag_";

    /**
     * Set as both tag and content description on cached pages; destroyItem compares the tag to
     * decide whether a page may stay attached.
     */
    public static final String HUAWEI_CARD_TAG = "Hua Wei Card";

    /**
     * Card group of a trailing placeholder entry, which getVisibleCardCount leaves out and
     * createStandardCardView shows as a backup image.
     */
    public static final int HUAWEI_CARD_GROUP = 330;

    /**
     * Paint alpha on the 0 to 255 scale, so the cover tint is drawn at 200/255, about 78 percent
     * opaque.
     */
    public static final int OVERLAY_ALPHA = 200;

    public static final String TAG = "BankDetailPagerAdapter";

    /**
     * One slot per cardList entry, null until createHuaweiCardView inflates and stores a view for
     * that position; other card kinds never fill their slot.
     */
    public List<View> cardViews;

    public Context context;

    /**
     * Page last passed to setPrimaryItem; notifyDataSetChanged keeps it fully opaque in pager show
     * mode 1.
     */
    public View currentView;

    /**
     * Keyed by bank issuer id, so cards from the same issuer share one cached background and logo.
     */
    public Map<String, PetalCardData> petalCardDataMap = new HashMap<>();

    public OneByOneViewPager viewPager;

    public List<UniCardInfo> cardList = new ArrayList<>();

    /**
     * Card-face drawables from createStandardCardView, recycled in bulk by recycleDrawables or one
     * at a time when destroyItem removes their page.
     */
    public List<Drawable> drawables = new ArrayList<>();

    /**
     * Visible card count at the time cardViews was last rebuilt; setCardData and destroyItem
     * compare it with getVisibleCardCount to detect a size change.
     */
    public int cardCount;

    public BankDetailPagerAdapter(Context context, Activity activity, List<UniCardInfo> cardList,
        OneByOneViewPager viewPager) {
        this.context = context;
        // cardCount is still 0 here, so a list with at least one visible card already triggers
        // rebuildCardViews inside setCardData.
        setCardData(cardList);
        this.viewPager = viewPager;
        cardCount = getVisibleCardCount();
        // Needed when the visible count is 0, for example a list holding only the placeholder
        // entry: setCardData then skips the rebuild and cardViews would stay null.
        rebuildCardViews();
    }

    /**
     * Text label drawn on a generated card face. It is empty in lite mode and when the card's
     * local picture file exists; otherwise type 2 gives the debit label and any other type gives
     * the credit label.
     */
    public final String getCardTypeLabel(UniCardInfo card) {
        if (!CommonUtil.isLiteMode()) {
            if (!new File(card.getPictureLocalPath()).exists()) {
                return card.getType() == 2
                    ? context.getString(R.string.bank_card_type_debit)
                    : context.getString(R.string.nfc_card_type_credit);
            }
        }
        return "";
    }

    // A trailing entry of the placeholder group is not counted as a card.
    public final int getVisibleCardCount() {
        if (cardList == null || cardList.isEmpty()) {
            return 0;
        }
        // Example: five entries whose last has group 330 give 4; the same five with a different
        // last group give 5.
        UniCardInfo lastCardInList = cardList.get(cardList.size() - 1);
        if (lastCardInList.getCardGroup() == HUAWEI_CARD_GROUP) {
            return cardList.size() - 1;
        }
        return cardList.size();
    }

    /**
     * recycleBitmap skips drawables that are not bitmap-backed. The list is cleared afterwards so
     * a later pass cannot recycle the same entries again.
     */
    public final void recycleDrawables() {
        if (ListUtils.isEmpty(drawables)) {
            return;
        }
        drawables.stream().forEach(drawable -> recycleBitmap(drawable));
        drawables.clear();
    }

    /**
     * Null, non-bitmap and already recycled cases return quietly, so calling this twice on one
     * drawable does no harm.
     */
    public static void recycleBitmap(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            LogC.debug(TAG, "recycle bitmap");
            bitmap.recycle();
        }
    }

    /**
     * Drops the cached background and logo of every issuer and clears the map, then recycles
     * tracked face bitmaps. Logo bitmaps are only unreferenced here, not recycled.
     */
    public void releaseResources() {
        for (Map.Entry<String, PetalCardData> entry : petalCardDataMap.entrySet()) {
            if (null != entry && null != entry.getValue()) {
                PetalCardData cardData = entry.getValue();
                cardData.setCardBackground(null);
                if (null != cardData.getCardImage()) {
                    cardData.setCardImage(null);
                }
            }
        }
        petalCardDataMap.clear();
        recycleDrawables();
    }

    /**
     * Detaches each cached view from its parent so a later instantiateItem can add it again
     * without a parent clash, then replaces cardViews with one null slot per cardList entry,
     * placeholder included.
     */
    public final void rebuildCardViews() {
        int i;
        LogC.infoWithFlag(TAG, "initHCardView", false);
        if (cardViews != null && !cardViews.isEmpty()) {
            for (i = 0; i < cardViews.size(); i++) {
                if (i < cardViews.size()) {
                    // The flag only records whether the slot is non-null, for the log line below.
                    boolean isHuaweiCard = cardViews.get(i) != null;
                    boolean isHasParent = false;
                    boolean isRemove = false;
                    if (cardViews.get(i) != null && cardViews.get(i).getParent() != null) {
                        isHasParent = true;
                        if (cardViews.get(i).getParent() instanceof ViewGroup) {
                            isRemove = true;
                            ((ViewGroup) cardViews.get(i).getParent()).removeView(cardViews.get(i));
                        }
                    }
                    LogC.infoWithFlag(TAG, "initHCardView position is " + i + " and isHuaweiCard " + isHuaweiCard
                        + " and isHasParent " + isHasParent + " and isRemove " + isRemove, false);
                }
            }
            cardViews.clear();
        }
        cardViews = new ArrayList<>();
        if (cardList != null && !cardList.isEmpty()) {
            for (i = 0; i < cardList.size(); i++) {
                cardViews.add(null);
            }
        }
    }

    /**
     * The placeholder group gets the backup layout, which is added to the container here;
     * showCardCover checks the parent before adding, so it is not added twice. Other cards get
     * either the framed layout from createPetalCardView or a CardAnimImageView face.
     */
    public final View createStandardCardView(ViewGroup container, int position) {
        String cardNum;
        UniCardInfo cardInfo = cardList.get(position);
        View standardCardView = LayoutInflater.from(context).inflate(R.layout.item_bank_detail_pager_backup, null);
        if (cardInfo.getCardGroup() == HUAWEI_CARD_GROUP) {
            setBackupImageLayout(standardCardView);
            container.addView(standardCardView);
            return standardCardView;
        }
        String cardTypeLabel = getCardTypeLabel(cardInfo);
        cardNum = cardInfo.getCardNum();
        View petalCardView;
        if (CombinationCardManager.isShowPetalCardView(cardInfo)) {
            View bankDetailPagerItemView = LayoutInflater.from(context)
                .inflate(R.layout.item_bankcard_viewpager_no_padding, null);
            // The number-shadow view is passed to createPetalCardView so its asynchronous logo
            // load can later draw the blurred credit cover into it.
            View cardNumShadowView = LayoutInflater.from(context)
                .inflate(R.layout.item_carddetail_cardnum_shadow, null);
            petalCardView = createPetalCardView(position, cardInfo, cardNum, cardNumShadowView);
            wrapCardWithShadow(petalCardView, cardInfo, bankDetailPagerItemView, cardNumShadowView);
            // The returned page is the outer frame that wrapCardWithShadow filled, not the inner
            // layout.
            petalCardView = bankDetailPagerItemView;
        } else {
            petalCardView = LayoutInflater.from(context).inflate(R.layout.item_bankcard_viewpager, null);
            CardAnimImageView iconImageView = new CardAnimImageView(context, cardNum,
                cardInfo.getPictureLocalPath(), cardInfo.getPictureUrl(), cardInfo.getCardGroup(), "rgb(255,255,255)",
                cardInfo.getAid(), cardTypeLabel, cardInfo);
            // The adapter owns this bitmap through the drawables list and recycles it in
            // recycleDrawables or when its page is destroyed.
            iconImageView.setRecycleOnDetached(false);
            // extType 4 and 3 add a state overlay bitmap; every other value only logs.
            int extType = cardInfo.getExtType();
            if (extType == 4) {
                iconImageView.setCardStateBitmap(BitMapUtils.decodeResource(context.getResources(),
                    R.drawable.card_nonreal));
            } else if (extType == 3) {
                iconImageView.setCardStateBitmap(BitMapUtils.decodeResource(context.getResources(),
                    R.drawable.card_unreal));
            } else {
                LogC.errorWithFlagRaw(TAG, "getExtType extType = " + extType, false);
            }
            iconImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            addStandardCardShadow(iconImageView, cardInfo, petalCardView, container);
            // The tag under R.id.mParentView lets destroyItem find and recycle this face when the
            // page is removed.
            drawables.add(iconImageView.getDrawable());
            petalCardView.setTag(R.id.mParentView, iconImageView.getDrawable());
        }
        return petalCardView;
    }

    /**
     * Stacks the card face, a bottom-pinned number shadow strip and an optional default-card badge
     * in one RelativeLayout, then places it in the ShadowEngineView of petalCardView.
     */
    public final void addStandardCardShadow(CardAnimImageView iconImageView, UniCardInfo cardInfo,
        View petalCardView, ViewGroup container) {
        RelativeLayout shadowImageParent = new RelativeLayout(context);
        shadowImageParent.addView(iconImageView);
        View cardNumShadowView = LayoutInflater.from(context).inflate(R.layout.item_carddetail_cardnum_shadow, null);
        RoundedImageView shadowImage = cardNumShadowView.findViewById(R.id.img_bg);
        shadowImage.setCornerRadius((float) Util.dip2px(context, 20.0f));
        RelativeLayout.LayoutParams shadowImageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, which keeps the shadow strip on the
        // card's lower edge.
        shadowImageParam.addRule(12);
        cardNumShadowView.setLayoutParams(shadowImageParam);
        shadowImageParent.addView(cardNumShadowView);
        // The face bitmap doubles as the source for the blurred credit cover; with no drawable, no
        // cover is attempted.
        if (iconImageView.getDrawable() != null) {
            showCreditCardCover(cardNumShadowView, ((BitmapDrawable) iconImageView.getDrawable())
                .getBitmap(), cardInfo.getWalletCardId());
        }
        String referenceId = cardInfo.getReferenceId();
        // The badge is added only when the reference id is non-empty, DefaultCardUtil reports the
        // card as default, and intelligent switching is off.
        if (!(TextUtils.isEmpty(referenceId) || !DefaultCardUtil.isDefaultCard(context,
            cardInfo.isDefault(), referenceId) || IntelligentSwitchCardUtil.isIntelligentSwitchOpen(context))) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView defaultAngle = new ImageView(context);
            setDefaultAngleImage(defaultAngle, rlp);
            defaultAngle.setLayoutParams(rlp);
            shadowImageParent.addView(defaultAngle);
        }
        ShadowEngineView mParentView = petalCardView.findViewById(R.id.mParentView);
        mParentView.addView(shadowImageParent);
    }

    /**
     * Chooses the badge image from account region and layout direction. Rule 9 (ALIGN_PARENT_LEFT)
     * is used for right-to-left layouts and rule 11 (ALIGN_PARENT_RIGHT) otherwise, so the badge
     * sits on the trailing side.
     */
    public final void setDefaultAngleImage(ImageView defaultAngle, RelativeLayout.LayoutParams rlp) {
        if (!AccountComonUtil.isDomesticAccount(context)) {
            if (RtlUtil.isRtl()) {
                defaultAngle.setImageResource(R.drawable.ic_overseas_default_angel_rtl);
                rlp.addRule(9);
                return;
            }
            defaultAngle.setImageResource(R.drawable.ic_overseas_default_angel);
            rlp.addRule(11);
        } else if (RtlUtil.isRtl()) {
            defaultAngle.setImageDrawable(context.getResources().getDrawable(R.drawable.img_angle_default_rtl_detail));
            rlp.addRule(9);
        } else {
            defaultAngle.setImageResource(R.drawable.img_angle_default_detail);
            rlp.addRule(11);
        }
    }

    /**
     * Fills in the name, type and number. Without an issuer id it sets the default background and
     * loads nothing else. Otherwise it makes sure an issuer entry exists for the callbacks to
     * fill, shows any background or logo already cached for that issuer, and starts the
     * asynchronous load that may replace them.
     */
    public final View createPetalCardView(int position, UniCardInfo cardInfo, String cardNum,
        View standardCardView) {
        View nView = LayoutInflater.from(context).inflate(R.layout.item_bank_detail_petal_card_layout, null);
        TextView bankNameTV = nView.findViewById(R.id.ibdpcl_tv_bank_name);
        TextView bankTypeTV = nView.findViewById(R.id.ibdpcl_tv_bank_type);
        TextView cardNumTV = nView.findViewById(R.id.ibdpcl_tv_card_num);
        ImageView bankLogoImageView = nView.findViewById(R.id.ibdpcl_iv_logo);
        ImageView waterMarkImageView = nView.findViewById(R.id.ibdpcl_iv_water_mark);
        RelativeLayout bgLayout = nView.findViewById(R.id.ibdpcl_rl_bg_layout);
        String bankType = cardInfo.getType() == 2 ? context.getString(R.string.bank_card_type_debit) : context
            .getString(R.string.nfc_card_type_credit);
        cardNumTV.setText(cardNum);
        bankNameTV.setText(cardInfo.getName());
        bankTypeTV.setText(bankType);
        LogC.info(TAG, "initPetalCardView position is " + position + "and bankIssuerID is " + cardInfo
            .getBankIssuerID());
        if (TextUtils.isEmpty(cardInfo.getBankIssuerID())) {
            setDefaultPetalBackground(bgLayout);
            return nView;
        }
        // Example: the second card from an issuer finds the entry created for the first, so its
        // gradient and logo appear at once if the first load has finished.
        if (petalCardDataMap.get(cardInfo.getBankIssuerID()) == null) {
            PetalCardData petalCardData = new PetalCardData();
            petalCardData.setBankIssuerId(cardInfo.getBankIssuerID());
            petalCardDataMap.put(cardInfo.getBankIssuerID(), petalCardData);
        }
        GradientDrawable gradientDrawable = petalCardDataMap.get(cardInfo.getBankIssuerID())
            .getCardBackground();
        if (gradientDrawable != null) {
            LogC.info(TAG, "initPetalCardView has bg");
            bgLayout.setBackground(gradientDrawable);
        } else {
            setDefaultPetalBackground(bgLayout);
        }
        Bitmap logoBitmap = petalCardDataMap.get(cardInfo.getBankIssuerID()).getCardImage();
        // A recycled cached logo is skipped, so the ImageView never receives a bitmap that cannot
        // be drawn.
        if (!(logoBitmap == null || logoBitmap.isRecycled())) {
            LogC.info(TAG, "initPetalCardView has logo");
            bankLogoImageView.setImageBitmap(logoBitmap);
        }
        loadPetalCardInfo(cardInfo, bankLogoImageView, waterMarkImageView, bgLayout, standardCardView);
        return nView;
    }

    /**
     * Statuses 210 and 211 share the waiting icon; any other value leaves the image as it is.
     */
    public final void setPaywiserStatusIcon(ImageView imgStatus, int mStatus) {
        switch (mStatus) {
            case 210:
            case 211:
                imgStatus.setImageResource(R.drawable.paywiser_watit);
                return;
            case 212:
                imgStatus.setImageResource(R.drawable.paywiser_fail);
                return;
            case 213:
                imgStatus.setImageResource(R.drawable.paywiser_ok);
                return;
            default:
                return;
        }
    }

    /**
     * Unknown statuses give an empty string, so the status line shows no text.
     */
    public final String getPaywiserStatusText(int mStatus) {
        String ctrl_str = "";
        switch (mStatus) {
            case 210:
                return context.getResources().getString(
                    com.huawei.wallet.business.financialresource.R.string.paywiser_application_approving);
            case 211:
                return context.getResources().getString(
                    com.huawei.wallet.business.financialresource.R.string.paywiser_required_materials);
            case 212:
                return context.getResources().getString(
                    com.huawei.wallet.business.financialresource.R.string.paywiser_apply_failed);
            case 213:
                return context.getResources().getString(
                    com.huawei.wallet.business.financialresource.R.string.paywiser_apply_success);
            default:
                return ctrl_str;
        }
    }

    public final void setDefaultPetalBackground(View bgLayout) {
        // A result of 0 means UiViewUtils supplied no resource for the empty key, so the bundled
        // default background is used.
        int bgResId = UiViewUtils.getCardBackgroundRes("");
        if (bgResId != 0) {
            bgLayout.setBackgroundResource(bgResId);
        } else {
            bgLayout.setBackgroundResource(R.drawable.background_petal_card_default);
        }
    }

    public final void setBackupImageLayout(View rootView) {
        // Stretches the backup image to fill its FrameLayout parent.
        RoundedImageView backupImageVIew = rootView.findViewById(R.id.backup_image);
        backupImageVIew.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The view is inflated once per position and stored in cardViews, so later calls reuse it, and
     * destroyItem may keep it attached between page changes. Each call rebinds the face, badges
     * and status.
     */
    public final View createHuaweiCardView(UniCardInfo cardInfo, int position) {
        CardGlView cardImageView;
        View huaweiCardView = cardViews.get(position);
        if (huaweiCardView == null) {
            huaweiCardView = LayoutInflater.from(context).inflate(R.layout.item_huaweicard, null);
            cardViews.set(position, huaweiCardView);
        }
        cardImageView = huaweiCardView.findViewById(R.id.card_image);
        // If the cached layout has no card_image, a blank View is returned and ends up as the
        // page.
        if (cardImageView == null) {
            return new View(context);
        }
        bindCardRouter(cardInfo, cardImageView);
        String referenceId = cardInfo.getReferenceId();
        ImageView defaultAngle = huaweiCardView.findViewById(R.id.default_angle);
        ImageView internalAngle = huaweiCardView.findViewById(R.id.internal_angle);
        // Both badges are hidden first so a reused view does not keep one from an earlier binding;
        // at most one is then shown, chosen by isChinaService.
        internalAngle.setVisibility(View.GONE);
        defaultAngle.setVisibility(View.GONE);
        if (!(TextUtils.isEmpty(referenceId) || !DefaultCardUtil.isDefaultCard(context, cardInfo.isDefault(),
            referenceId) || IntelligentSwitchCardUtil.isIntelligentSwitchOpen(context))) {
            if (WalletCardInfoManagerUtil.isChinaService(context)) {
                defaultAngle.setVisibility(View.VISIBLE);
            } else {
                internalAngle.setVisibility(View.VISIBLE);
            }
        }
        setCardStatus(cardInfo, huaweiCardView, cardImageView);
        return huaweiCardView;
    }

    /**
     * Clears the upper-right tip and shows the number only when it is null or holds no "****".
     * Example: "6222 **** 1234" hides the text, while "ABC123" is shown.
     */
    public final void setCardStatus(UniCardInfo cardInfo, View huaweiCardView, CardGlView cardImageView) {
        TextView cardStatusNumTV = huaweiCardView.findViewById(R.id.card_status);
        String cardNum = cardInfo.getCardNum();
        cardImageView.setUpperRightTips("");
        if (cardNum == null || !cardNum.contains("****")) {
            cardStatusNumTV.setText(cardNum);
            cardStatusNumTV.setVisibility(View.VISIBLE);
            return;
        }
        cardStatusNumTV.setVisibility(View.INVISIBLE);
    }

    /**
     * Turns off automatic management and resets the view so a reused view drops its previous face,
     * then sets issuer, product and type and asks FinancialRouter to load the face.
     */
    public final void bindCardRouter(UniCardInfo cardInfo, CardGlView cardImageView) {
        cardImageView.setAutoManage(false);
        cardImageView.resetCard();
        CardRounter cardRouter = new CardRounter();
        cardRouter.setIssuerId(cardInfo.getBankIssuerID());
        cardRouter.setProductId(cardInfo.getBankProductID());
        cardRouter.setCardType(cardInfo.getType());
        cardImageView.setCardRounter(cardRouter);
        cardImageView.setCornerRadius((float) CORNER_RADIUS_DP);
        FinancialRouter.getInstance(context).loadCardFace(context, cardImageView, null);
    }

    /**
     * A null or empty list is replaced with a new one; otherwise it is cleared in place, which
     * also empties the list object that getListData returned earlier.
     */
    public final void setCardData(List<UniCardInfo> newCardList) {
        LogC.infoWithFlag(TAG, "addData", false);
        if (Util.isEmpty(cardList)) {
            LogC.errorWithFlagRaw(TAG, "setListData empty", false);
            cardList = new ArrayList<>();
        } else {
            cardList.clear();
        }
        // Old face bitmaps are recycled before the new cards are added.
        recycleDrawables();
        cardList.addAll(newCardList);
        LogC.infoWithFlag(TAG, "cardSize is " + cardCount + " and getCardList() is " + getVisibleCardCount(),
            false);
        // cardViews is rebuilt only when the visible count changes, for example 3 to 4 cards; with
        // an unchanged count, cached views stay keyed by position.
        if (cardCount != getVisibleCardCount()) {
            rebuildCardViews();
            cardCount = getVisibleCardCount();
        }
    }

    @Override
    public int getCount() {
        if (Util.isEmpty(cardList)) {
            return 0;
        }
        return cardList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return showCardCover(container, position);
    }

    /**
     * Returns null for a position outside cardList. Builders are tried in order: Paywiser by
     * product id, then isHuaweiCard, then the standard path.
     */
    public final View showCardCover(ViewGroup container, int position) {
        if (cardList == null || position >= cardList.size()) {
            LogC.errorWithFlagRaw(TAG, "showCardCover out of bonds", false);
            return null;
        }
        UniCardInfo card = cardList.get(position);
        // Only used for the log line below.
        boolean isHuaweiCardViewExist = position < cardViews.size() && cardViews
            .get(position) != null;
        boolean isHuaweiCard = isHuaweiCard(card);
        LogC.info(TAG, "showCardCover isHuaweiCard " + isHuaweiCard + " and position is " + position
            + " and isHuaweiCardViewExist is " + isHuaweiCardViewExist + " and childCount is " + container
            .getChildCount());
        View newView;
        if (card == null || !BankCardTypeUtil.isPaywiserCard(card.getBankProductID())) {
            if (card == null || !isHuaweiCard) {
                newView = createStandardCardView(container, position);
                if (card != null) {
                    // A String extendObj becomes the content description; otherwise the masked
                    // number in parentheses is used, and a null number only logs.
                    if (card.getExtendObj() instanceof String) {
                        newView.setContentDescription((String) card.getExtendObj());
                    } else if (card.getCardNum() == null) {
                        LogC.errorWithFlagRaw(TAG, "showCardCover|getStandardBankCardView", false);
                    } else {
                        newView.setContentDescription("(" + getMaskedCardNum(card) + ")");
                    }
                }
            } else {
                newView = createHuaweiCardView(card, position);
                newView.setTag(HUAWEI_CARD_TAG);
                newView.setContentDescription(HUAWEI_CARD_TAG);
            }
            // The placeholder path and reused cached views may already have a parent, and adding a
            // view that has one throws IllegalStateException.
            if (newView.getParent() == null) {
                container.addView(newView);
            }
            return newView;
        }
        // createPaywiserCardView adds its view to the container itself.
        newView = createPaywiserCardView(container, card);
        return newView;
    }

    /**
     * Removes every "••••" group. Example: "•••• •••• 1234" becomes "  1234". Callers check that
     * the card number is non-null first.
     */
    @NotNull
    public final String getMaskedCardNum(UniCardInfo card) {
        String cardNumRaw = card.getCardNum();
        return cardNumRaw.contains("••••")
            ? cardNumRaw.replace("••••", "")
            : cardNumRaw;
    }

    /**
     * A card qualifies through category "2" or a product id starting with the "HuaweiCard" prefix;
     * null never qualifies.
     */
    public final boolean isHuaweiCard(UniCardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        return "2".equals(cardInfo.getCardCategory())
            || cardInfo.getBankProductID() != null && cardInfo.getBankProductID()
            .startsWith("HuaweiCard");
    }

    /**
     * TextUtils.equals treats two nulls as equal and null against "credit" as unequal, so a null
     * main channel does not match.
     */
    public static boolean isCreditChannel(BindChannel channel) {
        return TextUtils.equals("credit",
            channel.getMainChannel());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Out-of-range pages are simply removed. Ordinary pages are removed and their tagged face
     * bitmap is recycled. Cached tagged pages stay attached while the visible count is unchanged;
     * after a change the page is removed and all slots are reset.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            LogC.infoWithFlag(TAG, "destroyItem position is " + position, false);
            if (cardList == null || position >= cardList.size()) {
                container.removeView((View) object);
                return;
            }
            boolean isHuaweiCard = isHuaweiCard(cardList.get(position));
            // A page at a matching position that lacks the tag, such as the blank View fallback,
            // takes the ordinary removal path.
            boolean isViewTag = HUAWEI_CARD_TAG.equals(((View) object).getTag());
            boolean isSizeNotChange = cardCount == getVisibleCardCount();
            LogC.infoWithFlag(TAG, "destroyItem isHuaweiCard is " + isHuaweiCard + " and isViewTag is "
                + isViewTag + " and isSizeNotChange is " + isSizeNotChange, false);
            if (!isHuaweiCard || !isViewTag) {
                container.removeView((View) object);
                Object cardDrawable = ((View) object).getTag(R.id.mParentView);
                if (cardDrawable instanceof Drawable) {
                    drawables.remove(cardDrawable);
                    recycleBitmap((Drawable) cardDrawable);
                }
            } else if (!isSizeNotChange) {
                LogC.infoWithFlag(TAG, "card num is change remove huaweiCard view", false);
                container.removeView((View) object);
                // Resetting the slots forces createHuaweiCardView to inflate fresh views for the
                // new card set.
                rebuildCardViews();
                cardCount = getVisibleCardCount();
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged destroys and
        // reinstantiates every page.
        return -2;
    }

    /**
     * Synchronized together with getListData so the list is not read while it is being swapped.
     */
    public synchronized void setListData(List<UniCardInfo> cardList) {
        setCardData(cardList);
        notifyDataSetChanged();
    }

    public synchronized List<UniCardInfo> getListData() {
        return cardList;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Builds a BLUR_WIDTH_DP by BLUR_HEIGHT_DP bitmap filled with the gradient's default color at
     * OVERLAY_ALPHA; setAlpha comes after setColor and so overrides the color's own alpha.
     */
    public final Bitmap createCardBackgroundBitmap(GradientDrawable gradientDrawable) {
        int finalWidth = UiUtil.dip2px(context, BLUR_WIDTH_DP);
        int finalHeight = UiUtil.dip2px(context, BLUR_HEIGHT_DP);
        Bitmap newBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gradientDrawable.getColor().getDefaultColor());
        paint.setAlpha(OVERLAY_ALPHA);
        canvas.drawRect(new Rect(0, 0, finalWidth, finalHeight), paint);
        return newBitmap;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // In show mode 1 the current page stays opaque and other children are dimmed to 0.38; in
        // other modes all are opaque. Children are reached by child index, not by page position.
        int pagerShow = UiUtil.getPagerShowMode(context);
        int i;
        if (pagerShow == 1) {
            for (i = 0; i < getCount(); i++) {
                View view = viewPager.getChildAt(i);
                if (view != null) {
                    if (currentView == view) {
                        view.setAlpha(1.0f);
                    } else {
                        view.setAlpha(0.38f);
                    }
                }
            }
            return;
        }
        for (i = 0; i < getCount(); i++) {
            View view2 = viewPager.getChildAt(i);
            if (view2 != null) {
                view2.setAlpha(1.0f);
            }
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup view, int position, @NonNull Object object) {
        this.currentView = (View) object;
        if (cardViews != null && cardViews.size() > position) {
            int i = 0;
            for (View cardView : cardViews) {
                if (cardView != null) {
                    cardView.setVisibility(View.GONE);
                    LogC.info(TAG, "setPrimaryItem i is " + i);
                }
                i++;
            }
            int leftPos = Math.max(0, position - 1);
            if (cardViews.get(leftPos) != null) {
                cardViews.get(leftPos).setVisibility(View.VISIBLE);
            }
            int rightPos = Math.min(cardViews.size() - 1, position + 1);
            if (cardViews.get(rightPos) != null) {
                cardViews.get(rightPos).setVisibility(View.VISIBLE);
            }
            LogC.info(TAG, "setPrimaryItem position is " + position + " and leftPos is " + leftPos
                + " and rightPos is " + rightPos);
            if (cardViews.get(position) != null) {
                cardViews.get(position).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * parentView is the layout from createPetalCardView and petalCardView is the outer frame. The
     * card and a bottom-pinned number shadow go into one RelativeLayout with a 16 dp bottom
     * margin, which is then placed in the frame's ShadowEngineView.
     */
    public final void wrapCardWithShadow(View parentView, UniCardInfo cardInfo, View petalCardView,
        View cardNumShadowView) {
        RelativeLayout bankCardParent = new RelativeLayout(context);
        bankCardParent.addView(parentView);
        TextView cardNumberShadow = parentView.findViewById(R.id.ibdpcl_tv_card_num);
        if (cardNumberShadow != null) {
            cardNumberShadow.setPadding(0, 0, 0, UiUtil.dip2px(context, 16.0f));
        }
        RoundedImageView shadowImage = cardNumShadowView.findViewById(R.id.img_bg);
        shadowImage.setCornerRadius((float) Util.dip2px(context, 20.0f));
        RelativeLayout.LayoutParams shadowImageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        shadowImageParam.addRule(12);
        cardNumShadowView.setLayoutParams(shadowImageParam);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.bottomMargin = UiUtil.dip2px(context, 16.0f);
        bankCardParent.setLayoutParams(frameLayoutParams);
        bankCardParent.addView(cardNumShadowView);
        // Unlike the standard path, the badge here depends on
        // CardDetailActUtil.isCurrentCardDefault and is also suppressed in lite mode.
        if (!CommonUtil.isLiteMode() && CardDetailActUtil.isCurrentCardDefault(context, cardInfo)
            && !IntelligentSwitchCardUtil.isIntelligentSwitchOpen(context)) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView defaultAngle = new ImageView(context);
            setDefaultAngleImage(defaultAngle, rlp);
            defaultAngle.setLayoutParams(rlp);
            bankCardParent.addView(defaultAngle);
        }
        ShadowEngineView mParentView = petalCardView.findViewById(R.id.mParentView);
        mParentView.addView(bankCardParent);
    }

    /**
     * The issuer lookup is asynchronous; its callback forwards the result, with the default logo
     * resource as placeholder, to loadPetalLogo.
     */
    public final void loadPetalCardInfo(UniCardInfo bankCard, ImageView bankLogoImageView, ImageView watermarkImage,
        RelativeLayout bgLayout, View standardCardView) {
        int bgResId = R.drawable.bank_default_logo;
        CombinationCardManager.queryPetalBankInfo(bankCard, (sign, bankInfo) -> loadPetalLogo(
            watermarkImage, bgResId, bgLayout, bankCard, bankLogoImageView, standardCardView, sign,
            bankInfo));
    }

    public final void loadPetalLogo(ImageView waterMarkImageView, int bgResId, RelativeLayout bgLayout,
        UniCardInfo bankCard, ImageView bankLogoImageView, View standardCardView, int sign,
        PetalBankInfo bankInfo) {
        // Nothing happens unless sign is 1 and a logo URL is present, so the background chosen in
        // createPetalCardView stays.
        if (!(sign != 1 || bankInfo == null || TextUtils.isEmpty(bankInfo.getLogoUrl()))) {
            String logoUrl = bankInfo.getLogoUrl();
            waterMarkImageView.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.placeholder(bgResId).fallback(bgResId).error(bgResId);
            WalletImageLoader.load(new WalletImageRequest(
                "BankDetailPagerAdapter_initPetalCardView_ibdpcl_iv_water_mark", context, waterMarkImageView)
                .url(logoUrl).requestOptions(options));
            // -1 is 0xFFFFFFFF, so the watermark is tinted white and drawn at 6 percent opacity.
            waterMarkImageView.setColorFilter(-1);
            waterMarkImageView.setAlpha(0.06f);
            // A second load of the same URL returns a Drawable, from which the logo, the cached
            // bitmap and the card background are derived.
            HwGlideUtil.loadImage(context, logoUrl, new HwGlideUtil.LoadCallBack() {
                @Override
                public void onLoadFailed() {
                    LogC.errorDefault(BankDetailPagerAdapter.TAG, "initPetalCardView onLoadFailed");
                    setDefaultPetalBackground(bgLayout);
                }

                @Override
                public void onResourceReady(Drawable resource) {
                    LogC.info(BankDetailPagerAdapter.TAG, "initPetalCardView onResourceReady");
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    if (bitmap != null) {
                        // The entry may be gone if releaseResources ran meanwhile; the views are
                        // still updated but nothing is cached.
                        PetalCardData petalCardData = BankDetailPagerAdapter.this.petalCardDataMap
                            .get(bankCard.getBankIssuerID());
                        if (petalCardData != null) {
                            petalCardData.setCardImage(bitmap);
                        }
                        LogC.info(BankDetailPagerAdapter.TAG,
                            "initPetalCardView bitmapWidth is " + bitmap.getWidth());
                        LogC.info(BankDetailPagerAdapter.TAG,
                            "initPetalCardView bitmapHeight is " + bitmap.getHeight());
                        bankLogoImageView.setImageBitmap(bitmap);
                        CommonUtil.applyBitmapBackground(BankDetailPagerAdapter.this.context, bitmap, bgLayout,
                            BankDetailPagerAdapter.CORNER_RADIUS_DP,
                            gradientDrawable -> applyGradientBackground(petalCardData, standardCardView, bankCard,
                                gradientDrawable));
                        return;
                    }
                    setDefaultPetalBackground(bgLayout);
                }

                // Caches the derived gradient for the issuer, then turns it into a tinted strip
                // for the blurred credit cover on the number-shadow view.
                public final void applyGradientBackground(PetalCardData petalCardData, View standardCardView,
                    UniCardInfo bankCard, GradientDrawable drawable) {
                    if (petalCardData != null) {
                        petalCardData.setCardBackground(drawable);
                    }
                    BankDetailPagerAdapter.this.showCreditCardCover(standardCardView,
                        BankDetailPagerAdapter.this.createCardBackgroundBitmap(drawable),
                        bankCard.getWalletCardId());
                }
            }, options);
        }
    }

    /**
     * Shows the cover only when it has not been dismissed for this card and at least one bind
     * channel has main channel "credit"; a null or empty channel list shows nothing.
     */
    public final void showCreditCardCover(View view, Bitmap coverBmp, String cardId) {
        RelativeLayout cardCoverBlurCreditCardLayout = view.findViewById(R.id.card_cover_blur_credit_card);
        boolean isCoverShowed = PaymentCodePreferences.getInstance(context).getBoolean(COVER_FLAG_KEY_PREFIX + cardId,
            false);
        if (!isCoverShowed) {
            List<BindChannel> bindChannels = ConvergenceUtil.getBindChannels(cardId);
            if (!ListUtils.isEmpty(bindChannels)) {
                if (bindChannels.stream().anyMatch(channel -> isCreditChannel(channel))) {
                    Drawable coverBlurBmp = new BitmapDrawable(createBlurredCoverBitmap(coverBmp));
                    cardCoverBlurCreditCardLayout.setBackground(coverBlurBmp);
                    cardCoverBlurCreditCardLayout.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.card_cover_blur_credit_icon_delete)
                        .setOnClickListener(v -> onCoverDeleteClick(cardCoverBlurCreditCardLayout, cardId, v));
                }
            }
        }
    }

    @HAInstrumented
    public final void onCoverDeleteClick(RelativeLayout coverLayout, String cardId, View view) {
        coverLayout.setVisibility(View.GONE);
        PaymentCodePreferences.getInstance(context).putBoolean(COVER_FLAG_KEY_PREFIX + cardId, true);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Draws a mask that is square at the top and rounded at the bottom corners, then uses SRC_IN
     * to paint the bottom rows of the blurred source only where the mask is opaque.
     */
    public final Bitmap createBlurredCoverBitmap(Bitmap coverBmp) {
        int cornerRadius = UiUtil.dip2px(context, BLUR_CORNER_DP);
        int finalWidth = UiUtil.dip2px(context, BLUR_WIDTH_DP);
        int finalHeight = UiUtil.dip2px(context, BLUR_HEIGHT_DP);
        Bitmap newBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Example at density 3: corner 60, width 900, height 144 px; this rectangle covers rows 0
        // to 84 and the rounded rectangle below covers rows 24 to 144.
        canvas.drawRect(new Rect(0, 0, finalWidth, finalHeight - cornerRadius), paint);
        RectF rectF = new RectF(0.0f, (float) (finalHeight - cornerRadius * 2), (float) finalWidth,
            (float) finalHeight);
        canvas.drawRoundRect(rectF, (float) cornerRadius, (float) cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap resizedBitmap = BlurBitmapUtil.blurBitmap(coverBmp, BLUR_RADIUS);
        // The source rectangle is the bottom finalHeight rows across the full blurred width,
        // scaled into the whole target.
        canvas.drawBitmap(resizedBitmap, new Rect(0, resizedBitmap.getHeight() - finalHeight,
            resizedBitmap.getWidth(), resizedBitmap.getHeight()), new Rect(0, 0, finalWidth,
            finalHeight), paint);
        return newBitmap;
    }

    /**
     * Status 0 or 10000 loads the product face with rounded corners, a default placeholder, the
     * masked number and an optional default badge. Any other status shows the default face with a
     * blurred strip, a status icon and status text. The view is added to the container here.
     */
    public final View createPaywiserCardView(ViewGroup container, UniCardInfo cardInfo) {
        View nView = LayoutInflater.from(context).inflate(R.layout.paywiser_item_viewpager, null);
        RoundCornersImageView imageView = nView.findViewById(R.id.card_face_img);
        HwTextView cardNum = nView.findViewById(R.id.card_status);
        if (cardInfo.getCardStatus() == 0 || cardInfo.getCardStatus() == 10000) {
            String url = getCardImageUrl(cardInfo);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(BaseCommonContext.getContext()
                .getResources()
                .getDimensionPixelSize(com.huawei.base.R.dimen.card_round_corner_radius)));
            options.placeholder(R.drawable.default_paywiser_card).fallback(R.drawable.default_paywiser_card)
                .error(R.drawable.default_paywiser_card);
            WalletImageLoader.load(new WalletImageRequest("BankDetailPagerAdapter_getPaywiserCardView_card_face_img",
                context, imageView).url(url).requestOptions(options));
            if (cardInfo.getExtendObj() instanceof String) {
                nView.setContentDescription((String) cardInfo.getExtendObj());
            } else {
                LogC.errorWithFlagRaw(TAG, "showCardCover|getStandardBankCardView", false);
            }
            if (cardInfo.getCardNum() != null) {
                cardNum.setText(getMaskedCardNum(cardInfo));
            }
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (!(TextUtils.isEmpty(cardInfo.getReferenceId()) || !DefaultCardUtil.isDefaultCard(context,
                cardInfo.isDefault(), cardInfo.getReferenceId()) || IntelligentSwitchCardUtil.isIntelligentSwitchOpen(
                context))) {
                ImageView defaultAngle = new ImageView(context);
                setDefaultAngleImage(defaultAngle, rlp);
                ShadowEngineView mParentView = nView.findViewById(R.id.mParentView);
                defaultAngle.setLayoutParams(rlp);
                mParentView.addView(defaultAngle);
            }
        } else {
            imageView.setBackgroundResource(R.drawable.default_paywiser_card);
            Bitmap bmp = createBlurredBitmap(context);
            imageView.setImageBitmap(bmp);
            setPaywiserStatusIcon((ImageView) nView.findViewById(R.id.img), cardInfo.getCardStatus());
            cardNum.setText(getPaywiserStatusText(cardInfo.getCardStatus()));
        }
        container.addView(nView);
        return nView;
    }

    /**
     * Looks up the product row by product id and returns its picture URL, or an empty string when
     * no row exists.
     */
    public final String getCardImageUrl(UniCardInfo cardInfo) {
        CardProductInfoItem itemInfo = WalletCardInfoDBManager.getInstance(BaseCommonContext
            .getContext()).queryCardProductInfoItem(cardInfo.getBankProductID());
        if (itemInfo == null) {
            return "";
        }
        return itemInfo.getCardPictureUrl();
    }

    /**
     * Crops the default face by 27 dp on each side and from 165.1 dp down to the bottom, blurs the
     * crop, and drops its leftmost column. The image must be wider than twice the side margin and
     * taller than the top offset, or createBitmap throws IllegalArgumentException.
     */
    public final Bitmap createBlurredBitmap(Context context) {
        Resources res = context.getResources();
        Bitmap bmp = BitMapUtils.decodeResource(res, R.drawable.default_paywiser_card)
            .copy(Bitmap.Config.ARGB_8888, true);
        int y = ScreenUtils.dip2px(context, 165.1f);
        int x = ScreenUtils.dip2px(context, 27.0f);
        Bitmap bmpScaled = Bitmap.createBitmap(bmp, x, y, bmp.getWidth() - (x * 2), bmp.getHeight() - y);
        Bitmap bmpBlur = BlurUtil.blur(bmpScaled);
        Bitmap finalBmp = Bitmap.createBitmap(bmpBlur, 1, 0, bmpBlur.getWidth() - 1, bmpBlur.getHeight());
        // Only the full-size mutable copy is recycled; the returned bitmap comes from the later
        // createBitmap calls.
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }
        return finalBmp;
    }
}
