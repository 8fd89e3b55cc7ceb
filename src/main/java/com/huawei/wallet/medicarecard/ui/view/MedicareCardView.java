/*
 * Inflates the medicare card layout and keeps its child views in final fields so that refresh
 * calls can fill them in later. refreshCardInfo sets the names and the default tag.
 * refreshFuncInfo fills the start and end banner slots from a function list, and builds two
 * fallback entries when that list is empty. bindBannerItem shows a slot, loads its icon and title,
 * reports exposure and attaches a click listener that calls onBannerItemClick. That handler
 * redirects with the activity saved by refreshFuncInfo, so refreshFuncInfo must run before any
 * banner is tapped.
 */
package com.huawei.wallet.medicarecard.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.medicarecard.bean.MedicareServiceCardBean;
import com.huawei.wallet.medicarecard.util.MedicareCommonUtil;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.walletbase.model.CardFunctionInfo;

import java.util.ArrayList;
import java.util.List;

public class MedicareCardView extends RelativeLayout {
    public static final String LOG_TAG = "MedicareCardView";

    /**
     * Shown only when the device's default card is the medicare card and intelligent swipe is off;
     * see refreshDefaultTag.
     */
    public final HwImageView defaultTagImage;
    public final HwTextView cardNameView;
    public final HwTextView cardSubNameView;

    /**
     * banner view.
     */
    public final View bannerStartLayout;
    public final HwImageView bannerStartIcon;
    public final HwTextView bannerStartTitle;
    public final View bannerEndLayout;
    public final HwImageView bannerEndIcon;
    public final HwTextView bannerEndTitle;

    /**
     * Set by refreshFuncInfo and read by onBannerItemClick. It stays null until refreshFuncInfo
     * runs, and a null value is passed on to MedicareCommonUtil.redirectJump unchanged.
     */
    public Activity activity;

    public MedicareCardView(Context context) {
        this(context, null);
    }

