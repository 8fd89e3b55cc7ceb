/*
 * Runs the screen where a card holder swaps their current reward package for another one, or
 * revokes a swap that is already pending. init shows a loading state and asks BenefitSwitchManager
 * to refresh; the callback re-enters onSwitchStatusResult, moves itself to the UI thread and
 * passes the eligibility response to onReplaceQuerySuccess. That method groups the packages, finds
 * the current one, removes it from the choices and fills the tab view. A tab selection sets
 * currentRewardPackage, which the action button reads to open a result or success page, show an
 * agreement dialog, or run confirmChange. confirmChange may first consume a card face through the
 * view model; the observers then call goToNextStep, which starts the confirm activity. Dialog
 * callbacks and onActivityResult route purely by the integer ids declared at the top, so those ids
 * must stay unique.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.view.BenefitPopupWindow;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.util.StopServicesDialogManager;
import com.huawei.wallet.business.huaweicard.function.equity.BenefitSwitchManager;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardReplacement;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.ReplaceCancelPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardPackageReplaceQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.RewardPackageReplaceDesc;
import com.huawei.wallet.business.huaweicard.function.equity.ui.entity.EquityContentText;
import com.huawei.wallet.business.huaweicard.function.equity.ui.view.SwitchCancelView;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardReplaceCancelView;
import com.huawei.wallet.business.huaweicard.function.equity.view.PlatinumViewPagerView;
import com.huawei.wallet.business.huaweicard.function.equity.vm.PhysicalCardInventoryViewModel;
import com.huawei.wallet.business.huaweicard.function.opencard.common.BenefitUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SubRewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackageTips;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.RewardInfoAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.SubBenefitAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RewardPackageEntityAdapter;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.JustifyScrollTabView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.stream.Collectors;

public class ChangeBenefitActivity extends BaseMvpActivity implements View.OnClickListener, HCardReplaceCancelView {
    /**
     * Dialog ids and request codes are matched by value in the dialog callbacks and
     * onActivityResult. Several call sites pass the literal numbers (1000, 1001, 1002, 1003, 1005,
     * 1006, 1007, 2000) instead of these constants, so any value changed here must also be changed
     * at those literals.
     */
    public static final int BANK_INVALID_DIALOG_CODE = 1009;
    /**
     * Compared with the consume error code in onConsumeFailed to show the local used-up card face
     * text instead of the server message.
     */
    public static final String CONSUME_USED_UP_CODE = "04040801";
    public static final int DIALOG_AGREEMENT_CODE = 1006;
    public static final int DIALOG_CANCEL_CONFIRM_CODE = 1001;
    public static final int DIALOG_CLOSE_CODE = 1004;
    public static final int DIALOG_CONSUME_ERROR_CODE = 1000;
    public static final int DIALOG_NO_PACKAGE_CODE = 1002;
    public static final int DIALOG_REPLACE_ERROR_CODE = 1005;
    public static final int NETWORK_ERROR_CODE = 1007;
    public static final int PAGE_SWITCH_ERROR = 1008;
    /**
     * These hold the same values that selectTargetPackage compares as literals when it picks a
     * fixed localized package name.
     */
    public static final String REPLACE_TYPE_TARGET_VALUE_4 = "4";
    public static final String REPLACE_TYPE_TARGET_VALUE_6 = "6";
    public static final int REQUEST_CHANGE_BENEFIT = 2000;
    public static final int REQUEST_OTP = 1003;
    public static final String TAG = "ChangeBenefitActivity";
    public HwButton actionButton;
    public BenefitPopupWindow benefitPopupWindow;
    public JustifyScrollTabView<RewardPackage> benefitTabView;
    /**
     * Filled from the response effective time; it goes into the revoke confirmation text and is
     * passed as an extra to the next pages.
     */
    public String benefitEffectDate;
    /**
     * Taken from the replace notice of the response description in showDescription and forwarded
     * as the benefit_notice extra.
     */
    public String benefitNotice;
    public HwTextView selectRewardText;
    public HwTextView annualFeeTipsText;
    /**
     * When this is empty, buildAgreementText returns null, so the agreement dialog is skipped and
     * confirmChange runs directly.
     */
    public String bankAgreementUrl;
    public LinearLayout cardBackgroundLayout;
    public PlatinumViewPagerView cardViewPager;
    public SwitchCancelView cancelView;
    public HwTextView eligibilityText;
    public ConstraintLayout mainLayout;
    /**
     * Written as a side effect of findRewardPackageById; it is the package shown in the card pager
     * and is passed as old_benefit.
     */
    public RewardPackage oldRewardPackage;
    public LinearLayout newBenefitContainer;
    public HwImageView showMoreImage;
    public TextView summaryText;
    public RecyclerView rewardInfoRecyclerView;
    public RecyclerView subBenefitRecyclerView;
    /**
     * Kept so that buildAgreementText can read the special card tips after showDescription has
     * rendered the summary and detail.
     */
    public RewardPackageReplaceDesc replaceDescription;
    /**
     * Its result string decides where the action button leads: "0" goes to the result page and "1"
     * goes to the success page; any other value falls through to the change flow.
     */
    public BenefitSwitchManager.BenefitSwitchStatus switchStatus;
    public TextView detailText;
    public ReplaceCancelPresenter replacePresenter;
    @Nullable
    public String sourceKey;
    @Nullable
    public String targetRewardValue;
    /**
     * Captured only when sourceKey is set, then passed to the SMS verification page that starts a
     * revoke.
     */
    public String transactionId;
    @Nullable
    public volatile RewardPackage currentRewardPackage;
    @Nullable
    public RewardPackage selectedRewardPackage;
    public final RewardPackageEntityAdapter rewardPackageEntityAdapter = new RewardPackageEntityAdapter();

    public final PhysicalCardInventoryViewModel physicalCardViewModel = new PhysicalCardInventoryViewModel();

    public final SubBenefitAdapter subBenefitAdapter = new SubBenefitAdapter();

    public final RewardInfoAdapter rewardInfoAdapter = new RewardInfoAdapter();

    /**
     * The choices left after filterSubBenefits has removed the current package. When this list is
     * empty, the action button does nothing in onClickView.
     */
    public final List<RewardPackage> rewardPackages = new ArrayList<>();

    // Swaps each reward for its replacement when both are present in the list
    public final List<RewardInfo> replaceRewardInfos(List<RewardInfo> list) {
        // An empty or null list is returned as is, not copied.
        if (ListUtils.isEmpty(list)) {
            return list;
        }
        // Gathers the replacement rules of every reward in the list before any swap, so that rules
        // from rewards removed later are still applied.
        List<RewardReplacement> replacements = new ArrayList<>();
        list.forEach(item -> addReplacements(replacements, item));
        // Swaps are applied to a copy; targets are always looked up in the untouched input, while
        // originals are looked up in the copy, so that earlier swaps are taken into account.
        List<RewardInfo> newRewards = new ArrayList<>(list);
        for (RewardReplacement replacement : replacements) {
            RewardInfo oldReward = replacement.findOriginalReward(newRewards);
            RewardInfo newReward = replacement.findTargetReward(list);
            // The target is removed before its slot is found, and indexOf runs after that removal.
            // Example: [A, B, C] with rule A→C becomes [A, B], indexOf(A) is 0, and the result is
            // [C, B].
            if (newRewards.contains(oldReward) && newReward != null) {
                newRewards.remove(newReward);
                newRewards.set(newRewards.indexOf(oldReward), newReward);
            }
        }
        return newRewards;
    }

    public static void addReplacements(List<RewardReplacement> list, RewardInfo rewardInfo) {
        // Null rewards and rewards without replacement rules add nothing.
        if (rewardInfo != null && !ListUtils.isEmpty(rewardInfo.getReplacement())) {
            list.addAll(rewardInfo.getReplacement());
        }
    }

    public static class ChangeType {

        public static final String TYPE_ZERO = "0";
        public static final String TYPE_ONE = "1";
        public static final String TYPE_TWO = "2";
        public static final String TYPE_THREE = "3";
    }

    private void initIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Starts as an empty string so that a missing or empty extra leaves no target, and
        // onReplaceQuerySuccess then selects the first tab.
        this.targetRewardValue = "";
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(safeIntent.getStringExtra("rewardPackageValue"))) {
                this.targetRewardValue = safeIntent.getStringExtra("rewardPackageValue");
            }
            // May stay null; only a non-empty value triggers the target dialog later.
            this.sourceKey = safeIntent.getStringExtra("key_from");
            LogHuaweiCard.info(TAG, "keyFrom is " + this.sourceKey, false);
        }
    }

    /**
     * Called from init before initIntentData and before any status callback, because every later
     * step writes to these views.
     */
    private void initView() {
        setTitle("");
        // A zero colour is fully transparent, so the header layout shows behind the status bar.
        getWindow().setStatusBarColor(0);
        this.showMoreImage = findViewById(R.id.switch_equity_show_more_img);
        this.summaryText = findViewById(R.id.switch_equity_desc_summary);
        this.detailText = findViewById(R.id.switch_equity_desc_detail);
        this.benefitTabView = findViewById(R.id.switch_benefit_tab);
        this.actionButton = findViewById(R.id.switch_equity_button);
        HwImageView imageView = findViewById(R.id.switch_equity_back);
        this.mainLayout = findViewById(R.id.switch_equity_main);
        this.cardViewPager = findViewById(R.id.switch_equity_card);
        this.cancelView = findViewById(R.id.switch_equity_cancel_view);
        this.cardBackgroundLayout = findViewById(R.id.switch_card_background);
        this.rewardInfoRecyclerView = findViewById(R.id.switch_reward_recycleView);
        this.subBenefitRecyclerView = findViewById(R.id.switch_card_sub_reward_package_chooser);
        this.eligibilityText = findViewById(R.id.switch_equity_num);
        this.selectRewardText = findViewById(R.id.switch_equity_select_your_reward);
        this.showMoreImage.setOnClickListener(this);
        imageView.setOnClickListener(this);
        this.actionButton.setOnClickListener(this);
        this.actionButton.setText(getResources().getString(R.string.nextstep));
        this.newBenefitContainer = findViewById(R.id.new_benefit_container);
        this.annualFeeTipsText = findViewById(R.id.annual_fee_tips);
        if (BaseActionBarUtil.isDarkTheme(this)) {
            this.mainLayout.setBackground(getDrawableById(R.color.fragment_bg_black));
        }
        ImageUtil.tintImageView(imageView, R.color.wallet_text_primary_dark);
        // Tapping the current card always opens the popup for oldRewardPackage; the position and
        // list arguments are ignored.
        this.cardViewPager.setOnItemClickListener((num, list) -> this.onCardItemClick(num, list));
        this.benefitTabView.setItemLayoutResId(R.layout.view_benefit_tab_item);
        // Each tab shows the package name, and its underline is visible only for the selected tab.
        JustifyScrollTabView.ViewAdapter<RewardPackage> viewAdapter = new JustifyScrollTabView.ViewAdapter<RewardPackage>() {
            @Override
            public void bindView(RewardPackage item, View view, boolean isSelected) {
                ((HwTextView) view.findViewById(R.id.benefit_name)).setText(item.getName());
                view.findViewById(R.id.selected_underline).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            }
        };
        this.benefitTabView.setViewAdapter(viewAdapter);
        // The listener receives the previous and the new selection; only the new one is used.
        this.benefitTabView.addOnSelectListener((rewardPackage, rewardPackage2) -> this.onRewardPackageSelected(rewardPackage, rewardPackage2));
        // Both lists report a click position to the same handler, which decides from the selected
        // package which list the position belongs to.
        this.rewardInfoAdapter.setOnItemClickListener(num -> this.onSubBenefitClick(num));
        this.rewardInfoRecyclerView.setAdapter(this.rewardInfoAdapter);
        // A vertical, non-reversed list; the same layout is used for the sub package list below.
        this.rewardInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.subBenefitAdapter.setOnItemClickListener(num -> this.onSubBenefitClick(num));
        this.subBenefitRecyclerView.setAdapter(this.subBenefitAdapter);
        this.subBenefitRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
    }

    public final void onRewardPackageSelected(@Nullable RewardPackage rewardPackage, @Nullable RewardPackage rewardPackage2) {
        // Stored even when null, so that a later sub package click sees that nothing is selected.
        this.selectedRewardPackage = rewardPackage2;
        if (rewardPackage2 == null) {
            LogHuaweiCard.info(TAG, "Null benefit selected", false);
            return;
        }
        LogHuaweiCard.info(TAG, "Selected benefit " + this.selectedRewardPackage.getRewardPackageIdStr(), false);
        List<SubRewardPackage> subPackages = rewardPackage2.getSubRewardPackages();
        RewardPackage candidateRewardPackage;
        boolean hasNoSubPackages = ListUtils.isEmpty(subPackages);
        // A package without sub packages shows its reward infos directly; otherwise the sub
        // package chooser is shown and the reward info list is cleared.
        if (hasNoSubPackages) {
            this.rewardInfoRecyclerView.setVisibility(View.VISIBLE);
            this.subBenefitRecyclerView.setVisibility(View.GONE);
            this.rewardInfoAdapter.setRewardInfos(rewardPackage2.getRewardInfos());
            this.subBenefitAdapter.setPackages(null);
            candidateRewardPackage = rewardPackage2;
            LogHuaweiCard.info(TAG, "Selected benefit without sub", false);
        } else {
            this.rewardInfoRecyclerView.setVisibility(View.GONE);
            this.subBenefitRecyclerView.setVisibility(View.VISIBLE);
            // The first sub package stands in as the current candidate and carries the parent's
            // reward infos and the full sub list. goToNextStep later replaces it with the sub
            // package selected in the adapter.
            RewardPackage subPackageToReward = subPackages.get(0).toRewardPackage();
            subPackageToReward.setRewardInfos(rewardPackage2.getRewardInfos());
            subPackageToReward.setSubRewardPackages(subPackages);
            this.rewardInfoAdapter.setRewardInfos(null);
            this.subBenefitAdapter.setPackages(subPackages);
            candidateRewardPackage = subPackageToReward;
            LogHuaweiCard.info(TAG, "Selected benefit with sub", false);
        }
        // Missing tips become an empty tips object, so a package without tips shows no fee note
        // instead of failing.
        RewardPackageTips rewardPackageTips = Optional.ofNullable(candidateRewardPackage.getTips()).orElse(new RewardPackageTips());
        String feeTips = rewardPackageTips.getAnnualFeeTips();
        // The "* " prefix is added only to a non-empty note; for example "fee note" becomes "* fee
        // note", while null or empty text is set unchanged.
        String showText = !StringUtil.isEmpty(feeTips) ? "* " + feeTips : feeTips;
        this.annualFeeTipsText.setText(showText);
        // Assigned before the BI report so that buildBiParams describes the newly chosen package.
        this.currentRewardPackage = candidateRewardPackage;
        BusinessBiUtil.reportBi(this, "huaweicard_benefit_change_package_selected_click", getIntentBankId(), buildBiParams());
    }

    public final void onSubBenefitClick(int i) {
        RewardPackage rewardPackage = this.selectedRewardPackage;
        // A click before any tab is selected, or after a null selection, only logs.
        if (rewardPackage == null) {
            LogHuaweiCard.error(TAG, "real benefit package is null!", false);
            return;
        }
        List<SubRewardPackage> subRewardPackages = rewardPackage.getSubRewardPackages();
        // Without sub packages the click came from the reward info list, so the popup shows the
        // whole selected package whatever the position is.
        if (ListUtils.isEmpty(subRewardPackages)) {
            showBenefitPopup(this.selectedRewardPackage);
        } else if (i >= subRewardPackages.size()) {
            LogHuaweiCard.error(TAG, "Click sub benefit out of index, how?", false);
        } else {
            SubRewardPackage item = subRewardPackages.get(i);
            if (item == null) {
                LogHuaweiCard.error(TAG, "Click sub benefit is null, why?", false);
                return;
            }
            RewardPackage packaged = item.toRewardPackage();
            // The popup gets all reward infos of the sub package, not just the summary list.
            packaged.setRewardInfos(item.getAllRewardInfo());
            showBenefitPopup(packaged);
        }
    }

    @Override
    public void addPresenters() {
        // The presenter is created lazily, so a presenter assigned earlier is reused and
        // registered once here.
        if (this.replacePresenter == null) {
            this.replacePresenter = new ReplaceCancelPresenter();
        }
        addPresenter(this.replacePresenter);
        // The observers are bound to this activity's lifecycle. A successful consume continues to
        // goToNextStep, and a failed one shows dialog 1000.
        this.physicalCardViewModel.getConsumeSuccessData().observe(this, simpleBaseResponse -> this.onConsumeSuccess(simpleBaseResponse));
        this.physicalCardViewModel.getConsumeFailureData().observe(this, simpleBaseResponse -> this.onConsumeFailed(simpleBaseResponse));
    }

    public final void onCardItemClick(int i, List list) {
        // Rapid repeat taps are dropped so that only one popup opens.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "Old benefit double click", false);
        } else {
            showBenefitPopup(this.oldRewardPackage);
        }
    }

    public final void showBenefitPopup(@Nullable RewardPackage rewardPackage) {
        // A null package, for example when no current package was found, only logs.
        if (rewardPackage == null) {
            LogHuaweiCard.error(TAG, "Null package for popup", false);
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("packageID", rewardPackage.getRewardPackageIdStr());
        map.put("packageValue", rewardPackage.getPackageValue());
        BusinessBiUtil.reportBi(getApplicationContext(), "huaweicard_benefit_change_package_click", getIntentBankId(), map);
        // A new popup is created on every call, using the rewards URL from the last successful
        // query.
        this.benefitPopupWindow = new BenefitPopupWindow(this, this.rewardsUrl);
        // The window is dimmed to half opacity while the popup is open; onPopupDismissed restores
        // it to 1.0.
        setWindowAlpha(0.5f);
        this.benefitPopupWindow.showRewardPackage(this.mainLayout, rewardPackage);
        this.benefitPopupWindow.setOnDismissListener(() -> this.onPopupDismissed());
    }

    public final void setWindowAlpha(Float f) {
        // Changes the window attributes and adds FLAG_DIM_BEHIND before applying them again; the
        // same call with 1.0 is used to restore full opacity.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    public final void onPopupDismissed() {
        // Drops the popup reference so that the next tap builds a fresh one.
        setWindowAlpha(Float.valueOf(1.0f));
        LogHuaweiCard.info(TAG, "Beneift popup dismissed", false);
        this.benefitPopupWindow = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_benefit;
    }

    @Override
    public void init() {
        // Views come first because the status callback writes to them, and intent data comes
        // before the refresh so that targetRewardValue is set before the response arrives.
        initView();
        initIntentData();
        showProgress(getString(R.string.loading));
        // The resultOnly flag true makes this call only trigger a refresh; the loading dialog is
        // cancelled later on the result path.
        onSwitchStatusResult(getIntentBankId(), null, null, true);
    }

    /**
     * Empty until onReplaceQuerySuccess stores the URL from the response; it is passed to each
     * benefit popup.
     */
    public String rewardsUrl = "";
    public final Drawable getDrawableById(int id) {
        return ResourcesCompat.getDrawable(getResources(), id, getTheme());
    }

    /**
     * Handler for the clickable agreement link in the agreement dialog text.
     */
    @HAInstrumented
    public final void onAgreementClick(View v) {
        openAgreementPage();
        ViewClickInstrumentation.clickOnView(v);
    }

    private void confirmChange() {
        // The button text is the switch here: updateStatusView case "3" sets the revoke label, and
        // then this asks for confirmation in dialog 1001. The negative callback of that dialog
        // starts the SMS step.
        if (this.actionButton.getText().toString().equals(getResources().getString(R.string.huaweicard_reward_replace_cancel_btn))) {
            LogHuaweiCard.info(TAG, "Revoke change beneift", false);
            showDialogTip(1001, getString(R.string.huaweicard_repay_auto_tips), getString(R.string.huaweicard_reward_replace_cancel_confirm_text_new, new Object[]{this.benefitEffectDate}), getString(R.string.huaweicard_repay_instalment_no_undo_btn), getString(R.string.huaweicard_repay_instalment_undo_btn), false, true);
            return;
        }
        LogHuaweiCard.info(TAG, "Change beneift", false);
        RewardPackage candidatePackage = this.currentRewardPackage;
        // Reaching here with no current package only reports a BI error; no consume and no next
        // step happen.
        if (candidatePackage == null) {
            LogHuaweiCard.error(TAG, "Null benefit package selected, but click next!", false);
            LinkedHashMap<String, String> biParams = new LinkedHashMap<>();
            biParams.put("event_result_des", "Null benefit package selected, but click next!");
            BusinessBiUtil.reportBiWithMap(getApplicationContext(), "huaweicard_benefit_change_error", getIntentBankId(), biParams);
            return;
        }
        CardFaceInfo face = candidatePackage.getCardFaceInfo();
        // Without card face data there is nothing to consume, so the flow goes straight to the
        // next step after reporting.
        if (face == null) {
            String detail = "Card face is null for " + candidatePackage + " with " + getIntentBankId() + ", no consume";
            LogHuaweiCard.warn(TAG, detail, false);
            LinkedHashMap<String, String> biParams2 = new LinkedHashMap<>();
            biParams2.put("event_result_des", detail);
            BusinessBiUtil.reportBiWithMap(getApplicationContext(), "huaweicard_benefit_change_error", getIntentBankId(), biParams2);
            goToNextStep();
            return;
        }
        // An empty free flag is treated as "1", so the consume check below then depends only on
        // the package value.
        if (StringUtil.isEmpty(face.getIsFree())) {
            LogHuaweiCard.info(TAG, "Set free for null", false);
            face.setIsFree("1");
        }
        // A package value of "1" or a free flag of "0" skips the consume. For example, a free flag
        // of null becomes "1", and with package value "2" the consume runs.
        if ("1".equals(candidatePackage.getPackageValue()) || "0".equals(face.getIsFree())) {
            LogHuaweiCard.info(TAG, "Downgrade with " + face.getIsFree() + " no consume", false);
            goToNextStep();
            return;
        }
        LogHuaweiCard.info(TAG, "Do consume", false);
        // The consume runs asynchronously; the observers registered in addPresenters continue with
        // goToNextStep or onConsumeFailed.
        this.physicalCardViewModel.consume(getIntentBankId(), face);
    }

    public final void onConsumeFailed(HuaweiCardBaseResponse huaweiCardBaseResponse) {
        LogHuaweiCard.error(TAG, "consume failed", false);
        // The used-up code gets a local message; any other code shows the server's error message.
        String msg = CONSUME_USED_UP_CODE.equals(huaweiCardBaseResponse.getErrorCode()) ? getString(R.string.huaweicard_card_face_used_up) : huaweiCardBaseResponse.getErrorCodeMsg();
        LinkedHashMap<String, String> biParams = new LinkedHashMap<>();
        biParams.put("event_result_des", "Consume failed :" + huaweiCardBaseResponse.getErrorCode());
        BusinessBiUtil.reportBiWithMap(getApplicationContext(), "huaweicard_benefit_change_error", getIntentBankId(), biParams);
        // Dialog id 1000 matches none of the branches in the dialog callbacks, so dismissing it
        // keeps the user on this page.
        showErrorMessage(1000, msg, getString(R.string.huaweicard_common_know), "", false);
    }

    public final void onConsumeSuccess(HuaweiCardBaseResponse huaweiCardBaseResponse) {
        LogHuaweiCard.info(TAG, "consume successful", false);
        goToNextStep();
    }

    public final void goToNextStep() {
        LogHuaweiCard.info(TAG, "Change beneift next", false);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011011", "0", "Change beneift next", "", "0", new BiExtendData(getIntentBankId(), null));
        // Checked again because this method is also reached from the consume observer and from the
        // branches that skip the consume.
        RewardPackage candidatePackage = this.currentRewardPackage;
        if (candidatePackage == null) {
            LogHuaweiCard.error(TAG, "Null benefit package selected, but click next!", false);
            LinkedHashMap<String, String> biParams = new LinkedHashMap<>();
            biParams.put("event_result_des", "Null benefit package selected, but click go next!");
            BusinessBiUtil.reportBiWithMap(getApplicationContext(), "huaweicard_benefit_change_error", getIntentBankId(), biParams);
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011206", "-3", "Null benefit package selected, but click next!", "", "-1", new BiExtendData(getIntentBankId(), null));
            return;
        }
        BusinessBiUtil.reportBi(getApplicationContext(), "huaweicard_benefit_change_accept", getIntentBankId(), buildBiParams());
        // The intent carries the bank id and card flag. One fixed bank id is routed to the
        // physical card activity, and all others go to the confirm activity.
        SafeIntent intent = BasicRouteUtil.createIntentFromParams(getIntentBankId(), getIntentCardFlag());
        if ("CITIC".equals(getIntentBankId())) {
            intent.setClass(this, ChangeBenefitPhysicalCardActivity.class);
        } else {
            intent.setClass(this, ChangeBenefitConfirmActivity.class);
        }
        intent.putExtra("benefit_notice", this.benefitNotice);
        intent.putExtra("benefit_effect_date", this.benefitEffectDate);
        List<SubRewardPackage> subPackages = candidatePackage.getSubRewardPackages();
        // For a package with sub packages, the adapter's selected position picks the sub package
        // actually sent. For example, with 3 sub packages a position of 3 or -1 aborts without
        // starting anything.
        if (!ListUtils.isEmpty(subPackages)) {
            int selected = this.subBenefitAdapter.getSelectedPosition();
            if (selected < 0 || selected >= subPackages.size()) {
                LogHuaweiCard.error(TAG, "Bad sub benefit selected, very wired!", false);
                DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011206", "-3", "Bad sub benefit selected, very wired!", "", "-1", new BiExtendData(getIntentBankId(), null));
                return;
            }
            SubRewardPackage subRewardPackage = subPackages.get(selected);
            // The selected sub package is converted and given the full sub list, so the next page
            // can see the siblings.
            candidatePackage = subRewardPackage.toRewardPackage();
            candidatePackage.setSubRewardPackages(subPackages);
        }
        intent.putExtra("new_benefit", candidatePackage);
        intent.putExtra("old_benefit", this.oldRewardPackage);
        // The outcome comes back under request code 2000 in onActivityResult.
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 2000);
        BusinessBiUtil.reportBi(getApplicationContext(), "huaweicard_equity_reward_select_click", getIntentBankId(), null);
    }

    @NonNull
    public final LinkedHashMap<String, String> buildBiParams() {
        // Empty strings are used when no package is selected, so both keys are always present in
        // the BI map.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        RewardPackage candidateRewardPackage = this.currentRewardPackage;
        if (candidateRewardPackage == null) {
            map.put("packageID", "");
            map.put("packageValue", "");
        } else {
            map.put("packageID", candidateRewardPackage.getRewardPackageIdStr());
            map.put("packageValue", candidateRewardPackage.getPackageValue());
        }
        return map;
    }

    @Nullable
    public final SpannableString buildAgreementText() {
        // A null result means no agreement dialog. That is the case for every bank except one
        // fixed id, when no agreement URL is set, or when no package is selected.
        if (!"CITIC".equals(getIntentBankId())) {
            LogHuaweiCard.info(TAG, "Not CITIC, no agreement", false);
            return null;
        } else if (StringUtil.isEmpty(this.bankAgreementUrl)) {
            LogHuaweiCard.info(TAG, "No bank agreement", false);
            return null;
        } else {
            RewardPackage candidatePackage = this.currentRewardPackage;
            if (candidatePackage == null) {
                LogHuaweiCard.error(TAG, "No benefit package selected", false);
                return null;
            }
            RewardPackageTips tips = candidatePackage.getTips();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            int index = 1;
            // Special card tips form an unnumbered header followed by a blank line.
            if (this.replaceDescription == null || StringUtil.isEmpty(this.replaceDescription.getSpecialCardTips())) {
                LogHuaweiCard.error(TAG, "No special tips", false);
            } else {
                builder.append(this.replaceDescription.getSpecialCardTips());
                builder.append("\n\n");
            }
            if (tips == null) {
                LogHuaweiCard.error(TAG, "No tips", false);
            } else {
                String tipsString = tips.getChangeTips();
                if (!StringUtil.isEmpty(tipsString)) {
                    // The change tip always takes number 1, and sub tips continue from 2; without
                    // a change tip the sub tips start at 1.
                    index = 1 + 1;
                    builder.append(String.valueOf(1));
                    builder.append(". ");
                    builder.append(tipsString);
                    builder.append("\n");
                }
            }
            List<String> specialTips = this.replaceDescription == null ? null : this.replaceDescription.getSpecialCardSubTips();
            if (!ListUtils.isEmpty(specialTips)) {
                Iterator<String> item = specialTips.iterator();
                while (item.hasNext()) {
                    String tipsString2 = item.next();
                    // An empty sub tip adds blank lines without using up a number. For example,
                    // change tip A and sub tips [B, "", C] give "1. A", "2. B", a blank gap, then
                    // "3. C".
                    if (StringUtil.isEmpty(tipsString2)) {
                        builder.append("\n\n");
                    } else {
                        int index2 = index + 1;
                        builder.append(String.valueOf(index));
                        builder.append(". ");
                        builder.append(tipsString2);
                        builder.append("\n");
                        index = index2;
                    }
                }
            }
            // A separating blank line is added only when some tip text was written.
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(getString(R.string.huaweicard_continue_for_agree));
            builder.append("\n");
            // The agreement name becomes a clickable span that opens the bank agreement page
            // through onAgreementClick.
            builder.append(HuaweiCardUiUtil.buildClickableSpan(R.color.wallet_theme_color, getString(R.string.huaweicard_citic_values_agreement), view -> onAgreementClick(view)));
            return SpannableString.valueOf(builder);
        }
    }

    public final void openAgreementPage() {
        HuaweiCardPageJumpUtil.getInstance().openLicenseWebPage(this, this.bankAgreementUrl, getString(R.string.huaweicard_citic_values_agreement), "CITIC");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "onActivityResult|requestCode: " + requestCode, false);
        // Request 1003 is the SMS verification for a revoke. With data, the code and code id (each
        // only if non-empty) are sent to cancelReward, and the outcome arrives in
        // onCancelReplaceSuccess or onCancelReplaceFailed.
        if (1003 == requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                SafeIntent intent = new SafeIntent(data);
                showProgress(getResources().getString(R.string.loading));
                OtpInfo otpInfo = new OtpInfo();
                if (!TextUtils.isEmpty(intent.getStringExtra("codeNum"))) {
                    otpInfo.setOtpValue(intent.getStringExtra("codeNum"));
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("codeId"))) {
                    otpInfo.setCodeId(intent.getStringExtra("codeId"));
                }
                this.replacePresenter.cancelReward(getIntentBankId(), otpInfo);
                return;
            }
            LogHuaweiCard.info(TAG, "onActivityResult data is null or data is incorrect", false);
            // A success result without data cannot build the OTP, so the failure result page is
            // shown instead.
            HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false, getResources().getString(R.string.huaweicard_reward_replace_cancel_btn), getResources().getString(R.string.huaweicard_reward_replace_failed), "", "");
        } else if (requestCode == 2000 && resultCode == -2) {
            showErrorDialog(1005);
        } else if (requestCode == 2000 && resultCode != Activity.RESULT_CANCELED) {
            BenefitSwitchManager.getInstance().clearCache(getIntentBankId());
            finish();
        } else {
            LogHuaweiCard.info(TAG, "On result of " + requestCode + " is " + resultCode, false);
        }
    }

    @Override
    public void onCancelReplaceSuccess() {
        // Clears the stored date for this bank before leaving, so the value is reset after a
        // successful revoke.
        HuaweiCardSPUtil.getInstance(this.mContext).putStringMultiBank("huawei_card_reward_new_icon_date", "", getIntentBankId());
        cancelProgress();
        setResult(RESULT_CANCELED);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011012", "0", "success", "", "1", new BiExtendData(getIntentBankId(), null));
        finish();
    }

    @Override
    public void onCancelReplaceFailed(ErrorInfo errorInfo, String message) {
        cancelProgress();
        // The failure result page shows the server message and code, and this page closes either
        // way.
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false, getResources().getString(R.string.huaweicard_reward_replace_cancel_btn), getResources().getString(R.string.huaweicard_reward_replace_cancel_failed), errorInfo.getErrorMsg(), "" + errorInfo.getErrorCode());
        DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011012", "-3", message, String.valueOf(errorInfo.getErrorCode()), "-2", new BiExtendData(getIntentBankId(), null));
        finish();
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        LogHuaweiCard.info(TAG, "AlertDialogPositiveClick what is " + dialogId, false);
        super.onAlertDialogPositiveClick(dialogId);
        // Close, page switch error and invalid bank dialogs all end the page when confirmed;
        // accepting the agreement dialog continues the change.
        if (dialogId == DIALOG_CLOSE_CODE || dialogId == PAGE_SWITCH_ERROR || dialogId == BANK_INVALID_DIALOG_CODE) {
            finish();
        } else if (dialogId == 1006) {
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011205", "0", "Accepted the agreement", "", "0", new BiExtendData(getIntentBankId(), null));
            LogHuaweiCard.info(TAG, "Accepted the agreement", false);
            confirmChange();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);
        // Back closes the page only for the close and invalid bank dialogs; the page switch error
        // dialog stays open to back presses here.
        if (dialogId == DIALOG_CLOSE_CODE || dialogId == BANK_INVALID_DIALOG_CODE) {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        LogHuaweiCard.info(TAG, "AlertDialogPositiveClick what is " + dialogId, false);
        super.onAlertDialogNegativeClick(dialogId);
        // In the revoke dialog the negative button is the one that proceeds: it opens SMS
        // verification under request 1003 with the stored transaction id.
        if (dialogId == DIALOG_CANCEL_CONFIRM_CODE) {
            HuaweiCardPageJumpUtil.getInstance().jumpToEntitySendMessage(this, 1003, SmsType.REWARD_REPLACE_CANCEL.value, this.transactionId);
        } else if (dialogId != DIALOG_CLOSE_CODE && dialogId != BANK_INVALID_DIALOG_CODE) {
            // Declining the agreement only reports and stays on the page.
            if (dialogId == 1006) {
                BusinessBiUtil.reportBi(getApplicationContext(), "huaweicard_benefit_change_cancel", getIntentBankId(), buildBiParams());
                LogHuaweiCard.info(TAG, "Cancel the agreement", false);
                DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011205", "-2", "Cancel the agreement", "", "0", new BiExtendData(getIntentBankId(), null));
                return;
            }
            LogHuaweiCard.info(TAG, "AlertDialogPositiveClick other", false);
        } else {
            finish();
        }
    }

    @Override
    public void onClickView(View view) {
        int viewId = view.getId();
        if (viewId == R.id.switch_equity_show_more_img) {
            // Toggles the detail text; collapsing also resets the arrow icon through
            // collapseDescription.
            if (this.detailText.getVisibility() != View.VISIBLE) {
                this.detailText.setVisibility(View.VISIBLE);
                this.showMoreImage.setImageResource(R.drawable.hcard_switch_equity_up);
            } else {
                collapseDescription();
            }
            BusinessBiUtil.reportBi(this, "huaweicard_equity_show_more_click", getIntentBankId(), null);
        } else if (viewId == R.id.switch_equity_back) {
            onBackPressed();
        } else if (viewId == R.id.switch_equity_button) {
            // Repeat taps are dropped so that only one next page or dialog is opened.
            if (NoDoubleClickUtils.isDoubleClick()) {
                LogHuaweiCard.info(TAG, "Switch equity setOnItemClickListener, too fast", false);
                return;
            }
            SafeIntent intent = new SafeIntent(new Intent());
            BenefitSwitchManager.BenefitSwitchStatus status = this.switchStatus;
            // Result "0" goes to the result page with the current package. The activity is
            // finished right after starting it.
            if (status != null && "0".equals(status.getResult())) {
                intent.setClass(this, ChangeBenefitResultActivity.class);
                intent.putExtra("benefit_notice", this.benefitNotice);
                intent.putExtra("benefit_effect_date", this.benefitEffectDate);
                intent.putExtra("key_reward_package", this.currentRewardPackage);
                SafeStartActivityUtil.startActivityForResultPlain(this, intent, 2000);
                finish();
                return;
            }
            BenefitSwitchManager.BenefitSwitchStatus benefitSwitchStatus = this.switchStatus;
            // Result "1" goes to the success page and closes this one.
            if (benefitSwitchStatus != null && "1".equals(benefitSwitchStatus.getResult())) {
                BusinessBiUtil.reportBiSimple(getApplicationContext(), "huaweicard_benefit_change_active_activity_click", getIntentBankId());
                Intent intent2 = BasicRouteUtil.createIntentFromParams(getIntentBankId(), null);
                intent2.setClass(this, ChangeBenefitSuccessActivity.class);
                SafeStartActivityUtil.startActivityForResultPlain(this, intent2, 2000);
                finish();
            } else if (this.rewardPackages.isEmpty()) {
                LogHuaweiCard.info(TAG, "rewardPackages is empty", false);
            } else {
                // Banks that need an agreement first show dialog 1006, whose positive callback
                // calls confirmChange; otherwise confirmChange runs at once.
                SpannableString agreement = buildAgreementText();
                if (agreement == null) {
                    LogHuaweiCard.info(TAG, "No agreement, next step", false);
                    confirmChange();
                    return;
                }
                showDialogTip(1006, getString(R.string.huaweicard_accept_agreement), agreement, getString(R.string.huaweicard_agree_and_contrinue), getString(R.string.cancel), true, true);
            }
        } else {
            LogHuaweiCard.info(TAG, " onClick other", false);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only foldable devices react: the detail text is collapsed and the sub package list is
        // rebound after the width changes.
        if (WalletPhoneStateUtil.isFoldable()) {
            collapseDescription();
            // A zero window width skips the rebind.
            if (UiUtil.getWindowMetrics(this.mContext).widthPixels == 0) {
                return;
            }
            if (this.selectedRewardPackage != null && this.subBenefitAdapter.getItemCount() > 0) {
                this.subBenefitAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate.
        setTransparentStatusBar();
        super.onCreate(savedInstanceState);
    }

    public final void showErrorDialog(int dialogId) {
        DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011204", "-3", "Reason: " + dialogId, "", "-2", new BiExtendData(getIntentBankId(), null));
        cancelProgress();
        // Without a network connection, or for id 1007, a no-network message is shown. Every
        // dialog keeps the passed id so the callbacks can route it.
        if (NetworkUtil.isNetworkConnected(this) && dialogId != 1007) {
            // An invalid bank shows a service update message. Its positive or back callback
            // finishes the page.
            if (dialogId == BANK_INVALID_DIALOG_CODE) {
                showDialogTip(dialogId, getString(R.string.huaweicard_privilege_change), getString(R.string.huaweicard_service_update), getString(R.string.huaweicard_common_know), "", true);
                BusinessBiUtil.reportBiSimple(BaseCommonContext.getContext(), "HuaweiCard_033001", getIntentBankId());
            } else {
                LinkedHashMap<String, String> biParams = new LinkedHashMap<>();
                biParams.put("event_result_des", "Show error dialog for " + dialogId);
                BusinessBiUtil.reportBiWithMap(getApplicationContext(), "huaweicard_benefit_change_error", getIntentBankId(), biParams);
                // Any other id shows the server error text and reports the id as a BI error.
                showDialogTip(dialogId, getString(R.string.huaweicard_privilege_change), getString(R.string.bankcard_pos_server_error), getString(R.string.huaweicard_common_know), "", true);
            }
        } else {
            showDialogTip(dialogId, getString(R.string.huaweicard_privilege_change), getString(R.string.nfc_bindcard_error_no_network_failed), getString(R.string.huaweicard_common_know), "", true);
        }
    }

    public final void setTransparentStatusBar() {
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect; the
        // colour 0 makes the bar transparent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        window.getDecorView().setSystemUiVisibility(1280);
    }

    public final void showDescription() {
        // Requires replaceDescription to be non-null; onReplaceQuerySuccess checks this before
        // calling.
        this.summaryText.setText(parseDescText(this.replaceDescription.getSummary()));
        this.detailText.setText(parseDescText(this.replaceDescription.getDetailDesc()));
        this.benefitNotice = this.replaceDescription.getReplaceNotice();
    }

    /**
     * Captures the generic list type for Gson, since List<EquityContentText>.class cannot be
     * written.
     */
    public static final class MyTypeToken extends TypeToken<List<EquityContentText>> {
        private MyTypeToken() {
        }
    }

    public static String parseDescText(@Nullable String str) {
        try {
            // Gson returns null for null input, and an empty list then yields "". For example, two
            // items whose getContent values are a and b give "a", line separator, "b", line
            // separator.
            List<EquityContentText> contentTexts = (List) new Gson().fromJson(str, new MyTypeToken().getType());
            StringBuilder builder = new StringBuilder();
            if (!ListUtils.isEmpty(contentTexts)) {
                for (int i = 0; i < contentTexts.size(); i++) {
                    builder.append(contentTexts.get(i).getContent());
                    builder.append(System.lineSeparator());
                }
            }
            return builder.toString();
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "showDescText summary JsonSyntaxException", false);
            return "";
        }
    }

    public final void collapseDescription() {
        this.showMoreImage.setImageResource(R.drawable.hcard_switch_equity_down);
        this.detailText.setVisibility(View.GONE);
    }

    public final void onSwitchStatusResult(String bankId, @Nullable BenefitSwitchManager.BenefitSwitchStatus benefitSwitchStatus, @Nullable HuaweiCardBaseResponse huaweiCardBaseResponse, boolean resultOnly) {
        // The first call from init only asks for a refresh and passes this method back as the
        // callback, so later calls arrive here with whatever flag the manager gives.
        if (resultOnly) {
            LogHuaweiCard.info(TAG, "Result only callback, query all again", false);
            BenefitSwitchManager.getInstance().refresh(bankId, (bankId2, benefitSwitchStatus2, huaweiCardBaseResponse2, resultOnly2) -> this.onSwitchStatusResult(bankId2, benefitSwitchStatus2, huaweiCardBaseResponse2, resultOnly2), false);
        } else if (UIUtil.isMainThread() && benefitSwitchStatus == null && TextUtils.equals(CardManager.getCardFlag(BaseCommonContext.getContext(), getIntentBankId()), "2")) {
            this.newBenefitContainer.setVisibility(View.GONE);
            cancelProgress();
            if (this.cardViewPager != null) {
                this.cardViewPager.setRewardList(new ArrayList<>());
            }
            showDialogTip(PAGE_SWITCH_ERROR, getString(R.string.huaweicard_privilege_change), getString(R.string.huaweicard_benefit_replace_eligibility_exception), getString(R.string.huaweicard_common_know), "", true);
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011203", "0", "No Change benefit status of sub card", "", "0", new BiExtendData(bankId, null));
        } else if (!UIUtil.isMainThread()) {
            runOnUiThread(() -> this.onSwitchStatusUi(bankId, benefitSwitchStatus, huaweiCardBaseResponse));
        } else if (benefitSwitchStatus == null) {
            LogHuaweiCard.error(TAG, "Benefit status is null", false);
            // A null status disables the button. The error picks the dialog: a stop-service code,
            // a network result code (1007), or the closing dialog 1004 for anything else.
            this.actionButton.setEnabled(false);
            this.actionButton.setText(R.string.huaweicard_no_eligibility);
            if (huaweiCardBaseResponse != null && "01000101".equals(huaweiCardBaseResponse.getErrorCode())) {
                StopServicesDialogManager.showStopServiceErrorDialog(this, huaweiCardBaseResponse);
            } else if (huaweiCardBaseResponse != null && HuaweiCardBaseResponse.NETWORK_ERRORS.contains(huaweiCardBaseResponse.getResultCode())) {
                showErrorDialog(1007);
            } else {
                showErrorDialog(DIALOG_CLOSE_CODE);
            }
        } else {
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011013", "0", "Change benefit replaceType: " + (benefitSwitchStatus.getEligibility() != null ? benefitSwitchStatus.getEligibility().getReplaceType() : null), "", "0", new BiExtendData(bankId, null));
            // The status is stored before the eligibility is applied, because
            // onReplaceQuerySuccess may clear its result. The button text from the status result
            // is applied after the eligibility text, so for "0" and "1" it wins.
            this.switchStatus = benefitSwitchStatus;
            applyReplaceQueryStatus(benefitSwitchStatus.getEligibility());
            updateButtonByStatus(benefitSwitchStatus.getResult());
            cancelProgress();
        }
    }

    public final void onSwitchStatusUi(String bankId, BenefitSwitchManager.BenefitSwitchStatus benefitSwitchStatus, HuaweiCardBaseResponse huaweiCardBaseResponse) {
        onSwitchStatusResult(bankId, benefitSwitchStatus, huaweiCardBaseResponse, false);
    }

    public final void applyReplaceQueryStatus(RewardPackageReplaceQueryResponse response) {
        // A finished or missing eligibility disables the button, but a non-null response is still
        // rendered so that the current package and description appear.
        if (isReplaceDone(response)) {
            this.actionButton.setEnabled(false);
            LogHuaweiCard.error(TAG, "Replace type has no data", false);
            this.actionButton.setText(R.string.huaweicard_no_eligibility);
        } else {
            LogHuaweiCard.info(TAG, "allow change benefit", false);
        }
        if (response != null) {
            onReplaceQuerySuccess(response);
        }
    }

    public final boolean isReplaceDone(RewardPackageReplaceQueryResponse response) {
        if (response == null) {
            LogHuaweiCard.info(TAG, "response is null", false);
            return true;
        }
        // A missing replace type counts as "2". For example, a response whose type is null returns
        // true.
        String replaceType = Optional.ofNullable(response.getReplaceType()).orElse("2");
        LogHuaweiCard.info(TAG, "get status of replace done...|status: " + replaceType, false);
        return "2".equals(replaceType);
    }

    @UiThread
    public final void updateButtonByStatus(@Nullable String status) {
        // Empty status leaves the button as the eligibility step set it.
        if (StringUtil.isEmpty(status)) {
            return;
        }
        switch (status) {
            case "0":
                LogHuaweiCard.info(TAG, "Apply processing", false);
                this.actionButton.setText(R.string.huaweicard_reviewing);
                this.actionButton.setEnabled(true);
                break;
            case "1":
                this.actionButton.setText(R.string.huaweicard_card_lost_for_active_new);
                this.actionButton.setEnabled(true);
                break;
            case "2":
                LogHuaweiCard.info(TAG, "Apply failed, try again?", false);
                // Status "2" keeps the existing text and only enables the button.
                this.actionButton.setEnabled(true);
                break;
            default:
                LogHuaweiCard.info(TAG, "Unknown status: " + status, false);
                break;
        }
    }

    public final void updateStatusView(@Nullable String replaceType, @NonNull RewardPackageReplaceQueryResponse response) {
        // A non-zero return code takes the failure path: the button is disabled and a toast is
        // shown.
        if (response.getReturnCode() != 0) {
            onReplaceQueryFailed(response);
            return;
        }
        if (replaceType == null) {
            LogHuaweiCard.error(TAG, "No replace type", false);
            // A null type becomes "" and falls into the default branch, which disables the button.
            replaceType = "";
        }
        switch (replaceType) {
            case "0": {
                // The next replace time is split on spaces and only the first token is shown. For
                // example, "D T" shows "D". A non-null value always gives at least one token, and
                // an empty value leaves the texts unchanged.
                String[] times = response.getNextReplaceTime() == null ? new String[0] : response.getNextReplaceTime().split(" ");
                this.actionButton.setEnabled(false);
                if (times.length > 0) {
                    if (!TextUtils.isEmpty(response.getNextReplaceTime())) {
                        this.eligibilityText.setText(getResources().getString(R.string.huaweicard_reward_replace_type3, times[0]));
                        this.actionButton.setText(getResources().getString(R.string.huaweicard_reward_replace_type3, times[0]));
                    }
                    break;
                }
                // Reached only when no next replace time is sent: the eligibility text is cleared
                // and the no-eligibility label is shown.
                this.eligibilityText.setText("");
                this.actionButton.setText(R.string.huaweicard_no_eligibility);
                break;
            }
            case "1":
                this.eligibilityText.setText(getResources().getString(R.string.huaweicard_eligible_switch));
                this.actionButton.setEnabled(true);
                break;
            case "2":
                this.actionButton.setEnabled(false);
                this.eligibilityText.setText(getResources().getString(R.string.huaweicard_benefit_replace_eligibility_exception));
                break;
            // Type "3" hides the package choice and shows the pending-switch view. The button is
            // resized to 40 by 192 dp, coloured red and labelled with the revoke text that
            // confirmChange compares against.
            case "3": {
                this.cardViewPager.setVisibility(View.GONE);
                this.cardBackgroundLayout.setVisibility(View.GONE);
                this.benefitTabView.setVisibility(View.GONE);
                this.selectRewardText.setVisibility(View.GONE);
                this.cancelView.setVisibility(View.VISIBLE);
                this.eligibilityText.setText(getResources().getString(R.string.huaweicard_switch_equity_go_into_effect, response.getEffectiveTime()));
                ViewGroup.LayoutParams layoutParams = this.actionButton.getLayoutParams();
                layoutParams.height = UiUtil.dpToPx(getContext(), 40.0f);
                layoutParams.width = UiUtil.dpToPx(getContext(), 192.0f);
                this.actionButton.setLayoutParams(layoutParams);
                this.actionButton.setBackground(getDrawableById(R.drawable.hwbutton_default_emui));
                this.actionButton.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
                this.actionButton.setText(getResources().getString(R.string.huaweicard_reward_replace_cancel_btn));
                this.cancelView.setRewardData(response);
                this.actionButton.setEnabled(true);
                break;
            }
            default:
                LogHuaweiCard.info(TAG, "qualificationType params illegal", false);
                this.actionButton.setEnabled(false);
                break;
        }
    }

    public void onReplaceQueryFailed(@NonNull RewardPackageReplaceQueryResponse response) {
        LogHuaweiCard.info(TAG, "rewardPackageReplaceFailed", false);
        // The stop-service dialog helper decides from the response whether to show its dialog.
        StopServicesDialogManager.showStopServiceErrorDialog(this, response);
        LinkedHashMap<String, String> biParams = new LinkedHashMap<>();
        biParams.put("event_result_des", "Query replace response error :" + response.getErrorCode());
        BusinessBiUtil.reportBiWithMap(getApplicationContext(), "huaweicard_benefit_change_error", getIntentBankId(), biParams);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011013", "-3", "Query replace response error" + response.getSrcTransactionID() + " / " + response.getErrorCodeMsg(), response.getErrorCode(), "-1", new BiExtendData(getIntentBankId(), null));
        this.actionButton.setEnabled(false);
        this.actionButton.setText(R.string.huaweicard_no_eligibility);
        ToastManager.showToastText(this, getResources().getString(R.string.huaweicard_benefit_replace_eligibility_exception));
    }

    @UiThread
    public final void onReplaceQuerySuccess(@NonNull RewardPackageReplaceQueryResponse response) {
        // A response for a different bank than this page's intent is dropped, so a late callback
        // cannot fill in the wrong card.
        if (!StringUtil.isEqual(getIntentBankId(), response.getRequestBankId())) {
            LogHuaweiCard.warn(TAG, "Not same bank id, dropped response", false);
            return;
        }
        if (response.getDescription() != null) {
            this.replaceDescription = response.getDescription();
            showDescription();
        }
        // Packages are grouped first; the current package is then searched inside the groups, and
        // that search also sets oldRewardPackage.
        List<RewardPackage> rewardPackages = this.rewardPackageEntityAdapter.groupPackages(response.getRewardPackages());
        RewardPackage oldRewardPackage = findRewardPackageById(rewardPackages, response.getCurPackageId());
        if (oldRewardPackage == null) {
            LogHuaweiCard.error(TAG, "Old reward package is null of " + response.getCurPackageId(), false);
            // If the current package cannot be found, the invalid bank dialog is shown; its
            // positive or back callback closes the page.
            showErrorDialog(BANK_INVALID_DIALOG_CODE);
            return;
        }
        this.rewardsUrl = response.getRewardsUrl();
        // The status view is applied before the lists are filled, so a type "3" layout is set even
        // when no other package is offered.
        updateStatusView(response.getReplaceType(), response);
        this.bankAgreementUrl = response.getBankAgreementUrl();
        if (ListUtils.isEmpty(rewardPackages)) {
            LogHuaweiCard.info(TAG, "showEquityView rewardPackages is null", false);
        }
        this.benefitEffectDate = response.getEffectiveTime();
        this.cardViewPager.setText(oldRewardPackage.getName());
        this.cardViewPager.setRewardList(oldRewardPackage.getRewardInfos());
        // Removes the current package from the choices before anything is shown in the tabs.
        filterSubBenefits(rewardPackages, oldRewardPackage);
        // With nothing left to switch to, the button is disabled and the tabs stay empty.
        if (ListUtils.isEmpty(this.rewardPackages)) {
            LogHuaweiCard.error(TAG, "No reward pckages", false);
            this.actionButton.setEnabled(false);
            return;
        }
        // Replacement rules are applied to every choice before its infos are bound in
        // onRewardPackageSelected.
        this.rewardPackages.forEach(rewardPackage -> filterRewardInfos(rewardPackage));
        this.benefitTabView.replaceItems(this.rewardPackages);
        // With a target value the tab matching it is selected; otherwise the first tab is
        // selected.
        RewardPackage candidatePackage = StringUtil.isEmpty(this.targetRewardValue) ? this.benefitTabView.selectFirst() : this.benefitTabView.selectByPredicate(rewardPackage2 -> isTargetRewardPackage(rewardPackage2));
        // An unmatched target falls back to the first tab and clears targetRewardValue and
        // sourceKey, so the target dialog below is not shown.
        if (candidatePackage == null) {
            candidatePackage = this.benefitTabView.selectFirst();
            this.targetRewardValue = null;
            LogHuaweiCard.info(TAG, "Target not found, use default one", false);
            this.sourceKey = null;
        }
        if (candidatePackage == null) {
            LogHuaweiCard.info(TAG, "No reward pckage can be select", false);
            this.newBenefitContainer.setVisibility(View.GONE);
            // Clearing the result stops the action button from routing to the result or success
            // page.
            this.switchStatus.setResult("");
            this.actionButton.setEnabled(false);
            this.actionButton.setText(R.string.huaweicard_no_eligibility);
        } else {
            this.newBenefitContainer.setVisibility(View.VISIBLE);
        }
        this.currentRewardPackage = candidatePackage;
        // Only a page opened with a source key records the transaction id and shows the target
        // package dialog.
        if (!TextUtils.isEmpty(this.sourceKey)) {
            this.transactionId = response.getTransactionId();
            selectTargetPackage();
        }
    }

    public final void filterRewardInfos(RewardPackage rewardPackage) {
        // Both the full and the summary reward lists get the same replacements.
        rewardPackage.setAllRewardInfos(replaceRewardInfos(rewardPackage.getAllRewardInfos()));
        rewardPackage.setRewardInfos(replaceRewardInfos(rewardPackage.getRewardInfos()));
    }

    public final boolean matchesTargetValue(RewardPackage rewardPackage) {
        // Used by selectTargetPackage; it is true when the package or one of its members carries
        // the target value.
        return rewardPackage.getRewardPackageByValue(this.targetRewardValue) != null;
    }

    public final boolean isTargetRewardPackage(RewardPackage rewardPackage) {
        // Used as the tab selection predicate in onReplaceQuerySuccess, with the same test as
        // matchesTargetValue.
        return rewardPackage.getRewardPackageByValue(this.targetRewardValue) != null;
    }

    public static boolean isOtherSubPackage(RewardPackage rewardPackage, SubRewardPackage subRewardPackage) {
        // Keeps non-null sub packages whose id differs from the given package; null entries are
        // dropped.
        return subRewardPackage != null && !TextUtils.equals(rewardPackage.getRewardPackageIdStr(), subRewardPackage.getRewardPackageIdStr());
    }

    public final void filterSubBenefits(@NonNull List<RewardPackage> rewardPackages, @NonNull RewardPackage targetPackage) {
        // The field is rebuilt from the grouped list on every successful query, so earlier choices
        // never remain.
        this.rewardPackages.clear();
        this.rewardPackages.addAll(rewardPackages);
        ListIterator<RewardPackage> iterator = this.rewardPackages.listIterator();
        while (iterator.hasNext()) {
            RewardPackage candidatePackage = iterator.next();
            if (candidatePackage == null) {
                LogHuaweiCard.debug(TAG, "Null reward package was removed", false);
                iterator.remove();
            } else {
                LogHuaweiCard.debug(TAG, "Reward package is not null", false);
                // Only groups that contain the current package by id are changed; all other groups
                // are kept as they are.
                RewardPackage self = candidatePackage.getRewardPackageById(targetPackage.getRewardPackageIdStr());
                if (self == null) {
                    LogHuaweiCard.debug(TAG, "To be remove reward package is not found", false);
                } else {
                    List<SubRewardPackage> subPackages = candidatePackage.getSubRewardPackages();
                    // A group without sub packages that contains the current package is the
                    // current package itself, so it is removed.
                    if (ListUtils.isEmpty(subPackages)) {
                        LogHuaweiCard.debug(TAG, "Remove for no sub benefit", false);
                        iterator.remove();
                    } else {
                        LogHuaweiCard.debug(TAG, "Set sub benefit for reward package", false);
                        // Otherwise only the current sub package is removed. For example, group G
                        // with sub packages [S1, S2] and current package S1 keeps G with [S2].
                        candidatePackage.setSubRewardPackages((List) subPackages.stream().filter(subPackage -> isOtherSubPackage(self, subPackage)).collect(Collectors.toList()));
                    }
                }
            }
        }
    }

    public final void selectTargetPackage() {
        String rewardPackageName;
        // Without a target value there is nothing to announce.
        if (StringUtil.isEmpty(this.targetRewardValue)) {
            LogHuaweiCard.info(TAG, "No target reward package", false);
            return;
        }
        // The first choice that contains the target value is used; no match only logs.
        RewardPackage packageSelected = this.rewardPackages.stream().filter(rewardPackage -> matchesTargetValue(rewardPackage)).findFirst().orElse(null);
        if (packageSelected == null) {
            LogHuaweiCard.error(TAG, "No target reward package found for select", false);
            return;
        }
        String targetValue = this.targetRewardValue;
        // Values "4" and "6" get fixed localized names; any other value takes its name from
        // BenefitUtils.
        if (targetValue.equals("4")) {
            rewardPackageName = getString(R.string.huaweicard_equity_reward_pkg_car_refuel);
        } else if (targetValue.equals("6")) {
            rewardPackageName = getString(R.string.huaweicard_equity_reward_pkg_car_charging);
        } else {
            rewardPackageName = BenefitUtils.getRewardPackageName(packageSelected);
        }
        String value = getString(R.string.huaweicard_repay_auto_tips);
        String message = getString(R.string.huaweicard_switch_equity_dialog_desc, new Object[]{rewardPackageName, rewardPackageName});
        // The name fills both placeholders of the message. Dialog 1002 has no handler branch, so
        // it only closes.
        showDialogTip(1002, value, message, getString(R.string.huaweicard_common_know), "", true);
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Nullable
    public final RewardPackage findRewardPackageById(@Nullable List<RewardPackage> rewardPackages, @NonNull String packageId) {
        // A null list or no match returns null and leaves oldRewardPackage unchanged.
        if (rewardPackages == null) {
            return null;
        }
        for (RewardPackage candidatePackage : rewardPackages) {
            if (candidatePackage == null) {
                continue;
            } else {
                // The lookup runs within each group, so a sub package id can match. The first
                // match is returned and stored as oldRewardPackage.
                RewardPackage target = candidatePackage.getRewardPackageById(packageId);
                if (target != null) {
                    this.oldRewardPackage = target;
                    return target;
                }
            }
        }
        return null;
    }

}
