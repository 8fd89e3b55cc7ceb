/*
 * Drives the header of a merged-accounts home screen from views already inflated in a layout
 * passed in by the caller. The constructor finds those views and wires their clicks once. refresh
 * reads the bank account list from the shared account manager, sums balances and yesterday's
 * income, and shows them in full or masked according to a stored hide flag. Clicking the eye or
 * the header flips that flag and refreshes, and the button opens the bank home page.
 * checkLayoutByElderMode rearranges the title, income and button layouts and needs initView to
 * have found the views first. The activity is held weakly; initView, updateHomeBalance,
 * checkLayoutByElderMode and onClick return early once it is gone.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.Manager;
import com.huawei.wallet.business.paychange.function.merge.util.MergeBalanceEyeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Header of the merged home page: total balance, account count, yesterday's income, the
 * hide-balance eye and a button to the bank home page. Content is refreshed on every refresh call.
 */
public class MergeHomeHeadView extends Manager implements View.OnClickListener{

    public static final String TAG = MergeHomeHeadView.class.getSimpleName();

    /**
     * Shown in the income field when the balance is hidden but there is nothing to mask: no opened
     * account, or an empty sum or income.
     */
    public static final String EMPTY_AMOUNT = "- -";

    /**
     * Replaces the total balance text whenever the hide flag is set.
     */
    public static final String EMPTY_BALANCE = "*** ***";

    /**
     * Masks yesterday's income when the balance is hidden and real values exist.
     */
    public static final String BALANCE_PLACEHOLDER = "***";

    /**
     * Window in milliseconds in which a repeated click on the same view id is dropped by onClick.
     */
    public static final long CLICK_DOUBLE_INTERVAL = 300L;

    /**
     * Held weakly so the header does not keep the activity alive. Each use re-reads it and stops
     * on null.
     */
    public final WeakReference<CommonBaseActivity> mActivity;

    public final LinearLayout mHeadLayout;

    public HwTextView mBalanceTv;

    public HwTextView mBalanceConfAccountTv;

    public ImageView mBalanceEyeIv;

    /**
     * Holds the last total computed by updateHomeBalance, which setBalance formats. Before the
     * first refresh it still holds EMPTY_AMOUNT.
     */
    public String mBalance = EMPTY_AMOUNT;

    public HwButton mConvertBtn;

    public HwTextView mPaychangeHeadTotalNum;

    @Override
    public String getName() {
        return "mergeHeadManagerName";
    }

    public MergeHomeHeadView(CommonBaseActivity activity, LinearLayout mergeHeadLayout) {
        mActivity = new WeakReference<>(activity);
        mHeadLayout = mergeHeadLayout;
        initView();
    }

    @Override
    public void release() {
        LogPayChange.logWarn(TAG, "onDestroy", false);
        // Only the button reference is cleared here; the other view fields keep their values.
        mConvertBtn = null;
    }

    @Override
    public void refresh() {
        updateHomeBalance();
    }

    /**
     * 根据老年模式检查布局
     */
    public void checkLayoutByElderMode() {
        // Both elder mode and big font must be on. If either is off, the layout parameters are
        // left exactly as inflated.
        if (!ElderModeUtil.isElderMode()) {
            return;
        }

        if (!UiUtil.isBigFontMode()) {
            return;
        }

        CommonBaseActivity activity = mActivity.get();
        if (activity == null) {
            LogPayChange.logDebug(TAG, "activity is null", false);
            return;
        }
        LinearLayout yesterdayBalanceLayout = mHeadLayout.findViewById(R.id.yesterday_balance_lly);
        LinearLayout.LayoutParams yesterdayBalanceLp = (LinearLayout.LayoutParams) mPaychangeHeadTotalNum.getLayoutParams();

        LinearLayout topLLayout = mHeadLayout.findViewById(R.id.ll_title);
        RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) topLLayout.getLayoutParams();
        // The title row's vertical centring is removed before the branch, and only the horizontal
        // branch adds it back.
        topLp.removeRule(RelativeLayout.CENTER_VERTICAL);

        LinearLayout.LayoutParams bankTypeNumLp = (LinearLayout.LayoutParams) mBalanceConfAccountTv.getLayoutParams();

