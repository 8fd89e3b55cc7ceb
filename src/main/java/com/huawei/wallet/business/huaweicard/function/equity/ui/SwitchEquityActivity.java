/*
 * Shows the card's current reward package and lets the user pick another package to switch to, or
 * cancel a switch that is already taking effect. initIntentData first renders a response cached
 * per bank, if there is one, then reads the intent extras and asks the view model for a fresh
 * query, whose result comes back through onReplaceQueryResult. showEquityView takes the current
 * package out of rewardPackages, so that list holds only the choices. selectPackageTab, the item
 * click handlers and the confirm button all index into that shared list through selectedIndex.
 * Confirming opens a confirm page with the old and new packages; cancelling goes through an SMS
 * verification page and then cancelPresenter.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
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
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardSPConstant;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.view.BenefitPopupWindow;
import com.huawei.wallet.business.huaweicard.function.detail.util.StopServicesDialogManager;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.HCardRewardReplacePresenter;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.ReplaceCancelPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.SwitchRewardPackageAdapter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardPackageReplaceQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.PriorityPlatinumUpgradeResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChangeBenefitResultQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.RewardPackageReplaceDesc;
import com.huawei.wallet.business.huaweicard.function.equity.ui.entity.EquityContentText;
import com.huawei.wallet.business.huaweicard.function.equity.ui.view.SwitchCancelView;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardReplaceCancelView;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardRewardReplaceView;
import com.huawei.wallet.business.huaweicard.function.equity.view.PlatinumViewPagerView;
import com.huawei.wallet.business.huaweicard.function.opencard.common.RewardPkgType;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SubRewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.ChooseRewardInfoAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.RewardInfoAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RewardPackageEntityAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.vm.HcardRewardReplaceViewModel;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Screen for switching reward packages. It acts as its own click listener and as the view for both
 * presenters. Most state lives in public fields that the render and click methods share, so a
 * method that reads rewardPackages or the adapters relies on showEquityView having filled them.
 */
public class SwitchEquityActivity extends BaseMvpActivity implements View.OnClickListener, HCardRewardReplaceView, HCardReplaceCancelView {
    /**
     * Dialog ids are passed as the "what" argument to showDialogTip and showErrorMessage and
     * matched again in the onAlertDialog callbacks. DIALOG_ERROR finishes the screen from any of
     * its buttons.
     */
    public static final int DIALOG_CANCEL_CONFIRM = 1001;
    public static final int DIALOG_TIP = 1002;
    /**
     * Request code for the SMS verification page that is opened before a cancel; onActivityResult
     * only acts on this code with RESULT_OK.
     */
    public static final int REQUEST_OTP_VERIFY = 1003;
    public static final int DIALOG_ERROR = 1004;
    /**
     * Column styles are passed to SwitchRewardPackageAdapter, both when it is built and from
     * onConfigurationChanged.
     */
    public static final int SINGLE_COLUMN = 1;
    public static final int DOUBLE_COLUMN = 2;
    /**
     * Sentinel subPosition meaning "show the whole package"; showBenefitPopup only reads a
     * sub-package when subPosition is 0 or more.
     */
    public static final int INVALID_INDEX = -1;
    /**
     * 暂不可更换，展示下次可更换时间
     */
    public static final String REPLACE_TYPE_WAITING = "0";
    /**
     * 有一次免费更换机会
     */
    public static final String REPLACE_TYPE_FREE = "1";
    /**
     * 不符合替换资格的权益包
     */
    public static final String REPLACE_TYPE_INELIGIBLE = "2";
    /**
     * 替换生效中
     */
    public static final String REPLACE_TYPE_EFFECTIVE = "3";
    /**
     * 代表权益包是车辆加油
     */
    public static final String PKG_TYPE_CAR_REFUEL = "4";
    /**
     * 代表权益包是车辆充电
     */
    public static final String PKG_TYPE_CAR_CHARGING = "6";
    public static final String TAG = SwitchEquityActivity.class.getSimpleName();
    /**
     * Pixel width that large screens compare against with a strict greater-than: 1600 px gives
     * DOUBLE_COLUMN, while exactly 1500 px stays SINGLE_COLUMN.
     */
    public final int wideScreenThreshold = 1500;
    public HwImageView showMoreImg;
    public TextView descPart1;
    public TextView descPart2;
    public GridView rewardGrid;
    public HwButton confirmButton;
    public HwImageView topBackground;
    public ConstraintLayout mainLayout;
    /**
     * 白金卡当前权益包展示控件
     */
    public PlatinumViewPagerView platinumCardView;
    public SwitchCancelView cancelView;
    public HwTextView numText;
    public HwTextView selectYourRewardText;
    public LinearLayout cardBackground;
    /**
     * Parsed from the "hcard_detail_infos" extra; showSwitchTip does nothing while this is null.
     */
    public List<HCardBasicDetail> basicDetails;
    /**
     * Package value from the intent extra, used to preselect a tab and by showSwitchTip to detect
     * a change of package type.
     */
    public String rewardPackageValue;
    /**
     * Starts empty and is replaced only by a non-empty "bankId" extra; showSwitchTip matches
     * basicDetails entries against it.
     */
    public String bankId = "";
    /**
     * When non-empty, each query result also opens the replace-type dialog and stores its
     * transactionId.
     */
    public String keyFrom;
    public RecyclerView rewardRecycler;
    public RecyclerView subRewardRecycler;
    public RewardInfoAdapter rewardInfoAdapter;
    public ChooseRewardInfoAdapter chooseRewardAdapter;
    /**
     * Captured from the query response and later passed to the SMS page for cancelling.
     */
    public String transactionId;
    public HCardRewardReplacePresenter replacePresenter;
    public ReplaceCancelPresenter cancelPresenter;
    /**
     * The package the user has now, not the one being picked; set by extractRewardInfos and sent
     * as the old package on confirm.
     */
    public RewardPackage selectedPackage;
    // 当前权益为子权益包时，记录该子权益包
    public RewardPackage selectedSubPackage;
    // 权益包的描述信息
    public RewardPackageReplaceDesc replaceDesc;
    /***
     * 权益包选择适配器
     */
    public SwitchRewardPackageAdapter switchAdapter;
    /**
     * Choosable packages only, once showEquityView has removed the current one; grid positions and
     * selectedIndex index this list.
     */
    public List<RewardPackage> rewardPackages = new ArrayList<>();
    /**
     * Latest package list from the cache or the network; showEquityView prefers it over the
     * response's own list when it is non-empty.
     */
    public List<RewardPackage> queriedPackages = new ArrayList<>();
    /**
     * Reward infos of the selected tab; the item click handlers index this list with the clicked
     * position.
     */
    public List<RewardInfo> rewardInfos = new ArrayList<>();
    /**
     * Set right before a popup opens, which reads its detail URL from this value, so it must be
     * non-null by then.
     */
    public RewardInfo clickedRewardInfo = null;
    public String selectedPackageName = "";
    public String selectedRewardPackageId;
    public String rewardsUrl = "";
    /**
     * Infos of the current package shown in platinumCardView; onPlatinumCardSelected indexes it by
     * position.
     */
    public List<RewardInfo> selectedRewardInfos = new ArrayList<>();
    public String replaceNotice;
    public BenefitPopupWindow benefitPopup;
    /**
     * Response cached for this bank. When it is non-null the view was already built from it, so
     * onReplaceQueryResult does not build the view again.
     */
    public RewardPackageReplaceQueryResponse queryResponse = null;
    public HcardRewardReplaceViewModel viewModel;
    public String effectiveTime;
    /**
     * Index into rewardPackages of the tab the user chose; 0 until selectPackageTab runs.
     */
    public int selectedIndex = 0;
    public final RewardPackageEntityAdapter entityAdapter = new RewardPackageEntityAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_equity;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * 点击切换权益，详情展示收缩，当内容显示在同一个控件，收起时候需要调整背景图高度
     * 控件高度减掉【详情】的高度
     */
    private void shrinkTopBackground() {
        ViewGroup.LayoutParams params = topBackground.getLayoutParams();
        // Example: a 600 px banner with a 120 px detail block becomes 480 px. The height read here
        // is the one from the last layout.
        params.height = topBackground.getHeight() - descPart2.getHeight();
        topBackground.setLayoutParams(params);
    }

