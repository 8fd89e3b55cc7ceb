/*
 * Shows the result after a card is opened: a rendered card face, the card level, the quota, and a
 * collapsible grid of rewards taken from the first reward package that RewardOverPresenter
 * returns. bindCard starts the reward query and configures the card. The presenter then calls
 * onRewardPackageLoaded, which posts either showRewardGrid or hideRewardGrid to the UI thread. The
 * expanded flag is shared by showRewardGrid, refreshRewardGrid, toggleRewardGrid and
 * setRewardGridStatus. adjustAppointMargin also positions the ll_appoint_service layout in the
 * hosting Activity, and it is re-run after animations end and after configuration changes.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardOver;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.PackageRewardGridAdapter;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

/**
 * open card result view
 */
public class OpenCardResultView extends LinearLayout implements RewardOver {

    public static final String TAG = "OpenCardResultView";
    /**
     * Margins in dp used by setOpenCardLayout. CONTENT_MARGIN_DP also sets the card corner radius
     * in updateCard. For example, 20 dp at a density of 3 becomes 60 px.
     */
    public static final float CARD_LEVEL_MARGIN_TOP_DP = 20F;
    public static final float REWARD_MARGIN_TOP_DP = 75F;
    public static final float TITLE_MARGIN_TOP_DP = 40F;
    public static final float CONTENT_MARGIN_DP = 24F;
    public HwTextView cardLevelText;
    public HwTextView quotaText;
    public HwTextView titleText;
    public HwImageView logoImage;
    public RelativeLayout appointLayout;
    public RelativeLayout cardLevelLayout;
    public HwTextView creditAmountText;
    public HwImageView arrowImage;
    public CardGlView cardView; // 卡片视图的标识
    public HwImageView rewardBgImage;
    public FunGridView rewardGridView; // 权益展示明细
    public RewardOverPresenter presenter;
    public LinearLayout cardLayout; // 卡片布局
    public LinearLayout displayRewardLayout;
    public RelativeLayout rewardLayout;
    /**
     * Null until the first non-empty reward list arrives. Once it is set, later package responses
     * no longer change the grid.
     */
    public List<RewardInfo> rewardInfos;
    public RewardGridStatusCallback statusCallback;
    /**
     * Starts as true, so the grid is shown expanded by default. toggleRewardGrid updates it only
     * while a statusCallback is registered.
     */
    public boolean expanded = true;

    public OpenCardResultView(Context context) {
        this(context, null);
    }

    public OpenCardResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so every construction path inflates the layout and
     * creates the presenter.
     */
    public OpenCardResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static void applyLayoutParams(LinearLayout view, LinearLayout.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated card_info_view as children of this
        // LinearLayout. The presenter gets this view as its RewardOver listener.
        View rootView = LayoutInflater.from(context).inflate(R.layout.card_info_view, this);
        presenter = new RewardOverPresenter(context, this);

        cardLevelText = rootView.findViewById(R.id.tv_card_level);
        quotaText = rootView.findViewById(R.id.tv_amount);
        rewardGridView = rootView.findViewById(R.id.grid_view);
        cardLayout = rootView.findViewById(R.id.ll_card);
        cardView = rootView.findViewById(R.id.img_card_gl);
        rewardBgImage = rootView.findViewById(R.id.iv_reward_bg);
        cardLevelLayout = rootView.findViewById(R.id.rl_card_level);
        rewardLayout = rootView.findViewById(R.id.rl_reward);
        titleText = rootView.findViewById(R.id.tv_title);
        logoImage = rootView.findViewById(R.id.iv_logo);
        appointLayout = rootView.findViewById(R.id.rl_appoint_view);
        creditAmountText = rootView.findViewById(R.id.credit_amount);
        arrowImage = rootView.findViewById(R.id.display_reward);
        displayRewardLayout = rootView.findViewById(R.id.ll_display_reward);

        GlideUtils.setDrawableResource(context, logoImage, R.drawable.ic_huawei_card_logo);
    }

