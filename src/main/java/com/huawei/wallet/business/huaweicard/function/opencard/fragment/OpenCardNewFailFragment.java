/*
 * Shows the page after a card application fails, with the error title and reason and, depending on
 * the bank, either a simple acknowledgement or an offer to open a lite card with its reward list.
 * onActivityIntent stores the error title, reason and bank id from the intent, and initView reads
 * them to fill the texts and choose one of two layouts. initView also asks the presenter for
 * reward packages, and onRewardPackageLoaded rebuilds the reward grid on the UI thread. Fold open
 * and close events recompute the side margins.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardOver;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.OpenLiteCardNaviActivity;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.ApplyRewardNewAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the RewardOver view for its presenter, but only the two package-list callbacks do any
 * work.
 */
public class OpenCardNewFailFragment extends WalletBaseFragment implements View.OnClickListener, RewardOver {
    public static final String TAG = "OpenCardNewFailFragment";

    /**
     * The three KEY_ constants hold the same literal keys that onActivityIntent reads.
     */
    public static final String KEY_ERROR_INFO = "key_error_info";

    public static final String KEY_ERROR_TITLE = "key_error_tile";

    public static final String KEY_BANK_ID = "key_bank_id";
    /**
     * Shown as-is in tv_quote; it is not formatted or computed.
     */
    public static final String QUOTE_TEXT = "80,000.00";

    /**
     * Side margin in dp for the have-entrance layout, used when the device is a foldable and
     * UiUtil reports screen status 1.
     */
    public static final float SIDE_MARGIN_WIDE_DP = 100f;

    public static final float SIDE_MARGIN_DP = 24f;

    /**
     * With a 2400 px screen and 600 px of content, adjustContentMargin gives a top margin of (2400
     * - 600) / 3 = 600 px.
     */
    public static final int TOP_OFFSET_DIVISOR = 3;

    public String errorInfo;

    public String errorTitle;

    public String bankId;

    public LinearLayout haveEntranceLayout;

    public LinearLayout noEntranceLayout;

    /**
     * Starts empty and is replaced by each loaded response's list; the grid is rebuilt only when
     * that list is non-null and non-empty.
     */
    public List<RewardInfo> rewardList = new ArrayList<>();

    public RewardOverPresenter presenter;

    public FunGridView gridView;

    public ApplyRewardNewAdapter adapter;

    /**
     * Set in initView. It picks the layout and decides whether the main button opens the lite-card
     * flow.
     */
    public boolean hasBank;

    @Override
    public void addPresenters() {
        // The presenter is created only once, so repeated calls register the same instance.
        if (presenter == null) {
            presenter = new RewardOverPresenter(getActivity(), this);
        }
        addPresenter(presenter);
    }

    @Override
    public void onSubFragmentShow() {}

    @Override
    public void onMateXOpened() {
        super.onMateXOpened();
        updateLayoutMargins();
    }