    public MedicareCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this layout
     * and findViewById can resolve them right away; each final field is assigned exactly once
     * here.
     */
    public MedicareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_medicare_card, this, true);

        defaultTagImage = findViewById(R.id.iv_cardDefaultTag);
        cardNameView = findViewById(R.id.tv_cardName);
        cardSubNameView = findViewById(R.id.tv_cardSubName);
        /**
         * binding view id.
         */
        bannerStartLayout = findViewById(R.id.ll_cardBannerStart);
        bannerStartIcon = findViewById(R.id.iv_bannerIconStart);
        bannerStartTitle = findViewById(R.id.tv_bannerTitleStart);
        bannerEndLayout = findViewById(R.id.ll_cardBannerEnd);
        bannerEndIcon = findViewById(R.id.iv_bannerIconEnd);
        bannerEndTitle = findViewById(R.id.tv_bannerTitleEnd);
    }

    /**
     * card banner item click.
     *
     * @param clickedView   clicked view.
     * @param cardFuncInfo  card function info.
     * @param goodsBean     goods bean.
     * @param view          view reported by the click listener.
     */
    @HAInstrumented
    public final void onBannerItemClick(View clickedView, CardFunctionInfo cardFuncInfo,
            BaseGoodsBean goodsBean, View view) {
        // Repeated taps are filtered by the id of the tapped view. clickOnView still runs on this
        // early return, so the instrumentation records every tap, including ignored ones.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(LOG_TAG, "onCardBannerItemClick isDoubleClick.");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // The medicare event is reported only for the end slot, found by identity against the
        // layout captured in bindBannerItem. With the fallback list this is the e-cert entry at
        // index 1.
        if (clickedView == bannerEndLayout) {
            MedicareCardUtils.reportMedicareCardEvent(
                    "medicare_card_008",
                    "medicare_card_008001",
                    "0",
                    "click success.");
        }

        // Redirects before the goods action is reported. goodsBean is null when the entry's data
        // is not a BaseGoodsBean, such as the MedicareServiceCardBean in the fallback entry.
        MedicareCommonUtil.redirectJump(activity, cardFuncInfo);
        RecommendGoodsReportUtil.reportGoodsAction(
                "RECOM_CLICK", goodsBean);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * refresh card info.
     *
     * @param cardBean card bean.
     */
    public void refreshCardInfo(CardViewBean cardBean) {
        if (cardBean == null) {
            LogC.info(LOG_TAG, "refreshCardInfo card bean is null.");
            return;
        }

        // The main name always comes from a fixed string resource and ignores any name in the
        // bean; only the sub name comes from the bean.
        cardNameView.setText(R.string.medicare_new_name);
        cardSubNameView.setText(cardBean.getCardSubName());

        refreshDefaultTag();
    }

    /**
     * refresh medicare card default tag.
     */
    public void refreshDefaultTag() {
        if (MedicareCardUtils.isMedicareDefaultCard(getContext())
                && !IntelligentSwipeUtil.isEnabled()) {
            defaultTagImage.setVisibility(VISIBLE);
        } else {
            defaultTagImage.setVisibility(GONE);
        }
    }

    /**
     * refresh function info.
     *
     * @param activity    activity.
     * @param funcInfoList card function info list.
     */
    public void refreshFuncInfo(Activity activity, List<CardFunctionInfo> funcInfoList) {
        // Stored before the empty check, so a later banner click uses this activity whichever path
        // the list takes.
        this.activity = activity;
        if (ListUtils.isEmpty(funcInfoList)) {
            LogC.info(LOG_TAG, "refreshFuncInfo data is empty.");
            // The parameter is replaced by two fallback entries: swipe card at index 0 and e-cert
            // at index 1, so both slots get bound.
            funcInfoList = new ArrayList<>();
            CardFunctionInfo.FuncBuilder builder = new CardFunctionInfo.FuncBuilder();
            builder.setRedirectUrl(MedicareCommonUtil.SWIPE_CARD_REDIRECT_URL);
            builder.setTitle(
                    ResourceUtil.getString("medicare_use_code"));
            funcInfoList.add(new CardFunctionInfo(builder));

            // The same builder is reused for the second entry. Only this entry gets data, a
            // MedicareServiceCardBean marked to jump to a third party, because redirectJump
            // requires that type for any URL that is not the swipe URL.
            builder.setRedirectUrl(MedicareCommonUtil.ECERT_REDIRECT_URL);
            builder.setTitle(
                    ResourceUtil.getString("hw_recharge_more_service"));
            BaseServiceCardBean eCertCardBean = new MedicareServiceCardBean();
            eCertCardBean.setJumpToThird(true);
            builder.setData(eCertCardBean);
            funcInfoList.add(new CardFunctionInfo(builder));
        }

        // The list is non-empty at this point, either as passed in or after the fallback, so index
        // 0 exists. A null element is ignored by bindBannerItem.
        bindBannerItem(bannerStartLayout, bannerStartIcon, bannerStartTitle,
                funcInfoList.get(0));

        // With a single entry the end slot is not bound, so its visibility and listener stay as
        // they were.
        if (funcInfoList.size() > 1) {
            bindBannerItem(bannerEndLayout, bannerEndIcon, bannerEndTitle,
                    funcInfoList.get(1));
        }
    }

    /**
     * refresh bannner item.
     *
     * @param bannerLayout  banner layout.
     * @param bannerIcon    banner icon.
     * @param bannerTitle   banner title.
     * @param cardFuncInfo  card function info.
     */
    public final void bindBannerItem(@NonNull View bannerLayout, @NonNull HwImageView bannerIcon,
            @NonNull HwTextView bannerTitle, CardFunctionInfo cardFuncInfo) {
        // A null entry leaves the slot untouched: no visibility change, listener or exposure
        // report.
        if (cardFuncInfo == null) {
            return;
        }

        BaseGoodsBean goodsBean = MedicareCommonUtil.getGoodsBean(cardFuncInfo);
        bannerLayout.setVisibility(View.VISIBLE);
        // The lambda captures bannerLayout so that onBannerItemClick can tell the start slot from
        // the end slot by identity, while the view argument is whatever the listener reports.
        bannerLayout.setOnClickListener(view -> {
            onBannerItemClick(bannerLayout, cardFuncInfo, goodsBean, view);
        });

        String iconUrl = cardFuncInfo.getImageUrl();
        // The icon is loaded only for a non-empty URL, and the placeholder drawable is shown if
        // the load fails. With no URL, the icon keeps whatever it already showed.
        if (!TextUtils.isEmpty(iconUrl)) {
            RequestOptions options = new RequestOptions().error(R.drawable.card_empty_default_image);
            WalletImageRequest imageRequest = new WalletImageRequest(
                    false, LOG_TAG, getContext(), bannerIcon)
                    .setUrl(iconUrl)
                    .setRequestOptions(options);

            WalletImageLoader.loadImage(imageRequest);
        }

        String title = cardFuncInfo.getFunctionTitle();
        // An empty title leaves the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            bannerTitle.setText(title);
        }

        // Exposure is reported on every bind, so each refresh of the banners reports again.
        RecommendGoodsReportUtil.reportExposure(bannerLayout, goodsBean);
    }

}