    /**
     * Rewards pass through filterRetentionRewards before they reach the adapter, which is set as
     * disabled. The header row is made visible, and the grid visibility and arrow icon follow
     * expanded, so a state set earlier by setRewardGridStatus is kept.
     */
    private void showRewardGrid() {
        PackageRewardGridAdapter packageRewardGridAdapter = new PackageRewardGridAdapter(
            getContext(), RewardOverPresenter.filterRetentionRewards(rewardInfos));
        packageRewardGridAdapter.setDisabled(true);
        rewardGridView.setAdapter(packageRewardGridAdapter);
        displayRewardLayout.setVisibility(VISIBLE);
        rewardGridView.setVisibility(expanded ? VISIBLE : GONE);
        arrowImage.setImageResource(expanded ? R.drawable.hcard_ic_arrow_up : R.drawable.hcard_ic_arrow_down);
    }

    @Override
    public void onRewardOverviewLoaded(RewardOverviewResponse result) {
    }

    @Override
    public void onRewardPackageLoaded(RewardPackageListResponse result) {
        LogHuaweiCard.info(TAG, "queryRewardPackageSuccess", false);
        List<RewardPackage> rewardPackages = result.getRewardPackages();
        if (HuaweiCardCommonUtil.isCollectionEmpty(rewardPackages)) {
            LogHuaweiCard.info(TAG, "rewardPackages is empty", false);
            return;
        }
        // Only the first package is used, and any others in the list are ignored.
        RewardPackage rewardPackage = rewardPackages.get(0);
        // The rewardInfos == null guard makes the first non-empty load the only one that fills the
        // grid. An empty package hides the grid only if nothing has been shown yet, so a later
        // empty response cannot hide a grid that is already filled.
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(rewardPackage.getAllRewardInfos()) && rewardInfos == null) {
            rewardInfos = rewardPackage.getAllRewardInfos();

            UIUtil.runOnUiThread(this::showRewardGrid);
        } else if (rewardInfos == null) {
            UIUtil.runOnUiThread(this::hideRewardGrid);
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        // postOnAnimation defers the work to the next animation frame. adjustAppointMargin needs
        // measured widths and gives up when either width is still 0.
        postOnAnimation(this::adjustAppointMargin);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        postOnAnimation(this::adjustAppointMargin);
    }

    @Override
    public void onRewardPackageFailed(RewardPackageListResponse result) {
        LogHuaweiCard.info(TAG, "queryRewardPackageFailed", false);
    }