        HwTextView bankTypeLabelTv = mHeadLayout.findViewById(R.id.merge_home_bank_account_title);
        LinearLayout.LayoutParams bankTypeLabelLp = (LinearLayout.LayoutParams) bankTypeLabelTv.getLayoutParams();

        RelativeLayout.LayoutParams btnLp = (RelativeLayout.LayoutParams) mConvertBtn.getLayoutParams();
        // All three positioning rules are removed first, so each branch starts from a clean set
        // and adds only the rules it needs.
        btnLp.removeRule(RelativeLayout.BELOW);
        btnLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
        btnLp.removeRule(RelativeLayout.CENTER_VERTICAL);
        // The side-by-side arrangement is used only when getScreenType returns 1 and the device is
        // neither a pad nor an expanded foldable. Every other case stacks vertically.
        if (UiUtil.getScreenType(activity) == 1
                && !UiUtil.isPadScreen(activity) && !UiUtil.isFoldExpanded(activity)) {
            // Horizontal case: income sits beside its label with an 8dp gap, the bank label wraps
            // its text, the title row is centred vertically, and the button is pinned to the end
            // and centred with zero margins.
            yesterdayBalanceLayout.setOrientation(LinearLayout.HORIZONTAL);
            yesterdayBalanceLp.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.common_margin_8dp);
            mPaychangeHeadTotalNum.setLayoutParams(yesterdayBalanceLp);
            topLLayout.setOrientation(LinearLayout.HORIZONTAL);
            topLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            bankTypeLabelLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            bankTypeLabelTv.setLayoutParams(bankTypeLabelLp);
            bankTypeNumLp.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.common_margin_8dp);
            mBalanceConfAccountTv.setLayoutParams(bankTypeNumLp);
            btnLp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            btnLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            btnLp.setMargins(0, 0, 0, 0);
        } else {
            // Vertical case: margins are reset to 0, the bank label spans the full width, and the
            // button goes below the title row with dim_margin_12 above and dim_margin_16 below.
            yesterdayBalanceLayout.setOrientation(LinearLayout.VERTICAL);
            yesterdayBalanceLp.leftMargin = 0;
            mPaychangeHeadTotalNum.setLayoutParams(yesterdayBalanceLp);
            topLLayout.setOrientation(LinearLayout.VERTICAL);
            bankTypeLabelLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bankTypeLabelTv.setLayoutParams(bankTypeLabelLp);
            bankTypeNumLp.leftMargin = 0;
            mBalanceConfAccountTv.setLayoutParams(bankTypeNumLp);
            btnLp.addRule(RelativeLayout.BELOW, R.id.ll_title);
            btnLp.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.dim_margin_12), 0,
                    activity.getResources().getDimensionPixelSize(R.dimen.dim_margin_16));
        }
    }

    public final void initView() {
        CommonBaseActivity detailActivity = mActivity.get();
        // Returning here finds no views, so every view field stays null.
        if (detailActivity == null) {
            return;
        }
        HwImageView bgImageView = mHeadLayout.findViewById(R.id.merge_home_bg);

        mBalanceTv = mHeadLayout.findViewById(R.id.merge_home_head_balance);
        mConvertBtn = mHeadLayout.findViewById(R.id.btn_look);
        // The button, the eye and the whole head layout all use this class as their click
        // listener, and onClick tells them apart by view id.
        mConvertBtn.setOnClickListener(this);
        mBalanceConfAccountTv = mHeadLayout.findViewById(R.id.merge_home_bank_account_num);

        mBalanceEyeIv = mHeadLayout.findViewById(R.id.merge_home_head_balance_eye);
        mBalanceEyeIv.setOnClickListener(this);
        LinearLayout headLayout = mHeadLayout.findViewById(R.id.merge_home_head_layout);
        headLayout.setOnClickListener(this);

        mPaychangeHeadTotalNum = mHeadLayout.findViewById(R.id.merge_home_yesterday_balance);

        // 深色模式背景变化
        if (BaseActionBarUtil.isDarkMode(detailActivity)) {
            // The background is chosen once here, so a later dark-mode switch changes it only if
            // initView runs again.
            bgImageView.setBackgroundResource(R.drawable.bg_merge_home_head_dark);
        } else {
            bgImageView.setBackgroundResource(R.drawable.bg_merge_home_head);
        }


    }

    public boolean isFirstEnter() {
        String key = "paychange_first_enter";
        // Defaults to true when nothing has been stored under the key.
        boolean isFirst = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).getBoolean("", key, true);
        LogPayChange.logWarn(TAG, "isSameAsMultipleLine isFirstEnter = " + isFirst, false);
        return isFirst;
    }

    /**
     * judge home head balance
     */
    public void updateHomeBalance() {
        CommonBaseActivity detailActivity = mActivity.get();
        if (detailActivity == null) {
            return;
        }
        // One fetched list feeds the opened-account check, the balance sum, the income total and
        // the bracketed count. For example, three accounts show "(3)".
        List accountList = MultiPayChangeAccountManage.getInstance().getMultiBankAccountList();
        boolean showBalance = PayChangeCommonUtil.isAnyBankAccountOpened(accountList);
        mBalance = MultiPayChangeAccountManage.getInstance().sumAllBalances(accountList);
        String yesterdayIncome = MultiPayChangeAccountManage.getInstance().getTotalLastIncome(accountList);
        mBalanceConfAccountTv.setText("(" + accountList.size() + ")");
        // The income is always written with a leading plus, so "1.20" shows "+1.20". The hidden
        // branch below overwrites it, so the real figure stays only when the balance is visible.
        mPaychangeHeadTotalNum.setText("+" + yesterdayIncome);

        boolean isHidden = MergeBalanceEyeUtil.isMergeBalanceHide(detailActivity);
        // 眼睛隐藏
        if (isHidden) {
            // "***" appears only when at least one account is opened and both the sum and the
            // income pass StringUtil.isEmpty as non-empty. Otherwise "- -" shows that there is
            // nothing to hide.
            if (showBalance && !StringUtil.isEmpty(mBalance, true) && !StringUtil.isEmpty(yesterdayIncome, true)) {
                mPaychangeHeadTotalNum.setText(BALANCE_PLACEHOLDER);
            } else {
                mPaychangeHeadTotalNum.setText(EMPTY_AMOUNT);
            }
            mBalanceTv.setText(EMPTY_BALANCE);
            mBalanceEyeIv.setImageResource(R.drawable.paychange_black_close_eye);
        } else {
            mBalanceEyeIv.setImageResource(R.drawable.paychange_black_open_eye);
            // Runs after updateHomeBalance has stored the new sum in mBalance, so the visible
            // total matches this refresh.
            setBalance();
        }

        // Refreshes the eye icon's accessibility description for the current state on every
        // refresh.
        ContentDescriptionUtil.handleEyeHiddenShowTalkBack(detailActivity, isHidden, mBalanceEyeIv);

        // 深色模式图片变化
        if (BaseActionBarUtil.isDarkMode(detailActivity)) {
            // The eye image was just reset above, so it is tinted white again on each dark-mode
            // refresh. No tint is applied in light mode.
            GlideUtils.tintImageView(mBalanceEyeIv, Color.WHITE);
        }
    }

    public final void setBalance() {
        // The stored sum passes through the money utility's add with "0", so the displayed text is
        // that utility's output and not the raw summed string.
        String money = PaychangeMoneyUtil.getInstance().add(mBalance, "0");
        mBalanceTv.setText(money);
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // A repeat click on the same id within 300 ms is logged and dropped. Like every other exit
        // path here, it still reports the click to the instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(viewId, CLICK_DOUBLE_INTERVAL)) {
            LogPayChange.logWarn(TAG, "click fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        CommonBaseActivity activity = mActivity.get();
        if (activity == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (viewId == R.id.btn_look) {
            PaychangeJumpPageUtil.getInstance().jumpToBankHomePage(activity);
        } else if (viewId == R.id.merge_home_head_balance_eye || viewId == R.id.merge_home_head_layout) {
            // The eye icon and the whole head layout both flip the stored hidden flag. refresh
            // then re-renders the header from that flag.
            boolean isHidden = MergeBalanceEyeUtil.isMergeBalanceHide(activity);
            MergeBalanceEyeUtil.setMergeBalanceHideState(activity, !isHidden);
            refresh();
        } else {
            // Other ids are only logged.
            LogPayChange.logWarn(TAG, "onClick. other", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