    @Override
    public void init() {
        initView();
        initIntentData();
    }

    /**
     * Called on the UI thread from onReplaceStatusChanged; disabling the button blocks any further
     * confirm.
     */
    private void showEligibilityError() {
        confirmButton.setEnabled(false);
        ToastManager.showToastText(this, getResources().getString(R.string.huaweicard_reward_replace_eligibility_exception));
    }

    /**
     * Position indexes selectedRewardInfos. clickedRewardInfo is updated before the fast-click
     * check, so a rejected click still changes it. Type "1" makes the popup read from
     * selectedPackage.
     */
    private void onPlatinumCardSelected(int position, List list) {
        clickedRewardInfo = selectedRewardInfos.get(position);
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        showBenefitPopupForPackage("1", position);
    }

    /**
     * The grid position is used directly as an index into rewardPackages by selectPackageTab. The
     * instrumentation call records the click after the tab has changed.
     */
    @HAInstrumented
    private void onRewardGridItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogHuaweiCard.info(TAG, " onItemClick", false);
        selectPackageTab(position);
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    /**
     * 点击切换权益，详情展开，内容显示在同一个控件，展开时候需要调整背景图高度
     * 控件高度加上【详情】的高度
     */
    private void expandTopBackground() {
        ViewGroup.LayoutParams params = topBackground.getLayoutParams();
        params.height = topBackground.getHeight() + descPart2.getHeight();
        topBackground.setLayoutParams(params);
    }

    /**
     * Height is 200 dp plus 20 dp per text line, each converted to pixels on its own. Example: 3
     * lines give 200 + 60 = 260 dp.
     */
    private void setTopBackgroundHeightForLines(int realLineCount) {
        ViewGroup.LayoutParams params = topBackground.getLayoutParams();
        final int lineHeight = 20;
        final int basicHeight = 200;
        params.height = HuaweiCardUiUtil.dpToPx(this, basicHeight) + realLineCount * HuaweiCardUiUtil.dpToPx(this, lineHeight);
        topBackground.setLayoutParams(params);
    }

    /**
     * getLineCount is only meaningful after layout, which is why showEquityView posts this to
     * descPart1 instead of calling it directly.
     */
    private void postTopBackgroundHeight() {
        int realLineCount = descPart1.getLineCount();
        runOnUiThread(() -> setTopBackgroundHeightForLines(realLineCount));
    }