    /**
     * Walks down the ContextWrapper chain without stopping at the first match, so the last
     * Activity met on the way to the base context is the one used. A margin of 28 dp is applied by
     * default. When UiUtil.getScreenStatus returns 1, the layout is centred instead: a parent 1000
     * px wide and a result view 800 px wide give (1000 − 800) / 2 = 100 px. If either width is 0,
     * or the parent or result view is missing, nothing is applied, not even the 28 dp.
     */
    public final void adjustAppointMargin() {
        Context context = getContext();
        Activity activity = null;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (activity != null) {
            // 查找需要调整的布局
            LinearLayout linearLayout = activity.findViewById(R.id.ll_appoint_service);
            if (linearLayout == null) {
                return;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // 设置左边距
            layoutParams.leftMargin = UiUtil.dpToPx(getContext(), 28F);
            if (1 == UiUtil.getScreenStatus(getContext())) {
                LinearLayout parent = (LinearLayout) linearLayout.getParent();
                OpenCardResultView resultView = activity.findViewById(R.id.result_view);
                if (parent == null || resultView == null || parent.getWidth() == 0 || resultView.getWidth() == 0) {
                    return;
                }
                // 居中对齐
                layoutParams.leftMargin = (parent.getWidth() - resultView.getWidth()) / 2;
            }
            // The params object is changed in place above. Setting it again inside post makes the
            // layout pick up the new margin on a later pass.
            linearLayout.post(() -> {
                // 设置左边距
                applyLayoutParams(linearLayout, layoutParams);
            });
        }
    }

    /**
     * get all reward infos
     *
     * @return rewardInfos
     */
    public List<RewardInfo> getAllRewardInfos() {
        // Returns null until onRewardPackageLoaded has accepted a non-empty reward list.
        return rewardInfos;
    }

    /**
     * clear status callback
     */
    public void clearStatusCallback() {
        // After this call, toggling still shows or hides the grid but no longer updates expanded
        // or reports changes.
        statusCallback = null;
    }

    /**
     * reset layout view
     */
    public void resetLayout() {
        // Puts the view into its collapsed starting state: the grid is hidden and the arrow points
        // down, though expanded is left unchanged. The header is set to INVISIBLE, which keeps its
        // space, only while no rewards have loaded. The header click handler toggles the grid.
        appointLayout.setVisibility(VISIBLE);
        cardLevelLayout.setVisibility(GONE);
        rewardLayout.setVisibility(GONE);
        rewardGridView.setVisibility(GONE);
        arrowImage.setImageResource(R.drawable.hcard_ic_arrow_down);
        if (rewardInfos == null) {
            displayRewardLayout.setVisibility(INVISIBLE);
        }
        displayRewardLayout.setOnClickListener(this::toggleRewardGrid);
    }

    /**
     * Does nothing unless cardLayout is visible, and setOpenCardLayout is what makes it visible,
     * so that call must come first for the card to be set up. The holder name is read from
     * preferences keyed by bankId and decrypted before it is put on the card.
     */
    public final void updateCard(String bankId, String bankType) {
        if (cardLayout.getVisibility() != VISIBLE) {
            LogHuaweiCard.info(TAG, "cardLayout is gone", false);
            return;
        }

        CardSettings settings = new CardSettings();
        settings.setBankId(bankId);
        settings.setProductId(HuaweiCardUiUtil.getProductId(bankType, bankId));

        String spellName = HuaweiCardSPUtil.getInstance(getContext())
            .getString("huawei_spell_name", "", bankId);
        settings.setName(CommonAegisAESManager.getInstance().decrypt(spellName));

        String imageUrl = CardGlManger.getCardImageUrl(getContext(), bankId);
        settings.setCardImageUrl(imageUrl);

        cardView.setCardSettings(settings);
        cardView.setCornerRadius(CONTENT_MARGIN_DP);
        cardView.setContentDescription(getContext().getString(R.string.huaweicard_title)
            + getContext().getString(R.string.huaweicard_card_other_image_read));
        HuaweiCardUiUtil.setCardSize(getContext(), cardLayout);
    }

    /**
     * bind card
     *
     * @param bankId bank id
     * @param rewardScore reward score
     * @param productId productId
     * @param userStatus userStatus
     */
    public void bindCard(String bankId, String rewardScore, String productId, String userStatus) {
        // The reward query runs only when bankId, productId and userStatus are all non-empty. An
        // empty rewardScore becomes 0. updateCard runs whether or not the query is made.
        if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(userStatus)) {
            int scoreNum = TextUtils.isEmpty(rewardScore) ? 0 : NumberUtils.parseInt(rewardScore);
            presenter.queryRewardPackageList(bankId, scoreNum, productId, "1", userStatus);
        }
        updateCard(bankId, userStatus);
    }