    @Override
    public void onMateXClosed() {
        super.onMateXClosed();
        updateLayoutMargins();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_open_card_new_fail;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void initView(View rootView) {
        final HwImageView ivTop = (HwImageView) rootView.findViewById(R.id.iv_top);
        final HwImageView ivTop1 = (HwImageView) rootView.findViewById(R.id.iv_top1);
        // Both images get the same drawable because only one of the two layouts is visible.
        if (getActivity() != null) {
            if (BaseActionBarUtil.isDarkTheme(getActivity())) {
                ivTop.setImageResource(R.drawable.iv_open_fail_dark);
                ivTop1.setImageResource(R.drawable.iv_open_fail_dark);
            } else {
                ivTop.setImageResource(R.drawable.iv_open_fail);
                ivTop1.setImageResource(R.drawable.iv_open_fail);
            }
        }
        haveEntranceLayout = rootView.findViewById(R.id.ll_have_entrance);
        noEntranceLayout = rootView.findViewById(R.id.ll_no_entrance);
        // Each text exists in both layouts and both copies are filled the same way, so the visible
        // layout always shows the current title and reason.
        TextView tvResult1 = rootView.findViewById(R.id.tv_result1);
        TextView tvReason1 = rootView.findViewById(R.id.tv_fail_reason1);
        TextView tvResult = rootView.findViewById(R.id.tv_result);
        TextView tvReason = rootView.findViewById(R.id.tv_fail_reason);
        HwImageView ivCardFace = (HwImageView) rootView.findViewById(R.id.iv_card_face);
        GlideUtils.loadImage(getActivity(), HuaweiCardCloudRes.liteCardFaceImage, ivCardFace);
        LinearLayout linearLayout = rootView.findViewById(R.id.ll_entrance);
        linearLayout.setVisibility(View.VISIBLE);
        gridView = rootView.findViewById(R.id.grid_lite_card_equity);
        TextView tvQuota = rootView.findViewById(R.id.tv_quote);
        tvQuota.setText(QUOTE_TEXT);
        WalletButtonBi btnOpenCard = rootView.findViewById(R.id.btn_open_lite_card);
        btnOpenCard.setOnClickListener(this);
        // Banks other than "LITE" get their button style from PhysicalCardManage; "LITE" keeps the
        // layout's default style.
        if (!TextUtils.equals("LITE", this.bankId)) {
            PhysicalCardManage.getInstance().applyButtonStyle(btnOpenCard, getActivity());
        }
        TextView tvNextTime = rootView.findViewById(R.id.tv_apply_next);
        tvNextTime.setOnClickListener(this);
        // Records whether this bank id has function "1039". It is null-tolerant at the call site
        // because bankId may be null if no intent arrived.
        hasBank = BankFunctionsetUtil.getInstance(getActivity()).hasBankFunction(
                "1039", this.bankId);
        // An empty or null title falls back to the generic apply-fail string, and an empty reason
        // falls back to the system-error string looked up by name.
        if (TextUtils.isEmpty(this.errorTitle)) {
            tvResult.setText(getString(R.string.huaweicard_apply_fail));
            tvResult1.setText(getString(R.string.huaweicard_apply_fail));
        } else {
            tvResult.setText(this.errorTitle);
            tvResult1.setText(this.errorTitle);
        }
        if (TextUtils.isEmpty(errorInfo)) {
            tvReason.setText(getString(ResourceUtil.getStringId(getContext(), "paychange_error_system_error")));
            tvReason1.setText(getString(ResourceUtil.getStringId(getContext(), "paychange_error_system_error")));
        } else {
            tvReason.setText(errorInfo);
            tvReason1.setText(errorInfo);
        }
        // A "LITE" bank or a bank without the function gets the no-entrance layout. There the
        // next-time link is INVISIBLE, so it keeps its space, and the button is relabelled as an
        // acknowledgement.
        if ((!TextUtils.isEmpty(bankId) && "LITE".equals(bankId)) || !hasBank) {
            haveEntranceLayout.setVisibility(View.GONE);
            noEntranceLayout.setVisibility(View.VISIBLE);
            tvNextTime.setVisibility(View.INVISIBLE);
            btnOpenCard.setText(
                    getResources().getString(R.string.huaweicard_common_know));
            adjustContentMargin();
        } else {
            haveEntranceLayout.setVisibility(View.VISIBLE);
            noEntranceLayout.setVisibility(View.GONE);
            updateLayoutMargins();
        }
        // The presenter exists only if addPresenters ran. Results arrive later through
        // onRewardPackageLoaded or onRewardPackageFailed.
        if (null != presenter) {
            presenter.queryRewardPackageList("LITE", 0, "", "", "");
        }
        setRightImgVisible(false);
    }

    @Override
    public void onActivityIntent(SafeIntent intent) {
        // A null intent leaves the fields unchanged, so initView uses its fallback texts.
        if (null == intent) {
            return;
        }
        this.errorInfo = intent.getStringExtra(
                "key_error_info");
        this.errorTitle = intent.getStringExtra(
                "key_error_tile");
        this.bankId = intent.getStringExtra(
                "key_bank_id");
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_open_lite_card) {
            // A rapid repeat tap is logged and dropped. Every exit path still reports the click to
            // the instrumentation exactly once.
            if (NoDoubleClickUtils.isDoubleClick()) {
                LogHuaweiCard.info("btn_open_lite_card isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The lite-card flow is opened only when the bank has the function. Otherwise the
            // button only closes the page.
            if (hasBank) {
                LogHuaweiCard.info(TAG, "onClick btn open lite card", false);
                Intent it = BasicRouteUtil.createIntentFromParams("LITE",
                        String.valueOf(3));
                it.setClass(getActivity(), OpenLiteCardNaviActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                it.setFlags(603979776);
                SafeStartActivityUtil.startActivityPlain(getActivity(), it);
            }
            finishActivityIfStandalone();
        } else if (i == R.id.tv_apply_next) {
            if (NoDoubleClickUtils.isDoubleClick()) {
                LogHuaweiCard.info("tv_apply_next isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            LogHuaweiCard.info(TAG, "onClick tv apply next", false);
            finishActivityIfStandalone();
        } else {
            LogHuaweiCard.info(TAG, "onClick else", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * When the page is embedded in a parent fragment, or the activity is gone, nothing happens;
     * otherwise a back press closes the hosting activity.
     */
    private void finishActivityIfStandalone() {
        if (hasParentFragment() || getActivity() == null) {
            return;
        }
        getActivity().onBackPressed();
    }

    /**
     * Places the no-entrance content a third of the remaining screen height from the top.
     */
    public void adjustContentMargin() {
        if (noEntranceLayout == null) {
            return;
        }
        int screenHeight = HuaweiCardUiUtil.getScreenHeight(getContext());
        // Measuring with 0 specs (UNSPECIFIED) yields the content's natural height, which is
        // needed before it is laid out.
        noEntranceLayout.measure(0, 0);
        LinearLayout.LayoutParams noEntranceLayoutParams = (LinearLayout.LayoutParams) noEntranceLayout.getLayoutParams();
        int topMargin = (screenHeight - noEntranceLayout.getMeasuredHeight()) / TOP_OFFSET_DIVISOR;
        noEntranceLayoutParams.setMargins(noEntranceLayoutParams.getMarginStart(), topMargin, noEntranceLayoutParams.getMarginEnd(), 0);
    }

    public final void updateLayoutMargins() {
        // Returns early if initView has not bound the layout yet, for example when a fold event
        // comes first.
        if (haveEntranceLayout == null) {
            return;
        }
        LinearLayout.LayoutParams haveEntranceLayoutParams = (LinearLayout.LayoutParams) haveEntranceLayout.getLayoutParams();
        // Only the left and right margins change; top and bottom are reset to 0 in both branches.
        if (WalletPhoneStateUtil.isFoldScreen() && UiUtil.getScreenStatus(getActivity()) == 1) {
            haveEntranceLayoutParams.setMargins(HuaweiCardUiUtil.dpToPx(getContext(), SIDE_MARGIN_WIDE_DP), 0,
                    HuaweiCardUiUtil.dpToPx(getContext(), SIDE_MARGIN_WIDE_DP), 0);
        } else {
            haveEntranceLayoutParams.setMargins(HuaweiCardUiUtil.dpToPx(getContext(), SIDE_MARGIN_DP), 0,
                    HuaweiCardUiUtil.dpToPx(getContext(), SIDE_MARGIN_DP), 0);
        }
    }

    public final void updateRewardGrid() {
        if (gridView != null) {
            // A new adapter is built on every call instead of updating the old one.
            adapter = new ApplyRewardNewAdapter(getActivity(), rewardList);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void onRewardPackageLoaded(RewardPackageListResponse response) {
        LogHuaweiCard.info(TAG, "queryRewardPackageSuccess", false);
        // The callback may not be on the main thread, so the grid update is posted with
        // runOnUiThread. A detached page or an empty list leaves the current grid in place.
        rewardList = response.getProductFeatures();
        if (getActivity() != null && rewardList != null && !rewardList.isEmpty()) {
            getActivity().runOnUiThread(() -> updateRewardGrid());
        }
    }

    @Override
    public void onRewardOverviewFailed(RewardOverviewResponse response) {
        // no-op
    }

    @Override
    public void onRewardPackageFailed(RewardPackageListResponse response) {
        // Failures are only logged, and the grid stays as it was.
        LogHuaweiCard.error(TAG, "queryRewardPackageFailed", false);
    }

    @Override
    public void onRewardOverviewLoaded(RewardOverviewResponse response) {
        // no-op
    }
}