    /**
     * Click in the sub-package chooser. The position picks both the info to read the URL from and
     * the sub-package of the selected tab shown in the popup, and it is reported to analytics with
     * the info's name.
     */
    private void onChooseRewardItemClicked(int position) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            return;
        }
        clickedRewardInfo = rewardInfos.get(position);
        showBenefitPopup("2", selectedIndex, position);
        LinkedHashMap<String, String> exposureItems = new LinkedHashMap<>();
        exposureItems.put("itemNo", position + "");
        exposureItems.put("itemName", rewardInfos.get(position).getName());
        BusinessBiUtil.reportClickEvent(this, "huaweicard_equity_reward_recycle_click", getIntentBankId(), exposureItems);
    }

    /**
     * Click in the tab's reward list; the popup shows the whole package at selectedIndex, not a
     * sub-package.
     */
    private void onRewardInfoItemClicked(int position) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            return;
        }
        clickedRewardInfo = rewardInfos.get(position);
        showBenefitPopupForPackage("2", selectedIndex);
        LinkedHashMap<String, String> exposureItems = new LinkedHashMap<>();
        exposureItems.put("itemNo", position + "");
        exposureItems.put("itemName", rewardInfos.get(position).getName());
        BusinessBiUtil.reportClickEvent(this, "huaweicard_equity_reward_recycle_click", getIntentBankId(), exposureItems);
    }

    /**
     * Undoes the 0.5 dimming set when the popup opened, and drops the reference so a new popup is
     * built on the next click.
     */
    private void onBenefitPopupDismissed() {
        setWindowAlpha(1.0f);
        benefitPopup = null;
    }

    /**
     * Changes the alpha of the whole activity window, not only of a background, and adds the
     * dim-behind flag on each call.
     */
    public final void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Empty input, a null parse result or malformed JSON all leave basicDetails as it was; only
     * the parse error is logged.
     */
    public final void parseBasicDetails(String details) {
        if (TextUtils.isEmpty(details)) {
            return;
        }
        try {
            HCardUserQueryResponse response = new Gson().fromJson(details, HCardUserQueryResponse.class);
            if (response != null) {
                basicDetails = response.getHcardBasicDetails();
            }
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.warn(TAG, "parse data failed", false);
        }
    }

    /**
     * Counts grid columns for the cached response, or returns 0 when there is none. The start
     * count is the raw package count minus one for the current package. After grouping, one more
     * is taken off when grouped packages exist and the current id matches a top-level entry whose
     * name is not the car label. Example: 5 raw packages give 4, or 3 when that match applies.
     * Grouping is written back into queryResponse.
     */
    public final int calculateColumnCount() {
        if (queryResponse == null) {
            LogHuaweiCard.info(TAG, "mResponse is null", false);
            return 0;
        }
        // Measured before grouping, so it counts the raw entries.
        int size = queryResponse.getRewardPackages().size() - 1;
        queryResponse.setRewardPackages(entityAdapter.groupPackages(queryResponse.getRewardPackages()));
        boolean hasSubPackage = false;
        for (RewardPackage entity : queryResponse.getRewardPackages()) {
            if (entity.getSubRewardPackages() != null) {
                hasSubPackage = true;
                break;
            }
        }
        for (RewardPackage rewardPackage : queryResponse.getRewardPackages()) {
            if (TextUtils.equals(queryResponse.getCurPackageId(), rewardPackage.getRewardPackageIdStr())
                && !TextUtils.equals(rewardPackage.getName(),
                getString(R.string.huaweicard_equity_reward_pkg_car)) && hasSubPackage) {
                size = size - 1;
            }
        }
        return size;
    }

    /**
     * Returns the packageValue of the top-level package whose id matches, or of the group that
     * holds a matching sub-package. Later matches overwrite earlier ones. With no match, the value
     * comes from a newly built RewardPackage.
     */
    public final String findPackageValue(String rewardPackageId, List<RewardPackage> rewardPackages) {
        RewardPackage tmp = new RewardPackage();
        for (RewardPackage rewardPackage : rewardPackages) {
            if (rewardPackage.getSubRewardPackages() == null) {
                if (TextUtils.equals(rewardPackageId, rewardPackage.getRewardPackageIdStr())) {
                    tmp = rewardPackage;
                }
                continue;
            }
            for (SubRewardPackage subRewardPackage : rewardPackage.getSubRewardPackages()) {
                if (TextUtils.equals(rewardPackageId, subRewardPackage.getRewardPackageIdStr())
                    || TextUtils.equals(rewardPackageId, subRewardPackage.getRewardPackageIdStr())) {
                    tmp = rewardPackage;
                }
            }
        }
        return tmp.getPackageValue();
    }

    /**
     * Looks up this bank's entry in basicDetails. A blank stored value is first filled in with the
     * STANDARD type, which changes that entry in place. When the intent's value is a known type
     * and differs from the stored one, it becomes the dialog type. The two car types get their own
     * labels; every other type, empty included, is labelled from rewardPackageValue. The dialog is
     * shown whenever basicDetails is non-null.
     */
    public final void showSwitchTip() {
        if (basicDetails == null) {
            return;
        }
        String type = "";
        for (int i = 0; i < basicDetails.size(); i++) {
            if (TextUtils.equals(bankId, basicDetails.get(i).getBankId())) {
                if (TextUtils.isEmpty(basicDetails.get(i).getRewardPackageValue())) {
                    basicDetails.get(i).setRewardPackageValue(RewardPkgType.STANDARD.getType());
                }
                if (RewardPkgType.getRewardPkgType(rewardPackageValue) != RewardPkgType.NONE
                    && !TextUtils.equals(rewardPackageValue, basicDetails.get(i).getRewardPackageValue())) {
                    type = rewardPackageValue;
                }
            }
        }
        switch (type) {
            case PKG_TYPE_CAR_REFUEL:
                showDialogTip(DIALOG_TIP, getString(R.string.huaweicard_repay_auto_tips),
                    getString(R.string.huaweicard_switch_equity_dialog_desc,
                        getString(R.string.huaweicard_equity_reward_pkg_car_refuel),
                        getString(R.string.huaweicard_equity_reward_pkg_car_refuel)),
                    getString(R.string.huaweicard_common_know), "", true);
                break;
            case PKG_TYPE_CAR_CHARGING:
                showDialogTip(DIALOG_TIP, getString(R.string.huaweicard_repay_auto_tips),
                    getString(R.string.huaweicard_switch_equity_dialog_desc,
                        getString(R.string.huaweicard_equity_reward_pkg_car_charging),
                        getString(R.string.huaweicard_equity_reward_pkg_car_charging)),
                    getString(R.string.huaweicard_common_know), "", true);
                break;
            default:
                showDialogTip(DIALOG_TIP, getString(R.string.huaweicard_repay_auto_tips),
                    getString(R.string.huaweicard_switch_equity_dialog_desc,
                        RewardPkgType.getI18nType(rewardPackageValue),
                        RewardPkgType.getI18nType(rewardPackageValue)),
                    getString(R.string.huaweicard_common_know), "", true);
                break;
        }

    }

    /**
     * Finds the current package by id and returns the infos to show for it. A plain top-level
     * match becomes selectedPackage and is removed from the list passed in. A match inside a group
     * builds selectedPackage from the sub-package with all its infos, but returns only its
     * different infos, and the group stays in the list. With no match the result is an empty list
     * and selectedPackage is unchanged.
     */
    public final List<RewardInfo> extractRewardInfos(List<RewardPackage> rewardPackages, String rewardPackageId) {
        List<RewardInfo> packageRewardInfos = new ArrayList<>();
        selectedRewardPackageId = rewardPackageId;
        List<RewardPackage> removePackages = new ArrayList<>();
        for (int i = 0; i < rewardPackages.size(); i++) {
            RewardPackage pkg = rewardPackages.get(i);
            List<SubRewardPackage> subRewardPackage = pkg.getSubRewardPackages();
            if (TextUtils.equals(rewardPackageId, pkg.getRewardPackageIdStr())
                && ListUtils.isEmpty(subRewardPackage)) {
                selectedPackage = pkg;
                packageRewardInfos = pkg.getRewardInfos();
                selectedPackageName = pkg.getName();
                removePackages.add(pkg);
            } else if (!ListUtils.isEmpty(subRewardPackage)) {
                for (int j = 0; j < subRewardPackage.size(); j++) {
                    // 当前权益为子权益包时，不从列表移除
                    if (TextUtils.equals(rewardPackageId, subRewardPackage.get(j).getRewardPackageIdStr())) {
                        selectedPackage = subRewardPackage.get(j).toRewardPackage();
                        selectedPackage.setRewardInfos(subRewardPackage.get(j).getAllRewardInfo());
                        packageRewardInfos = subRewardPackage.get(j).getDifferentRewardInfo();
                        selectedPackageName = subRewardPackage.get(j).toRewardPackage().getName();
                    }
                }
            }
        }
        // Removal happens after the loop so the indexed loop does not skip entries while the list
        // shrinks.
        rewardPackages.removeAll(removePackages);
        return packageRewardInfos;
    }

    /**
     * Removes the sub-package whose id is the current package from its group and records it in
     * selectedSubPackage. Only the first group with a non-empty sub list is searched, because the
     * method returns right after handling it. The same list instance is returned, changed in
     * place.
     */
    public final List<RewardPackage> extractSubPackages(List<RewardPackage> rewardPackages,
        String rewardPackageId) {
        List<SubRewardPackage> removePackages = new ArrayList<>();
        for (int i = 0; i < rewardPackages.size(); i++) {
            List<SubRewardPackage> subRewardPackages = rewardPackages.get(i).getSubRewardPackages();
            if (!ListUtils.isEmpty(subRewardPackages)) {
                for (int j = 0; j < subRewardPackages.size(); j++) {
                    // 当前权益对应的子权益包从列表移除
                    if (TextUtils.equals(subRewardPackages.get(j).getRewardPackageIdStr(), rewardPackageId)) {
                        selectedSubPackage = subRewardPackages.get(j).toRewardPackage();
                        removePackages.add(subRewardPackages.get(j));
                    }
                }
                rewardPackages.get(i).getSubRewardPackages().removeAll(removePackages);
                return rewardPackages;
            }
        }
        return rewardPackages;
    }

    /**
     * Shows the down arrow, hides the detail text, and posts the banner shrink so it runs on the
     * UI queue after the visibility change.
     */
    public final void collapseDescription() {
        showMoreImg.setImageResource(R.drawable.hcard_switch_equity_down);
        descPart2.setVisibility(View.GONE);
        descPart2.post(this::shrinkTopBackground);
    }

    /**
     * A non-null sub list counts even when it is empty, so this can be true for a group with no
     * sub-packages.
     */
    public final boolean hasSubPackages(List<RewardPackage> packages) {
        for (RewardPackage rewardPackage : packages) {
            if (rewardPackage.getSubRewardPackages() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 本期换卡操作是否结束
     * <ul>
     *     <li>没有响应：结束</li>
     *     <li>替换状态 ”2“ && 不符合权益替换条件 ：结束</li>
     *     <li>其他：未结束</li>
     * </ul>
     *
     * @param response 查询响应
     * @return 是否结束
     */
    public final boolean isReplaceDone(RewardPackageReplaceQueryResponse response) {
        // 没有响应，认为结束
        if (response == null) {
            LogHuaweiCard.info(TAG, "response is null", false);
            return true;
        }
        // A missing replaceType is treated as ineligible, so a response without a type counts as
        // done and leads to the error dialog.
        final String status = Optional.ofNullable(response.getReplaceType()).orElse(SwitchEquityActivity.REPLACE_TYPE_INELIGIBLE);
        LogHuaweiCard.info(TAG, "get status of replace done...|status: " + status, false);
        return SwitchEquityActivity.REPLACE_TYPE_INELIGIBLE.equals(status);
    }

    /**
     * Called from onCreate before super.onCreate. It lets the content draw under a transparent
     * status bar, which the top background image fills.
     */
    public final void setupWindowFlags() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(vis);
    }

    /**
     * Makes position the selected tab. For a group, rewardInfos becomes the union of all
     * sub-package infos without duplicates, through a HashSet, so order is not kept and duplicates
     * are judged by RewardInfo equality. The card background depends on where the tab sits: first,
     * last or middle, with dark mode checked first and right-to-left layouts swapping the left and
     * right shapes. Fewer than two packages use a gray shape. The adapters built in showEquityView
     * must exist before this runs.
     */
    public final void selectPackageTab(int position) {
        selectedIndex = position;
        List<SubRewardPackage> subRewardPackage = rewardPackages.get(position).getSubRewardPackages();
        List<RewardInfo> allRewardInfos = new ArrayList<>();
        if (!ListUtils.isEmpty(subRewardPackage)) {
            for (SubRewardPackage sub : subRewardPackage) {
                allRewardInfos.addAll(sub.getAllRewardInfo());
            }
            Set<RewardInfo> rewardInfoSet = new HashSet<>(allRewardInfos);
            // 使用 List 接受 Set 集合内容，实现 rewardInfos 去重
            rewardInfos = new ArrayList<>(rewardInfoSet);
        } else {
            rewardInfos = rewardPackages.get(position).getRewardInfos();
        }
        if (rewardPackages.size() >= 2) {
            if (position == 0) {
                if (BaseActionBarUtil.isDarkMode(this)) {
                    cardBackground.setBackground(loadDrawable(R.drawable.shape_switch_left_bg_dark));
                } else if (RtlUtil.isRtl()) {
                    cardBackground.setBackground(loadDrawable(R.drawable.shape_switch_right_bg));
                } else {
                    cardBackground.setBackground(loadDrawable(R.drawable.shape_switch_left_bg));
                }
            } else if (position == rewardPackages.size() - 1) {
                if (BaseActionBarUtil.isDarkMode(this)) {
                    cardBackground.setBackground(loadDrawable(R.drawable.shape_switch_right_bg_dark));
                } else if (RtlUtil.isRtl()) {
                    cardBackground.setBackground(loadDrawable(R.drawable.shape_switch_left_bg));
                } else {
                    cardBackground.setBackground(loadDrawable(R.drawable.shape_switch_right_bg));
                }
            } else {
                if (BaseActionBarUtil.isDarkMode(this)) {
                    cardBackground.setBackground(loadDrawable(R.drawable.shape_switch_middle_bg_dark));
                } else {
                    cardBackground.setBackground(loadDrawable(R.drawable.shape_switch_middle_bg));
                }
            }
        } else {
            cardBackground.setBackground(loadDrawable(R.drawable.switch_equity_bg_gray));
        }
        switchAdapter.setSelectedPosition(position);
        // The list adapter gets the package's own infos, while rewardInfos holds the merged set
        // used by the click handlers.
        rewardInfoAdapter.setRewardInfos(rewardPackages.get(position).getRewardInfos());
        if (rewardPackages.get(position).getRewardInfos().isEmpty()) {
            rewardRecycler.setVisibility(View.GONE);
        } else {
            rewardRecycler.setVisibility(View.VISIBLE);
        }
        // Only groups show the sub-package chooser, which is fed the group's sub-packages.
        if (rewardPackages.get(position).getSubRewardPackages() != null) {
            chooseRewardAdapter.setRewardList(rewardPackages.get(position).getSubRewardPackages());
            subRewardRecycler.setVisibility(View.VISIBLE);
        } else {
            subRewardRecycler.setVisibility(View.GONE);
        }

        LinkedHashMap<String, String> exposureItems = new LinkedHashMap<>();
        exposureItems.put("itemNo", position + "");
        exposureItems.put("itemName", rewardPackages.get(position).getName());
        BusinessBiUtil.reportClickEvent(this, "huaweicard_equity_reward_grid_click", getIntentBankId(), exposureItems);
    }

    /**
     * Observer for the view model's query result. It closes the loading dialog shown in
     * initIntentData. A finished or ineligible state shows DIALOG_ERROR, which closes the screen.
     * The view is built from the network result only when no cached response was shown; either way
     * the grid columns are stretched.
     */
    public final void onReplaceQueryResult(RewardPackageReplaceQueryResponse response) {
        cancelProgress();
        if (isReplaceDone(response)) {
            showErrorMessage(DIALOG_ERROR, getString(R.string.huaweicard_reward_replace_eligibility_exception),
                getString(R.string.nfc_ok), null, false);
            return;
        }
        queriedPackages = response.getRewardPackages();
        if (queriedPackages == null) {
            LogHuaweiCard.info(TAG, " response rewardPackages is null", false);
            return;
        }
        if (!TextUtils.isEmpty(keyFrom)) {
            transactionId = response.getTransactionId();
            showReplaceTypeDialog(response);
        }
        // Column count: when grouped packages exist and the current package belongs to a car
        // refuel or charging group, every entry stays a choice, because that group is not removed.
        // Otherwise one entry is left out. Example: 4 entries give 4 columns in the car case and 3
        // otherwise.
        if (queryResponse == null) {
            if (hasSubPackages(queriedPackages)
                && (TextUtils.equals(findPackageValue(response.getCurPackageId(), queriedPackages),
                SwitchEquityActivity.PKG_TYPE_CAR_REFUEL) || TextUtils.equals(
                findPackageValue(response.getCurPackageId(), queriedPackages),
                SwitchEquityActivity.PKG_TYPE_CAR_CHARGING))) {
                rewardGrid.setNumColumns(queriedPackages.size());
            } else {
                rewardGrid.setNumColumns(queriedPackages.size() - 1);
            }
            showEquityView(response);
            // The switchAdapter check matters because showEquityView only builds it when the
            // response carries packages.
            if (!StringUtil.isEmpty(rewardPackageValue) && switchAdapter != null) {
                int position = switchAdapter.findPosition(rewardPackageValue);
                if (position >= 0 && position < switchAdapter.getCount()) {
                    selectPackageTab(position);
                }
            }
        }
        rewardGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    }

    /**
     * Presenters are created only once and then registered. The view model observer is tied to
     * this activity's lifecycle and sends each query result to onReplaceQueryResult.
     */
    @Override
    public void addPresenters() {
        if (replacePresenter == null) {
            replacePresenter = new HCardRewardReplacePresenter();
        }
        if (cancelPresenter == null) {
            cancelPresenter = new ReplaceCancelPresenter();
        }
        addPresenter(cancelPresenter);
        addPresenter(replacePresenter);

        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HcardRewardReplaceViewModel.class);
        viewModel.getRewardPackageLiveData().observe(this, this::onReplaceQueryResult);
    }

    /**
     * summary and detailDesc are JSON arrays of EquityContentText. The contents of each array are
     * joined with a line separator after every entry, trailing one included. Malformed JSON leaves
     * that text view unchanged. replaceDesc must be non-null, which showEquityView checks.
     * replaceNotice is later sent to the confirm page.
     */
    public final void bindDescriptionText() {
        if (!TextUtils.isEmpty(replaceDesc.getSummary())) {
            try {
                List<EquityContentText> part1Tips = new Gson().fromJson(replaceDesc.getSummary(), new MyTypeToken().getType());
                StringBuilder part1TipsContent = new StringBuilder();
                if (part1Tips != null && part1Tips.size() > 0) {
                    for (int i = 0; i < part1Tips.size(); i++) {
                        part1TipsContent.append(part1Tips.get(i).getContent()).append(System.lineSeparator());
                    }
                }
                descPart1.setText(part1TipsContent.toString());
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.error(TAG, "showDescText part1Tips JsonSyntaxException", false);
            }
        }
        if (!TextUtils.isEmpty(replaceDesc.getDetailDesc())) {
            try {
                List<EquityContentText> part2Tips = new Gson().fromJson(replaceDesc.getDetailDesc(), new MyTypeToken().getType());
                StringBuilder part2TipsContent = new StringBuilder();
                if (part2Tips != null && part2Tips.size() > 0) {
                    for (int i = 0; i < part2Tips.size(); i++) {
                        part2TipsContent.append(part2Tips.get(i).getContent()).append(System.lineSeparator());
                    }
                }
                descPart2.setText(part2TipsContent.toString());
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.error(TAG, "showDescText part2Tips JsonSyntaxException", false);
            }
        }
        replaceNotice = replaceDesc.getReplaceNotice();
    }

    /**
     * Free and waiting states both go through showSwitchTip. Ineligible and effective show a fixed
     * tip, the effective one with its effective time. Any other value is only logged.
     */
    public final void showReplaceTypeDialog(RewardPackageReplaceQueryResponse response) {
        String type = response.getReplaceType();
        if (TextUtils.equals(type, REPLACE_TYPE_FREE)) {
            showSwitchTip();
        } else if (TextUtils.equals(type, REPLACE_TYPE_WAITING)) {
            showSwitchTip();
        } else if (TextUtils.equals(type, REPLACE_TYPE_INELIGIBLE)) {
            showDialogTip(DIALOG_TIP, getString(R.string.huaweicard_repay_auto_tips),
                getString(R.string.huaweicard_reward_replace_eligibility_exception),
                getString(R.string.huaweicard_common_know), "", true);
        } else if (TextUtils.equals(type, REPLACE_TYPE_EFFECTIVE)) {
            showDialogTip(DIALOG_TIP, getString(R.string.huaweicard_repay_auto_tips),
                getString(R.string.huaweicard_switch_equity_go_into_effect, response.getEffectiveTime()),
                getString(R.string.huaweicard_common_know), "", true);
        } else {
            LogHuaweiCard.info(TAG, "qualificationType params illegal", false);
        }
    }

    /**
     * Clears this bank's stored new-icon date, returns RESULT_CANCELED to the caller, reports
     * success and closes.
     */
    @Override
    public void onCancelReplaceSuccess() {
        HuaweiCardSPUtil.getInstance(mContext).putStringMultiBank("huawei_card_reward_new_icon_date", "", getIntentBankId());
        cancelProgress();
        setResult(RESULT_CANCELED);
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011012", "0", "success", "", "1",
            new BiExtendData(getIntentBankId(), null));
        finish();
    }

    /**
     * errorInfo must be non-null, since its message and code are shown on the failure result page
     * before the screen closes.
     */
    @Override
    public void onCancelReplaceFailed(ErrorInfo errorInfo, String s) {
        cancelProgress();
        HuaweiCardPageJumpUtil.getInstance()
            .jumpToResultPageWithFlag(SwitchEquityActivity.this, false,
                getResources().getString(R.string.huaweicard_reward_replace_cancel_btn),
                getResources().getString(R.string.huaweicard_reward_replace_cancel_failed),
                errorInfo.getDisplayMessage(), errorInfo.getErrorCode() + "");
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011012", "-1",
            s, "", "2",
            new BiExtendData(getIntentBankId(), null));
        finish();
    }

    public void rewardPackageReplaceFinished() {

    }

    @Override
    public void onReplaceStatusQueried(RewardPackageReplaceQueryResponse response) {

    }

    @Override
    public void onPriorityUpgradeSuccess(PriorityPlatinumUpgradeResponse response) {
        LogHuaweiCard.info(TAG, "onPriorityUpgradeSuccess", false);
    }

    @Override
    public void onBenefitChangeResult(ChangeBenefitResultQueryResponse response) {
        LogHuaweiCard.info(TAG, "onBenefitChangeResult", false);
    }

    public void rewardPackageReplaceSuccess(RewardPackage rewardPackage) {

    }

    /**
     * Shows the stop-service dialog for the response, then disables confirm on the UI thread.
     */
    @Override
    public void onReplaceStatusChanged(RewardPackageReplaceQueryResponse response) {
        LogHuaweiCard.info(TAG, "rewardPackageReplaceFailed", false);
        StopServicesDialogManager.showStopServiceErrorDialog(this, response);
        runOnUiThread(this::showEligibilityError);
    }

    /**
     * Renders a query response in this order: description, rewards URL, type-specific layout, then
     * packages. With no package list only the first three happen. The adapters and listeners are
     * built only when choosable packages remain after the current one is removed.
     */
    public final void showEquityView(RewardPackageReplaceQueryResponse response) {
        // summary 显示在第一段描述，detailDesc 显示在展开后的第二段描述
        if (response.getDescription() != null) {
            replaceDesc = response.getDescription();
            bindDescriptionText();
            // Posted so the banner height is set from the line count after descPart1 has laid out
            // its new text.
            descPart1.post(this::postTopBackgroundHeight);
        }
        rewardsUrl = response.getRewardsUrl();
        applyReplaceTypeView(response.getReplaceType(), response);
        if (response.getRewardPackages() != null) {
            effectiveTime = response.getEffectiveTime();
            // Both callers set queriedPackages before calling, so the response's own list is used
            // only when that list is empty.
            if (queriedPackages.isEmpty()) {
                rewardPackages = response.getRewardPackages();
            } else {
                rewardPackages = queriedPackages;
            }
            // Only large screens wider than the threshold get two columns; phones always get one.
            if (WalletPhoneStateUtil.isLargeScreen()) {
                if (UiUtil.getDisplayMetrics(mContext).widthPixels > wideScreenThreshold) {
                    switchAdapter = new SwitchRewardPackageAdapter(this, rewardPackages, DOUBLE_COLUMN);
                } else {
                    switchAdapter = new SwitchRewardPackageAdapter(this, rewardPackages, SINGLE_COLUMN);
                }
            } else {
                switchAdapter = new SwitchRewardPackageAdapter(this, rewardPackages, SINGLE_COLUMN);
            }
            rewardGrid.setAdapter(switchAdapter);
            // These two calls change rewardPackages in place by removing the current package or
            // sub-package. After them, index 0 is the first package the user can choose, and the
            // lines below run only when it exists.
            selectedRewardInfos = extractRewardInfos(rewardPackages, response.getCurPackageId());
            rewardPackages = extractSubPackages(rewardPackages, response.getCurPackageId());
            platinumCardView.setText(selectedPackageName);
            platinumCardView.setRewardList(selectedRewardInfos);
            if (rewardPackages.isEmpty()) {
                LogHuaweiCard.info(TAG, "showEquityView no other rewardPackages", false);
                return;
            }

            if (BaseActionBarUtil.isDarkMode(this)) {
                cardBackground.setBackground(loadDrawable(R.drawable.shape_switch_left_bg_dark));
            } else if (RtlUtil.isRtl()) {
                cardBackground.setBackground(loadDrawable(R.drawable.shape_switch_right_bg));
            } else {
                cardBackground.setBackground(loadDrawable(R.drawable.shape_switch_left_bg));
            }
            // The initial view matches tab 0, with the left-edge background and tab 0's infos, but
            // selectedIndex is not changed here.
            rewardInfos = rewardPackages.get(0).getRewardInfos();
            rewardInfoAdapter = new RewardInfoAdapter();
            rewardInfoAdapter.setRewardInfos(rewardInfos);
            rewardRecycler.setAdapter(rewardInfoAdapter);
            rewardRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rewardInfoAdapter.notifyDataSetChanged();
            chooseRewardAdapter = new ChooseRewardInfoAdapter(rewardPackages.get(0).getSubRewardPackages(), this);
            subRewardRecycler.swapAdapter(chooseRewardAdapter, false);
            subRewardRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            chooseRewardAdapter.notifyDataSetChanged();
            // The chooser starts hidden; selectPackageTab shows it when the chosen tab is a group.
            subRewardRecycler.setVisibility(View.GONE);
            chooseRewardAdapter.setOnItemClickListener(this::onChooseRewardItemClicked);
            rewardInfoAdapter.setOnItemClickListener(this::onRewardInfoItemClicked);
        } else {
            LogHuaweiCard.info(TAG, "showEquityView rewardPackages is null", false);
        }
    }

    /**
     * Builds the detail popup from clickedRewardInfo's URL. Type "1" shows the current package
     * from selectedPackage; any other type shows the choosable package at position, or its
     * sub-package at subPosition. The window is dimmed only when a branch actually shows the
     * popup. The dismiss listener is attached in every case.
     */
    public final void showBenefitPopup(String showType, int position, int subPosition) {
        String url = clickedRewardInfo.getDetailUrl();
        benefitPopup = new BenefitPopupWindow(SwitchEquityActivity.this, url);
        if (showType.equals("1")) {
            List<SubRewardPackage> subRewardPackages = selectedPackage.getSubRewardPackages();
            // 子权益包列表存在且权益信息为空时，按子权益包展示详情
            if (subRewardPackages != null && ListUtils.isEmpty(selectedPackage.getRewardInfos())
                && ListUtils.isEmpty(selectedPackage.getSubRewardPackages())) {
                setWindowAlpha(0.5f);
                List<RewardPackage> tempDifferPackages = new ArrayList<>();
                for (int i = 0; i < selectedPackage.getSubRewardPackages().size(); i++) {
                    tempDifferPackages.add(selectedPackage.getSubRewardPackages().get(i).toRewardPackage());
                }
                benefitPopup.showRewardPackage(mainLayout, tempDifferPackages.get(position));
            } else if (selectedPackage != null && selectedPackage.getRewardInfos().size() > position) {
                setWindowAlpha(0.5f);
                List<RewardPackage> tempAllPackages = new ArrayList<>();
                for (int i = 0; i < selectedPackage.getRewardInfos().size(); i++) {
                    tempAllPackages.add(selectedPackage);
                }
                benefitPopup.showRewardPackage(mainLayout, tempAllPackages.get(position));
            }
        } else if (rewardPackages != null && rewardPackages.size() > position) {
            setWindowAlpha(0.5f);
            if (subPosition >= 0) {
                // A sub package is shown like the other packages, after converting it.
                benefitPopup.showRewardPackage(mainLayout,
                    rewardPackages.get(position).getSubRewardPackages().get(subPosition).toRewardPackage());
            } else {
                benefitPopup.showRewardPackage(mainLayout, rewardPackages.get(position));
            }
        }
        // Restores window alpha and clears benefitPopup when the popup closes.
        benefitPopup.setOnDismissListener(this::onBenefitPopupDismissed);
    }

    public final void showBenefitPopupForPackage(String showType, int position) {
        showBenefitPopup(showType, position, INVALID_INDEX);
    }

    /**
     * Adjusts the header text and confirm button to the replace state. In the waiting state the
     * text before the first space of the next replace time goes into both the header and the
     * button, and the button is disabled. The effective state hides the selection UI, shows the
     * cancel view and restyles the button as a 192 by 40 dp red cancel button. onClick later
     * detects that state by comparing the button text to the cancel label.
     */
    public final void applyReplaceTypeView(String qualificationType, RewardPackageReplaceQueryResponse response) {
        if (TextUtils.equals(qualificationType, REPLACE_TYPE_WAITING)) {
            if (response == null) {
                return;
            }
            if (!TextUtils.isEmpty(response.getNextReplaceTime())) {
                numText.setText(getResources().getString(R.string.huaweicard_reward_replace_type3,
                    response.getNextReplaceTime().split(" ")[0]));
                confirmButton.setText(getResources().getString(R.string.huaweicard_reward_replace_type3,
                    response.getNextReplaceTime().split(" ")[0]));
            }
            confirmButton.setEnabled(false);
        } else if (TextUtils.equals(qualificationType, REPLACE_TYPE_FREE)) {
            numText.setText(getResources().getString(R.string.huaweicard_switch_equity_free_new,
                1));
        } else if (TextUtils.equals(qualificationType, REPLACE_TYPE_INELIGIBLE)) {
            numText.setText(getResources().getString(R.string.huaweicard_reward_replace_eligibility_exception));
            confirmButton.setEnabled(false);
        } else if (TextUtils.equals(qualificationType, REPLACE_TYPE_EFFECTIVE)) {
            platinumCardView.setVisibility(View.GONE);
            cardBackground.setVisibility(View.GONE);
            rewardGrid.setVisibility(View.GONE);
            selectYourRewardText.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            numText.setText(getResources().getString(R.string.huaweicard_switch_equity_go_into_effect,
                response.getEffectiveTime()));
            ViewGroup.LayoutParams params = confirmButton.getLayoutParams();
            params.height = UiUtil.dpToPx(getContext(), 40.0f);
            params.width = UiUtil.dpToPx(getContext(), 192.0f);
            confirmButton.setLayoutParams(params);
            confirmButton.setBackground(loadDrawable(R.drawable.hwbutton_default_emui));
            confirmButton.setTextColor(getResources().getColor(R.color.wallet_functional_red));
            confirmButton.setText(getResources().getString(R.string.huaweicard_reward_replace_cancel_btn));
            cancelView.setRewardData(response);
        } else {
            LogHuaweiCard.info(TAG, "qualificationType params illegal", false);
        }
    }

    public final void initIntentData() {
        // The cached response is keyed per bank, so each bank restores only its own last query.
        queryResponse = HuaweiCardSPUtil.getInstance(getContext()).getObjectMultiBank(HuaweiCardSPConstant.exchangeableRewardKey,
            RewardPackageReplaceQueryResponse.class, getIntentBankId());
        if (queryResponse != null) {
            rewardGrid.setNumColumns(calculateColumnCount());
            LogHuaweiCard.debug(TAG, "mResponse packages is " + queryResponse.getRewardPackages().size(), false);
            // The cached packages are grouped here so queriedPackages holds the grouped list that
            // showEquityView renders.
            queryResponse.setRewardPackages(entityAdapter.groupPackages(queryResponse.getRewardPackages()));
            queriedPackages = queryResponse.getRewardPackages();
            if (queriedPackages == null) {
                LogHuaweiCard.info(TAG, " response rewardPackages is null", false);
                return;
            }
            if (!TextUtils.isEmpty(keyFrom)) {
                transactionId = queryResponse.getTransactionId();
                showReplaceTypeDialog(queryResponse);
            }
            showEquityView(queryResponse);
        } else {
            // Without a cache the screen waits on a loading dialog, which onReplaceQueryResult
            // closes.
            showProgress(getString(R.string.loading));
        }
        SafeIntent intent = new SafeIntent(getIntent());
        if (getIntent() != null) {
            if (intent.getStringExtra("hcard_detail_infos") != null) {
                parseBasicDetails(intent.getStringExtra("hcard_detail_infos"));
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("rewardPackageValue"))) {
                rewardPackageValue = intent.getStringExtra("rewardPackageValue");
                // Preselection here only works when the cache path built switchAdapter; otherwise
                // onReplaceQueryResult repeats it once the network result arrives.
                if (switchAdapter != null) {
                    int position = switchAdapter.findPosition(rewardPackageValue);
                    if (position >= 0 && position < switchAdapter.getCount()) {
                        selectPackageTab(position);
                    }
                }
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("bankId"))) {
                bankId = intent.getStringExtra("bankId");
            }
            // Read after the cached response was rendered, so it only affects dialogs raised by
            // later query results.
            keyFrom = intent.getStringExtra("key_from");
            LogHuaweiCard.info(TAG, "keyFrom is " + keyFrom, false);
        }
        // A network query is requested on every start, cached or not.
        viewModel.submitRewardPackageReplace(getIntentBankId());
    }

    /**
     * Looks up every view, wires the click listeners and the two item listeners, and sets the
     * default confirm text. The back arrow is tinted with the dark primary text color.
     */
    public final void initView() {
        setTitle("");
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        showMoreImg = findViewById(R.id.switch_equity_show_more_img);
        descPart1 = findViewById(R.id.switch_equity_desc_part1);
        descPart2 = findViewById(R.id.switch_equity_desc_part2);
        rewardGrid = findViewById(R.id.switch_equity_grid);
        confirmButton = findViewById(R.id.switch_equity_button);
        ImageView back = findViewById(R.id.switch_equity_back);
        topBackground = findViewById(R.id.switch_equity_top_background);
        mainLayout = findViewById(R.id.switch_equity_main);
        platinumCardView = findViewById(R.id.switch_equity_card);
        cancelView = findViewById(R.id.switch_equity_cancel_view);
        cardBackground = findViewById(R.id.switch_card_background);
        rewardRecycler = findViewById(R.id.switch_reward_recycleView);
        subRewardRecycler = findViewById(R.id.switch_card_sub_reward_package_chooser);
        numText = findViewById(R.id.switch_equity_num);
        selectYourRewardText = findViewById(R.id.switch_equity_select_your_reward);
        showMoreImg.setOnClickListener(this);
        back.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(getResources().getString(R.string.huaweicard_switch_equity_select_ok));
        if (BaseActionBarUtil.isDarkMode(this)) {
            mainLayout.setBackground(loadDrawable(R.color.fragment_bg_black));
        }
        ImageUtil.setImageTint(back, R.color.wallet_text_primary_dark);
        platinumCardView.setOnItemClickListener(this::onPlatinumCardSelected);
        rewardGrid.setOnItemClickListener(this::onRewardGridItemClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate, which inflates the layout.
        setupWindowFlags();
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles three views. The arrow toggles the detail text and resizes the banner. The back icon
     * acts like the back key. The confirm button either asks to cancel a switch that is taking
     * effect or opens the confirm page. Every path reports the click to instrumentation.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_equity_show_more_img) {
            if (descPart2.getVisibility() != View.VISIBLE) {
                descPart2.setVisibility(View.VISIBLE);
                showMoreImg.setImageResource(R.drawable.hcard_switch_equity_up);
                descPart2.post(this::expandTopBackground);
            } else {
                collapseDescription();
            }
            BusinessBiUtil.reportClickEvent(this, "huaweicard_equity_show_more_click", getIntentBankId(), null);
        } else if (id == R.id.switch_equity_back) {
            onBackPressed();
        } else if (id == R.id.switch_equity_button) {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogHuaweiCard.info(TAG, "Switch equity setOnItemClickListener, too fast", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // rewardPackages is non-empty only after showEquityView built the adapters, so
            // chooseRewardAdapter is usable below.
            if (rewardPackages.isEmpty()) {
                LogHuaweiCard.info(TAG, "rewardPackages is empty", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The cancel flow is picked by the button text that applyReplaceTypeView sets in the
            // effective state.
            if (confirmButton.getText().toString().equals(
                getResources().getString(R.string.huaweicard_reward_replace_cancel_btn))) {
                showDialogTip(DIALOG_CANCEL_CONFIRM, getString(R.string.huaweicard_repay_auto_tips),
                    getString(R.string.huaweicard_reward_replace_cancel_confirm_text_new, effectiveTime),
                    getString(R.string.huaweicard_repay_instalment_no_undo_btn),
                    getString(R.string.huaweicard_repay_instalment_undo_btn), false, true);
            } else {
                Intent intent = new SafeIntent(new Intent());
                intent.setClass(SwitchEquityActivity.this, EquityActivityChangeConfirm.class);
                int selectedPosition = chooseRewardAdapter.getSelectedPosition();
                Bundle bundle = new Bundle();
                bundle.putString("key_replace_notice", replaceNotice);
                bundle.putString("key_replace_effective_time", effectiveTime);
                // New package: the tab's package, or for a group the sub-package picked in the
                // chooser, converted to a RewardPackage.
                if (rewardPackages.get(selectedIndex).getSubRewardPackages() == null) {
                    bundle.putParcelable("key_reward_package",
                        rewardPackages.get(selectedIndex));
                } else if (rewardPackages.get(selectedIndex).getSubRewardPackages().get(selectedPosition) !=
                    null) {
                    bundle.putParcelable("key_reward_package",
                        rewardPackages.get(selectedIndex).getSubRewardPackages().get(selectedPosition)
                            .toRewardPackage());
                }
                // Old package: selectedPackage when it has no sub list, else the sub-package
                // recorded by extractSubPackages, else the group's sub-package whose id matches
                // the current id.
                if (selectedPackage.getSubRewardPackages() == null) {
                    bundle.putParcelable("key_reward_old_package",
                        selectedPackage);
                } else if (selectedSubPackage != null) {
                    bundle.putParcelable("key_reward_old_package",
                        selectedSubPackage);
                } else {
                    for (SubRewardPackage sub : selectedPackage.getSubRewardPackages()) {
                        if (TextUtils.equals(sub.getRewardPackageIdStr(), selectedRewardPackageId)) {
                            bundle.putParcelable("key_reward_old_package",
                                sub.toRewardPackage());
                        }
                    }
                }
                // The chooser position is also sent, so the confirm page knows which car charging
                // or refuel option was picked.
                bundle.putInt("key_reward_car_charge_refuel_select",
                    selectedPosition);
                intent.putExtras(bundle);
                SafeStartActivityUtil.startActivity(SwitchEquityActivity.this, intent);
                BusinessBiUtil.reportClickEvent(this, "huaweicard_equity_reward_select_click", getIntentBankId(), null);
            }
        } else {
            LogHuaweiCard.info(TAG, " onClick other", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Handles the SMS page's result: with data it builds an OtpInfo from "codeNum" and "codeId",
     * skipping empty values, and asks cancelPresenter to cancel. Without data it opens the failure
     * result page. Other request codes and results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "onActivityResult|requestCode: " + requestCode, false);
        if (REQUEST_OTP_VERIFY == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                showProgress(getResources().getString(R.string.loading));
                OtpInfo otpInfo = new OtpInfo();
                if (!TextUtils.isEmpty(data.getStringExtra("codeNum"))) {
                    otpInfo.setOtpValue(data.getStringExtra("codeNum"));
                }
                if (!TextUtils.isEmpty(data.getStringExtra("codeId"))) {
                    otpInfo.setCodeId(data.getStringExtra("codeId"));
                }
                cancelPresenter.cancelReward(getIntentBankId(), otpInfo);
            } else {
                LogHuaweiCard.info(TAG, "onActivityResult data is null or data is incorrect", false);
                HuaweiCardPageJumpUtil.getInstance()
                    .jumpToResultPageWithFlag(SwitchEquityActivity.this, false,
                        getResources().getString(R.string.huaweicard_reward_replace_cancel_btn),
                        getResources().getString(R.string.huaweicard_reward_replace_failed), "", "");
            }
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    /**
     * Pressing back on the error dialog closes the screen as well.
     */
    @Override
    public void onAlertDialogKeyBack(int what) {
        super.onAlertDialogKeyBack(what);
        if (what == DIALOG_ERROR) {
            finish();
        }
    }

    /**
     * For the cancel confirmation, this button opens the SMS page with REQUEST_OTP_VERIFY and the
     * stored transactionId, so the cancel only goes on from onActivityResult.
     */
    @Override
    public void onAlertDialogNegativeClick(int what) {
        LogHuaweiCard.info(TAG, "AlertDialogPositiveClick what is " + what, false);
        super.onAlertDialogNegativeClick(what);
        if (what == DIALOG_CANCEL_CONFIRM) {
            HuaweiCardPageJumpUtil.getInstance()
                .jumpToEntitySendMessage(SwitchEquityActivity.this, REQUEST_OTP_VERIFY, SmsType.REWARD_REPLACE_CANCEL.value,
                    transactionId);
        } else if (what == DIALOG_ERROR) {
            finish();
        } else {
            LogHuaweiCard.info(TAG, "AlertDialogPositiveClick other", false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        LogHuaweiCard.info(TAG, "AlertDialogPositiveClick what is " + what, false);
        super.onAlertDialogPositiveClick(what);
        if (what == DIALOG_ERROR) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Puts this activity's resources back on the application's configuration, undoing the font and
     * density override from getResources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getResources().updateConfiguration(getApplication().getResources().getConfiguration(),
            this.getApplication().getResources().getDisplayMetrics());
    }

    /**
     * Pins the font scale and density: whenever the user font scale is not 1, the configuration is
     * reset to defaults, which sets it to 1. If the density differs from the device's stable
     * density, that density is forced as well. Example: a font scale of 1.3 is reset to 1, so
     * layout sizes here ignore the system font size. This runs on every call, including through
     * loadDrawable.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        if (res != null && res.getConfiguration().fontScale != 1) {
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
            DisplayMetrics metrics = res.getDisplayMetrics();
            if (metrics != null && metrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only large screens react. The description is collapsed and the column type follows the
        // new width, and a zero width is ignored. The adapters are updated only once they exist.
        if (WalletPhoneStateUtil.isLargeScreen()) {
            collapseDescription();
            int screenWidth = UiUtil.getDisplayMetrics(mContext).widthPixels;
            if (screenWidth == 0 || switchAdapter == null) {
                return;
            }
            // Example: a 1600 px wide window switches to two columns, and a 1200 px one to a
            // single column.
            if (screenWidth > wideScreenThreshold) {
                switchAdapter.setStyle(DOUBLE_COLUMN);
            } else {
                switchAdapter.setStyle(SINGLE_COLUMN);
            }
            if (chooseRewardAdapter != null) {
                chooseRewardAdapter.hideTip();
            }
        }
    }

    /**
     * Uses this activity's overridden resources and theme, so drawables follow the pinned
     * configuration and theme attributes.
     */
    public final Drawable loadDrawable(int resId) {
        return ResourcesCompat.getDrawable(getResources(), resId, getTheme());
    }

    /**
     * Keeps the generic type List of EquityContentText available at runtime so Gson can parse the
     * description arrays. Its private constructor means only this class creates it.
     */
    public static class MyTypeToken extends TypeToken<List<EquityContentText>> {
        private MyTypeToken() {
        }
    }
}