    @HAInstrumented
    public final void toggleRewardGrid(View view) {
        if (rewardGridView.getVisibility() == VISIBLE) {
            rewardGridView.setVisibility(GONE);
            arrowImage.setImageResource(R.drawable.hcard_ic_arrow_down);
            if (statusCallback != null) {
                statusCallback.onExpandedChanged(false);
                expanded = false;
            }
        } else {
            rewardGridView.setVisibility(VISIBLE);
            arrowImage.setImageResource(R.drawable.hcard_ic_arrow_up);
            if (statusCallback != null) {
                statusCallback.onExpandedChanged(true);
                expanded = true;
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * INVISIBLE keeps the header's space in the layout, while the grid is removed with GONE.
     */
    public final void hideRewardGrid() {
        displayRewardLayout.setVisibility(INVISIBLE);
        rewardGridView.setVisibility(GONE);
    }

    /**
     * Applies the stored expanded state to the grid and the arrow without reloading the adapter.
     */
    public final void refreshRewardGrid() {
        rewardGridView.setVisibility(expanded ? VISIBLE : GONE);
        arrowImage.setImageResource(expanded ? R.drawable.hcard_ic_arrow_up : R.drawable.hcard_ic_arrow_down);
    }

    @Override
    public void onRewardOverviewFailed(RewardOverviewResponse response) {
    }

    public void setRewardGridStatusCallback(RewardGridStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public void setCardLevelVisibility(int visibility) {
        cardLevelLayout.setVisibility(visibility);
    }

    public void setCardType(String cardLevel) {
        cardLevelText.setText(cardLevel);
    }

    /**
     * set opencard layout
     */
    public void setOpenCardLayout() {
        // Each margin is applied only if the child's params have the expected type, so a layout
        // change that alters a parent type silently skips that adjustment.
        if (cardLevelLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardLevelLayout.getLayoutParams();
            layoutParams.topMargin = HuaweiCardUiUtil.dpToPx(getContext(), CARD_LEVEL_MARGIN_TOP_DP);
            cardLevelLayout.setLayoutParams(layoutParams);
        }

        if (rewardLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rewardLayout.getLayoutParams();
            layoutParams.topMargin = HuaweiCardUiUtil.dpToPx(getContext(), REWARD_MARGIN_TOP_DP);
            rewardLayout.setLayoutParams(layoutParams);
        }

        if (titleText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            layoutParams.topMargin = HuaweiCardUiUtil.dpToPx(getContext(), TITLE_MARGIN_TOP_DP);
            titleText.setLayoutParams(layoutParams);
        }

        if (rewardGridView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rewardGridView.getLayoutParams();
            layoutParams.topMargin = HuaweiCardUiUtil.dpToPx(getContext(), CONTENT_MARGIN_DP);
            layoutParams.bottomMargin = HuaweiCardUiUtil.dpToPx(getContext(), CONTENT_MARGIN_DP);
            // The grid is moved from sitting below another view to aligning its bottom with
            // rl_reward, so it sits inside the reward area between 24 dp margins.
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_reward);
            rewardGridView.setLayoutParams(layoutParams);
        }
        setRewardShadowingBg();
        // Making cardLayout visible here is what lets later updateCard calls proceed.
        cardLayout.setVisibility(VISIBLE);
        rewardBgImage.setVisibility(VISIBLE);
    }

    /**
     * The same quota text is shown in two places in the layout.
     */
    public void setQuotaNumber(String quota) {
        quotaText.setText(quota);
        creditAmountText.setText(quota);
    }

    public void setRewardGridStatus(Boolean expand) {
        // A null value falls back to expanded. The refresh is posted to the UI thread, so callers
        // do not need to be on it.
        if (expand == null) {
            expanded = true;
        } else {
            expanded = expand;
        }
        UIUtil.runOnUiThread(this::refreshRewardGrid);
    }

    /**
     * set reward shadowing bg
     */
    public void setRewardShadowingBg() {
        // Picks one of four backgrounds. A large-screen device whose config status is 1 gets the
        // "max" variants, while any other case gets the normal ones. In dark mode a local drawable
        // is used; otherwise an image is loaded from a cloud URL, tagged with TAG plus a suffix.
        if (WalletPhoneStateUtil.isLargeScreenDevice()
            && UiUtil.getScreenStatusByConfig(getContext(), null) == 1) {
            if (BaseActionBarUtil.isDarkMode(getContext())) {
                rewardBgImage.setImageResource(R.drawable.active_page_reward_max_dark_bg);
            } else {
                WalletImageRequest request = new WalletImageRequest(
                    true, TAG + "_rewardBg_max", getContext(), rewardBgImage);
                WalletImageLoader.load(request.setUrl(HuaweiCardCloudRes.activePageRewardMaxBgImage));
            }
        } else if (BaseActionBarUtil.isDarkMode(getContext())) {
            rewardBgImage.setImageResource(R.drawable.active_page_reward_dark_bg);
        } else {
            WalletImageRequest request = new WalletImageRequest(
                true, TAG + "_rewardBg", getContext(), rewardBgImage);
            WalletImageLoader.load(request.setUrl(HuaweiCardCloudRes.activePageRewardBgImage));
        }
    }

    /**
     * 刷新卡面
     */
    public void refreshCardImage() {
        // Does nothing until updateCard has given cardView its settings. It reuses those settings
        // and only swaps the image URL recomputed for the same bank id.
        if (cardView == null || cardView.getCardSettings() == null) {
            return;
        }
        CardSettings settings = cardView.getCardSettings();
        String imageUrl = CardGlManger.getCardImageUrl(getContext(), settings.getBankId());
        settings.setCardImageUrl(imageUrl);
        cardView.setCardSettings(settings);
    }

    /**
     * RewardGridStatusCallback
     */
    public interface RewardGridStatusCallback {
        void onExpandedChanged(boolean expanded);
    }
}
